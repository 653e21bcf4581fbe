/*
 * Keeps the app's display language in line with a short code stored under the preference key
 * param_appLang. The current language is read from the context's configuration and turned into the
 * same short codes, compared with the stored one, and the matching Locale is applied either by
 * updating the resources in place or, on API 24 and later in setMyLanguage, by returning a new
 * configuration context. Positions in getAppLang and the sp_appLang string array together give the
 * display names.
 */
package com.lanmerix.soft.common.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.lanmerix.soft.common.MessageEvent;
import com.lanmerix.soft.common.R;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * 获取语言列表
 */

public class LangUtils {

    public static LangUtils instance;
    Context context;
    /**
     * Creates a new object on every call; nothing is cached.
     */
    public static LangUtils getInstance(Context context) {
        return new LangUtils(context);
    }
    public LangUtils(Context context) {
        this.context = context;
    }

    /**
     *修改APP内部语言
     */
    public boolean changeAppLanguage(Context context) {

        String languageToLoad  = getAppLocaleLanguage(context);
        // With no stored preference, an Arabic configuration falls back to English: "ar" becomes
        // "en", while other codes are used unchanged.
        String defaultLang = languageToLoad.replace("ar", "en");
        String appLang = Prefs.with(context).getString("param_appLang", defaultLang);

        if (TextUtils.isEmpty(appLang)) {
            return false;
        }
        // Uses contains rather than equals: stored "cn" with current "cn" returns false and
        // changes nothing.
        if (appLang.contains(languageToLoad)) {
            return false;
        }

        Resources resources = context.getResources();
        Configuration configuration = getConfiguration(context, appLang);
        DisplayMetrics dm = resources.getDisplayMetrics();
        resources.updateConfiguration(configuration, dm);

        // Posted only after the resources are updated, so listeners reloading on RELOAD see the
        // new locale.
        EventBus.getDefault().post(new MessageEvent(MessageEvent.RELOAD));

        return true;
    }

    public Configuration getConfiguration (Context context, String param_sta) {
        Configuration mConfiguration = context.getResources().getConfiguration(); //获取设置对象
        // Below API 17 the configuration is returned unchanged. The app codes cn, tw and jp get
        // explicit locales; any other code, such as "nl", becomes new Locale("nl").
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (param_sta.compareTo("cn") == 0) {
                mConfiguration.setLocale(Locale.SIMPLIFIED_CHINESE);
            } else if (param_sta.compareTo("tw") == 0) {
                mConfiguration.setLocale(Locale.TRADITIONAL_CHINESE);
            } else if (param_sta.compareTo("jp") == 0) {
                mConfiguration.setLocale(Locale.JAPAN);
            } else if (param_sta.compareTo("de") == 0) {
                mConfiguration.setLocale(Locale.GERMAN);
            } else if (param_sta.compareTo("fr") == 0) {
                mConfiguration.setLocale(Locale.FRENCH);
            } else if (param_sta.compareTo("it") == 0) {
                mConfiguration.setLocale(Locale.ITALIAN);
            } else if (param_sta.compareTo("es") == 0) {
                Locale locale = new Locale(param_sta);
                mConfiguration.setLocale(locale);
            } else {
                mConfiguration.setLocale(new Locale(param_sta));
            }
        }

        return mConfiguration;
    }

    public String getAppLocaleLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String appLocaleLanguage;
        String region = locale.toString();
        // A Taiwan locale such as zh_TW gives "tw"; otherwise the bare language is used and "zh"
        // is rewritten to "cn", so zh_CN gives "cn".
        if (region.contains("TW")) {
            appLocaleLanguage = "tw";
        } else {
            appLocaleLanguage = locale.getLanguage();
        }
        appLocaleLanguage = appLocaleLanguage.toLowerCase(locale);
        appLocaleLanguage = appLocaleLanguage.replace("zh", "cn");
        return appLocaleLanguage;
    }

    private Locale getSystemLocale(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            return Resources.getSystem().getConfiguration().getLocales().get(0);
        }else{
            return Resources.getSystem().getConfiguration().locale;
        }
    }


    //获取语言描述
    public String getLangDes(String APPLang) {
        String desc = "";
        Resources res = context.getResources();//获取res资源对象
        String[] array = res.getStringArray(R.array.sp_appLang);

        // Relies on sp_appLang being ordered like getAppLang's positions; the first match wins,
        // and an unknown code returns the empty string.
        for (int i = 0; i<array.length; i++) {

            String s = getAppLang(i);
            if (s.compareTo(APPLang) == 0) {
                return array[i];
            }
        }
        return desc;
    }


    public String getLangDes(int  APPLang) {
        String desc = "";
        Resources res = context.getResources();//获取res资源对象
        String[] array = res.getStringArray(R.array.sp_appLang);

        // No range check: an index outside sp_appLang throws ArrayIndexOutOfBoundsException.
        desc = array[APPLang];

        return desc;
    }

    //调用设置
    public Context setMyLanguage(Context c) {
        String languageToLoad  = getAppLocaleLanguage(c);
        String defaultLang = languageToLoad.replace("ar", "en");
        String appLang = Prefs.with(c).getString("param_appLang", defaultLang);

        // Equality is only logged; the locale is applied in both cases.
        if (appLang.equals(languageToLoad)) {
            LogUtil.i("setMyLanguage", "以免虽然语言改变了，但实际显示还没得到更新");
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On API 24 and later the caller must use the returned context; earlier versions
            // update the given context's resources and return it.
            c = createConfigurationResources(c, appLang);
        } else {
            applyLanguage(c, appLang);
        }

        return c;
    }

    private Context createConfigurationResources(Context context, String language) {
        Configuration configuration = getConfiguration(context, language);

        return context.createConfigurationContext(configuration);
    }

    private void applyLanguage(Context context, String language) {
        Resources resources = context.getResources();

        Configuration configuration = getConfiguration(context, language);

        DisplayMetrics dm = resources.getDisplayMetrics();
        resources.updateConfiguration(configuration, dm);
    }

    public String getAppLang(int position) {
        String appLanguage;
        // Positions 0 to 11 map to fixed codes; any other position, including negatives, falls
        // back to "cn" like position 0.
        switch (position){
            case 0:
            default:
                appLanguage = "cn";
                break;
            case 1:
                appLanguage = "en";
                break;
            case 2:
                appLanguage = "tw";
                break;
            case 3:
                appLanguage = "de";
                break;
            case 4:
                appLanguage = "jp";
                break;
            case 5:
                appLanguage = "fr";
                break;
            case 6:
                appLanguage = "it";
                break;
            case 7:
                appLanguage = "es";
                break;
            case 8:
                appLanguage = "el";
                break;
            case 9:
                appLanguage = "nl";
                break;
            case 10:
                appLanguage = "pl";
                break;
            case 11:
                appLanguage = "da";
                break;

        }
        return appLanguage;
    }


}
