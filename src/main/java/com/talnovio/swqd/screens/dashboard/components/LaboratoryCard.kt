/*
 * Shows a full-width blue card with the user's location in white text. It has one or two lines,
 * depending on whether a laboratory name is given.
 */
package com.talnovio.swqd.screens.dashboard.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The user's place on the dashboard: the laboratory name, when there is one, above the district
 * or state name.
 */
@Composable
fun LaboratoryCard(labName: String, districtName: String) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(10.dp),
        shape = RoundedCornerShape(10.dp),
        colors = CardDefaults.cardColors(containerColor = Color(0xFF0A6EBD))
    ) {
        Column(modifier = Modifier.padding(15.dp)) {
            // An empty labName drops the first line entirely. Users without a laboratory then see
            // only the district or state line, with no blank gap above it.
            if (labName.isNotEmpty()) {
                Text(text = labName, color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
            }
            // This line is drawn even when districtName is empty.
            Text(text = districtName, color = Color.White, fontSize = 16.sp)
        }
    }
}
