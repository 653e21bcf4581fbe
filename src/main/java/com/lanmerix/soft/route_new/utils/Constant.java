/*
 * Holds the app's shared string constants: default service code and tag, server base URLs, API
 * method names, and the field keys and event names used in requests, responses and socket
 * messages. Every field is a public static final String with a literal value, so the compiler
 * inlines it into each class that uses it. A changed value only reaches those classes after they
 * are recompiled. Several names hold the same value, so comparing against either name gives the
 * same result.
 */
package com.lanmerix.soft.route_new.utils;

public class Constant {
    public static final String SERVICE_CODE_DATA = "YOUR_SERVICE_CODE";//default service code
    public static  final String SERVICE_TAG_DATA = "YOUR_SERVICE_TAG";//default service tag
    
    //server URLs
    public static  final String ROUTER_UI_SERVER = "https://wsocktest.cloud.example:8088";
    /**
     * Each entry is a full scheme, host and port with no trailing slash, so a path appended to it
     * needs its own leading slash. SOCKET_SERVER_URL holds exactly the same value as
     * ROUTER_UI_SERVER.
     */
    public static final  String API_SERVER_URL = "https://wsocktest.cloud.example:7443";
    public static final  String WPROXY_SERVER = "https://wsocktest.cloud.example:7042";
    public static final String SOCKET_SERVER_URL = "https://wsocktest.cloud.example:8088";
    
    /**
     * These are bare scheme names, without the '://' separator.
     */
    public static final  String HTTP_METHOD = "http";
    public static final  String HTTPS_METHOD = "https";

    /**
     * APIKEY is the name of a key, not a key value.
     */
    public static final String APIKEY = "api_key";

    //RSDK API methods key
    public static final String LOGIN = "login";
    /**
     * Each value here and in the block below is the constant's name in lowercase, so the name
     * shows the exact string; for example, UPDATE_PASSWORD2 is 'update_password2'.
     */
    public static final String REG_USER = "reg_user";
    public static final  String UNREG_USER = "unreg_user";
    public static final  String UPDATE_USER = "update_user";
    public static final  String GET_USER = "get_user";
    public static final  String FIND_USER = "find_user";
    public static final  String GET_DEVICES = "get_devices";
 
    public static final String CHECK_LOGIN = "check_login";
    public static final  String UPDATE_ACCESS_TOKEN = "update_access_token";
    public static final  String UPDATE_ACCOUNT_ID = "update_account_id";
    public static final  String UPDATE_PASSWORD = "update_password";
    public static final  String UPDATE_PASSWORD2 = "update_password2";


    
    //socket API method
    public static  final  String SENDVERIFICATIONCODE = "send_verification_code";
    /**
     * These two names drop the underscores but their values keep them: SENDVERIFICATIONCODE is
     * 'send_verification_code'.
     */
    public static  final  String CHECKVERIFICATIONCODE = "check_verification_code";
    
    /******************************************************************
     *******************************************************************
     *******************RESPONSE DATA key*******************************
     *******************************************************************
     *******************************************************************/

    public static final String COMMAND = "command";
    /**
     * The response keys are lowercase snake_case, unlike the camelCase socket keys further down.
     */
    public static final String TIME = "time";
    public static final String ACCOUNT_ID = "account_id";
    public static final String ACCESS_TOKEN = "access_token";
    public static final String ACCESS_TOKEN_EXPIRED = "access_token_expired";
    public static final String LOGIN_TOKEN = "login_token";  //login response key
    public static final String LOGIN_TOKEN_EXPIRED = "login_token_expired";
    public static final  String OLD_ACCESS_TOKEN = "old_access_token";
    public static final  String NEW_ACCOUNT_ID = "new_account_id";
    public static final String PROVISION_KEY = "provision_key";
    /**
     * RANMON_KEY and RANDOM_KEY near the end both hold 'random_key', so either name yields the
     * same key.
     */
    public static final String RANMON_KEY = "random_key";
    public static final String CLIENT_KEY = "client_key";
    public static final String ACCEPT_TERMS_OF_SERVICE = "accept_terms_of_service";
    /**
     * VERIFICATIONKEY ('verification_key') and VERIFICATIONCODE ('verification_code') below are
     * different keys.
     */
    public static final  String VERIFICATIONKEY = "verification_key";
    
