/*
 * An empty lambda used as the picker sheet's close-icon handler.
 */
package com.talnovio.swqd.screens.login.components

internal val LoginSheetDismissNoOp = { }
