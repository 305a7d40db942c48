/*
 * Holds an empty lambda that does nothing and returns Unit.
 */
package com.talnovio.swqd.screens.login.components

private val DistrictLoginDismissNoOp = { }
