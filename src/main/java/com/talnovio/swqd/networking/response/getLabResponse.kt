/*
 * Models a laboratory list reply as nested Gson-mapped data classes: a status code, a message and
 * an optional Data wrapper holding Laboratory records. Fields bind by their Kotlin names, except
 * LabCode, which @SerializedName maps to labCode.
 */
package com.talnovio.swqd.networking.response

import com.google.gson.annotations.SerializedName

/**
 * message is typed Any?, so Gson fills it with whatever JSON value arrives, such as a string or an
 * object.
 */
data class getLabResponse(
    val `data`: Data?,
    val message: Any?,
    val resCode: Int
) {
    /**
     * data is nullable, so callers check it before reading this list.
     */
    data class Data(
        val laboratory: List<Laboratory>
    ) {
        /**
         * Every attribute, coordinates and codes included, is a nullable string, so numeric use
         * needs parsing.
         */
        data class Laboratory(
            val BASIC_INFRASTRUCTURE: String?,
            val HUMAN_RESOURCE: String?,
            val LABORATORY_AND_PERSONAL_SAFETY: String?,
            @SerializedName("LabCode") val labCode: String?,
            val OBSERVATIONS: String?,
            val PHED_division: String?,
            val PHYSICAL_RESOURCES: String?,
            val SAMPLING_AND_ANALYSIS: String?,
            val TRAINING_AND_LEARNING_PROCESS: String?,
            val _id: Id?,
            val block_code: String?,
            val block_name: String?,
            val denominator: String?,
            val dist_code: String?,
            val dist_name: String?,
            val ftkStatus: String?,
            val labManagement: String?,
            val lab_cat: String?,
            val lab_category_modify: String?,
            val lab_name: String?,
            val lab_type: String?,
            val lab_type_second: String?,
            val latitude: String?,
            val longitude: String?,
            val nabl_status: String?,
            val omas_kit: String?,
            val pan_code: String?,
            val panchayat_name: String?,
            val situated_at: String?,
            val srno: String?,
            val state_code: String?,
            val wqmis_block_code: String?,
            val wqmis_dist_code: String?,
            val wqmis_lab_group: String?,
            val wqmis_lab_id: String?,
            val wqmis_lab_type: String?,
            val wqmis_pan_code: String?,
            val wqmis_state_code: String?
        ) {
            // The nested _id object's LabCode key maps to labCode the same way as the outer one.
            data class Id(
                @SerializedName("LabCode") val labCode: String?
            )
        }
    }
}
