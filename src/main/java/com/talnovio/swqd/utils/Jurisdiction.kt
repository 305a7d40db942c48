package com.talnovio.swqd.utils

/**
 * A jurisdiction offered at district login: its display name and the user type it stands for.
 */
data class Jurisdiction(val name: String, val type: String)

fun getJurisdictionList(): List<Jurisdiction> = listOf(
    Jurisdiction("Executive Engineer", UserType.executiveEngineer),
    Jurisdiction("Assistant Engineer", UserType.assistantEngineer),
    Jurisdiction("Junior Engineer", UserType.juniorEngineer)
)
