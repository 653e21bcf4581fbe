/*
 * Downloads and uploads the user's picture through the route API and reports the outcome to a
 * DataCallBack. Both requests take the user id from Uuid.getUUid3 and stop at once with onError
 * "user id is null" when it is empty. Both run on the io scheduler and deliver on the main thread.
 * getUserPic turns the response text into a Bitmap through getImage; setUserPic sends a file as
 * one multipart part. The callback and the current subscription are held in fields, so a later
 * request overwrites those of an earlier one.
 */
package com.lanmerix.soft.route_new.my;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.net.RetrofitUtils;
import com.lanmerix.soft.route_new.utils.UserInfoForApp;
import com.lanmerix.soft.route_new.utils.Uuid;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import javax.activation.MimetypesFileTypeMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * 图片
 */
public class PicManager {
    Context mContext;
    /**
     * Set by the two-argument constructor and overwritten by each request with the callback passed
     * to it.
     */
    DataCallBack dataCallBack;
    String api_uuid;
    UserInfoForApp userInfo;
    /**
     * The most recent subscription; each observer disposes it after an error or on completion.
     */
    Disposable disposable;
    /**
     * With this constructor no callback is stored until a request supplies one.
     */
    public PicManager(Context context){
        mContext = context;
    }

    public PicManager(DataCallBack dataCallBack, Context context) {
        this.dataCallBack = dataCallBack;
        mContext = context;
    }

    //获取图片
    public void getUserPic(final DataCallBack dataCallBack){
        this.dataCallBack = dataCallBack;
        api_uuid = Uuid.getUUid3(mContext);

        if (TextUtils.isEmpty(api_uuid)) {
            dataCallBack.onError("user id is null");
            return;
        }
        LogUtil.e("发送json", api_uuid);
        // getRouteApi2 is called with false; the response body is read as text on the main thread
        // in onNext.
        RetrofitUtils.getInstance().getRouteApi2(false).getPic(api_uuid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }
                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String data = responseBody.string();
                            // Any failure reading or decoding the body, including a malformed
                            // string in getImage, is reported through onError with the exception
                            // message.
                            Bitmap bitmap = getImage(data);
                            dataCallBack.onSuccess(bitmap);
                        } catch (Exception e) {
                            e.printStackTrace();
                            dataCallBack.onError(e.getMessage());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike the paths above, this null check lets a request end quietly if no
                        // callback was given.
                        if (dataCallBack != null) {
                            dataCallBack.onError(e.getMessage());
                        }
                        e.printStackTrace();
                        if (disposable != null) {
                            disposable.dispose();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (null != disposable) {
                            disposable.dispose();
                        }

                    }
                });
    }

    //上传图片
    public void setUserPic(File file, final DataCallBack dataCallBack){
        this.dataCallBack = dataCallBack;
        api_uuid = Uuid.getUUid3(mContext);

        if (TextUtils.isEmpty(api_uuid)) {
            dataCallBack.onError("user id is null");
            return;
        }
        LogUtil.e("发送json", api_uuid);
        try {
            // The content type is chosen from the file name's extension; an unknown extension maps
            // to application/octet-stream.
            MimetypesFileTypeMap fileTypeMap = new MimetypesFileTypeMap();
            String contentType = fileTypeMap.getContentType(file);
            RequestBody requestBody = RequestBody.create(MediaType.parse(contentType), file);
            // The file is sent under the form field "app_user_header", keeping its own file name.
            MultipartBody.Part part = MultipartBody.Part.createFormData("app_user_header", file.getName(), requestBody);

            RetrofitUtils.getInstance().getRouteApi2(false).setPic(api_uuid, part)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposable = d;
                        }

                        @Override
                        public void onNext(ResponseBody responseBody) {
                            try {
                                LogUtil.e("getPic", responseBody.string());
                                dataCallBack.onSuccess(responseBody);
                            } catch (Exception e) {

                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            if (dataCallBack != null) {
                                dataCallBack.onError(e.getMessage());
                            }
                            e.printStackTrace();
                            if (disposable != null) {
                                disposable.dispose();
                            }
                        }

                        @Override
                        public void onComplete() {
                            if (null != disposable) {
                                disposable.dispose();
                            }

                        }
                    });
        }catch(Exception e){
            dataCallBack.onError(e.getMessage());
        }
    }





    /**
     * Splits on commas and Base64-decodes only the second piece. For text "a,b,c" only "b" is
     * decoded. Text with no comma throws ArrayIndexOutOfBoundsException, which the caller catches.
     * BitmapFactory returns null if the bytes are not a decodable image.
     */
    private Bitmap getImage(String string) {
        String[] pictureInfo = string.split(",");
        byte[] bitmapArray;
        bitmapArray = Base64.decode(pictureInfo[1], Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);

    }



}
