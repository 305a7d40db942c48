/*
 * Loads a paged list of remedial actions and submits a remedial action for one record, exposing
 * each call's progress as Compose state. Each request runs on the IO dispatcher in the view
 * model's scope. It sets its state to Loading, then ends in Success or Error depending on the HTTP
 * outcome or a thrown exception. The list and the submission keep separate states, so the screen
 * observes them independently, and only the submission state can be reset to Empty. Stored login
 * data is read and cleared through a data store manager.
 */
package com.talnovio.swqd.screens.remedialActionListing

import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.talnovio.swqd.model.LoginInModel
import com.talnovio.swqd.networking.Retrofit
import com.talnovio.swqd.networking.input.RemedialActionInput
import com.talnovio.swqd.networking.input.TakeRemedialActionInput
import com.talnovio.swqd.networking.response.RemedialActionDataResponse
import com.talnovio.swqd.networking.response.TakeRemedialActionResponse
import com.talnovio.swqd.utils.DataStoreManager
import com.talnovio.swqd.utils.ResponseState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class RemedialActionListingViewModel(private val application: Application) :
    AndroidViewModel(application) {
    private val _response = mutableStateOf<ResponseState<RemedialActionDataResponse>>(ResponseState.Empty())
    /**
     * The public getters return the same MutableState objects, so callers can write to them as
     * well as read them.
     */
    val response: MutableState<ResponseState<RemedialActionDataResponse>> get() = _response
    private val _takeRemedialActionResponse = mutableStateOf<ResponseState<TakeRemedialActionResponse>>(ResponseState.Empty())
    val takeRemedialActionResponse: MutableState<ResponseState<TakeRemedialActionResponse>> get() = _takeRemedialActionResponse

    // A fresh manager is created on every access
    private val dataStoreManager get() = DataStoreManager(application)

    /**
     * labCode defaults to null while the other filters are required. A successful body with at
     * least one data item becomes Success carrying the whole body. An empty list becomes Error "No
     * data found", so the screen sees no rows as an error rather than an empty success.
     */
    fun getRemedialActionList(
        year: Int,
        districtCode: Int,
        blockCode: Int,
        labCode: String? = null,
        pageNo: Int,
        remedialStatus:String
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // Loading is set inside the launched coroutine, so state read right after calling this
            // may still hold the previous result.
            _response.value = ResponseState.Loading()
            try {
                val response = Retrofit.retrofitInstance.getRemedialActionData(
                    RemedialActionInput(
                        year = year,
                        dist_code = districtCode,
                        block_code = blockCode,
                        LabCode= labCode,
                        page_no= pageNo,
                        remedial_status=remedialStatus
                    )
                )
                if (response.isSuccessful && response.body() != null) {
                    // A missing data list counts as an empty one.
                    (response.body()!!.data ?: emptyList()).let { data ->
                        if (data.isEmpty()) {
                            _response.value = ResponseState.Error("No data found")
                        }
                        else {
                            _response.value = ResponseState.Success(response.body()!!)
                        }
                    }
                } else if(response.errorBody() != null) {
                    // An HTTP error that has an error body reports only the response's status
                    // message, not the body's contents.
                    _response.value = ResponseState.Error(response.message())
                } else {
                    // Reached when the call succeeded with no body, or failed with no error body.
                    _response.value = ResponseState.Error("Something went wrong")
                }
            } catch (e: Exception) {
                // Network and parsing exceptions also end here, so the state does not stay at
                // Loading after a thrown failure.
                _response.value = ResponseState.Error(e.localizedMessage)
            }
        }
    }

    fun getFromDataStore(): Flow<LoginInModel> = dataStoreManager.getFromDataStore()
    suspend fun clearDataStore() {
        dataStoreManager.clearDataStore()
    }

    fun takeRemedialAction(
        id: String,
        note: String,
        actionType: String,
        actionParameter: String,
        actionDate: String,
        token: String
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            _takeRemedialActionResponse.value = ResponseState.Loading()
            try {
                // The token is set inside the try, so a failure while setting it also ends as
                // Error.
                Retrofit.setBearerToken(token)
                val response = Retrofit.retrofitInstance.takeRemedialAction(
                    TakeRemedialActionInput(
                        id = id,
                        remedial_action_note = note,
                        remedial_action_type = actionType,
                        remedial_action_parameter = actionParameter,
                        remedial_action_date = actionDate
                    )
                )
                if (response.isSuccessful && response.body() != null) {
                    // The error flag is a nullable Boolean; only an explicit false counts as
                    // success, and a true or absent flag is an error.
                    if (response.body()!!.error == false) {
                        _takeRemedialActionResponse.value = ResponseState.Success(response.body()!!)
                    }
                    else {
                        // A true or absent error flag passes the server's own message to the
                        // screen.
                        _takeRemedialActionResponse.value = ResponseState.Error(response.body()!!.message)
                    }
                } else if(response.errorBody() != null) {
                    _takeRemedialActionResponse.value = ResponseState.Error(response.message())
                } else {
                    _takeRemedialActionResponse.value = ResponseState.Error("Something went wrong")
                }
            } catch (e: Exception) {
                _takeRemedialActionResponse.value = ResponseState.Error(e.localizedMessage)
            }
        }
    }

    /**
     * Only the submission state is reset. The list state has no reset here and is replaced by the
     * next getRemedialActionList call.
     */
    fun changeStateToEmptyState() {
        _takeRemedialActionResponse.value = ResponseState.Empty()
    }

}
