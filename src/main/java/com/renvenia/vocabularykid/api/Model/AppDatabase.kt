/*
 * Room database at schema version 3 with tables for cards, decks and login user info. It exposes
 * the card, deck and login DAOs.
 */
package com.renvenia.vocabularykid.api.Model

import androidx.room.Database
import androidx.room.RoomDatabase

/**
 * Room checks the stored schema against this version, so changing any entity's fields also
 * requires raising it.
 */
@Database(entities = arrayOf(Card::class, Deck::class, LoginResponseUserInfo::class), version = 3)
abstract class AppDatabase : RoomDatabase() {
    abstract fun cardDao(): CardDao
    abstract fun deckDao(): DeckDao
    abstract fun loginDao(): LoginDao
}
