/*
 * Models a reply whose data nests a list of FtkData records beside a total_gp count, and which has
 * no message field.
 */
package com.talnovio.swqd.networking.response

data class FTKResponse(
    val data: Data?,
    val resCode: Int?
) {
    /**
     * total_gp is a non-null Int, while the list itself may be null.
     */
    data class Data(
        val ftk_data: List<FtkData>?,
        val total_gp: Int
    ) {
        /**
         * source_code is typed Any?, so callers must check its runtime type before use.
         */
        data class FtkData(
            val _id: String?,
            val asa_worker_name: String?,
            val asa_worker_phone: String?,
            val existing_loc: String?,
            val block_code: Int?,
            val pan_code: Int?,
            val pan_code_unique: String?,
            val panchayat_name: String?,
            val phase: Int?,
            val source_code: Any?,
            val source_details: String?,
            val wqmis_pan_code: Int?,
            val source_site: String?
        )
    }
}
