/*
 * Holds the short user-role codes as compile-time string constants, so callers compare user types
 * against one shared set of values.
 */
package com.talnovio.swqd.utils

object UserType {
    const val normalUser: String = "NL"
    const val districtLogin: String = "DL"
    const val districtConsultant: String = "DC"
    const val stateLogin: String = "SL"
    const val juniorEngineer = "JE"
    const val assistantEngineer = "AE"
    const val executiveEngineer = "EE"
    const val executiveEngineerStateOfficial = "DWSM"
    const val superintendentEngineer = "SE"
    const val chiefEngineer = "CE"
}
