/*
 * When invoked, asks the view model to save a login model built with true into the data store.
 */
package com.talnovio.swqd.screens.login.components

import com.talnovio.swqd.model.LoginInModel
import com.talnovio.swqd.screens.login.LoginScreenViewModel

private class DistrictLoginSaveAction(
    private val viewModel: LoginScreenViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.saveInToDataStore(LoginInModel(true))
    }
}
