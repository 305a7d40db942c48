package com.talnovio.swqd.model

/**
 * Defaults describe a safe result: isSafe true, actionType "NA", value zero, no remarks.
 */
data class RemedialActionReturnModel(
    val isSafe: Boolean = true,
    val parameterName: String = "",
    val actionType: String = "NA",
    val value: Float = 0f,
    val remarks: List<String> = emptyList()
)
