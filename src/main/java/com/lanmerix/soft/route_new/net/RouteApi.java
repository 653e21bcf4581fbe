/*
 * Declares the HTTP calls that Retrofit turns into requests for the cloud user, session and proxy
 * services and for the cgi-bin endpoints; RetrofitUtils creates proxies of it against different
 * base URLs. Each method returns an Observable that sends the request when subscribed, and bean
 * types are parsed by Gson while ResponseBody gives raw bytes. Many calls share one method, path
 * and JSON body type, so the body's content selects the server-side operation and the Java method
 * only decides how the reply is parsed. Paths beginning with '/' replace the base URL's path
 * instead of being appended to it.
 */
package com.lanmerix.soft.route_new.net;

import com.lanmerix.soft.common.utils.wifi.DeviceInfo;
import com.lanmerix.soft.route_new.bean.CheckDeviceLiveBean;
import com.lanmerix.soft.route_new.bean.CheckVerificationCodeBean;
import com.lanmerix.soft.route_new.bean.DeviceBean;
import com.lanmerix.soft.route_new.bean.FindArea;
import com.lanmerix.soft.route_new.bean.FindUserBean;
import com.lanmerix.soft.route_new.bean.GetDevicesBean;
import com.lanmerix.soft.route_new.bean.GetUserBean;
import com.lanmerix.soft.route_new.bean.LoginBean;
import com.lanmerix.soft.route_new.bean.RegisterBean;
import com.lanmerix.soft.route_new.bean.RegisterDeviceBean;
import com.lanmerix.soft.route_new.bean.SendVerificationCodeBean;
import com.lanmerix.soft.route_new.bean.ServiceCodeBean;
import com.lanmerix.soft.route_new.bean.SessionKeyBean;
import com.lanmerix.soft.route_new.bean.UnregisterDeviceBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Declares no base URL of its own; each call goes to the host of the Retrofit instance that
 * created the proxy, so the same method can reach different servers depending on which
 * RetrofitUtils getter produced it.
 */
public interface RouteApi {

    // 获取共享
    @GET("v1/shared/{uuid1}")
    Observable<ResponseBody>   getShared(@Path("uuid1") String uuid1, @Query("service_code") String service_code, @Query("uuid") String uuid, @Query("api_key") String api_key, @Query("auth") String auth);


    // 拿到SessionKey
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("v1/session/{key}")
        //baseUrl需要符合标准，为https/http等
    Observable<SessionKeyBean> getSessionKey(@Path("key") String key, @Body RequestBody route);


    // 路由器转到此接口
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("proxy/session/{uuid}")
        //baseUrl需要符合标准，为https/http等
    Observable<ResponseBody> GetDeviceToken(@Path("uuid") String key, @Body RequestBody route);

    // 获取加密数据
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("secureproxy/device/{uuid}")
        //baseUrl需要符合标准，为https/http等
    Observable<ResponseBody> getAttr(@Path("uuid") String key, @Body RequestBody route);

    // 设置
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("secureproxy/device/{uuid}")
        //baseUrl需要符合标准，为https/http等
    Observable<ResponseBody> setAttr(@Path("uuid") String key, @Body RequestBody route);

    // 查询R远程状态
    @Headers({"Content-Type: application/json","Accept: application/json"})//需要添加头
    @POST("proxy/device/{uuid}")
    //baseUrl需要符合标准，为https/http等
    Observable<CheckDeviceLiveBean> checkDeviceLive(@Path("uuid") String key, @Body RequestBody route);

    // 保存值
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("proxy/storage/{uuid}")
        //baseUrl需要符合标准，为https/http等
    Observable<ResponseBody> cloudSetValue(@Path("uuid") String key, @Body RequestBody route);

    // 获取值
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("proxy/storage/{uuid}")
        //baseUrl需要符合标准，为https/http等
    Observable<ResponseBody> cloudGetValue(@Path("uuid") String key, @Body RequestBody route);



    // 调用功能

    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("secureproxy/device/{uuid}")
        //baseUrl需要符合标准，为https/http等
    Observable<ResponseBody> callService(@Path("uuid") String key, @Body RequestBody route);

    // 绑定设备
    @PUT("/v1/pushevent/{uuid}")
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    Observable<RegisterDeviceBean> bindDevice(@Path("uuid") String id, @Body RequestBody location);


    // 绑定设备
    @PUT("/v1/pushevent/{uuid}")
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    Observable<RegisterDeviceBean> registerDevice(@Path("uuid") String id, @Body RequestBody location);

