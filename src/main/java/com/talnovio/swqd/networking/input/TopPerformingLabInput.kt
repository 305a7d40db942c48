/*
 * Holds a district code and a year, both as required strings.
 */
package com.talnovio.swqd.networking.input

data class TopPerformingLabInput(val districtcode: String, val year: String)
