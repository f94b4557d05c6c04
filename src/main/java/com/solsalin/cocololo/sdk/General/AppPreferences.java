/*
 * Keeps the app's persistent key/value state in the default SharedPreferences, grouped into nested
 * static classes: Setting for the user profile, display switches and notification times;
 * Application for identifiers, flags, coupon, banner and cached server strings; and
 * BeforeMeasurement for the pre-measurement activity choice, measurement counters, colour
 * thresholds and the last server result. All groups share the static mPref handle, which init
 * creates once from a Context. Apart from the two threshold setters, every method that reads or
 * writes a key dereferences mPref directly, so init must run before any of them. Most setters
 * write one key and commit synchronously, and getters return a fixed default when the key is
 * absent. Several values are stored as list positions and turned into display text by looking them
 * up in constant lists.
 */
package com.solsalin.cocololo.sdk.General;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;

import com.solsalin.cocololo.sdk.Core.Network.GetLifescoreResult;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Never instantiated in the code shown; all state lives in the two static fields below and is
 * reached through static methods of the nested classes.
 */
public class AppPreferences {
    private static final String PREF_NAME = "cocololoSharedPreferences";
    /**
     * Shared by every nested class. It stays null until init or a threshold setter assigns it, and
     * each of those assigns it only when it is null, so it is never replaced once set.
     */
    private static SharedPreferences mPref = null;
    /**
     * Overwritten on every init call, even when mPref already exists; it is read only by the
     * threshold setters to obtain a preferences handle.
     */
    private static Context mContext = null;

    /**
     * Repeated calls only refresh mContext, because the preferences handle and the identifier step
     * sit inside the null check. The first call also makes sure an installation identifier is
     * stored.
     */
    public static void init(Context context) {
        Const.LOG("COCOLOLO", "mPref = init init");
        mContext = context;
        if (mPref == null) {
            // Uses the app-wide default preferences file rather than a named file, so every key in
            // this class lives in that one file.
            mPref = PreferenceManager.getDefaultSharedPreferences(context);
            if (Application.getUUID() == "") {
                // Generates a random version 4 UUID (36 characters including hyphens) and saves it
                // through Application.setUUID, which relies on mPref having been assigned just
                // above.
                String newUUID = java.util.UUID.randomUUID().toString();
                Application.setUUID(newUUID);
                Const.LOG("COCOLOLO", "UUID = " + newUUID);
            }
        }
    }

    //region Setting
    public static class Setting {
        /**
         * The Setting group starts here. These two keys are public so callers can use the same
         * strings, and both flags read as true until they are explicitly saved as false.
         */
        public static final String IsDisplayPre = "IsDisplayPre";
        public static final String IsDisplayAge = "IsDisplayAge";

        /**
         * The profile keys are separate from NICK_NAME_KEY, so the profile nickname and the plain
         * nickname are two independent values.
         */
        public static final String PROFILE_SYOUKAI = "PROFILE_SYOUKAI";
        public static final String PROFILE_NICK_NAME_KEY = "PROFILE_NICK_NAME_KEY";
        public static final String PROFILE_PhotoURI = "PROFILE_PhotoURI";

        private static final String NICK_NAME_KEY = "NICK_NAME_KEY"; // ニックネーム
        private static final String SEX_INDEX_KEY = "SEX_KEY"; // 性別
        private static final String BIRTHDAY_YEAR_KEY = "BIRTHDAY_YEAR_KEY"; // 生年月日
        private static final String BIRTHDAY_MONTH_KEY = "BIRTHDAY_MONTH_KEY"; // 生年月日
        private static final String BIRTHDAY_DAY_KEY = "BIRTHDAY_DAY_KEY"; // 生年月日
        private static final String HEIGHT_KEY = "HEIGHT_KEY"; // 身長
        private static final String WEIGHT_KEY = "WEIGHT_KEY"; // 体重
        private static final String PREFECTURE_INDEX_KEY = "PREFECTURE_KEY"; // 都道府県
        private static final String NOTIFICATION_TIME_MORNING = "NOTIFICATION_TIME_MORNING"; // 朝の通知時刻
        private static final String NOTIFICATION_TIME_EVENING = "NOTIFICATION_TIME_EVENING"; // 夕方の通知時刻
        private static final String NOTIFICATION_TIME_NIGHT = "NOTIFICATION_TIME_NIGHT"; // 夜間の通知時刻
        /**
         * Positions in SEX_TEXT_LIST. DEFAULT_VALUE_SEX_INDEX equals SEX_MAN_INDEX, so an unset
         * value reads as the first label.
         */
        public static final int SEX_MAN_INDEX = 0;
        public static final int SEX_WOMAN_INDEX = 1;
        private static final int DEFAULT_VALUE_SEX_INDEX = 0;
        /**
         * Birthday defaults used when nothing is stored; getBirthdayText then formats the first of
         * January of the default year.
         */
        private static final int DEFAULT_VALUE_BIRTHDAY_YEAR = 1990;
        private static final int DEFAULT_VALUE_BIRTHDAY_MONTH = 1;
        private static final int DEFAULT_VALUE_BIRTHDAY_DAY = 1;
        private static final float DEFAULT_VALUE_HEIGHT = 160.0f;
        private static final float DEFAULT_VALUE_WEIGHT = 50.0f;
        private static final int DEFAULT_VALUE_PREFECTURE_INDEX = 0;
        /**
         * Has two entries, so only indexes 0 and 1 are valid for getSexText.
         */
        private static final List<String> SEX_TEXT_LIST = Arrays.asList("男性",
                "女性"); // 性別
        /**
         * Holds 47 entries in a fixed order. A stored prefecture is a position in this list: for
         * example, index 12 is 東京都, and the default index 0 is 北海道.
         */
        public static final List<String> PREFECTURE_TEXT_LIST = Arrays.asList(
                "北海道", "青森県", "岩手県", "宮城県", "秋田県", "山形県", "福島県", "茨城県", "栃木県", "群馬県",
                "埼玉県", "千葉県", "東京都", "神奈川県", "新潟県", "富山県", "石川県", "福井県", "山梨県", "長野県",
                "岐阜県", "静岡県", "愛知県", "三重県", "滋賀県", "京都府", "大阪府", "兵庫県", "奈良県", "和歌山県",
                "鳥取県", "島根県", "岡山県", "広島県", "山口県", "徳島県", "香川県", "愛媛県", "高知県", "福岡県",
                "佐賀県", "長崎県", "熊本県", "大分県", "宮崎県", "鹿児島県", "沖縄県"); // 都道府県
        /**
         * Index 0 means no notification. From index 1 the list steps by 30 minutes from midnight:
         * index 2h+1 is h o'clock and 2h+2 is h:30. For example, 14 gives 6時30分, and 48 is the
         * last valid index.
         */
        public static final List<String> NOTIFICATION_TIME_LIST = Arrays.asList(
                "なし", "0時", "0時30分", "1時", "1時30分", "2時", "2時30分", "3時", "3時30分", "4時",
                "4時30分", "5時", "5時30分", "6時", "6時30分", "7時", "7時30分", "8時", "8時30分",
                "9時", "9時30分", "10時", "10時30分", "11時", "11時30分", "12時", "12時30分",
                "13時", "13時30分", "14時", "14時30分", "15時", "15時30分", "16時", "16時30分",
                "17時", "17時30分", "18時", "18時30分", "19時", "19時30分", "20時", "20時30分",
                "21時", "21時30分", "22時", "22時30分", "23時", "23時30分"); // 通知時刻

