/*
 * Immutable value pairing a block name and code with a districtCode, the same field name
 * DistrictModel carries.
 */
package com.talnovio.swqd.model

data class BlockModel(val districtCode:String, val blockName:String, val blockCode:String)
