/*
 * Renders a titled, card-styled selector that shows a placeholder until the user picks one string
 * from a list. Tapping the box toggles a menu whose width is matched to the box's measured width.
 * Picking an item closes the menu, shows that item in the box and passes it to onDropDownSelected.
 * Menu visibility, the shown text and the measured size are local remembered state, so they
 * survive recomposition but the caller cannot set them.
 */
package com.talnovio.swqd.screens.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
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

@Composable
fun CustomDropDown(
    title: String,  titleColor :Color = Color.Black,
    notSelectedText:String,
    dropDownList: List<String>,
    onDropDownSelected : (String) -> Unit
) {
    // Menu starts closed; the box click and the menu's dismiss and item callbacks are the only
    // writers.
    var isDropDownExpanded by remember {
        mutableStateOf(false)
    }

    // Keyed on notSelectedText, so passing a different placeholder discards any earlier pick and
    // shows the new placeholder; a change to dropDownList alone does not reset it.
    var dropDownSelectedText by remember(notSelectedText) {
        mutableStateOf(notSelectedText)
    }
    // Measured size of the clickable box, used to match the menu width
    var boxSize by remember {
        // Stays Size.Zero until the first layout pass reports the box size, which happens before
        // any tap can open the menu.
        mutableStateOf(Size.Zero)
    }
    Column(modifier = Modifier.fillMaxWidth()) {
        Text(
            text = title,
            color = titleColor, fontWeight = FontWeight.SemiBold
        )
        Spacer(modifier = Modifier.height(3.dp))
        // Only the clickable box sits inside the white, elevated card; the title stays outside it.
        Card(
            shape = RectangleShape,
            colors = CardDefaults.cardColors(containerColor = Color.White),
            elevation = CardDefaults.cardElevation(defaultElevation = 5.dp)
        ) {

            Column(
                modifier = Modifier
                    .fillMaxWidth()
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable {
                            // With an empty list a tap does nothing, so an empty menu never opens;
                            // a tap while the menu is open closes it.
                            if (dropDownList.isNotEmpty()) isDropDownExpanded = !isDropDownExpanded
                        }
                        .onGloballyPositioned { coordinates ->
                            boxSize = coordinates.size.toSize()
                        }
                ) {

                    Text(
                        text = dropDownSelectedText,
                        modifier = Modifier.padding(start = 10.dp, top = 10.dp, bottom = 10.dp)
                    )
                    // Aligned to the box's end, the arrow overlaps the text row's right edge;
                    // Color.Unspecified keeps the drawable's own colors.
                    Icon(
                        painter = painterResource(id = R.drawable.baseline_keyboard_arrow_down_24),
                        contentDescription = "downArrow",
                        modifier = Modifier.align(Alignment.CenterEnd),
                        tint = Color.Unspecified
                    )

                    // Dismissing by tapping outside only closes the menu and leaves the selection
                    // unchanged. The stored width is in pixels and is converted with the current
                    // density, e.g. 720 px at density 2.0 gives a 360 dp menu.
                    DropdownMenu(expanded = isDropDownExpanded, onDismissRequest = {
                        isDropDownExpanded = false
                    }, modifier = Modifier
                        .width(with(LocalDensity.current) { boxSize.width.toDp() })) {

                        // Each item, read by index and so equal to s, closes the menu, updates the
                        // shown text and then notifies the caller, in that order.
                        dropDownList.forEachIndexed { index, s ->
                            DropdownMenuItem(
                                text = {
                                    Text(
                                        text = dropDownList[index],
                                        color = Color.Black
                                    )
                                },
                                onClick = {
                                    isDropDownExpanded = false
                                    dropDownSelectedText = dropDownList[index]
                                    onDropDownSelected(dropDownList[index])
                                },
                                colors = MenuDefaults.itemColors(
                                    textColor = Color.Black,
                                ),
                                contentPadding = PaddingValues(5.dp),
                            )
                            // A divider follows every item, the last one included.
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
}