        public static void setNickName(String name) {
            // Each setter opens a fresh editor and calls commit(), which writes synchronously. The
            // boolean result is discarded here and in the setters of the same shape below.
            SharedPreferences.Editor e = mPref.edit();
            e.putString(NICK_NAME_KEY, name);
            e.commit();
        }

        /**
         * Returns an empty string when no nickname was saved.
         */
        public static String getNickName() {
            return mPref.getString(NICK_NAME_KEY, "");
        }

        /**
         * The index is stored without a range check; a value other than 0 or 1 makes getSexText()
         * throw later.
         */
        public static void setSexIndex(int sex) {
            SharedPreferences.Editor e = mPref.edit();
            e.putInt(SEX_INDEX_KEY, sex);
            e.commit();
        }

        public static int getSexIndex() {
            return mPref.getInt(SEX_INDEX_KEY, DEFAULT_VALUE_SEX_INDEX);
        }

        /**
         * Reads the stored index, which is 0 by default, and delegates to the list lookup.
         */
        public static String getSexText() {
            int sex = getSexIndex();
            return getSexText(sex);
        }

        /**
         * Does not depend on stored state. List.get throws IndexOutOfBoundsException for any index
         * other than 0 or 1.
         */
        public static String getSexText(int sex) {
            return SEX_TEXT_LIST.get(sex);
        }

        public static void setBirthdayYear(int year) {
            SharedPreferences.Editor e = mPref.edit();
            e.putInt(BIRTHDAY_YEAR_KEY, year);
            e.commit();
        }

        /**
         * getInt throws ClassCastException when the key holds a non-int value. The catch turns
         * that, and any other exception, into the default year, so this getter never throws.
         */
        public static int getBirthdayYear() {
            try {
                return mPref.getInt(BIRTHDAY_YEAR_KEY, DEFAULT_VALUE_BIRTHDAY_YEAR);

            } catch (Exception ex) {
                return DEFAULT_VALUE_BIRTHDAY_YEAR;
            }
        }

        public static void setBirthdayMonth(int month) {
            SharedPreferences.Editor e = mPref.edit();
            e.putInt(BIRTHDAY_MONTH_KEY, month);
            e.commit();
        }

        /**
         * Uses the same fallback as getBirthdayYear, returning month 1 on any read failure.
         */
        public static int getBirthdayMonth() {
            try {
                return mPref.getInt(BIRTHDAY_MONTH_KEY, DEFAULT_VALUE_BIRTHDAY_MONTH);
            } catch (Exception ex) {
                return DEFAULT_VALUE_BIRTHDAY_MONTH;
            }
        }

        public static void setBirthdayDay(int day) {
            SharedPreferences.Editor e = mPref.edit();
            e.putInt(BIRTHDAY_DAY_KEY, day);
            e.commit();
        }

        /**
         * Uses the same fallback again, returning day 1 on any read failure.
         */
        public static int getBirthdayDay() {
            try {
                return mPref.getInt(BIRTHDAY_DAY_KEY, DEFAULT_VALUE_BIRTHDAY_DAY);
            } catch (Exception ex) {
                return DEFAULT_VALUE_BIRTHDAY_DAY;
            }
        }

        /**
         * Formats the stored date in the year-month-day kanji pattern; for the defaults this gives
         * 1990年01月01日.
         */
        public static String getBirthdayText() {
            int year = getBirthdayYear();
            int month = getBirthdayMonth();
            int day = getBirthdayDay();
            return getBirthdayText(year, month, day);
        }

        /**
         * Formats the same stored date in numeric form, giving 1990-01-01 for the defaults.
         */
        public static String getBirthdayText2() {
            int year = getBirthdayYear();
            int month = getBirthdayMonth();
            int day = getBirthdayDay();
            return getBirthdayText(year, month, day, "yyyy-MM-dd");
        }

        public static String getBirthdayText(int year, int month, int day) {
            return getBirthdayText(year, month, day, "yyyy年MM月dd日");
        }

        /**
         * dName is an android.text.format.DateFormat pattern. The Calendar starts at the current
         * instant and only its year, month and day are replaced, so the time fields never reach
         * date-only patterns.
         */
        public static String getBirthdayText(int year, int month, int day, String dName) {
            Calendar c = Calendar.getInstance();
            // Calendar months are zero-based, so month 1 becomes January. The default Calendar is
            // lenient, so an impossible day rolls over: (2021, 2, 30) formats as the second of
            // March.
            c.set(year, month - 1, day);

            return DateFormat.format(dName, c).toString();
        }

        /**
         * Height and weight are stored as floats; 160 and 50 are returned when they were never
         * set.
         */
        public static void setHeight(float height) {
            SharedPreferences.Editor e = mPref.edit();
            e.putFloat(HEIGHT_KEY, height);
            e.commit();
        }

        public static float getHeight() {
            return mPref.getFloat(HEIGHT_KEY, DEFAULT_VALUE_HEIGHT);
        }

        public static void setWeight(float weight) {
            SharedPreferences.Editor e = mPref.edit();
            e.putFloat(WEIGHT_KEY, weight);
            e.commit();
        }

