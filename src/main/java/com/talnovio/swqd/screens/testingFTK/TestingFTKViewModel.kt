/*
 * Loads district, block, panchayat, FTK, PWSS and lab-jurisdiction data from the backend through
 * the shared Retrofit instance, and publishes each result into Compose state for a screen to read.
 * Every loader follows the same path. It raises isLoading on the calling thread, launches a
 * coroutine on Dispatchers.IO in viewModelScope and makes one request. It then writes either the
 * response data or an empty value, and lowers isLoading. Each loader writes only its own state
 * field, while all of them share isLoading. Request failures and exceptions do not reach the
 * caller; they show up only as empty lists or null.
 */
package com.talnovio.swqd.screens.testingFTK

import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.talnovio.swqd.model.LoginInModel
import com.talnovio.swqd.networking.Retrofit
import com.talnovio.swqd.networking.input.BlocksInput
import com.talnovio.swqd.networking.input.FTKInput
import com.talnovio.swqd.networking.input.LabJurisdictionInput
import com.talnovio.swqd.networking.input.PWSSDataInput
import com.talnovio.swqd.networking.input.PanchayatInput
import com.talnovio.swqd.networking.response.BlocksResponse
import com.talnovio.swqd.networking.response.FTKResponse
import com.talnovio.swqd.networking.response.LaboratoryJurisdictionResponse
import com.talnovio.swqd.networking.response.PanchayatResponse
import com.talnovio.swqd.networking.response.getDistrictResponse
import com.talnovio.swqd.networking.response.getPWSSDataResponse
import com.talnovio.swqd.utils.DataStoreManager
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Extends AndroidViewModel so the Application is at hand for DataStoreManager. Coroutines launched
 * in viewModelScope are cancelled when the ViewModel is cleared.
 */
class TestingFTKViewModel(private val application: Application) : AndroidViewModel(application) {

    private val _isLoading = mutableStateOf(false)
    /**
     * All six loaders share this one flag, so whichever request finishes first sets it false, even
     * if another is still running. The public property is the same MutableState object, so a
     * caller can also write it.
     */
    val isLoading: MutableState<Boolean> = _isLoading


    // a new manager is created on every access
    private val dataStoreManager: DataStoreManager
        get() = DataStoreManager(application)
    /**
     * Each read yields a Flow from a fresh DataStoreManager and nothing is cached here, so collect
     * it wherever the stored login data is needed.
     */
    val fromDataStore: Flow<LoginInModel>
        get() = dataStoreManager.getFromDataStore()


    // define a variable for getDistrict
    private val _districtList: MutableState<List<getDistrictResponse.Data.District>> = mutableStateOf(emptyList())
    /**
     * Holds the districts from the last getDistrictList call that returned data with resCode 200.
     * Any other outcome replaces them with an empty list.
     */
    val districtList: MutableState<List<getDistrictResponse.Data.District>> = _districtList

    //define a variable for getBlocks
    private val _blockList: MutableState<List<BlocksResponse.Data>> = mutableStateOf(emptyList())
    /**
     * Each getBlocks call replaces the whole list, so blocks from an earlier district are dropped
     * when a new district is loaded or a call fails.
     */
    val blockList: MutableState<List<BlocksResponse.Data>> = _blockList

    // define a variable for getPanchyat
    private val _panchyatList: MutableState<List<PanchayatResponse.Data>> = mutableStateOf(emptyList())
    /**
     * Written by getPanchayet and cleared to empty on any failure, like the district and block
     * lists.
     */
    val panchyatList: MutableState<List<PanchayatResponse.Data>> = _panchyatList

    //define a variable for getPWSSData
    private val _dataList: MutableState<List<getPWSSDataResponse.Data>> = mutableStateOf(emptyList())
    /**
     * Written by getPWSSData with the response data as it comes.
     */
    val dataList: MutableState<List<getPWSSDataResponse.Data>> = _dataList

    //define a variable for getFTKData
    private val _ftkData: MutableState<FTKResponse.Data?> = mutableStateOf(null)
    /**
     * Null both before any getFTK call and after a failed one, so a null here cannot tell those
     * two cases apart.
     */
    val ftkData: MutableState<FTKResponse.Data?> = _ftkData

