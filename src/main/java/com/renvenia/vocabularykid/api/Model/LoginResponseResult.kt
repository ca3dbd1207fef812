/*
 * Login payload: the user info, which AppDatabase stores as an entity, and a token string that
 * defaults to empty.
 */
package com.renvenia.vocabularykid.api.Model

class LoginResponseResult{
    var info: LoginResponseUserInfo? = null
        private set
    val token: String = ""
}