        public static float getWeight() {
            return mPref.getFloat(WEIGHT_KEY, DEFAULT_VALUE_WEIGHT);
        }

        /**
         * Stores a position in PREFECTURE_TEXT_LIST without a range check, so an invalid value
         * only surfaces later in getPrefectureText.
         */
        public static void setPrefectureIndex(int prefecture) {
            SharedPreferences.Editor e = mPref.edit();
            e.putInt(PREFECTURE_INDEX_KEY, prefecture);
            e.commit();
        }

        public static int getPrefectureIndex() {
            return mPref.getInt(PREFECTURE_INDEX_KEY, DEFAULT_VALUE_PREFECTURE_INDEX);
        }

        /**
         * With nothing stored, this returns the first list entry because the default index is 0.
         */
        public static String getPrefectureText() {
            int index = getPrefectureIndex();
            return getPrefectureText(index);
        }

        /**
         * Throws IndexOutOfBoundsException for indexes outside 0..46.
         */
        public static String getPrefectureText(int prefectureIndex) {
            return PREFECTURE_TEXT_LIST.get(prefectureIndex);
        }

        /**
         * The inverse of getPrefectureText. It returns -1 for text that does not exactly match an
         * entry, such as 東京 without its 都 suffix.
         */
        public static int getPrefectureIndexKeyByText(String prefecture) {
            return PREFECTURE_TEXT_LIST.indexOf(prefecture);
        }

        /**
         * The value is read back by getIsDisplayAge with a default of true, so display stays on
         * until false is saved.
         */
        public static void setIsDisplayAge(boolean ischeck) {
            SharedPreferences.Editor e = mPref.edit();
            e.putBoolean(IsDisplayAge, ischeck);
            e.commit();
        }

        public static boolean getIsDisplayAge() {
            return mPref.getBoolean(IsDisplayAge, true);
        }

        public static void setIsDisplayPre(boolean ischeck) {
            SharedPreferences.Editor e = mPref.edit();
            e.putBoolean(IsDisplayPre, ischeck);
            e.commit();
        }

        public static boolean getIsDisplayPre() {
            return mPref.getBoolean(IsDisplayPre, true);
        }

        /**
         * Writes PROFILE_NICK_NAME_KEY only; getNickName() does not see this value.
         */
        public static void setProfileNickName(String name) {
            SharedPreferences.Editor e = mPref.edit();
            e.putString(PROFILE_NICK_NAME_KEY, name);
            e.commit();
        }

        public static String getProfileNickName() {
            return mPref.getString(PROFILE_NICK_NAME_KEY, "");
        }

        public static void setProfileSyoukai(String introduction) {
            SharedPreferences.Editor e = mPref.edit();
            e.putString(PROFILE_SYOUKAI, introduction);
            e.commit();
        }

        public static String getProfileSyoukai() {
            return mPref.getString(PROFILE_SYOUKAI, "");
        }

        /**
         * Stores the URI as plain text; an unset value reads back as an empty string.
         */
        public static void setProfilePhotoURI(String photoUri) {
            SharedPreferences.Editor e = mPref.edit();
            e.putString(PROFILE_PhotoURI, photoUri);
            e.commit();
        }

        public static String getProfilePhotoURI() {
            return mPref.getString(PROFILE_PhotoURI, "");
        }


        /**
         * timeIndex is a position in NOTIFICATION_TIME_LIST. The getter's default of 0 maps to なし,
         * meaning no notification.
         */
        public static void setNotificationTimeMorning(int timeIndex) {
            SharedPreferences.Editor e = mPref.edit();
            e.putInt(NOTIFICATION_TIME_MORNING, timeIndex);
            e.commit();
        }

        public static int getNotificationTimeMorning() {
            return mPref.getInt(NOTIFICATION_TIME_MORNING, 0);
        }

        /**
         * Maps the stored index to its label; for example, 13 gives 6時. It throws for indexes
         * below 0 or above 48.
         */
        public static String getNotificationTimeMorningText() {
            int index = getNotificationTimeMorning();
            return NOTIFICATION_TIME_LIST.get(index);
        }

        /**
         * Uses the same index scheme as the morning time, under its own key.
         */
        public static void setNotificationTimeEvening(int timeIndex) {
            SharedPreferences.Editor e = mPref.edit();
            e.putInt(NOTIFICATION_TIME_EVENING, timeIndex);
            e.commit();
        }

        public static int getNotificationTimeEvening() {
            return mPref.getInt(NOTIFICATION_TIME_EVENING, 0);
        }

        /**
         * Uses the same lookup and range limits as the morning text.
         */
        public static String getNotificationTimeEveningText() {
            int index = getNotificationTimeEvening();
            return NOTIFICATION_TIME_LIST.get(index);
        }

        /**
         * Uses the same index scheme again, for the night slot.
         */
        public static void setNotificationTimeNight(int timeIndex) {
            SharedPreferences.Editor e = mPref.edit();
            e.putInt(NOTIFICATION_TIME_NIGHT, timeIndex);
            e.commit();
        }

        public static int getNotificationTimeNight() {
            return mPref.getInt(NOTIFICATION_TIME_NIGHT, 0);
        }

        /**
         * Uses the same lookup and range limits as the morning text.
         */
        public static String getNotificationTimeNightText() {
            int index = getNotificationTimeNight();
            return NOTIFICATION_TIME_LIST.get(index);
        }
    }
    //endregion

    //region Application
    public static class Application {
        /**
         * The Application group starts here. Its getters fall back to an empty string, false or 0,
         * except lastUpdateDate and ShowedAppVer, which have fixed non-empty defaults.
         */
        private static final String CAFENOTERELOADFLAG = "CAFENOTERELOADFLAG";

        private static final String CHATTARGETUUID = "ChatTargetUUID";

        private static final String STARTFLAG = "STARTFLAG";

        private static final String TARGETCOUPONID = "TargetCouponID";
        private static final String SELECTEDCOUPONID = "SelectedCouponID";
        private static final String SELECTEDCOUPONMSG = "SELECTEDCOUPONMSG";
        private static final String COUPONTARGETUUID = "CouponTargetUUID";
        private static final String ISFROMTHIRDAPP = "ISFROMTHIRDAPP";

