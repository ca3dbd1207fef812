/*
 * Deck list reply: the shared status fields, plus a paged result that stays null when absent.
 */
package com.renvenia.vocabularykid.api.Model

class DeckResponse : BaseResponse() {
    var Result: DeckResponseResult? = null
        private set
}
