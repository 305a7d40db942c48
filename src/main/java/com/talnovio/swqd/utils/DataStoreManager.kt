/*
 * Saves a signed-in user's LoginInModel in Preferences DataStore and reads it back.
 * saveToDataStore writes every field except the password in one edit. getFromDataStore turns each
 * emission of the stored preferences into a new LoginInModel. Missing keys become false or an
 * empty string, so readers get a model even before any login is saved. clearDataStore removes
 * every key at once, which makes the next read return that all-default model.
 */
package com.talnovio.swqd.utils

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.talnovio.swqd.model.LoginInModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class DataStoreManager(private val context: Context){
    /**
     * The strings passed to the key builders are the names stored on disk. If one is renamed, data
     * saved under the old name is no longer found, and reads fall back to the default.
     */
    companion object {
        /**
         * This is the only Boolean key; every other field is stored as a string.
         */
        val loginStatus = booleanPreferencesKey("loginStatus")
        val _id = stringPreferencesKey("id")
        val api_token = stringPreferencesKey("token")
        val dist_code = stringPreferencesKey("districtCode")
        val email = stringPreferencesKey("email")
        val is_active = stringPreferencesKey("isActive")
        val name = stringPreferencesKey("name")
        /**
         * getFromDataStore still reads this key, so after any save it yields an empty string for
         * it.
         */
        val password_text = stringPreferencesKey("password")
        val rem_app_enabled = stringPreferencesKey("remAppEnabled")
        val user_finance = stringPreferencesKey("userFinance")
        val user_type = stringPreferencesKey("userType")
        val users_details = stringPreferencesKey("userDetails")
        val labCode = stringPreferencesKey("labCode")
    }

    //Save login data to DataStore
    suspend fun saveToDataStore(login : LoginInModel){
        // edit applies all of these assignments as one transaction, so a reader never sees a
        // half-written login.
        context.getDataStore().edit { preferences ->
            preferences[loginStatus] = login.loginStatus
            preferences[_id] = login._id
            preferences[api_token] = login.api_token
            preferences[dist_code] = login.dist_code
            preferences[email] = login.email
            preferences[is_active] = login.is_active
            preferences[name] = login.name
            // The password is not kept on the device; one saved by an earlier version is removed.
            preferences.remove(password_text)
            preferences[rem_app_enabled] = login.rem_app_enabled
            preferences[user_finance] = login.user_finance
            preferences[user_type] = login.user_type
            preferences[users_details] = login.users_details
            preferences[labCode] = login.labCode
        }
    }

    //Retrieve login data from DataStore
    fun getFromDataStore(): Flow<LoginInModel> = context.getDataStore().data
        .map { preferences ->
            LoginInModel(
                preferences[loginStatus] ?: false,
                preferences[_id] ?: "",
                preferences[api_token] ?: "",
                preferences[dist_code] ?: "",
                preferences[email] ?: "",
                preferences[is_active] ?: "",
                preferences[name] ?: "",
                preferences[password_text] ?: "",
                preferences[rem_app_enabled] ?: "",
                preferences[user_finance] ?: "",
                preferences[user_type] ?: "",
                preferences[users_details] ?: "",
                preferences[labCode] ?: ""
            )
        }

    //Clear all data from DataStore
    suspend fun clearDataStore() = context.getDataStore().edit { preferences ->
        preferences.clear()
    }

}
