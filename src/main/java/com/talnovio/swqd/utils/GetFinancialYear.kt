package com.talnovio.swqd.utils

import java.time.LocalDate

/**
 * Returns the starting calendar year of the financial year that runs April to March, e.g. February
 * 2024 gives 2023.
 */
fun getFinancialYear(): Int {
    val currentDate = LocalDate.now()
    val currentMonth = currentDate.monthValue
    val currentYear = currentDate.year
    return if (currentMonth in 1..3) {
        currentYear - 1 // January to March still belong to the previous financial year
    } else {
        currentYear
    }
}
