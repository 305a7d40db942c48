package com.talnovio.swqd.screens.pwssSchemeCoverageStatus

/**
 * Stateless String handler that discards its input; reusable across calls and threads.
 */
internal object SchemeCoverageStatusLambda9 : (String) -> Unit {
    override fun invoke(it: String) {
        // Intentionally does nothing.
    }
}
