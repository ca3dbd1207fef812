/*
 * Add-device reply: the shared status fields, plus a Result that stays null when the payload has
 * none.
 */
package com.renvenia.vocabularykid.api.Model

class AddDeviceResponse : BaseResponse() {
    var Result: AddDeviceResult? = null
        private set
}
