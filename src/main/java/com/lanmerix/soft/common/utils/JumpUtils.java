/*
 * Starts activities from a weakly held context, building an explicit Intent for the target class
 * in every method and adding either a Bundle of extras, a single value under DATA, or launch
 * flags. The result variants resolve the target against the stored context but launch through the
 * Activity passed in. Each call needs the context to still be reachable through the weak
 * reference.
 */
package com.lanmerix.soft.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * 管理 startActivity的对象
 */
public class JumpUtils {
    public static final String DATA = "data";
    private WeakReference<Context> mContext;

    public JumpUtils(Context context){
        mContext = new WeakReference<Context>(context);
    }

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {

        Intent intent = new Intent();
        // setFlags replaces any flags, so this path always launches with NEW_TASK and CLEAR_TOP,
        // the same as startActivityClear.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(mContext.get(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        mContext.get().startActivity(intent);
    }

    public void startActivity(Class<?> cls, Bundle bundle ,int[] flags) {

        Intent intent = new Intent();
        intent.setClass(mContext.get(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Flags are added on top of none, so an empty array launches with no flags; the array must
        // not be null.
        for (int flag: flags) {
            intent.addFlags(flag);
        }
        mContext.get().startActivity(intent);
    }

    public void startActivityWithTag( Class<?> cls,String from) {
        Intent intent = new Intent();
        intent.setClass(mContext.get(), cls);
        // from is only logged; the started activity does not receive it.
        LogUtil.i("startActivityWithTag",  "from=" + from);
        mContext.get().startActivity(intent);

        return;
    }

    public void startActivityWithString( Class<?> cls,String data) {
        Intent intent = new Intent();
        intent.setClass(mContext.get(), cls);
        // String and boolean payloads share the key DATA, so the receiver must read it with the
        // matching type.
        intent.putExtra(DATA, data);

        mContext.get().startActivity(intent);
        return;
    }

    public void startActivityWithBoolean( Class<?> cls,boolean data) {
        Intent intent = new Intent();
        intent.setClass(mContext.get(), cls);
        intent.putExtra(DATA, data);

        mContext.get().startActivity(intent);
        return;
    }

    public void startActivityClear(Class<?> cls) {
        startActivityClear(cls, null);
    }

    public void startActivityClear(Class<?> cls, Bundle bundle) {

        Intent intent = new Intent();
        intent.setClass(mContext.get(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.get().startActivity(intent);
    }


    public void  startActivityForResult(Activity act, Class<?> cls, Bundle bundle, int requestCode) {

        Intent intent = new Intent();
        intent.setClass(mContext.get(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // requestCode comes back to act's onActivityResult; the Bundle is optional.
        act.startActivityForResult(intent, requestCode);
    }

    public void  startActivityForResult(Activity act, Class<?> cls, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(mContext.get(), cls);
        act.startActivityForResult(intent, requestCode);
        return ;
    }
}
