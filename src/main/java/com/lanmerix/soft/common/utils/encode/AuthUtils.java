/*
 * Computes an HMAC-MD5 of a string under a string key through the JCA Mac API and returns it as
 * lowercase hex, or null when any step fails.
 */
package com.lanmerix.soft.common.utils.encode;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AuthUtils {


    //HmacMD5签名，返回十六进制字符串

    public static String HMAC_MD5(String value, String key) {//传入待加密的字符串和秘钥

        try {
            // The value here, and the key in encryptHMAC, become bytes in the platform default
            // charset, so the same text can sign differently where that default differs.
            byte[] bt = encryptHMAC(value.getBytes(), key);//加密
            if (bt != null) {
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < bt.length; i++) {
                    // Masking with 0xFF reads the byte as unsigned, and the zero pad keeps two
                    // digits per byte: -1 gives ff, and 10 gives a, padded to 0a. The 16 MD5 bytes
                    // give 32 characters.
                    String hex = Integer.toHexString(bt[i] & 0xFF);
                    if (hex.length() == 1) {
                        stringBuffer.append(0);
                    }
                    stringBuffer.append(hex);
                }//通过for循环拼接字符串
                return stringBuffer.toString();//这个字符串就是数据返回给方法需求方
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }


    private static byte[] encryptHMAC(byte[] data,String key) throws Exception {
        try{
            SecretKey secretKey = new SecretKeySpec(key.getBytes(), "HmacMD5");//根据给定的字节数组构造一个密钥。
            Mac mac = Mac.getInstance(secretKey.getAlgorithm());//返回一个 Mac 对象，它实现指定的 MAC 算法
            mac.init(secretKey);
            return mac.doFinal(data);//使用指定字节数组对摘要执行最终更新，然后完成摘要计算。
        }catch (NullPointerException e){
            // A null key ends here with null; HMAC_MD5 then skips the hex loop and returns null as
            // well.
            return null;
        }

    }

    /**
     * @Description : 将字符串转化为字节数组
     * str -  要转化字符串
     */
    private static byte[] StringToByte(String str){
        return str.getBytes();
    }

    /**
     * @Description : 将字节数组转化为String类型
     * data -  要转化的字节数组
     */
    private static String ByteToString(byte[] data){
        return new String(data);
    }

    /**
     * HMAC无法解密，始终返回null
     */
    public static String decryptionHMAC_MD5(String data , String key){
        return null;
    }

}
