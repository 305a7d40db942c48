/*
 * Immutable record of login data in which every field has a default, so a bare LoginInModel() has
 * loginStatus false and all strings empty; flags such as is_active stay strings.
 */
package com.talnovio.swqd.model

data class LoginInModel(
    val loginStatus:Boolean = false,
    val _id: String = "",
    val api_token: String = "",
    val dist_code: String = "",
    val email: String = "",
    val is_active: String = "",
    val name: String = "",
    val password_text: String = "",
    val rem_app_enabled: String = "",
    val user_finance: String = "",
    val user_type: String = "",
    val users_details: String = "",
    val labCode: String = ""
)
