/*
 * Carries a message, code and nested lab and omas target and achieved counts.
 */
package com.talnovio.swqd.networking.response

data class LabTargetResponse(
  val `data`: Data?,
  val message: String?,
  val resCode: Int?
) {
  data class Data(
    val lab_achieve: Int?,
    val lab_target: Int?,
    val omas_achieve: Int?,
    val omas_target: Int?
  )
}
