/*
 * Renders a labelled, elevated card whose tappable box shows the current choice with a drop-down
 * arrow, and opens a menu of the given strings beneath it. Three remembered states drive it:
 * whether the menu is open, the text shown in the box, and the box's measured size. Tapping the
 * box toggles the menu. Picking an item closes the menu, shows that item, then passes it to the
 * caller's callback. The measured box width sets the menu's width so the two line up.
 */
package com.talnovio.swqd.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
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

/**
 * With an empty list the menu can never open, so the box keeps showing notSelectedText and
 * onDropDownSelected is never called.
 */
@Composable
fun CustomDropDown(
    title:String,
    titleColor:Color = Color.Black,
    notSelectedText:String,
    dropDownList:List<String>,
    onDropDownSelected:(String)->Unit
)
{
    // Declare local variables
    var isDropDownExpanded by remember {
        mutableStateOf(false)
    }

    // Keyed on notSelectedText: a new placeholder resets the shown text to it, while otherwise the
    // chosen item survives recomposition.
    var dropDownSelectedText by remember(notSelectedText) {
        mutableStateOf(notSelectedText)
    }

    // Box size
    var boxSize by remember {
        // Holds pixels, not dp; it stays Zero until the first layout, so the menu width is 0 dp
        // before then.
        mutableStateOf(Size.Zero)
    }

    Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top) {
        Text(text = title,
            color = titleColor,
            fontWeight = FontWeight.SemiBold
        )
        Spacer(modifier = Modifier.height(3.dp))
        Card(
            modifier = Modifier,
            shape = RectangleShape,
            colors = CardDefaults.cardColors(containerColor = Color.White),
            elevation = CardDefaults.cardElevation(5.dp)
        ) {
            Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable {
                            // If drop down list is not empty, toggle the drop down menu
                            if (dropDownList.isNotEmpty()) {
                                // Toggling means a second tap on the box closes an open menu.
                                isDropDownExpanded = !isDropDownExpanded
                            }
                        }
                        .onGloballyPositioned {
                            // Re-measured on every layout pass, so the menu follows the box if its
                            // width changes.
                            boxSize = it.size.toSize()
                        }
                ) {
                    // The Box stacks this text and the icon; the icon is pinned to the centre of
                    // the right edge.
                    Text(
                        text = dropDownSelectedText,
                        modifier = Modifier.padding(start = 10.dp, top = 10.dp, bottom = 10.dp)
                    )
                    // Drop down Icon
                    Icon(
                        painter = painterResource(R.drawable.ic_dropdown),
                        contentDescription = "downArrow",
                        modifier = Modifier.align(Alignment.CenterEnd),
                        tint = Color.Unspecified
                    )
                    // Placed inside the Box so the menu anchors to it; onDismissRequest closes it
                    // on an outside tap or back press.
                    DropdownMenu(
                        expanded = isDropDownExpanded,
                        onDismissRequest = { isDropDownExpanded = false },
                        modifier = Modifier.width(with(LocalDensity.current){
                            // Converts the pixel width to dp with the current density; for
                            // example, 720 px at density 2.0 gives 360 dp.
                            boxSize.width.toDp()
                        })
                    ) {
                        // One item per string, in list order; duplicate strings each get a row but
                        // report the same value when picked.
                        dropDownList.forEach {
                            // On click the menu closes, the box text updates, and only then does
                            // the caller hear of the choice.
                            DropdownMenuItem(text = {
                                Text(
                                    text = it,
                                    color = Color.Black
                                )
                            },
                                onClick = {
                                    isDropDownExpanded = false
                                    dropDownSelectedText = it
                                    onDropDownSelected(it)
                                },
                                colors = MenuDefaults.itemColors(
                                    textColor = Color.Black
                                ),
                                contentPadding = PaddingValues(5.dp)
                            )
                            // Drawn after every item, including the last.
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
