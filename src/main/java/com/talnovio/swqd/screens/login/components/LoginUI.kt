/*
 * Draws a login form in a column: a centered title, an email field, a password field with a
 * show/hide toggle, and a full-width sign-in button. The caller supplies the field contents, and
 * each edit goes back through onEmailChange or onPasswordChange. The text therefore only changes
 * when the caller passes in the new value on the next recomposition. Whether the password is shown
 * is the only state kept here. The caller's isLoading flag swaps the button label for a progress
 * spinner, and the click goes straight to onLoginClick.
 */
package com.talnovio.swqd.screens.login.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talnovio.swqd.R

@Composable
fun LoginUI(
    email: String,
    password: String,
    isLoading : Boolean,
    onEmailChange: (String) -> Unit,
    onPasswordChange: (String) -> Unit,
    onLoginClick : () -> Unit
){
    // Starts false so the password is masked; remember keeps the choice across recompositions, but
    // it goes back to false if LoginUI leaves the composition and returns.
    var isPasswordVisible by remember { mutableStateOf(false) }

    Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {

        // align overrides the column's Start alignment for this item only, so the title is
        // centered while the fields and button stay start-aligned.
        Text(
            text = "Login",
            modifier = Modifier
                .align(Alignment.CenterHorizontally),
            color = Color(0xFF2196F3),
            fontSize = 30.sp,
            fontWeight = FontWeight.Bold
        )
        Spacer(modifier = Modifier.height(30.dp))

        CustomTextField(
            value = email,
            onValueChange = { onEmailChange(it) },
            label = "Email",
            modifier = Modifier
                .fillMaxWidth()
                .padding(10.dp),
            leadingIcon = Icons.Default.AccountCircle,
            visualTransformation = VisualTransformation.None,
            keyboardOptions = KeyboardOptions.Default.copy(
                keyboardType = KeyboardType.Email
            ),
            trailingIcon = {}
        )

        Spacer(modifier = Modifier.height(10.dp))
        CustomTextField(
            value = password,
            onValueChange = { onPasswordChange(it) },
            label = "Password",
            modifier = Modifier
                .fillMaxWidth()
                .padding(10.dp),
            leadingIcon = Icons.Default.Lock,
            visualTransformation = if(isPasswordVisible) VisualTransformation.None else PasswordVisualTransformation(),
            keyboardOptions= KeyboardOptions.Default.copy(
                keyboardType = KeyboardType.Password
            ),
            trailingIcon = {
                Icon(painter = painterResource(if(isPasswordVisible) R.drawable.baseline_visibility_24 else R.drawable.baseline_visibility_off_24)
                    , contentDescription = "trailingIcon", Modifier.clickable {
                        // Flipping the flag recomposes the field and switches the icon and the
                        // transformation together: false shows the visibility_off icon with masked
                        // text, and true shows the visibility icon with plain text.
                        isPasswordVisible = !isPasswordVisible
                    })
            }
        )

        Spacer(modifier = Modifier.height(5.dp))

        Button(
            onClick = onLoginClick, modifier = Modifier
                .fillMaxWidth()
                .padding(10.dp), shape = RectangleShape,
            colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF2196F3), contentColor = Color.White),
            contentPadding = PaddingValues(15.dp)
        ) {
            // The spinner and the label both take a 20.dp height, so the button keeps the same
            // size when isLoading flips.
            if(isLoading){
                CircularProgressIndicator(
                    modifier = Modifier
                        .height(20.dp)
                        .align(Alignment.CenterVertically),
                    color = Color.White
                )
            }else{
                Text(
                    text = "SIGN IN",
                    modifier = Modifier.height(20.dp),
                    color = Color.White,
                    fontWeight = FontWeight.Bold
                )
            }

        }

    }
}