        private static final String MUSICID = "MusicID";
        private static final String MULTICOUPONINFO = "MultiCouponInfo";

        private static final String AFTERRELAXINDEXINFO = "AfterRelaxIndexInfo";

        private static final String LATEST_MEASUREMENT_ID = "LATEST_MEASUREMENT_ID";

        private static final String COCOLOLO_PARTNER_NAME = "COCOLOLO_PARTNER_NAME";

        private static final String LATEST_MEASUREMENT_MEMO = "LATEST_MEASUREMENT_MEMO";

        private static final String INFORMATIONDETAILURL = "INFORMATIONDETAILURL";

        private static final String CMBanerIMG = "CMBanerIMG";
        private static final String CMBanerLINK = "CMBanerLINK";
        private static final String CMShowedID = "CMShowedID";
        private static final String CMShowedTYPE = "CMShowedTYPE";

        private static final String WhichPush = "WhichPush";
        private static final String PushTimeStamp = "PushTimeStamp";
        private static final String ShowedBunbuTime = "ShowedBunbuTime";
        private static final String IsRegistedMailaddress = "IsRegistedMailaddress";


        private static final String lastUpdateDate = "lastUpdateDate";

        private static final String CM2BanerIMG = "CM2BanerIMG";
        private static final String CM2BanerLINK = "CM2BanerLINK";
        private static final String CMKeepMeasureActivity = "CMKeepMeasureActivity";
        private static final String CMWindowHeight = "CMWindowHeight";

        private static final String IsHoujinCheckIn = "IsHoujinCheckIn";

        private static final String RankingData = "RankingData";
        private static final String AllNikkiDate = "AllNikkiDate";
        private static final String CheckinCompanyCode = "CheckinCompanyCode";
        private static final String CheckinEmpCode = "CheckinEmpCode";


        /**
         * Called by init with a freshly generated identifier; calling it again replaces the stored
         * identifier.
         */
        public static void setUUID(String uuid) {
            SharedPreferences.Editor e = mPref.edit();
            e.putString(UUID_KEY, uuid);
            e.commit();
        }

        /**
         * Returns an empty string until an identifier has been saved.
         */
        public static String getUUID() {
            return mPref.getString(UUID_KEY, "");
        }

        /**
         * UUID_KEY is a compile-time constant, so declaring it below the methods that use it is
         * legal Java.
         */
        private static final String UUID_KEY = "UUID_KEY"; // 個体識別文字列


        /**
         * 登録処理完了
         */
        public static void setCompleteUserRegistration(boolean complete) {
            SharedPreferences.Editor e = mPref.edit();
            e.putBoolean(COMPLETE_USER_REGISTRATION_KEY, complete);
            e.commit();
        }

        /**
         * Stays false until setCompleteUserRegistration(true) has been called.
         */
        public static boolean getCompleteUserRegistration() {
            return mPref.getBoolean(COMPLETE_USER_REGISTRATION_KEY, false);
        }

        private static final String COMPLETE_USER_REGISTRATION_KEY = "COMPLETE_USER_REGISTRATION_KEY"; // ユーザー登録全完了


        public static void setVer42Update(boolean complete) {
            SharedPreferences.Editor e = mPref.edit();
            e.putBoolean(VER42UPDATE, complete);
            e.commit();
        }

        /**
         * Reads false until the flag is explicitly saved as true.
         */
        public static boolean getVer42Update() {
            return mPref.getBoolean(VER42UPDATE, false);
        }

        private static final String VER42UPDATE = "Ver42Update";


        public static void setSearchKeyWord(String keyword) {
            SharedPreferences.Editor e = mPref.edit();
            e.putString(SEARCH_WORD, keyword);
            e.commit();
        }

        /**
         * Returns an empty string when no keyword was saved.
         */
        public static String getSearchKeyWord() {
            return mPref.getString(SEARCH_WORD, "");
        }

        private static final String SEARCH_WORD = "SEARCH_WORD";


        /**
         * Saves the identifier as given; the getter returns an empty string when it was never set.
         */
        public static void setChatTargetUUID(String uuid) {
            SharedPreferences.Editor e = mPref.edit();
            e.putString(CHATTARGETUUID, uuid);
            e.commit();
        }

        public static String getChatTargetUUID() {
            return mPref.getString(CHATTARGETUUID, "");
        }


        /**
         * Stored under its own key, independent of the chat target and of UUID_KEY.
         */
        public static void setCouponTargetUUID(String uuid) {
            SharedPreferences.Editor e = mPref.edit();
            e.putString(COUPONTARGETUUID, uuid);
            e.commit();
        }

        public static String getCouponTargetUUID() {
            return mPref.getString(COUPONTARGETUUID, "");
        }


        /**
         * The target, selected ID and selected message are three separate keys; writing one leaves
         * the others unchanged.
         */
        public static void setTargetCouponID(String couponId) {
            SharedPreferences.Editor e = mPref.edit();
            e.putString(TARGETCOUPONID, couponId);
            e.commit();
        }

        public static String getTargetCouponID() {
            return mPref.getString(TARGETCOUPONID, "");
        }


        public static void setSelectedCouponID(String couponId) {
            SharedPreferences.Editor e = mPref.edit();
            e.putString(SELECTEDCOUPONID, couponId);
            e.commit();
        }

        public static String getSelectedCouponID() {
            return mPref.getString(SELECTEDCOUPONID, "");
        }

        public static void setSelectedCouponMSG(String message) {
            SharedPreferences.Editor e = mPref.edit();
            e.putString(SELECTEDCOUPONMSG, message);
            e.commit();
        }

        public static String getSelectedCouponMSG() {
            return mPref.getString(SELECTEDCOUPONMSG, "");
        }

        /**
         * The getter returns 0 when no measurement ID was ever stored.
         */
        public static void setLatestMeasurementID(int measurementid) {
            SharedPreferences.Editor e = mPref.edit();
            e.putInt(LATEST_MEASUREMENT_ID, measurementid);
            e.commit();
        }

        public static int getLatestMeasurementID() {
            return mPref.getInt(LATEST_MEASUREMENT_ID, 0);
        }

        /**
         * The memo text is kept verbatim; the getter returns an empty string when unset.
         */
        public static void setLatestMemo(String memo) {
            SharedPreferences.Editor e = mPref.edit();
            e.putString(LATEST_MEASUREMENT_MEMO, memo);
            e.commit();
        }

