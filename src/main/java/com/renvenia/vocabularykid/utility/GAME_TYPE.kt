/*
 * Names the three game modes; GameTest saves Image as the mode through SettingManager.
 */
package com.renvenia.vocabularykid.utility

enum class GAME_TYPE {
    Image,
    Word,
    ImageWord
}
