/*
 * Backs a laboratories screen by fetching districts, blocks, lab jurisdiction blocks, lab data,
 * lab targets and top-performing labs from the Retrofit service, and publishes each result in its
 * own Compose state. Every fetch sets the shared isLoading flag to true on the calling thread,
 * then runs the request on viewModelScope with Dispatchers.IO and clears the flag on every exit
 * path, including thrown exceptions. A result is published only after it passes an HTTP success
 * check, a non-null body and non-null data, plus an in-body resCode of 200 for all calls except
 * the jurisdiction one. Any other outcome writes an empty default value.
 */
package com.talnovio.swqd.screens.laboratories

import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.talnovio.swqd.model.LoginInModel
import com.talnovio.swqd.networking.Retrofit
import com.talnovio.swqd.networking.input.BlocksInput
import com.talnovio.swqd.networking.input.LabDataInput
import com.talnovio.swqd.networking.input.LabJurisdictionInput
import com.talnovio.swqd.networking.input.LabTargetInput
import com.talnovio.swqd.networking.input.TopPerformingLabInput
import com.talnovio.swqd.networking.response.BlocksResponse
import com.talnovio.swqd.networking.response.LabDataResponse
import com.talnovio.swqd.networking.response.LabTargetResponse
import com.talnovio.swqd.networking.response.LaboratoryJurisdictionResponse
import com.talnovio.swqd.networking.response.TopPerformingLabResponse
import com.talnovio.swqd.networking.response.getDistrictResponse
import com.talnovio.swqd.utils.DataStoreManager
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Takes the Application so it can build a DataStoreManager, and keeps all remote results as
 * MutableState fields that the screen reads directly.
 */
class OurLaboratoriesViewModel(private val application: Application) : AndroidViewModel(application) {

    /**
     * One flag serves all six fetches: each sets it true when it starts and false when its own
     * request ends, so with overlapping calls the first to finish clears it while the others are
     * still running.
     */
    private val _isLoading = mutableStateOf(false)
    val isLoading: MutableState<Boolean>
        get() = _isLoading

    /**
     * The getter builds a new DataStoreManager from the application on each access rather than
     * keeping one instance.
     */
    private val dataStoreManager: DataStoreManager
        get() = DataStoreManager(application)

    /**
     * Returns the stored login model as a Flow, so nothing is read until the caller collects it.
     */
    fun getFromDataStore(): Flow<LoginInModel> {
        return dataStoreManager.getFromDataStore()
    }


    /**
     * Starts empty and returns to empty on any failure, so an empty list covers both "not loaded"
     * and "failed".
     */
    private val _districtList = mutableStateOf<List<getDistrictResponse.Data.District>>(emptyList())
    val districtList: MutableState<List<getDistrictResponse.Data.District>>
        get() = _districtList

    /**
     * Sends no input and, on full success, publishes the districts field nested inside the
     * response data rather than the data object itself.
     */
    fun getDistrictList() {
        _isLoading.value = true
        viewModelScope.launch(Dispatchers.IO) {
            try {
               val myResponse = Retrofit.retrofitInstance.getAllDistrict()

                    // isSuccessful only covers the HTTP status, so the body's own resCode is
                    // checked separately below, and a 2xx response whose body carries any other
                    // code is treated as a failure.
                    if (myResponse.isSuccessful &&  myResponse.body()!=null) {
                        val myResponseData = myResponse.body()!!.data
                        val resCode = myResponse.body()!!.resCode

                        if (myResponseData != null)
                        {
                            if (resCode != 200)
                            {
                                _districtList.value  = emptyList()
                                _isLoading.value = false
                            }
                            else
                            {
                                _districtList.value = myResponseData.districts
                                _isLoading.value = false
                            }
                        }
                        else
                        {

                            _districtList.value  = emptyList()
                            _isLoading.value = false
                        }
                    }
                    else
                    {
                        // Both branches do the same thing, so whether an error body is present
                        // does not change the outcome.
                        if (myResponse.errorBody()!=null)
                        {
                            _districtList.value  = emptyList()
                            _isLoading.value = false
                        }
                        else
                        {
                            _districtList.value  = emptyList()
                            _isLoading.value = false
                        }
                    }


            } catch (e: Exception) {
                // Any exception from the call, such as a network or parsing failure, ends here,
                // which leaves an empty list and clears the loading flag.
                _districtList.value  = emptyList()
                _isLoading.value = false
            }
        }
    }

    private val _blockList = mutableStateOf<List<BlocksResponse.Data>>(emptyList())
    val blockList: MutableState<List<BlocksResponse.Data>>
        get() = _blockList

