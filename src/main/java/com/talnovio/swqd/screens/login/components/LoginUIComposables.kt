/*
 * Holds one shared composable lambda that draws nothing, for the login screen to pass where
 * trailing content is required but unwanted.
 */
package com.talnovio.swqd.screens.login.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

object LoginUIComposables {
    // Shared empty composable content used by LoginUI
    @Suppress("UNCHECKED_CAST")
    internal val emptyTrailingIcon: Function2<Composer, Int, Unit> = composableLambdaInstance(2058657176, false) { composer: Composer, changed: Int ->
        if ((changed and 0xb) == 2 && composer.skipping) {
            // When the inputs are unchanged and the composer is skipping, the whole group is
            // skipped.
            composer.skipToGroupEnd()
        } else {
            // Otherwise it only opens and closes a trace event while tracing is on, and nothing is
            // drawn either way.
            if (isTraceInProgress()) {
                traceEventStart(2058657176, changed, -1, "com.talnovio.swqd.screens.login.components.ComposableSingletons\$LoginUIKt.lambda-1.<anonymous> (LoginUI.kt:66)")
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    } as Function2<Composer, Int, Unit>
}
