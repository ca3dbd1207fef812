/*
 * Background task that merges downloaded card lists into the local Room store and warms Glide's
 * image cache. Each card is looked up by ID. Missing cards are inserted, cards whose CreatedAt
 * differs are deleted and reinserted, and all others are left alone. Only cards that get written
 * trigger an image preload.
 */
package com.renvenia.vocabularykid.api.Model

import android.os.AsyncTask
import com.bumptech.glide.Glide
import com.renvenia.vocabularykid.MyApp

class SaveCardsTask(val db: AppDatabase) : AsyncTask<List<Card>, Void, String>() {

    override fun doInBackground(vararg params: List<Card>): String {
        for(param in params){
            if(param != null) {
                for (card in param) {
                    val cardDao = db.cardDao()
                    // A card with the same ID and the same CreatedAt is skipped, even if its other
                    // fields changed.
                    val cardInDb = cardDao.findCardByID(card.ID)
                    if(cardInDb == null){
                        addDataBase(cardDao, card)
                    }
                    // Replace the stored copy when its creation time differs
                    else if(cardInDb.CreatedAt != card.CreatedAt){
                        // Delete works by primary key, so passing the incoming card removes the
                        // stored row with that ID. Doing this first keeps the reinsertion from
                        // conflicting on the ID.
                        cardDao.delete(card)
                        addDataBase(cardDao, card)
                    }

                }
            }
        }
        // The result string is always empty.
        return ""
    }

    private fun addDataBase(cardDao: CardDao, card: Card) {
        cardDao.insertAll(card)

        // Preloads the image at 400 by 400 pixels into Glide's cache. It uses the application
        // context, so the load is not tied to any screen.
        Glide.with(MyApp.getInstance().applicationContext).load(card.Image).preload(400, 400)
    }
}
