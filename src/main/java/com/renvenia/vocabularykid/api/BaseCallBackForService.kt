/*
 * Base Retrofit callback whose handlers do nothing until overridden, plus a check that passes a
 * response only when it is HTTP-successful, has a body, and that body's Status is not "error".
 */
package com.renvenia.vocabularykid.api

import com.renvenia.vocabularykid.api.Model.BaseResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

open class BaseCallBackForService<T> : Callback<T> {

    override fun onFailure(call: Call<T>, t: Throwable) {

    }

    override fun onResponse(call: Call<T>, response: Response<T>) {

    }

    fun isResponseSuccess(response: Response<T>): Boolean {
        if (response.body() != null && response.isSuccessful) {
            // T must be a BaseResponse type, or this cast throws.
            val body = response.body() as BaseResponse

            if (body.Status == "error") {
                return false
            }
            if (!response.isSuccessful){
                return false
            }
            return true
        }
        return false
    }
}
