/*
 * Callback interface with a single onSuccess method that takes no arguments and returns nothing.
 */
package com.renvenia.vocabularykid.api

interface onRemoveNotificationListener {
    fun onSuccess()
}
