/*
 * Holds optional count records with message and code; each count is a nullable string.
 */
package com.talnovio.swqd.networking.response

data class RemedialActionCountResponse(val data : List<Data>?, val message : String?, val resCode : Int?){
    data class Data(val rem_pending : String?, val safe: String?, val total_test: String?, val unsafe: String?)
}
