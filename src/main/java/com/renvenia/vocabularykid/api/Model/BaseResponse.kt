/*
 * Status, message and HTML fields that each response class here inherits. Each defaults to an
 * empty string.
 */
package com.renvenia.vocabularykid.api.Model

open class BaseResponse {
    val Message: String = ""
    val Html: String = ""
    val Status: String = ""
}
