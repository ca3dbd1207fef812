/*
 * Room data-access interface for the deck table; Room generates the implementation from these
 * annotations.
 */
package com.renvenia.vocabularykid.api.Model

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query

@Dao
interface DeckDao {
    @Query("SELECT * FROM deck")
    fun getAll(): List<Deck>

    /**
     * Uses the default abort strategy, so any repeated ID throws and the whole call rolls back.
     */
    @Insert
    fun insertAll(vararg deck: Deck)

    /**
     * Returns null when no row has that ID.
     */
    @Query("SELECT * FROM deck WHERE ID = :id")
    fun findDeckByID(id: Int) : Deck?

    @Delete
    fun delete(deck: Deck)
}
