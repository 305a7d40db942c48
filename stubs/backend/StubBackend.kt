// Stand-in for the app's real water-quality backend (the https://api.example service that
// networking/Retrofit.kt points at). It is a small local HTTP server serving the 17 calls of
// networking/API.kt from stub-data.json, so the app and its tests can run without the real one.
//
// Requests are read as the app's networking/input classes write them with Gson (property names
// are the JSON keys; null fields are left out). Replies are built by the wire keys of the
// networking/response classes, never from the app's DTO classes. Every answer is computed from
// the request and the data: a filter that is absent, null, "", "0" or "null" means "all"; counts
// and totals are counted from the records. The data is read once at construction, moved to today's
// financial year; taking a remedial action changes it in memory only.
package stubbackend

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.time.LocalDate
import java.time.Month
import java.time.format.TextStyle
import java.util.Locale

class StubBackend(
    dataFile: File = File(System.getProperty("swqd.stubData") ?: "stubs/backend/stub-data.json")
) {
    private val data: JsonObject = JsonParser.parseString(movedToThisFinancialYear(dataFile.readText())).asJsonObject

    /** Reported by get-latest-version-app; the app refuses to log in when this is above "1.5". */
    @Volatile
    var appVersion: String = data.str("appVersion") ?: "1.5"

    private var server: HttpServer? = null

    /** Base URL of the running server, e.g. "http://127.0.0.1:41234/". */
    val url: String
        get() = "http://127.0.0.1:${checkNotNull(server) { "StubBackend is not started" }.address.port}/"

    /** Binds a free port on 127.0.0.1 and starts serving; returns this for chaining. */
    fun start(): StubBackend {
        check(server == null) { "StubBackend is already started" }
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { exchange -> handle(exchange) }
            start() // default executor: one thread, so requests never race on the in-memory data
        }
        return this
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    // ---------------------------------------------------------------- data from the file

    /** A district, block, panchayat or village: its code, name, parent code and raw entry. */
    private class Place(val code: String, val name: String, val parent: String?, val json: JsonObject)

    private val state = data.getAsJsonObject("state")
    private val districts = data.list("districts").map { Place(it.str("District_Code")!!, it.str("DistrictName")!!, null, it) }
    private val blocks = districts.flatMap { d -> d.json.list("blocks").map { Place(it.str("block_code")!!, it.str("block_name")!!, d.code, it) } }
    private val panchayats = blocks.flatMap { b -> b.json.list("panchayats").map { Place(it.str("pan_code")!!, it.str("panchayat_name")!!, b.code, it) } }
    private val villages = panchayats.flatMap { p -> p.json.list("villages").map { Place(it.str("vill_code")!!, it.str("vill_name")!!, p.code, it) } }
    private val labs = data.list("labs")
    private val users = data.list("users")
    private val pwss = data.list("pwss")
    private val ftkTests = data.list("ftkTests")
    private val treatmentUnits = data.list("treatmentUnits")
    private val labMonthly = data.list("labMonthly")

    /** Water-source tests; the financial year, month and day are derived from test_date for filtering. */
    private val tests = data.list("waterTests").onEach { t ->
        val date = LocalDate.parse(t.str("test_date"))
        t.addProperty("year", financialYear(date.year, date.monthValue).toString())
        t.addProperty("test_month", date.monthValue.toString())
        t.addProperty("test_day", date.dayOfMonth.toString())
    }

    private fun district(code: String?) = districts.find { it.code == code }
    private fun block(code: String?) = blocks.find { it.code == code }
    private fun panchayat(code: String?) = panchayats.find { it.code == code }
    private fun village(code: String?) = villages.find { it.code == code }
    private fun lab(code: String?) = labs.find { it.str("LabCode") == code }
    private fun panUnique(p: Place) = "${block(p.parent)?.parent}${p.parent}${p.code}"

    // ---------------------------------------------------------------- HTTP plumbing

    /** One request: its JSON body (empty object when there is none) and Authorization headers. */
    private class Call(val body: JsonObject, val authorization: List<String>) {
        /** The body value at [key], or null when it means "no filter". */
        fun filter(key: String): String? =
            body.str(key)?.trim()?.takeUnless { it.isEmpty() || it == "0" || it == "null" }
    }

    private class Reply(val status: Int, val json: JsonObject)

    private fun ok(vararg fields: Pair<String, Any?>) = Reply(200, obj("resCode" to 200, *fields))
    private fun failure(resCode: Int, message: String) =
        Reply(200, obj("resCode" to resCode, "error" to true, "success" to "false", "message" to message))

    private val routes: Map<String, Pair<String, (Call) -> Reply>> = mapOf(
        "/api/district-list" to ("GET" to ::districtList),
        "/api/lab-list-by-dist-code" to ("POST" to ::labList),
        "/api/ftk-get-block-from-district" to ("POST" to ::blockList),
        "/api/get-pan-by-dist-block-code" to ("POST" to ::panchayatList),
        "/api/pwss-year-month-data" to ("POST" to ::pwssData),
        "/api/our-lab-data" to ("POST" to ::labData),
        "/api/wq-testing-target" to ("POST" to ::labTarget),
        "/api/api-lab-details" to ("POST" to ::labDetails),
        "/api/ftk-summary-count-new-app" to ("POST" to ::ftkSummary),
        "/api/app-acw-summary" to ("POST" to ::treatmentSummary),
        "/api/routine/get-lab-juridiction" to ("POST" to ::labJurisdiction),
        "/api/get-latest-version-app" to ("GET" to ::latestAppVersion),
        "/api/remedial-login" to ("POST" to ::login),
        "/api/top-performing-lab" to ("POST" to ::topPerformingLab),
        "/api/get-remedial-action-data" to ("POST" to ::remedialActionData),
        "/api/take_remedial_action_by_lab" to ("POST" to ::takeRemedialAction),
        "/api/get-remedial-action-count-new" to ("POST" to ::remedialActionCount),
    )

    private fun handle(exchange: HttpExchange) {
        val reply = try {
            val route = routes[exchange.requestURI.path]
            when {
                route == null -> Reply(404, obj("resCode" to 404, "message" to "No such call: ${exchange.requestURI.path}"))
                route.first != exchange.requestMethod ->
                    Reply(405, obj("resCode" to 405, "message" to "Use ${route.first} for ${exchange.requestURI.path}"))
                else -> {
                    val text = exchange.requestBody.readBytes().decodeToString()
                    val body = if (text.isBlank()) JsonObject() else JsonParser.parseString(text).asJsonObject
                    route.second(Call(body, exchange.requestHeaders["Authorization"].orEmpty()))
                }
            }
        } catch (e: Exception) {
            Reply(400, obj("resCode" to 400, "message" to "Bad request: ${e.message}"))
        }
        val bytes = reply.json.toString().toByteArray()
        exchange.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(reply.status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    // ---------------------------------------------------------------- filters

    /** Keeps the entries whose [dataKey] equals the request's [inputKey] filter, for each pair given. */
    private fun List<JsonObject>.where(call: Call, vararg keys: Pair<String, String>) = filter { entry ->
        keys.all { (inputKey, dataKey) -> call.filter(inputKey)?.let { same(entry.str(dataKey), it) } ?: true }
    }

    /** Labs located in [dist] whose jurisdiction covers [block]; null arguments do not filter. */
    private fun labsMatching(dist: String?, block: String?, labCode: String?) = labs.filter { lab ->
        (dist == null || same(lab.str("dist_code"), dist)) &&
            (block == null || lab.strings("jurisdiction").any { same(it, block) }) &&
            (labCode == null || same(lab.str("LabCode"), labCode))
    }

    private fun isTaken(test: JsonObject) = test.str("remedial_action_status").equals("YES", ignoreCase = true)

    /**
     * The first parameter a test fails, or null when it is safe. Mirrors the order, limits and
     * source split of the app's utils/RemedialActionChecking.kt, so "unsafe" here is what the app
     * shows.
     */
    private fun failedParameter(t: JsonObject): String? {
        fun num(key: String) = t.str(key)?.toDoubleOrNull()
        val site = t.str("source_site")
        val type = t.str("water_source_type_id")
        val piped = site == "FHTC" || type == "key_piped_water"
        val local = piped || type == "key_tube_well"
        val tc = num("tc_value")?.toInt()
        if (tc != null && tc > 0) return "tc"
        val ecoli = if (t.str("source_tested_by") == "OMAS" || t.str("source_tested_by") == "MLV") "TTC_value" else "fc_value"
        if ((num(ecoli)?.toInt() ?: 0) > 0) return "ecoli"
        num("residual_chlorine_value")?.let { if (piped && (it in 0.0..0.2 || it > 1.0)) return "frc" }
        val localLimits = listOf(
            Triple("fluoride", "fluoride_value", 1.0), Triple("chloride", "chloride_value", 1000.0),
            Triple("arsenic", "arsenic_value", 0.01), Triple("iron", "iron_value", 1.0), Triple("alkalinity", "Alkalinity_v", 200.0),
        )
        for ((name, key, limit) in localLimits) if (local && (num(key) ?: 0.0) > limit) return name
        if ((num("total_hardness_value") ?: 0.0) > 600) return "hardness"
        if ((num("manganese_value") ?: 0.0) > 0.3) return "manganese"
        if (local && (num("Calcium_v") ?: 0.0) > 75) return "calcium"
        if (local && (num("Magnesium_v") ?: 0.0) > 30) return "magnesium"
        if ((num("turbidity_value") ?: 0.0) > 1) return "turbidity"
        num("ph_value")?.let { if (it < 6.5 || it > 8.5) return "ph" }
        if ((num("tds_value") ?: 0.0) > 2000) return "tds"
        if ((num("Colour_v") ?: 0.0) > 15) return "colour"
        t.str("Odour_v")?.let { if (it != "Agreeable") return "odour" }
        t.str("Taste_v")?.let { if (it != "Agreeable") return "taste" }
        return null
    }

    // ---------------------------------------------------------------- reply shapes

    private fun labOut(lab: JsonObject, stringId: Boolean = false): JsonObject {
        val code = lab.str("LabCode")!!
        val d = district(lab.str("dist_code"))
        val b = block(lab.str("block_code"))
        val p = panchayat(lab.str("pan_code"))
        return lab.asStrings().with(
            "_id" to if (stringId) JsonPrimitive("lab-$code") else obj("LabCode" to code),
            "dist_name" to d?.name, "block_name" to b?.name, "panchayat_name" to p?.name,
            "pan_code_unique" to p?.let(::panUnique), "state_code" to state.str("state_code"),
            "wqmis_state_code" to state.str("wqmis_state_code"), "wqmis_dist_code" to d?.json?.str("wqmis_dist_code"),
            "wqmis_block_code" to b?.json?.str("wqmis_block_code"), "wqmis_pan_code" to p?.json?.str("wqmis_pan_code"),
        )
    }

    /** The lab serving a block: the one located there, else the first whose jurisdiction covers it. */
    private fun labCodeFor(blockCode: String) = (labs.find { it.str("block_code") == blockCode }
        ?: labs.find { blockCode in it.strings("jurisdiction") })?.str("LabCode")

    private fun blockOut(b: Place) = obj(
        "_id" to "blk-${b.code}", "LabCode" to labCodeFor(b.code), "block_code" to b.code, "block_name" to b.name,
        "dist_code" to b.parent, "dist_name" to district(b.parent)?.name, "ftkStatus" to "1", "isActive" to "1",
        "created_at" to "2024-04-01 00:00:00", "data_take_from" to "wqmis", "dist_object_code" to "dist-${b.parent}",
        "state_code" to state.str("state_code"), "wqmis_block_code" to b.json.str("wqmis_block_code"),
        "wqmis_dist_code" to district(b.parent)?.json?.str("wqmis_dist_code"), "wqmis_state_code" to state.str("wqmis_state_code"),
    )

    /** Names and codes shared by villages and habitations, resolved up the geography from a village. */
    private fun villageFields(v: Place, labCode: String?): Array<Pair<String, Any?>> {
        val p = panchayat(v.parent)!!
        val b = block(p.parent)!!
        val d = district(b.parent)!!
        return arrayOf(
            "IsActive" to "1", "block_code" to b.code, "block_name" to b.name, "dist_code" to d.code, "dist_name" to d.name,
            "pan_code" to p.code, "pan_code_unique" to panUnique(p), "pan_name" to p.name, "state_code" to state.str("state_code"),
            "vill_code" to v.code, "vill_name" to v.name, "LabCode" to labCode, "labCode" to labCode,
        )
    }

    private fun testOut(t: JsonObject): JsonObject {
        val v = village(t.str("vill_code"))
        return t.asStrings().with(
            "id" to t.str("_id"), "district_name" to district(t.str("dist_code"))?.name,
            "block_name" to block(t.str("block_code"))?.name, "panchayat_name" to panchayat(t.str("pan_code"))?.name,
            "village_name" to v?.name, "habitation_code" to v?.let { it.code + "01" }, "habitation_name" to v?.name,
            "lab_Name" to lab(t.str("LabCode"))?.str("lab_name"), "contaminatedStatusOnParameter" to failedParameter(t),
        )
    }

    // ---------------------------------------------------------------- the 17 calls

    private fun districtList(call: Call) = ok(
        "message" to "District list",
        "data" to obj("districts" to districts.map { obj("_id" to "dist-${it.code}", "District_Code" to it.code, "DistrictName" to it.name) }),
    )

    private fun labList(call: Call): Reply {
        val found = labsMatching(call.filter("district_code"), call.filter("block_code"), null)
        return ok("message" to "${found.size} laboratories", "data" to obj("laboratory" to found.map { labOut(it) }))
    }

    private fun blockList(call: Call): Reply {
        val found = blocks.filter { b -> call.filter("district")?.let { same(b.parent, it) } ?: true }
        return ok("message" to "${found.size} blocks", "data" to found.map(::blockOut))
    }

    private fun panchayatList(call: Call): Reply {
        val found = panchayats.filter { p ->
            (call.filter("block_code")?.let { same(p.parent, it) } ?: true) &&
                (call.filter("dist_code")?.let { same(block(p.parent)?.parent, it) } ?: true)
        }
        return ok("success" to "true", "data" to found.map { p ->
            obj("_id" to "pan-${p.code}", "pan_code" to p.code.toInt(), "pan_code_unique" to panUnique(p),
                "panchayat_name" to p.name, "wqmis_pan_code" to p.json.get("wqmis_pan_code").asInt)
        })
    }

    private fun pwssData(call: Call): Reply {
        val found = pwss.where(call, "year" to "year", "month" to "month")
        val month = call.filter("month")?.toIntOrNull()?.takeIf { it in 1..12 }
        return ok("message" to "${found.size} PWSS records", "data" to listOf(obj(
            "data" to found.map { it.asStrings("year", "month").with("district_name" to district(it.str("dist_code"))?.name) },
            "request_parameter" to obj("year" to call.filter("year"), "month_number" to month?.toString(),
                "month_name" to month?.let { Month.of(it).getDisplayName(TextStyle.FULL, Locale.ENGLISH) }),
        )))
    }

    private fun labData(call: Call): Reply {
        val found = labsMatching(call.filter("districtcode"), call.filter("blockcode"), call.filter("labcode"))
        return ok("message" to "Laboratory counts", "data" to obj(
            "total_lab" to found.size,
            "nabl_lab" to found.count { it.str("nabl_status") == "Yes" },
            "omas_lab" to found.count { it.str("omas_kit") == "Yes" },
        ))
    }

    private fun labTarget(call: Call): Reply {
        val codes = labsMatching(call.filter("districtcode"), call.filter("blockcode"), call.filter("labcode")).map { it.str("LabCode") }
        val rows = labMonthly.filter { it.str("LabCode") in codes }.where(call, "year" to "year", "month" to "month")
        fun sum(key: String) = rows.sumOf { it.get(key).asInt }
        return ok("message" to "Targets of ${codes.size} laboratories", "data" to obj(
            "lab_target" to sum("lab_target"), "lab_achieve" to sum("lab_achieve"),
            "omas_target" to sum("omas_target"), "omas_achieve" to sum("omas_achieve"),
        ))
    }

    private fun labDetails(call: Call): Reply {
        val found = listOfNotNull(lab(call.body.str("lab_code")))
        return Reply(200, obj("resCode" to if (found.isEmpty()) 404 else 200, "status" to found.isNotEmpty(),
            "message" to if (found.isEmpty()) "Unknown lab code" else "Laboratory details",
            "data" to obj("laboratory" to found.map { labOut(it) })))
    }

    private fun ftkSummary(call: Call): Reply {
        val found = ftkTests.where(call, "dist_code" to "dist_code", "block_code" to "block_code", "year" to "year", "month" to "month")
        val gps = panchayats.filter { p ->
            (call.filter("block_code")?.let { same(p.parent, it) } ?: true) &&
                (call.filter("dist_code")?.let { same(block(p.parent)?.parent, it) } ?: true)
        }
        return ok("message" to "${found.size} FTK tests", "data" to obj("total_gp" to gps.size, "ftk_data" to found.map { f ->
            val p = panchayat(f.str("pan_code"))
            obj("_id" to f.str("_id"), "asa_worker_name" to f.str("asa_worker_name"), "asa_worker_phone" to f.str("asa_worker_phone"),
                "existing_loc" to f.str("existing_loc"), "block_code" to f.get("block_code").asInt, "pan_code" to f.get("pan_code").asInt,
                "pan_code_unique" to p?.let(::panUnique), "panchayat_name" to p?.name, "phase" to f.get("phase").asInt,
                "source_code" to f.get("source_code"), "source_details" to f.str("source_details"),
                "wqmis_pan_code" to p?.json?.get("wqmis_pan_code")?.asInt, "source_site" to f.str("source_site"))
        }))
    }

    private fun treatmentSummary(call: Call): Reply {
        val found = treatmentUnits.where(call, "dist_code" to "dist_code", "year" to "year", "month" to "month")
        val wireName = mapOf("AIRP" to "airp", "CWPP" to "cwpp", "ATM" to "waterAtm")
        return ok("message" to "${found.size} treatment units",
            "wtpCount" to found.count { it.str("unit_type") == "WTP" },
            "data" to found.mapNotNull { u -> wireName[u.str("unit_type")]?.let { obj("data_taken_from" to it) } })
    }

    private fun labJurisdiction(call: Call): Reply {
        val lab = lab(call.body.str("lab_code")) ?: return Reply(200, obj("resCode" to 404, "message" to "Unknown lab code"))
        val labCode = lab.str("LabCode")
        val covered = blocks.filter { it.code in lab.strings("jurisdiction") }
        val villagesCovered = villages.filter { v -> block(panchayat(v.parent)?.parent) in covered }
        return ok("message" to "Jurisdiction of $labCode", "data" to obj(
            "lab_type" to lab.str("lab_type"),
            "lab" to listOf(labOut(lab, stringId = true)),
            "block" to covered.map { blockOut(it).with("LabCode" to labCode) },
            "district" to covered.mapNotNull { district(it.parent) }.distinct().map { d ->
                obj("_id" to "dist-${d.code}", "District_Code" to d.code, "DistrictName" to d.name,
                    "StateID" to state.str("state_code"), "isActive" to true, "wqmis_dist_code" to d.json.str("wqmis_dist_code"))
            },
            "village" to villagesCovered.map { v ->
                val p = panchayat(v.parent)!!
                val b = block(p.parent)!!
                obj(*villageFields(v, labCode), "_id" to "vil-${v.code}", "labName" to lab.str("lab_name"),
                    "pin_code" to b.json.str("pin_code"), "vill_type" to "Revenue",
                    "imis_state_code" to state.str("wqmis_state_code"), "imis_dist_code" to district(b.parent)?.json?.str("wqmis_dist_code"),
                    "imis_block_code" to b.json.str("wqmis_block_code"), "imis_pan_code" to p.json.str("wqmis_pan_code"),
                    "imis_vill_code" to v.code)
            },
            "habitation" to villagesCovered.map { v ->
                val p = panchayat(v.parent)!!
                val b = block(p.parent)!!
                obj(*villageFields(v, labCode), "_id" to "hab-${v.code}01", "habitation_code" to v.code + "01", "habitation_name" to v.name,
                    "Statename" to state.str("state_name"), "block_object_code" to "blk-${b.code}", "dist_object_code" to "dist-${b.parent}",
                    "lab_object_code" to "lab-$labCode", "vill_code_unique" to panUnique(p) + v.code,
                    "wqmis_state_code" to state.str("wqmis_state_code"), "wqmis_dist_code" to district(b.parent)?.json?.str("wqmis_dist_code"),
                    "wqmis_block_code" to b.json.str("wqmis_block_code"), "wqmis_pan_code" to p.json.str("wqmis_pan_code"),
                    "wqmis_vill_code" to v.code, "wqmis_hab_code" to v.code + "01")
            },
        ))
    }

    private fun latestAppVersion(call: Call) = ok("message" to "Latest app version", "data" to obj("swqd_app" to appVersion))

    /** success "true" carries the user; success "false" carries only the reason in message. */
    private fun login(call: Call): Reply {
        val email = (call.body.str("email") ?: call.body.str("userName") ?: call.body.str("username"))?.trim()
        val user = users.find { it.str("email").equals(email, ignoreCase = true) && it.str("password_text") == call.body.str("password") }
            ?: return failure(401, "Invalid email or password")
        if (user.str("is_active") != "1" || user.str("rem_app_enabled") != "1") return failure(403, "This account may not use the app")
        return ok("success" to "true", "message" to "Login successful", "data" to user.asStrings())
    }

    private fun topPerformingLab(call: Call): Reply {
        val year = call.filter("year")?.toIntOrNull()
        val ranked = labsMatching(call.filter("districtcode"), null, null).map { lab ->
            val tests = labMonthly.filter { row ->
                row.str("LabCode") == lab.str("LabCode") &&
                    (year == null || financialYear(row.get("year").asInt, row.get("month").asInt) == year)
            }.sumOf { it.get("lab_achieve").asInt }
            obj("lab_code" to lab.str("LabCode"), "lab_name" to lab.str("lab_name"), "total_test" to tests)
        }.sortedByDescending { it.get("total_test").asInt }
        return ok("message" to "${ranked.size} laboratories ranked", "data" to ranked)
    }

    /** Unsafe tests of the filters, either pending (remedial_status "false") or taken ("true"), paged. */
    private fun remedialActionData(call: Call): Reply {
        val wantTaken = call.body.str("remedial_status").let { it.equals("true", true) || it.equals("YES", true) }
        val found = tests.where(call, "year" to "year", "dist_code" to "dist_code", "block_code" to "block_code", "LabCode" to "LabCode")
            .filter { failedParameter(it) != null && isTaken(it) == wantTaken }
        val page = (call.body.str("page_no")?.toIntOrNull() ?: 1).coerceAtLeast(1)
        val slice = found.drop((page - 1) * PER_PAGE).take(PER_PAGE)
        return ok("message" to if (slice.isEmpty()) "No data found" else "Remedial action data",
            "perPage" to PER_PAGE, "totalResult" to found.size, "totalPage" to (found.size + PER_PAGE - 1) / PER_PAGE,
            "data" to slice.map(::testOut))
    }

    private fun takeRemedialAction(call: Call): Reply {
        val tokens = users.mapNotNull { it.str("api_token") }
        if (call.authorization.none { it.trim().startsWith("Bearer ") && it.trim().removePrefix("Bearer ").trim() in tokens })
            return Reply(401, obj("resCode" to 401, "error" to true, "message" to "Unauthenticated: send Authorization: Bearer <api_token>"))
        val id = call.body.str("id")
        val test = tests.find { it.str("_id") == id } ?: return failure(404, "No water source test with id $id")
        val parameter = failedParameter(test) ?: return failure(422, "Source $id is safe; no remedial action is needed")
        if (isTaken(test)) return failure(409, "Remedial action already taken for $id")
        val required = listOf("remedial_action_note", "remedial_action_type", "remedial_action_parameter", "remedial_action_date")
        required.filter { call.body.str(it).isNullOrBlank() }.takeIf { it.isNotEmpty() }
            ?.let { return failure(422, "Missing ${it.joinToString()}") }
        for (key in required + listOf("remedial_action_taken_by", "wqmis_contamination_status")) {
            call.body.str(key)?.let { test.addProperty(key, it) }
        }
        test.addProperty("remedial_action_status", "YES")
        return ok("error" to false, "message" to "Remedial action taken for $id ($parameter)")
    }

    private fun remedialActionCount(call: Call): Reply {
        val found = tests.where(call, "year" to "year", "test_month" to "test_month", "test_day" to "test_day",
            "dist_code" to "dist_code", "block_code" to "block_code", "LabCode" to "LabCode",
            "sourceType" to "water_source_type_id", "source_tested_by" to "source_tested_by")
        val unsafe = found.filter { failedParameter(it) != null }
        return ok("message" to "Remedial action counts", "data" to listOf(obj(
            "total_test" to found.size.toString(), "safe" to (found.size - unsafe.size).toString(),
            "unsafe" to unsafe.size.toString(), "rem_pending" to unsafe.count { !isTaken(it) }.toString(),
        )))
    }

    private companion object {
        const val PER_PAGE = 5
    }
}

// -------------------------------------------------------------------- JSON helpers

/** Start year of the April-to-March financial year, as in the app's utils/GetFinancialYear.kt. */
private fun financialYear(year: Int, month: Int) = if (month in 1..3) year - 1 else year

/**
 * The data file as if written today: every year of its "year" and date values is moved by whole years,
 * so that its "financialYear" becomes the one the app asks for now. Months and days stay as they are.
 */
private fun movedToThisFinancialYear(text: String): String {
    val today = LocalDate.now()
    val by = financialYear(today.year, today.monthValue) - Regex("\"financialYear\": (\\d{4})").find(text)!!.groupValues[1].toInt()
    return Regex("(\"(?:financialYear|year|test_date|updated_at|remedial_action_date)\": \"?)([^\",]*)").replace(text) { value ->
        value.groupValues[1] + value.groupValues[2].replace(Regex("\\d{4}")) { (it.value.toInt() + by).toString() }
    }
}

/** Codes compare as text, except that numbers ignore leading zeros ("05" matches 5). */
private fun same(a: String?, b: String): Boolean {
    fun norm(s: String) = s.trim().let { it.toIntOrNull()?.toString() ?: it }
    return a != null && norm(a) == norm(b)
}

private fun JsonObject.str(key: String): String? = get(key)?.takeIf { it.isJsonPrimitive }?.asString
private fun JsonObject.list(key: String): List<JsonObject> = getAsJsonArray(key)?.map { it.asJsonObject } ?: emptyList()
private fun JsonObject.strings(key: String): List<String> = getAsJsonArray(key)?.map { it.asString } ?: emptyList()

/** A copy holding only the scalar fields, each as a JSON string (the String? fields of the DTOs). */
private fun JsonObject.asStrings(vararg skip: String) = JsonObject().also { copy ->
    entrySet().forEach { (key, value) -> if (value.isJsonPrimitive && key !in skip) copy.addProperty(key, value.asString) }
}

private fun JsonObject.with(vararg fields: Pair<String, Any?>) = apply { obj(*fields).entrySet().forEach { (k, v) -> add(k, v) } }

/** Builds a JSON object from pairs, leaving out null values (as Gson does for the app's requests). */
private fun obj(vararg fields: Pair<String, Any?>): JsonObject = JsonObject().apply {
    for ((key, value) in fields) when (value) {
        null -> Unit
        is JsonElement -> add(key, value)
        is String -> addProperty(key, value)
        is Number -> addProperty(key, value)
        is Boolean -> addProperty(key, value)
        is List<*> -> add(key, JsonArray().apply { value.forEach { add(it as JsonElement) } })
        else -> error("Cannot put ${value::class} into JSON")
    }
}