        public static String getLatestMemo() {
            return mPref.getString(LATEST_MEASUREMENT_MEMO, "");
        }

        public static void setCocololoPartnerName(String partnerName) {
            SharedPreferences.Editor e = mPref.edit();
            e.putString(COCOLOLO_PARTNER_NAME, partnerName);
            e.commit();
        }

        public static String getCocololoPartnerName() {
            return mPref.getString(COCOLOLO_PARTNER_NAME, "");
        }


        /**
         * The coupon data is stored as one opaque string; no parsing happens in this class.
         */
        public static void setMultiCouponInfo(String couponinfo) {
            SharedPreferences.Editor e = mPref.edit();
            e.putString(MULTICOUPONINFO, couponinfo);
            e.commit();
        }

        public static String getMultiCouponInfo() {
            return mPref.getString(MULTICOUPONINFO, "");
        }

        /**
         * Stored as a string, unlike the float stress index kept in
         * BeforeMeasurement.HttpResponse.
         */
        public static void setAfterRelaxIndexInfo(String relaxindex) {
            SharedPreferences.Editor e = mPref.edit();
            e.putString(AFTERRELAXINDEXINFO, relaxindex);
            e.commit();
        }

        public static String getAfterRelaxIndexInfo() {
            return mPref.getString(AFTERRELAXINDEXINFO, "");
        }


        public static void setMusicID(String musicId) {
            SharedPreferences.Editor e = mPref.edit();
            e.putString(MUSICID, musicId);
            e.commit();
        }

        public static String getMusicID() {
            return mPref.getString(MUSICID, "");
        }


        /**
         * Like the other boolean flags in this group, reads as false until it is saved as true.
         */
        public static void setStartFlag(boolean flg) {
            SharedPreferences.Editor e = mPref.edit();
            e.putBoolean(STARTFLAG, flg);
            e.commit();
        }

        public static boolean getStartFlag() {
            return mPref.getBoolean(STARTFLAG, false);
        }

        public static void setCafeNoteReloadFlag(boolean flg) {
            SharedPreferences.Editor e = mPref.edit();
            e.putBoolean(CAFENOTERELOADFLAG, flg);
            e.commit();
        }

        public static boolean getCafeNoteReloadFlag() {
            return mPref.getBoolean(CAFENOTERELOADFLAG, false);
        }

        public static void setIsFromThirdAppFlag(boolean flg) {
            SharedPreferences.Editor e = mPref.edit();
            e.putBoolean(ISFROMTHIRDAPP, flg);
            e.commit();
        }

        public static boolean getIsFromThirdAppFlag() {
            return mPref.getBoolean(ISFROMTHIRDAPP, false);
        }

        public static void setINFORMATIONDETAILURL(String detailURL) {
            SharedPreferences.Editor e = mPref.edit();
            e.putString(INFORMATIONDETAILURL, detailURL);
            e.commit();
        }

        public static String getINFORMATIONDETAILURL() {
            return mPref.getString(INFORMATIONDETAILURL, "");
        }

        /**
         * The two banner groups each keep an image and a link string under separate keys, with
         * empty strings when unset.
         */
        public static void setCMBanerIMG(String bannerImage) {
            SharedPreferences.Editor e = mPref.edit();
            e.putString(CMBanerIMG, bannerImage);
            e.commit();
        }

        public static String getCMBanerIMG() {
            return mPref.getString(CMBanerIMG, "");
        }

        public static void setCMBanerLINK(String bannerLink) {
            SharedPreferences.Editor e = mPref.edit();
            e.putString(CMBanerLINK, bannerLink);
            e.commit();
        }

        public static String getCMBanerLINK() {
            return mPref.getString(CMBanerLINK, "");
        }

        public static void setCM2BanerIMG(String bannerImage) {
            SharedPreferences.Editor e = mPref.edit();
            e.putString(CM2BanerIMG, bannerImage);
            e.commit();
        }

        public static String getCM2BanerIMG() {
            return mPref.getString(CM2BanerIMG, "");
        }

        public static void setCM2BanerLINK(String bannerLink) {
            SharedPreferences.Editor e = mPref.edit();
            e.putString(CM2BanerLINK, bannerLink);
            e.commit();
        }

        public static String getCM2BanerLINK() {
            return mPref.getString(CM2BanerLINK, "");
        }


        /**
         * The ID and type are separate keys, so each must be written on its own.
         */
        public static void setCMShowedID(String showedId) {
            SharedPreferences.Editor e = mPref.edit();
            e.putString(CMShowedID, showedId);
            e.commit();
        }

        public static String getCMShowedID() {
            return mPref.getString(CMShowedID, "");
        }

        public static void setCMShowedType(String showedType) {
            SharedPreferences.Editor e = mPref.edit();
            e.putString(CMShowedTYPE, showedType);
            e.commit();
        }

        public static String getCMShowedType() {
            return mPref.getString(CMShowedTYPE, "");
        }


        /**
         * A null argument is saved as an empty string, so getWhichPush then returns the same value
         * as when nothing was ever saved.
         */
        public static void setWhichPush(String whichPush) {
            if (whichPush == null) {
                SharedPreferences.Editor e = mPref.edit();
                e.putString(WhichPush, "");
                e.commit();
            } else {
                SharedPreferences.Editor e = mPref.edit();
                e.putString(WhichPush, whichPush);
                e.commit();
            }
        }

        public static String getWhichPush() {
            return mPref.getString(WhichPush, "");
        }

        /**
         * The timestamp is stored as text with no format check.
         */
        public static void setPushTimeStamp(String timeStamp) {
            SharedPreferences.Editor e = mPref.edit();
            e.putString(PushTimeStamp, timeStamp);
            e.commit();
        }

        public static String getPushTimeStamp() {
            return mPref.getString(PushTimeStamp, "");
        }

        public static void setShowedBunbuTime(String showedTime) {
            SharedPreferences.Editor e = mPref.edit();
            e.putString(ShowedBunbuTime, showedTime);
            e.commit();
        }

        public static String getShowedBunbuTime() {
            return mPref.getString(ShowedBunbuTime, "");
        }


        public static void setIsRegistedMailaddress(boolean flg) {
            SharedPreferences.Editor e = mPref.edit();
            e.putBoolean(IsRegistedMailaddress, flg);
            e.commit();
        }

