/*
 * Keeps the Resources and Context that init captures in static fields, so init must run before
 * getStringById or either language-switch method, since all of them read those fields.
 * changeLanguage maps a type constant onto a locale, writes it into the shared Configuration and
 * pushes it back with updateConfiguration. It also records a language tag and a country, and
 * getDefaultLanguage tests that country against "CN". getStringById looks up a string resource and
 * passes the recorded tag as a format argument.
 */
package cn.xiaoneng.uiutils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import cn.xiaoneng.utils.NtLog;

import java.util.Locale;

/**
 * 描述：
 * 存放一些工具类,包含加载默认语言的时候读取同时加载默认国家的相关信息。
 *
 */
public class ChangeLanguageHelper {

	final String[] cities = new String[] { "中文", "英文" };
	final String[] locals = new String[] { "zh_CN", "en" };
	private static String country;
	private static String mLanguage = "";
	private static Resources mResources;
	private static Context mContext;
	private static Locale mDefaultLocale;
	/**
	 * 加载默认语言
	 */
	public static final int CHANGE_LANGUAGE_DEFAULT = 0;
	/**
	 * 加载中文
	 */
	public static final int CHANGE_LANGUAGE_CHINA = 1;
	/**
	 * 加载英文
	 */
	public static final int CHANGE_LANGUAGE_ENGLISH = 2;

	/**
	 * Stores the resources and context and reads the current country.
	 * 
	 * @param context
	 *            the context
	 */
	public static void init(Context context) {
		mResources = context.getResources();
		// The country comes from the configuration's locale field, and getDefaultLanguage later
		// compares it with "CN".
		country = context.getResources().getConfiguration().locale
				.getCountry();
		mContext = context;

		// The first entry of the locale list is only logged here and changes no state.
		Locale locale = context.getResources().getConfiguration().getLocales()
				.get(0);
		NtLog.i_logic("language=" + locale.getLanguage() + ";country="
				+ locale.getCountry());
	}

	/**
	 * 获取当前当前语言环境的资源文件。
	 *
	 * @param resId
	 * @return String
	 */
	public static String getStringById(int resId) {

		String resString = null;
		// mLanguage starts empty and only changeLanguage with type 1 or 2 sets it; as a format
		// argument it appears in the result only if the resource string has a placeholder.
		if (mLanguage != null && !"".equals(mLanguage)) {
			resString = mResources.getString(resId, mLanguage);
		} else {
			resString = mResources.getString(resId, "");
		}
		// A null or empty lookup becomes "", so callers never receive null.
		if (resString != null && resString.length() > 0) {
			return resString;
		} else
			return "";
	}

	/**
	 * Change app.
	 * 
	 * @param languageType
	 *            the language index , 0=default system Language, 1=china
	 *            language, 2=english language
	 */
	public void changeLanguage(int languageType) {
		Configuration config = mResources.getConfiguration();
		DisplayMetrics dm = mResources.getDisplayMetrics();
		// A type outside 0 to 2 matches no case, and the configuration is then written back
		// unchanged at the end.
		switch (languageType) {
		case CHANGE_LANGUAGE_DEFAULT:
			// Country "CN" selects simplified Chinese and any other country selects English;
			// mLanguage keeps whatever an earlier call set.
			country = Locale.getDefault().getCountry();
			mDefaultLocale = Locale.ENGLISH;
			if ("CN".equals(country))
				mDefaultLocale = Locale.SIMPLIFIED_CHINESE;
			config.locale = mDefaultLocale;
			config.setLayoutDirection(mDefaultLocale);
			setAppLanguage(CHANGE_LANGUAGE_DEFAULT);
			break;
		case CHANGE_LANGUAGE_CHINA:
			config.locale = Locale.SIMPLIFIED_CHINESE;
			config.setLayoutDirection(Locale.SIMPLIFIED_CHINESE);
			mLanguage = "zh-CN";
			country = "CN";
			setAppLanguage(CHANGE_LANGUAGE_CHINA);
			break;
		case CHANGE_LANGUAGE_ENGLISH:
			config.locale = Locale.ENGLISH;
			config.setLayoutDirection(Locale.ENGLISH);
			mLanguage = "en";
			country = "US";
			setAppLanguage(CHANGE_LANGUAGE_ENGLISH);
			break;
		}
		mResources.updateConfiguration(config, dm);

	}

	/**
	 * Returns true only when the last recorded country is "CN", for example after
	 * changeLanguage(1) or after init on a device whose locale country is CN.
	 */
	public static boolean getDefaultLanguage() {
		if ("CN".equals(country))
			return true;
		else
			return false;
	}

	private void setAppLanguage(int languageIndex) {
		Resources resources = mContext.getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		Configuration config = resources.getConfiguration();
	}

	public void changeAppLanguage() {
		// Forces English whatever the recorded country is, and leaves mLanguage and country
		// unchanged.
		Locale defaultLanguage = new Locale("en");
		Resources resources = mContext.getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		Configuration config = resources.getConfiguration();
		config.locale = defaultLanguage;
		resources.updateConfiguration(config, dm);
	}
}
