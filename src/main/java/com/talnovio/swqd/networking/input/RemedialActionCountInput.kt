/*
 * Holds eight optional string filters, each null unless it is set.
 */
package com.talnovio.swqd.networking.input

/**
 * Callers can set any subset of the fields with named arguments.
 */
data class RemedialActionCountInput(
    val year: String? = null,
    val test_month: String? = null,
    val test_day: String? = null,
    val dist_code: String? = null,
    val block_code: String? = null,
    val LabCode: String? = null,
    val sourceType: String? = null,
    val source_tested_by: String? = null
)
