/*
 * Holds the device fields returned after a device is added. Each field defaults to an empty
 * string.
 */
package com.renvenia.vocabularykid.api.Model

class AddDeviceResult{
    val RegId: String = ""
    val IdUser: String = ""
    val Platform: String = ""
}
