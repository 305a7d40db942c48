/*
 * Holds the dashboard's Compose state: a loading flag, plus district and laboratory lists filled
 * from network calls. getDistrictList and getLabList each set the flag, launch a coroutine on the
 * IO dispatcher, and on every outcome replace their list and clear the flag. Both calls share the
 * one isLoading state, so whichever finishes first clears it. Reading and clearing the stored
 * login data goes straight to a DataStoreManager.
 */
package com.talnovio.swqd.screens.dashboard

import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.talnovio.swqd.model.LoginInModel
import com.talnovio.swqd.networking.Retrofit
import com.talnovio.swqd.networking.input.LabCode
import com.talnovio.swqd.networking.response.getDistrictResponse
import com.talnovio.swqd.networking.response.getLabDetailsResponse
import com.talnovio.swqd.utils.DataStoreManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow

class DashBoardViewModel (private val application: Application) : AndroidViewModel(application) {
    private val _isLoading = mutableStateOf(false)
    val isLoading = _isLoading

    /**
     * Declared as a getter, so each access builds a new DataStoreManager for the application.
     */
    private val dataStoreManager get() = DataStoreManager(application)

    /**
     * Starts empty and is only ever replaced whole, never appended to.
     */
    private val _districtList = mutableStateOf<List<getDistrictResponse.Data.District>>(emptyList())
    val districtList = _districtList

    private val _labList = mutableStateOf<List<getLabDetailsResponse.Laboratory>>(emptyList())
    val labList = _labList

    /**
     * The flow emits the stored login model, or null when none is stored.
     */
    fun getFromDataStore(): Flow<LoginInModel?> {
        return dataStoreManager.getFromDataStore()
    }

    suspend fun clearDataStore() {
        dataStoreManager.clearDataStore()
    }

    fun getDistrictList() {
        _isLoading.value = true
        // The state writes below happen on an IO thread, not the main thread.
        viewModelScope.launch(Dispatchers.IO){
            try {
                val response = Retrofit.retrofitInstance.getAllDistrict()
                // Only a successful response with a body reaches the data and code checks. Error
                // bodies, empty bodies and thrown exceptions all leave an empty list.
                if (response.isSuccessful && response.body()!=null){
                    val data = response.body()!!.data
                    val resCode = response.body()!!.resCode
                    // Missing data or a non-200 code gives an empty list.
                    if (data == null || (resCode == null || resCode != 200)){
                        _districtList.value = emptyList()
                        _isLoading.value = false
                    } else {
                        // For example, data with resCode 200 keeps data.districts, while the same
                        // data with resCode 500 takes the empty branch above.
                        _districtList.value = data.districts
                        _isLoading.value = false
                        return@launch
                    }
                }else if(response.errorBody()!=null) {
                    _districtList.value = emptyList()
                    _isLoading.value = false
                    return@launch
                }else {
                    _districtList.value = emptyList()
                    _isLoading.value = false
                }
            }catch (e:Exception){
                _districtList.value = emptyList()
                _isLoading.value = false
            }
        }
    }

    fun getLabList(labCode:String) {
        _isLoading.value = true
        viewModelScope.launch(Dispatchers.IO){
            try {
                // The lab code is wrapped in a LabCode request body.
                val response = Retrofit.retrofitInstance.getLabDetails(LabCode(lab_code = labCode))
                if (response.isSuccessful && response.body()!=null){
                    val data = response.body()!!.data
                    val resCode = response.body()!!.resCode
                    // Missing data or a non-200 code gives an empty list.
                    if (data == null || (resCode == null || resCode != 200)){
                        _labList.value = emptyList()
                        _isLoading.value = false
                    } else {
                        // A null laboratory field inside otherwise valid data also gives an empty
                        // list.
                        _labList.value = data.laboratory ?: emptyList()
                        _isLoading.value = false
                        return@launch
                    }
                }else if(response.errorBody()!=null) {
                    _labList.value = emptyList()
                    _isLoading.value = false
                    return@launch
                }else {
                    _labList.value = emptyList()
                    _isLoading.value = false
                }
            }catch (e:Exception){
                // Any exception from the call or from parsing ends here, with no retry.
                _labList.value = emptyList()
                _isLoading.value = false
            }
        }
    }

}
