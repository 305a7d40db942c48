/*
 * Single-key JSON body with the lab code for getLabJurisdiction.
 */
package com.talnovio.swqd.networking.input

data class LabJurisdictionInput(
    val lab_code: String
)
