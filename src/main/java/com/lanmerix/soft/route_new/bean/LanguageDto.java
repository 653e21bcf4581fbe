package com.lanmerix.soft.route_new.bean;

/**
 * One app language: the name shown and its code ("cn", "en", ...).
 */
public class LanguageDto {

    private String name;
    private String code;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
