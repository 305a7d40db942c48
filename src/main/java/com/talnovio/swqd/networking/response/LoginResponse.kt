/*
 * Carries a login reply with a message, a code, a success text and a nested user record, every
 * field nullable.
 */
package com.talnovio.swqd.networking.response

data class LoginResponse(
  val `data`: Data?,
  val message: String?,
  val resCode: Int?,
  val success: String?
) {
  /**
   * Flags such as is_active arrive as strings, not booleans.
   */
  data class Data(
    val _id: String?,
    val api_token: String?,
    val dist_code: String?,
    val email: String?,
    val is_active: String?,
    val name: String?,
    val password_text: String?,
    val rem_app_enabled: String?,
    val updated_at: String?,
    val user_finance: String?,
    val user_type: String?,
    val users_details: String?,
   val lab_code: String?
  )
}
