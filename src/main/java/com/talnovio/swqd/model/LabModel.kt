package com.talnovio.swqd.model

/**
 * Immutable value pairing a lab's name with its code; equality compares both fields.
 */
data class LabModel(val labName:String, val labCode:String)
