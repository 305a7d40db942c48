/*
 * Writes each new email string from a text-field callback into the shared mutable state.
 */
package com.talnovio.swqd.screens.login.components

import androidx.compose.runtime.MutableState

private class DistrictLoginEmailChange(
    private val email: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(newEmail: String) {
        email.value = newEmail
    }
}