    //device info key
    public static final String DEVICE_ID = "device_id";
    public static final String PROVISION_SEED = "provision_seed";
    public static final String DEVICE_NAME = "device_name";
    public static final String DEVICE_UUID = "device_uuid";
    public static final String DEVICE_KEY = "device_key";
    public static final String DEVICE_PASSWORD = "device_password";

    //api extend info key
    public static final String USER_KEY = "user_key";
    public static final String CLIENT_UUID = "client_uuid";
    public static final String PUSH_TOKEN = "push_token";
    public static final String PUSH_VENDOR = "push_vendor";
    public static final String PUSH_TEST = "push_test";
    public static final String PUSH_LANG = "push_lang";
    public static final String PUSH_INTERVAL = "push_interval";
    public static final String PUSH_THRESHOLD = "push_threshold";
    public static final String PUSH_ENABLED = "push_enabled";

    //account info
    public static final String UUID = "uuid";
    public static final String TIMEZONE = "timezone";
    public static final String LANGUAGE = "language";
    public static final String ACCOUNT_TYPE = "account_type";
    public static final String FIRST_NAME = "first_name";
    public static final String LAST_NAME = "last_name";
    public static final String MOBILE = "mobile";
    public static final String TRANSNO = "transNo";
    /**
     * USERNAME2 and PASSWORD2 are capitalised ('UserName', 'Password'). A case-sensitive lookup
     * therefore tells PASSWORD2 apart from PASSWORD's 'password'. TRANSNO is camelCase.
     */
    public static final String USERNAME2 = "UserName";
    public static final String PASSWORD2 = "Password";
    public static final String PASSWORD = "password";

    //verionfication info
    public static final  String VERIFICATION_TYPE = "verification_type";
    public static final  String VERIFICATIONCODE = "verification_code";

    public static final String REQUET = "request";
    public static final String ARGS = "args";
    public static final String SERVICE_TAG = "service_tag";
    public static final String SERVICE_CODE = "service_code";
    /**
     * CLOUDSETVALUE and CLOUDGETVALUE hold the same strings as SOCKET_EVENT_CLOUDSETVALUE and
     * SOCKET_EVENT_CLOUDGETVALUE.
     */
    public static final String CLOUDSETVALUE = "cloudSetValue";
    public static final String CLOUDGETVALUE = "cloudGetValue";
    public static final String SERVICENAME = "serviceName";
    public static final String WHEN = "when";
    public static final String VALUE = "value";
    /**
     * AUTH and WHEN repeat the values of SOCKET_PARAM_AUTH and SOCKET_PARAM_WHEN.
     */
    public static final String AUTH = "auth";
    public static final String ATTRNAME = "attrName";
    public static final String MAC = "mac";

    
    public static final  String CLOUD_DATA_CALLSERVICE = "cloud_data_callservice";//设备云点控接口返回值
    public static final  String CLOUD_DATA_DEVICELIST = "cloud_data_devicelist";//云设备列表接口返回值
    public static final  String CLOUD_DATA_RESULT = "cloud_data_result";//云请求结果

  //third-party login type
    public static  final  String FACEBOOK = "facebook";
    public static final  String SINAWEIBO = "sinaweibo";
    public static final  String WECHAT = "wechat";
    /**
     * QQ is the only login type whose value is uppercase; the others are lowercase.
     */
    public static final  String QQ = "QQ";
    public static final  String GOOGLE = "google";
    
