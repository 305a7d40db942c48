/*
 * Describes one remedial action on the record identified by id.
 */
package com.talnovio.swqd.networking.input

/**
 * Four fields have string defaults, and the others must be supplied.
 */
data class TakeRemedialActionInput(
    val id: String,
    val remedial_action_status: String = "YES",
    val remedial_action_note: String,
    val remedial_action_taken_by: String = "JE",
    val wqmis_contamination_status: String = "2",
    val remedial_action_type: String,
    val remedial_action_parameter: String,
    val remedial_action_date: String
)
