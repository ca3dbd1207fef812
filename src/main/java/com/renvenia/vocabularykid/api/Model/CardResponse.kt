/*
 * Card list reply: the shared status fields, plus a paged result that stays null when absent.
 */
package com.renvenia.vocabularykid.api.Model

class CardResponse : BaseResponse() {
    var Result: CardResponseResult? = null
        private set
}
