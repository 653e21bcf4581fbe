/*
 * Opens the ormlite-test.db SQLite file through ORMLite as one process-wide helper. The first
 * getHelper call builds the instance. Creating the database runs onCreate, which makes the User
 * table with ORMLite and then the deviceList table through MyDatabaseHelper.initSocketData, which
 * also sets param_initDb in Prefs. A version higher than the stored one runs onUpgrade, which
 * drops both tables and rebuilds them through onCreate. getUserDao caches the User Dao until close
 * clears it.
 */
package com.lanmerix.soft.common.utils.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.lang.ref.WeakReference;
import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static DatabaseHelper instance;
    /**
     * Held weakly so the singleton does not keep the caller's Context alive; get() returns null
     * once that Context has been collected.
     */
    private WeakReference<Context> mContext;
    private Dao<User,Integer> userDao ;//这里的User是你定义的实体类。

    private static final String DATABASE_NAME = "ormlite-test.db";


    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
        this.mContext = new WeakReference<>(context);
    }

    private static int version = 1;
    private DatabaseHelper(Context context ,int version) {
        super(context, DATABASE_NAME, null, version);
        this.mContext = new WeakReference<>(context);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            //创建User实体对应的数据库表
            TableUtils.createTable(connectionSource, User.class);
            // Runs only after createTable succeeds; a SQLException from createTable skips it, so
            // neither deviceList nor the Prefs flag is created.
            MyDatabaseHelper.initSocketData(database , mContext.get());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every version change drops the User and deviceList tables and rebuilds them through onCreate,
     * so any stored users are lost; the device list comes back from its cloud copy (param_initDb).
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            //删除数据库表
            TableUtils.dropTable(connectionSource, User.class, true);
            sqLiteDatabase.execSQL("drop table if exists deviceList");

            //新建数据库表
            this.onCreate(sqLiteDatabase, connectionSource);

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }



    /**
     * Only the first call's context and version take effect; later calls return the same instance
     * whatever they pass.
     */
    public static synchronized DatabaseHelper getHelper(Context context , int version) {
        if (instance == null) {
            synchronized (DatabaseHelper.class) {
                if (instance == null)
                    instance = new DatabaseHelper(context , version);
            }
        }
        return instance;
    }

    public Dao<User, Integer> getUserDao() throws SQLException {
        if ( userDao== null) {
            userDao = getDao(User.class);
        }
        return userDao;
    }

    @Override
    public void close() {
        super.close();
        // Cleared so that the next getUserDao asks ORMLite for the Dao again after the helper has
        // been closed.
        userDao= null ;
    }

    private void initDb(SQLiteDatabase db){
        db.execSQL("create table deviceList(" +
                "id integer primary key autoincrement," +
                "deviceID varchar(64)," +
                "serviceName varchar(64))");
        db.execSQL("create table subDevice(" +
                "id integer primary key autoincrement," +
                "parentID varchar(64)," +
                "subDeviceID varchar(64)," +
                "serviceName varchar(64))");
    }
}
