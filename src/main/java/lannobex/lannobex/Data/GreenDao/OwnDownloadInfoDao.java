/*
 * Reads and writes OwnDownloadInfo objects in the eight-column OWN_DOWNLOAD_INFO table for
 * greenDAO. DaoMaster builds and drops the table through the static methods, and DaoSession
 * creates this DAO with a session-scoped config. AbstractDao calls bindValues on insert or update
 * and readKey and readEntity on queries; after an insert, updateKeyAfterInsert copies the new row
 * id into the entity. Status is the one primitive field: its column is NOT NULL and it is bound
 * and read without a null check, while every other field may be null.
 */
package lannobex.lannobex.Data.GreenDao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import lannobex.lannobex.Data.GreenDaoEntity.OwnDownloadInfo;

/**
 * DAO for table "OWN_DOWNLOAD_INFO".
 */
public class OwnDownloadInfoDao extends AbstractDao<OwnDownloadInfo, Long> {

    public static final String TABLENAME = "OWN_DOWNLOAD_INFO";

    /**
     * Properties of entity OwnDownloadInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 7 are the cursor offsets readEntity uses, and each plus one is the bind
         * slot. For example, AuthorId is ordinal 7, read at offset + 7 and bound to slot 8.
         */
        public final static Property Id = new Property(0, Long.class, "Id", true, "_id");
        public final static Property DownloadId = new Property(1, String.class, "DownloadId", false, "DOWNLOAD_ID");
        public final static Property Name = new Property(2, String.class, "Name", false, "NAME");
        public final static Property Url = new Property(3, String.class, "Url", false, "URL");
        public final static Property ImageUrl = new Property(4, String.class, "ImageUrl", false, "IMAGE_URL");
        public final static Property Type = new Property(5, String.class, "Type", false, "TYPE");
        /**
         * int.class rather than Integer.class, so Status can never be null.
         */
        public final static Property Status = new Property(6, int.class, "Status", false, "STATUS");
        public final static Property AuthorId = new Property(7, Long.class, "AuthorId", false, "AUTHOR_ID");
    }


    public OwnDownloadInfoDao(DaoConfig config) {
        super(config);
    }

    public OwnDownloadInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only STATUS is declared NOT NULL, matching the primitive int field; the other columns
        // accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"OWN_DOWNLOAD_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: Id
                "\"DOWNLOAD_ID\" TEXT," + // 1: DownloadId
                "\"NAME\" TEXT," + // 2: Name
                "\"URL\" TEXT," + // 3: Url
                "\"IMAGE_URL\" TEXT," + // 4: ImageUrl
                "\"TYPE\" TEXT," + // 5: Type
                "\"STATUS\" INTEGER NOT NULL," + // 6: Status
                "\"AUTHOR_ID\" INTEGER);"); // 7: AuthorId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OWN_DOWNLOAD_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OwnDownloadInfo entity) {
        // Resets all eight slots to NULL. Skipping a null field below then leaves that column NULL
        // rather than a value from an earlier entity on the same statement.
        stmt.clearBindings();
 
        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
 
        String DownloadId = entity.getDownloadId();
        if (DownloadId != null) {
            stmt.bindString(2, DownloadId);
        }
 
        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(3, Name);
        }
 
        String Url = entity.getUrl();
        if (Url != null) {
            stmt.bindString(4, Url);
        }
 
        String ImageUrl = entity.getImageUrl();
        if (ImageUrl != null) {
            stmt.bindString(5, ImageUrl);
        }
 
        String Type = entity.getType();
        if (Type != null) {
            stmt.bindString(6, Type);
        }
 
        // Bound unconditionally because the field is a primitive int, which fills the NOT NULL
        // column on every insert.
        stmt.bindLong(7, entity.getStatus());
 
        Long AuthorId = entity.getAuthorId();
        if (AuthorId != null) {
            stmt.bindLong(8, AuthorId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, OwnDownloadInfo entity) {
        // Mirrors the DatabaseStatement overload for Android's SQLiteStatement. The slot numbers
        // in both must match Properties.
        stmt.clearBindings();
 
        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
 
        String DownloadId = entity.getDownloadId();
        if (DownloadId != null) {
            stmt.bindString(2, DownloadId);
        }
 
        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(3, Name);
        }
 
        String Url = entity.getUrl();
        if (Url != null) {
            stmt.bindString(4, Url);
        }
 
        String ImageUrl = entity.getImageUrl();
        if (ImageUrl != null) {
            stmt.bindString(5, ImageUrl);
        }
 
        String Type = entity.getType();
        if (Type != null) {
            stmt.bindString(6, Type);
        }
 
        stmt.bindLong(7, entity.getStatus());
 
        Long AuthorId = entity.getAuthorId();
        if (AuthorId != null) {
            stmt.bindLong(8, AuthorId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only column offset + 0 is read, so the key is known without building the whole object.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public OwnDownloadInfo readEntity(Cursor cursor, int offset) {
        // Constructor argument order must follow the column order. For a row read at offset 0,
        // column 6 becomes Status and column 7 becomes AuthorId.
        OwnDownloadInfo entity = new OwnDownloadInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // DownloadId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Url
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // ImageUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // Type
            cursor.getInt(offset + 6), // Status
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // AuthorId
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, OwnDownloadInfo entity, int offset) {
        // Overwrites every field of an existing object from the row, setting a field to null
        // wherever its column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDownloadId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImageUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // No isNull check here, since the column is NOT NULL.
        entity.setStatus(cursor.getInt(offset + 6));
        entity.setAuthorId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(OwnDownloadInfo entity, long rowId) {
        // Because _id is the rowid alias, the Id stored here and the row's key are the same
        // number.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(OwnDownloadInfo entity) {
        // Returns null for a null entity, unlike hasKey, which needs a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(OwnDownloadInfo entity) {
        // False for a new object whose Id is still null; true once an insert has set it.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
