/*
 * Holds a non-null list of panchayat records, with a nullable result code and success text.
 */
package com.talnovio.swqd.networking.response

data class PanchayatResponse(val data: List<Data>, val resCode: Int?, val success: String?) {
    data class Data(val _id: String?, val pan_code : Int?,
                    val pan_code_unique: String?, val panchayat_name: String?,
                    val wqmis_pan_code : Int?)
}
