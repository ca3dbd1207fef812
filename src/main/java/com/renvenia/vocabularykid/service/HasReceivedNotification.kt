/*
 * Declares a single method that takes a message string, for implementers to show as a dialog.
 */
package com.renvenia.vocabularykid.service

interface HasReceivedNotification {

    fun showNotificationDialog(msg: String)
}
