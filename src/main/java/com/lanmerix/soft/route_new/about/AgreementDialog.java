/*
 * Shows a privacy-policy consent dialog until the user accepts the current agreement version.
 * showAgreementDialog stores the acceptance flag in Prefs under a key built from Uuid.getUUid and
 * compares the stored agreement version with the app's agreementVersion resource. When they match
 * and acceptance is saved, it returns true at once; otherwise it builds and shows the dialog and
 * returns false. Agree saves true and closes at step 2 (steps 0 and 1 only swap the text), Reject
 * saves false and closes, and a scroll listener enables Agree only when the text is scrolled to
 * its end. Each call rebuilds the dialog and overwrites the instance fields.
 */
package com.lanmerix.soft.route_new.about;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;

import com.lanmerix.soft.common.utils.Prefs;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.utils.ScreenUtils;
import com.lanmerix.soft.route_new.utils.Uuid;

public class AgreementDialog {
    MDialog dialog;
    String appAgreementVersion;
    RelativeLayout main_ll;
    TextView  tv_agreement;
    Button bt_agreement_Agreed,bt_agreement_Reject;
    TextView  tv_title;
    NestedScrollView  nestedScrollView;
    WebView webview;


    /**
     * Step of the Agree button: 0 and 1 swap in the next title and text, 2 saves acceptance and
     * closes.
     */
    int  agreementPosition=0;
    /**
     * showAgreementDialog appends the Uuid value before reading, and both click listeners write
     * the flag under that same key.
     */
    String  agreementName="agreement";

    /**
     * Returns a new instance on each call, so no dialog state is shared between callers.
     */
    public  static  AgreementDialog getInstance(){
        return  new AgreementDialog();
    }

    public  boolean  showAgreementDialog(Activity context,int  position) {
        agreementName="agreement"+ Uuid.getUUid(context);
        boolean agreed = Prefs.with(context).readBoolean(agreementName);
        String agreementVersion = Prefs.with(context).read("agreementVersion", "");
        appAgreementVersion = context.getResources().getString(R.string.agreementVersion);
        try {
            // A stored version that does not contain the resource version, e.g. stored "1" with
            // app "2", is replaced and the dialog is shown even if an older acceptance was saved.
            // Only a match plus a saved true returns early. Because the test is contains, a stored
            // "v12" also matches an app value of "v2".
            if (!agreementVersion.contains(appAgreementVersion)) {
                Prefs.with(context).write("agreementVersion",
                        appAgreementVersion);
                agreementVersion=Prefs.with(context).read("agreementVersion", "");
            } else {
                if (agreed) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        agreementPosition=position;
        tv_title = new TextView(context);
        LayoutInflater mInflater =  context.getLayoutInflater();
        RelativeLayout layout = (RelativeLayout) mInflater.inflate(R.layout.dialog_agreement, null);
        main_ll = layout.findViewById(R.id.main_ll);
        bt_agreement_Agreed =  layout.findViewById(R.id.bt_agreement_Agreed);
        bt_agreement_Reject =  layout.findViewById(R.id.bt_agreement_Reject);
        tv_agreement =  layout.findViewById(R.id.tv_agreement);
        nestedScrollView= layout.findViewById(R.id.nestedScrollView);

        webview= layout.findViewById(R.id.webview);
        // The web view shows the policy page and the scrollable text panel is hidden.
        webview.setVisibility(View.VISIBLE);
        nestedScrollView.setVisibility(View.GONE);
        webview.loadUrl("http://203.0.113.10:8089/meshGo_Privacy_policy.html");
        tv_title.setText(R.string.privacy_policy);
        // This overrides the caller's position, so with the web page shown the first Agree click
        // goes straight to the save-and-close step.
        agreementPosition=2;


        tv_title.setPadding(10, 30, 10, 0);
        tv_title.setTextSize(18);
        tv_title.getPaint().setFakeBoldText(true);
        tv_title.setGravity(Gravity.CENTER);
        dialog=new AgreementDialog.MDialog(context);
        dialog.setCustomTitle(tv_title);//自定义标题

        dialog.setView(layout);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                if(keyCode == KeyEvent.KEYCODE_BACK){

                    if(event.getRepeatCount() == 0){

                    }

                }
                // Returning true for every key consumes them all, including back, so keys cannot
                // dismiss the dialog.
                return true;
            }
        });
        dialog.show();

