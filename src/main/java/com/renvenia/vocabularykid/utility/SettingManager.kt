/*
 * Stores app settings and counters in one private SharedPreferences file named by SHARE_NAME. The
 * companion functions write with commit, and the top-level Context extensions write with apply.
 * Every getter supplies a default when its key is absent, so reads work before anything has been
 * saved. Finish and survey counters feed shouldShowSurveyDialog, and every fifth finished game
 * raises the show-ad flag. saveMusic also starts or stops background music as a side effect, and
 * the plain functions at the end forward to the extensions for callers that pass the context as an
 * argument.
 */
package com.renvenia.vocabularykid.utility

import android.annotation.SuppressLint
import android.content.Context

class SettingManager {
    companion object {
        /**
         * Public because the top-level extensions open the same file; renaming it leaves
         * previously stored values unreachable.
         */
        val SHARE_NAME = "VocamemoryKid"
        private const val KEY_SHOW_GUIDE = "show_guide"
        private val KEY_TIME = "play_time"
        private val KEY_FIRST_LOADING = "first_loading"
        private val KEY_GAME_TYPE = "key_game"
        private val KEY_TIME_FINISH = "key_time_finish"
        private val KEY_TIME_SHOW_SURVEY = "key_time_show_survey"
        private val KEY_IS_SHOW_SURVEY = "key_is_show_survey"
        private val KEY_IS_FROM_RESULT_SCREEN = "key_is_from_result_screen"
        private val KEY_IS_SHOW_ADS = "key_is_show_ad"
        private val KEY_LANGUAGE_TYPE = "key_language"

        val LANGUAGE_EN = "EN"
        val LANGUAGE_VN = "VN"

        /**
         * Maps each language code to its display name; languageCode lists the same two codes, EN
         * first.
         */
        val languageData = mapOf(
            Pair(LANGUAGE_EN, "English"),
            Pair(LANGUAGE_VN, "Vietnamese"),
        )

        val languageCode = mutableListOf(LANGUAGE_EN, LANGUAGE_VN)

        private val KEY_MUSIC_TYPE = "key_music"

        private val KEY_SOUND_TYPE = "key_sound"

        /**
         * Survey rules used by shouldShowSurveyDialog: at least FIRST_TIME_SHOW_SURVEY finished
         * games, and a shown-count no higher than MAX_TIME_SHOW_SURVEY.
         */
        private val MAX_TIME_SHOW_SURVEY = 5
        private val FIRST_TIME_SHOW_SURVEY = 10

        /**
         * Period, in finished games, at which saveFinishGameTime raises the show-ad flag.
         */
        private val TIME_SHOW_AD = 5

        fun savePlayTime(time: Int, context: Context) {
            val sharedPref =
                context.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE)
            // commit writes synchronously, so the value is stored by the time the function
            // returns; the extensions below use apply, which writes in the background.
            with(sharedPref.edit()) {
                putInt(KEY_TIME, time)
                commit()
            }
        }