    /**
     * Wraps districtCode in BlocksInput. Unlike districts, the response data is itself the block
     * list and is published as a whole.
     */
    fun getBlocks(districtCode: String) {
        _isLoading.value = true
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val myResponse = Retrofit.retrofitInstance.getBlocks(input = BlocksInput(district = districtCode))

                    if (myResponse.isSuccessful &&  myResponse.body()!=null) {
                        val myResponseData = myResponse.body()!!.data
                        val resCode = myResponse.body()!!.resCode

                        if (myResponseData != null)
                        {
                            if (resCode != 200)
                            {
                                _blockList.value  = emptyList()
                                _isLoading.value = false
                            }
                            else
                            {
                                _blockList.value = myResponseData
                                _isLoading.value = false
                            }
                        }
                        else
                        {

                            _blockList.value  = emptyList()
                            _isLoading.value = false
                        }
                    }
                    else
                    {
                        if (myResponse.errorBody()!=null)
                        {
                            _blockList.value  = emptyList()
                            _isLoading.value = false
                        }
                        else
                        {
                            _blockList.value  = emptyList()
                            _isLoading.value = false
                        }
                    }


            } catch (e: Exception) {
                _blockList.value  = emptyList()
                _isLoading.value = false
            }
        }
    }


    /**
     * Holds the blocks under one lab's jurisdiction. Its only input is a lab code, so it does not
     * depend on a district or block having been chosen first.
     */
    private val _labJurisdictionBlockList =
        mutableStateOf<List<LaboratoryJurisdictionResponse.Data.Block>>(emptyList())
    val labJurisdictionBlockList: MutableState<List<LaboratoryJurisdictionResponse.Data.Block>>
        get() = _labJurisdictionBlockList

    /**
     * Unlike the other fetches, this one does not check resCode, so any successful response with
     * non-null data is published.
     */
    fun getLabJurisdictionLabList(labCode: String) {
        _isLoading.value = true

        viewModelScope.launch(Dispatchers.IO) {
            try {
                val myResponse = Retrofit.retrofitInstance.getLabJurisdiction(input = LabJurisdictionInput(lab_code = labCode))

                    if (myResponse.isSuccessful &&  myResponse.body()!=null) {
                        val myResponseData = myResponse.body()!!.data

                        if (myResponseData != null)
                        {
                            // block!! throws if the data has no block list; that exception is
                            // caught below and yields an empty list. filterNotNull drops null
                            // entries, so [b1, null, b2] becomes [b1, b2].
                            _labJurisdictionBlockList.value = myResponseData.block!!.filterNotNull()
                            _isLoading.value = false
                        }
                        else
                        {

                            _labJurisdictionBlockList.value  = emptyList()
                            _isLoading.value = false
                        }
                    }
                    else
                    {
                        if (myResponse.errorBody()!=null)
                        {
                            _labJurisdictionBlockList.value  = emptyList()
                            _isLoading.value = false
                        }
                        else
                        {
                            _labJurisdictionBlockList.value  = emptyList()
                            _isLoading.value = false
                        }
                    }


            } catch (e: Exception) {
                _labJurisdictionBlockList.value  = emptyList()
                _isLoading.value = false
            }
        }
    }


    /**
     * Starts as a Data with all three fields null, and the same all-null value is written back on
     * every failure path, so observers see one empty shape instead of a null state.
     */
    private val _labData = mutableStateOf(LabDataResponse.Data(null, null, null))
    val labData: MutableState<LabDataResponse.Data>
        get() = _labData

    /**
     * districtCode is required, while blockCode and labCode are nullable and are passed unchanged
     * into LabDataInput.
     */
    fun getLabData(districtCode: String, blockCode: String?, labCode: String?) {
        _isLoading.value = true

        viewModelScope.launch(Dispatchers.IO) {
            try {
                val myResponse = Retrofit.retrofitInstance.getLabData(input = LabDataInput(districtcode = districtCode, blockcode = blockCode, labcode = labCode))

                    if (myResponse.isSuccessful &&  myResponse.body()!=null) {
                        val myResponseData = myResponse.body()!!.data
                        val resCode = myResponse.body()!!.resCode

                        if (myResponseData != null)
                        {
                            if (resCode != 200)
                            {
                                _isLoading.value = false
                                // Each failure writes a fresh all-null Data rather than reusing
                                // one instance, so the result matches the initial value field by
                                // field.
                                _labData.value = LabDataResponse.Data(null, null, null)
                            }
                            else
                            {
                                _isLoading.value = false
                                _labData.value = myResponseData
                            }
                        }
                        else
                        {
                            _isLoading.value = false
                            _labData.value = LabDataResponse.Data(null, null, null)
                        }
                    }
                    else
                    {
                        if (myResponse.errorBody()!=null)
                        {
                            _isLoading.value = false
                            _labData.value  = LabDataResponse.Data(null, null, null)
                        }
                        else
                        {
                            _isLoading.value = false
                            _labData.value = LabDataResponse.Data(null, null, null)

                        }
                    }


            } catch (e: Exception) {
                _isLoading.value = false
                _labData.value = LabDataResponse.Data(null, null, null)
            }
        }
    }


    /**
     * Default has four null fields, matching the LabTargetResponse.Data constructor used on every
     * failure path below.
     */
    private val _labTargetData = mutableStateOf(LabTargetResponse.Data(null,null,null, null))
    val labTargetData: MutableState<LabTargetResponse.Data>
        get() = _labTargetData

    /**
     * Adds year and month, both nullable strings, to the same district, block and lab filters as
     * getLabData, and sends all five in LabTargetInput.
     */
    fun getLabTarget(districtCode: String, blockCode: String?, labCode: String?, year : String?, month : String?) {
        _isLoading.value = true

        viewModelScope.launch(Dispatchers.IO) {
            try {
                val myResponse = Retrofit.retrofitInstance.getLabTarget(input = LabTargetInput(districtcode = districtCode, blockcode = blockCode, labcode = labCode, year = year, month = month))

                    if (myResponse.isSuccessful &&  myResponse.body()!=null) {
                        val myResponseData = myResponse.body()!!.data
                        val resCode = myResponse.body()!!.resCode

                        if (myResponseData != null)
                        {
                            if (resCode != 200)
                            {
                                _isLoading.value = false
                                _labTargetData.value = LabTargetResponse.Data(null,null,null, null)
                            }
                            else
                            {
                                // Writes the received data to standard output, which on Android
                                // appears in logcat, before it is published.
                                println(myResponseData)
                                _isLoading.value = false
                                _labTargetData.value = myResponseData
                            }
                        }
                        else
                        {
                            _isLoading.value = false
                            _labTargetData.value = LabTargetResponse.Data(null,null,null, null)
                        }
                    }
                    else
                    {
                        if (myResponse.errorBody()!=null)
                        {
                            _isLoading.value = false
                            _labTargetData.value  = LabTargetResponse.Data(null,null,null, null)
                        }
                        else
                        {
                            _isLoading.value = false
                            _labTargetData.value = LabTargetResponse.Data(null,null,null, null)
                        }
                    }


            } catch (e: Exception) {
                _isLoading.value = false
                _labTargetData.value = LabTargetResponse.Data(null,null,null, null)
            }
        }
    }


    /**
     * Builds year strings counting back from the device calendar's current year, newest first.
     * With current year Y and count 3, the result is [Y, Y-1, Y-2]. A count of zero or less gives
     * an empty list, because the range is empty.
     */
    fun getPastYears(count: Int = 10): List<String> {
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        return (0 until count).map { offset ->
            (currentYear - offset).toString()
        }
    }

    /**
     * The type is nullable. An empty list means the server answered but with a non-200 resCode or
     * null data, while null means the HTTP call failed or threw, which lets observers tell the two
     * cases apart.
     */
    private val _labTopPerformingData = mutableStateOf<List<TopPerformingLabResponse.Data>?>(emptyList())
    val labTopPerformingData: MutableState<List<TopPerformingLabResponse.Data>?>
        get() = _labTopPerformingData

    /**
     * Takes a district code and a single year string, for example one of the values from
     * getPastYears, and sends both in TopPerformingLabInput.
     */
    fun getTopPerformingLab(districtCode: String, year: String) {
        _isLoading.value = true

        viewModelScope.launch(Dispatchers.IO) {
            try {
                val myResponse = Retrofit.retrofitInstance
                    .getTopPerformingLab(input = TopPerformingLabInput(districtcode = districtCode, year = year))

                if (myResponse.isSuccessful && myResponse.body() != null) {
                    val myResponseData = myResponse.body()!!.data
                    val resCode = myResponse.body()!!.resCode

                    if (myResponseData != null) {
                        if (resCode != 200) {
                            _isLoading.value = false
                            // Writes go through the public getter, which returns
                            // _labTopPerformingData itself, so the effect is the same as writing
                            // the private field.
                            labTopPerformingData.value = emptyList()
                        } else {
                            _isLoading.value = false
                            labTopPerformingData.value = myResponseData
                        }
                    } else {
                        _isLoading.value = false
                        labTopPerformingData.value = emptyList()
                    }
                } else {
                    if (myResponse.errorBody() != null) {
                        _isLoading.value = false
                        // Here an HTTP failure stores null rather than the empty list used for a
                        // bad resCode, and this holds whether or not an error body is present.
                        labTopPerformingData.value = null
                    } else {
                        _isLoading.value = false
                        labTopPerformingData.value = null
                    }
                }

            } catch (e: Exception) {
                _isLoading.value = false
                // An exception also stores null, which groups thrown failures with HTTP failures
                // rather than with server-reported ones.
                labTopPerformingData.value = null
            }
        }
    }


}
