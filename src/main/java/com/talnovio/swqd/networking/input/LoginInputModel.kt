package com.talnovio.swqd.networking.input

/**
 * Login body, sent as {"userName": ..., "password": ...}.
 */
data class LoginInputModel(
    val userName: String,
    val password: String
)
