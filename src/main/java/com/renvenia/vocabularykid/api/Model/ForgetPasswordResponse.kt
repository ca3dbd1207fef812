/*
 * Reply to a password reset request. It carries only the shared status fields.
 */
package com.renvenia.vocabularykid.api.Model

class ForgetPasswordResponse : BaseResponse() {
}
