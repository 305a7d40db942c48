/*
 * Exposes the stored login state to the splash screen as a Flow read through DataStoreManager.
 */
package com.talnovio.swqd.screens.splashScreen

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.talnovio.swqd.model.LoginInModel
import com.talnovio.swqd.utils.DataStoreManager
import kotlinx.coroutines.flow.Flow

class SplashScreenViewModel(private val application: Application) : AndroidViewModel(application){
    /**
     * This custom getter builds a new DataStoreManager on every access instead of holding one.
     */
    private val dataStoreManager: DataStoreManager
        get() = DataStoreManager(application)

    /**
     * This is also a getter, so each read calls getFromDataStore() again.
     */
    val fromDataStore: Flow<LoginInModel> get() = dataStoreManager.getFromDataStore()
}
