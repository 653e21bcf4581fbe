/*
 * Shows and edits the signed-in user's account profile: a list header holds the avatar, account id
 * and first name, and list rows hold sex, birthday, email or phone, and time zone. Row data comes
 * from the application's LoginBean and UserInfoForApp and lives in datas, which the CommonAdapter
 * renders. Edits go through dialogs, other activities or a file picker. Each change is sent to the
 * server after a handshake or login step through AccountManager or PicManager. Only after the
 * server reports success is the local row hint or header text updated, and the list refreshed.
 * initData must run before initView, because initView reads the adapter, userInfo, loginBean,
 * picManager and mActivity that initData creates.
 */
package com.lanmerix.soft.route_new.my;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanmerix.soft.common.BaseActivity;
import com.lanmerix.soft.common.utils.CommAdapter.BaseViewHolder;
import com.lanmerix.soft.common.utils.CommAdapter.CommonAdapter;
import com.lanmerix.soft.common.utils.StringUtil;
import com.lanmerix.soft.common.utils.ToastUtil;
import de.hdodenhof.circleimageview.CircleImageView;
import com.lanmerix.soft.route_new.BaseApplication;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.bean.ItemDto;
import com.lanmerix.soft.route_new.bean.LoginBean;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.function.CheckWifi;
import com.lanmerix.soft.route_new.loginUser.Login;
import com.lanmerix.soft.route_new.loginUser.MCountryPager;
import com.lanmerix.soft.route_new.loginUser.PreLogin;
import com.lanmerix.soft.route_new.utils.ActivityUtil;
import com.lanmerix.soft.route_new.utils.FileUtils;
import com.lanmerix.soft.route_new.utils.UserInfoForApp;
import com.lanmerix.soft.route_new.utils.view.AlertEditDialog;
import com.lanmerix.soft.route_new.utils.view.SpinnerDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AccountSetActivity extends BaseActivity {
    @BindView(R.id.list_view)
    ListView listView;

    View headerView;
    CircleImageView header_image_iv;
    TextView accountIdTv;
    TextView head_first_name_tv;
    TextView editTv;
    /**
     * Row models in display order; a row's index here is taken from its view holder's position
     * when a server update or returned result is written back.
     */
    List<ItemDto> datas = new ArrayList<ItemDto>();
    CommonAdapter<ItemDto> adapter;
    /**
     * Loads and uploads the avatar picture; created in initData.
     */
    PicManager picManager;
    LoginBean loginBean;
    MCountryPager countryPage;
    UserInfoForApp userInfo;
    /**
     * Holder of the email or phone row that opened an edit activity, kept so onActivityResult
     * knows which row of datas to update; it stays null until such a row is tapped.
     */
    BaseViewHolder mHelper;
    /**
     * Filled from userInfo in initData; the visible rows are chosen with userInfo.isMobile/isEmail
     * instead.
     */
    String account_type = "";
    /**
     * This activity, set at the start of initData so that callbacks and dialogs created later can
     * use it as their context.
     */
    Activity mActivity;

    @Override
    public int initLayout() {
        return R.layout.activity_account_set;
    }

    @Override
    public void initView() {
        // Binds the @BindView field listView before it is used in the next lines.
        ButterKnife.bind(this);
        // Inflated with no parent, because ListView.addHeaderView takes ownership of the header
        // view.
        headerView = LayoutInflater.from(this).inflate(R.layout.account_header_layout, null);
        header_image_iv = (CircleImageView) headerView.findViewById(R.id.image_iv);
        // The header is added before setAdapter, because older ListView versions reject
        // addHeaderView once an adapter is set.
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);

        editTv = (TextView) headerView.findViewById(R.id.edit_tv);
        editTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //修改昵称
                final AlertEditDialog alertDialog = new AlertEditDialog(AccountSetActivity.this);
                String nick_firstName = getResources().getString(R.string.modigy) + mActivity.getString(R.string.label_name);
                alertDialog
                        .builder()
                        .setMsg("")
                        .setTitle(nick_firstName)
                        .setPositiveButton(getResources().getString(R.string.yes), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Whatever text the dialog holds, empty included, is sent as the
                                // new first name with no local check.
                                String msg = alertDialog.getMsg();
                                preUpdateUser(msg);
                            }
                        }).setNegativeButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
            }
        });
        accountIdTv = (TextView) headerView.findViewById(R.id.account_id_tv);
        accountIdTv.setText(userInfo.getAccountId());

        head_first_name_tv = (TextView) headerView.findViewById(R.id.account_first_name_tv);
        head_first_name_tv.setText(loginBean.getFirst_name());

        header_image_iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The picker accepts any MIME type; onActivityResult later decodes the picked file
                // and rejects it unless it is a bitmap whose display name contains "png".
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                mActivity.startActivityForResult(intent, REQUEST_CODE_getFile);
            }
        });


        // The avatar is fetched off the main thread; on error the header falls back to the app
        // icon, and on success the result is cast to Bitmap.
        new Thread(new Runnable() {
            @Override
            public void run() {
                picManager.getUserPic(new DataCallBack() {
                    @Override
                    public void onError(String msg) {
                        header_image_iv.setImageResource(R.mipmap.appicon);
                    }

                    @Override
                    public void onSuccess(Object results) {
                        Bitmap bm = (Bitmap) results;
                        header_image_iv.setImageBitmap(bm);
                    }
                });
            }
        }).start();
    }

    @Override
    public void initData() {
        mActivity = this;
        picManager = new PicManager(AccountSetActivity.this);
        userInfo = new UserInfoForApp(this);
        account_type = "email";
        account_type = userInfo.getAccountType();
        // Every row hint below is read from this bean, so the screen shows the values cached at
        // login until an update succeeds.
        loginBean =  BaseApplication.getInstance().getLoginBean();
        ItemDto item0 = new ItemDto();
        item0.setName(getResources().getString(R.string.sex));
        item0.setNameID(R.string.sex);
        item0.setImagID(R.mipmap.axa);
        item0.setHint(loginBean.getGender());
        datas.add(item0);

        ItemDto item1 = new ItemDto();
        item1.setName("生日");
        item1.setName(getResources().getString(R.string.birthday));
        item1.setNameID(R.string.birthday);
        item1.setImagID(R.mipmap.axa);
        item1.setHint(loginBean.getBirthday());
        datas.add(item1);

        ItemDto item2 = new ItemDto();
        item2.setName("邮箱");
        item2.setName(getResources().getString(R.string.email));
        item2.setNameID(R.string.email);
        item2.setImagID(R.mipmap.axa);
        item2.setHint(loginBean.getEmail());
        // The email row is listed only when userInfo.isMobile() is true.
        if (userInfo.isMobile())
             datas.add(item2);

        ItemDto item3 = new ItemDto();
        item3.setName("电话");
        item3.setName(getResources().getString(R.string.phone));
        item3.setNameID(R.string.phone);
        item3.setImagID(R.mipmap.axa);
        item3.setHint(loginBean.getMobile());
        // The phone row is listed only when userInfo.isEmail() is true, so at most one of the
        // email and phone rows appears.
        if (userInfo.isEmail())
            datas.add(item3);

        ItemDto item4 = new ItemDto();
        item4.setName("时区");
        item4.setName(getResources().getString(R.string.timeZone));
        item4.setNameID(R.string.timeZone);
        item4.setHint(loginBean.getTimezone());
        item4.setImagID(R.mipmap.axa);
        datas.add(item4);

        // convert fills the title, icon and current value of each row, and attaches a click
        // handler that picks the editor from the row's nameID string resource id, not from its
        // position.
        adapter = new CommonAdapter<ItemDto>(this, datas, R.layout.account_item_layout) {
            @Override
            public void convert(final BaseViewHolder helper, final ItemDto item) {
                helper.setText(R.id.title_tv, item.getName());
                helper.setImageResource(R.id.image_iv, item.getImagID());
                helper.setText(R.id.itemValue_tv, item.getHint());
                final String value = item.getHint();
                // Dialog title: the localized "modify" prefix joined to the row name, such as the
                // prefix followed by the sex label.
                String title = getResources().getString(R.string.modigy) + item.getName();
                String name = item.getName();
                helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (item.getNameID()) {
                            case R.string.sex://性别
                                // These literal English words, not localized text, are what
                                // preUpdateData sends as the sex value.
                                String[] sexListItem = {"male", "female"};
                                final SpinnerDialog spinnerDialog = new SpinnerDialog(AccountSetActivity.this, sexListItem);
                                spinnerDialog.builder()
                                        .setTitle(title)
                                        .setCancelable(true)
                                        .setNegativeButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                            }
                                        }).setPositiveButton(getResources().getString(R.string.yes), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        final String msg = spinnerDialog.getMsg();
                                        preUpdateData(helper, item.getNameID(), msg);
                                    }
                                }).show();
                                break;
                            // The picker opens on today's date; the chosen date is sent as one
                            // string with no separators.
                            case R.string.birthday://生日
                                final StringUtil stringUtil = new StringUtil();
                                final DatePickerDialog dialog = new DatePickerDialog(AccountSetActivity.this, new DatePickerDialog.OnDateSetListener() {
                                    @Override
                                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                        // monthOfYear 从 0 开始
                                        StringBuffer msg = new StringBuffer("")
                                                .append(stringUtil.FormateNumber(year, 4, "0"))
                                                .append(stringUtil.FormateNumber(monthOfYear + 1, 2, "0"))
                                                .append(stringUtil.FormateNumber(dayOfMonth, 2, "0"));
                                        preUpdateData(helper, item.getNameID(), msg.toString());
                                    }
                                }, Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DATE));
                                dialog.setTitle("请选择日期");
                                dialog.show();
                                break;
                            case R.string.email://邮箱
                                // Remembers which row to update when the edit activity returns its
                                // value.
                                mHelper = helper;
                                Intent intent = new Intent(mContext, ModityEmailActivity.class);
                                // Both the email and the phone editor are started with
                                // REQUEST_CODE_updatePhone, so both results arrive under the same
                                // code.
                                mActivity.startActivityForResult(intent, REQUEST_CODE_updatePhone);
                                break;
                            case R.string.phone://电话
                                mHelper = helper;
                                Intent intent1 = new Intent(mContext, ModityPhoneActivity.class);
                                mActivity.startActivityForResult(intent1, REQUEST_CODE_updatePhone);
                                break;
                            case R.string.timeZone://时区
                                // The chosen zone comes back as a String and goes through the same
                                // login-then-update path as sex and birthday.
                                ActivityUtil.getInstance(mActivity).showTimeZone(new DataCallBack() {
                                    @Override
                                    public void onError(String msg) {
                                        ToastUtil.showLong(mActivity, msg, false);
                                    }

                                    @Override
                                    public void onSuccess(Object results) {
                                        String timeZone = (String) results;
                                        preUpdateData(helper, item.getNameID(), timeZone);
                                    }
                                });
                                break;
                        }
                    }
                });
            }
        };
    }

    /**
     * 更新昵称
     */
    private void preUpdateUser(final String nickname) {
        // The handshake must succeed before the update is sent; on handshake failure only a toast
        // is shown and nothing changes.
        new CheckWifi(mActivity).checkHandshake_forUser(new DataCallBack() {
            @Override
            public void onError(String msg) {
                ToastUtil.showLong(mActivity,msg,false);
            }

            @Override
            public void onSuccess(Object results) {
                AccountManager accountManager = new AccountManager(mActivity);
                // Every showLoading here is matched by dismissLoading in both the error and the
                // success callbacks, so the spinner never outlives the request.
                showLoading();
                accountManager.updateUser(new DataCallBack() {
                    @Override
                    public void onError(String msg) {
                        dismissLoading();
                        ToastUtil.showLong(mActivity, msg, false);
                    }

                    @Override
                    public void onSuccess(Object results) {
                        dismissLoading();
                        ToastUtil.showShort(mActivity, R.string.modify_success, false);
                        // The header name changes only after the server accepts the update, never
                        // optimistically.
                        head_first_name_tv.setText(nickname);
                    }
                },nickname);
            }
        });
    }
    /**
     * 发送修改数据通知
     */
    private void preUpdateData(final BaseViewHolder helper, final int dataType, final String dataValue) {
        // A fresh login with the stored account id and type is done before each field update; if
        // login fails the change is dropped with a toast and the row keeps its old value.
        new PreLogin(mActivity, userInfo.getAccountId(), userInfo.getAccountType())
                .login(new Login.LoginState() {
                    @Override
                    public void loginSuccess(long timeMs) {
                        AccountManager accountManager = new AccountManager(mActivity);
                        showLoading();
                        accountManager.updateData(new DataCallBack() {
                            @Override
                            public void onError(String msg) {
                                dismissLoading();
                                ToastUtil.showLong(mActivity, msg, false);
                            }

                            @Override
                            public void onSuccess(Object results) {
                                dismissLoading();
                                ToastUtil.showShort(mActivity, R.string.modify_success, false);
                                // Writes the accepted value into the model and redraws;
                                // helper.getPosition() is used as the index into datas.
                                datas.get(helper.getPosition()).setHint(dataValue);
                                adapter.notifyDataSetChanged();
                            }
                        },helper,dataType,dataValue);
                    }
                    @Override
                    public void loginFail(String msg) {
                        ToastUtil.showLong(mActivity, msg, false);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode){
            case RESULT_OK://设置头像
                // A RESULT_OK with no Intent carries no file, so nothing happens.
                if (data == null) {
                    return;
                }
                Uri uri = data.getData();
                ContentResolver cr = this.getContentResolver();
                // The content resolver is queried only for the picked file's metadata; the display
                // name from it is later used both for the png check and as the upload file name.
                Cursor cursor = cr.query(uri, null, null, null, null);//根据uri获取要上传的本地文件的地址
                String FileName = "";
                // If the provider gives no cursor, the picked file is ignored.
                if (null == cursor) {
                    uri.getPath();
                    return;
                } else {
                    try{
                        // If the cursor is empty or a column lookup throws, FileName stays "" and
                        // the png check below rejects the file.
                        if(cursor.moveToFirst()){
                            String type=cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE));
                            String filepath=uri.toString();
                            String prefix=filepath.substring(0,filepath.lastIndexOf("/")+1);
                            FileName=cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));

                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                Bitmap bm = null;
                try {
                    bm = BitmapFactory.decodeStream(cr.openInputStream(uri));
                    // Example: a display name of "photo.jpg" is rejected even if it decodes, while
                    // "me.png" is accepted if BitmapFactory returns a bitmap.
                    if(bm==null || (!FileName.contains("png"))){
                        ToastUtil.showLong(mActivity, R.string.input_image, false);
                        return;
                    }
                    // The new avatar is shown before the upload; on upload failure only a toast
                    // appears and the image is not reverted.
                    header_image_iv.setImageBitmap(bm);
                    //上传Pic
                    final String finalFileName = FileName;
                    final Bitmap finalBm = bm;
                    final FileUtils fileUtils = new FileUtils();
                    // File conversion and upload run on a worker thread so the bitmap write and
                    // network call stay off the UI thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            File imageFile = fileUtils.Bitmap2File(finalBm,finalFileName);
                            picManager.setUserPic(imageFile, new DataCallBack() {
                                @Override
                                public void onError(String msg) {
                                    ToastUtil.showLong(mActivity, msg, false);
                                }

                                @Override
                                public void onSuccess(Object results) {
                                    ToastUtil.showLong(mActivity, R.string.prompt_dosuccess, false);
                                }
                            });
                        }
                    }).start();
                } catch (FileNotFoundException e) {
                    Log.e("Exception", e.getMessage(), e);
                }
                cursor.close();
                break;

            case REQUEST_CODE_updatePhone://更新电话数据
                // Expects the returning activity to put the new value under the extra key "data",
                // and needs mHelper set by an earlier row click.
                String phoneData = data.getStringExtra("data");
                datas.get(mHelper.getPosition()).setHint(phoneData);
                adapter.notifyDataSetChanged();
                break;

            case REQUEST_CODE_updateEmail://更新邮箱数据
                // Same write-back as the phone branch, for the email row.
                String emailData = data.getStringExtra("data");
                datas.get(mHelper.getPosition()).setHint(emailData);
                adapter.notifyDataSetChanged();
                break;
        }
    }
    /**
     * Request code for the avatar file picker.
     */
    final int REQUEST_CODE_getFile = 0;
    final int REQUEST_CODE_receiveFile = RESULT_OK;
    /**
     * Used for both the email and the phone edit activities.
     */
    final int REQUEST_CODE_updatePhone = 1;
    final int REQUEST_CODE_updateEmail = 2;
}
