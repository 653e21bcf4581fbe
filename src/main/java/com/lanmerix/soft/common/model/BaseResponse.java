/*
 * Generic response holder pairing an int status code with a typed payload, exposed through plain
 * getters and setters.
 */
package com.lanmerix.soft.common.model;

public class BaseResponse<T> {
    private int Code;
    private T Contents;

    public int getCode() {
        return this.Code;
    }

    public void setCode(int code) {
        this.Code = code;
    }

    public T getContents() {
        return this.Contents;
    }

    public void setContents(T contents) {
        this.Contents = contents;
    }
}
