/*
 * Renders a full-width, single-line Material 3 text field with a text label, an icon at the start
 * and caller-supplied trailing content. The caller owns the text: the field shows value and
 * reports edits through onValueChange. When focused, the indicator, label, both icons and the
 * cursor share one blue.
 */
package com.talnovio.swqd.screens.login.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.input.VisualTransformation

/**
 * Callers must store the string passed to onValueChange and feed it back as value, or typed
 * characters will not appear.
 */
@Composable
fun CustomTextField(
    modifier: Modifier = Modifier,
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    leadingIcon: ImageVector,
    visualTransformation: VisualTransformation,
    keyboardOptions: KeyboardOptions,
    trailingIcon: @Composable () -> Unit,
) {
    // fillMaxWidth is chained after the caller's modifier, and the leading icon always gets the
    // same content description.
    TextField(
        value = value,
        onValueChange = { onValueChange(it) },
        modifier = modifier.fillMaxWidth(),
        label = { Text(label) },
        leadingIcon = { Icon(leadingIcon, contentDescription = "leadingIcon") },
        trailingIcon = trailingIcon,
        visualTransformation = visualTransformation,
        keyboardOptions = keyboardOptions,
        maxLines = 1,
        colors = TextFieldDefaults.colors(
            focusedContainerColor = Color.Unspecified,
            unfocusedContainerColor = Color.Unspecified,
            focusedIndicatorColor = Color(0xff2395f3),
            focusedLabelColor = Color(0xff2395f3),
            focusedLeadingIconColor = Color(0xff2395f3),
            focusedTrailingIconColor = Color(0xff2395f3),
            cursorColor = Color(0xff2395f3)
        )
    )
}
