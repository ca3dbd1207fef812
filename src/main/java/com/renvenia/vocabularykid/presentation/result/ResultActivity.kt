/*
 * Shows the outcome of a finished game: after an optional ad screen, the shared companion list of
 * answered cards is revealed into a RecyclerView one per second, with a right or wrong sound and a
 * running score. A tap on the screen or on a row skips the reveal and shows everything at once.
 * Selecting a row fills the detail area and enables pronunciation. The timer, the displayed list
 * and the companion list share state, so the companion list is cleared once revealing ends and
 * later skip or restart calls then do nothing.
 */
package com.renvenia.vocabularykid.presentation.result

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvenia.vocabularykid.MyApp
import com.renvenia.vocabularykid.R
import com.renvenia.vocabularykid.activity.AdActivity
import com.renvenia.vocabularykid.activity.BaseActivity
import com.renvenia.vocabularykid.api.Model.Card
import com.renvenia.vocabularykid.presentation.game.NewGameActivity
import com.renvenia.vocabularykid.utility.AssetName
import com.renvenia.vocabularykid.utility.MusicUtility
import com.renvenia.vocabularykid.utility.SettingManager
import com.renvenia.vocabularykid.utility.firstWordCapitalize
import com.renvenia.vocabularykid.utility.setFont
import kotlinx.android.synthetic.main.activity_result.*

@SuppressLint("SetTextI18n")
class ResultActivity : BaseActivity() {

    companion object {
        val TAG: String = ResultActivity::class.java.simpleName

        /**
         * Shared by every instance through the companion; the timer, the skip path and the score
         * all read it, and it is emptied once all words are shown.
         */
        var listResultWords = ArrayList<Card>()
    }

    var selectedWord: Card? = null

    lateinit var adapter: WordAdapter

