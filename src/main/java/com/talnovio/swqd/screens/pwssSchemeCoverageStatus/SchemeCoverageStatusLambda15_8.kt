package com.talnovio.swqd.screens.pwssSchemeCoverageStatus

/**
 * No-op String callback; being an object, it allocates nothing per use.
 */
internal object SchemeCoverageStatusLambda15_8 : (String) -> Unit {
    override fun invoke(it: String) {
        // Intentionally does nothing.
    }
}
