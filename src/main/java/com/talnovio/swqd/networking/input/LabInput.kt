/*
 * Body for getAllLabs: a required district code and an optional block code.
 */
package com.talnovio.swqd.networking.input

data class LabInput(
    val district_code: String,
    val block_code: String? = null
)
