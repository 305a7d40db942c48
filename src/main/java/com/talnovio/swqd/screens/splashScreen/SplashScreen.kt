/*
 * Shows a centred logo for about one second, then reads the stored login flag and opens the
 * dashboard or the login route. In either case this screen is removed from the back stack.
 */
package com.talnovio.swqd.screens.splashScreen

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.talnovio.swqd.R
import com.talnovio.swqd.model.LoginInModel
import kotlinx.coroutines.delay

@Composable
fun SplashScreen(
    navController: NavController,
    viewModel: SplashScreenViewModel = viewModel()
) {

    // Until the stored flow emits, the default LoginInModel() is used, so the first value seen may
    // not be the stored one.
    val loginStatus = viewModel.fromDataStore.collectAsState(initial = LoginInModel()).value

    // The effect is keyed on the flag. If the flag changes before the delay ends, the running
    // effect is cancelled and restarted, so navigation uses the latest value.
    LaunchedEffect(loginStatus.loginStatus) {
        // Splash screen delay
        delay(1000)

        if (loginStatus.loginStatus) {
            navController.navigate("dashBoard") {
                // With inclusive set, the splash route itself is popped, so Back from the next
                // screen does not return here.
                popUpTo("splashScreen") { inclusive = true }
            }
        }else{
            navController.navigate("loginScreen") {
                popUpTo("splashScreen") { inclusive = true }
            }
        }
    }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(id = R.drawable.biswa),
            contentDescription = "splash_screen_background",
            modifier = Modifier.fillMaxSize(0.5f),
            contentScale = ContentScale.Fit
        )
    }
}
