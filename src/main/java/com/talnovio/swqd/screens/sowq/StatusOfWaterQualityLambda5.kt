package com.talnovio.swqd.screens.sowq

/**
 * Callback that accepts any string and ignores it; invoking it has no effect.
 */
internal object StatusOfWaterQualityLambda5 : Function1<String, Unit> {
    override fun invoke(it: String) {
        // do nothing
    }
}
