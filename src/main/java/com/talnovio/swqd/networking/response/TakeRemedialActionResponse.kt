/*
 * Holds an error flag and message; only resCode cannot be null.
 */
package com.talnovio.swqd.networking.response

data class TakeRemedialActionResponse (val error : Boolean?, val message: String?, val resCode: Int)