    // 接触绑定设备
    @HTTP(method = "DELETE", path = "/v1/pushevent/{uuid}", hasBody = true)
    @Headers("Content-type:application/json")
    Observable<UnregisterDeviceBean> UnbindDevice(@Path("uuid") String id, @Body RequestBody location);

    // 接触绑定设备
    @HTTP(method = "DELETE", path = "/v1/pushevent/{uuid}", hasBody = true)
    @Headers("Content-type:application/json")
    Observable<UnregisterDeviceBean> UnregisterDevice(@Path("uuid") String id, @Body RequestBody location);

    //登录
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("v1/user/{uuid}")
        //baseUrl需要符合标准，为https/http等
    Observable<LoginBean> login(@Path("uuid") String uuid, @Body RequestBody id);

    //登录
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("v1/user/{uuid}")
        //baseUrl需要符合标准，为https/http等
    Observable<LoginBean> checkLoginToken(@Path("uuid") String uuid, @Body RequestBody id);

    /**
     * Posts to the same user endpoint as login; only the JSON body differs, and the reply is read
     * as CheckVerificationCodeBean.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("v1/user/{uuid}")
        //baseUrl需要符合标准，为https/http等
    Observable<CheckVerificationCodeBean> checkVerificationCode(@Path("uuid") String uuid, @Body RequestBody id);

    /**
     * Same endpoint again; the reply is read as RegisterBean, as it is for register,
     * updateAccountId and the password calls.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("v1/user/{uuid}")
        //baseUrl需要符合标准，为https/http等
    Observable<RegisterBean> updateAccessToken(@Path("uuid") String uuid, @Body RequestBody id);

    /**
     * Identical request shape to updateAccessToken; the two differ only in what the caller puts in
     * the body.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("v1/user/{uuid}")
        //baseUrl需要符合标准，为https/http等
    Observable<RegisterBean> updateAccountId(@Path("uuid") String uuid, @Body RequestBody id);

    //注销
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("v1/user/{uuid}")
        //baseUrl需要符合标准，为https/http等
    Observable<ResponseBody> unregister(@Path("uuid") String uuid, @Body RequestBody id);

    //修改用户信息
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("v1/user/{uuid}")
        //baseUrl需要符合标准，为https/http等
    Observable<ResponseBody> updateUser(@Path("uuid") String uuid, @Body RequestBody id);

    //修改用户信息
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("v1/user/{uuid}")
        //baseUrl需要符合标准，为https/http等
    Observable<RegisterBean> updatePwd(@Path("uuid") String uuid, @Body RequestBody id);

    /**
     * Sends exactly what updatePwd sends, so any difference lies in the body the caller builds.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("v1/user/{uuid}")
        //baseUrl需要符合标准，为https/http等
    Observable<RegisterBean> updatePwdNoLogin(@Path("uuid") String uuid, @Body RequestBody id);


    //获取用户信息
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("v1/user/{uuid}")
        //baseUrl需要符合标准，为https/http等
    Observable<GetUserBean> getUser(@Path("uuid") String uuid, @Body RequestBody id);

    //获取所有设备
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("v1/user/{uuid}")
        //baseUrl需要符合标准，为https/http等
    Observable<ArrayList<GetDevicesBean>> GetDevices(@Path("uuid") String uuid, @Body RequestBody id);

    //注册
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("v1/user/{uuid}")
        //baseUrl需要符合标准，为https/http等
    Observable<RegisterBean> register(@Path("uuid") String uuid, @Body RequestBody id);

    /**
     * Same user endpoint; the reply is parsed as SendVerificationCodeBean, and fields missing from
     * the reply stay at Gson defaults (null, 0 or false).
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("v1/user/{uuid}")
        //baseUrl需要符合标准，为https/http等
    Observable<SendVerificationCodeBean> sendVerificationCode(@Path("uuid") String uuid, @Body RequestBody id);

    //查找用户id
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("v1/user/{uuid}")
        //baseUrl需要符合标准，为https/http等
    Observable<FindUserBean> findUserId(@Path("uuid") String uuid, @Body RequestBody id);

      //查找国家
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("v1/user/find_area_number/{uuid}")
        //baseUrl需要符合标准，为https/http等
    Observable<ArrayList<FindArea>> find_area_number(@Path("uuid") String uuid, @Body RequestBody id);

    //获取token
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("v1/getKey/{uuid}")
        //baseUrl需要符合标准，为https/http等
    Observable<ServiceCodeBean> getServiceCode(@Path("uuid") String serivceCodeUrl, @Body RequestBody body);

    /**
     * The Content-Type header here replaces the media type of the given RequestBody, so the bytes
     * go out labeled image/jpeg whatever the body was created with.
     */
    @Headers({"Content-Type: image/jpeg", "Accept: image/jpeg"})
    @POST("v1/user/pic/{id}")
    Observable<ResponseBody> setPic2(@Path("id") String imageType, @Body RequestBody body);

