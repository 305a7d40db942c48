/*
 * Shows a titled, scrollable selection list and reports the picked entry's display name and second
 * value to the caller. Each element's runtime type decides which two strings reach onItemSelect: a
 * district, a laboratory or a jurisdiction. An element of any other type draws no row, but its
 * spacer is still added. Every visible row is drawn by SingleItemInBottomSheet.
 */
package com.talnovio.swqd.screens.login.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talnovio.swqd.networking.response.getDistrictResponse
import com.talnovio.swqd.networking.response.getLabResponse
import com.talnovio.swqd.utils.Jurisdiction

@Composable
fun <T> LoginBottomSheet(
    title: String,
    list: List<T>,
    onCloseIconClick: () -> Unit,
    onItemSelect: (String, String) -> Unit
) {
    Column(modifier = Modifier
        .fillMaxWidth()
        .padding(10.dp)) {
        Text(text = title, color = Color.Black, fontSize = 30.sp, fontWeight = FontWeight.SemiBold)
        Spacer(modifier = Modifier.height(20.dp))

// Bottom Sheet Design
        LazyColumn(modifier = Modifier.fillMaxWidth()) {
            // The index is kept only to choose the spacer height below each row.
            itemsIndexed(list) { index, item ->
                when (item) {
                    is getDistrictResponse.Data.District -> {
                        SingleItemInBottomSheet(
                            modifier = Modifier.clickable {
                                // The district passes its name and district_Code, both turned into
                                // text with toString.
                                onItemSelect(
                                    item.districtName.toString(),
                                    item.district_Code.toString()
                                )
                            },
                            name = item.districtName.toString()
                        )
                    }

                    is getLabResponse.Data.Laboratory -> {
                        SingleItemInBottomSheet(
                            modifier = Modifier.clickable {
                                // If _id is null, the safe call yields null and toString turns it
                                // into the text "null" rather than failing.
                                onItemSelect(
                                    item.lab_name.toString(),
                                    item._id?.labCode.toString()
                                )
                            },
                            name = item.lab_name.toString()
                        )
                    }

                    is Jurisdiction -> {
                        SingleItemInBottomSheet(
                            modifier = Modifier.clickable {
                                // A jurisdiction passes its type as the second value, where the
                                // other two kinds pass a code.
                                onItemSelect(
                                    item.name,
                                    item.type
                                )
                            },
                            name = item.name
                        )
                    }
                }
                // With three items, indices 0 and 1 get 5 dp below them and index 2 gets 15 dp. An
                // empty list draws no rows at all.
                if (index != list.lastIndex) {
                    Spacer(modifier = Modifier.height(5.dp))
                } else {
                    Spacer(modifier = Modifier.height(15.dp))
                }
            }
        }
    }
}


@Composable
fun SingleItemInBottomSheet(
    modifier: Modifier = Modifier,
    name: String
) {
    // The caller's modifier comes first, so a clickable it carries also covers the padding added
    // here.
    Column(modifier = modifier
        .fillMaxWidth()
        .padding(5.dp)) {
        Text(text = name, fontSize = 20.sp)
        Spacer(modifier = Modifier.height(2.dp))
        // Each row ends with a full-width divider, including the last row.
        Divider(
            Modifier.fillMaxWidth(),
            thickness = 2.dp
        )
    }
}
