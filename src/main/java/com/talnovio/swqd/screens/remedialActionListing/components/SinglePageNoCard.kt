/*
 * Draws one page-number tile for a paginated list: a 30 dp rounded card that turns gray when
 * selected and reports taps through a callback.
 */
package com.talnovio.swqd.screens.remedialActionListing.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Holds no state; the highlight moves only when the caller recomposes with a new isSelected after
 * onClick.
 */
@Composable
fun SinglePageNoCard(
    pageNo: String,
    isSelected: Boolean,
    onClick: () -> Unit
) {
    Card(
        modifier = Modifier
            .size(30.dp)
            .clickable {
                // Because clickable follows size, the whole 30 dp square is the tap target.
                onClick.invoke()
            },
        shape = RoundedCornerShape(5.dp),
        colors = CardDefaults.cardColors(
            containerColor = if (isSelected) Color.Gray else Color.White,
            contentColor = Color.Black
        )
    ) {
        // Filling the card and centering keeps the label mid-square.
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Text(text = pageNo)
        }
    }
}
