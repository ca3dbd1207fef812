/*
 * Stores, removes and reads Deck rows in a Room database through the DeckDao interface. The
 * constructor builds two reusable statement adapters over the shared database. One inserts every
 * Deck column and the other deletes by ID. insertAll and delete each wrap their adapter call in a
 * transaction. getAll and findDeckByID run SELECT * queries and copy each row, column by column,
 * into new Deck objects, closing the cursor and releasing the pooled query before returning, even
 * when reading fails.
 */
package com.renvenia.vocabularykid.api.Model;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class DeckDao_Impl implements DeckDao {
  /**
   * Shared database handle: every write and query in this class goes through it, and both adapters
   * are bound to it.
   */
  private final RoomDatabase __db;

  /**
   * Built once and reused for every insert, so its SQL text and its bind order must stay in step.
   */
  private final EntityInsertionAdapter<Deck> __insertionAdapterOfDeck;

  /**
   * Despite its generic type, this adapter is used here only for deletions keyed on ID.
   */
  private final EntityDeletionOrUpdateAdapter<Deck> __deletionAdapterOfDeck;

  public DeckDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDeck = new EntityInsertionAdapter<Deck>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR ABORT makes a constraint conflict, for example on a unique or primary key
        // column, fail the statement and throw instead of replacing the stored row.
        return "INSERT OR ABORT INTO `Deck`(`ID`,`IdUser`,`Title`,`Image`,`Description`,`DeckType`,`Level`,`IsLocked`,`CardType`,`IsActive`,`CreatedUserId`,`ModifiedUserId`,`CreatedAt`,`UpdatedAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Deck value) {
        // Placeholder positions follow the column list in the SQL: ID is 1, IdUser is 2 and so on
        // up to UpdatedAt at 14. Adding or reordering a column means changing both the SQL and
        // these indexes.
        stmt.bindLong(1, value.getID());
        stmt.bindLong(2, value.getIdUser());
        // The five text columns (Title, Image, Description, CreatedAt, UpdatedAt) get SQL NULL
        // when the field is null, while the integer fields are bound directly.
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getImage() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getImage());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDescription());
        }
        stmt.bindLong(6, value.getDeckType());
        stmt.bindLong(7, value.getLevel());
        stmt.bindLong(8, value.getIsLocked());
        stmt.bindLong(9, value.getCardType());
        stmt.bindLong(10, value.getIsActive());
        stmt.bindLong(11, value.getCreatedUserId());
        stmt.bindLong(12, value.getModifiedUserId());
        if (value.getCreatedAt() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getCreatedAt());
        }
        if (value.getUpdatedAt() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getUpdatedAt());
        }
      }
    };
    this.__deletionAdapterOfDeck = new EntityDeletionOrUpdateAdapter<Deck>(__db) {
      @Override
      public String createQuery() {
        // Only the ID identifies the row, so a Deck whose other fields differ from the stored row
        // still deletes it, and an ID with no matching row deletes nothing.
        return "DELETE FROM `Deck` WHERE `ID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Deck value) {
        stmt.bindLong(1, value.getID());
      }
    };
  }

  @Override
  public void insertAll(Deck... decks) {
    // Guards against running this blocking call inside a coroutine-based Room transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All decks go in one transaction. If any insert aborts, the exception skips
      // setTransactionSuccessful and endTransaction rolls back the whole batch, so none of the
      // decks are kept. An empty array commits nothing.
      __insertionAdapterOfDeck.insert(decks);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Deck deck) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of deleted rows, but the count is dropped, so callers cannot
      // tell whether a row existed.
      __deletionAdapterOfDeck.handle(deck);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Deck> getAll() {
    // Rows are sorted by Level ascending, then by Title within a level. For example (2, Animals),
    // (1, Zoo), (1, Fruit) come back as (1, Fruit), (1, Zoo), (2, Animals), and SQLite puts NULL
    // titles first within a level.
    final String _sql = "SELECT * FROM Deck ORDER BY Level, Title";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow throws
      // if the table lacks any of these columns, so a renamed column fails here rather than
      // reading the wrong data.
      final int _cursorIndexOfID = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
      final int _cursorIndexOfIdUser = CursorUtil.getColumnIndexOrThrow(_cursor, "IdUser");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "Title");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "Image");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "Description");
      final int _cursorIndexOfDeckType = CursorUtil.getColumnIndexOrThrow(_cursor, "DeckType");
      final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "Level");
      final int _cursorIndexOfIsLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "IsLocked");
      final int _cursorIndexOfCardType = CursorUtil.getColumnIndexOrThrow(_cursor, "CardType");
      final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "IsActive");
      final int _cursorIndexOfCreatedUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "CreatedUserId");
      final int _cursorIndexOfModifiedUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "ModifiedUserId");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "CreatedAt");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "UpdatedAt");
      // The row count sizes the list up front, and an empty table yields an empty list rather than
      // null.
      final List<Deck> _result = new ArrayList<Deck>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Deck _item;
        // A fresh Deck is filled for each row through its setters, which relies on Deck having a
        // no-argument constructor and one setter per column.
        _item = new Deck();
        final int _tmpID;
        _tmpID = _cursor.getInt(_cursorIndexOfID);
        _item.setID(_tmpID);
        final int _tmpIdUser;
        _tmpIdUser = _cursor.getInt(_cursorIndexOfIdUser);
        _item.setIdUser(_tmpIdUser);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        _item.setImage(_tmpImage);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final int _tmpDeckType;
        _tmpDeckType = _cursor.getInt(_cursorIndexOfDeckType);
        _item.setDeckType(_tmpDeckType);
        final int _tmpLevel;
        _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
        _item.setLevel(_tmpLevel);
        final int _tmpIsLocked;
        _tmpIsLocked = _cursor.getInt(_cursorIndexOfIsLocked);
        _item.setIsLocked(_tmpIsLocked);
        final int _tmpCardType;
        _tmpCardType = _cursor.getInt(_cursorIndexOfCardType);
        _item.setCardType(_tmpCardType);
        final int _tmpIsActive;
        _tmpIsActive = _cursor.getInt(_cursorIndexOfIsActive);
        _item.setIsActive(_tmpIsActive);
        final int _tmpCreatedUserId;
        _tmpCreatedUserId = _cursor.getInt(_cursorIndexOfCreatedUserId);
        _item.setCreatedUserId(_tmpCreatedUserId);
        final int _tmpModifiedUserId;
        _tmpModifiedUserId = _cursor.getInt(_cursorIndexOfModifiedUserId);
        _item.setModifiedUserId(_tmpModifiedUserId);
        final String _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
        _item.setCreatedAt(_tmpCreatedAt);
        final String _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        _item.setUpdatedAt(_tmpUpdatedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query happen even if reading throws, and the
      // statement must not be used after release.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Deck findDeckByID(int id) {
    // The ID is bound as a number and compared with LIKE, and Limit 1 keeps at most the first
    // matching row.
    final String _sql = "SELECT * FROM Deck WHERE ID like ? Limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfID = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
      final int _cursorIndexOfIdUser = CursorUtil.getColumnIndexOrThrow(_cursor, "IdUser");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "Title");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "Image");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "Description");
      final int _cursorIndexOfDeckType = CursorUtil.getColumnIndexOrThrow(_cursor, "DeckType");
      final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "Level");
      final int _cursorIndexOfIsLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "IsLocked");
      final int _cursorIndexOfCardType = CursorUtil.getColumnIndexOrThrow(_cursor, "CardType");
      final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "IsActive");
      final int _cursorIndexOfCreatedUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "CreatedUserId");
      final int _cursorIndexOfModifiedUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "ModifiedUserId");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "CreatedAt");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "UpdatedAt");
      final Deck _result;
      // moveToFirst is false when nothing matched, and the method then returns null, so callers
      // must check for it.
      if(_cursor.moveToFirst()) {
        _result = new Deck();
        final int _tmpID;
        _tmpID = _cursor.getInt(_cursorIndexOfID);
        _result.setID(_tmpID);
        final int _tmpIdUser;
        _tmpIdUser = _cursor.getInt(_cursorIndexOfIdUser);
        _result.setIdUser(_tmpIdUser);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        _result.setImage(_tmpImage);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _result.setDescription(_tmpDescription);
        final int _tmpDeckType;
        _tmpDeckType = _cursor.getInt(_cursorIndexOfDeckType);
        _result.setDeckType(_tmpDeckType);
        final int _tmpLevel;
        _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
        _result.setLevel(_tmpLevel);
        final int _tmpIsLocked;
        _tmpIsLocked = _cursor.getInt(_cursorIndexOfIsLocked);
        _result.setIsLocked(_tmpIsLocked);
        final int _tmpCardType;
        _tmpCardType = _cursor.getInt(_cursorIndexOfCardType);
        _result.setCardType(_tmpCardType);
        final int _tmpIsActive;
        _tmpIsActive = _cursor.getInt(_cursorIndexOfIsActive);
        _result.setIsActive(_tmpIsActive);
        final int _tmpCreatedUserId;
        _tmpCreatedUserId = _cursor.getInt(_cursorIndexOfCreatedUserId);
        _result.setCreatedUserId(_tmpCreatedUserId);
        final int _tmpModifiedUserId;
        _tmpModifiedUserId = _cursor.getInt(_cursorIndexOfModifiedUserId);
        _result.setModifiedUserId(_tmpModifiedUserId);
        final String _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
        _result.setCreatedAt(_tmpCreatedAt);
        final String _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        _result.setUpdatedAt(_tmpUpdatedAt);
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
