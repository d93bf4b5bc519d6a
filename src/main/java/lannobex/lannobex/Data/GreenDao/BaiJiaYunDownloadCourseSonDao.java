/*
 * greenDAO mapping for BaiJiaYunDownloadCourseSon onto a seven-column table: a Long key in "_id",
 * five text columns and an integer PARENT_ID. Each Property's ordinal equals the cursor offset
 * used in both readEntity methods, and the ordinal plus one is the 1-based index used in both
 * bindValues methods, so a column change has to be made in all four places together. A null field
 * is left unbound and stored as SQL NULL, and reading maps NULL back to null. After an insert, the
 * new row id is written into the entity's Id.
 */
package lannobex.lannobex.Data.GreenDao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import lannobex.lannobex.Data.GreenDaoEntity.BaiJiaYunDownloadCourseSon;

/**
 * DAO for table "BAI_JIA_YUN_DOWNLOAD_COURSE_SON".
 */
public class BaiJiaYunDownloadCourseSonDao extends AbstractDao<BaiJiaYunDownloadCourseSon, Long> {

    public static final String TABLENAME = "BAI_JIA_YUN_DOWNLOAD_COURSE_SON";

    /**
     * Properties of entity BaiJiaYunDownloadCourseSon.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The fourth argument marks Id as the primary key, stored in the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "Id", true, "_id");
        public final static Property VideoId = new Property(1, String.class, "VideoId", false, "VIDEO_ID");
        public final static Property VideoKey = new Property(2, String.class, "VideoKey", false, "VIDEO_KEY");
        public final static Property VideoName = new Property(3, String.class, "VideoName", false, "VIDEO_NAME");
        public final static Property VideoTime = new Property(4, String.class, "VideoTime", false, "VIDEO_TIME");
        public final static Property Type = new Property(5, String.class, "Type", false, "TYPE");
        /**
         * ParentId is a plain nullable column, and the table declares no foreign-key constraint
         * for it.
         */
        public final static Property ParentId = new Property(6, Long.class, "ParentId", false, "PARENT_ID");
    }


    public BaiJiaYunDownloadCourseSonDao(DaoConfig config) {
        super(config);
    }

    public BaiJiaYunDownloadCourseSonDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // An INTEGER PRIMARY KEY column aliases SQLite's rowid, so an insert with a null _id gets
        // the next row id.
        db.execSQL("CREATE TABLE " + constraint + "\"BAI_JIA_YUN_DOWNLOAD_COURSE_SON\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: Id
                "\"VIDEO_ID\" TEXT," + // 1: VideoId
                "\"VIDEO_KEY\" TEXT," + // 2: VideoKey
                "\"VIDEO_NAME\" TEXT," + // 3: VideoName
                "\"VIDEO_TIME\" TEXT," + // 4: VideoTime
                "\"TYPE\" TEXT," + // 5: Type
                "\"PARENT_ID\" INTEGER);"); // 6: ParentId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BAI_JIA_YUN_DOWNLOAD_COURSE_SON\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BaiJiaYunDownloadCourseSon entity) {
        // Statements are reused, so without clearing, a null field would keep the value bound for
        // the previous entity.
        stmt.clearBindings();
 
        Long Id = entity.getId();
        // A null Id leaves index 1 unbound, which lets SQLite assign the key on insert.
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
 
        String VideoId = entity.getVideoId();
        if (VideoId != null) {
            stmt.bindString(2, VideoId);
        }
 
        String VideoKey = entity.getVideoKey();
        if (VideoKey != null) {
            stmt.bindString(3, VideoKey);
        }
 
        String VideoName = entity.getVideoName();
        if (VideoName != null) {
            stmt.bindString(4, VideoName);
        }
 
        String VideoTime = entity.getVideoTime();
        if (VideoTime != null) {
            stmt.bindString(5, VideoTime);
        }
 
        String Type = entity.getType();
        if (Type != null) {
            stmt.bindString(6, Type);
        }
 
        Long ParentId = entity.getParentId();
        if (ParentId != null) {
            stmt.bindLong(7, ParentId);
        }
    }

    /**
     * Same binding for the platform statement type, and it must stay identical to the overload
     * above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BaiJiaYunDownloadCourseSon entity) {
        stmt.clearBindings();
 
        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
 
        String VideoId = entity.getVideoId();
        if (VideoId != null) {
            stmt.bindString(2, VideoId);
        }
 
        String VideoKey = entity.getVideoKey();
        if (VideoKey != null) {
            stmt.bindString(3, VideoKey);
        }
 
        String VideoName = entity.getVideoName();
        if (VideoName != null) {
            stmt.bindString(4, VideoName);
        }
 
        String VideoTime = entity.getVideoTime();
        if (VideoTime != null) {
            stmt.bindString(5, VideoTime);
        }
 
        String Type = entity.getType();
        if (Type != null) {
            stmt.bindString(6, Type);
        }
 
        Long ParentId = entity.getParentId();
        if (ParentId != null) {
            stmt.bindLong(7, ParentId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the entity's columns start later in a joined row. For example, with
        // offset 3, Id is read from column 3 and ParentId from column 9.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public BaiJiaYunDownloadCourseSon readEntity(Cursor cursor, int offset) {
        // The argument order must match the entity constructor, which takes its fields in the same
        // 0 to 6 order.
        BaiJiaYunDownloadCourseSon entity = new BaiJiaYunDownloadCourseSon( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // VideoId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // VideoKey
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // VideoName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // VideoTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // Type
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6) // ParentId
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BaiJiaYunDownloadCourseSon entity, int offset) {
        // Fills an existing entity in place with the same column order as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVideoId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVideoKey(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVideoName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setVideoTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setParentId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(BaiJiaYunDownloadCourseSon entity, long rowId) {
        // rowId equals "_id" because that column aliases the rowid.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(BaiJiaYunDownloadCourseSon entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(BaiJiaYunDownloadCourseSon entity) {
        // Unlike getKey, this reads entity directly, so the entity must not be null.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets this DAO update and refresh existing rows.
        return true;
    }

}
