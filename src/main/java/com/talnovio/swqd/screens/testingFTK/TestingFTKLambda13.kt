package com.talnovio.swqd.screens.testingFTK

/**
 * Shared no-op callback for String events; invoking it has no effect.
 */
internal object TestingFTKLambda13 : Function1<String, Unit> {
    override fun invoke(p1: String) { }
}
