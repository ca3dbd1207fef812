/*
 * Opens and defines the app's SQLite database through Room, holding three tables (Card, Deck and
 * LoginResponseUserInfo) at schema version 3. createOpenHelper wires a RoomOpenHelper delegate
 * that creates, drops and validates those tables and runs registered callbacks, and then hands it
 * to the configured open-helper factory. createInvalidationTracker registers the same three table
 * names so observers learn about writes. clearAllTables empties every table in one transaction and
 * then compacts the file. The DAO getters lazily build one shared DAO per type, and each DAO
 * receives this database.
 */
package com.renvenia.vocabularykid.api.Model;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Each DAO field starts null and is set once by its getter; volatile lets the unlocked fast path
  // in the getter see a fully built DAO that another thread published inside the synchronized
  // block.
  private volatile CardDao _cardDao;

  private volatile DeckDao _deckDao;

  private volatile LoginDao _loginDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // RoomOpenHelper gets the schema version 3 and two hash strings; on open it compares the hash
    // stored in room_master_table with the expected one, and on a version change it runs
    // migrations and then validateMigration.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Card has 21 NOT NULL columns and an INTEGER PRIMARY KEY without AUTOINCREMENT, so SQLite
        // may hand out the ID of a deleted row again; any change to this column list must also be
        // made in validateMigration below.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Card` (`ID` INTEGER NOT NULL, `DeckTitle` TEXT NOT NULL, `IdDeck` INTEGER NOT NULL, `WordInCard` TEXT NOT NULL, `Phonetics` TEXT NOT NULL, `WordForm` TEXT NOT NULL, `Definition` TEXT NOT NULL, `Image` TEXT NOT NULL, `Sound` TEXT NOT NULL, `HintLevel1` TEXT NOT NULL, `HintLevel2` TEXT NOT NULL, `HintLevel3` TEXT NOT NULL, `Example` TEXT NOT NULL, `IsLocked` INTEGER NOT NULL, `CardType` INTEGER NOT NULL, `IsActive` INTEGER NOT NULL, `CreatedUserId` INTEGER NOT NULL, `ModifiedUserId` INTEGER NOT NULL, `CreatedAt` TEXT NOT NULL, `UpdatedAt` TEXT NOT NULL, `isRight` INTEGER NOT NULL, PRIMARY KEY(`ID`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Deck` (`ID` INTEGER NOT NULL, `IdUser` INTEGER NOT NULL, `Title` TEXT NOT NULL, `Image` TEXT NOT NULL, `Description` TEXT NOT NULL, `DeckType` INTEGER NOT NULL, `Level` INTEGER NOT NULL, `IsLocked` INTEGER NOT NULL, `CardType` INTEGER NOT NULL, `IsActive` INTEGER NOT NULL, `CreatedUserId` INTEGER NOT NULL, `ModifiedUserId` INTEGER NOT NULL, `CreatedAt` TEXT NOT NULL, `UpdatedAt` TEXT NOT NULL, PRIMARY KEY(`ID`))");
        // AUTOINCREMENT means SQLite never reuses an id from a deleted row here, unlike the ID
        // keys of Card and Deck.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LoginResponseUserInfo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `email` TEXT NOT NULL, `FullName` TEXT NOT NULL)");
        // The master table holds one row under a fixed id, and INSERT OR REPLACE keeps it at one
        // row; its hash must match the first string passed to RoomOpenHelper, or opening fails its
        // integrity check.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a93cf8e90861a2444bb7cba19f54742d')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the three entity tables are dropped; room_master_table stays, and createAllTables
        // rewrites its row after a destructive rebuild.
        _db.execSQL("DROP TABLE IF EXISTS `Card`");
        _db.execSQL("DROP TABLE IF EXISTS `Deck`");
        _db.execSQL("DROP TABLE IF EXISTS `LoginResponseUserInfo`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callbacks were registered, so the loop is guarded; callbacks
        // run in the order they were added.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set and the invalidation tracker is set up before user callbacks run, so a
        // callback that queries or writes already sees a working database and tracked tables.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // FTS sync triggers are dropped before any migration step runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Expected Card schema: in each Column the third argument marks NOT NULL and the fourth is
        // the 1-based position in the primary key, so ID has 1 and every other column has 0; the
        // map capacity of 21 matches the column count.
        final HashMap<String, TableInfo.Column> _columnsCard = new HashMap<String, TableInfo.Column>(21);
        _columnsCard.put("ID", new TableInfo.Column("ID", "INTEGER", true, 1));
        _columnsCard.put("DeckTitle", new TableInfo.Column("DeckTitle", "TEXT", true, 0));
        _columnsCard.put("IdDeck", new TableInfo.Column("IdDeck", "INTEGER", true, 0));
        _columnsCard.put("WordInCard", new TableInfo.Column("WordInCard", "TEXT", true, 0));
        _columnsCard.put("Phonetics", new TableInfo.Column("Phonetics", "TEXT", true, 0));
        _columnsCard.put("WordForm", new TableInfo.Column("WordForm", "TEXT", true, 0));
        _columnsCard.put("Definition", new TableInfo.Column("Definition", "TEXT", true, 0));
        _columnsCard.put("Image", new TableInfo.Column("Image", "TEXT", true, 0));
        _columnsCard.put("Sound", new TableInfo.Column("Sound", "TEXT", true, 0));
        _columnsCard.put("HintLevel1", new TableInfo.Column("HintLevel1", "TEXT", true, 0));
        _columnsCard.put("HintLevel2", new TableInfo.Column("HintLevel2", "TEXT", true, 0));
        _columnsCard.put("HintLevel3", new TableInfo.Column("HintLevel3", "TEXT", true, 0));
        _columnsCard.put("Example", new TableInfo.Column("Example", "TEXT", true, 0));
        _columnsCard.put("IsLocked", new TableInfo.Column("IsLocked", "INTEGER", true, 0));
        _columnsCard.put("CardType", new TableInfo.Column("CardType", "INTEGER", true, 0));
        _columnsCard.put("IsActive", new TableInfo.Column("IsActive", "INTEGER", true, 0));
        _columnsCard.put("CreatedUserId", new TableInfo.Column("CreatedUserId", "INTEGER", true, 0));
        _columnsCard.put("ModifiedUserId", new TableInfo.Column("ModifiedUserId", "INTEGER", true, 0));
        _columnsCard.put("CreatedAt", new TableInfo.Column("CreatedAt", "TEXT", true, 0));
        _columnsCard.put("UpdatedAt", new TableInfo.Column("UpdatedAt", "TEXT", true, 0));
        _columnsCard.put("isRight", new TableInfo.Column("isRight", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCard = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCard = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCard = new TableInfo("Card", _columnsCard, _foreignKeysCard, _indicesCard);
        // TableInfo.read loads the real columns, keys and indices of Card from the migrated
        // database; any difference, such as a missing column or a nullable one, throws, and the
        // message prints both versions so the differing column can be found.
        final TableInfo _existingCard = TableInfo.read(_db, "Card");
        if (! _infoCard.equals(_existingCard)) {
          throw new IllegalStateException("Migration didn't properly handle Card(com.renvenia.vocabularykid.api.Model.Card).\n"
                  + " Expected:\n" + _infoCard + "\n"
                  + " Found:\n" + _existingCard);
        }
        // Deck is checked the same way against its 14 columns, with ID as the only primary key
        // column.
        final HashMap<String, TableInfo.Column> _columnsDeck = new HashMap<String, TableInfo.Column>(14);
        _columnsDeck.put("ID", new TableInfo.Column("ID", "INTEGER", true, 1));
        _columnsDeck.put("IdUser", new TableInfo.Column("IdUser", "INTEGER", true, 0));
        _columnsDeck.put("Title", new TableInfo.Column("Title", "TEXT", true, 0));
        _columnsDeck.put("Image", new TableInfo.Column("Image", "TEXT", true, 0));
        _columnsDeck.put("Description", new TableInfo.Column("Description", "TEXT", true, 0));
        _columnsDeck.put("DeckType", new TableInfo.Column("DeckType", "INTEGER", true, 0));
        _columnsDeck.put("Level", new TableInfo.Column("Level", "INTEGER", true, 0));
        _columnsDeck.put("IsLocked", new TableInfo.Column("IsLocked", "INTEGER", true, 0));
        _columnsDeck.put("CardType", new TableInfo.Column("CardType", "INTEGER", true, 0));
        _columnsDeck.put("IsActive", new TableInfo.Column("IsActive", "INTEGER", true, 0));
        _columnsDeck.put("CreatedUserId", new TableInfo.Column("CreatedUserId", "INTEGER", true, 0));
        _columnsDeck.put("ModifiedUserId", new TableInfo.Column("ModifiedUserId", "INTEGER", true, 0));
        _columnsDeck.put("CreatedAt", new TableInfo.Column("CreatedAt", "TEXT", true, 0));
        _columnsDeck.put("UpdatedAt", new TableInfo.Column("UpdatedAt", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDeck = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDeck = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDeck = new TableInfo("Deck", _columnsDeck, _foreignKeysDeck, _indicesDeck);
        final TableInfo _existingDeck = TableInfo.read(_db, "Deck");
        if (! _infoDeck.equals(_existingDeck)) {
          throw new IllegalStateException("Migration didn't properly handle Deck(com.renvenia.vocabularykid.api.Model.Deck).\n"
                  + " Expected:\n" + _infoDeck + "\n"
                  + " Found:\n" + _existingDeck);
        }
        // LoginResponseUserInfo is checked against its 3 columns, with id as the primary key.
        final HashMap<String, TableInfo.Column> _columnsLoginResponseUserInfo = new HashMap<String, TableInfo.Column>(3);
        _columnsLoginResponseUserInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsLoginResponseUserInfo.put("email", new TableInfo.Column("email", "TEXT", true, 0));
        _columnsLoginResponseUserInfo.put("FullName", new TableInfo.Column("FullName", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLoginResponseUserInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLoginResponseUserInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLoginResponseUserInfo = new TableInfo("LoginResponseUserInfo", _columnsLoginResponseUserInfo, _foreignKeysLoginResponseUserInfo, _indicesLoginResponseUserInfo);
        final TableInfo _existingLoginResponseUserInfo = TableInfo.read(_db, "LoginResponseUserInfo");
        if (! _infoLoginResponseUserInfo.equals(_existingLoginResponseUserInfo)) {
          throw new IllegalStateException("Migration didn't properly handle LoginResponseUserInfo(com.renvenia.vocabularykid.api.Model.LoginResponseUserInfo).\n"
                  + " Expected:\n" + _infoLoginResponseUserInfo + "\n"
                  + " Found:\n" + _existingLoginResponseUserInfo);
        }
      }
    }, "a93cf8e90861a2444bb7cba19f54742d", "defb8b7d43ab81294c3bd0a7e4217032");
    // The helper configuration carries the database name and the callback built above; the factory
    // from the Room configuration picks the SQLite helper implementation.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No FTS shadow tables or views exist, so both maps stay empty; the table names given to the
    // tracker must match the tables created above, or writes to a missing one go unnoticed.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Card","Deck","LoginResponseUserInfo");
  }

  @Override
  public void clearAllTables() {
    // Room's check throws when called on the main thread unless main-thread queries were allowed,
    // because deletes and VACUUM can be slow.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three deletes share one transaction, so a failure part way rolls back and leaves every
      // table as it was.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Card`");
      _db.execSQL("DELETE FROM `Deck`");
      _db.execSQL("DELETE FROM `LoginResponseUserInfo`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // This runs in finally, so it also follows a failed delete: a FULL WAL checkpoint moves
      // logged pages into the main file, then VACUUM shrinks it, but only when no outer
      // transaction is still open, since SQLite refuses VACUUM inside a transaction and
      // endTransaction closes only the innermost level.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public CardDao cardDao() {
    // Double-checked lazy creation: the first read skips the lock once the DAO exists, and the
    // second check inside the lock stops two racing threads from each building one, so both get
    // the same CardDao_Impl.
    if (_cardDao != null) {
      return _cardDao;
    } else {
      synchronized(this) {
        if(_cardDao == null) {
          _cardDao = new CardDao_Impl(this);
        }
        return _cardDao;
      }
    }
  }

  @Override
  public DeckDao deckDao() {
    // Same lazy, locked creation as cardDao, giving one shared DeckDao_Impl bound to this
    // database.
    if (_deckDao != null) {
      return _deckDao;
    } else {
      synchronized(this) {
        if(_deckDao == null) {
          _deckDao = new DeckDao_Impl(this);
        }
        return _deckDao;
      }
    }
  }

  @Override
  public LoginDao loginDao() {
    // Same lazy, locked creation as cardDao, giving one shared LoginDao_Impl bound to this
    // database.
    if (_loginDao != null) {
      return _loginDao;
    } else {
      synchronized(this) {
        if(_loginDao == null) {
          _loginDao = new LoginDao_Impl(this);
        }
        return _loginDao;
      }
    }
  }
}
