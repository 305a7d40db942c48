package com.talnovio.swqd.screens.pwssSchemeCoverageStatus

/**
 * Accepts any String, including empty, and never throws or changes state.
 */
internal object SchemeCoverageStatusLambda5 : (String) -> Unit {
    override fun invoke(it: String) {
        // Intentionally does nothing.
    }
}
