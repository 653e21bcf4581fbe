package com.lanmerix.soft.common.utils.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.dao.Dao;
import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.Prefs;

import java.sql.SQLException;
import java.util.List;

/**
 * 数据库管理类
 * 负责对数据库的操作
 */
public class MyDatabaseHelper<Bean> {
    /**
     * This class wraps the shared DatabaseHelper with an ORMLite Dao for one bean type, plus raw
     * SQLiteDatabase calls.
     */
    private Dao<Bean , Integer> myDao;

    String logTag = "MyDatabaseHelper";
    DatabaseHelper helper;
    SQLiteDatabase sqliteDatabase;

    private static MyDatabaseHelper instance;

    public  MyDatabaseHelper(Context context , Class beanClass){
        // With a null context, helper, sqliteDatabase and myDao all stay null, and every later
        // call on this object throws.
        if(context == null){
            return;
        }
        try {

            // The constructor always asks for version 1, but the shared helper keeps whatever
            // version it was first created with.
            helper = DatabaseHelper.getHelper(context ,1);
            sqliteDatabase = helper.getWritableDatabase();
            myDao = getMyDao(beanClass) ;
        } catch (SQLException e) {
            e.printStackTrace();
        }


    }

    /**
     * 实例化数据库管理类
     * @param context 上下文
     * @return 数据库管理类的实例
     * */
    public static MyDatabaseHelper getInstance(Context context ){
        // Each call builds a new object and overwrites the static instance. Objects returned
        // earlier keep working independently.
        instance = new MyDatabaseHelper<ContentValues>(context ,ContentValues.class);
        return instance;
    }
    /**
     * 实例化数据库管理类
     * @param context 上下文
     * @param beanClass Bean类的类型
     * @return 数据库管理类的实例
     * */
    public static MyDatabaseHelper getInstance(Context context ,Class beanClass ){
        instance = new MyDatabaseHelper<>(context ,beanClass);
        return instance;
    }


    /**
     * 获取Bean类对应的Dao，未创建时从helper获取
     * @param beanClass Bean类的类型
     * @return Bean类对应的Dao
     * @throws SQLException
     */
    public Dao<Bean,Integer> getMyDao(Class beanClass) throws SQLException{
        // The Dao is fetched only once. A later call with a different class still returns the
        // first Dao.
        if ( myDao == null) {
            myDao = helper.getDao(beanClass);
        }
        return myDao;
    }

