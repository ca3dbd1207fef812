/*
 * Request body that sends an email address under the JSON key email.
 */
package com.renvenia.vocabularykid.api.Model

import com.google.gson.annotations.SerializedName

class ForgetPasswordRequest(@SerializedName("email") val email: String)
