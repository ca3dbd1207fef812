package com.renvenia.vocabularykid.api.Model

import android.os.AsyncTask
import com.bumptech.glide.Glide
import com.renvenia.vocabularykid.MyApp

/**
 * Background task that does for decks what SaveCardsTask does for cards. Each deck is looked up by
 * ID, inserted when the lookup returns null, deleted and reinserted when CreatedAt differs, and
 * otherwise skipped. Every deck that gets written also has its image preloaded through Glide.
 */
class SaveDecksTask(val db: AppDatabase) : AsyncTask<List<Deck>, Void, String>() {

    override fun doInBackground(vararg params: List<Deck>): String {
        for(param in params){
            if(param != null) {
                for (deck in param) {
                    val deckDao = db.deckDao()
                    // A deck with the same ID and the same CreatedAt stays as stored, even if its
                    // other fields changed.
                    val deckInDb = deckDao.findDeckByID(deck.ID)
                    if(deckInDb == null){
                        addDataBase(deckDao, deck)
                    }
                    // Replace the stored copy when its creation time differs
                    else if(deckInDb.CreatedAt != deck.CreatedAt){
                        // The stored deck is removed before the incoming one is inserted under the
                        // same ID.
                        deckDao.delete(deck)
                        addDataBase(deckDao, deck)
                    }
                }
            }
        }
        // The result string is always empty.
        return ""
    }

    private fun addDataBase(deckDao: DeckDao, deck: Deck) {
        deckDao.insertAll(deck)
        // Uses the same 400 by 400 preload as for cards, with the application context.
        Glide.with(MyApp.getInstance().applicationContext).load(deck.Image).preload(400, 400)
    }
}
