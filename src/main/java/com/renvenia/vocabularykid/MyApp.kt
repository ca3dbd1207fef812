/*
 * Initializes process-wide state at startup: stores the application in a static reference, creates
 * a Glide-backed image loader and the Room database, then registers a listener on the process
 * lifecycle, which onTerminate removes again.
 */
package com.renvenia.vocabularykid

import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDexApplication
import androidx.room.Room
import com.renvenia.vocabularykid.api.Model.AppDatabase
import com.renvenia.vocabularykid.app.AppLifecycleListener
import com.renvenia.vocabularykid.utility.imageloader.GlideImageLoader
import com.renvenia.vocabularykid.utility.imageloader.ImageLoader

class MyApp : MultiDexApplication() {
    companion object {
        private lateinit var appInstance: MyApp
        /**
         * Throws UninitializedPropertyAccessException if called before onCreate has assigned
         * appInstance.
         */
        fun getInstance(): MyApp {
            return appInstance
        }
    }

    lateinit var imageLoader: ImageLoader
    lateinit var db: AppDatabase
    var isForeground: Boolean = false
    private val appLifecycleListener = AppLifecycleListener(this)

    override fun onCreate() {
        super.onCreate()
        appInstance = this
        imageLoader = GlideImageLoader(this)
        // Main-thread queries are allowed, so DAO calls made on the UI thread do not throw.
        db = Room.databaseBuilder(applicationContext,
            AppDatabase::class.java, "vomeDatabase")
            .allowMainThreadQueries()
            .build()
        ProcessLifecycleOwner.get().lifecycle.addObserver(appLifecycleListener)
    }

    override fun onTerminate() {
        super.onTerminate()
        ProcessLifecycleOwner.get().lifecycle.removeObserver(appLifecycleListener)
    }
}