    /**
     * Sends a multipart/form-data request that holds only the given part; the part's own name and
     * filename headers decide how the server sees the file.
     */
    @Multipart
    @POST("v1/user/pic/{id}")
    Observable<ResponseBody> setPic(@Path("id") String imageType, @Part MultipartBody.Part file);

    /**
     * Each map entry becomes an extra part named by its key and is sent ahead of the file part;
     * Retrofit rejects a null map, a null key or a null value with IllegalArgumentException.
     */
    @Multipart
    @POST("v1/user/pic/{id}")
    Observable<ResponseBody> setPic4(@Path("id") String imageType, @PartMap Map<String, String> partMap, @Part MultipartBody.Part file);

    /**
     * Produces the same request as setPic.
     */
    @Multipart
    @POST("v1/user/pic/{id}")
    Observable<ResponseBody> setPic3(@Path("id") String imageType, @Part MultipartBody.Part file);

    /**
     * Returns the picture stored under id as raw bytes; the caller must read or close the
     * ResponseBody to release the connection.
     */
    @GET("v1/user/pic/{id}")
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    Observable<ResponseBody> getPic(@Path("id") String id);


    /**
     * Relative path with no leading '/', so it resolves under the base URL's path: for example, a
     * base ending in /dir/ yields /dir/api.txt.
     */
    @GET("api.txt")
    Observable<ResponseBody> geApi();

    @GET("{url}")
    Observable<ResponseBody> getDetail(@Path("url") String url);

    /**
     * The query string is fixed in the path and sent as is; the reply is left raw.
     */
    @GET("cgi-bin/api.cgi?api=info")
    Observable<ResponseBody> geInfo();
    /**
     * Same script with a different api value, with the reply parsed by Gson into DeviceInfo.
     */
    @GET("cgi-bin/api.cgi?api=DeviceInfo")
    Observable<DeviceInfo> getDeviceInfo();

    /**
     * POST with no body parameter: Retrofit sends an empty body, still carrying the Content-Type
     * header from the annotation.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("cgi-bin/api.cgi?api=base_info")
    Observable<DeviceBean> getDeviceMac1();

    /**
     * api is appended as a query parameter, so passing base_info gives the same URL as
     * getDeviceMac1; a null api is left out of the URL entirely.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("cgi-bin/api.cgi")
    Observable<ResponseBody> getDeviceMac(@Query("api") String api);

    /**
     * Fixed file name resolved under the base URL; the reply is returned raw.
     */
    @GET("803F5D.txt")
    Observable<ResponseBody> getData();

    /**
     * All four values travel in the query string of a GET; Retrofit omits any that are null and
     * percent-encodes the rest.
     */
    @GET("cgi-bin/applogin.cgi")
    Observable<ResponseBody> loginMeshgo(@Query("api") String api, @Query("password") String password, @Query("ipaddr") String ipaddr, @Query("lang") String lang);


    /**
     * Fields are sent form-encoded in the body; a null field is left out rather than sent empty.
     */
    @FormUrlEncoded
    @POST("cgi-bin/api.cgi")
    Observable<ResponseBody> login2(@Field("api") String api
            , @Field("UserName") String UserName
            , @Field("Password") String Password, @Field("Language") String Language);

    /**
     * Same CGI script as login2, with only api and Password in the form.
     */
    @FormUrlEncoded
    @POST("cgi-bin/api.cgi")
    Observable<ResponseBody> login_bind(@Field("api") String api
            , @Field("Password") String Password);


    /**
     * Same request as getDetail and getContentFromUrl; the value becomes one encoded path segment,
     * not a full URL.
     */
    @GET("{url}")
    Observable<ResponseBody> getTextFromUrl(@Path("url") String url);

    /**
     * Identical to getTextFromUrl.
     */
    @GET("{url}")
    Observable<ResponseBody> getContentFromUrl(@Path("url") String url);
}
