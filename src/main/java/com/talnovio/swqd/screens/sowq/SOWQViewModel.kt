/*
 * Holds state for a remedial-action count screen and its district, block, laboratory and
 * lab-jurisdiction pickers as Compose MutableState values that the UI reads. Each public fetch
 * sets isLoading on the caller's thread, then launches a coroutine on Dispatchers.IO in
 * viewModelScope. That coroutine calls the shared Retrofit instance and writes either the payload
 * or an empty list or error state back. Every fetch shares the one isLoading flag, so it shows
 * whichever request last started or finished rather than a count of pending requests. Login data
 * is read as a Flow through a DataStoreManager built from the application.
 */
package com.talnovio.swqd.screens.sowq

import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.talnovio.swqd.model.LoginInModel
import com.talnovio.swqd.networking.Retrofit
import com.talnovio.swqd.networking.input.BlocksInput
import com.talnovio.swqd.networking.input.LabInput
import com.talnovio.swqd.networking.input.LabJurisdictionInput
import com.talnovio.swqd.networking.input.RemedialActionCountInput
import com.talnovio.swqd.networking.response.BlocksResponse
import com.talnovio.swqd.networking.response.LaboratoryJurisdictionResponse
import com.talnovio.swqd.networking.response.RemedialActionCountResponse
import com.talnovio.swqd.networking.response.getDistrictResponse
import com.talnovio.swqd.networking.response.getLabResponse
import com.talnovio.swqd.utils.DataStoreManager
import com.talnovio.swqd.utils.ResponseState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class SOWQViewModel (private val application: Application) : AndroidViewModel(application) {

    /**
     * A ResponseState lets the UI tell apart Empty, Loading, Success and Error. It starts as Empty
     * until getRemedialActionCount runs.
     */
    private val _remedialActionCountResponse: MutableState<ResponseState<RemedialActionCountResponse>> = mutableStateOf(ResponseState.Empty())
    /**
     * The public getters hand out the same MutableState instance as the private backing field, not
     * a copy.
     */
    val remedialActionCountResponse: MutableState<ResponseState<RemedialActionCountResponse>> get() = _remedialActionCountResponse

    /**
     * Elements may be null, as the response types declare. Both jurisdiction lists are replaced
     * wholesale on every outcome of getLabJurisdictionLabList.
     */
    private val _labJurisdictionDistrictList: MutableState<List<LaboratoryJurisdictionResponse.Data.District?>> = mutableStateOf(emptyList())
    val labJurisdictionDistrictList: MutableState<List<LaboratoryJurisdictionResponse.Data.District?>> get() = _labJurisdictionDistrictList
    private val _labJurisdictionBlockList: MutableState<List<LaboratoryJurisdictionResponse.Data.Block?>> = mutableStateOf(emptyList())
    val labJurisdictionBlockList: MutableState<List<LaboratoryJurisdictionResponse.Data.Block?>> get() = _labJurisdictionBlockList

    /**
     * The picker lists have no error state of their own. An empty list stands for no data, a bad
     * resCode, an HTTP error and an exception alike.
     */
    private val _blockList: MutableState<List<BlocksResponse.Data>> = mutableStateOf(emptyList())
    val blockList: MutableState<List<BlocksResponse.Data>> get() = _blockList
    private val _districtList: MutableState<List<getDistrictResponse.Data.District>> = mutableStateOf(emptyList())
    val districtList: MutableState<List<getDistrictResponse.Data.District>> get() = _districtList
    private val _labList: MutableState<List<getLabResponse.Data.Laboratory>> = mutableStateOf(emptyList())
    val labList: MutableState<List<getLabResponse.Data.Laboratory>> get() = _labList

    // A new manager is created on every access
    private val dataStoreManager: DataStoreManager get() = DataStoreManager(application)


    private val _isLoading = mutableStateOf(false)
    val isLoading: MutableState<Boolean> get() = _isLoading

    /**
     * Only year is required. The three codes default to null and go into RemedialActionCountInput
     * next to nulls for its other fields. The result is Success with the body on an HTTP success
     * with a body, or Error with the HTTP message when there is an error body. Otherwise it is
     * Error with a fixed text, or Error with the exception's localizedMessage.
     */
    fun getRemedialActionCount(districtCode:String? = null,blockCode:String? = null,labCode:String? = null, year:String){

        // This is set before the launch so a progress indicator can show at once. Every branch
        // below clears it again.
        _isLoading.value = true

        viewModelScope.launch(Dispatchers.IO) {

            // Loading is written from the IO coroutine, so it can show up slightly after
            // isLoading.
            _remedialActionCountResponse.value = (ResponseState.Loading())

            try {

                val body = RemedialActionCountInput(year,null,null,districtCode,blockCode,labCode,null,null)
                val response =  Retrofit.retrofitInstance.getRemedialActionCountNew(body)

                if (response.isSuccessful && response.body()!=null){
                    _remedialActionCountResponse.value = (ResponseState.Success(response.body()!!))
                    _isLoading.value = false
                }
                else if (response.errorBody() != null) {
                    _remedialActionCountResponse.value = (ResponseState.Error(response.message()))
                    _isLoading.value = false
                } else {
                    _remedialActionCountResponse.value = (ResponseState.Error("Something went wrong"))
                    _isLoading.value = false
                }

            } catch (e: Exception) {
                _remedialActionCountResponse.value = (ResponseState.Error(e.localizedMessage))
                _isLoading.value = false
            }
        }
    }

    /**
     * One jurisdiction request fills both the district and block lists. If data or either list is
     * null, the non-null assertions throw, and the catch below clears both lists.
     */
    fun getLabJurisdictionLabList(labCode:String) {

        _isLoading.value = true

        viewModelScope.launch (Dispatchers.IO){

            try {
                val body = LabJurisdictionInput(labCode)
                val response = Retrofit.retrofitInstance.getLabJurisdiction(body)

                // Both lists are assigned only after a successful response with a body. On every
                // other path both are emptied together, so they never mix results from different
                // lab codes.
                if (response.isSuccessful && response.body()!=null){

                    _labJurisdictionDistrictList.value = response.body()!!.data?.district!!
                    _labJurisdictionBlockList.value = response.body()!!.data?.block!!
                    _isLoading.value = false
                }
                else if (response.errorBody() != null) {

                    _labJurisdictionDistrictList.value = emptyList()
                    _labJurisdictionBlockList.value = emptyList()
                    _isLoading.value = false
                } else {

                    _labJurisdictionDistrictList.value = emptyList()
                    _labJurisdictionBlockList.value = emptyList()
                    _isLoading.value = false
                }

            } catch (e: Exception) {

                _labJurisdictionDistrictList.value = emptyList()
                _labJurisdictionBlockList.value = emptyList()
                _isLoading.value = false
            }
        }
    }

    /**
     * This returns the stored LoginInModel as DataStoreManager's Flow. Each call goes through a
     * freshly built manager.
     */
    fun getFromDataStore(): Flow<LoginInModel> {

        return dataStoreManager.getFromDataStore()
    }

    /**
     * It takes no input and fetches every district. A list appears only when HTTP succeeds, the
     * body is present, resCode is 200 and data is not null. For example, an HTTP 200 body with
     * resCode 500 leaves districtList empty.
     */
    fun getDistrictList(){

        _isLoading.value = true

        viewModelScope.launch(Dispatchers.IO) {

            try {

                val response =  Retrofit.retrofitInstance.getAllDistrict()
                if (response.isSuccessful && response.body() !=null){

                    val data = response.body()!!.data
                    val res = response.body()!!.resCode
                    // A successful HTTP response can still carry a resCode other than 200 or no
                    // data; that case is shown as an empty list rather than as the payload.
                    if (data == null || res!=200){
                        _districtList.value=(emptyList())
                        _isLoading.value = false
                    }
                    else if (data != null) {
                        _districtList.value=(data.districts)
                        _isLoading.value = false
                    }
                } else if (response.errorBody() != null) {

                    _districtList.value=(emptyList())
                    _isLoading.value = false

                }else{
                    _districtList.value=(emptyList())
                    _isLoading.value = false
                }
            } catch (e: Exception) {

                _districtList.value=(emptyList())
                _isLoading.value = false
            }
        }
    }

    /**
     * Blocks are requested for one district code. Here data is itself the list of blocks, unlike
     * the district and lab responses, where the list sits in a field of data.
     */
    fun getBlocks(districtCode:String){

        _isLoading.value = true

        viewModelScope.launch(Dispatchers.IO) {
            try {

                val body = BlocksInput(districtCode)
                val response =  Retrofit.retrofitInstance.getBlocks(body)
                if (response.isSuccessful && response.body()!=null){

                    val data = response.body()!!.data
                    val res = response.body()!!.resCode
                    // When HTTP succeeds but resCode is not 200 or data is null, an empty list
                    // replaces any earlier blocks, so a stale district's blocks are not kept.
                    if (data == null || res!=200){
                        _blockList.value=(emptyList())
                        _isLoading.value = false
                    }
                    else if (data != null) {
                        _blockList.value=(data)
                        _isLoading.value = false
                    }

                } else if (response.errorBody() != null) {

                    _blockList.value=(emptyList())
                    _isLoading.value = false
                }else{

                    _blockList.value=(emptyList())
                    _isLoading.value = false
                }
            } catch (e: Exception) {

                _blockList.value=(emptyList())
                _isLoading.value = false
            }
        }
    }

    /**
     * Labs are filtered by district and, when given, by block. With the block left at null,
     * LabInput gets null for it.
     */
    fun getLabList(districtCode:String,blockCode:String?=null){
        _isLoading.value = true

        viewModelScope.launch(Dispatchers.IO) {
            try {

                val body = LabInput(districtCode,blockCode)
                val response =  Retrofit.retrofitInstance.getAllLabs(body)
                // The outcome follows the same order as the other list fetches: a valid payload,
                // then an error body, then any other failure. Each one clears isLoading.
                if (response.isSuccessful && response.body()!=null){
                    val data = response.body()!!.data
                    val res = response.body()!!.resCode
                    // Same resCode and data rule as the district list.
                    if (data == null || res!=200){
                        _labList.value=(emptyList())
                        _isLoading.value = false
                    }
                    else if (data != null) {
                        _labList.value=(data.laboratory)
                        _isLoading.value = false
                    }


                } else if (response.errorBody() != null) {

                    _labList.value=(emptyList())
                    _isLoading.value = false
                }else{

                    _labList.value=(emptyList())
                    _isLoading.value = false
                }
            } catch (e: Exception) {

                // An exception in the request or in reading the body clears the lab list. The
                // exception message is dropped, unlike in getRemedialActionCount.
                _labList.value=(emptyList())
                _isLoading.value = false
            }
        }
    }

}
