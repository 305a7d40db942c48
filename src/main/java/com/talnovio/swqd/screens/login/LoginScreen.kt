/*
 * Renders a login form, checks its input, sends the credentials through the view model, and reacts
 * to the view model's response state. Username, password and the login mode are remembered state
 * that LoginUI reads and updates through callbacks. A LaunchedEffect watches viewModel.response
 * and turns Loading, Success, Error and Empty into a local loading flag and toasts. On Success it
 * builds a LoginInModel from the returned data, stores it with saveInToDataStore, then navigates
 * to "dashBoard".
 */
package com.talnovio.swqd.screens.login

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.talnovio.swqd.model.LoginInModel
import com.talnovio.swqd.screens.components.TopAppBar
import com.talnovio.swqd.screens.login.components.LoginUI
import com.talnovio.swqd.utils.LoginAs
import com.talnovio.swqd.utils.ResponseState
import com.talnovio.swqd.utils.isNetworkAvailable

@Composable
fun LoginScreen(navController: NavController, viewModel: LoginScreenViewModel = viewModel()) {
    // Starts at LoginAs.State, and nothing in this screen changes it, so the form below is always
    // shown.
    val loginAs = remember { mutableStateOf(LoginAs.State) }
    val username = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    // Only the response effect sets this flag; the click handler never does, and LoginUI just
    // receives it.
    val isLoading = remember { mutableStateOf(false) }
    val context = LocalContext.current
    // Keyed on the current response value, so the effect reruns only when the view model publishes
    // a value unequal to the previous one.
    LaunchedEffect(viewModel.response.value) {
        when (val response = viewModel.response.value) {
            is ResponseState.Loading -> {
                isLoading.value = true
            }

            is ResponseState.Success -> {
                isLoading.value = false
                // Falls back to an empty toast text when the server sends no message.
                Toast.makeText(context, response.data?.message ?: "", Toast.LENGTH_SHORT).show()
                println("district code ${response.data?.data?.dist_code}")
                println("lab code ${response.data?.data?.lab_code}")

                // Users without a district or lab code are state-level users
                val userType = if (response.data?.data?.dist_code != null || response.data?.data?.lab_code != null){
                    // In this branch at least one code is non-null, so data and data.data are
                    // smart-cast non-null. For example, dist_code null and lab_code set keeps the
                    // server's user_type, while both null gives "SL".
                    response.data.data.user_type.toString()
                }else{
                    "SL"
                }
                // Calling toString on a nullable field stores the text "null" for any missing
                // value, so readers of the saved model get that string rather than null.
                viewModel.saveInToDataStore(
                    LoginInModel(
                        loginStatus = true,
                        _id = response.data?.data?._id.toString(),
                        api_token = response.data?.data?.api_token.toString(),
                        dist_code = response.data?.data?.dist_code.toString(),
                        email = response.data?.data?.email.toString(),
                        is_active = response.data?.data?.is_active.toString(),
                        name = response.data?.data?.name.toString(),
                        password_text = response.data?.data?.password_text.toString(),
                        rem_app_enabled = response.data?.data?.rem_app_enabled.toString(),
                        user_finance = response.data?.data?.user_finance.toString(),
                        user_type = userType,
                        users_details = response.data?.data?.users_details.toString(),
                        labCode = response.data?.data?.lab_code.toString(),
                    )
                )
                // popUpTo with inclusive removes "loginScreen" from the back stack, so pressing
                // back on the dashboard does not return here.
                navController.navigate("dashBoard") {
                    popUpTo("loginScreen") { inclusive = true }
                }

            }

            is ResponseState.Error -> {
                isLoading.value = false
                // Clears the spinner and shows the error message from the response state.
                Toast.makeText(context, response.message, Toast.LENGTH_SHORT).show()

            }

            is ResponseState.Empty -> {
                // An Empty state only resets the loading flag, with no toast.
                isLoading.value = false
            }
        }
    }
    Column(
        modifier = Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The top bar's trailing lambda shows a version toast.
        TopAppBar{
            Toast.makeText(context,"App version: 1.5",Toast.LENGTH_SHORT).show()
        }

            if (loginAs.value == LoginAs.State){
                LoginUI(
                    email = username.value,
                    password = password.value,
                    isLoading = isLoading.value,
                    onEmailChange = { username.value = it },
                    onPasswordChange = {password.value = it},
                    onLoginClick = {
                        when {
                            // The when stops at the first match, so an empty or whitespace-only
                            // username is reported before the password or the network is checked.
                            username.value.isEmpty() || username.value.isBlank() -> {
                                Toast.makeText(context, "Provide Email", Toast.LENGTH_SHORT).show()
                            }
                            password.value.isEmpty() || password.value.isBlank() -> {
                                Toast.makeText(context, "Provide Password", Toast.LENGTH_SHORT).show()
                            }
                            // The connectivity check runs only after both fields have passed.
                            !isNetworkAvailable(context) -> {
                                Toast.makeText(context, "Check Network", Toast.LENGTH_SHORT).show()
                            }
                            else -> {
                                // Starts the request; its results come back through the response
                                // effect above.
                                viewModel.login(username.value, password.value)
                            }
                        }
                    }
                )

            }
    }
}
