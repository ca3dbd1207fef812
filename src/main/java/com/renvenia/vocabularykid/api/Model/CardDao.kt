/*
 * Room queries over the Card table: load all cards, load a deck's cards, look up one card, insert
 * and delete; Room generates the method bodies.
 */
package com.renvenia.vocabularykid.api.Model

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query

@Dao
interface CardDao {
    @Query("SELECT * FROM card")
    fun getAll(): List<Card>

    @Query("SELECT * FROM card WHERE IdDeck = :deckID")
    fun loadAllCardByDeckId(deckID: Int) : List<Card>

    /**
     * Returns null when no row has that ID, which the save tasks use to decide whether to insert.
     */
    @Query("SELECT * FROM card WHERE ID = :id")
    fun findCardByID(id: Int) : Card?

    @Insert
    fun insertAll(vararg card: Card)

    /**
     * Room deletes by primary key, so passing a fresh object with the same ID removes the stored
     * row.
     */
    @Delete
    fun delete(card: Card)
}
