/*
 * Declares the server's HTTP endpoints as Retrofit suspend functions, and Retrofit.kt turns this
 * interface into the shared client reached through Retrofit.retrofitInstance. Most calls POST an
 * input object, which Gson turns into the JSON request body, and get back a Response wrapping the
 * parsed result type. Only the district list and the latest app version use GET, with no body.
 * Each call must run inside a coroutine. An HTTP error status comes back as an unsuccessful
 * Response rather than an exception, so callers check isSuccessful and handle a possibly null
 * body.
 */
package com.talnovio.swqd.networking

import com.talnovio.swqd.networking.input.BlocksInput
import com.talnovio.swqd.networking.input.FTKInput
import com.talnovio.swqd.networking.input.LabCode
import com.talnovio.swqd.networking.input.LabDataInput
import com.talnovio.swqd.networking.input.LabInput
import com.talnovio.swqd.networking.input.LabJurisdictionInput
import com.talnovio.swqd.networking.input.LabTargetInput
import com.talnovio.swqd.networking.input.LoginInputModel
import com.talnovio.swqd.networking.input.PWSSDataInput
import com.talnovio.swqd.networking.input.PanchayatInput
import com.talnovio.swqd.networking.input.RemedialActionCountInput
import com.talnovio.swqd.networking.input.RemedialActionInput
import com.talnovio.swqd.networking.input.TakeRemedialActionInput
import com.talnovio.swqd.networking.input.TopPerformingLabInput
import com.talnovio.swqd.networking.input.TreatmentUnitCountInput
import com.talnovio.swqd.networking.response.AppVersionResponse
import com.talnovio.swqd.networking.response.BlocksResponse
import com.talnovio.swqd.networking.response.FTKResponse
import com.talnovio.swqd.networking.response.LabDataResponse
import com.talnovio.swqd.networking.response.LabTargetResponse
import com.talnovio.swqd.networking.response.LaboratoryJurisdictionResponse
import com.talnovio.swqd.networking.response.LoginResponse
import com.talnovio.swqd.networking.response.PanchayatResponse
import com.talnovio.swqd.networking.response.RemedialActionCountResponse
import com.talnovio.swqd.networking.response.RemedialActionDataResponse
import com.talnovio.swqd.networking.response.TakeRemedialActionResponse
import com.talnovio.swqd.networking.response.TopPerformingLabResponse
import com.talnovio.swqd.networking.response.WaterTreatmentResponse
import com.talnovio.swqd.networking.response.getDistrictResponse
import com.talnovio.swqd.networking.response.getLabDetailsResponse
import com.talnovio.swqd.networking.response.getLabResponse
import com.talnovio.swqd.networking.response.getPWSSDataResponse

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface API {

    /**
     * Sends no filter at all, so the server alone decides which districts come back.
     */
    @GET("/api/district-list")
    suspend fun getAllDistrict(): Response<getDistrictResponse>

    /**
     * LabInput's block_code may be left null, and Gson then leaves that key out of the JSON, so
     * the body carries only district_code.
     */
    @POST("/api/lab-list-by-dist-code")
    suspend fun getAllLabs(@Body input: LabInput): Response<getLabResponse>

    @POST("/api/ftk-get-block-from-district")
    suspend fun getBlocks(@Body input: BlocksInput): Response<BlocksResponse>

    @POST("/api/get-pan-by-dist-block-code")
    suspend fun getAllPanchayat(@Body input: PanchayatInput): Response<PanchayatResponse>

    @POST("/api/pwss-year-month-data")
    suspend fun getPWSSData(@Body input: PWSSDataInput): Response<getPWSSDataResponse>


    /**
     * Every LabDataInput field defaults to null, and Gson drops null fields, so LabDataInput()
     * with no arguments sends the empty object {}.
     */
    @POST("/api/our-lab-data")
    suspend fun getLabData(@Body input: LabDataInput): Response<LabDataResponse>

    /**
     * Works the same way as getLabData: setting only labcode sends a body with just that one key.
     */
    @POST("/api/wq-testing-target")
    suspend fun getLabTarget(@Body input: LabTargetInput): Response<LabTargetResponse>

    @POST("/api/api-lab-details")
    suspend fun getLabDetails(@Body input: LabCode): Response<getLabDetailsResponse>

    @POST("/api/ftk-summary-count-new-app")
    suspend fun getFTKData(@Body input: FTKInput): Response<FTKResponse>

    @POST("/api/app-acw-summary")
    suspend fun getWaterTreatmentSummary(@Body input: TreatmentUnitCountInput): Response<WaterTreatmentResponse>

    @POST("/api/routine/get-lab-juridiction")
    suspend fun getLabJurisdiction(@Body input: LabJurisdictionInput): Response<LaboratoryJurisdictionResponse>

    @GET("/api/get-latest-version-app")
    suspend fun getLatestAppVersion(): Response<AppVersionResponse>

    /**
     * With no leading slash, this path resolves against the base URL's path, while the slash-led
     * paths resolve from the host root. With the default host-only base URL, both kinds reach the
     * same place.
     */
    @POST("api/remedial-login")
    suspend fun login(@Body input: LoginInputModel): Response<LoginResponse>

    @POST("/api/top-performing-lab")
    suspend fun getTopPerformingLab(@Body input: TopPerformingLabInput): Response<TopPerformingLabResponse>

    @POST("/api/get-remedial-action-data")
    suspend fun getRemedialActionData(@Body input: RemedialActionInput): Response<RemedialActionDataResponse>

    @POST("/api/take_remedial_action_by_lab")
    suspend fun takeRemedialAction(@Body input: TakeRemedialActionInput): Response<TakeRemedialActionResponse>

    /**
     * Also has no leading slash, so it resolves the same way as login.
     */
    @POST("api/get-remedial-action-count-new")
    suspend fun getRemedialActionCountNew(@Body input: RemedialActionCountInput): Response<RemedialActionCountResponse>

}
