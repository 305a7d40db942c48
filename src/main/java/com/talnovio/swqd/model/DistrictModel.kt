/*
 * Immutable value pairing a district's name with its code; equality compares both fields.
 */
package com.talnovio.swqd.model

data class DistrictModel(val districtName:String, val districtCode:String)
