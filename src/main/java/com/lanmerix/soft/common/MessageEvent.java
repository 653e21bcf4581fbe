/*
 * Carries one int state code between components; the constants name codes 1 to 9, and the field
 * default of 1 is always overwritten by the only constructor.
 */
package com.lanmerix.soft.common;

public class MessageEvent {
    public static final int CHANGEAPPLANGUAGE = 6;
    public static final int FINISHCURRENT = 5;
    public static final int HOMEKEY = 8;
    public static final int LINKED_NEW_SUCCESS = 1;
    public static final int LINK_NEW_FAIL = 4;
    public static final int RELINKED = 3;
    public static final int RELOAD = 7;
    public static final int SHOWMESSAGE = 9;
    public static final int UNLINKED = 2;
    private int state = 1;

    public MessageEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return this.state;
    }
}
