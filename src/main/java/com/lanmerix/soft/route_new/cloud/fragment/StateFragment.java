/*
 * Shows live router status: download and upload speed, CPU usage, and the client counts on the
 * 2.4G and 5G bands. Each refresh creates a CloudOperating and calls the "getStatus" service with
 * the callback built in initData, so refreshData relies on mContext and mCheckDataBack being set
 * first. Refreshes come from a background thread that repeats every 100000 ms and from the
 * RefreshLayout load gesture. onDestroy unbinds the views and interrupts that thread.
 */
package com.lanmerix.soft.route_new.cloud.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanmerix.soft.common.BaseFragment;
import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.ToastUtil;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.cloud.function.CloudOperating;
import com.lanmerix.soft.route_new.web.RefreshLayout;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class StateFragment extends BaseFragment {
    Unbinder unbinder;
    @BindView(R.id.speed_upload_bt)
    Button speed_upload_bt;
    @BindView(R.id.speed_download_bt)
    Button speed_download_bt;
    @BindView(R.id.tv_cpu)
    TextView tv_cpu;
    @BindView(R.id.wifi24gClient_tv)
    TextView wifi24gClient_tv;
    @BindView(R.id.wifi5gClient_tv)
    TextView wifi5gClient_tv;
    @BindView(R.id.main_ll)
    LinearLayout main_ll;
    @BindView(R.id.swipe_list)
    public RefreshLayout swipe_list;
    DataCallBack mCheckDataBack;
    Activity mContext;
    CloudOperating cloudOperating;
    /**
     * Loops forever, requesting status and then sleeping 100000 ms (100 s). An interrupt during
     * the sleep throws InterruptedException, which leaves the loop and ends the thread.
     */
    Thread refreshDataThread=new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 进行阻塞
                    while (true) {
                        refreshData();
                        Thread.sleep(100000);
                    }
                }catch (InterruptedException e){
                    e.printStackTrace();
                }
            }
        });

    public static StateFragment newInstance(boolean key) {

        Bundle args = new Bundle();
        args.putBoolean("key",key);
        StateFragment fragment = new StateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int initLayout() {
        return R.layout.fragment_state;
    }

    @Override
    public void initView(View view) {
        unbinder = ButterKnife.bind(this, view);
        // The polling thread's first refreshData runs right away, without waiting 100 s.
        refreshDataThread.start();
        swipe_list.setType(4);
        swipe_list.setmScrollUpChild(main_ll);
        // A load gesture shows the loading state and requests fresh status. onSuccess and onError
        // both clear the loading state again.
        swipe_list.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                swipe_list.setLoading(true);
                refreshData();
            }
        });

    }

    private void refreshData(){
        JSONObject jsonObject_post=new JSONObject();

        cloudOperating= CloudOperating.newInstance(mContext);
        cloudOperating.setmCheckDataBack(mCheckDataBack);
        // The request string names "updateStatus" as the callback and "getStatus" as the service,
        // with an empty JSON object as the post body.
        cloudOperating.callService("{\"callback\":\"updateStatus\",\"req\":\"\"}","getStatus",jsonObject_post);
    }

    @Override
    public void initData() {
        mContext = getActivity();
        mCheckDataBack=new DataCallBack() {

            @Override
            public void onSuccess(Object o) {
                // Loading is cleared before parsing, so the indicator stops even when the reply
                // carries an error code or fails to parse.
                swipe_list.setLoading(false);
                try {
                    JSONObject jsonObject_all = (JSONObject) o;
                    String jsonObject_resCode_str = jsonObject_all.getInt("resCode") + "";
                    // resCode 0 fills the views. Code 2 and unlisted codes show the error text,
                    // and 401 shows the timeout text. Every toast appends the code, for example
                    // "session <timeout text>=401".
                    switch (Integer.parseInt(jsonObject_resCode_str)) {
                        case 0:
                            JSONObject jsonObject_result = jsonObject_all.getJSONObject("result");
                            // The speed arrives as an integer string and is divided by 1000, e.g.
                            // "12345" becomes "↓12.345KB/s". A non-numeric string throws
                            // NumberFormatException, which the JSONException catch does not
                            // handle.
                            String wanDlSpeed_str = "↓" + txfloat(Integer.parseInt(jsonObject_result.getString("wanDlSpeed")), 1000) + "KB/s";
                            speed_download_bt.setText(wanDlSpeed_str);

                            String wanUpSpeed_str = "↑" + txfloat(Integer.parseInt(jsonObject_result.getString("wanUpSpeed")), 1000) + "KB/s";
                            speed_upload_bt.setText(wanUpSpeed_str);

                            tv_cpu.setText(jsonObject_result.getString("cpuUsage"));

                            int wifi24gClient_int=jsonObject_result.getInt("wifi24gClient");
                            // A client count above 0 is shown as a number. A count of 0 or less
                            // hides the view with GONE, so it takes no layout space.
                            if(wifi24gClient_int>0) {
                                wifi24gClient_tv.setText(wifi24gClient_int+"");
                                wifi24gClient_tv.setVisibility(View.VISIBLE);
                            } else {
                                wifi24gClient_tv.setVisibility(View.GONE);
                            }

                            int wifi5gClient_int=jsonObject_result.getInt("wifi5gClient");
                            if(wifi5gClient_int>0) {
                                wifi5gClient_tv.setText(wifi5gClient_int+"");
                                wifi5gClient_tv.setVisibility(View.VISIBLE);
                            } else {
                                wifi5gClient_tv.setVisibility(View.GONE);
                            }

                            break;
                        case 2:
                            LogUtil.e("err_jsonObject_str=", jsonObject_all.toString());
                            ToastUtil.showLong(mContext, "session " + mContext.getString(R.string.prompt_error) + "=" + jsonObject_resCode_str, false);
                            break;
                        case 401:
                            LogUtil.e("err_jsonObject_str=", jsonObject_all.toString());
                            ToastUtil.showLong(mContext, "session " + mContext.getString(R.string.prompt_timeout) + "=" + jsonObject_resCode_str, false);
                            break;
                        default:
                            LogUtil.e("err_jsonObject_str=", jsonObject_all.toString());
                            ToastUtil.showLong(mContext, "session " + mContext.getString(R.string.prompt_error) + "=" + jsonObject_resCode_str, false);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(String mString) {
                // On a request error the message is toasted and the host activity is finished.
                ToastUtil.showLong(mContext, mString, false);
                mContext.finish();
                swipe_list.setLoading(false);
            }
        };
    }

    /**
     * 保留三位小数
     */
    public static String txfloat(int dividend, int divisor) {
        // Divides as float and formats with exactly three decimals, so txfloat(500, 1000) gives
        // "0.500". A divisor of 0 does not throw, because the division is done in float.
        DecimalFormat df = new DecimalFormat("0.000");
        float quotient = ((float)dividend / divisor);
        return df.format(quotient);
    }


    @Override
    public void linkedNet() {

    }

    @Override
    public void unLinkNet() {

    }

    @Override
    public void reLinkNet() {

    }

    @Override
    public void linkFail() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Unbinding twice would throw in the binding class, so this must run only once per view
        // binding.
        unbinder.unbind();
        refreshDataThread.interrupt();
        super.onDestroy();
    }
}
