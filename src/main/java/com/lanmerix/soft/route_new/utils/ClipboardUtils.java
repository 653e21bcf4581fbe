/*
 * Wraps the system ClipboardManager to copy plain text, read the first clip item as text, clear
 * the clip and log clip changes. A lazily built shared instance keeps only a weak reference to the
 * first Context it was given. Every method looks the clipboard service up from the Context passed
 * to that call instead of the stored one.
 */
package com.lanmerix.soft.route_new.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import java.lang.ref.WeakReference;

public class ClipboardUtils {
    private WeakReference<Context> mContext;


    public ClipboardUtils(Context pContext) {
        mContext = new WeakReference<>(pContext);
    }

    private static ClipboardUtils instance;


    /**
     * Only the first call creates the instance; the Contexts passed on later calls are ignored.
     */
    public static <T extends Context> ClipboardUtils getInstance(T pContext) {
        if (instance == null) {
            instance = new ClipboardUtils(pContext);
        }
        return instance;
    }

    //复制文本到系统剪切板
    public void copy(Context pContext, String pStr) {
        ClipboardManager clipboard = (ClipboardManager) pContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // The label is null and pStr is the clip's only item.
        ClipData clipData = ClipData.newPlainText(null, pStr);
        clipboard.setPrimaryClip(clipData);
    }

    //获取系统剪切板文本
    public String getCopy(Context pContext) {
        try {
            String copyText = null;
            ClipboardManager clipboard = (ClipboardManager) pContext.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = clipboard.getPrimaryClip();
            // The result is null when there is no clip or the clip is empty. It is also null when
            // any step throws, for example when the first item's getText() returns null, because
            // the exception is caught below.
            if (clipData != null && clipData.getItemCount() > 0) {
                // 获取第一个item
                ClipData.Item item = clipData.getItemAt(0);
                // 获取其内容
                copyText = item.getText().toString();
            }
            return copyText;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }


    public void clearClipboard(Context pContext) {
        ClipboardManager clipboard = (ClipboardManager)
                pContext.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            try {
                // Puts the current clip back, then calls the older setText(null). Any failure is
                // printed and swallowed, so the caller gets no signal.
                clipboard.setPrimaryClip(clipboard.getPrimaryClip());
                clipboard.setText(null);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 监听系统剪切板
     */
    public void ClipChangedListener(Context pContext) {
        ClipboardManager cm = (ClipboardManager) pContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // Each call adds one more listener that only prints, and none is removed here.
        cm.addPrimaryClipChangedListener(new ClipboardManager.OnPrimaryClipChangedListener() {
            @Override
            public void onPrimaryClipChanged() {
                System.out.println("onPrimaryClipChanged()");
            }
        });
    }
}
