/*
 * Nested nullable data classes model one reply: a code, a message and groups, each pairing a
 * requested month and year with readings per district and block.
 */
package com.talnovio.swqd.networking.response

data class getPWSSDataResponse(
    val data: List<Data>?,
    val message: String?,
    val resCode: Int?
) {
    data class Data(
        val `data`: List<Data>?,
        val request_parameter: RequestParameter?
    ) {
        /**
         * Inside the outer Data, this nested name wins, so its data list holds these readings
         * rather than further groups.
         */
        data class Data(
            val _id: String?,
            val block_code: String?,
            val dist_code: String?,
            val district_name: String?,
            val residual_chlorine_value: String?,
            val tc_value: String?,
            val water_source_type: String?
        )

        data class RequestParameter(
            val month_name: String?,
            val month_number: String?,
            val year: String?
        )
    }
}
