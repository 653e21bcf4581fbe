/*
 * A BaseEntity that carries a list of sections, plus two nested value classes with public fields
 * and no accessors. The no-argument constructor sets the inherited allSectionList to a new empty
 * ArrayList, so that list is not null. The other constructor hands its list to BaseEntity.
 */
package com.lanmerix.soft.route_new.bean;

import com.lanmerix.soft.route_new.utils.sectionAdapter.entity.BaseEntity;

import java.util.ArrayList;

public class DeviceEntity extends BaseEntity {

    public DeviceEntity() {
        allSectionList = new ArrayList<>();
    }

    public DeviceEntity(ArrayList<SectionEntity> allSectionList) {
        super(allSectionList);
    }

    public static class DeviceInfo {
        public String uuid;
        public String mac_lan;
        public String deviceName;
        public String mkey;
        public String seed;
        public String password;
        public String state;
        public int iconId;
        public int showIcon;
        public boolean isLocal;
        public String device_des;
        public String https;
        public String appLang;
        public int type;

        /**
         * device_des has no parameter and is always set to "" here. Every other field copies its
         * argument as given.
         */
        public DeviceInfo(String uuid, String mac_lan, String deviceName, String mkey, String seed, String password, String state, int iconId, int showIcon, boolean isLocal, String https, String appLang, int type) {
            this.uuid = uuid;
            this.mac_lan = mac_lan;
            this.deviceName = deviceName;
            this.mkey = mkey;
            this.seed = seed;
            this.password = password;
            this.state = state;
            this.iconId = iconId;
            this.showIcon = showIcon;
            this.isLocal = isLocal;
            this.device_des = "";
            this.https = https;
            this.appLang = appLang;
            this.type = type;
        }

        /**
         * Leaves every field at its Java default: null for the Strings, 0 for the ints and false
         * for isLocal.
         */
        public DeviceInfo() {

        }
    }

    public static class DeviceTile {
        public String deviceStatus;
        public String describe;
        public int type;

        /**
         * The tagName argument is stored in deviceStatus.
         */
        public DeviceTile(String tagName, String describe, int type) {
            this.deviceStatus = tagName;
            this.describe = describe;
            this.type = type;
        }
    }
}
