/*
 * JSON body naming the district whose blocks getBlocks requests.
 */
package com.talnovio.swqd.networking.input

data class BlocksInput(
    val district: String
)
