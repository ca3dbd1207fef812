/*
 * Room entity mapping one deck to a row of the deck table, which DeckDao reads, inserts and
 * deletes.
 */
package com.renvenia.vocabularykid.api.Model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
class Deck {
    @PrimaryKey
    var ID: Int = 0
    var Title: String = ""
    var Description: String = ""
    var CardType: Int = 0
    var DeckType: Int = 0
    var IsActive: Int = 0
    var IsLocked: Int = 0
    var CreatedAt: String = ""
    var UpdatedAt: String = ""
    var CreatedUserId: Int = 0
    var ModifiedUserId: Int = 0
    var IdUser: Int = 0
    var Image: String = ""
    var Level: Int = 0
}
