/*
 * Request body that Gson serializes with a device registration id and platform name.
 */
package com.renvenia.vocabularykid.api.Model

import com.google.gson.annotations.SerializedName

class AddDeviceRequest(@SerializedName("regId") val regId: String, @SerializedName("platform") val platform: String)
