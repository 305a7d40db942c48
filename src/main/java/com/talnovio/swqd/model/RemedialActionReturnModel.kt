package com.talnovio.swqd.model

/**
 * Defaults describe a safe result: flag true, parameterType "NA", testedValue zero, no remedial
 * actions.
 */
data class RemedialActionReturnModel(
    val flag: Boolean = true,
    val parameter: String = "",
    val parameterType: String = "NA",
    val testedValue: Float = 0f,
    val remedialAction: List<String> = emptyList()
)
