/*
 * Maps Card objects to and from rows of the Card table on a Room database, carrying out the
 * CardDao operations. Writes go through two statement adapters built once in the constructor: one
 * binds all 21 columns for insertion, the other binds only the ID for deletion, and each runs
 * inside a transaction that is begun and ended around it. Reads acquire a pooled RoomSQLiteQuery
 * and run it through DBUtil. They then look up column indexes by name and copy each row into a new
 * Card, closing the cursor and releasing the statement in a finally block. The database handle is
 * the only shared state, and each DAO method asserts it is not inside a suspending transaction
 * before using it.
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

/**
 * Holds one RoomDatabase and two reusable statement adapters, and no other state.
 */
@SuppressWarnings("unchecked")
public final class CardDao_Impl implements CardDao {
  /**
   * Database handle supplied by the caller; every transaction and query in this class runs on it.
   */
  private final RoomDatabase __db;

  /**
   * Reused for each insert; the column list in its query and the indexes in its bind method must
   * stay in step, 1 through 21.
   */
  private final EntityInsertionAdapter<Card> __insertionAdapterOfCard;

  /**
   * Used here only for deletion, matching rows by ID alone.
   */
  private final EntityDeletionOrUpdateAdapter<Card> __deletionAdapterOfCard;

  /**
   * Builds both adapters against the given database, so the handle must be usable before any DAO
   * method is called.
   */
  public CardDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCard = new EntityInsertionAdapter<Card>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a row that breaks a table constraint fail the statement with an exception
        // instead of replacing or skipping the row.
        return "INSERT OR ABORT INTO `Card`(`ID`,`DeckTitle`,`IdDeck`,`WordInCard`,`Phonetics`,`WordForm`,`Definition`,`Image`,`Sound`,`HintLevel1`,`HintLevel2`,`HintLevel3`,`Example`,`IsLocked`,`CardType`,`IsActive`,`CreatedUserId`,`ModifiedUserId`,`CreatedAt`,`UpdatedAt`,`isRight`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Card value) {
        // Placeholders are 1-based and follow the column list, so ID is 1, DeckTitle 2, and so on
        // up to isRight at 21.
        stmt.bindLong(1, value.getID());
        // Each text field gets an explicit null branch, so a missing value is stored as SQL NULL
        // rather than being passed to bindString.
        if (value.getDeckTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDeckTitle());
        }
        stmt.bindLong(3, value.getIdDeck());
        if (value.getWordInCard() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getWordInCard());
        }
        if (value.getPhonetics() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPhonetics());
        }
        if (value.getWordForm() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getWordForm());
        }
        if (value.getDefinition() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDefinition());
        }
        if (value.getImage() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getImage());
        }
        if (value.getSound() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSound());
        }
        if (value.getHintLevel1() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getHintLevel1());
        }
        if (value.getHintLevel2() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getHintLevel2());
        }
        if (value.getHintLevel3() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getHintLevel3());
        }
        if (value.getExample() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getExample());
        }
        // These integer fields are bound directly with no null branch.
        stmt.bindLong(14, value.getIsLocked());
        stmt.bindLong(15, value.getCardType());
        stmt.bindLong(16, value.getIsActive());
        stmt.bindLong(17, value.getCreatedUserId());
        stmt.bindLong(18, value.getModifiedUserId());
        if (value.getCreatedAt() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getCreatedAt());
        }
        if (value.getUpdatedAt() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getUpdatedAt());
        }
        // SQLite has no boolean type, so isRight is stored as an integer: true becomes 1 and false
        // becomes 0.
        final int _tmp;
        _tmp = value.isRight() ? 1 : 0;
        stmt.bindLong(21, _tmp);
      }
    };
    // Only deletion is done with this adapter; its query keys on ID, so the other fields of the
    // passed Card play no part.
    this.__deletionAdapterOfCard = new EntityDeletionOrUpdateAdapter<Card>(__db) {
      @Override
      public String createQuery() {
        // A Card whose ID matches no row deletes nothing and raises no error.
        return "DELETE FROM `Card` WHERE `ID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Card value) {
        // The single placeholder takes the card's ID; two Card objects with the same ID delete the
        // same row.
        stmt.bindLong(1, value.getID());
      }
    };
  }

  @Override
  public void insertAll(final Card... cards) {
    // Guards against running this blocking call inside a suspending transaction on the same
    // database.
    __db.assertNotSuspendingTransaction();
    // One transaction covers the whole batch. For example, if three cards are passed and the
    // second fails the OR ABORT check, the exception skips setTransactionSuccessful and none of
    // the three rows is kept.
    __db.beginTransaction();
    try {
      // Inserts the cards in array order; with no arguments nothing is written and the empty
      // transaction still commits.
      __insertionAdapterOfCard.insert(cards);
      // Must come after the insert and before endTransaction; without it, endTransaction rolls
      // back every row just written.
      __db.setTransactionSuccessful();
    } finally {
      // In finally so the transaction is always closed, committing on success and rolling back
      // when the insert threw.
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Card card) {
    __db.assertNotSuspendingTransaction();
    // The delete runs in its own transaction, committed only if handle returns without throwing.
    __db.beginTransaction();
    try {
      // Binds the card's ID and executes the DELETE for that one card.
      __deletionAdapterOfCard.handle(card);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Card> getAll() {
    // SQLite table names ignore case, so card names the same table as the Card used in the insert.
    // Rows come back sorted ascending by WordInCard, and rows with a NULL word sort before all
    // others.
    final String _sql = "SELECT * FROM card ORDER BY WordInCard";
    // Pooled statement with zero arguments; it must be released after use, which the finally block
    // does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Indexes are resolved once, by name, before the loop; a missing column throws
      // IllegalArgumentException before any row is read.
      final int _cursorIndexOfID = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
      final int _cursorIndexOfDeckTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "DeckTitle");
      final int _cursorIndexOfIdDeck = CursorUtil.getColumnIndexOrThrow(_cursor, "IdDeck");
      final int _cursorIndexOfWordInCard = CursorUtil.getColumnIndexOrThrow(_cursor, "WordInCard");
      final int _cursorIndexOfPhonetics = CursorUtil.getColumnIndexOrThrow(_cursor, "Phonetics");
      final int _cursorIndexOfWordForm = CursorUtil.getColumnIndexOrThrow(_cursor, "WordForm");
      final int _cursorIndexOfDefinition = CursorUtil.getColumnIndexOrThrow(_cursor, "Definition");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "Image");
      final int _cursorIndexOfSound = CursorUtil.getColumnIndexOrThrow(_cursor, "Sound");
      final int _cursorIndexOfHintLevel1 = CursorUtil.getColumnIndexOrThrow(_cursor, "HintLevel1");
      final int _cursorIndexOfHintLevel2 = CursorUtil.getColumnIndexOrThrow(_cursor, "HintLevel2");
      final int _cursorIndexOfHintLevel3 = CursorUtil.getColumnIndexOrThrow(_cursor, "HintLevel3");
      final int _cursorIndexOfExample = CursorUtil.getColumnIndexOrThrow(_cursor, "Example");
      final int _cursorIndexOfIsLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "IsLocked");
      final int _cursorIndexOfCardType = CursorUtil.getColumnIndexOrThrow(_cursor, "CardType");
      final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "IsActive");
      final int _cursorIndexOfCreatedUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "CreatedUserId");
      final int _cursorIndexOfModifiedUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "ModifiedUserId");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "CreatedAt");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "UpdatedAt");
      final int _cursorIndexOfIsRight = CursorUtil.getColumnIndexOrThrow(_cursor, "isRight");
      // Sized from the row count, so an empty table yields an empty list, never null.
      final List<Card> _result = new ArrayList<Card>(_cursor.getCount());
      // Visits every row once in query order, building a new Card for each one.
      while(_cursor.moveToNext()) {
        final Card _item;
        _item = new Card();
        _item.setID(_cursor.getInt(_cursorIndexOfID));
        // getString yields null for a NULL column, so nullable text fields come back as null,
        // matching how they were written.
        _item.setDeckTitle(_cursor.getString(_cursorIndexOfDeckTitle));
        _item.setIdDeck(_cursor.getInt(_cursorIndexOfIdDeck));
        _item.setWordInCard(_cursor.getString(_cursorIndexOfWordInCard));
        _item.setPhonetics(_cursor.getString(_cursorIndexOfPhonetics));
        _item.setWordForm(_cursor.getString(_cursorIndexOfWordForm));
        _item.setDefinition(_cursor.getString(_cursorIndexOfDefinition));
        _item.setImage(_cursor.getString(_cursorIndexOfImage));
        _item.setSound(_cursor.getString(_cursorIndexOfSound));
        _item.setHintLevel1(_cursor.getString(_cursorIndexOfHintLevel1));
        _item.setHintLevel2(_cursor.getString(_cursorIndexOfHintLevel2));
        _item.setHintLevel3(_cursor.getString(_cursorIndexOfHintLevel3));
        _item.setExample(_cursor.getString(_cursorIndexOfExample));
        _item.setIsLocked(_cursor.getInt(_cursorIndexOfIsLocked));
        _item.setCardType(_cursor.getInt(_cursorIndexOfCardType));
        _item.setIsActive(_cursor.getInt(_cursorIndexOfIsActive));
        _item.setCreatedUserId(_cursor.getInt(_cursorIndexOfCreatedUserId));
        _item.setModifiedUserId(_cursor.getInt(_cursorIndexOfModifiedUserId));
        _item.setCreatedAt(_cursor.getString(_cursorIndexOfCreatedAt));
        _item.setUpdatedAt(_cursor.getString(_cursorIndexOfUpdatedAt));
        final boolean _tmpIsRight;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRight);
        // Any nonzero stored value reads back as true; for example 1 gives true and 0 gives false,
        // reversing the mapping used on insert.
        _tmpIsRight = _tmp != 0;
        _item.setRight(_tmpIsRight);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled statement in finally happens whether the loop
      // finished or threw.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Card> loadAllCardByDeckId(final int DeckId) {
    // The bound DeckId has no wildcard characters, so LIKE matches rows whose IdDeck equals it as
    // text; 5 matches 5 but not 15. The results are sorted by WordInCard like those of getAll.
    final String _sql = "SELECT * FROM card WHERE IdDeck like ? ORDER BY WordInCard";
    // Acquired with one argument slot, which the bindLong below fills.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Argument indexes start at 1, matching the single placeholder in the query.
    _statement.bindLong(_argIndex, DeckId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfID = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
      final int _cursorIndexOfDeckTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "DeckTitle");
      final int _cursorIndexOfIdDeck = CursorUtil.getColumnIndexOrThrow(_cursor, "IdDeck");
      final int _cursorIndexOfWordInCard = CursorUtil.getColumnIndexOrThrow(_cursor, "WordInCard");
      final int _cursorIndexOfPhonetics = CursorUtil.getColumnIndexOrThrow(_cursor, "Phonetics");
      final int _cursorIndexOfWordForm = CursorUtil.getColumnIndexOrThrow(_cursor, "WordForm");
      final int _cursorIndexOfDefinition = CursorUtil.getColumnIndexOrThrow(_cursor, "Definition");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "Image");
      final int _cursorIndexOfSound = CursorUtil.getColumnIndexOrThrow(_cursor, "Sound");
      final int _cursorIndexOfHintLevel1 = CursorUtil.getColumnIndexOrThrow(_cursor, "HintLevel1");
      final int _cursorIndexOfHintLevel2 = CursorUtil.getColumnIndexOrThrow(_cursor, "HintLevel2");
      final int _cursorIndexOfHintLevel3 = CursorUtil.getColumnIndexOrThrow(_cursor, "HintLevel3");
      final int _cursorIndexOfExample = CursorUtil.getColumnIndexOrThrow(_cursor, "Example");
      final int _cursorIndexOfIsLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "IsLocked");
      final int _cursorIndexOfCardType = CursorUtil.getColumnIndexOrThrow(_cursor, "CardType");
      final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "IsActive");
      final int _cursorIndexOfCreatedUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "CreatedUserId");
      final int _cursorIndexOfModifiedUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "ModifiedUserId");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "CreatedAt");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "UpdatedAt");
      final int _cursorIndexOfIsRight = CursorUtil.getColumnIndexOrThrow(_cursor, "isRight");
      // A deck id with no cards yields an empty list, not null.
      final List<Card> _result = new ArrayList<Card>(_cursor.getCount());
      // Same row-to-Card copy as in getAll, field by field in column order.
      while(_cursor.moveToNext()) {
        final Card _item;
        _item = new Card();
        _item.setID(_cursor.getInt(_cursorIndexOfID));
        _item.setDeckTitle(_cursor.getString(_cursorIndexOfDeckTitle));
        _item.setIdDeck(_cursor.getInt(_cursorIndexOfIdDeck));
        _item.setWordInCard(_cursor.getString(_cursorIndexOfWordInCard));
        _item.setPhonetics(_cursor.getString(_cursorIndexOfPhonetics));
        _item.setWordForm(_cursor.getString(_cursorIndexOfWordForm));
        _item.setDefinition(_cursor.getString(_cursorIndexOfDefinition));
        _item.setImage(_cursor.getString(_cursorIndexOfImage));
        _item.setSound(_cursor.getString(_cursorIndexOfSound));
        _item.setHintLevel1(_cursor.getString(_cursorIndexOfHintLevel1));
        _item.setHintLevel2(_cursor.getString(_cursorIndexOfHintLevel2));
        _item.setHintLevel3(_cursor.getString(_cursorIndexOfHintLevel3));
        _item.setExample(_cursor.getString(_cursorIndexOfExample));
        _item.setIsLocked(_cursor.getInt(_cursorIndexOfIsLocked));
        _item.setCardType(_cursor.getInt(_cursorIndexOfCardType));
        _item.setIsActive(_cursor.getInt(_cursorIndexOfIsActive));
        _item.setCreatedUserId(_cursor.getInt(_cursorIndexOfCreatedUserId));
        _item.setModifiedUserId(_cursor.getInt(_cursorIndexOfModifiedUserId));
        _item.setCreatedAt(_cursor.getString(_cursorIndexOfCreatedAt));
        _item.setUpdatedAt(_cursor.getString(_cursorIndexOfUpdatedAt));
        final boolean _tmpIsRight;
        final int _tmp;
        // Same integer-to-boolean conversion as in getAll: nonzero reads as true.
        _tmp = _cursor.getInt(_cursorIndexOfIsRight);
        _tmpIsRight = _tmp != 0;
        _item.setRight(_tmpIsRight);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Released in finally so an exception while reading rows still frees the cursor and
      // statement.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Card findCardByID(final int id) {
    // LIKE on the bound id works as in loadAllCardByDeckId, and LIMIT 1 caps the result at one row
    // even if several match.
    final String _sql = "SELECT * FROM card WHERE ID like ? Limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfID = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
      final int _cursorIndexOfDeckTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "DeckTitle");
      final int _cursorIndexOfIdDeck = CursorUtil.getColumnIndexOrThrow(_cursor, "IdDeck");
      final int _cursorIndexOfWordInCard = CursorUtil.getColumnIndexOrThrow(_cursor, "WordInCard");
      final int _cursorIndexOfPhonetics = CursorUtil.getColumnIndexOrThrow(_cursor, "Phonetics");
      final int _cursorIndexOfWordForm = CursorUtil.getColumnIndexOrThrow(_cursor, "WordForm");
      final int _cursorIndexOfDefinition = CursorUtil.getColumnIndexOrThrow(_cursor, "Definition");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "Image");
      final int _cursorIndexOfSound = CursorUtil.getColumnIndexOrThrow(_cursor, "Sound");
      final int _cursorIndexOfHintLevel1 = CursorUtil.getColumnIndexOrThrow(_cursor, "HintLevel1");
      final int _cursorIndexOfHintLevel2 = CursorUtil.getColumnIndexOrThrow(_cursor, "HintLevel2");
      final int _cursorIndexOfHintLevel3 = CursorUtil.getColumnIndexOrThrow(_cursor, "HintLevel3");
      final int _cursorIndexOfExample = CursorUtil.getColumnIndexOrThrow(_cursor, "Example");
      final int _cursorIndexOfIsLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "IsLocked");
      final int _cursorIndexOfCardType = CursorUtil.getColumnIndexOrThrow(_cursor, "CardType");
      final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "IsActive");
      final int _cursorIndexOfCreatedUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "CreatedUserId");
      final int _cursorIndexOfModifiedUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "ModifiedUserId");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "CreatedAt");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "UpdatedAt");
      final int _cursorIndexOfIsRight = CursorUtil.getColumnIndexOrThrow(_cursor, "isRight");
      final Card _result;
      // moveToFirst returns false when no row matched, which selects the null branch below.
      if(_cursor.moveToFirst()) {
        _result = new Card();
        _result.setID(_cursor.getInt(_cursorIndexOfID));
        _result.setDeckTitle(_cursor.getString(_cursorIndexOfDeckTitle));
        _result.setIdDeck(_cursor.getInt(_cursorIndexOfIdDeck));
        _result.setWordInCard(_cursor.getString(_cursorIndexOfWordInCard));
        _result.setPhonetics(_cursor.getString(_cursorIndexOfPhonetics));
        _result.setWordForm(_cursor.getString(_cursorIndexOfWordForm));
        _result.setDefinition(_cursor.getString(_cursorIndexOfDefinition));
        _result.setImage(_cursor.getString(_cursorIndexOfImage));
        _result.setSound(_cursor.getString(_cursorIndexOfSound));
        _result.setHintLevel1(_cursor.getString(_cursorIndexOfHintLevel1));
        _result.setHintLevel2(_cursor.getString(_cursorIndexOfHintLevel2));
        _result.setHintLevel3(_cursor.getString(_cursorIndexOfHintLevel3));
        _result.setExample(_cursor.getString(_cursorIndexOfExample));
        _result.setIsLocked(_cursor.getInt(_cursorIndexOfIsLocked));
        _result.setCardType(_cursor.getInt(_cursorIndexOfCardType));
        _result.setIsActive(_cursor.getInt(_cursorIndexOfIsActive));
        _result.setCreatedUserId(_cursor.getInt(_cursorIndexOfCreatedUserId));
        _result.setModifiedUserId(_cursor.getInt(_cursorIndexOfModifiedUserId));
        _result.setCreatedAt(_cursor.getString(_cursorIndexOfCreatedAt));
        _result.setUpdatedAt(_cursor.getString(_cursorIndexOfUpdatedAt));
        final boolean _tmpIsRight;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRight);
        _tmpIsRight = _tmp != 0;
        _result.setRight(_tmpIsRight);
      } else {
        // Callers receive null for an unknown id and must check for it before using the result.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Released after the cursor is closed, on both the found and not-found paths.
      _statement.release();
    }
  }
}
