package com.talnovio.swqd.screens.treatmentUnit

/**
 * No-op String callback: the argument is ignored and nothing happens.
 */
internal object TreatmentUnitLambda6_3 : Function1<String, Unit> {
    override fun invoke(it: String) { }
}