        public static boolean getIsRegistedMailaddress() {
            return mPref.getBoolean(IsRegistedMailaddress, false);
        }


        public static void setlastUpdateDate(String updateDate) {
            SharedPreferences.Editor e = mPref.edit();
            e.putString(lastUpdateDate, updateDate);
            e.commit();
        }

        /**
         * When unset, returns a fixed early date-time string in yyyy-MM-dd HH:mm:ss layout instead
         * of an empty string.
         */
        public static String getlastUpdateDate() {
            return mPref.getString(lastUpdateDate, "2010-01-01 00:00:01");
        }


        public static void setCMKeepMeasureActivity(boolean iskeep) {
            SharedPreferences.Editor e = mPref.edit();
            e.putBoolean(CMKeepMeasureActivity, iskeep);
            e.commit();
        }

        public static boolean getCMKeepMeasureActivity() {
            return mPref.getBoolean(CMKeepMeasureActivity, false);
        }

        /**
         * The window height is kept as a string, not a number, and reads as empty when unset.
         */
        public static void setCMWindowHeight(String iHeight) {
            SharedPreferences.Editor e = mPref.edit();
            e.putString(CMWindowHeight, iHeight);
            e.commit();
        }

        public static String getCMWindowHeight() {
            return mPref.getString(CMWindowHeight, "");
        }

        /**
         * The check-in flag and the company and employee codes are independent keys; setting the
         * flag does not clear the codes.
         */
        public static void setIsHoujinCheckIn(boolean flg) {
            SharedPreferences.Editor e = mPref.edit();
            e.putBoolean(IsHoujinCheckIn, flg);
            e.commit();
        }

        public static boolean getIsHoujinCheckIn() {
            return mPref.getBoolean(IsHoujinCheckIn, false);
        }

        public static void setCheckinCompanyCode(String companyCode) {
            SharedPreferences.Editor e = mPref.edit();
            e.putString(CheckinCompanyCode, companyCode);
            e.commit();
        }

        public static String getCheckinCompanyCode() {
            return mPref.getString(CheckinCompanyCode, "");
        }

        public static void setCheckinEmpCode(String empCode) {
            SharedPreferences.Editor e = mPref.edit();
            e.putString(CheckinEmpCode, empCode);
            e.commit();
        }

        public static String getCheckinEmpCode() {
            return mPref.getString(CheckinEmpCode, "");
        }

        /**
         * The ranking and diary strings are stored as single opaque strings, with empty defaults.
         */
        public static void setRankingData(String rankingData) {
            SharedPreferences.Editor e = mPref.edit();
            e.putString(RankingData, rankingData);
            e.commit();
        }

        public static String getRankingData() {
            return mPref.getString(RankingData, "");
        }

        public static void setAllNikkiDate(String nikkiDate) {
            SharedPreferences.Editor e = mPref.edit();
            e.putString(AllNikkiDate, nikkiDate);
            e.commit();
        }

        public static String getAllNikkiDate() {
            return mPref.getString(AllNikkiDate, "");
        }

        private static final String ShowedAppVer = "ShowedAppVer";

        public static void setShowedAppVer(String appVer) {
            SharedPreferences.Editor e = mPref.edit();
            e.putString(ShowedAppVer, appVer);
            e.commit();
        }

        public static String getShowedAppVer() {
            // Returns a fixed version string instead of an empty string when nothing has been
            // saved.
            return mPref.getString(ShowedAppVer, "4.2.0");
        }

    }
    //endregion

    //region BeforeMeasurement
    public static class BeforeMeasurement {
        /**
         * 基準値R/Gバランス
         */
        private static final String THRESHOLD_R_G_KEY = "THRESHOLD_R_G_KEY";

        /**
         * 基準値R/Bバランス
         */
        private static final String THRESHOLD_R_B_KEY = "THRESHOLD_R_B_KEY";


        /**
         * The BeforeMeasurement group starts here. This public constant holds the address of the
         * threshold CSV, and nothing in this class reads it.
         */
        public static final String THRESHOLD_RGB_URL = "http://threshold-host.example/app/Cocololo/RGB_Threshold.csv";

        /**
         * 測定開始前の行動選択のキー
         */
        private static final String LATEST_ACTION_INDEX_KEY = "LATEST_ACTION_INDEX_KEY";

        /**
         * 測定ID
         */
        private static final String MEASUREMENT_ID_KEY = "MEASUREMENT_ID_KEY";



        /**
         * 測定ごとの一意ID
         */
        private static final String UNIQUE_MEASUREMENT_ID_KEY = "UNIQUE_MEASUREMENT_ID_KEY";


        /**
         * 測定日のキー
         */
        private static final String MEASUREMENT_DATE_KEY = "MEASUREMENT_DATE_KEY";

        /**
         * Activity choices made before a measurement, at positions 0..7. The default index 0 maps
         * to 仕事.
         */
        private static final List<String> ACTION_TEXT_LIST = Arrays.asList("仕事",
                "家事", "移動", "食事・飲み会", "余暇", "運動", "睡眠", "その他"); // 行動

        /**
         * The index is stored without a range check; a value outside 0..7 makes
         * getLatestActionText throw.
         */
        public static void setLatestActionIndex(int index) {
            SharedPreferences.Editor e = mPref.edit();
            e.putInt(LATEST_ACTION_INDEX_KEY, index);
            e.commit();
        }

        public static int getLatestActionIndex() {
            return mPref.getInt(LATEST_ACTION_INDEX_KEY, 0);
        }

        /**
         * Reads the stored index, 0 by default, and maps it through ACTION_TEXT_LIST.
         */
        public static String getLatestActionText() {
            int index = getLatestActionIndex();
            return ACTION_TEXT_LIST.get(index);
        }

        public static void setMeasurementId(int measurementId) {
            SharedPreferences.Editor e = mPref.edit();
            e.putInt(MEASUREMENT_ID_KEY, measurementId);
            e.commit();
        }

        /**
         * Unlike getUniqueMeasurementId, reading this value has no side effect and returns 0 when
         * unset.
         */
        public static int getMeasurementId() {
            return mPref.getInt(MEASUREMENT_ID_KEY, 0);
        }