    //socket API key
    public static  final  String SOCKET_PARAM_MSG = "msg";
    /**
     * The socket field names are camelCase, such as 'msgID' and 'deviceUID'.
     */
    public static  final  String SOCKET_PARAM_HEADER = "header";
    public static  final  String SOCKET_PARAM_BODY = "body";
    public static  final  String SOCKET_PARAM_MSGID = "msgID";
    public static  final  String SOCKET_PARAM_RANDOMID = "randomID";
    public static  final  String SOCKET_PARAM_DEVICEUID = "deviceUID";
    public static  final  String SOCKET_PARAM_MSGTIME = "msgTime";
    public static  final  String SOCKET_PARAM_AUTH = "auth";
    public static  final  String SOCKET_PARAM_WHEN = "when";
    public static  final  String SOCKET_PARAM_CLIENTKEY = "clientKey";
    public static  final  String SOCKET_PARAM_SESSIONKEY = "sessionKey";

    public static  final  String SOCKET_EVENT_CLOUDSETVALUE = "cloudSetValue";
    public static  final  String SOCKET_EVENT_CLOUDGETVALUE = "cloudGetValue";

    //socket
   public static  final  String SOCKET_EVENT_REQHEARTBEAT = "reqHeartbeat";//设备心跳请求
   public static  final  String SOCKET_EVENT_RESHEARTBEAT = "resHeartbeat";//设备心跳请求的响应
   public static  final  String SOCKET_EVENT_SETATTR = "setAttr";//设备属性设置请求
   public static  final  String SOCKET_EVENT_GETATTR = "getAttr";//设备属性读取请求
   public static  final  String SOCKET_EVENT_REPORTATTR = "reportAttr";//设备属性主动上报
   public static  final  String SOCKET_EVENT_ACTIVEDEVICE = "activeDevice";//设备激活请求
   public static  final  String SOCKET_EVENT_GETSUBDEVICELIST = "getSubdeviceList";//网关子设备列表查询请求
   public static  final  String SOCKET_EVENT_SETSUBDEVATTR = "setSubdevAttr";//网关子设备属性设置请求
   public static  final  String SOCKET_EVENT_GETSUBDEVATTR = "getSubdevAttr";//网关子设备属性查询请求
   public static  final  String SOCKET_EVENT_REPORTSUBDEVATTR = "reportSubdevAttr";//网关子设备属性上报
   public static  final  String SOCKET_EVENT_PUSHEVENT = "pushEvent";//网关子设备事件上报
   public static  final  String SOCKET_EVENT_CALLSERVICE = "callService";//调用特定的设备服务

   
   public static  final  String SOCKET_PARAM_ATTRIBUTES = "attributes";//属性列表
   public static  final  String SOCKET_PARAM_KEYNAME = "keyName";//属性名称
   /**
    * The value is 'keyVlaue' exactly as written. A lookup with a retyped 'keyValue' string would
    * not match it, so use this constant.
    */
   public static  final  String SOCKET_PARAM_KEYVLAUE = "keyVlaue";//属性值
   /**
    * EMAIL through PHONE are lowercase profile keys, like the account keys above.
    */
   public static  final  String EMAIL = "email";
   public static  final  String GENDER = "gender";
   public static  final  String BIRTHDAY = "birthday";
   public static  final  String PHONE = "phone";
   public static final  String SOCKET_SERVER_DEVICEUID = "GATEWAY_000000000001";//soc 设备id
   /**
    * SOCKET_CALLSERVICE holds the same 'callService' as SOCKET_EVENT_CALLSERVICE.
    */
   public static  final  String SOCKET_CALLSERVICE = "callService";
   /**
    * This value is snake_case, unlike the camelCase socket event names around it.
    */
   public static  final  String SOCKET_NEWDEVICEMMODEL = "socket_newdevicemmodel";
    public static final String RANDOM_KEY = "random_key";
    /**
     * These three are camelCase, in the style of the socket event names.
     */
    public static final String CHECKDEVICELIVE = "checkDeviceLive";
    public static final String PROBEDEVICE = "probeDevice";
    public static final String AUTHDEVICE = "authDevice";

}
