/*
 * Year and month are strings here, unlike the Int pair in PWSSDataInput.
 */
package com.talnovio.swqd.networking.input

data class TreatmentUnitCountInput(
    val dist_code: String,
    val year: String,
    val month: String
)