        /**
         * Works as a persistent counter: it returns the stored value and saves that value plus
         * one, so successive calls return 0, 1, 2 and so on across restarts. Every call consumes a
         * number even if the caller ignores it, and at Integer.MAX_VALUE the increment wraps to
         * Integer.MIN_VALUE.
         */
        public static int getUniqueMeasurementId() {
            int uniqueid=mPref.getInt(UNIQUE_MEASUREMENT_ID_KEY, 0);
            SharedPreferences.Editor e = mPref.edit();
            e.putInt(UNIQUE_MEASUREMENT_ID_KEY, uniqueid+1);
            e.commit();
            return uniqueid;
        }

        public static void setMeasurementDate(String date) {
            SharedPreferences.Editor e = mPref.edit();
            e.putString(MEASUREMENT_DATE_KEY, date);
            e.commit();
        }

        /**
         * The date is stored and returned as text; the getter returns an empty string before any
         * measurement date is set.
         */
        public static String getMeasurementDate() {
            return mPref.getString(MEASUREMENT_DATE_KEY, "");
        }

        /**
         * Unlike the other setters, fetches a preferences handle from mContext when none exists
         * yet, and logs any exception instead of passing it to the caller.
         */
        public static void setThresholdRG(int threshold) {
            try {
                if (mPref == null) {
                    mPref = PreferenceManager.getDefaultSharedPreferences(mContext);
                }

                if (mPref == null) {
                    Const.LOG("COCOLOLO", "mPref = null null");
                }

                SharedPreferences.Editor e = mPref.edit();
                e.putInt(THRESHOLD_R_G_KEY, threshold);
                // apply() updates the in-memory value at once and writes to disk in the
                // background. setThresholdRB and the other setters use the synchronous commit().
                e.apply();
            } catch (Exception ex) {
                Const.LOG("COCOLOLO", ex.toString());
            }
        }

        /**
         * Returns 0 when no R/G threshold has been stored.
         */
        public static int getThresholdRG() {
            return mPref.getInt(THRESHOLD_R_G_KEY, 0);
        }

        /**
         * Uses the same handle recovery and logging as setThresholdRG, but commits synchronously.
         */
        public static void setThresholdRB(int threshold) {
            try {
                if (mPref == null) {
                    mPref = PreferenceManager.getDefaultSharedPreferences(mContext);
                }

                SharedPreferences.Editor e = mPref.edit();
                e.putInt(THRESHOLD_R_B_KEY, threshold);
                e.commit();
            } catch (Exception ex) {
                Const.LOG("COCOLOLO", ex.toString());
            }
        }

        /**
         * Returns 0 when no R/B threshold has been stored.
         */
        public static int getThresholdRB() {
            return mPref.getInt(THRESHOLD_R_B_KEY, 0);
        }

        //region BeforeMeasurement.HttpResponse
        public static class HttpResponse {

            /**
             * Each field of the last server result is stored under its own key. The common prefix
             * keeps these keys distinct from the other groups in the shared file.
             */
            private static final String FEELING_KEY = "HTTP_RESPONSE_BEFORE_FEELING_KEY";
            private static final String STRESS_RELAX_INDEX_KEY = "HTTP_RESPONSE_BEFORE_STRESS_RELAX_INDEX_KEY";
            private static final String TOTAL_POWER_KEY = "HTTP_RESPONSE_BEFORE_TOTAL_POWER_KEY";
            private static final String COMMENT_KEY = "HTTP_RESPONSE_BEFORE_COMMENT_KEY";
            private static final String LF_KEY = "HTTP_RESPONSE_BEFORE_LF_KEY";
            private static final String HF_KEY = "HTTP_RESPONSE_BEFORE_HF_KEY";
            private static final String HR_KEY = "HTTP_RESPONSE_BEFORE_HR_KEY";
            private static final String SUMMED_RRI_KEY = "HTTP_RESPONSE_BEFORE_SUMMED_RRI_KEY";

            /**
             * Holds the position of the stored feeling text in FEELING_TEXT_LIST; it is updated
             * only when that text is found in the list.
             */
            private static final String FEELING_INDEX_KEY = "HTTP_RESPONSE_BEFORE_FEELING_INDEX_KEY";

            /**
             * Eight labels whose positions line up with COMMENT_TEXT_LIST, so one index selects
             * both a label and its matching advice text.
             */
            private static final List<String> FEELING_TEXT_LIST = Arrays.asList(
                    "かなり理想", "やや理想", "かなりのんびり", "ややのんびり", "かなりぐったり",
                    "ややぐったり", "ストレス気味", "ややストレス");

            /**
             * Eight built-in advice texts aligned by index with FEELING_TEXT_LIST; for example,
             * index 6 is the advice for ストレス気味.
             */
            private static final List<String> COMMENT_TEXT_LIST = Arrays.asList(
                    "ストレス度とリラックス度のバランスが最適で、トータルパワーも高い、理想的な状態ですね。何事にも良いパフォーマンスが期待できますので、新しいことにチャレンジしてみては？これを維持できるように、心がけましょう！",
                    "ストレス度とリラックス度のバランスが適度に取れていて、トータルパワーも標準範囲内ですね。何事にも比較的良いパフォーマンスが期待できます。過度なストレスは避けながら、次は「理想」を目指して、バランスの良い生活を心がけましょう！",
                    "リラックス傾向ですね。息抜きをしている状態なら、とても良い状態と言えます。少し眠気を感じているかもしれませんね。これからひと仕事される場合は、少し体を動かして、スイッチをオンにして行きましょう！",
                    "ややリラックス傾向ですね。息抜きをしている状態なら、良い状態と言えます。さらにリラックスしたい場合は、深い呼吸を意識することをオススメします。これからひと仕事される場合は、少し体を動かして、スイッチをオンにして行きましょう！",
                    "トータルパワーが低く、お疲れ気味の状態ですね。寝不足だったり、頑張りすぎていたりしませんか？一日の中でも変化しますので、こまめに測定して、様子を見てください。睡眠をよくとり、無理をしすぎないことが大事です。",
                    "トータルパワーが少し低く、ややお疲れ気味の状態ですね。寝不足だったり、頑張りすぎていたりしませんか？一日の中でも変化しますので、こまめに測定して、様子を見てください。睡眠をよくとり、無理をしすぎないことが大事です。",
                    "ストレス傾向ですね。力が入りすぎていませんか？適度な息抜きが大事です。ゆったりした気持ちで、癒し音楽を聴いたり、いつもより呼吸を深めたり（特に吐く息を長くすることが重要です！）、ゆっくり散歩したりすることをオススメします。",
                    "ややストレス傾向ですね。大事な仕事などに取り組む前であれば、ちょうど良いのですが、過度なストレスになる前に、少し息抜きをしましょう！癒し音楽を聴いたり、いつもより呼吸を深めたり、ゆっくり散歩したりすることをオススメします。");

