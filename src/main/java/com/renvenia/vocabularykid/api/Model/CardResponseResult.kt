/*
 * One page of cards, with the total count, page number and page size.
 */
package com.renvenia.vocabularykid.api.Model

class CardResponseResult{
    var Count: Int = 0
        private set
    var Page: Int = 0
        private set
    var PageSize: Int = 0
        private set
    val Cards: List<Card> = emptyList()
}
