/*
 * Login body that Gson sends with the keys email and password.
 */
package com.renvenia.vocabularykid.api.Model

import com.google.gson.annotations.SerializedName

class LoginRequest(@SerializedName("email") val email: String, @SerializedName("password") val password: String)
