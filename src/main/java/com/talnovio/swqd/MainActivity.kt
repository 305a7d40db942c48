/*
 * Sets up the app's only activity. It applies SWQDTheme and hosts a Compose navigation graph of
 * three string routes, starting at the splash screen. One NavController is created here and passed
 * to every screen, so a screen moves to another by naming its route.
 */
package com.talnovio.swqd

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.talnovio.swqd.screens.login.LoginScreen
import com.talnovio.swqd.screens.splashScreen.SplashScreen
import com.talnovio.swqd.screens.swqd.SWQDApp
import com.talnovio.swqd.ui.theme.SWQDTheme

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            SWQDTheme {
                val navController = rememberNavController()
                // Route names are plain strings, so every navigate call must spell them exactly as
                // they are registered here.
                NavHost(navController = navController, startDestination = "splashScreen") {
                    composable("splashScreen") { SplashScreen(navController = navController) }
                    composable("loginScreen") { LoginScreen(navController = navController) }
                    composable("dashBoard") { SWQDApp(navController = navController) }
                }
            }
        }
    }
}
