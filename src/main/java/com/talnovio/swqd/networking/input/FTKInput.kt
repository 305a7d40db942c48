/*
 * JSON body for getFTKData; keys match the property names exactly.
 */
package com.talnovio.swqd.networking.input

data class FTKInput(
    val dist_code: String,
    val block_code: String,
    val year: String,
    val month: String
)
