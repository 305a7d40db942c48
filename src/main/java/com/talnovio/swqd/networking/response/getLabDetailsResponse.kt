/*
 * Models a laboratory lookup reply: a nullable laboratory list under data, plus a message, a
 * result code and a status flag.
 */
package com.talnovio.swqd.networking.response

data class getLabDetailsResponse(
    val `data`: Data?,
    val message: String?,
    val resCode: Int?,
    val status: Boolean?
) {
    data class Data(
        val laboratory: List<Laboratory>?
    )

    /**
     * With no annotations, Gson's default naming reads each property under its own name, such as
     * LabCode or dist_name.
     */
    data class Laboratory(
        val LabCode: String?,
        val block_code: String?,
        val block_name: String?,
        val dist_code: String?,
        val dist_name: String?,
        val lab_name: String?,
        val pan_code: String?,
        val panchayat_name: String?,
        val situated_at: String?,
        val state_code: String?
    )
}
