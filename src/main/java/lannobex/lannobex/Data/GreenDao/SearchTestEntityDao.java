/*
 * Stores SearchTestEntity objects in the SEARCH_TEST_ENTITY table through greenDAO's AbstractDao,
 * keyed by a Long. createTable and dropTable issue the DDL, the two bindValues overloads copy an
 * entity into statement parameters 1 and 2, and readKey and readEntity read the same two columns
 * back from a cursor at a given offset. Property ordinals, the CREATE TABLE column order, bind
 * positions and cursor offsets all follow one column order, so they must change together.
 */
package lannobex.lannobex.Data.GreenDao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import lannobex.lannobex.Data.GreenDaoEntity.SearchTestEntity;

/**
 * DAO for table "SEARCH_TEST_ENTITY".
 */
public class SearchTestEntityDao extends AbstractDao<SearchTestEntity, Long> {

    public static final String TABLENAME = "SEARCH_TEST_ENTITY";

    /**
     * Properties of entity SearchTestEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key column _id, read at offset + 0 and bound at position 1; TestName
         * below follows at ordinal 1.
         */
        public final static Property Id = new Property(0, Long.class, "Id", true, "_id");
        public final static Property TestName = new Property(1, String.class, "TestName", false, "TEST_NAME");
    }


    public SearchTestEntityDao(DaoConfig config) {
        super(config);
    }
    
    public SearchTestEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, a repeat call on an existing table does nothing; with false, it
        // fails with an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is an INTEGER PRIMARY KEY, which SQLite uses as the rowid, so a null Id lets the
        // database assign the key.
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_TEST_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: Id
                "\"TEST_NAME\" TEXT);"); // 1: TestName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_TEST_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchTestEntity entity) {
        // A null field is skipped, not bound; clearing first leaves that slot NULL instead of a
        // value from an earlier use of the statement.
        stmt.clearBindings();
 
        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
 
        String TestName = entity.getTestName();
        if (TestName != null) {
            stmt.bindString(2, TestName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchTestEntity entity) {
        // Same binding for the Android statement type; keep both overloads in step.
        stmt.clearBindings();
 
        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
 
        String TestName = entity.getTestName();
        if (TestName != null) {
            stmt.bindString(2, TestName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SearchTestEntity readEntity(Cursor cursor, int offset) {
        // isNull is checked before each get, so a NULL column becomes Java null rather than 0 or
        // an empty string.
        SearchTestEntity entity = new SearchTestEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // TestName
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SearchTestEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTestName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(SearchTestEntity entity, long rowId) {
        // Example: inserting an entity with a null Id that lands in row 42 sets Id to 42, so later
        // updates find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SearchTestEntity entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(SearchTestEntity entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
