/*
 * One page of decks, with the total count, page number and page size.
 */
package com.renvenia.vocabularykid.api.Model

class DeckResponseResult{
    var Count: Int = 0
        private set
    var Page: Int = 0
        private set
    var PageSize: Int = 0
        private set
    val Decks: List<Deck> = emptyList()
}
