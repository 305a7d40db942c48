/*
 * Holds Compose state for a treatment-unit screen: a loading flag, a district list and a
 * water-treatment summary, each filled by a request through the shared Retrofit instance. The two
 * fetch methods share the loading flag; each sets it, runs its request on the IO dispatcher in
 * viewModelScope, and on every outcome writes a result or an empty value and then clears the flag.
 * Login data is read as a Flow from DataStoreManager, and getPastYears builds year choices from
 * the device calendar.
 */
package com.talnovio.swqd.screens.treatmentUnit

import android.app.Application

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import com.talnovio.swqd.model.LoginInModel
import com.talnovio.swqd.networking.Retrofit
import com.talnovio.swqd.networking.input.TreatmentUnitCountInput
import com.talnovio.swqd.networking.response.WaterTreatmentResponse
import com.talnovio.swqd.networking.response.getDistrictResponse
import com.talnovio.swqd.utils.DataStoreManager

import java.util.Calendar

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class TreatmentUnitViewModel(
    private val application: Application
) : AndroidViewModel(application) {

    private val _isLoading = mutableStateOf<Boolean>(false)
    /**
     * Exposed as MutableState, not read-only State, so callers can also write the flag.
     */
    val isLoading: MutableState<Boolean> get() = _isLoading

    /**
     * The getter builds a new DataStoreManager on every access rather than keeping one.
     */
    private val dataStoreManager: DataStoreManager get() = DataStoreManager(application)
    /**
     * Each read calls getFromDataStore again, so collectors should hold on to the Flow they get.
     */
    val fromDataStore: Flow<LoginInModel> get() = dataStoreManager.getFromDataStore()

    private val _districtList = mutableStateOf<List<getDistrictResponse.Data.District>>(emptyList())
    val districtList: MutableState<List<getDistrictResponse.Data.District>> get() = _districtList

    private val _waterTreatmentData = mutableStateOf<WaterTreatmentResponse?>(null)
    val waterTreatmentData: MutableState<WaterTreatmentResponse?> get() = _waterTreatmentData


    /**
     * Sets loading to true on the calling thread, then does the request and all state writes on an
     * IO thread; each of the four outcomes clears loading.
     */
    fun getDistrictList() {
        _isLoading.value = true
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = Retrofit.retrofitInstance.getAllDistrict()

                if (response.isSuccessful && response.body() != null) {
                    val data = response.body()!!.data
                    val resCode = response.body()!!.resCode

                    // Missing data or a non-200 code clears the list; only a 200 with data shows
                    // data.districts.
                    if (data == null || (resCode == null || resCode != 200)) {
                        _districtList.value = emptyList()
                        _isLoading.value = false
                    } else {
                        _districtList.value = data.districts
                        _isLoading.value = false
                    }

                } else if (response.errorBody() != null) {
                    // An HTTP error and a failed call with no error body are both shown as an
                    // empty list.
                    _districtList.value = emptyList()
                    _isLoading.value = false
                } else {
                    _districtList.value = emptyList()
                    _isLoading.value = false
                }
            } catch (e: Exception) {
                // Network or parsing exceptions are swallowed, and the screen sees an empty list.
                _districtList.value = emptyList()
                _isLoading.value = false
            }
        }

    }

    /**
     * Counts back from the current calendar year, newest first: with count 3 and year Y, this
     * returns "Y", "Y-1", "Y-2". A count of zero or less gives an empty list.
     */
    fun getPastYears(count: Int = 10): List<String> {
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        return (0 until count).map { (currentYear - it).toString() }
    }


    /**
     * The three strings are passed unchanged into TreatmentUnitCountInput, with districtCode sent
     * as dist_code.
     */
    fun getWaterTreatmentCount(
        districtCode: String,
        year: String,
        month: String
    ) {
        _isLoading.value = true

        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = Retrofit.retrofitInstance.getWaterTreatmentSummary(
                    TreatmentUnitCountInput(
                        dist_code = districtCode,
                        year = year,
                        month = month
                    )
                )

                // Inside this branch the body is known to be non-null, so one of the two inner
                // branches always runs and clears loading.
                if (response.isSuccessful && response.body() != null) {
                    val responseBody = response.body()
                    val resCode = response.body()!!.resCode

                    // A non-200 code nulls the data; only a body with code 200 is published.
                    if (responseBody != null && (resCode == null || resCode != 200)) {
                        _isLoading.value = false
                        _waterTreatmentData.value = null
                    } else if (responseBody != null) {
                        _isLoading.value = false
                        _waterTreatmentData.value = responseBody
                    }

                } else if (response.errorBody() != null) {
                    _waterTreatmentData.value = null
                    _isLoading.value = false
                } else {
                    _waterTreatmentData.value = null
                    _isLoading.value = false
                }
            } catch (e: Exception) {
                // Any exception leaves the summary null, the same as a failed response.
                _waterTreatmentData.value = null
                _isLoading.value = false
            }
        }
    }
}
