/*
 * Builds live parameters for each device (uuid, with mkey sent as provision_key and seed as
 * provision_seed) from the local deviceList table. When the table has no rows, it uses the cloud
 * copy of "deviceList" instead. The local path reports at once through dataCallBack. The cloud
 * path sends a CloudGetValue request, and its reply is reshaped by formatCloudValue before it is
 * reported. Nothing fetched from the cloud is written back to the database.
 */
package com.lanmerix.soft.route_new.check;

import android.content.Context;
import android.database.Cursor;

import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.db.MyDatabaseHelper;
import com.lanmerix.soft.common.utils.db.User;
import com.lanmerix.soft.common.utils.wifi.DeviceManager;
import com.lanmerix.soft.route_new.socketCheck.CloudGetValue;
import com.lanmerix.soft.route_new.utils.JsonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DBRegisterDeviceLiveParam implements CheckData {

    private Context mContext;
    private DataCallBack dataCallBack;

    private String logTage = "DBRouterDeviceLiveParam";

    public DBRegisterDeviceLiveParam(Context co, DataCallBack dataCallBack){
        this.mContext = co;
        this.dataCallBack = dataCallBack;
    }

    /**
     * 获取设备的live参数，本地没有数据时从云获取
     */
    @Override
    public void check() {

        // Stays empty when there are no rows; otherwise it is filled in cursor order.
        JSONArray jArray = new JSONArray();//存放live param的Array；
        MyDatabaseHelper mdb = MyDatabaseHelper.getInstance(mContext, User.class);
        Cursor cur = null;
        try {
            cur = mdb.getCursor("select * from deviceList ", new String[]{});
            int count = cur.getCount();

            if(count>0) {
                while (cur.moveToNext()) {
                    JSONObject jsonObject = new JSONObject();
                    String uuid = cur.getString(cur.getColumnIndex("uuid"));
                    String k_str = cur.getString(cur.getColumnIndex("mkey"));
                    String s_str = cur.getString(cur.getColumnIndex("seed"));
                    jsonObject.put("uuid",uuid);
                    jsonObject.put("provision_key",k_str);
                    jsonObject.put("provision_seed",s_str);
                    jArray.put(jsonObject);
                }
            }
            // The cursor is closed before the success callback or the cloud request runs, so
            // neither works with an open cursor.
            cur.close();
            if(count>0) {
                dataCallBack.onSuccess(jArray);
            }else {
                //如果本地获取不到设备数据，通知设备列表从云获取
                getCloudDeviceLiveParam("deviceList");

            }
        } catch (Exception e) {
            // Any failure, including a missing table, is reported as the raw exception message,
            // with no cloud fallback.
            dataCallBack.onError(e.getMessage());
        }


    }

    //从云获取数据
    private void getCloudDeviceLiveParam(String key) {
        // Without a handshake, no request is sent and the caller gets a fixed login error.
        if (!DeviceManager.getInstance(mContext).isbHandshake()) {
            dataCallBack.onError("cloudGetValue=error=Login fail");
            return;
        }
        CloudGetValue cloud = new CloudGetValue(mContext, new DataCallBack() {
            @Override
            public void onError(String ret) {

                LogUtil.e(logTage,ret);
                dataCallBack.onError("cloudGetValue=error="+ret);
            }

            @Override
            public void onSuccess(Object ret) {
                LogUtil.e(logTage,"cloudGetValue onSuccess");
                // A null result covers three cases: an empty device array, a non-zero result and a
                // JSON error. In the last two, formatCloudValue has already called onError, so
                // onError then runs a second time here.
                JSONArray jsonArray = formatCloudValue((JSONArray)ret,key);
                if(jsonArray==null){//在云端没有数据
                    dataCallBack.onError("checkDeviceLive_no data" );
                }else {
                    dataCallBack.onSuccess(jsonArray);
                }
            }
        });
        cloud.setJsonParam(key);
        cloud.check();
    }
    //对从云获取的值进行处理
    private JSONArray formatCloudValue(JSONArray jsonArray,String key){
        // The reply is searched for the "deviceList" entry, and its result must be 0. Its value
        // string is parsed, and each device is reduced to uuid/provision_key/provision_seed. For
        // example, {"uuid":"u1","mkey":"k","seed":"s",...} becomes
        // {"uuid":"u1","provision_key":"k","provision_seed":"s"}.
        JSONArray jArray ;
        try {
            if(key.equals("deviceList")){
                JSONObject rs = JsonUtil.getInstance().findJSONArray(jsonArray,"key","deviceList");
                if(rs.getInt("result")!=0){ //是否执行成功
                    dataCallBack.onError("dealCloudValue=error="+rs.toString());
                    return null;
                }
                String rsValue = rs.getString("value");//传过来时JSONArray变成string
                jArray = new JSONArray(rsValue);//json to array
                JSONArray liveParam = new JSONArray();
                JSONObject jsonObject ;
                for (int i = 0; i < jArray.length(); i++){
                    JSONObject json = jArray.getJSONObject(i);
                    jsonObject= new JSONObject();
                    String uuid = json.getString("uuid");
                    String k_str = json.getString("mkey");
                    String s_str = json.getString("seed");
                    jsonObject.put("uuid",uuid);
                    jsonObject.put("provision_key",k_str);
                    jsonObject.put("provision_seed",s_str);
                    liveParam.put(jsonObject);
                }
                // An empty array gives null, so "no devices in the cloud" is reported the same way
                // as a missing value.
                if(liveParam.length()>0){
                    return liveParam;
                }
                return null;
            }else if(key.equals("test")){


            }
        } catch (JSONException e) {
            e.printStackTrace();
            dataCallBack.onError("checkDeviceLive_"+e.getMessage() );
        }
        return null;
    }
}
