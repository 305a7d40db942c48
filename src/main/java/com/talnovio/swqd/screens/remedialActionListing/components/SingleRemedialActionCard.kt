/*
 * Draws one remedial action as a white, rounded card in a single row: a 60dp image loaded from
 * sourceImage, a middle column with the source name, village and panchayat, and a gray edit icon
 * at the end. The card holds no state of its own. Its only interaction is a tap on the icon, which
 * calls the caller's onEditClick.
 */
package com.talnovio.swqd.screens.remedialActionListing.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.talnovio.swqd.R

@Composable
fun SingleRemedialActionCard(sourceName: String,
                             villageName: String,
                             panName: String,
                             sourceImage: String,
                             onEditClick: () -> Unit
) {
    // The background is applied before the padding, so the white rounded fill covers the full card
    // and the 10dp padding only insets the content inside it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White,  RoundedCornerShape(10.dp))
            .padding(10.dp)
    ) {


        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically

        ){
            //--------------------------------------------------------------------------------------
            // Source image
            //--------------------------------------------------------------------------------------
         val context = LocalContext.current
                // Coil shows the no_image drawable while the request loads and again if it fails,
                // so the 60dp slot is never blank. Crossfade fades the loaded image in over the
                // placeholder.
                AsyncImage(
                    model = ImageRequest.Builder(context)
                        .data(sourceImage)
                        .error(R.drawable.no_image)
                        .placeholder(R.drawable.no_image)
                        .crossfade(true)
                        .build(),
                    contentDescription = "sourceImage",
                    modifier = Modifier
                        .size(60.dp)
                )


            // The details column after this gap is the only weighted child in the row. It takes
            // all the width left after the 60dp image, this 10dp gap and the icon, which pins the
            // icon to the right edge. Its .4f value would only matter next to other weights.
            Spacer(Modifier.width(10.dp))
            //--------------------------------------------------------------------------------------
            // Source, village, panchayat details
            //--------------------------------------------------------------------------------------
            Column(
                modifier = Modifier.weight(.4f),
                verticalArrangement = Arrangement.Center
            ) {
                // Setting both minLines and maxLines to 2 fixes the name at two lines, so every
                // card keeps the same height for short names and cuts off longer names after the
                // second line.
                Text(
                    text = sourceName,
                    color = Color.Black,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 2,
                    minLines = 2
                )
                Text(text = "Village: $villageName")
                // Unlike the name, these two lines set no line limit, so a long village or
                // panchayat name wraps and makes that card taller than the others.
                Text(text = "Panchayat: $panName")
            }
            //--------------------------------------------------------------------------------------
            // Edit button
            //--------------------------------------------------------------------------------------
            Icon(
                imageVector = Icons.Default.Edit,
                contentDescription = "editAction",
                modifier = Modifier.clickable { onEditClick() },
                tint = Color.Gray
            )
        }
    }
}