    //define a variable for LabJurisdiction
    private val _labJurisdictionBlockList: MutableState<List<LaboratoryJurisdictionResponse.Data.Block>> = mutableStateOf(
        emptyList()
    )
    /**
     * Filled by getLabJurisdictionLabList with null entries removed. Unlike the other lists, its
     * success branch does not look at resCode.
     */
    val labJurisdictionBlockList: MutableState<List<LaboratoryJurisdictionResponse.Data.Block>> =
        _labJurisdictionBlockList


    // function to get district list
    fun getDistrictList() {
        // Set on the caller's thread before the coroutine starts, so the UI sees loading at once;
        // every exit path in the coroutine below resets it.
        _isLoading.value = true
        // Launching returns at once, so callers see the outcome only through districtList and
        // isLoading, not through a return value.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = Retrofit.retrofitInstance.getAllDistrict()
                // isSuccessful covers HTTP 2xx. The body is also checked for null here, so the two
                // !! reads below cannot throw.
                if (response.isSuccessful && response.body() != null) {
                    val data = response.body()!!.data
                    val responseCode = response.body()!!.resCode
                    // Only a body with data and resCode 200 counts as a result here; missing data
                    // or another code clears the list.
                    if (data == null || (responseCode == null || responseCode != 200)) {
                        _districtList.value = emptyList()
                        _isLoading.value = false
                    } else {
                        // Publishes data.districts rather than data itself, unlike the block and
                        // panchayat loaders, which publish data directly.
                        _districtList.value = data.districts
                        _isLoading.value = false

                        return@launch
                    }

                } else if (response.errorBody() != null) {
                    _districtList.value = emptyList()
                    _isLoading.value = false
                    return@launch
                } else {
                    _districtList.value = emptyList()
                    _isLoading.value = false
                    return@launch
                }
            } catch (e: Exception) {
                _districtList.value = emptyList()
                _isLoading.value = false

            }

        }
    }

    // function for blocks
    fun getBlocks(districtCode: String) {
        _isLoading.value = true
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // The district code is the only request input.
                val response = Retrofit.retrofitInstance.getBlocks(BlocksInput(districtCode))
                if (response.isSuccessful && response.body() != null) {
                    val data = response.body()!!.data
                    val responseCode = response.body()!!.resCode

                    // Same handling as the district loader.
                    if (data == null || (responseCode == null || responseCode != 200)) {
                        _blockList.value = emptyList()
                        _isLoading.value = false
                    } else {
                        _blockList.value = data
                        _isLoading.value = false
                        return@launch
                    }

                } else if (response.errorBody() != null) {
                    _blockList.value = emptyList()
                    _isLoading.value = false
                    return@launch
                } else {
                    _blockList.value = emptyList()
                    _isLoading.value = false
                    return@launch
                }
            } catch (e: Exception) {
                _blockList.value = emptyList()
                _isLoading.value = false

            }

        }
    }

    // function for getting panchayat
    fun getPanchayet(districtCode: String, blockCode: String) {
        _isLoading.value = true
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // PanchayatInput takes the district code first and the block code second, matching
                // this method's parameter order.
                val response = Retrofit.retrofitInstance
                    .getAllPanchayat(PanchayatInput(districtCode, blockCode))
                if (response.isSuccessful && response.body() != null) {
                    val data = response.body()!!.data
                    val responseCode = response.body()!!.resCode
                    if (data == null || (responseCode == null || responseCode != 200)) {
                        _panchyatList.value = emptyList()
                        _isLoading.value = false
                    } else {
                        println(_panchyatList.value)
                        _panchyatList.value = data
                        _isLoading.value = false
                        return@launch
                    }

                } else if (response.errorBody() != null) {
                    _panchyatList.value = emptyList()
                    _isLoading.value = false
                    return@launch
                } else {
                    _panchyatList.value = emptyList()
                    _isLoading.value = false
                    return@launch
                }
            } catch (e: Exception) {
                _panchyatList.value = emptyList()
                _isLoading.value = false

            }

        }
    }

    //function for getting FTK data
    fun getFTK(districtCode: String, blockCode: String, year: String, month: String) {
        _isLoading.value = true
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // FTKInput receives all four strings as passed, in district, block, year, month
                // order. No parsing or checking happens here, unlike in getPWSSData.
                val response = Retrofit.retrofitInstance
                    .getFTKData(FTKInput(districtCode, blockCode, year, month))
                if (response.isSuccessful && response.body() != null) {
                    val data = response.body()!!.data
                    val responseCode = response.body()!!.resCode
                    // Missing data or a non-200 resCode clears the FTK data.
                    if (data == null || (responseCode == null || responseCode != 200)) {
                        _ftkData.value = null
                        _isLoading.value = false
                    } else {
                        _ftkData.value = data
                        _isLoading.value = false
                        return@launch
                    }

                } else if (response.errorBody() != null) {
                    _ftkData.value = null
                    _isLoading.value = false
                    return@launch
                } else {
                    _ftkData.value = null
                    _isLoading.value = false
                    return@launch
                }
            } catch (e: Exception) {
                println(e.localizedMessage)
                _ftkData.value = null
                _isLoading.value = false

            }

        }
    }

    // function for getting PWSS data
    fun getPWSSData(year: String, month: String) {
        _isLoading.value = true
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Year and month are parsed to Int before the request. A non-numeric string such
                // as "abc" throws NumberFormatException, which the catch below turns into an empty
                // dataList.
                val response = Retrofit.retrofitInstance.getPWSSData(
                    PWSSDataInput(
                        Integer.parseInt(year),
                        Integer.parseInt(month)
                    )
                )
                if (response.isSuccessful && response.body() != null) {

                    val data = response.body()!!.data
                    val responseCode = response.body()!!.resCode
                    // As in the other loaders, missing data or a non-200 resCode clears the list.
                    if (data == null || (responseCode == null || responseCode != 200)) {
                        _dataList.value = emptyList()
                        _isLoading.value = false
                    } else {
                        _dataList.value = data
                        _isLoading.value = false
                        return@launch
                    }
                } else if (response.errorBody() != null) {
                    _dataList.value = emptyList()
                    _isLoading.value = false
                    return@launch
                } else {
                    _dataList.value = emptyList()
                    _isLoading.value = false
                    return@launch
                }
            } catch (e: Exception) {
                _dataList.value = emptyList()
                _isLoading.value = false
            }

        }
    }

    // function for getting blockList by LabCode
    fun getLabJurisdictionLabList(labCode: String) {
        _isLoading.value = true
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = Retrofit.retrofitInstance.getLabJurisdiction(LabJurisdictionInput(labCode))

                if (response.isSuccessful && response.body() != null) {
                    // Uses any successful body without a resCode check. If data or its block list
                    // is null, the !! throws a NullPointerException, which the catch below turns
                    // into an empty list. Otherwise null entries are filtered out, so a list like
                    // [A, null, B] becomes [A, B].
                    _labJurisdictionBlockList.value = response.body()!!.data?.block!!.filterNotNull()
                    _isLoading.value = false
                    return@launch
                } else if (response.errorBody() != null) {
                    _labJurisdictionBlockList.value = emptyList()
                    _isLoading.value = false
                    return@launch
                } else {
                    _labJurisdictionBlockList.value = emptyList()
                    _isLoading.value = false
                    return@launch
                }
            } catch (e: Exception) {
                _labJurisdictionBlockList.value = emptyList()
                _isLoading.value = false

            }
        }
    }


    /**
     * Returns count year strings counting back from the current year, newest first. With current
     * year Y and count 3 it gives [Y, Y-1, Y-2]. A count of zero or less gives an empty list,
     * because the until range is empty.
     */
    fun getPastYears(count: Int = 10): List<String> {
        // Reads the year from a default-locale Calendar on each call, so the list moves forward at
        // the year change without recreating the ViewModel.
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        return (0 until count).map { (currentYear - it).toString() }
    }

}
