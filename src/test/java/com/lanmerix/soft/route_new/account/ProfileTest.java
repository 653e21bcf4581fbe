package com.lanmerix.soft.route_new.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.TestSupport;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.my.AccountSetActivity;
import com.lanmerix.soft.route_new.my.PicManager;
import com.lanmerix.soft.route_new.net.RetrofitUtils;
import com.lanmerix.soft.route_new.net.RouteApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Collections;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import standin.cloud.CloudServer;
import standin.cloud.UserService;

/** Job 23: editing the profile and the avatar. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {

    @Test
    public void profileIsSavedAndShownAgainAndAvatarIsReadBack() throws Exception {
        CloudServer cloud = Accounts.cloud();
        String phone = Accounts.newPhone();
        cloud.users.add("mobile", "+86-" + phone, Accounts.hash("secret1"));
        // A null result means the login succeeded; the settings screen relies on the account it
        // stored.
        assertNull(Accounts.logIn("mobile", "+86-" + phone, "secret1"));
        AccountSetActivity set = Robolectric.buildActivity(AccountSetActivity.class).setup().get();
        ListView list = set.findViewById(R.id.list_view);

        // Nickname.
        set.findViewById(R.id.edit_tv).performClick();
        // The newest dialog is used as the view that holds the nickname field and its OK button.
        View edit = Accounts.latestDialog();
        ((EditText) edit.findViewById(R.id.et_msg)).setText("Ann");
        edit.findViewById(R.id.btn_pos).performClick();
        // The test idles until the screen shows each new value before it opens the next dialog.
        TestSupport.idleUntil(() -> "Ann".equals(Accounts.text(set, R.id.account_first_name_tv)));
        // Sex.
        Accounts.click(TestSupport.find(list, set.getString(R.string.sex)));
        // Spinner index 1 is expected to show as "female" in the list.
        View spinner = Accounts.latestDialog();
        ((Spinner) spinner.findViewById(R.id.sp_items)).setSelection(1);
        spinner.findViewById(R.id.btn_pos).performClick();
        TestSupport.idleUntil(() -> TestSupport.find(list, "female") != null);
        // Birthday.
        Accounts.click(TestSupport.find(list, set.getString(R.string.birthday)));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from zero, so month 4 is May and the row reads 19900517.
        date.updateDate(1990, 4, 17);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idleUntil(() -> TestSupport.find(list, "19900517") != null);
        // Time zone.
        Accounts.click(TestSupport.find(list, set.getString(R.string.timeZone)));
        // Choosing Pacific Time is expected to show as GMT-08 in the row.
        Accounts.clickInDialog("Pacific Time (US, Canada)");
        TestSupport.idleUntil(() -> TestSupport.find(list, "GMT-08") != null);

        // A new login reads the profile from the cloud, and a new screen shows it.
        assertNull(Accounts.logIn("mobile", "+86-" + phone, "secret1"));
        // A new activity instance makes the values come from the fresh login's data rather than
        // from the first screen's views.
        AccountSetActivity again = Robolectric.buildActivity(AccountSetActivity.class).setup().get();
        ListView rows = again.findViewById(R.id.list_view);
        assertEquals("Ann", Accounts.text(again, R.id.account_first_name_tv));
        assertNotNull(TestSupport.find(rows, "female"));
        assertNotNull(TestSupport.find(rows, "19900517"));
        assertNotNull(TestSupport.find(rows, "GMT-08"));

        // Avatar: a PNG picked from the phone is uploaded and read back.
        Bitmap face = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // A solid red 40 by 30 image gives a known width and a known pixel to compare after the
        // round trip.
        face.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect and the decoded pixels match
        // exactly.
        face.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://com.lanmerix.test.files/face.png");
        // The cursor answers the app's metadata query for the URI and the registered stream
        // supplies the file bytes; both must be in place before the result is delivered.
        shadowOf(again.getContentResolver()).setCursor(uri, new PictureCursor());
        shadowOf(again.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        again.findViewById(R.id.image_iv).performClick();
        Intent pick = Accounts.next(again);
        // Tapping the avatar must start a GET_CONTENT picker; its result is then faked with the
        // URI as data.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(again).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(uri));
        UserService.User user = cloud.users.user("+86-" + phone);
        TestSupport.idleUntil(() -> user.picture != null);
        // A one-element array lets the anonymous callback hand the bitmap back to the test.
        final Bitmap[] read = new Bitmap[1];
        new PicManager(again).getUserPic(new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                read[0] = (Bitmap) data;
            }

            @Override
            public void onError(String errMsg) {
            }
        });
        TestSupport.idleUntil(() -> read[0] != null);
        assertEquals(40, read[0].getWidth());
        // Both the width and a pixel are checked, so a resized image or an image of another colour
        // would fail.
        assertEquals(Color.RED, read[0].getPixel(5, 5));

        // The API's other two upload forms send the picture as well.
        MultipartBody.Part part = MultipartBody.Part.createFormData("app_user_header", "face.png",
                RequestBody.create(MediaType.parse("image/png"), png.toByteArray()));
        RouteApi api = RetrofitUtils.getInstance().getRouteApi2(false);
        // Clearing the stored picture before each call makes the length check see only what that
        // call uploaded.
        user.picture = null;
        api.setPic3(user.accountId, part).blockingFirst();
        // An equal byte length shows that the whole PNG arrived.
        assertEquals(png.size(), user.picture.length);
        user.picture = null;
        api.setPic4(user.accountId, Collections.singletonMap("type", "png"), part).blockingFirst();
        assertEquals(png.size(), user.picture.length);
    }

    /** The picked file as the media provider describes it. */
    private static class PictureCursor extends BaseCursor {
        @Override
        public boolean moveToFirst() {
            // Always reporting a row lets the app read the single row's values without a real
            // query.
            return true;
        }

        @Override
        public int getColumnIndex(String column) {
            // The MIME type column maps to 0 and every other column name maps to 1, which
            // getString answers with the file name.
            return column.equals(MediaStore.Images.Media.MIME_TYPE) ? 0 : 1;
        }

        @Override
        public String getString(int column) {
            return column == 0 ? "image/png" : "face.png";
        }

        /**
         * There is nothing to release, so close does nothing.
         */
        @Override
        public void close() {
        }
    }
}
