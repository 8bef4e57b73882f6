/*
 * One shared instance: init must run before getSession, which otherwise returns null.
 * DevOpenHelper drops and recreates every table when the schema version rises, losing the stored
 * rows, and getWritableDb opens the file on the calling thread.
 */
package com.example.trafficmanager3.utils;

import android.content.Context;

import com.example.trafficmanager3.dao.DaoMaster;
import com.example.trafficmanager3.dao.DaoSession;

/**
 * The app's greenDAO database: init opens it, getSession hands out its DAOs.
 */
public class DBHelper {
    private static final String DB_NAME = "traffic.db";
    private static final DBHelper INSTANCE = new DBHelper();
    private DaoSession session;

    public static DBHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, DB_NAME);
        session = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public DaoSession getSession() {
        return session;
    }
}
