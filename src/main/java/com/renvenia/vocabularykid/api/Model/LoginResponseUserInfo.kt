/*
 * Room entity; an id left at 0 is assigned by Room on insert, and full_name is stored in column
 * FullName.
 */
package com.renvenia.vocabularykid.api.Model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
class LoginResponseUserInfo {
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
    var email: String = ""
    @ColumnInfo(name = "FullName")
    var full_name: String = ""
}
