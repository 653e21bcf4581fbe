/*
 * Loads the saved device list from the local deviceList table, publishes it to BaseApplication and
 * to the caller, and mirrors it to cloud storage under the key "deviceList". When the table has no
 * rows, it either restores the list from the cloud (if the param_initDb preference is true) or
 * uploads an empty value and reports "nodata". When the table does not exist, it also restores
 * from the cloud. Cloud reads go through cloudGetValue, whose later reply is handed to
 * dealCloudValue; that method parses the list, can insert it into the table, and reports through
 * the same dataCallBack.
 */
package com.lanmerix.soft.route_new.check;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.Prefs;
import com.lanmerix.soft.common.utils.db.MyDatabaseHelper;
import com.lanmerix.soft.common.utils.db.User;
import com.lanmerix.soft.common.utils.wifi.DeviceManager;
import com.lanmerix.soft.common.utils.wifi.WifiConnect;
import com.lanmerix.soft.route_new.BaseApplication;
import com.lanmerix.soft.route_new.bean.DeviceEntity;
import com.lanmerix.soft.route_new.socketCheck.CloudGetValue;
import com.lanmerix.soft.route_new.socketCheck.CloudSetValue;
import com.lanmerix.soft.route_new.utils.JsonUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DBRegisterDevice  implements CheckData {

    private DataCallBack dataCallBack;
    private Context context;
    private String deviceUID;
    private String logTage = DBRegisterDevice.class.getSimpleName();

    /**
     * Static, so it is shared by all instances. It is set to false after the first upload is sent,
     * so later checks in the same process skip cloudSetValue. The same false value is also written
     * to preferences.
     */
    public static  boolean saveCloudDeviceList = true;

    public DBRegisterDevice(Context co, DataCallBack dataCallBack,String devUID){
        this.context = co;
        this.dataCallBack = dataCallBack;
        this.deviceUID =devUID;
    }

    /**
     * Reads every row into a DeviceInfo and, in step, into a JSON object with the same nine
     * fields. With rows, it calls onSuccess with the list and then uploads the JSON. With no rows,
     * it restores from the cloud or uploads "" and calls onError("nodata"). If an exception is
     * thrown, the message text chooses between a cloud restore and onError.
     */
    @Override
    public void check() {
        MyDatabaseHelper mdb = MyDatabaseHelper.getInstance(context, User.class);
        Cursor cur = null;
        try {
            cur = mdb.getCursor("select * from deviceList ", new String[]{});

            DeviceEntity.DeviceInfo deviceInfo=null;
            ArrayList<DeviceEntity.DeviceInfo> devices = new ArrayList<>();
            // The application is handed the empty list before reading, so it holds a list even if
            // the table is empty or a later step throws. The same object is filled and set again
            // after the loop.
            BaseApplication.getInstance().setDeviceInfoList(devices);
            if (cur.getCount()>0) {
                JSONArray json = new JSONArray();
                while (cur.moveToNext()) {
                    deviceInfo = new DeviceEntity.DeviceInfo();
                    deviceInfo.uuid = cur.getString(cur.getColumnIndex("uuid"));
                    deviceInfo.mac_lan = cur.getString(cur.getColumnIndex("mac_lan"));
                    deviceInfo.deviceName = cur.getString(cur.getColumnIndex("deviceName"));
                    deviceInfo.mkey = cur.getString(cur.getColumnIndex("mkey"));
                    deviceInfo.seed = cur.getString(cur.getColumnIndex("seed"));
                    deviceInfo.password = cur.getString(cur.getColumnIndex("password"));
                    deviceInfo.state = cur.getString(cur.getColumnIndex("state"));
                    deviceInfo.iconId = cur.getInt(cur.getColumnIndex("iconId"));
                    deviceInfo.showIcon = cur.getInt(cur.getColumnIndex("showIcon"));
                    deviceInfo.isLocal = false;
                    deviceInfo.type=2;//弹出的list中，TYPE区分本地和远端设备
                    devices.add(deviceInfo );

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("uuid",deviceInfo.uuid);
                    jsonObject.put("mac_lan",deviceInfo.mac_lan);
                    jsonObject.put("deviceName",deviceInfo.deviceName);
                    jsonObject.put("mkey",deviceInfo.mkey);
                    jsonObject.put("seed",deviceInfo.seed);
                    jsonObject.put("password",deviceInfo.password);
                    jsonObject.put("state",deviceInfo.state);
                    jsonObject.put("iconId",deviceInfo.iconId);
                    jsonObject.put("showIcon",deviceInfo.showIcon);
                    json.put(jsonObject);
                }
                BaseApplication.getInstance().setDeviceInfoList(devices);
                dataCallBack.onSuccess(devices);
                // The upload runs after the caller has the list, so a skipped upload does not
                // change what was reported.
                cloudSetValue("deviceList", json.toString());
            }else {
                // This preference decides whether an empty table means "restore from the cloud" or
                // "there really are no devices".
                boolean initDb = Prefs.with(context).readBoolean("param_initDb", false);
                if(initDb){
                    //从云恢复设备列表并存入本地数据库
                    if (cloudGetValue("deviceList",true)) {
                        // The flag is cleared as soon as the request is sent, because
                        // cloudGetValue returns true at that point. It does not wait for the
                        // reply, so a cloud error reply still leaves the flag false.
                        Prefs.with(context).writeBoolean("param_initDb", false);
                    }
                }else {
                    //本地无数据时，在云端保存空列表
                    cloudSetValue("deviceList", "");
                    dataCallBack.onError("nodata");
                    addTestData();
                }
            }

            cur.close();
        } catch (Exception e) {
            // A "no such table" message means deviceList has not been created locally, so the list
            // is fetched from the cloud with isInit true and stored. Any other message containing
            // "Cursor" is reported as a fixed cursor error.
            if(e.getMessage().contains("no such table")) {
                //当本地数据库中不存表，说明是新安装的软件,需要获取云数据
                cloudGetValue("deviceList",true);

            }else if(e.getMessage().contains("Cursor")){
                dataCallBack.onError("db Cursor error");

            }
            else {
                dataCallBack.onError(e.getMessage());
            }
        }


    }
    private void addTestData(){
    }

    //设置云保存
    private void cloudSetValue(String key,String value) {
        // Both guards return without any callback, so the caller never learns that the upload was
        // skipped.
        if (!DeviceManager.getInstance(context).isbHandshake()) {//没有握手，OK了再发
            return;
        }
        if(!saveCloudDeviceList){//开机只需要执行一次
            return;
        }
        // Errors are only logged. On success, the raw reply kept by BaseApplication.getStr() is
        // parsed, shared_url is taken from the first cloudSetValue entry and saved to preferences,
        // and JSON errors are ignored.
        CloudSetValue cloud = new CloudSetValue(context, new DataCallBack() {
            @Override
            public void onError(String ret) {
                LogUtil.e("setCloudDeviceBean_onError",ret);

            }

            @Override
            public void onSuccess(Object ret) {
                LogUtil.i("setCloudDeviceBean_onSuccess",ret.toString());
                try {
                    String str = BaseApplication.getInstance().getStr();
                    JSONObject json = new JSONObject(str);
                    JSONObject firstResult = (JSONObject) json.getJSONArray("cloudSetValue").get(0);
                    String shared_url = firstResult.getString("shared_url");//分享URL
                    Prefs.with(context).write("shared_url",shared_url);
                } catch (JSONException e) {
                }
            }
        });

        // The request is a one-element array: {key, value, shared: 1, shared_timelimit: 10}. For
        // an empty table, value is "".
        JSONArray jsonObjects = new JSONArray();
        JSONObject jsonObj;
        try {
            jsonObj = new JSONObject();
            jsonObj.put("key", key);
            jsonObj.put("value", value);
            jsonObj.put("shared",1);
            jsonObj.put("shared_timelimit",10);
            jsonObjects.put(jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cloud.setJsonParam(jsonObjects);
        cloud.check();
        // The flag is cleared right after sending, whatever the reply, so sending once is what
        // stops further uploads in this process.
        saveCloudDeviceList = false;
        Prefs.with(context).writeBoolean("param_saveCloudDeviceList",false);

    }
    //从云获取数据
    private boolean cloudGetValue(String key,boolean isInit) {
        // Returns true once the request is sent; the device list arrives later through
        // dealCloudValue. A false return means onError has already been called for a missing
        // network or handshake.
        if (!WifiConnect.getInstance().isNetworkConnected(context)) {
            dataCallBack.onError("cloudGetValue network err");
            return false;
        }
        if (!DeviceManager.getInstance(context).isbHandshake()) {
            dataCallBack.onError("cloudGetValue onError=Login err");
            return false;
        }
        // The reply is cast to JSONArray; key and isInit are captured so the reply can be handled
        // the same way they were requested.
        CloudGetValue cloud = new CloudGetValue(context, new DataCallBack() {
            @Override
            public void onError(String ret) {
                LogUtil.e(logTage,ret);
                dataCallBack.onError("cloudGetValue onError="+ret);
            }

            @Override
            public void onSuccess(Object ret) {
                LogUtil.e(logTage,"cloudGetValue onSuccess");
                JSONArray json = (JSONArray)ret;
                dealCloudValue(json,key,isInit);
            }
        });
        cloud.setJsonParam(key);
        cloud.check();
        return true;
    }

    /**
     * Finds the entry whose "key" is "deviceList", requires its result to be 0, and parses its
     * "value" string as the device array. iconId and showIcon come in as strings and go through
     * Integer.parseInt, so "3" becomes 3.
     */
    private void dealCloudValue(JSONArray jsonArray,String key,boolean isInit ) {
        ArrayList<DeviceEntity.DeviceInfo> devices = new ArrayList<>();
        DeviceEntity.DeviceInfo deviceInfo=null;
        try {
            if(key.equals("deviceList")){
                JSONObject rs = JsonUtil.getInstance().findJSONArray(jsonArray,"key","deviceList");
                if(rs.getInt("result")!=0){ //是否执行成功
                    dataCallBack.onError("dealCloudValue=error="+rs.toString());
                    return ;
                }
                String rsValue = rs.getString("value");
                // If the cloud holds the empty string uploaded for an empty table, this throws
                // JSONException, and the catch reports "dealCloudValue err=". An array with no
                // elements gives an empty list that still goes to onSuccess.
                JSONArray jArray = new JSONArray(rsValue);//json to array
                for (int i = 0; i < jArray.length(); i++){
                    JSONObject json = jArray.getJSONObject(i);
                    deviceInfo = new DeviceEntity.DeviceInfo();
                    deviceInfo.uuid = json.getString("uuid");
                    deviceInfo.mac_lan = json.getString("mac_lan");
                    deviceInfo.deviceName = json.getString("deviceName");
                    deviceInfo.mkey = json.getString("mkey");
                    deviceInfo.seed = json.getString("seed");
                    deviceInfo.password = json.getString("password");
                    deviceInfo.state = json.getString("state");
                    deviceInfo.iconId =  Integer.parseInt(json.getString("iconId")) ;
                    deviceInfo.showIcon = Integer.parseInt(json.getString("showIcon"));
                    deviceInfo.isLocal = false;
                    deviceInfo.type=2;//弹出的list中，TYPE区分本地和远端设备
                    devices.add(deviceInfo );
                }


                // Only a restore writes to the database. Rows are inserted one at a time with the
                // same columns that check() reads, and no existing rows are deleted first.
                if(isInit){
                    MyDatabaseHelper mdb = MyDatabaseHelper.getInstance(context, User.class);
                    for (int i = 0; i < jArray.length(); i++){
                        JSONObject json = jArray.getJSONObject(i);
                        ContentValues values = new ContentValues();
                        values.put("uuid", json.getString("uuid"));
                        values.put("mac_lan", json.getString("mac_lan"));
                        values.put("deviceName", json.getString("deviceName"));
                        values.put("mkey", json.getString("mkey"));
                        values.put("seed", json.getString("seed"));
                        values.put("password", json.getString("password"));
                        values.put("state", json.getString("state"));
                        values.put("iconId",  Integer.parseInt(json.getString("iconId")));
                        values.put("showIcon", Integer.parseInt(json.getString("showIcon")));
                        mdb.insertValues("deviceList",values);
                    }
                }
                // The application list is replaced only after parsing and any inserts finish, so a
                // parse error leaves the earlier list in place.
                BaseApplication.getInstance().setDeviceInfoList(devices);
                dataCallBack.onSuccess(devices);

            }else if(key.equals("test")){


            }


        } catch (JSONException e) {
            dataCallBack.onError("dealCloudValue err="+e.getMessage());
        }
    }
}
