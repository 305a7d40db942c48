/*
 * Saves a full login through DataStoreManager on Robolectric and reads it back. It then clears the
 * store and reads again.
 */
package com.talnovio.swqd

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.talnovio.swqd.model.LoginInModel
import com.talnovio.swqd.utils.DataStoreManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DataStoreManagerTest {
    @Test
    fun savesReadsBackEveryFieldButThePasswordAndClears() = runBlocking {
        val store = DataStoreManager(ApplicationProvider.getApplicationContext<Application>())
        val login = LoginInModel(true, "id", "token", "101", "mail", "1", "name", "pw", "1", "fin", "JE", "details", "L1011")
        store.saveToDataStore(login)
        // Every field comes back as saved except the password, which reads as an empty string.
        assertEquals(login.copy(password_text = ""), store.getFromDataStore().first())
        store.clearDataStore()
        // After clearing, the read equals a LoginInModel built with all its defaults.
        assertEquals(LoginInModel(), store.getFromDataStore().first())
    }
}
