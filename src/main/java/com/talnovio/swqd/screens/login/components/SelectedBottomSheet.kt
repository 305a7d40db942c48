/*
 * Defines four constants naming a bottom-sheet selection, None among them.
 */
package com.talnovio.swqd.screens.login.components

enum class SelectedBottomSheet {
    None,
    District,
    Jurisdiction,
    Lab
}
