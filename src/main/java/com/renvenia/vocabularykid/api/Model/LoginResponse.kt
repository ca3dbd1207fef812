/*
 * Login reply: the shared status fields, plus a result read from the JSON key result that stays
 * null when absent.
 */
package com.renvenia.vocabularykid.api.Model

class LoginResponse : BaseResponse() {
    var result: LoginResponseResult? = null
        private set
}
