/*
 * Stores SearchCourseEntity objects as rows of two columns, _id and COURSE_NAME, in
 * SEARCH_COURSE_ENTITY. Table creation and removal go through DaoMaster's createAllTables and
 * dropAllTables. Reads and writes go through AbstractDao, which calls bindValues for statements,
 * readKey and readEntity for cursor rows, and updateKeyAfterInsert to copy the assigned row id
 * back.
 */
package lannobex.lannobex.Data.GreenDao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import lannobex.lannobex.Data.GreenDaoEntity.SearchCourseEntity;

/**
 * DAO for table "SEARCH_COURSE_ENTITY".
 */
public class SearchCourseEntityDao extends AbstractDao<SearchCourseEntity, Long> {

    public static final String TABLENAME = "SEARCH_COURSE_ENTITY";

    /**
     * Properties of entity SearchCourseEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key column; CourseName at ordinal 1 is read from offset + 1 and bound
         * at slot 2.
         */
        public final static Property Id = new Property(0, Long.class, "Id", true, "_id");
        public final static Property CourseName = new Property(1, String.class, "CourseName", false, "COURSE_NAME");
    }


    public SearchCourseEntityDao(DaoConfig config) {
        super(config);
    }

    public SearchCourseEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // COURSE_NAME has no UNIQUE constraint, so inserting the same name twice makes two rows
        // with different ids.
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_COURSE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: Id
                "\"COURSE_NAME\" TEXT);"); // 1: CourseName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_COURSE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchCourseEntity entity) {
        // Clears both slots first, so a null CourseName is stored as NULL and not as the value
        // bound for an earlier entity.
        stmt.clearBindings();
 
        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
 
        String CourseName = entity.getCourseName();
        if (CourseName != null) {
            stmt.bindString(2, CourseName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchCourseEntity entity) {
        // Same two bindings for the raw Android statement; the slot numbers must match the
        // DatabaseStatement version.
        stmt.clearBindings();
 
        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
 
        String CourseName = entity.getCourseName();
        if (CourseName != null) {
            stmt.bindString(2, CourseName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // With a NULL _id this returns null, which is why the key type is a boxed Long.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public SearchCourseEntity readEntity(Cursor cursor, int offset) {
        // Example: a row with _id 3 and COURSE_NAME NULL, read at offset 0, gives an object with
        // Id 3 and CourseName null.
        SearchCourseEntity entity = new SearchCourseEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // CourseName
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SearchCourseEntity entity, int offset) {
        // Overwrites both fields of an existing object in place.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCourseName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(SearchCourseEntity entity, long rowId) {
        // For an insert with a null Id, SQLite picks the rowid and this sets it on the entity;
        // with an Id already set, rowId equals that Id.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(SearchCourseEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(SearchCourseEntity entity) {
        // Needs a non-null entity; a null Id means the object has not been inserted yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