        fun getPlayTime(context: Context): Int {
            val sharedPref =
                context.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE)
            // Falls back to the TIME_60S play time when nothing has been saved.
            return sharedPref.getInt(KEY_TIME, PLAY_TIME.TIME_60S.time)
        }

        fun saveGameType(gameType: GAME_TYPE, context: Context) {
            val sharedPref = context.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE)
            with(sharedPref.edit()) {
                putString(KEY_GAME_TYPE, gameType.name)
                commit()
            }
        }

        /**
         * Maps the stored enum name back to GAME_TYPE; a missing key or any unrecognised name
         * yields Word.
         */
        fun getGameType(context: Context): GAME_TYPE {
            val sharedPref = context.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE)
            val gameType = sharedPref.getString(KEY_GAME_TYPE, GAME_TYPE.Word.name)
            return if (gameType == GAME_TYPE.Image.name) {
                GAME_TYPE.Image
            } else if (gameType == GAME_TYPE.Word.name) {
                GAME_TYPE.Word
            } else if (gameType == GAME_TYPE.ImageWord.name) {
                GAME_TYPE.ImageWord
            } else GAME_TYPE.Word
        }

        fun saveSound(isSoundChecked: Boolean, context: Context) {
            val sharedPref = context.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE)
            with(sharedPref.edit()) {
                putBoolean(KEY_SOUND_TYPE, isSoundChecked)
                commit()
            }
        }

        fun getSound(context: Context): Boolean {
            val sharedPref = context.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE)
            return sharedPref.getBoolean(KEY_SOUND_TYPE, true)
        }

        /**
         * The lint suppression covers the synchronous commit below; the music state is switched
         * before the preference is written.
         */
        @SuppressLint("ApplySharedPref")
        fun saveMusic(isMusicChecked: Boolean, context: Context) {
            val sharedPref = context.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE)
            with(sharedPref.edit()) {
                putBoolean(KEY_MUSIC_TYPE, isMusicChecked)
                // Turning music off stops it at once, and turning it on starts it with the given
                // context, so saving doubles as applying the setting.
                if (!isMusicChecked) {
                    MusicUtility.stopMusicBackground()
                } else {
                    MusicUtility.playMusicBackground(context)
                }
                commit()
            }
        }

        fun getMusic(context: Context): Boolean {
            val sharedPref = context.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE)
            return sharedPref.getBoolean(KEY_MUSIC_TYPE, true)
        }

        fun saveLanguage(language: String, context: Context) {
            val sharedPref = context.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE)
            with(sharedPref.edit()) {
                putString(KEY_LANGUAGE_TYPE, language)
                commit()
            }
        }

        fun getLanguage(context: Context): String {
            val sharedPref = context.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE)
            // A missing key returns LANGUAGE_EN; the stored string is not checked against
            // languageCode.
            return sharedPref.getString(KEY_LANGUAGE_TYPE, LANGUAGE_EN)!!
        }

        /**
         * Increments the finish counter and sets the ad flag when the new total is a multiple of
         * TIME_SHOW_AD. For example, a stored 4 becomes 5, and since 5 % 5 == 0 the flag is set.
         * This function only ever sets the flag; clearing it goes through saveIsShowAd(false).
         */
        fun saveFinishGameTime(context: Context) {
            val sharedPref = context.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE)
            val count = getFinishGameTime(context)
            // Tested on count + 1 so that the check applies to the total being saved, not the
            // previous one.
            if ((count + 1) % TIME_SHOW_AD == 0) {
                saveIsShowAd(true, context)
            }
            with(sharedPref.edit()) {
                putInt(KEY_TIME_FINISH, count + 1)
                commit()
            }
        }

        private fun getFinishGameTime(context: Context): Int {
            val sharedPref = context.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE)
            return sharedPref.getInt(KEY_TIME_FINISH, 0)
        }

        fun saveShowSurveyTime(context: Context) {
            val sharedPref = context.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE)
            with(sharedPref.edit()) {
                // Reads the current count and writes it back plus one; a missing key counts as 0,
                // so the first call stores 1.
                putInt(KEY_TIME_SHOW_SURVEY, getShowSurveyTime(context) + 1)
                commit()
            }
        }

        private fun getShowSurveyTime(context: Context): Int {
            val sharedPref = context.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE)
            return sharedPref.getInt(KEY_TIME_SHOW_SURVEY, 0)
        }

        fun saveIsFromResult(isFromResult: Boolean, context: Context) {
            val sharedPref = context.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE)
            with(sharedPref.edit()) {
                putBoolean(KEY_IS_FROM_RESULT_SCREEN, isFromResult)
                commit()
            }
        }

        private fun getIsFromResult(context: Context): Boolean {
            val sharedPref = context.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE)
            return sharedPref.getBoolean(KEY_IS_FROM_RESULT_SCREEN, false)
        }

        /**
         * True only when the from-result flag is set, the survey has not been marked shown, at
         * least 10 games are finished, and the shown-count is at most 5. For example, 10 finishes
         * with a shown-count of 0 gives true, while 9 finishes gives false.
         */
        fun shouldShowSurveyDialog(context: Context): Boolean {
            val isFromResult = getIsFromResult(context)
            if (!isFromResult) {
                return false
            }
            val numberOfTimeFinishGame = getFinishGameTime(context)
            val numberOfTimeShowSurvey = getShowSurveyTime(context)
            // Once saveIsShowSurvey(true) is stored, this returns false whatever the counters say.
            if (getIsShowSurvey(context)) {
                return false
            }
            // Shown-counts 0 through 5 all pass this test.
            return numberOfTimeFinishGame >= FIRST_TIME_SHOW_SURVEY && numberOfTimeShowSurvey <= MAX_TIME_SHOW_SURVEY
        }

        fun saveIsShowSurvey(isShowSurvey: Boolean, context: Context) {
            val sharedPref =
                context.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE)
            with(sharedPref.edit()) {
                putBoolean(KEY_IS_SHOW_SURVEY, isShowSurvey)
                commit()
            }
        }

        fun getIsShowSurvey(context: Context): Boolean {
            val sharedPref =
                context.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE)
            return sharedPref.getBoolean(KEY_IS_SHOW_SURVEY, false)
        }

        fun saveFirstLoading(isShow: Boolean, context: Context) {
            val sharedPref =
                context.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE)
            with(sharedPref.edit()) {
                putBoolean(KEY_FIRST_LOADING, isShow)
                commit()
            }
        }

        fun getFirstLoading(context: Context): Boolean {
            val sharedPref =
                context.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE)
            // Defaults to true, so the first-loading state applies until saveFirstLoading(false)
            // is called.
            return sharedPref.getBoolean(KEY_FIRST_LOADING, true)
        }


        fun saveIsShowAd(isShow: Boolean, context: Context) {
            val sharedPref =
                context.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE)
            with(sharedPref.edit()) {
                putBoolean(KEY_IS_SHOW_ADS, isShow)
                commit()
            }
        }

        fun getIsShowAd(context: Context): Boolean {
            val sharedPref =
                context.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE)
            // False until saveFinishGameTime or a caller sets it.
            return sharedPref.getBoolean(KEY_IS_SHOW_ADS, false)
        }
    }
}

