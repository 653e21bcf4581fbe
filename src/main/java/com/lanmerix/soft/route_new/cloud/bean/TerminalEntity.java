package com.lanmerix.soft.route_new.cloud.bean;

import com.lanmerix.soft.route_new.utils.sectionAdapter.entity.BaseEntity;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Sections of the router's terminal list: an EntityTitle header over EntityInfo rows.
 */
public class TerminalEntity extends BaseEntity {

    public TerminalEntity() {
        allSectionList = new ArrayList<>();
    }

    public static class EntityTitle {
        public String title;

        public EntityTitle(String title) {
            this.title = title;
        }
    }

    /**
     * One entry of getStatus' deviceList.
     */
    public static class EntityInfo {
        /**
         * Icon resource id; 0 means none.
         */
        public int terminaIv;
        public String hostName;
        public String ipAddress;
        public String macAddress;
        /**
         * The JSON key "interface"; it contains "mesh" for a mesh node.
         */
        public String interfaceX;
        /**
         * 1 online, 0 offline.
         */
        public int status;
        /**
         * 1 when the terminal is blocked.
         */
        public int blocked;
        public int type;

        /**
         * Reads the keys of a deviceList entry; a missing text is "". The list holds the
         * connected terminals, so an entry without "status" counts as online (1); mesh nodes
         * carry their own. "blocked" and "type" are 0 when absent.
         */
        public EntityInfo(JSONObject device, int terminaIv) {
            this.terminaIv = terminaIv;
            this.hostName = device.optString("hostName");
            this.ipAddress = device.optString("ipAddress");
            this.macAddress = device.optString("macAddress");
            this.interfaceX = device.optString("interface");
            this.status = device.optInt("status", 1);
            this.blocked = device.optInt("blocked", 0);
            this.type = device.optInt("type", 0);
        }
    }
}
