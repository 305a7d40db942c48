package com.talnovio.swqd.screens.pwssSchemeCoverageStatus

/**
 * Singleton String callback with no effect; every use shares this one instance.
 */
internal object SchemeCoverageStatusLambda15_3 : (String) -> Unit {
    override fun invoke(it: String) {
        // Intentionally does nothing.
    }
}
