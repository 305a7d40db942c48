/*
 * Renders a titled selection card whose tap opens a menu of string labels, and reports a chosen
 * label along with the item at the same index in a parallel typed list. Two remembered values
 * drive it: an expanded flag and the measured pixel size of the clickable box, which sets the menu
 * width. The shown text comes only from the caller, so the caller must keep the labels and typed
 * items aligned by index and pass new text after a selection callback.
 */
package com.talnovio.swqd.components

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MenuDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.toSize
import com.talnovio.swqd.R
import kotlin.collections.emptyList

/**
 * The title Column and the Card are emitted as siblings in the caller's layout, so their
 * arrangement depends on the parent, and the modifier reaches only the Card.
 */
@Composable
fun <T> GenericCustomDropDown(
    modifier: Modifier = Modifier,
    title: String,
    titleColor: Color = Color.Black,
    dropDownSelectedText: String,
    dropDownList: List<String> = emptyList(),
    genericDropDownList: List<T> = emptyList(),
    onGenericDropDownSelected: (T) -> Unit,
    onDropDownSelected: (String) -> Unit
) {
    // Only three paths change this flag: a box tap, a dismiss request, and an item click.
    var isDropDownExpanded: Boolean by remember {
        mutableStateOf(false)
    }
    // Holds pixels, not dp, and stays Size.Zero until the box is first laid out.
    var boxSize by remember {
        mutableStateOf(Size.Zero)
    }
    Column(modifier = Modifier.fillMaxWidth()) {
        Text(
            text = title,
            color = titleColor,
            fontWeight = FontWeight.SemiBold
        )
        Spacer(modifier = Modifier.height(3.dp))
    }
    Card(
        modifier = modifier,
        shape = RectangleShape,
        colors = CardDefaults.cardColors(
            containerColor = Color.White,
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 5.dp)
    ) {
        // The box both toggles the menu and measures itself on each layout, so the menu width
        // follows any resize.
        Box(
            modifier = Modifier
                .clickable {
                    // With no labels a tap does nothing, so an empty menu never opens; the typed
                    // list is not checked here.
                    if (dropDownList.isNotEmpty()) {
                        isDropDownExpanded = !isDropDownExpanded
                    }
                }
                .border(width = 1.dp, color = Color.Gray)
                .onGloballyPositioned { coordinates ->
                    boxSize = coordinates.size.toSize()
                }
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(10.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // The selected text is not updated internally, so a caller that ignores the
                // callbacks keeps showing the old text.
                Text(
                    text = dropDownSelectedText
                )
                Icon(
                    painter = painterResource(id = R.drawable.ic_dropdown),
                    contentDescription = "downArrow",
                    tint = Color.Unspecified,
                )
            }
            // Converts the measured width from pixels to dp; for example, 720 px at a density of
            // 2.0 gives a 360.dp menu.
            val density = LocalDensity.current
            // The menu is as wide as the measured box above it
            DropdownMenu(
                expanded = isDropDownExpanded,
                onDismissRequest = { isDropDownExpanded = false },
                modifier = Modifier.width(with(density) { boxSize.width.toDp() })
            ) {
                // Labels are read by index rather than from the element so that the same index
                // also selects the typed item.
                dropDownList.forEachIndexed { index, _ ->
                    DropdownMenuItem(
                        text = {
                            Text(
                                text = dropDownList[index],
                                color = Color.Black
                            )
                        },
                        onClick = {
                            isDropDownExpanded = false
                            onDropDownSelected(dropDownList[index])
                            // A label without an item at its index (a shorter or empty generic
                            // list) skips the typed callback.
                            if (index < genericDropDownList.size) {
                                // Runs after the string callback, so a caller that handles both
                                // sees the label first.
                                onGenericDropDownSelected(genericDropDownList[index])
                            }

                        },
                        contentPadding = PaddingValues(5.dp),
                        colors = MenuDefaults.itemColors(
                            textColor = Color.Black
                        )
                    )
                    // Dividers go only between items, so three labels give two dividers and one
                    // label gives none.
                    if (index != dropDownList.lastIndex) {
                        Divider(
                            modifier = Modifier.fillMaxWidth(),
                            color = Color.Gray
                        )
                    }
                }
            }
        }
    }
}
