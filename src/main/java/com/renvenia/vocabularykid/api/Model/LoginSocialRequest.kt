/*
 * Request body that sends a social sign-in ID token under the JSON key idToken.
 */
package com.renvenia.vocabularykid.api.Model

import com.google.gson.annotations.SerializedName

class LoginSocialRequest(@SerializedName("idToken") val idToken: String)
