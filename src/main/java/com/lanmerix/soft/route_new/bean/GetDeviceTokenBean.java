/*
 * Holds the fields of a device-token exchange as Strings, along with a nested AuthResultBean
 * describing the authenticated device's settings. Each field has a plain get/set pair.
 * getAuthResult is the only accessor with logic.
 */
package com.lanmerix.soft.route_new.bean;

public class GetDeviceTokenBean {

    private String service_code;
    private String api_key;
    private String uuid;
    private String device_uuid;
    private String device_provisioning_key;
    private String device_session_key;
    /**
     * Stays null until setAuthResult is called or getAuthResult creates one.
     */
    private AuthResultBean authResult;

    public String getService_code() {
        return service_code;
    }

    public void setService_code(String service_code) {
        this.service_code = service_code;
    }

    public String getApi_key() {
        return api_key;
    }

    public void setApi_key(String api_key) {
        this.api_key = api_key;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getDevice_uuid() {
        return device_uuid;
    }

    public void setDevice_uuid(String device_uuid) {
        this.device_uuid = device_uuid;
    }

    public String getDevice_provisioning_key() {
        return device_provisioning_key;
    }

    public void setDevice_provisioning_key(String device_provisioning_key) {
        this.device_provisioning_key = device_provisioning_key;
    }

    public String getDevice_session_key() {
        return device_session_key;
    }

    public void setDevice_session_key(String device_session_key) {
        this.device_session_key = device_session_key;
    }

    /**
     * Creates an empty AuthResultBean on first access and stores it, so the getter never returns
     * null and later calls return that same object. Calling setAuthResult(null) makes the next get
     * create a fresh empty one.
     */
    public AuthResultBean getAuthResult() {
        if (authResult == null) {
            authResult = new AuthResultBean();
        }
        return authResult;
    }

    public void setAuthResult(AuthResultBean authResult) {
        this.authResult = authResult;
    }

    /**
     * Model, Brand and SSID are Strings, while the mode and flag values are ints. The capitalised
     * field names match the setter parameter names, so each setter assigns through this.
     */
    public static class AuthResultBean {

        private String Model;
        private String ModelType;
        /**
         * The int fields (MeshMode, OperationMode, ENWISP, touchlink_en, UserInit, NightLightEn)
         * read 0 until set, while the String fields read null.
         */
        private int MeshMode;
        private String Brand;
        private int OperationMode;
        private int ENWISP;
        private String SSID;
        private String CloudUI;
        private int touchlink_en;
        private int UserInit;
        private int NightLightEn;

        public String getModel() {
            return Model;
        }

        public void setModel(String Model) {
            this.Model = Model;
        }

        public String getModelType() {
            return ModelType;
        }

        public void setModelType(String ModelType) {
            this.ModelType = ModelType;
        }

        public int getMeshMode() {
            return MeshMode;
        }

        public void setMeshMode(int MeshMode) {
            this.MeshMode = MeshMode;
        }

        public String getBrand() {
            return Brand;
        }

        public void setBrand(String Brand) {
            this.Brand = Brand;
        }

        public int getOperationMode() {
            return OperationMode;
        }

        public void setOperationMode(int OperationMode) {
            this.OperationMode = OperationMode;
        }

        public int getENWISP() {
            return ENWISP;
        }

        public void setENWISP(int ENWISP) {
            this.ENWISP = ENWISP;
        }

        public String getSSID() {
            return SSID;
        }

        public void setSSID(String SSID) {
            this.SSID = SSID;
        }

        public String getCloudUI() {
            return CloudUI;
        }

        public void setCloudUI(String CloudUI) {
            this.CloudUI = CloudUI;
        }

        public int getTouchlink_en() {
            return touchlink_en;
        }

        public void setTouchlink_en(int touchlink_en) {
            this.touchlink_en = touchlink_en;
        }

        public int getUserInit() {
            return UserInit;
        }

        public void setUserInit(int UserInit) {
            this.UserInit = UserInit;
        }

        public int getNightLightEn() {
            return NightLightEn;
        }

        public void setNightLightEn(int NightLightEn) {
            this.NightLightEn = NightLightEn;
        }
    }
}
