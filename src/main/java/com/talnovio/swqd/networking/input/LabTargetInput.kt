/*
 * Five optional filters for getLabTarget; Gson drops any left null.
 */
package com.talnovio.swqd.networking.input

data class LabTargetInput(
    val districtcode: String? = null,
    val blockcode: String? = null,
    val labcode: String? = null,
    val year: String? = null,
    val month: String? = null
)
