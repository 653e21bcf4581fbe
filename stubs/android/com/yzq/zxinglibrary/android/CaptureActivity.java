// Stand-in for zxinglibrary's CaptureActivity (camera scanner; there is no camera here): shows the
// activity_capture screen and, when a run or test calls onScanned(text), returns RESULT_OK with the
// text in the "codedContent" extra and closes, as a decoded QR code would.
package com.yzq.zxinglibrary.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.lanmerix.soft.route_new.R;
import com.yzq.zxinglibrary.bean.ZxingConfig;

public class CaptureActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZxingConfig config = (ZxingConfig) getIntent().getSerializableExtra("zxingConfig");
        if (config == null) {
            config = new ZxingConfig();
        }
        setContentView(R.layout.activity_capture);
        findViewById(R.id.bottomLayout).setVisibility(config.isShowbottomLayout() ? View.VISIBLE : View.GONE);
    }

    /** Called when the flash is switched; there is no flash here, so it never is. */
    public void switchFlashImg(int flashState) {
    }

    /** Stands in for the camera decoding a code: hands the text back to the caller and closes. */
    public void onScanned(String codedContent) {
        Intent data = new Intent();
        data.putExtra("codedContent", codedContent);
        setResult(RESULT_OK, data);
        finish();
    }
}
