/*
 * Draws a full-width header row with a tappable logo on the left, a centred three-line title and a
 * second logo on the right. SpaceBetween pushes the two 70 dp icons to the padded edges, and only
 * the left icon forwards taps to onIconClick.
 */
package com.talnovio.swqd.screens.components

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talnovio.swqd.R

@Composable
fun TopAppBar(
    onIconClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(15.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            modifier = Modifier
                .size(70.dp)
                .pointerInput(true) {
                    // This lambda is the onTap handler, so it fires once a press lifts without
                    // being cancelled; long presses and double taps are ignored.
                    detectTapGestures {
                        onIconClick()
                    }
                },
            painter = painterResource(id = R.drawable.biswa),
            contentDescription = "biswaBanglaIcon",
            tint = Color.Unspecified
        )
        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The colour literals are ARGB with alpha FF, so they are fully opaque.
            Text(
                text = "PHED,WB",
                color = Color(0xFF0300FF),
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold
            )
            Text(
                text = "Drinking Water",
                color = Color(0xFF037F01),
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold
            )
            Text(
                text = "Information System",
                color = Color(0xFF037F01),
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold
            )
        }
        // This icon has no pointer input, so taps on it do nothing.
        Icon(
            modifier = Modifier
                .size(70.dp),
            painter = painterResource(id = R.drawable.jal_jibon),
            contentDescription = "jalJibonIcon",
            tint = Color.Unspecified
        )
    }
}