    // Backs the adapter, so it grows one card per tick or is filled in one step by the skip path.
    var resultWord = ArrayList<Card>()
    lateinit var rvList: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_result)
        // The ad decision is made after layout and listeners exist, so both the ad path and the
        // direct path reach the same set-up step.
        SettingManager.saveFinishGameTime(this)

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        btnSound.setOnClickListener {
            // Skips speaking when no row is selected yet or the card has no word.
            if (selectedWord?.WordInCard.isNullOrEmpty().not()) {
                speakWords(selectedWord?.WordInCard!!)
            }
        }
        findViewById<ImageButton>(R.id.btnNext).setOnClickListener {
            SettingManager.saveIsFromResult(true, this)
            finish()
        }

        findViewById<ImageButton>(R.id.btnRepeat).setOnClickListener {
            // Repeats the same deck by forwarding the deck id this screen was started with, or 0
            // when none was given.
            val id = intent.getIntExtra(NewGameActivity.KEY_DECK_ID, 0)
            val intent = Intent(this, NewGameActivity::class.java)
            intent.putExtra(NewGameActivity.KEY_DECK_ID, id)
            startActivity(intent)
            finish()
        }

        tvPhonetic.setFont(R.font.lucia_san_unicode)
        tvMeaning.setFont(R.font.lucia_san_unicode)
        tvWord.setFont(R.font.grandstander_clean)
        tvScore.setFont(R.font.grandstander_clean)

        startAdActivity()
    }

    private fun startAdActivity() {
        if (SettingManager.getIsShowAd(this)) {
            startActivityForResult(Intent(this, AdActivity::class.java), REQUEST_CODE_AD_ACTIVITY)
        } else {
            setUpList()
        }
    }

    override fun isPauseMusicBackground(): Boolean {
        return true
    }

    // Runs once, either straight from onCreate or after the ad screen returns, and must run before
    // any tick or tap because the adapter is lateinit.
    private fun setUpList() {
        rvList = findViewById(R.id.rv)
        rvList.setHasFixedSize(true)
        rvList.layoutManager = LinearLayoutManager(this)
        adapter = WordAdapter(this.resultWord) {
            showAllWordWithoutAnimationAdd(it)
        }
        rvList.adapter = adapter

        findViewById<ConstraintLayout>(R.id.rootLayout).setOnClickListener { showAllWordWithoutAnimationAdd(0) }
        countDownWord.start()
    }

    private fun showAllWordWithoutAnimationAdd(position: Int) {
        countDownWord.cancel()
        // Runs only while the reveal is incomplete; after the companion list is cleared, the sizes
        // can no longer satisfy this, so repeat taps change nothing.
        if (resultWord.size < listResultWords.size) {
            resultWord.clear()
            resultWord.addAll(listResultWords)

            adapter.notifyDataSetChanged()

            // The score is read here, before the companion list is cleared below.
            tvScore.text = getResult()
            rvList.scrollToPosition(position)

            setSelectedWord(position)
            listResultWords.clear()
        }
    }

    fun getResult(): String {
        var result = 0
        listResultWords.forEach {
            if (it.isRight) {
                result++
            }
        }
        return "Final Score : $result / ${listResultWords.size}"
    }

    fun setSelectedWord(position: Int) {
        // Guards against taps arriving before the tapped row has been revealed.
        if (position < resultWord.size) {
            btnSound?.visibility = View.VISIBLE
            ivThumbnail?.visibility = View.VISIBLE

            selectedWord = resultWord[position]
            tvWord?.text = selectedWord?.WordInCard?.firstWordCapitalize()
            tvPhonetic?.text = selectedWord?.Phonetics
            tvMeaning?.text = selectedWord?.Definition?.firstWordCapitalize()
            if (selectedWord?.Image.isNullOrEmpty().not()) {
                MyApp.getInstance().imageLoader.loadRoundCorner(ivThumbnail, selectedWord!!.Image)
            }
        }
    }


    /**
     * Count down to add a word into result list word. It is used to interact result with user
     * when response of word has just complete
     */
    val countDownWord = object : CountDownTimer(
        ((listResultWords.size.toDouble() + 0.1 /** add 0.1 to do not skip last item*/) * 1000).toLong(), 1000
    ) {
        // Kept across cancel and restart, so a restarted timer continues from the next unrevealed
        // word.
        var position = 0
        /**correct word*/
        var correctWordCount = 0

        override fun onTick(millisUntilFinished: Long) {
            // Stops adding once every card is shown, even if ticks remain.
            if (listResultWords.size > position) {
                val card: Card = listResultWords[position]

                resultWord.add(card)
                adapter.notifyItemInserted(position)
                rvList.scrollToPosition(adapter.itemCount - 1)

                if(card.isRight){
                    correctWordCount++
                    MusicUtility.playMusicFromAsset(AssetName.MUSIC_CORRECT, false,this@ResultActivity)
                } else {
                    MusicUtility.playMusicFromAsset(AssetName.MUSIC_IN_CORRECT, false,this@ResultActivity)
                }
                findViewById<TextView>(R.id.tvScore).text = "Final Score : $correctWordCount / ${listResultWords.size}"
                position++
            }

        }

        override fun onFinish() {
            // Selects the first word after the reveal. Clearing the list also disables the skip
            // path and the restart in onRestart.
            setSelectedWord(0)
            listResultWords.clear()
        }
    }

    override fun onStop() {
        super.onStop()
        // Cancelled so that no sounds or list updates happen while the screen is hidden.
        countDownWord.cancel()
    }

    override fun onRestart() {
        super.onRestart()
        // the words were still being revealed when the screen stopped
        if (resultWord.isNotEmpty() && listResultWords.isNotEmpty()) countDownWord.start()
    }

    private val REQUEST_CODE_AD_ACTIVITY = 12134

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Sets up the list for any result code, so the words appear whether or not the ad
        // completed.
        if (requestCode == REQUEST_CODE_AD_ACTIVITY) {
            setUpList()
        }
    }
}
