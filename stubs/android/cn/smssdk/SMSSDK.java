// Stand-in for the SMSSDK SMS code service (no SMS reaches this machine): getVerificationCode makes a
// code for the phone and keeps it, submitVerificationCode checks it, and every registered EventHandler
// hears the outcome on the main thread. A run or test reads the code with lastCode(phone).
package cn.smssdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class SMSSDK {
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

    private static final List<EventHandler> handlers = new ArrayList<>();
    /** Codes by country + phone. */
    private static final Map<String, String> codes = new HashMap<>();
    /** Last code by phone alone. */
    private static final Map<String, String> lastCodes = new HashMap<>();
    private static final Random random = new Random();

    public static synchronized void registerEventHandler(EventHandler handler) {
        handlers.add(handler);
    }

    public static synchronized void unregisterAllEventHandler() {
        handlers.clear();
    }

    /** Makes a new 4-digit code for the phone; it replaces any earlier one. */
    public static synchronized void getVerificationCode(String country, String phone) {
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(key(country, phone), code);
        lastCodes.put(phone, code);
        afterEvent(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, phone);
    }

    public static synchronized void submitVerificationCode(String country, String phone, String code) {
        String sent = codes.get(key(country, phone));
        if (sent != null && sent.equals(code)) {
            afterEvent(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, phone);
        } else {
            afterEvent(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, new Throwable("verification code is wrong"));
        }
    }

    /** The last code sent to the phone (as typed after the country code), or null if none was. */
    public static synchronized String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    /** "+86" and "86" are the same dialling code. */
    private static String key(String country, String phone) {
        String zone = country == null ? "" : country.trim();
        if (zone.startsWith("+")) {
            zone = zone.substring(1);
        }
        return zone + "-" + phone;
    }

    private static void afterEvent(final int event, final int result, final Object data) {
        // The handlers touch views (dialogs, toasts), so they run on the main thread, after the call
        // has returned, as a reply from the service would.
        final List<EventHandler> targets = new ArrayList<>(handlers);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (EventHandler handler : targets) {
                    handler.afterEvent(event, result, data);
                }
            }
        });
    }
}
