/*
 * Renders a titled, card-styled dropdown whose menu opens under a bordered anchor box and takes
 * that box's width. Open or closed state is kept locally: tapping the anchor toggles it, and
 * dismissing the menu or picking an entry closes it. The anchor's pixel size is recorded on each
 * layout pass and converted to dp when the menu is drawn. Picking an entry reports its label and,
 * when the generic list has an element at the same index, that element as well.
 */
package com.talnovio.swqd.screens.components

import androidx.compose.foundation.border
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

/**
 * Labels come from dropDownList and generic values from genericDropDownList, and the two are
 * paired purely by index, so their order has to line up for the generic callback to receive the
 * matching value.
 */
@Composable
fun <T> GenericCustomDropDown(
    title: String,
    titleColor: Color = Color.Black,

    dropDownSelectedText: String,

    dropDownList: List<String> = emptyList(),

    dropDownListWithActiveStatus: List<Pair<String, Boolean>> = emptyList(),

    genericDropDownList: List<T> = emptyList(),

    onGenericDropDownSelected: (T) -> Unit,
    onDropDownSelected: (String) -> Unit,
) {

    // remember keeps this across recompositions but not across configuration changes, so the menu
    // always starts closed.
    var isDropDownExpanded: Boolean by remember {
        mutableStateOf(false)
    }

    // Measured size of the anchor box, used to give the menu the same width
    var boxSize: Size by remember {
        mutableStateOf(Size.Zero)
    }

    // The title column and the card below are emitted as separate children of the caller's layout,
    // so how they stack depends on that parent.
    Column(
        modifier = Modifier
            .fillMaxWidth()
    ) {
        Text(
            text = title,
            fontWeight = FontWeight.SemiBold,
            color = titleColor
        )
        Spacer(modifier = Modifier.height(3.dp))
    }

    Card(
        shape = RectangleShape,
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 5.dp)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
        ) {
            // The menu is declared inside this box, so the box is both the tap target and the
            // anchor the menu is placed against.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        // With an empty dropDownList the value is reassigned unchanged, so the
                        // menu can only open when there are entries to show.
                        isDropDownExpanded =
                            if (dropDownList.isNotEmpty()) !isDropDownExpanded
                            else isDropDownExpanded
                    }
                    .border(1.dp, Color.Gray)
                    .onGloballyPositioned { layoutCoordinates ->
                        boxSize = layoutCoordinates.size.toSize()
                    }
            ) {
                Text(
                    text = dropDownSelectedText,
                    modifier = Modifier.padding(
                        start = 10.dp,// optional
                        end = 0.dp,// optional
                        top = 10.dp,// optional
                        bottom = 10.dp// optional
                    )
                )
                // Aligned to the box's right edge over the label; Color.Unspecified draws the
                // drawable in its own colours rather than tinting it.
                Icon(
                    painter = painterResource(id = R.drawable.baseline_keyboard_arrow_down_24),
                    contentDescription = "downArrow",
                    modifier = Modifier.align(Alignment.CenterEnd),
                    tint = Color.Unspecified
                )
                val localDensity = LocalDensity.current
                DropdownMenu(
                    expanded = isDropDownExpanded,
                    onDismissRequest = { isDropDownExpanded = false },
                    modifier = Modifier.width(
                        with(localDensity) {
                            // Size.Zero gives a 0 dp width until the first layout pass; after
                            // that, for example, a 1080 px wide box at density 3.0 becomes a 360
                            // dp menu.
                            boxSize.width.toDp()
                        },
                    )
                ) {

                    // Matches the click rule, so an empty list yields an empty menu body.
                    if (dropDownList.isNotEmpty()) {
                        dropDownList.forEachIndexed { index, item ->
                            DropdownMenuItem(
                                text = {
                                    Text(
                                        text = dropDownList[index].toString(),
                                        color = Color.Black
                                    )
                                },
                                onClick = {
                                    isDropDownExpanded = false
                                    onDropDownSelected(dropDownList[index].toString())
                                    if (index < genericDropDownList.size) {
                                        // The bounds check allows a shorter generic list: with
                                        // three labels and two generic items, picking index 2
                                        // calls only onDropDownSelected. The menu is closed before
                                        // either callback runs.
                                        onGenericDropDownSelected(genericDropDownList[index])
                                    }
                                },
                                colors = MenuDefaults.itemColors(textColor = Color.Black),
                                contentPadding = PaddingValues(
                                    start = 5.dp,
                                    end = 5.dp,
                                    top = 5.dp,
                                    bottom = 5.dp
                                )
                            )
                            // A divider follows every item, including the last.
                            Divider(
                                modifier = Modifier
                                    .fillMaxWidth(),
                                color = Color.Gray
                            )
                        }
                    }

                }
            }
        }
    }
}
