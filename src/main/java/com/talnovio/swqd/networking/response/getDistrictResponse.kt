/*
 * Models a district-list reply: districts sit under an optional data wrapper beside a message and
 * a result code.
 */
package com.talnovio.swqd.networking.response

import com.google.gson.annotations.SerializedName

data class getDistrictResponse(
    val `data`: Data?,
    val message: Any?,
    val resCode: Int?
) {
    data class Data(
        val districts: List<District>
    ) {
        /**
         * The annotations map the capitalised JSON keys onto these fields.
         */
        data class District(
            @SerializedName("DistrictName") val districtName: String?,
            @SerializedName("District_Code") val district_Code: String?,
            val _id: String
        )
    }
}
