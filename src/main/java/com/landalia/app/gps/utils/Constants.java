package com.landalia.app.gps.utils;

/**
 * App-wide constants (server actions, broadcast actions, Intent-extra and preference keys) and
 * the mutable state that screens share through static fields.
 */
public class Constants {

	/* ---------- server actions, appended to "http://<host>:801/api/" by the callers ---------- */

	/** Car brand list (NetImp.findBrandList, value 0). */
	public static final String URL_CARBRANDLIST = "getCarBrandList.action";
	/** Car model list of one brand (NetImp.findBrandList, value 1). */
	public static final String URL_CARMODELLIST = "getCarModelList.action";
	/** User feedback (UserBiz). */
	public static final String URL_ADVICEFEEDBACK = "saveAdviceFeedback.action";
	/** Stores the JPush registration id (UserBiz). */
	public static final String SAVE_REGISTID = "saveRegistId.action";
	/** Login/logout log (UserBiz). */
	public static final String SAVE_LOGIN_LOG = "saveLoginLog.action";
	/** Sends a friend invitation. */
	public static final String URL_SAVEAPPUSERINVITE = "saveAppUserInvite.action";
	/** Answers a friend invitation. */
	public static final String URL_UPDATEAPPUSERINVITE = "updateAppUserInvite.action";
	/** Adds users to a chat group. */
	public static final String URL_SAVEAPPGROUPUSER = "saveAppGroupUser.action";
	/** Removes a user from a chat group. */
	public static final String URL_DELAPPGROUPUSER = "delAppGroupUser.action";
	/** Deletes a chat group. */
	public static final String URL_DELAPPGROUP = "delAppGroup.action";
	/** Deletes a friend. */
	public static final String URL_DELETEAPPUSERFRIENDS = "deleteAppUserFriends.action";

	/* ---------- broadcast actions (each unique) ---------- */

	private static final String PKG = "com.landalia.app.gps.";

	public static final String ACTION_CONNECTED_EXIT = PKG + "action.CONNECTED_EXIT";
	public static final String WHAT_CONNECTED_NOINTNET = PKG + "action.CONNECTED_NOINTNET";
	public static final String ACTION_REMIND_UODATATITLE = PKG + "action.REMIND_UPDATATITLE";
	public static final String ACTION_MENU_CHANGE = PKG + "action.MENU_CHANGE";
	public static final String ACTION_OTHER_FRAMENT = PKG + "action.OTHER_FRAMENT";
	/** One-key check result, sent by BusinessProcess and received by AKeyCondition. */
	public static final String ACTION_MENU_AKEY = PKG + "action.MENU_AKEY";
	/** Date picked on the fault/alarm pages. */
	public static final String ACTION_CHOSE_RESET = PKG + "action.CHOSE_RESET";
	/** Date picked on the trip pages. */
	public static final String ACTION_CHOSE_RESET_M = PKG + "action.CHOSE_RESET_M";

	/* ---------- Intent-extra keys ---------- */

	public static final String ACTION_CHOSE_RESET_A = "chose_reset_date";
	public static final String ACTION_CHOSE_RESET_MA = "chose_reset_m_date";
	public static final String ACTION_MENU_AKEYTIME = "akey_time";
	public static final String ACTION_MENU_AKEYRESULT = "akey_result";
	public static final String ACTION_MENU_AKEYA = "akey_a";
	public static final String ACTION_MENU_AKEYB = "akey_b";
	public static final String ACTION_MENU_AKEYC = "akey_c";
	public static final String ACTION_MENU_AKEYD = "akey_d";
	public static final String ACTION_MENU_AKEYE = "akey_e";
	public static final String ACTION_MENU_AKEYF = "akey_f";
	public static final String ACTION_MENU_AKEYG = "akey_g";
	public static final String ACTION_MENU_AKEYH = "akey_h";

	/* ---------- SharedPreferences keys (PrefBiz file) ---------- */

	/** Notification switches, one per push message kind (true = switched off). */
	public static final String PREF_ISOFF_ANDON_A = "pref_isoff_andon_a";
	public static final String PREF_ISOFF_ANDON_B = "pref_isoff_andon_b";
	public static final String PREF_ISOFF_ANDON_C = "pref_isoff_andon_c";
	public static final String PREF_ISOFF_ANDON_D = "pref_isoff_andon_d";
	public static final String PREF_ISOFF_ANDON_E = "pref_isoff_andon_e";
	public static final String PREF_ISOFF_ANDON_F = "pref_isoff_andon_f";
	public static final String PREF_ISOFF_ANDON_G = "pref_isoff_andon_g";
	public static final String PREF_ISOFF_ANDON_H = "pref_isoff_andon_h";
	public static final String PREF_ISOFF_ANDON_I = "pref_isoff_andon_i";
	/** Chat setting switch. */
	public static final String PREF_ISOFF_CHATSETTING = "pref_isoff_chatsetting";
	/** One-key-call phone numbers (personal users). */
	public static final String PRE_BASICINFO_PHONESETTING_ONE = "pre_basicinfo_phonesetting_one";
	public static final String PRE_BASICINFO_PHONESETTING_TWO = "pre_basicinfo_phonesetting_two";
	/** One-key-call phone numbers (drivers). */
	public static final String PRE_BASICINFO_PHONESETTING_ONE1 = "pre_basicinfo_phonesetting_one1";
	public static final String PRE_BASICINFO_PHONESETTING_TWO1 = "pre_basicinfo_phonesetting_two1";

	/* ---------- other apps ---------- */

	/** WeChat. */
	public static final String YOU_NEEDAPP_PACKAGENAME = "com.tencent.mm";
	/** QQ. */
	public static final String YOU_NEEDAPP_PACKAGENAMEQQ = "com.tencent.mobileqq";

	/* ---------- shared mutable state ---------- */

	/** Id of the logged-in user. */
	public static String Userid = "";
	/** Plate number put in front of the month-page titles. */
	public static String STATIC_CAR_CARNUMBER = "";
	public static int screenWidth = 0;

	public static boolean BOO_FIRST_BAIDU = true;
	public static boolean BOO_PULL_LOAD = false;
	public static boolean BOO_PULL_LOADA = false;
	public static boolean BOO_PULL_LOADLINE = false;
	public static boolean isBackTop = false;
	public static boolean isGoingCarlife = false;
	/** Set while a one-key check waits for its result. */
	public static boolean isAkeyTimeOut = false;

	/** Date picked in the trip/fault date dialog ("" = none). */
	public static String CHOSE_TIME_RESET = "";
	public static boolean ISCHOSE_TIME_RESET = false;
	/** Date of the page shown in the trip/fault pagers. */
	public static String SHOWTIME_CURRENT_STR = "";
	/** Paging direction (-1 left, 1 right, 0 none) and date of the trip page. */
	public static int thisTripLorR = 0;
	public static String thisTripTime = "";

	/** Time and text of the last pushed notification. */
	public static String NOTIFITON_TIME = "";
	public static String NOTIFITON_CONTENT = "";

	/** Last network type seen by NetworkReceiver. */
	public static String NETWORK_SWITCH_TYPE = "";
	public static boolean NETWORK_COMM_FLAG = false;

	/** Status text of the last bulk message delete. */
	public static String DELETEALLLIST = "请选择后再删除";
	/** Loop bound of the bulk message delete. */
	public static int sqlFelpLoopInt = 0;
}
