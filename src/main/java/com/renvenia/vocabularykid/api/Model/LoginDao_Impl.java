/*
 * Keeps user login info in a Room table, with operations to insert, delete by id, clear the table
 * and read back one row. Writes run inside a transaction on the shared database. The clear uses
 * one compiled DELETE statement that is acquired and released around each call. get copies the
 * first row into a new LoginResponseUserInfo, or returns null when the table is empty.
 */
package com.renvenia.vocabularykid.api.Model;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class LoginDao_Impl implements LoginDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LoginResponseUserInfo> __insertionAdapterOfLoginResponseUserInfo;

  private final EntityDeletionOrUpdateAdapter<LoginResponseUserInfo> __deletionAdapterOfLoginResponseUserInfo;

  /**
   * Compiled once and shared across deleteAll calls, so every acquire must be paired with a
   * release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public LoginDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLoginResponseUserInfo = new EntityInsertionAdapter<LoginResponseUserInfo>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `LoginResponseUserInfo`(`id`,`email`,`FullName`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LoginResponseUserInfo value) {
        // Bind positions match the column order: id is 1, email is 2 and FullName is 3.
        stmt.bindLong(1, value.getId());
        if (value.getEmail() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getEmail());
        }
        // The FullName column is filled from getFull_name, and a null value is stored as SQL NULL.
        if (value.getFull_name() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFull_name());
        }
      }
    };
    this.__deletionAdapterOfLoginResponseUserInfo = new EntityDeletionOrUpdateAdapter<LoginResponseUserInfo>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `LoginResponseUserInfo` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LoginResponseUserInfo value) {
        // Deletion matches on id alone, so the other fields of the passed object are ignored.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM loginresponseuserinfo";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(LoginResponseUserInfo... logins) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole batch runs in one transaction, so one aborted insert rolls back all of them.
      __insertionAdapterOfLoginResponseUserInfo.insert(logins);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(LoginResponseUserInfo login) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The deleted-row count from handle is ignored, so a missing row is silently skipped.
      __deletionAdapterOfLoginResponseUserInfo.handle(login);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes every row in the table. The returned count is ignored, and an already empty table
      // is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released back to its shared slot after the transaction ends, even when
      // the delete throws.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public LoginResponseUserInfo get() {
    // With no ORDER BY, which row comes back is not fixed when several rows exist.
    final String _sql = "SELECT * FROM loginresponseuserinfo Limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "FullName");
      final LoginResponseUserInfo _result;
      // An empty table makes moveToFirst false, so the method returns null.
      if(_cursor.moveToFirst()) {
        _result = new LoginResponseUserInfo();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        _result.setEmail(_tmpEmail);
        final String _tmpFull_name;
        _tmpFull_name = _cursor.getString(_cursorIndexOfFullName);
        _result.setFull_name(_tmpFull_name);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
