/*
 * Builds the signed-in shell: a scaffold with a top bar, a four-item bottom bar and an inner
 * navigation host for the dashboard and its detail screens. A bottom-bar tap sets the selected
 * label, flips a toggle that restarts a keyed effect, and navigates the inner controller. The
 * effect then opens a social page in an external app or raises the logout dialog. Confirming
 * logout clears stored data on the IO dispatcher, waits for it, then uses the outer controller
 * passed in to swap the dashboard for the login route.
 */
package com.talnovio.swqd.screens.swqd

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ExitToApp
import androidx.compose.material.icons.filled.Home
import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.navArgument
import com.talnovio.swqd.components.CustomAlertDialog
import com.talnovio.swqd.screens.components.TopAppBar
import com.talnovio.swqd.screens.dashboard.DashBoard
import com.talnovio.swqd.screens.dashboard.DashBoardViewModel
import com.talnovio.swqd.screens.laboratories.OurLaboratoriesScreen
import com.talnovio.swqd.screens.pwssSchemeCoverageStatus.SchemeCoverageStatus
import com.talnovio.swqd.screens.remedialActionListing.RemedialActionListing
import com.talnovio.swqd.screens.sowq.StatusOfWaterQuality
import com.talnovio.swqd.screens.testingFTK.TestingFTK
import com.talnovio.swqd.screens.treatmentUnit.TreatmentUnit
import compose.icons.FontAwesomeIcons
import compose.icons.fontawesomeicons.Brands
import compose.icons.fontawesomeicons.brands.Facebook
import compose.icons.fontawesomeicons.brands.Twitter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Composable
fun SWQDApp(
    navController: NavController,
    viewModel: DashBoardViewModel = viewModel()
) {
    val context= LocalContext.current
    val coroutineScope= rememberCoroutineScope()
    // These labels serve as bottom-bar items, inner route names and keys for the effect and the
    // icon lookup, so renaming one means changing every matching string below.
    val screens = listOf("Home", "Facebook", "Tweeter","Logout")
    // This controller drives only the NavHost inside the scaffold, while navController is used for
    // logout and is handed to three of the detail screens.
    val myNavController= rememberNavController()
    var isLogOutDialogAppear by remember {
        mutableStateOf(false)
    }

    var selectedScreen by remember { mutableStateOf(screens.first()) }

    // Only its flips matter, not its value; toggling it on each tap changes the effect key, so
    // tapping the same item twice still reruns the effect.
    var isClicking by remember {
        mutableStateOf(false)
    }

    // Runs on every bottom bar tap: opens the social pages or asks to log out
    LaunchedEffect(isClicking){
        // On first composition selectedScreen is Home, so the effect does nothing until a tap
        // chooses another item.
        if(selectedScreen=="Facebook"){
            try {
                val uri = Uri.parse("https://m.facebook.com/sampledepartment")
                val intent = Intent(Intent.ACTION_VIEW,uri )
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // Reached when no installed app can handle the view intent; the exception's
                // message is shown instead of the call ending the activity.
                Toast.makeText(context, e.localizedMessage, Toast.LENGTH_SHORT).show()
            }
        }else if(selectedScreen=="Tweeter"){
            try {
                val uri = Uri.parse("https://twitter.com/sampledepartment?s=08")
                val intent = Intent(Intent.ACTION_VIEW,uri )
                context.startActivity(intent)
            } catch (e: Exception) {
                Toast.makeText(context, e.localizedMessage, Toast.LENGTH_SHORT).show()
            }
        }else if(selectedScreen=="Logout"){
            // Only raises the flag; the dialog below is composed while it stays true.
            isLogOutDialogAppear=true
        }
    }
    if(isLogOutDialogAppear){
        // The flag is always true while the dialog shows, so flipping it on dismiss closes the
        // dialog just as Cancel does.
        CustomAlertDialog(
            title = "Log Out",
            text ="Do you Want to logout?" ,
            actionButtonName ="Yes",
            onDismissRequest = { isLogOutDialogAppear=!isLogOutDialogAppear },
            onCancelClick = { isLogOutDialogAppear=false },
            onAction = {
                isLogOutDialogAppear=false
                coroutineScope.launch(Dispatchers.Main) {
                    // Launched as a child and joined, so the toast and navigation run on the main
                    // thread only after clearDataStore has finished.
                    coroutineScope.launch(Dispatchers.IO) {
                        viewModel.clearDataStore()

                    }.join()
                    Toast.makeText(context, "Logged out", Toast.LENGTH_SHORT).show()
                    navController.navigate("loginScreen") {
                        // Removing dashBoard inclusively from the outer back stack keeps Back on
                        // the login screen from returning to this shell.
                        popUpTo("dashBoard") {
                            inclusive = true
                        }
                    }
                }


            }
        )
    }
    Scaffold(
        topBar = {
                 TopAppBar(){
                     // Shown whenever TopAppBar calls this lambda; the version is a literal here
                     // rather than read from the installed package.
                     val appVersion = "1.5"
                     Toast.makeText(context, "App version: $appVersion", Toast.LENGTH_SHORT).show()
                 }
        },
        bottomBar = {
            BottomAppBar(
                content = {
                    screens.forEach { screen ->
                        NavigationBarItem(
                            selected = screen == selectedScreen,
                            onClick = {
                                selectedScreen = screen
                                isClicking=!isClicking
                                myNavController.navigate(screen) {
                                    // Popping to the start destination with saved state, plus
                                    // single-top and restore, keeps one copy per tab: tapping
                                    // Home, Facebook, Home leaves Home on top without stacking
                                    // duplicates and brings back its saved state.
                                    popUpTo(myNavController.graph.findStartDestination().id) {
                                        saveState = true
                                    }
                                    launchSingleTop = true
                                    restoreState = true
                                }
                            },
                            icon = {
                                Icon(getIconForScreen(screen), screen, modifier = Modifier.size(20.dp),
                                    tint =
                                    if(screen=="Facebook")
                                        Color.Blue
                                    else if(screen=="Tweeter")
                                        Color.Blue.copy(alpha = 0.7f)
                                    else
                               Color.Unspecified
                                )
                            },
                            colors = NavigationBarItemDefaults.colors(Color.Gray)
                        )
                    }
                }
            )
        },
        content = {
            NavHost(
                navController = myNavController,
                startDestination = "Home",
                modifier = Modifier.padding(it)
            ) {
                composable("Home") {
                    DashBoard(
                        navController = myNavController,
                    )
                }
                // All four bottom-bar routes show DashBoard, so tapping Facebook, Tweeter or
                // Logout leaves the dashboard visible while the effect opens the page or the
                // dialog.
                composable("Facebook") {
                    DashBoard(
                        navController = myNavController,
                    )
                }
                composable("Tweeter") {
                    DashBoard(
                        navController = myNavController,
                    )
                }
                composable("Logout") {
                    DashBoard(
                        navController = myNavController,
                    )
                }

                composable(
                    "sowq"
                ) {
                    StatusOfWaterQuality(
                        navController = myNavController,
                    )
                }
                composable(
                    "pwssSchemeCoverageStatus"
                ) {
                    SchemeCoverageStatus(navController = myNavController)
                }

                composable(
                    "treatmentUnit"
                ) {
                    // This and the next two screens receive the outer navController, so their own
                    // navigation acts on the app-level graph rather than on the inner host.
                    TreatmentUnit(navController = navController)
                }
                composable(
                    "ftkTesting"
                ) {
                    TestingFTK(navController = navController)
                }
                composable(
                    "laboratories"
                ) {
                    OurLaboratoriesScreen(navController = navController)
                }

                // Query arguments are optional and default to empty strings, so a route such as
                // remedialActionListingPage?districtCode=5 yields blockCode and labCode as empty
                // text.
                composable(
                    "remedialActionListingPage?districtCode={districtCode}&blockCode={blockCode}&labCode={labCode}",
                    arguments = listOf(navArgument("districtCode") {
                        defaultValue = ""
                        type = NavType.StringType
                    },
                        navArgument("blockCode") {
                            defaultValue = ""
                            type = NavType.StringType
                        },
                        navArgument("labCode") {
                            defaultValue = ""
                            type = NavType.StringType
                        }
                    )

                ) {
                    val districtCodeString = it.arguments?.getString("districtCode")
                    val blockCodeString = it.arguments?.getString("blockCode")
                    val labCodeString = it.arguments?.getString("labCode")
                    // With defaults set, the values are null only if the entry has no arguments
                    // bundle; the listing is then not composed and the content area stays blank.
                    if (districtCodeString != null && blockCodeString != null && labCodeString != null) {
                        RemedialActionListing(
                            navController = myNavController,
                            districtCode = districtCodeString,
                            blockCode = blockCodeString,
                            labCode = labCodeString
                        )
                    }
                }


            }
        }
    )

}
@Composable
fun getIconForScreen(screen: String): ImageVector {
    // Any label outside the four known ones falls back to the home icon.
    return when (screen) {
        "Home" -> Icons.Default.Home
        "Facebook" -> FontAwesomeIcons.Brands.Facebook
        "Tweeter" -> FontAwesomeIcons.Brands.Twitter
        "Logout" -> Icons.Default.ExitToApp
        else -> Icons.Default.Home
    }
}
