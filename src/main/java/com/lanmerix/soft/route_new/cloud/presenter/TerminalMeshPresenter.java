package com.lanmerix.soft.route_new.cloud.presenter;

import android.app.Activity;

import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.cloud.activity.TerminalMeshActivity;
import com.lanmerix.soft.route_new.cloud.bean.TerminalEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills TerminalMeshActivity's list with the mesh nodes of getStatus' deviceList.
 */
public class TerminalMeshPresenter {
    private Activity mContext;
    private TerminalMeshActivity terminalMeshActivity;

    public TerminalMeshPresenter(Activity context, TerminalMeshActivity terminalMeshActivity) {
        this.mContext = context;
        this.terminalMeshActivity = terminalMeshActivity;
    }

    /**
     * Keeps only the entries whose interface contains "mesh"; the adapter holds the activity's
     * list, so it is refilled in place.
     */
    public void setAdapterData(JSONArray deviceList) throws JSONException {
        terminalMeshActivity.datas.clear();
        for (int i = 0; i < deviceList.length(); i++) {
            JSONObject device = deviceList.getJSONObject(i);
            if (device.optString("interface").contains("mesh")) {
                terminalMeshActivity.datas.add(new TerminalEntity.EntityInfo(device, R.mipmap.ic_device));
            }
        }
        terminalMeshActivity.adapter.notifyDataSetChanged();
    }
}
