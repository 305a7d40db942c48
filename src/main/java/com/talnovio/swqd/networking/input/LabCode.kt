/*
 * Single-key JSON body carrying the lab code for getLabDetails.
 */
package com.talnovio.swqd.networking.input

data class LabCode(
    val lab_code: String
)
