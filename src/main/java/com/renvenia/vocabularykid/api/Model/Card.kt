/*
 * Room entity for one vocabulary card. Gson also fills it from card responses, so the same object
 * goes straight into the Card table.
 */
package com.renvenia.vocabularykid.api.Model

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity
class Card {
    @PrimaryKey
    var ID: Int = 0
    var Image: String = ""
    var Sound: String = ""
    var WordInCard: String = ""
    var Phonetics: String = ""
    var WordForm: String = ""
    var CardType: Int = 0
    var IdDeck: Int = 0
    var DeckTitle: String = ""
    var HintLevel1: String = ""
    var HintLevel2: String = ""
    var HintLevel3: String = ""
    var Definition: String = ""
    var Example: String = ""
    var IsActive: Int = 0
    var IsLocked: Int = 0
    var CreatedAt: String = ""
    var UpdatedAt: String = ""
    var CreatedUserId: Int = 0
    var ModifiedUserId: Int = 0
    /**
     * Room ignores this field, so it is never stored and reads back as false after a load.
     */
    @Ignore var isRight: Boolean = false
}
