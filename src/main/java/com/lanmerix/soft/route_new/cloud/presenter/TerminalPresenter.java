package com.lanmerix.soft.route_new.cloud.presenter;

import androidx.fragment.app.FragmentActivity;

import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.cloud.bean.TerminalEntity;
import com.lanmerix.soft.route_new.cloud.fragment.TerminalFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Turns getStatus' deviceList into TerminalFragment's sections.
 */
public class TerminalPresenter {
    private FragmentActivity mContext;
    private TerminalFragment terminalFragment;

    public TerminalPresenter(FragmentActivity context, TerminalFragment terminalFragment) {
        this.mContext = context;
        this.terminalFragment = terminalFragment;
    }

    /**
     * Rebuilds the sections in this order: online terminals, offline terminals, mesh nodes
     * (entries whose interface contains "mesh"). The first two appear only when they have rows;
     * the mesh section is always there, since its header opens the mesh screen, and its title
     * must be label_equipment_mesh for that.
     */
    public void setAdapterData(JSONArray deviceList) throws JSONException {
        ArrayList<TerminalEntity.EntityInfo> onlineList = new ArrayList<>();
        ArrayList<TerminalEntity.EntityInfo> offlineList = new ArrayList<>();
        ArrayList<TerminalEntity.EntityInfo> meshList = new ArrayList<>();
        for (int i = 0; i < deviceList.length(); i++) {
            JSONObject device = deviceList.getJSONObject(i);
            if (device.optString("interface").contains("mesh")) {
                meshList.add(new TerminalEntity.EntityInfo(device, R.mipmap.ic_device));
            } else {
                TerminalEntity.EntityInfo entityInfo = new TerminalEntity.EntityInfo(device, R.mipmap.appliance);
                if (entityInfo.status == 1) {
                    onlineList.add(entityInfo);
                } else {
                    offlineList.add(entityInfo);
                }
            }
        }

        TerminalEntity terminalEntity = new TerminalEntity();
        if (onlineList.size() > 0) {
            TerminalEntity.EntityTitle onlineTitle = new TerminalEntity.EntityTitle(mContext.getResources().getString(R.string.label_equipment_online));
            terminalEntity.addSectionEntity(new TerminalEntity.SectionEntity<>(onlineTitle, onlineList));
        }
        if (offlineList.size() > 0) {
            TerminalEntity.EntityTitle offlineTitle = new TerminalEntity.EntityTitle(mContext.getResources().getString(R.string.label_equipment_offline));
            terminalEntity.addSectionEntity(new TerminalEntity.SectionEntity<>(offlineTitle, offlineList));
        }
        TerminalEntity.EntityTitle meshTitle = new TerminalEntity.EntityTitle(mContext.getResources().getString(R.string.label_equipment_mesh));
        terminalEntity.addSectionEntity(new TerminalEntity.SectionEntity<>(meshTitle, meshList));

        // The adapter holds the fragment's list, so it is refilled in place.
        terminalFragment.entityList.clear();
        terminalFragment.entityList.addAll(terminalEntity.getAllSectionList());
        terminalFragment.adapter.notifyDataSetChanged();
    }
}
