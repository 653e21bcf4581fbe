/*
 * Validates form input such as IP, MAC, email, URL, ID number, phone and numeric ranges against
 * fixed regular expressions. Each checker writes its pattern into the shared regExp field and then
 * calls check, which compiles that field and matches the whole string. Because every caller of
 * getInstance shares the same object, the field must be set and checked in one uninterrupted
 * sequence. The composite checkers chain the simple ones and stop at the first pass.
 */
package com.lanmerix.soft.route_new.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class FieldCheckUtils {

    public static FieldCheckUtils getInstance() {
        if (instance == null) {
            instance = new FieldCheckUtils();
        }
        return instance;
    }

    private static FieldCheckUtils instance;

    String regExp = "";

    public boolean checkString(String str) {
        return !TextUtils.isEmpty(str);
    }

    public boolean checkIP(String s) {
        regExp = "^([\\d]{1,3}[.]){3}[\\d]{1,3}$";
        return check(s);
    }

    public boolean checkSubnetMask(String s) {
        return checkIP(s);
    }

    public boolean checkGateway(String s) {
        return checkIP(s);
    }

    public boolean checkDns(String s) {
        regExp = "^([\\d]{1,3}[.]){3}[\\d]{1,3}$";
        return check(s);
    }

    public boolean checkMacAddress(String s) {
        // Only uppercase hex-like pairs pass, for example "AA:BB:CC:DD:EE:FF"; "aa:..." fails.
        regExp = "^(([A-Z0-9]{2}[:]){5})([A-Z0-9]{2})$";
        return check(s);
    }

    public boolean checkEmail(String s) {
        regExp = "^[a-zA-Z_]{1,}[0-9]{0,}@(([a-zA-z0-9]-*){1,}\\.){1,3}[a-zA-z\\-]{1,}$";
        return check(s);
    }

    /**
     * Tries the phone rules first, then email.
     */
    public boolean checkRegisterCode(String s) {
        if (checkPhone(s)) {
            return true;
        }
        if (checkEmail(s)) {
            return true;
        }
        return false;

    }

    public boolean checkURL(String s) {
        regExp = "^((http|https)://)?([\\w-]+\\.)+[\\w-]+(/[\\w-./?%&=]*)?$";
        return check(s);
    }

    public boolean checkID_number(String s) {
        regExp = "^(\\d{6})(18|19|20)?(\\d{2})([01]\\d)([0123]\\d)(\\d{3})(\\d|X|x)?$";
        return check(s);
    }

    public boolean checkNumber(String s, int min, int max) {
        // The 1–3 digit pattern rejects "1000" before parseInt runs, so parseInt cannot overflow.
        // For example, "256" with min 0 and max 255 returns false.
        regExp = "^[\\d]{1,3}$";
        boolean b = check(s);
        if (b) {
            int i = Integer.parseInt(s);
            if (i < min || i > max) {
                return false;
            }
        }
        return b;
    }

    public boolean checkNumber(String s) {
        regExp = "^[\\d]{1,}$";
        return check(s);
    }

    public boolean checkQQ(String s) {
        regExp = "^[1-9]\\d{4,10}$";
        return check(s);
    }

    public boolean checkPostalCode(String s) {
        regExp = "^[1-9]\\d{5}$";
        return check(s);
    }

    public boolean checkChinaPhone(String s) {
        regExp = "^((13[0-9])|(15[^4])|(18[0,2,3,5-9])|(17[0-8])|(147))\\d{8}$";
        return check(s);
    }

    public boolean checkHKPhone(String s) {
        regExp = "^(5|6|8|9)\\d{7}$";
        return check(s);
    }

    public boolean checkPhone(String s) {
        if (checkChinaPhone(s)) {
            return true;
        }
        if (checkHKPhone(s)) {
            return true;
        }
        // This last fallback accepts any string made only of digits, such as "12".
        if (checkNumber(s)) {
            return true;
        }
        return false;
    }
    public boolean checkDigital(String s){
        // The pattern would allow an empty string, but check rejects empty input first.
        regExp = "^[\\d]*$";
        return check(s);
    }
    public boolean checkBeaconPeriod(String s){
        // Exactly three digits, for example "100".
        regExp = "^\\d{3}$";
        return check(s);
    }

    public boolean check(String s) {
        // Null or empty input always fails, before any pattern is compiled.
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        return Pattern.compile(regExp).matcher(s).matches();
    }
}
