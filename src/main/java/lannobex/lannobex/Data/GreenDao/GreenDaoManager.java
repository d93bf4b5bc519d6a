package lannobex.lannobex.Data.GreenDao;

import android.content.Context;

import lannobex.lannobex.MyAppliction;

/**
 * Holds the one greenDAO database of the app ("lannobex.db"). The database is opened on first use
 * with the application context, and onCreate makes every table of the schema. getNewSession
 * hands out a fresh session each time, so no entity cache is shared between callers.
 */
public class GreenDaoManager {

    private static final String DB_NAME = "lannobex.db";

    private static GreenDaoManager mInstance;

    private final DaoMaster mDaoMaster;

    private GreenDaoManager(Context context) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, DB_NAME, null);
        mDaoMaster = new DaoMaster(helper.getWritableDb());
    }

    public static synchronized GreenDaoManager getInstance() {
        if (mInstance == null) {
            Context context = MyAppliction.getApplication();
            if (context == null) {
                context = MyAppliction.mContext;
            }
            mInstance = new GreenDaoManager(context.getApplicationContext());
        }
        return mInstance;
    }

    public DaoSession getNewSession() {
        return mDaoMaster.newSession();
    }
}
