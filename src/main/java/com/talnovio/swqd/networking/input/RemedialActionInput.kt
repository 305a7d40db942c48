/*
 * Mixes Int codes with strings; only LabCode may be null.
 */
package com.talnovio.swqd.networking.input

data class RemedialActionInput(
    val year: Int,
    val dist_code: Int,
    val block_code: Int,
    val LabCode: String?,
    val page_no: Int,
    val remedial_status: String
)
