/*
 * Builds the one shared API client and keeps the bearer token that goes on its requests. The token
 * lives in a single mutable field. setBearerToken and clearBearerToken change it, and the
 * interceptor reads it on every request, so changes apply to later calls without rebuilding the
 * client.
 */
package com.talnovio.swqd.networking

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.converter.gson.GsonConverterFactory

object Retrofit {
    private var bearerToken: String? = null

    fun setBearerToken(token: String) {
        bearerToken = token
    }

    fun clearBearerToken() {
        bearerToken = null
    }

    /**
     * Built once, on first access, and reused. A whole call may take up to 300 seconds, and each
     * connect, read or write step up to 200.
     */
    val retrofitInstance: API by lazy {
        val client = OkHttpClient.Builder()
            .callTimeout(300, TimeUnit.SECONDS)
            .connectTimeout(200, TimeUnit.SECONDS)
            .readTimeout(200, TimeUnit.SECONDS)
            .writeTimeout(200, TimeUnit.SECONDS)
            .addInterceptor(object : okhttp3.Interceptor {
                // Adds the bearer token, when one is set, to every request
                override fun intercept(chain: okhttp3.Interceptor.Chain): okhttp3.Response {
                    val originalRequest = chain.request()
                    val requestBuilder = originalRequest.newBuilder()

                    bearerToken?.let {
                        requestBuilder.addHeader("Authorization", "Bearer $it")
                    }

                    val newRequest = requestBuilder.build()
                    return chain.proceed(newRequest)
                }
            })
            .build()

        retrofit2.Retrofit.Builder()
            // The system property swqd.baseUrl points the app at another server, such as a local one.
            .baseUrl(System.getProperty("swqd.baseUrl") ?: "https://api.example")
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(API::class.java)
    }
}
