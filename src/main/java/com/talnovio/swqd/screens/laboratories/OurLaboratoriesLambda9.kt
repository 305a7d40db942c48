package com.talnovio.swqd.screens.laboratories

/**
 * No-op String callback; invoking it with any value has no effect.
 */
internal object OurLaboratoriesLambda9 : (String) -> Unit {

    override fun invoke(it: String) {
    }
}
