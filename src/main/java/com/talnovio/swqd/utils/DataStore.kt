package com.talnovio.swqd.utils

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

private val Context.loginDataStore: DataStore<Preferences> by preferencesDataStore(name = "login")

/**
 * The one preferences store of the app, where DataStoreManager keeps the signed-in user.
 */
fun Context.getDataStore(): DataStore<Preferences> = loginDataStore
