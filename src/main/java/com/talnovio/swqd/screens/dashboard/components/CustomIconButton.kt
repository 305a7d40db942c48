/*
 * Draws one dashboard tile: a fixed-width white card with an icon above a centred caption, which
 * passes taps on to the caller's onClick.
 */
package com.talnovio.swqd.screens.dashboard.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * A dashboard tile: the icon above its caption; a tap anywhere on the tile calls onClick.
 */
@Composable
fun CustomIconButton(icon: Int, text: String, onClick: () -> Unit) {
    // Width is set first, then the 5dp padding, then clickable. So the 110dp slot includes the gap
    // around the card, and only the area inside that gap reacts to taps.
    Card(
        modifier = Modifier
            .width(110.dp)
            .padding(5.dp)
            .clickable { onClick() },
        shape = RoundedCornerShape(10.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
    ) {
        Column(
            modifier = Modifier
                .padding(8.dp)
                .width(94.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The caption also serves as the content description, so screen readers and tests find
            // the icon by the same words as the text.
            Image(painter = painterResource(id = icon), contentDescription = text, modifier = Modifier.size(50.dp))
            Spacer(modifier = Modifier.height(5.dp))
            // Centred text lets a long caption wrap into several centred lines within the tile's
            // width.
            Text(text = text, fontSize = 12.sp, fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Center, color = Color.Black)
        }
    }
}
