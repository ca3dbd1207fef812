/*
 * Request body naming the registration id of the device to remove.
 */
package com.renvenia.vocabularykid.api.Model

import com.google.gson.annotations.SerializedName

class RemoveDeviceRequest(@SerializedName("regId") val regId: String)
