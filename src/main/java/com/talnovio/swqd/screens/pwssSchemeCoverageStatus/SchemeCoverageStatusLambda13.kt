package com.talnovio.swqd.screens.pwssSchemeCoverageStatus

/**
 * Shared singleton handler that ignores its String argument, so callers get a non-null callback
 * with no effect.
 */
internal object SchemeCoverageStatusLambda13 : (String) -> Unit {
    override fun invoke(it: String) {
        // Intentionally does nothing.
    }
}
