/*
 * Optional district, block and lab filters; Gson omits null ones.
 */
package com.talnovio.swqd.networking.input

data class LabDataInput(
    val districtcode: String? = null,
    val blockcode: String? = null,
    val labcode: String? = null
)
