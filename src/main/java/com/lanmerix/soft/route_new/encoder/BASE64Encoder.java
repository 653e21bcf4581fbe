package com.lanmerix.soft.route_new.encoder;

import android.util.Base64;

/**
 * Base64 in the form of the old sun.misc encoder: lines of 76 characters, each ended by a line
 * feed (WebJs removes them before use).
 */
public class BASE64Encoder {

    public String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }
}
