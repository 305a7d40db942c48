/*
 * Shows a modal Material 3 alert dialog with a title, body text, an action button and an optional
 * Cancel button. It keeps no state and only forwards clicks to the caller's callbacks, so the
 * caller must stop composing it to close it.
 */
package com.talnovio.swqd.components

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties

@Composable
fun CustomAlertDialog(
    title: String,
    text: String,
    actionButtonName: String,
    isCancelButtonAvailable: Boolean = true,
    onDismissRequest: () -> Unit,
    onCancelClick: () -> Unit,
    onAction: () -> Unit
) {
    // Back press and outside taps are disabled in DialogProperties, so they do not close the
    // dialog and the buttons are the way out.
    AlertDialog(
        onDismissRequest = onDismissRequest,
        title = {
            Text(
                title,
                fontWeight = FontWeight.SemiBold
            )
        },
        text = { Text(text) },
        confirmButton = {
            TextButton(
                onClick = { onAction() },
            ) {
                // Both button labels use the same fixed accent color rather than the theme's.
                Text(actionButtonName,
                    color = Color(0xFFE67759)
                )
            }
        }, dismissButton = {
            if(isCancelButtonAvailable) {
                // When isCancelButtonAvailable is false, the dismiss slot renders nothing and only
                // the action button appears.
                TextButton(
                    onClick = { onCancelClick() },
                ) {
                    Text("Cancel",
                        color = Color(0xFFE67759)
                    )
                }
            }
        },
        shape = RoundedCornerShape(10.dp),
        containerColor = Color.White,
        titleContentColor = Color.Black,
        textContentColor = Color.Black,
        tonalElevation = 5.dp,
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false
        )
    )
}
