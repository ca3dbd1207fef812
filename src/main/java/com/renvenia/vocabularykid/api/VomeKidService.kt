/*
 * Declares a Retrofit interface for the app's JSON HTTP API: login (by credentials or social
 * connect), password reset, fetching decks and their cards, and adding or removing a device for
 * notifications. Each method returns an unexecuted Call, which the caller must execute or enqueue
 * to send the request. Request bodies and responses are converted by whatever converter the
 * Retrofit instance was built with.
 */
package com.renvenia.vocabularykid.api

import com.renvenia.vocabularykid.api.Model.AddDeviceRequest
import com.renvenia.vocabularykid.api.Model.BaseResponse
import com.renvenia.vocabularykid.api.Model.CardResponse
import com.renvenia.vocabularykid.api.Model.DeckResponse
import com.renvenia.vocabularykid.api.Model.ForgetPasswordRequest
import com.renvenia.vocabularykid.api.Model.LoginRequest
import com.renvenia.vocabularykid.api.Model.LoginResponse
import com.renvenia.vocabularykid.api.Model.LoginSocialRequest
import com.renvenia.vocabularykid.api.Model.RemoveDeviceRequest
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface VomeKidService {

    @Headers("Content-Type:application/json")
    @POST("api/login")
    fun login(@Body body: LoginRequest): Call<LoginResponse>

    @Headers("Content-Type:application/json")
    @POST("api/connectsocial")
    fun connectSocial(@Body body: LoginSocialRequest): Call<LoginResponse>

    @Headers("Content-Type:application/json")
    @POST("api/forgotpassword")
    fun forgetPassword(@Body body: ForgetPasswordRequest): Call<BaseResponse>

    /**
     * The path fixes pageSize=50 and omits shared, so this sends exactly api/decks?pageSize=50.
     */
    @Headers("Content-Type:application/json")
    @GET("api/decks?pageSize=50")
    fun getDecks(): Call<DeckResponse>

    /**
     * Kotlin fills in the default pageSize before Retrofit sees the call, so getDecks(1) sends
     * api/decks?shared=1&pageSize=50, while Java callers must pass both values.
     */
    @Headers("Content-Type:application/json")
    @GET("api/decks")
    fun getDecks(
        @Query("shared")
        isShared: Int,
        @Query("pageSize")
        pageSize: Int = 50
    ): Call<DeckResponse>

    /**
     * Query parameters are appended in declaration order, so getCards(5, 0) requests
     * api/cards?id_deck=5&shared=0&page=1&pageSize=100.
     */
    @Headers("Content-Type:application/json")
    @GET("api/cards")
    fun getCards(
        @Query("id_deck")
        idDeck: Int,
        @Query("shared")
        isShared: Int,
        @Query("page")
        page: Int = 1,
        @Query("pageSize")
        pageSize: Int = 100
    ): Call<CardResponse>


    @Headers("Content-Type:application/json")
    @POST("api/notifications/add-device")
    fun addDevice(@Body body: AddDeviceRequest): Call<BaseResponse>

    @Headers("Content-Type:application/json")
    @POST("api/notifications/remove-device")
    fun removeDevice(@Body body: RemoveDeviceRequest): Call<BaseResponse>

}
