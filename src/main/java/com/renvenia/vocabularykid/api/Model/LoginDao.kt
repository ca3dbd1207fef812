/*
 * Room access to the stored login user info; because get reads only one row, callers should call
 * deleteAll before insertAll so a single row remains.
 */
package com.renvenia.vocabularykid.api.Model

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query

@Dao
interface LoginDao {
    /**
     * Returns null on an empty table; with several rows and no ORDER BY, which row comes back is
     * unspecified.
     */
    @Query("SELECT * FROM loginresponseuserinfo limit 1")
    fun get(): LoginResponseUserInfo?

    @Insert
    fun insertAll(vararg userInfo: LoginResponseUserInfo)

    /**
     * Matches the row by the entity's primary key.
     */
    @Delete
    fun delete(userInfo: LoginResponseUserInfo)

    @Query("DELETE FROM loginresponseuserinfo")
    public fun deleteAll()
}