            /**
             * Copies one server result into the preferences field by field. Every occurrence of
             * かなりストレス is first rewritten to ストレス気味, so the text matches list entry 6 and receives
             * a feeling index. Each numeric value is cast to float because these values are saved
             * with putFloat.
             */
            public static void setResponse(GetLifescoreResult getHttpResult) {
                setFeeling(getHttpResult.getMeasuredValue().replace("かなりストレス", "ストレス気味"));
                setStressRelaxIndex((float) getHttpResult.getStressRelaxIndex());
                setTotalPower((float) getHttpResult.getTotalPower());
                setComment(getHttpResult.getComment());
                setLF((float) getHttpResult.getLF());
                setHF((float) getHttpResult.getHF());
                setHR((float) getHttpResult.getHeartRate());
                setSummedRRI((float) getHttpResult.getSummedRri());
            }

            /**
             * Stores the text first, then its index when the text is an exact list entry. For
             * unknown text the index key keeps its previous value, so getFeelingIndex can then
             * describe an earlier result.
             */
            public static void setFeeling(String feeling) {
                SharedPreferences.Editor e = mPref.edit();
                e.putString(FEELING_KEY, feeling);
                e.commit();

                int feelingIndex = FEELING_TEXT_LIST.indexOf(feeling);
                if (feelingIndex >= 0)
                    setFeelingIndex(feelingIndex);
            }

            /**
             * Returns the raw stored text, which may be a label outside FEELING_TEXT_LIST.
             */
            public static String getFeeling() {
                return mPref.getString(FEELING_KEY, "");
            }

            /**
             * Private so the index is only written together with the matching text by setFeeling.
             */
            private static void setFeelingIndex(int index) {
                SharedPreferences.Editor e = mPref.edit();
                e.putInt(FEELING_INDEX_KEY, index);
                e.commit();
            }

            /**
             * Returns 0, the first label, when no index was ever stored.
             */
            public static int getFeelingIndex() {
                return mPref.getInt(FEELING_INDEX_KEY, 0);
            }

            /**
             * A static lookup that ignores stored state; it throws for indexes outside 0..7.
             */
            public static String getFeeling(int feelingIndex) {
                return FEELING_TEXT_LIST.get(feelingIndex);
            }

            /**
             * Returns -1 for text that is not in the list.
             */
            public static int getFeelingIndex(String feeling) {
                return FEELING_TEXT_LIST.indexOf(feeling);
            }

            public static void setStressRelaxIndex(float stressRelaxIndex) {
                SharedPreferences.Editor e = mPref.edit();
                e.putFloat(STRESS_RELAX_INDEX_KEY, stressRelaxIndex);
                e.commit();
            }

            /**
             * Returns 0 when no result was stored.
             */
            public static float getStressRelaxIndex() {
                return mPref.getFloat(STRESS_RELAX_INDEX_KEY, 0);
            }

            /**
             * Rounds the stored index to the nearest whole number, treating it as the stress
             * percentage; for example, 62.5 becomes 63.
             */
            public static int getStressPercent() {
                return Math.round(getStressRelaxIndex());
            }

            /**
             * The complement of getStressPercent: a stress value of 63 gives 37, and stored values
             * above 100 give a negative result.
             */
            public static int getRelaxPercent() {
                return 100 - getStressPercent();
            }

            /**
             * Stored as a float and read back with a default of 0.
             */
            public static void setTotalPower(float totalPower) {
                SharedPreferences.Editor e = mPref.edit();
                e.putFloat(TOTAL_POWER_KEY, totalPower);
                e.commit();
            }

            public static float getTotalPower() {
                return mPref.getFloat(TOTAL_POWER_KEY, 0);
            }

            public static void setComment(String comment) {
                SharedPreferences.Editor e = mPref.edit();
                e.putString(COMMENT_KEY, comment);
                e.commit();
            }

            /**
             * Returns the comment text sent by the server, not one of the built-in texts.
             */
            public static String getComment() {
                return mPref.getString(COMMENT_KEY, "");
            }

            /**
             * Returns the built-in advice for an index, independent of what the server sent; it
             * throws outside 0..7.
             */
            public static String getComment(int feelingIndex) {
                return COMMENT_TEXT_LIST.get(feelingIndex);
            }

            /**
             * LF, HF, heart rate and summed RRI are each stored as floats and read back as 0 when
             * absent.
             */
            public static void setLF(float LF) {
                SharedPreferences.Editor e = mPref.edit();
                e.putFloat(LF_KEY, LF);
                e.commit();
            }

            public static float getLF() {
                return mPref.getFloat(LF_KEY, 0);
            }

            public static void setHF(float HF) {
                SharedPreferences.Editor e = mPref.edit();
                e.putFloat(HF_KEY, HF);
                e.commit();
            }

            public static float getHF() {
                return mPref.getFloat(HF_KEY, 0);
            }

            public static void setHR(float HR) {
                SharedPreferences.Editor e = mPref.edit();
                e.putFloat(HR_KEY, HR);
                e.commit();
            }

            public static float getHR() {
                return mPref.getFloat(HR_KEY, 0);
            }

            /**
             * Written last by setResponse, after the other numeric fields.
             */
            public static void setSummedRRI(float summedRRI) {
                SharedPreferences.Editor e = mPref.edit();
                e.putFloat(SUMMED_RRI_KEY, summedRRI);
                e.commit();
            }

            public static float getSummedRRI() {
                return mPref.getFloat(SUMMED_RRI_KEY, 0);
            }
        }
        //endregion
    }
    //endregion

    //region AfterMeasurement
    public static class AfterMeasurement {
        //region AfterMeasurement.HttpResponse
        public static class HttpResponse{

        }
        //endregion
    }
    //endregion
}
