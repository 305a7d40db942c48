/*
 * Pairs a district code with a block code; neither may be null.
 */
package com.talnovio.swqd.networking.input

data class PanchayatInput(val dist_code: String, val block_code: String)
