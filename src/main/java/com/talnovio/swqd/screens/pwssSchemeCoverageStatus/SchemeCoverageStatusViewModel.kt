/*
 * Loads four lists for a scheme coverage screen (districts, blocks, lab jurisdiction blocks and
 * PWSS data) from the shared Retrofit service and exposes each as Compose state, next to a stored
 * login flow and a helper for the list of recent years. Each fetch method sets the one shared
 * loading flag, starts a coroutine on the IO dispatcher, calls one endpoint and writes either the
 * returned data or an empty list. Every exit path, including a thrown exception, also clears the
 * loading flag. All four fetchers share that flag, so its value is whatever the most recent write
 * left.
 */
package com.talnovio.swqd.screens.pwssSchemeCoverageStatus

import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.talnovio.swqd.model.LoginInModel
import com.talnovio.swqd.networking.Retrofit
import com.talnovio.swqd.networking.input.BlocksInput
import com.talnovio.swqd.networking.input.LabJurisdictionInput
import com.talnovio.swqd.networking.input.PWSSDataInput
import com.talnovio.swqd.networking.response.BlocksResponse
import com.talnovio.swqd.networking.response.LaboratoryJurisdictionResponse
import com.talnovio.swqd.networking.response.getDistrictResponse
import com.talnovio.swqd.networking.response.getPWSSDataResponse
import com.talnovio.swqd.utils.DataStoreManager
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class SchemeCoverageStatusViewModel(private val application: Application) : AndroidViewModel(application) {
    /**
     * The one loading flag for all four fetchers: each sets it true before launching and sets it
     * false on every branch it can end on.
     */
    private val _isLoading = mutableStateOf(false)
    val isLoading: MutableState<Boolean>
        get() = _isLoading

    /**
     * Builds a new DataStoreManager from the application on every access instead of keeping one.
     */
    private val dataStoreManager: DataStoreManager
        get() = DataStoreManager(application)

    /**
     * Returns the login flow from a fresh manager; nothing is read until a caller collects it.
     */
    fun getFromDataStore(): Flow<LoginInModel> {
        return dataStoreManager.getFromDataStore()
    }

    private val _districtList = mutableStateOf<List<getDistrictResponse.Data.District>>(emptyList())
    val districtList: MutableState<List<getDistrictResponse.Data.District>>
        get() = _districtList

    fun getDistrictList() {
        // Set before the coroutine starts, so the flag is already true when this method returns.
        _isLoading.value = true
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = Retrofit.retrofitInstance.getAllDistrict()

                // The null check on body() here is what makes the later body()!! calls in this
                // branch safe from a missing body.
                if (response.isSuccessful && response.body() != null) {
                    response.body()!!.data.let {
                        // Missing data or a non-200 code gives an empty list.
                        if (it == null || response.body()!!.resCode != 200){
                            _districtList.value = emptyList()
                            _isLoading.value = false
                        } else {
                            // Takes the nested districts field of data, not data itself.
                            _districtList.value = it.districts
                            _isLoading.value = false
                        }
                    }
                } else {
                    // Both branches give the same result; the error body is only tested for null
                    // and never read.
                    if (response.errorBody() != null) {
                        _districtList.value = emptyList()
                        _isLoading.value = false
                    } else {
                        _districtList.value = emptyList()
                        _isLoading.value = false
                    }
                }

            } catch (e: Exception) {
                // Network failures and any exception thrown while reading the response end here,
                // with an empty list and loading cleared.
                _districtList.value = emptyList()
                _isLoading.value = false
            }
        }
    }

    private val _blockList = mutableStateOf<List<BlocksResponse.Data>>(emptyList())
    val blockList: MutableState<List<BlocksResponse.Data>>
        get() = _blockList

    /**
     * Sends districtCode wrapped in BlocksInput; on success, data itself is the block list.
     */
    fun getBlocks(districtCode: String) {
        _isLoading.value = true

        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = Retrofit.retrofitInstance.getBlocks(BlocksInput(districtCode))

                if (response.isSuccessful && response.body() != null) {
                    response.body()!!.data.let {
                        // Missing data or a non-200 code gives an empty list.
                        if (it == null || response.body()!!.resCode != 200){
                            _blockList.value = emptyList()
                            _isLoading.value = false
                        } else {
                            _blockList.value = it
                            _isLoading.value = false
                        }
                    }
                } else {
                    if (response.errorBody() != null) {
                        _blockList.value = emptyList()
                        _isLoading.value = false
                    } else {
                        _blockList.value = emptyList()
                        _isLoading.value = false
                    }
                }

            } catch (e: Exception) {
                _blockList.value = emptyList()
                _isLoading.value = false
            }
        }
    }

    private val _labJurisdictionBlockList = mutableStateOf<List<LaboratoryJurisdictionResponse.Data.Block>>(emptyList())
    val labJurisdictionBlockList: MutableState<List<LaboratoryJurisdictionResponse.Data.Block>>
        get() = _labJurisdictionBlockList

    /**
     * Sends labCode wrapped in LabJurisdictionInput and fills labJurisdictionBlockList with the
     * blocks from the response data.
     */
    fun getLabJurisdictionLabList(labCode: String) {
        _isLoading.value = true

        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = Retrofit.retrofitInstance.getLabJurisdiction(LabJurisdictionInput(labCode))

                if (response.isSuccessful && response.body() != null) {
                    response.body()!!.data.let {
                        // No resCode check is made here. If data or its block field is null, the
                        // !! throws a NullPointerException, which the catch below turns into an
                        // empty list. filterNotNull drops null entries from the list, so the list
                        // it builds never holds nulls.
                        _labJurisdictionBlockList.value = it?.block!!.filterNotNull()
                        _isLoading.value = false
                    }
                } else {
                    if (response.errorBody() != null) {
                        _labJurisdictionBlockList.value = emptyList()
                        _isLoading.value = false
                    } else {
                        _labJurisdictionBlockList.value = emptyList()
                        _isLoading.value = false
                    }
                }

            } catch (e: Exception) {
                _labJurisdictionBlockList.value = emptyList()
                _isLoading.value = false
            }
        }
    }

    private val _dataList = mutableStateOf<List<getPWSSDataResponse.Data>>(emptyList())
    val dataList: MutableState<List<getPWSSDataResponse.Data>>
        get() = _dataList

    fun getPWSSData(year: String, month: String) {

        _isLoading.value = true

        viewModelScope.launch(Dispatchers.IO) {

            try {
                // year and month are parsed inside the try, so a non-numeric value such as "Jan"
                // throws NumberFormatException and ends in the catch with an empty list.
                val response = Retrofit.retrofitInstance.getPWSSData(
                    PWSSDataInput(
                        year = year.toInt(),
                        month = month.toInt()
                    )
                )

                if (response.isSuccessful && response.body() != null) {
                    response.body()!!.data.let {
                        // Missing data or a non-200 code gives an empty list.
                        if (it == null || response.body()!!.resCode != 200){
                            _dataList.value = emptyList()
                            _isLoading.value = false
                        } else {
                            // data is assigned as it is, with no filtering of entries.
                            _dataList.value = it
                            _isLoading.value = false
                        }
                    }
                } else {
                    if (response.errorBody() != null) {
                        _dataList.value = emptyList()
                        _isLoading.value = false
                    } else {
                        _dataList.value = emptyList()
                        _isLoading.value = false
                    }
                }
            } catch (e: Exception) {
                _dataList.value = emptyList()
                _isLoading.value = false
            }
        }
    }

    /**
     * Counts back from the current calendar year. With count 3 and a current year of Y, it returns
     * Y, Y-1 and Y-2 as strings, newest first. A count of 0 or less gives an empty list, because
     * that range holds no values.
     */
    fun getPastYears(count: Int = 10): List<String> {
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        return (0 until count).map { (currentYear - it).toString() }
    }

}
