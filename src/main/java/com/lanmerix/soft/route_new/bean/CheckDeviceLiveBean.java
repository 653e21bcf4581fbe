package com.lanmerix.soft.route_new.bean;

import java.util.List;

/**
 * Reply of proxy/device: one entry a device, status "1" meaning online.
 */
public class CheckDeviceLiveBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String uuid;
        private String status;

        public String getUuid() {
            return uuid;
        }

        public String getStatus() {
            return status;
        }
    }
}
