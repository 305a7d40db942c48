/*
 * Writes each new password string from a text-field callback into the shared mutable state.
 */
package com.talnovio.swqd.screens.login.components

import androidx.compose.runtime.MutableState

private class DistrictLoginPasswordChange(
    private val password: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(newPassword: String) {
        password.value = newPassword
    }
}
