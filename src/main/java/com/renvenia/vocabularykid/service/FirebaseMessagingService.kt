/*
 * Holds the request code passed to PendingIntent.getActivity for message notifications.
 */
package com.renvenia.vocabularykid.service

const val REQUEST_CODE = 1000
