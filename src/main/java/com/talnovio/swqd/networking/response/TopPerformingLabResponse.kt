/*
 * Holds optional per-lab records, message and code; each record's total_test is a nullable Int.
 */
package com.talnovio.swqd.networking.response

data class TopPerformingLabResponse (
    val data: List<Data>?,
    val message: String?,
    val resCode: Int?
){
    data class Data(
        val lab_code: String?,
        val lab_name: String?,
        val total_test: Int?
    )
}