private const val KEY_START_TUTORIAL = "start tutorial"

val KEY_TOKEN: String = "key_token"

/**
 * Writes asynchronously with apply into the same file as the companion settings.
 */
fun Context.saveToken(token: String) {
    val sharedPref = getSharedPreferences(SettingManager.SHARE_NAME, Context.MODE_PRIVATE)
    with(sharedPref.edit()) {
        putString(KEY_TOKEN, token)
        apply()
    }
}

fun Context.getToken(): String {
    val sharedPref = getSharedPreferences(SettingManager.SHARE_NAME, Context.MODE_PRIVATE)
    return sharedPref.getString(KEY_TOKEN, "")!!
}

fun Context.isStartTutorial(): Boolean {
    val sharedPref = getSharedPreferences(SettingManager.SHARE_NAME, Context.MODE_PRIVATE)
    return sharedPref.getBoolean(KEY_START_TUTORIAL, false)
}

fun Context.setStartTutorial(isStart: Boolean) {
    val sharedPref = getSharedPreferences(SettingManager.SHARE_NAME, Context.MODE_PRIVATE)
    with(sharedPref.edit()) {
        putBoolean(KEY_START_TUTORIAL, isStart)
        apply()
    }
}

/**
 * The key is the runtime class name of the receiving Context, so each Context class, such as a
 * particular activity, keeps its own demo flag.
 */
fun Context.isDemo(): Boolean {
    val sharedPref = getSharedPreferences(SettingManager.SHARE_NAME, Context.MODE_PRIVATE)
    return sharedPref.getBoolean(this::class.java.name, false)
}

fun Context.setIsDemo(isDemo: Boolean) {
    val sharedPref = getSharedPreferences(SettingManager.SHARE_NAME, Context.MODE_PRIVATE)
    with(sharedPref.edit()) {
        // The qualified this is required because inside with(editor) a plain this is the editor;
        // its class name would give a different key from the one isDemo reads.
        putBoolean(this@setIsDemo::class.java.name, isDemo)
        apply()
    }
}

/**
 * These literal keys must match exactly between each getter and setter, because no shared constant
 * ties them together.
 */
fun Context.isKeepMeIn(): Boolean {
    val sharedPref = getSharedPreferences(SettingManager.SHARE_NAME, Context.MODE_PRIVATE)
    return sharedPref.getBoolean("isKeepMeIn", false)
}

fun Context.setIsKeepMeIn(isKeepMeIn: Boolean) {
    val sharedPref = getSharedPreferences(SettingManager.SHARE_NAME, Context.MODE_PRIVATE)
    with(sharedPref.edit()) {
        putBoolean("isKeepMeIn", isKeepMeIn)
        apply()
    }
}

fun Context.isQuickLogin(): Boolean {
    val sharedPref = getSharedPreferences(SettingManager.SHARE_NAME, Context.MODE_PRIVATE)
    return sharedPref.getBoolean("isQuickLogin", false)
}

fun Context.setQuickLogin(isQuickLogin: Boolean) {
    val sharedPref = getSharedPreferences(SettingManager.SHARE_NAME, Context.MODE_PRIVATE)
    with(sharedPref.edit()) {
        putBoolean("isQuickLogin", isQuickLogin)
        apply()
    }
}

// The same settings, called with the context as first argument
@JvmName("saveTokenOf")
fun saveToken(context: Context, token: String): Unit = context.saveToken(token)
/**
 * Each wrapper needs its own JVM name: an extension on Context compiles to a static method with
 * the same parameters as the plain function, and the two would otherwise clash.
 */
@JvmName("getTokenOf")
fun getToken(context: Context): String = context.getToken()
@JvmName("isStartTutorialOf")
fun isStartTutorial(context: Context): Boolean = context.isStartTutorial()
@JvmName("setStartTutorialOf")
fun setStartTutorial(context: Context, isStart: Boolean): Unit = context.setStartTutorial(isStart)
@JvmName("isDemoOf")
fun isDemo(context: Context): Boolean = context.isDemo()
@JvmName("setIsDemoOf")
fun setIsDemo(context: Context, isDemo: Boolean): Unit = context.setIsDemo(isDemo)
@JvmName("isKeepMeInOf")
fun isKeepMeIn(context: Context): Boolean = context.isKeepMeIn()
@JvmName("setIsKeepMeInOf")
fun setIsKeepMeIn(context: Context, isKeepMeIn: Boolean): Unit = context.setIsKeepMeIn(isKeepMeIn)
@JvmName("isQuickLoginOf")
fun isQuickLogin(context: Context): Boolean = context.isQuickLogin()
@JvmName("setQuickLoginOf")
fun setQuickLogin(context: Context, isQuickLogin: Boolean): Unit = context.setQuickLogin(isQuickLogin)