        // Runs after show(); the cast truncates, e.g. a screen height of 1333 px gives 1266.35 and
        // then 1266.
        main_ll.getLayoutParams().height = (int)(ScreenUtils.getScreenHeight(context)*0.95);

        // Text over 900 characters starts with Agree disabled until the scroll listener sees the
        // end; shorter text enables both buttons in blue at once.
        if(tv_agreement.getText().length()>900){
            bt_agreement_Agreed.setEnabled(false);
        }else{
            bt_agreement_Agreed.setEnabled(true);
            bt_agreement_Reject.setEnabled(true);
            bt_agreement_Agreed.setTextColor(context.getResources().getColor(R.color.blue));
            bt_agreement_Reject.setTextColor(context.getResources().getColor(R.color.blue));
        }

        bt_agreement_Agreed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                switch(agreementPosition){
                    case 0:
                        tv_title.setText("标题1");
                        tv_agreement.setText("协议1");
                         agreementPosition=1;
                        nestedScrollView.scrollTo(0,0);
                        break;

                    case 1:
                        tv_title.setText("标题2");
                        tv_agreement.setText("协议2");
                        agreementPosition=2;
                        nestedScrollView.scrollTo(0,0);
                        break;

                    case 2:
                        // Only this step stores acceptance; the saved true lets a later call with
                        // the same version return early.
                        Prefs.with(context).writeBoolean(agreementName, true);
                        dialog.dismiss();
                        break;

                }
            }
        });

        bt_agreement_Reject.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // Saving false means the next call shows the dialog again, even for the same
                // version.
                Prefs.with(context).writeBoolean(agreementName, false);
                dialog.dismiss();

            }
        });

        nestedScrollView .setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                View contentView = nestedScrollView.getChildAt(0);

                int measuredHeight = contentView.getMeasuredHeight();

                // Exact end test, e.g. scrollY 1200 plus view height 800 equals content height
                // 2000 and enables both buttons; any other position, even one pixel short,
                // disables Agree again but leaves Reject as it is.
                if ((nestedScrollView.getScrollY() + nestedScrollView.getHeight()) == measuredHeight) {
                    bt_agreement_Agreed.setEnabled(true);
                    bt_agreement_Reject.setEnabled(true);
                    bt_agreement_Agreed.setTextColor(context.getResources().getColor(R.color.blue));
                    bt_agreement_Reject.setTextColor(context.getResources().getColor(R.color.blue));
                } else {

                    bt_agreement_Agreed.setEnabled(false);
                    bt_agreement_Agreed.setTextColor(context.getResources().getColor(R.color.text_default2));
                }


            }


        });
        // The caller gets true only from the early return above.
        return false;//弹出协议框时返回false
    }

    /**
     * AlertDialog with the FullScreenDialog style that, on show, docks its window to the bottom at
     * full width and content height.
     */
    private class MDialog extends AlertDialog{

        public MDialog(Context context){
            super(context,R.style.FullScreenDialog);
        }

        @Override
        public void show() {
            super.show();
            //设置窗体大小，要放到show()后
            Window window = getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;// 设置居底
            lp.width=WindowManager.LayoutParams.MATCH_PARENT;
            lp.height=WindowManager.LayoutParams.WRAP_CONTENT;
            // Adds 110 px of bottom padding inside the decor view, lifting the content off the
            // bottom edge.
            window.getDecorView().setPadding(0, 0, 0, 110);
            window.setAttributes(lp);
        }
    }
}
