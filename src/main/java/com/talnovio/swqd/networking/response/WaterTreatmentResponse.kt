/*
 * Holds wtpCount, message, code and records carrying only data_taken_from; every field is
 * nullable.
 */
package com.talnovio.swqd.networking.response

data class WaterTreatmentResponse(
    val data: List<Data>?,
    val wtpCount: Int?,
    val message : String?,
    val resCode: Int?
){
    data class Data(
        val data_taken_from: String?
    )
}
