package com.renvenia.vocabularykid.utility

import android.content.Context

private const val KEY_START_TUTORIAL = "start tutorial"

val KEY_TOKEN: String = "key_token"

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

fun Context.isDemo(): Boolean {
    val sharedPref = getSharedPreferences(SettingManager.SHARE_NAME, Context.MODE_PRIVATE)
    return sharedPref.getBoolean(this::class.java.name, false)
}

fun Context.setIsDemo(isDemo: Boolean) {
    val sharedPref = getSharedPreferences(SettingManager.SHARE_NAME, Context.MODE_PRIVATE)
    with(sharedPref.edit()) {
        putBoolean(this@setIsDemo::class.java.name, isDemo)
        apply()
    }
}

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
