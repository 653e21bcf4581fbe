/*
 * Handles the app's language choice. Names from R.array.sp_appLang are paired by position with the
 * codes from getAppLang, shown in a SelectBlockDialog, and the picked LanguageDto is passed to the
 * callback given to show. changeAppLanguage compares the code stored under "param_appLang" with
 * the current resource locale; when they differ, or when forced, it rewrites the configuration via
 * getConfiguration and posts a RELOAD event. The codes are the app's own, for example "cn" and
 * "tw" for the two Chinese scripts and "jp" for Japanese.
 */
package com.lanmerix.soft.route_new.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.lanmerix.soft.common.MessageEvent;
import com.lanmerix.soft.common.utils.Prefs;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.bean.LanguageDto;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.loginUser.SelectBlockDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class LanguagePager {
    Context mContext;
    DataCallBack mDataCallBack;
    /**
     * Passed to the dialog's setDefault; set it through setDefault before calling show.
     */
    String default_value = "";
    String[] langNames;

    ArrayList<LanguageDto> languageDtos;

    public LanguagePager(Context mContext) {
        this.mContext = mContext;
        langNames = mContext.getResources().getStringArray(R.array.sp_appLang);
        languageDtos = new ArrayList<>();
        // Array position i gets code getAppLang(i), with index 0 giving "cn", so the array order
        // must match the switch order.
        for (int i = 0; i < langNames.length; i++) {
            LanguageDto languageDto = new LanguageDto();
            languageDto.setName(langNames[i]);
            languageDto.setCode(getAppLang(i));
            languageDtos.add(languageDto);
        }
    }

    public void show(DataCallBack dataCallBack) {
        this.mDataCallBack = dataCallBack;
        String title = mContext.getResources().getString(R.string.choose) + " " + mContext.getResources().getString(R.string.menu_language);
        ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (int i = 0; i < languageDtos.size(); i++) {
            Map<String, String> item = new HashMap<>();
            item.put("name", languageDtos.get(i).getName());
            item.put("value", "");
            // The language code travels to the dialog under the key "select".
            item.put("select", languageDtos.get(i).getCode());
            list.add(item);
        }

        SelectBlockDialog languageDialog = new SelectBlockDialog(mContext).builder().addSheetItem(list, SelectBlockDialog.SheetItemColor.Gray, new SelectBlockDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                // which - 1 turns the dialog's position into a list index, so position 1 selects
                // languageDtos.get(0).
                mDataCallBack.onSuccess(languageDtos.get(which - 1));
            }
        }).setCancelable(true).setTitle(title).setTextSize(R.dimen.text_bigxx).setDefault(default_value).setFullcreen(true).setConfigLanguage(true);
        languageDialog.show();
    }

    public String getLangName(String langCode) {
        for (int i = 0; i < langNames.length; i++) {
            // Linear scan by code, e.g. "cn" matches index 0; an unknown code yields "".
            if (getAppLang(i).compareTo(langCode) == 0)
                return langNames[i];
        }
        return "";
    }

    public LanguagePager setDefault(String default_value) {
        this.default_value = default_value;
        return this;
    }

    public Configuration getConfiguration(Context context, String param_sta) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        // Below API 17 the configuration is returned without a locale change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (param_sta.compareTo("cn") == 0) {
                configuration.setLocale(Locale.SIMPLIFIED_CHINESE);
            } else if (param_sta.compareTo("tw") == 0) {
                configuration.setLocale(Locale.TRADITIONAL_CHINESE);
            } else if (param_sta.compareTo("jp") == 0) {
                configuration.setLocale(Locale.JAPAN);
            } else if (param_sta.compareTo("de") == 0) {
                configuration.setLocale(Locale.GERMAN);
            } else if (param_sta.compareTo("fr") == 0) {
                configuration.setLocale(Locale.FRENCH);
            } else if (param_sta.compareTo("it") == 0) {
                configuration.setLocale(Locale.ITALIAN);
            } else if (param_sta.compareTo("es") == 0) {
                // "es" and every other code become a language-only Locale, e.g. "en" or "el".
                configuration.setLocale(new Locale(param_sta));
            } else {
                configuration.setLocale(new Locale(param_sta));
            }
        }

        return configuration;
    }

    public boolean changeAppLanguage(Context context, boolean force) {
        String sysAppLocale = getAppLocaleLanguage(context);
        // String.replace maps the current code "ar" to "en" for use as the default.
        String default_sysLang = sysAppLocale.replace("ar", "en");

        // The stored preference wins; the derived system code is used only when nothing is stored.
        String appLocale = Prefs.with(context).getString("param_appLang", default_sysLang);
        if (TextUtils.isEmpty(appLocale))
            return false;

        boolean result = false;
        // Nothing changes when the stored code contains the current language and force is false.
        // Otherwise resources are updated and MessageEvent(RELOAD) is posted. true means the change was
        // applied.
        if (appLocale.contains(sysAppLocale) && !force) {
        } else {
            Resources resources = context.getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            Configuration configuration = getConfiguration(context, appLocale);
            resources.updateConfiguration(configuration, dm);
            EventBus.getDefault().post(new MessageEvent(MessageEvent.RELOAD));
            result = true;
        }
        return result;
    }

    public String getAppLocaleLanguage(Context context) {
        // Gives codes in the same scheme as getAppLang: a locale string containing "TW", such as
        // zh_TW, gives "tw", while zh_CN gives "zh" and then "cn".
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        if (locale.toString().contains("TW")) language = "tw";
        String localeLanguage = language.toLowerCase(locale).replace("zh", "cn");
        return localeLanguage;
    }

    /**
     * Index 0 and any index outside 1 to 11 fall to "cn".
     */
    private String getAppLang(int index) {
        String lang = "";
        switch (index) {
            case 1:
                lang = "en";
                break;
            case 2:
                lang = "tw";
                break;
            case 3:
                lang = "de";
                break;
            case 4:
                lang = "jp";
                break;
            case 5:
                lang = "fr";
                break;
            case 6:
                lang = "it";
                break;
            case 7:
                lang = "es";
                break;
            case 8:
                lang = "el";
                break;
            case 9:
                lang = "nl";
                break;
            case 10:
                lang = "pl";
                break;
            case 11:
                lang = "da";
                break;
            default:
                lang = "cn";
                break;
        }

        return lang;
    }
}
