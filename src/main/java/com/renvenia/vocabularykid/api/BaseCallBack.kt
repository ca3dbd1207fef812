/*
 * Base Retrofit callback bound to a BaseActivity: a failed call hides the activity's loading
 * dialog and toasts the error, and onResponse does nothing until subclasses override it.
 * isResponseSuccess returns true only for a non-null, successful body whose Status isn't "error";
 * an error status shows its Message in a dialog first.
 */
package com.renvenia.vocabularykid.api

import com.renvenia.vocabularykid.R
import com.renvenia.vocabularykid.activity.BaseActivity
import com.renvenia.vocabularykid.api.Model.BaseResponse
import com.renvenia.vocabularykid.utility.showDialogMessage

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

open class BaseCallBack<T>(val activity: BaseActivity) : Callback<T> {

    override fun onFailure(call: Call<T>, t: Throwable) {
        activity.loadingDialog.hide()
        activity.showToastMessage(t.localizedMessage)
    }

    override fun onResponse(call: Call<T>, response: Response<T>) {

    }

    fun isResponseSuccess(response: Response<T>):Boolean {
        if (response.body() != null && response.isSuccessful) {
            // T's body must be a BaseResponse; any other type makes this cast throw.
            val body = response.body() as BaseResponse
            if (body.Status == "error") {
                activity.loadingDialog.hide()
                val message = body.Message
                if (message.contains("token is expired")){
                    // An expired session can only be recovered by restarting the app
                    activity.showDialogMessage(activity,activity.getString(R.string.token_expired),{activity.restartApplication()},positiveText = "Ok")
                } else {
                    activity.showDialogMessage(activity,message,positiveText = "Ok")
                }
                return false
            }
            if (!response.isSuccessful){
                return false
            }
            return true
        } else {
            // A null body or failed status just hides the dialog, showing no message.
            activity.loadingDialog.hide()
        }
        return false
    }
}
