package com.renvenia.vocabularykid.service

const val REUSQUEST_CODE = 1000
