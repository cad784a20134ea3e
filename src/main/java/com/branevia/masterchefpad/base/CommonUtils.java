package com.branevia.masterchefpad.base;

import java.util.Locale;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

/**
 * Preference file and keys, language values, the separators of hints and of the server's
 * messages, and small checks shared by the screens.
 */
public class CommonUtils {
	public static final String PREFERENCE_NAME = "masterchefpad";
	public static final String LANGUAGE_KEY = "language";
	public static final String LANG_EN = "en";
	public static final String LANG_CN = "cn";
	public static final String LANG_ONLY_DIALECT = "dialect";

	public static final String COMPANY_KEY = "company";
	public static final String ADDRESS_KEY = "address";
	public static final String CITY_KEY = "city";
	public static final String STATE_KEY = "state";
	public static final String ZIP_KEY = "zip";
	public static final String PHONE_KEY = "phone";
	public static final String FAX_KEY = "fax";
	public static final String IP_KEY = "ip";
	public static final String PORT_KEY = "port";
	public static final String U_LI_KEY = "license";
	public static final String CHECK_ACTION = "check_printer";
	public static final String SHOW_ACTION = "show";
	public static final String PAY_ACTION = "pay";
	public static final String PERSON_KEY = "person";
	public static final String CHARGE_KEY = "charge";
	public static final String DEFAULT_MENU = "default_menu";
	public static final String MENU_ONE = "1";

	/** Joins the fields of a button hint and the columns of a raw reply row. */
	public static final String SYMBOL_TILDE = "~";
	/** Splits the hints that are joined with SYMBOL_TILDE. */
	public static final String HINT_SEPARATOR = SYMBOL_TILDE;
	/** Separates the commands of one raw request and their results in the reply. */
	public static final String SYMBOL_PI = "\u03C0";
	public static final String EOF_MARKER = SYMBOL_PI;
	/** Separates mode, database and SQL of a raw request, and status and rows of its reply. */
	public static final String SYMBOL_NOT_EQUAL = "\u2260";
	/** Splits the rows of a raw reply (a regex: the rows are joined with a plain bar). */
	public static final String SYMBOL_OR = "\\|";
	public static final String CALL_ID_KEY = "CALLID";

	public static boolean isEmptyString(String s) {
		return s == null || s.length() == 0;
	}

	/** Whether Float.valueOf takes s: "" and a lone "." are no numbers. */
	public static boolean isNumber(String s) {
		try {
			Float.valueOf(s);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public static boolean isLanguageChinese() {
		return Locale.getDefault().getLanguage().equals(Locale.CHINESE.getLanguage());
	}

	public static boolean isLanguageEnglish() {
		return Locale.getDefault().getLanguage().equals(Locale.ENGLISH.getLanguage());
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isSdCardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
