/*
 * Shows the game-language settings screen. The stored language and the list of language codes from
 * SettingManager are passed to a LanguageAdapter, which saves a new choice as soon as a row is
 * tapped.
 */
package com.renvenia.vocabularykid.presentation.settings

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvenia.vocabularykid.R
import com.renvenia.vocabularykid.activity.BaseActivity
import com.renvenia.vocabularykid.utility.SettingManager
import com.renvenia.vocabularykid.view.SoundImageButton

class GameLanguageActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.screen_setting_language)
        // This code only decides which row is highlighted first.
        val language = SettingManager.getLanguage(this)

        val mRv = findViewById<RecyclerView>(R.id.rv)
        mRv.layoutManager = LinearLayoutManager(this)
        mRv.setHasFixedSize(true)
        val adapter = LanguageAdapter(this)
        val listLanguage = SettingManager.languageCode
        adapter.setData(listLanguage, language)
        mRv.adapter = adapter

        val btnNext: SoundImageButton = findViewById(R.id.btnNext)
        btnNext.setOnClickListener {
            // Nothing is saved here, because the adapter has already stored any new choice.
            finish()
        }
    }
}
