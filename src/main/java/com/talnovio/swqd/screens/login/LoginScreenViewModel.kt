/*
 * Loads district and laboratory lists and runs a login that is gated on the app version, using the
 * Retrofit service and publishing each result into Compose state that screens observe. Each public
 * call launches its own coroutine on Dispatchers.IO in viewModelScope, so the work ends when the
 * ViewModel is cleared and calls may overlap with no ordering between them. login first fetches
 * the latest app version and calls the login endpoint only when that version is not newer than
 * 1.5.0. Failures never escape: the lists fall back to empty and login ends in an Error state.
 */
package com.talnovio.swqd.screens.login

import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.talnovio.swqd.model.LoginInModel
import com.talnovio.swqd.networking.Retrofit
import com.talnovio.swqd.networking.input.LabInput
import com.talnovio.swqd.networking.input.LoginInputModel
import com.talnovio.swqd.networking.response.LoginResponse
import com.talnovio.swqd.networking.response.getDistrictResponse
import com.talnovio.swqd.networking.response.getLabResponse
import com.talnovio.swqd.utils.DataStoreManager
import com.talnovio.swqd.utils.ResponseState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class LoginScreenViewModel(private val application: Application) : AndroidViewModel(application) {

    /**
     * Starts as Empty; login sets it to Loading and then to Success or Error.
     */
    private val _response = mutableStateOf<ResponseState<LoginResponse>>(ResponseState.Empty())

    private val _districtList = mutableStateOf<List<getDistrictResponse.Data.District>>(listOf())
    private val _labList = mutableStateOf<List<getLabResponse.Data.Laboratory>>(listOf())

    /**
     * Returns the backing state object itself, so a caller holding it can also write a new value,
     * for example to reset the state after an error.
     */
    val response: MutableState<ResponseState<LoginResponse>>
        get() = _response


    val districtList: MutableState<List<getDistrictResponse.Data.District>>
        get() = _districtList

    val labList: MutableState<List<getLabResponse.Data.Laboratory>>
        get() = _labList

    /**
     * Builds a new DataStoreManager from the application context on every call; nothing is cached.
     */
    private fun getDataStoreManager(): DataStoreManager {
        return DataStoreManager(application)
    }


    /**
     * Each call replaces the whole district list rather than adding to it.
     */
    fun getDistrictList() {
        viewModelScope.launch(Dispatchers.IO) {

            try {
                val response = Retrofit.retrofitInstance.getAllDistrict()

                if (response.isSuccessful && response.body() != null) {
                    // Missing data or a non-200 resCode leaves the list empty.
                    if (response.body()!!.data==null || response.body()!!.resCode != 200) {
                        _districtList.value = emptyList()
                    } else {
                        _districtList.value = response.body()!!.data!!.districts
                    }
                } else {
                    _districtList.value = emptyList()
                }

            } catch (e: Exception) {
                _districtList.value = emptyList()
            }
        }

    }

    /**
     * Sends the district code with null as the second LabInput field, and replaces the whole lab
     * list on every call.
     */
    fun getLabList(districtCode: String) {
        viewModelScope.launch(Dispatchers.IO) {

            try {
                val response = Retrofit.retrofitInstance.getAllLabs(LabInput(districtCode, null))

                if (response.isSuccessful && response.body() != null) {
                    // Missing data or a non-200 resCode leaves the list empty.
                    if (response.body()!!.data==null || response.body()!!.resCode != 200) {

                        _labList.value = emptyList()
                    } else {
                        _labList.value = response.body()!!.data!!.laboratory
                    }
                } else {
                    _labList.value = emptyList()
                }

            } catch (e: Exception) {
                _labList.value = emptyList()
            }
        }
    }

    fun login(userName: String, password: String) {
        viewModelScope.launch(Dispatchers.IO) {

            //loading
            _response.value = ResponseState.Loading()


            try {


                val result = Retrofit.retrofitInstance.getLatestAppVersion()


                if (result.isSuccessful && result.body() != null) {

                    // A missing data block and a missing swqd_app field both give null, which ends
                    // in the "App version is null" error without attempting a login.
                    val appVersion = result.body()!!.data?.swqd_app

                    if (appVersion != null) {

                            // Block login when the server reports a newer app version than this build,
                            // compared part by part ("1.10" is newer than "1.5")
                            val (major, minor, patch) = appVersion.split(".").map { it.trim().toInt() } + listOf(0, 0, 0)
                            // Adding three zeros lets shorter strings fill all three parts. "2"
                            // becomes 2.0.0, and "1.5" becomes 1.5.0, which equals the built-in
                            // version, so login proceeds. "1.5.1" is greater and blocks login. A
                            // part that is not a number, or a part above 255, throws and lands in
                            // the catch below.
                            if (KotlinVersion(1, 5) < KotlinVersion(major, minor, patch)) {

                            _response.value = ResponseState.Error("You are not in latest version,please update your App and then continue using")
                        } else {


                            val loginResult = Retrofit.retrofitInstance.login(LoginInputModel(userName, password))

                            if (loginResult.isSuccessful && loginResult.body() != null) {

                                // success is compared as a string. A value other than "true" or
                                // "false" sets nothing, so the state stays at Loading.
                                if (loginResult.body()!!.success == "true") {

                                    _response.value = ResponseState.Success(loginResult.body()!!)
                                } else if (loginResult.body()!!.success == "false") {
                                    _response.value = ResponseState.Error(loginResult.body()!!.message)
                                }
                            } else {

                                // When an error body is present, the text shown is Retrofit's HTTP
                                // status message, not the content of that body.
                                if (loginResult.errorBody() != null) {
                                    _response.value = ResponseState.Error(loginResult.message())
                                } else {
                                    _response.value = ResponseState.Error("Something went wrong")
                                }
                            }
                        }
                    } else {
                        _response.value = ResponseState.Error("App version is null")
                    }


                } else {

                    if (result.errorBody() != null) {
                        _response.value = ResponseState.Error(result.message())
                    } else {
                        _response.value = ResponseState.Error("Something went wrong")
                    }
                }


            } catch (e: Exception) {
                // Also receives failures from parsing the version string; localizedMessage can be
                // null here.
                _response.value = ResponseState.Error(e.localizedMessage)

            }


        }

    }


    /**
     * Returns the Job so the caller can wait for the write to finish or cancel it.
     */
    fun saveInToDataStore(loginInModel: LoginInModel): Job {

        return viewModelScope.launch(Dispatchers.IO) {

            getDataStoreManager().saveToDataStore(loginInModel)
        }

    }


}
