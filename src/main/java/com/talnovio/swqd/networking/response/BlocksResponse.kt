/*
 * Models a reply that carries a nullable list of block records, a message and a result code.
 */
package com.talnovio.swqd.networking.response

data class BlocksResponse(
    val data: List<Data>?,
    val message: String?,
    val resCode: Int?
) {
    /**
     * Only _id is non-null; every other block field may be absent.
     */
    data class Data(
        val LabCode: String?,
        val _id: String,
        val block_code: String?,
        val block_name: String?,
        val dist_code: String?,
        val dist_name: String?,
        val ftkStatus: String?,
        val isActive: String?
    )
}
