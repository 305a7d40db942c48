/*
 * Carries a message, code and nested lab counts, each field nullable.
 */
package com.talnovio.swqd.networking.response

data class LabDataResponse(
  val `data`: Data?,
  val message: String?,
  val resCode: Int?
) {
  data class Data(
    val nabl_lab: Int?,
    val omas_lab: Int?,
    val total_lab: Int?
  )
}
