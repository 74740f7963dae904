/*
 * Static helpers for country lookup, language detection, phone-number and password checks, and
 * hint styling. The methods are independent of each other: none holds state, and each one reads
 * only its arguments, the Context, or the default locale. detectSimCountry is the only method that
 * reads a bundled asset.
 */
package app.locale;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.widget.EditText;

import com.lanvavik.fog.model.Country;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import app.log.LogUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.gson.reflect.TypeToken;

public class PhoneUtils {

    /**
     * The name is matched against each entry's English, Chinese or Portuguese name, and the first
     * match wins. For example, an entry with code 351 gives "+351". If no entry matches, the
     * result is "".
     */
    public static String findDialCode(List<Country> data, String countryName) {
        String dialCode = "";
        for (Country c : data) {
            if (c.en.equals(countryName) || c.zh.equals(countryName) || c.pt.equals(countryName)) {
                dialCode = "+" + c.code;
                break;
            }
        }
        return dialCode;
    }

    public static Country detectSimCountry(Context context) {
        Country defaultCountry = null;
        try (InputStream in = context.getAssets().open("country.json")) {
            // The country list is parsed from the asset stream, which try-with-resources closes on
            // every path.
            List<Country> list = JsonUtil.fromJson(in, new TypeToken<List<Country>>() {}.getType());
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The ISO code is upper-cased so it can be compared with each entry's abbr. An empty
            // code, or one that matches no entry, falls back to the first entry in the list. An
            // IOException leaves the result null.
            String simIso = manager.getSimCountryIso().toUpperCase(Locale.getDefault());
            if (TextUtils.isEmpty(simIso)) {
                return list.get(0);
            }
            for (Country c : list) {
                if (simIso.equals(c.abbr)) {
                    return c;
                }
            }
            defaultCountry = list.get(0);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return defaultCountry;
    }

    /**
     * The language is read from the Context's resource configuration, which can differ from the
     * JVM default locale that getSystemLanguage reads.
     */
    public static String getAppLanguage(Context context) {
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        String language = config.locale.getLanguage();
        LogUtil.log("current:" + language);
        return language;
    }

    public static int currentYear(){
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR);
    }

    /**
     * 获取手机系统语言
     */
    public static String getSystemLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * 1 ---- 中文
     * 2 ---- 葡萄牙文
     * 3 ---- 其他
     */
    public static String getLanguageCode() {
        // Any language other than Chinese or Portuguese, including an empty one, keeps the code
        // "3".
        String lang = "3";
        String systemLanguage = PhoneUtils.getSystemLanguage();
        if (!TextUtils.isEmpty(systemLanguage)) {
            if (systemLanguage.equals(new Locale("zh").getLanguage())) {
                lang = "1";
            } else if (systemLanguage.equals(new Locale("pt").getLanguage())) {
                lang = "2";
            }
        }
        return lang;
    }

    public static boolean isChinese() {
        return "zh".equals(getSystemLanguage());
    }


    /**
     * 验证手机号是否正确
     */
    public static boolean isValidPhone(String phone, String countryCode) {
        PhoneNumberUtil phoneUtil;
        PhoneNumber phoneNumber;
        try {
            phoneUtil = PhoneNumberUtil.getInstance();
            phoneNumber = new PhoneNumber();
            // Both strings must parse as numbers. A non-numeric value, or one outside the int or
            // long range, returns false instead of throwing. Integer.parseInt accepts a leading
            // "+", so "+351" is read as 351.
            phoneNumber.setCountryCode(Integer.parseInt(countryCode));
            phoneNumber.setNationalNumber(Long.parseLong(phone));
        } catch (NumberFormatException numberFormatException) {
            return false;
        }
        return phoneUtil.isValidNumber(phoneNumber);
    }

    public static void setHintSmall(EditText editText, String newHint) {
        SpannableString ss = new SpannableString(newHint);
        // The true flag makes the size 13 density-independent pixels, and the span covers the
        // whole hint.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(13, true);
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setHint(new SpannedString(ss));
    }

    /**
     * 限制只能输入0-9，a-z，A-Z，下划线，密码8-16位
     *
     * @return true 格式正确；false 包含特殊字符或长度不符
     */
    public static boolean isValidPassword(String password) {
        String regex = "[0-9a-zA-Z_]{8,16}";
        // matches() must consume the whole string. "abc_1234" (8 characters) passes, while
        // "abc-1234" and any 17-character string fail.
        return Pattern.compile(regex).matcher(password).matches();
    }

}
