/*
 * Holds a year and a month as Ints, with no range checks.
 */
package com.talnovio.swqd.networking.input

data class PWSSDataInput(
    val year: Int,
    val month: Int
)
