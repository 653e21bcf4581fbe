/*
 * Holds platName, PlatCode and PlatTile for a login platform, with get/set pairs. The
 * three-argument constructor takes the code first, then the name, then PlatTile, an order that
 * differs from the field order. The no-argument constructor leaves all three null.
 */
package com.lanmerix.soft.route_new.bean;

public class LoginPlatBean {

    private String platName;
    private String PlatCode;
    private String PlatTile;

    public LoginPlatBean(String platCode, String platName, String platTile) {
        this.platName = platName;
        PlatCode = platCode;
        PlatTile = platTile;
    }

    public LoginPlatBean() {
    }

    public String getPlatName() {
        return platName;
    }

    public void setPlatName(String platName) {
        this.platName = platName;
    }

    public String getPlatCode() {
        return PlatCode;
    }

    public void setPlatCode(String platCode) {
        PlatCode = platCode;
    }

    public String getPlatTile() {
        return PlatTile;
    }

    public void setPlatTile(String platTile) {
        PlatTile = platTile;
    }
}
