package com.talnovio.swqd.screens.testingFTK

/**
 * No-op String callback: the argument is ignored and nothing happens.
 */
internal object TestingFTKLambda15_3 : Function1<String, Unit> {
    override fun invoke(it: String) { }
}
