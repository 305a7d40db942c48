/*
 * Models an app-version reply in which the payload, message and result code may each be null.
 */
package com.talnovio.swqd.networking.response

data class AppVersionResponse(
    val data: Data?,
    val message: String?,
    val resCode: Int?
) {
    data class Data(
        val swqd_app: String?
    )
}