    /**
     * 插入Bean对象
     * @param bean 需要保存的对象
     * @return 成功返回0，失败返回-1
     * */
    public int insertBean(Context context , Bean bean) {

        // Both ORMLite and Android SQL failures end in -1; success returns 0 from inside the try.
        final int result = -1 ;
        try {
            try {
                myDao.create(bean);
                return  0;
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }catch (android.database.SQLException e){
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 查询所有的Bean
     * @return 返回所有已匹配的Bean对象
     * */
    public  List<Bean> queryBean(Context context){
        // The method returns null when the query fails, and an empty list when the table has no
        // rows.
        List<Bean> list = null;
        try {
            list = myDao.queryForAll();
        }catch (android.database.SQLException e){
             e.printStackTrace();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if(list != null){

            for(int i = 0 ;i<list.size(); i++){
                final String str = list.get(i).toString();
                System.out.println(str);
            }
        }
        return list;
    }

    /*
   以上为使用myDao的查询方法
    */
    /**
     * 使用原始的方式来数据库中的指定表插入ContentValues对象
     */
    public void insertValues(String table , ContentValues values){
        startInit();
        final long result =
                sqliteDatabase.insert(table ,null , values);
        LogUtil.i(logTag ,"insertValues result=" + result);
        // Every raw write holds the shared database through startInit and lets it go here; it stays
        // open for the helper's other users (Daos, open cursors, other instances).
        endClear();
    }

    /**
     * 使用原始的方式来数据库中的指定表更新ContentValues对象
     * @param table 需更新的表
     * @param values 需更新为的值
     * @param whereClause whereClause包含要更新的行标识
     * @param whereArgs whereArgs 字符串数组在whereClause中如果有"?"存在，
     *                  则在其位置捕获这些占位符。
     */
    public void updateValues(String table , ContentValues values
            ,String whereClause ,String[] whereArgs){
        startInit();
        sqliteDatabase.update(table ,values ,whereClause ,whereArgs);
        endClear();
    }
    /**
     * 使用原始的方式来数据库中的指定表删除数据
     * @param table 需删除数据的表
     * @param whereClause whereClause包含要删除的行标识
     * @param whereArgs whereArgs 字符串数组在whereClause中如果有"?"存在，
     *                  则在其位置捕获这些占位符。
     */
    public void deleteValues(String table ,String whereClause ,String[] whereArgs){
        startInit();
        sqliteDatabase.delete(table ,whereClause , whereArgs);
        endClear();
    }
    /**
     * 使用sql语句直接操作数据库
     * @param sql 需要执行的sql语句
     */
    public void execSQL(String sql){
        startInit();
        sqliteDatabase.execSQL(sql);
        endClear();
    }



    /**
     * 使用原始的方式，获得数据库的Cursor
     * @param table 查询的表名
     * @param columns 需查询的键
     * @param selection 查询 where 的条件
     * @param selectionArgs 查询 where 子句中的占位符 “？”
     */
    public Cursor getCursor(String table , String[] columns ,String selection
            ,String[] selectionArgs) {
        // No endClear here, so the database stays open and the cursor stays readable. The caller
        // must close the cursor.
        sqliteDatabase = helper.getWritableDatabase();
        Cursor cursor = sqliteDatabase.query(table ,columns ,selection , selectionArgs , null , null , null);
        return cursor;
    }

    /**
     * 让数据库执行sql指令，获得结果
     */
    public Cursor getCursor(String sql ,String[] selectionArgs) {
        sqliteDatabase = helper.getWritableDatabase();

        // As with the other query methods, the database is left open for the returned cursor.
        Cursor cursor = sqliteDatabase.rawQuery(sql , selectionArgs);
        return cursor;
    }

    public Cursor getCursor(String sql) {
        sqliteDatabase = helper.getWritableDatabase();
        // Because the argument array is empty, the SQL must contain no "?" placeholders.
        Cursor cursor = sqliteDatabase.rawQuery(sql ,new String[]{});
        return cursor;
    }

    private void startInit(){
        sqliteDatabase = helper.getWritableDatabase();
        sqliteDatabase.acquireReference();
    }
    private void endClear(){
        // Gives back the reference startInit took; the helper keeps its own until it is closed.
        sqliteDatabase.close();
    }


    /*
     以上为操作数据函数
     */

    public void initSocketData(){
        // deviceList is emptied before the three sample rows are inserted, in the columns
        // initSocketData(db, context) creates. This relies on sqliteDatabase still being open from
        // the constructor.
        sqliteDatabase.execSQL("delete from deviceList");
        ContentValues cValues = new ContentValues();

        // 插入第 一 条数据
        cValues.put("uuid" , "测试设备");
        cValues.put("userName" , "测试账号");
        cValues.put("password" , "测试密码");
        cValues.put("deviceName" , "测试备注");
        sqliteDatabase.insert("deviceList" ,null,cValues);
        // The values are cleared between rows so that no key from the previous row is carried into
        // the next insert.
        cValues.clear();

        cValues.put("uuid" , "测试设备2");
        cValues.put("userName" , "测试账号2");
        cValues.put("password" , "测试密码2");
        cValues.put("deviceName" , "测试备注2");
        sqliteDatabase.insert("deviceList" ,null , cValues);

        cValues.clear();
        cValues.put("uuid" , "测试设备3");
        cValues.put("userName" , "测试账号3");
        cValues.put("password" , "测试密码3");
        cValues.put("deviceName" , "测试备注3");
        sqliteDatabase.insert("deviceList" ,null,cValues);

        Cursor cursor = sqliteDatabase.rawQuery("select * from deviceList" ,new String[]{});
        cursor.getCount();
        cursor.close();
    }

    /**
     * DatabaseHelper.onCreate calls this with the database that is being created. The Prefs flag
     * param_initDb marks that the table exists.
     */
    public static void initSocketData(SQLiteDatabase db  , Context context){
        db.execSQL("create table deviceList(" +
                "id integer primary key autoincrement," +
                "uuid varchar(30)," +
                "mac_lan varchar(30)," +
                "deviceName varchar(40)," +
                "mkey varchar(30)," +
                "seed varchar(30)," +
                "userName varchar(30)," +
                "password varchar(30)," +
                "state varchar(10)," +
                "iconId integer," +
                "showIcon integer," +
                "https varchar(20)," +
                "appLang varchar(20))");
        Prefs.with(context).writeBoolean("param_initDb" , true);
    }

}
