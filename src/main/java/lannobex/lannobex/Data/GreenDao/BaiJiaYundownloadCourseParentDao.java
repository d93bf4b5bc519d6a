/*
 * Maps BaiJiaYundownloadCourseParent objects to and from the three-column
 * BAI_JIA_YUNDOWNLOAD_COURSE_PARENT table for greenDAO. DaoMaster calls createTable and dropTable
 * when the schema is built or wiped, and a DaoSession constructs the DAO with its own DaoConfig.
 * AbstractDao drives the rest: bindValues fills insert and update statements from an entity,
 * readKey and readEntity turn cursor rows back into keys and objects, and updateKeyAfterInsert
 * writes the new row id into the entity. Column order must agree across Properties, createTable,
 * bindValues and readEntity.
 */
package lannobex.lannobex.Data.GreenDao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import lannobex.lannobex.Data.GreenDaoEntity.BaiJiaYundownloadCourseParent;

/**
 * DAO for table "BAI_JIA_YUNDOWNLOAD_COURSE_PARENT".
 */
public class BaiJiaYundownloadCourseParentDao extends AbstractDao<BaiJiaYundownloadCourseParent, Long> {

    /**
     * The same name is also written out literally in createTable and dropTable, so a rename has to
     * change all three.
     */
    public static final String TABLENAME = "BAI_JIA_YUNDOWNLOAD_COURSE_PARENT";

    /**
     * Properties of entity BaiJiaYundownloadCourseParent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal: readEntity adds it to the cursor offset, and
         * it is one less than the bind slot. Id is column 0 and slot 1.
         */
        public final static Property Id = new Property(0, Long.class, "Id", true, "_id");
        public final static Property Num = new Property(1, String.class, "Num", false, "NUM");
        public final static Property ParentName = new Property(2, String.class, "ParentName", false, "PARENT_NAME");
    }


    public BaiJiaYundownloadCourseParentDao(DaoConfig config) {
        super(config);
    }

    public BaiJiaYundownloadCourseParentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // An INTEGER PRIMARY KEY column is SQLite's rowid alias, so a row inserted with no bound
        // Id gets the next rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"BAI_JIA_YUNDOWNLOAD_COURSE_PARENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: Id
                "\"NUM\" TEXT," + // 1: Num
                "\"PARENT_NAME\" TEXT);"); // 2: ParentName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BAI_JIA_YUNDOWNLOAD_COURSE_PARENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BaiJiaYundownloadCourseParent entity) {
        // The statement may be reused for several entities. Clearing first means a field that is
        // null now, and is skipped below, is stored as NULL instead of keeping the previous
        // entity's value.
        stmt.clearBindings();
 
        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
 
        String Num = entity.getNum();
        if (Num != null) {
            stmt.bindString(2, Num);
        }
 
        String ParentName = entity.getParentName();
        if (ParentName != null) {
            stmt.bindString(3, ParentName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BaiJiaYundownloadCourseParent entity) {
        // Same binding for the raw Android statement type. Both overloads must stay in step, or a
        // row would be written differently depending on the statement path.
        stmt.clearBindings();
 
        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
 
        String Num = entity.getNum();
        if (Num != null) {
            stmt.bindString(2, Num);
        }
 
        String ParentName = entity.getParentName();
        if (ParentName != null) {
            stmt.bindString(3, ParentName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read from offset + 0. With offset 5, where the entity columns follow five
        // others in a joined cursor, the key comes from column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public BaiJiaYundownloadCourseParent readEntity(Cursor cursor, int offset) {
        BaiJiaYundownloadCourseParent entity = new BaiJiaYundownloadCourseParent( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Num
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // ParentName
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BaiJiaYundownloadCourseParent entity, int offset) {
        // Refreshes an existing object in place rather than building a new one, so a cached
        // instance keeps its identity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNum(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setParentName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(BaiJiaYundownloadCourseParent entity, long rowId) {
        // rowId is what SQLite assigned. Storing it lets later update and delete calls find the
        // same row.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(BaiJiaYundownloadCourseParent entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(BaiJiaYundownloadCourseParent entity) {
        // Unlike getKey, this dereferences entity directly, so the entity must not be null.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
