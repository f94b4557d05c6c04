package com.solsalin.cocololo.sdk.Core.Network;

import com.solsalin.cocololo.sdk.Core.Entity.BrightnessData;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.UUID;

/**
 * 取得したライフスコアを通信するためのクラスを提供します。
 */
public class GetLifescoreRequestAfter {

	/**
	 * 端末に一意のID
	 */
	private UUID mUUID;

	/**
	 * ニックネーム
	 */
	private String mNickName;

	/**
	 * 性別
	 */
	private int mSex;

	/**
	 * 生年月日
	 */
	private String mBirthday;

	/**
	 * 職業
	 */
	private String mJob;

	/**
	 * 計測時のアクション
	 */
	private String mAction;

	/**
	 * 前意識（心身状態）
	 */
	private int Feeling;

	/**
	 * 輝度データ一覧
	 */
	private ArrayList<BrightnessData> mBrightnessDataList;

	/**
	 * 地域
	 */
	private String mRegion;

	/**
	 * 計測日時
	 */
	private long mMeasurementDate;

	/**
	 * 身長
	 */
	private float mHeight;

	/**
	 * 体重
	 */
	private float mWeight;

	/**
	 * 音楽アーティスト
	 */
	private String Artist;

	/**
	 * 音楽タイトル
	 */
	private String MusicTitle;

	/**
	 * 音楽URL
	 */
	private String MusicURL;

	/**
	 * 前意識測定による検出結果
	 */
	private String Result_Before;

	/**
	 * ストレスレベル
	 */
	private String StressRelaxIndex_Before;

	/**
	 * トータルパワー
	 */
	private String TotalPower_Before;

	/**
	 * 交感神経活動
	 */
	private String LF_Before;

	/**
	 * 副交感神経活動
	 */
	private String HF_Before;

	/**
	 * 心拍数
	 */
	private String HR_Before;

	/**
	 * 計測の開始時刻からのRRI時間の累計
	 */
	private String SummedRRI_Before;

	/**
	 * 計測の開始時刻
	 */
	private String MeasurementStartTime;

	/**
	 * 音楽アーティストを取得します。
	 * @return 音楽アーティスト
	 */
	public String getArtist() {
		return Artist;
	}

	/**
	 * 音楽アーティストを設定します。
	 * @param pArtist 音楽アーティスト
	 */
	public void setArtist(String pArtist) {
		this.Artist = pArtist;
	}

	/**
	 * 音楽タイトルを取得します。
	 * @return 音楽タイトル
	 */
	public String getMusicTitle() {
		return MusicTitle;
	}

	/**
	 * 音楽タイトルを設定します。
	 * @param pMusicTitle 音楽タイトル
	 */
	public void setMusicTitle(String pMusicTitle) {
		this.MusicTitle = pMusicTitle;
	}

	/**
	 * 音楽URLを取得します。
	 * @return 音楽URL
	 */
	public String getMusicURL() {
		return MusicURL;
	}

	/**
	 * 音楽URLを設定します。
	 * @param pMusicURL 音楽URL
	 */
	public void setMusicURL(String pMusicURL) {
		this.MusicURL = pMusicURL;
	}

	/**
	 * 前意識測定による検出結果を取得します。
	 * @return 前意識測定による検出結果
	 */
	public String getResult_Before() {
		return Result_Before;
	}

	/**
	 * 前意識測定による検出結果を設定します。
	 * @param pResult_Before 前意識測定による検出結果
	 */
	public void setResult_Before(String pResult_Before) {
		// Result_Before and the other *_Before values are stored as strings exactly as given. No
		// parsing or range check happens in this class.
		this.Result_Before = pResult_Before;
	}

	/**
	 * ストレスレベルを取得します。
	 * @return ストレスレベル
	 */
	public String getStressRelaxIndex_Before() {
		return StressRelaxIndex_Before;
	}

	/**
	 * ストレスレベルを設定します。
	 * @param stressRelaxIndex_Before ストレスレベル
	 */
	public void setStressRelaxIndex_Before(String stressRelaxIndex_Before) {
		StressRelaxIndex_Before = stressRelaxIndex_Before;
	}

	/**
	 * トータルパワーを取得します。
	 * @return トータルパワー
	 */
	public String getTotalPower_Before() {
		return TotalPower_Before;
	}

	/**
	 * トータルパワーを設定します。
	 * @param totalPower_Before トータルパワー
	 */
	public void setTotalPower_Before(String totalPower_Before) {
		TotalPower_Before = totalPower_Before;
	}

	/**
	 * 交感神経活動を取得します。
	 * @return 交感神経活動
	 */
	public String getLF_Before() {
		return LF_Before;
	}

	/**
	 * 交感神経活動を設定します。
	 * @param lF_Before 交感神経活動
	 */
	public void setLF_Before(String lF_Before) {
		LF_Before = lF_Before;
	}

	/**
	 * 副交感神経活動を取得します。
	 * @return 副交感神経活動
	 */
	public String getHF_Before() {
		return HF_Before;
	}

	/**
	 * 副交感神経活動を設定します。
	 * @param hF_Before 副交感神経活動
	 */
	public void setHF_Before(String hF_Before) {
		HF_Before = hF_Before;
	}

	/**
	 * 心拍数を取得します。
	 * @return 心拍数
	 */
	public String getHR_Before() {
		return HR_Before;
	}

	/**
	 * 心拍数を設定します。
	 * @param hR_Before 心拍数
	 */
	public void setHR_Before(String hR_Before) {
		HR_Before = hR_Before;
	}

	/**
	 * 計測開始時刻からのRRI時間の累計を取得
	 * @return 計測開始時刻からのRRI時間の累計
	 */
	public String getSummedRRI_Before() {
		// Kept as one string; this class enforces no format for the accumulated RRI values.
		return SummedRRI_Before;
	}

	/**
	 * 計測開始時刻からのRRI時間の累計を設定
	 * @param summedRRI_Before 計測開始時刻からのRRI時間の累計
	 */
	public void setSummedRRI_Before(String summedRRI_Before) {
		SummedRRI_Before = summedRRI_Before;
	}

	/**
	 * 計測開始時刻を取得します。
	 * @return 計測開始時刻
	 */
	public String getMeasurementStartTime() {
		return MeasurementStartTime;
	}

	/**
	 * 計測開始時刻を設定します。
	 * @param measurementStartTime 計測開始時刻
	 */
	public void setMeasurementStartTime(String measurementStartTime) {
		// This string is separate from mMeasurementDate. Only mMeasurementDate feeds getDataKey,
		// so changing this value does not change the key.
		MeasurementStartTime = measurementStartTime;
	}

	/**
	 * 計測前の心身状態を設定します。
	 * @param pFeeling 計測前の心身状態
	 */
	public void setFeeling(int pFeeling) {
		// Feeling is an int here but a String in GetLifescoreRequest, so copying between the two
		// requests needs a conversion.
		this.Feeling = pFeeling;
	}

	/**
	 * 端末に一意の情報を取得します。
	 * @return UUID 端末に一意の情報
	 */
	public UUID getUUID() {
		return mUUID;
	}

	/**
	 * 端末に一意の情報を設定します。
	 * @param pUUID 端末に一意の情報
	 */
	public void setUUID(UUID pUUID) {
		// The UUID is the suffix of getDataKey. A null UUID is concatenated as the text "null".
		this.mUUID = pUUID;
	}

	/**
	 * ニックネームを取得します。
	 * @return ニックネーム
	 */
	public String getNickName() {
		return mNickName;
	}

	/**
	 * ニックネームを設定します。
	 * @param pNickName ニックネーム
	 */
	public void setNickName(String pNickName) {
		this.mNickName = pNickName;
	}

	/**
	 * 性別を取得します。
	 * @return 性別
	 */
	public int getSex() {
		return mSex;
	}

	/**
	 * 性別を設定します。
	 * @param pSex 性別
	 */
	public void setSex(int pSex) {
		this.mSex = pSex;
	}

	/**
	 * 生年月日を取得します。
	 * @return 生年月日
	 */
	public String getBirthday() {
		return mBirthday;
	}

	/**
	 * 生年月日を設定します。
	 * @param pBirthday 生年月日
	 */
	public void setBirthday(String pBirthday) {
		this.mBirthday = pBirthday;
	}

	/**
	 * 職業を取得します。
	 * @return 職業
	 */
	public String getJob() {
		return mJob;
	}

	/**
	 * 職業を設定します。
	 * @param pJob 職業
	 */
	public void setJob(String pJob) {
		this.mJob = pJob;
	}

	/**
	 * 計測時のアクションを取得します。
	 * @return 計測時のアクション
	 */
	public String getAction() {
		return mAction;
	}

	/**
	 * 計測時のアクションを設定します。
	 * @param pAction 計測時のアクション
	 */
	public void setAction(String pAction) {
		this.mAction = pAction;
	}

	/**
	 * 計測前の心身状態を取得します。
	 * @return 計測前の心身状態
	 */
	public int getFeeling() {
		return Feeling;
	}

	/**
	 * 輝度データ一覧を取得します。
	 * @return 輝度データ一覧
	 */
	public ArrayList<BrightnessData> getBrightnessDataList() {
		return mBrightnessDataList;
	}

	/**
	 * 輝度データ一覧を設定します。
	 * @param pBrightnessDataList 輝度データ一覧
	 */
	public void setBrightnessDataList(
			ArrayList<BrightnessData> pBrightnessDataList) {
		// Keeps the caller's list itself, so later changes to that list show through this request.
		this.mBrightnessDataList = pBrightnessDataList;
	}

	/**
	 * 地域を取得します。
	 * @return 地域
	 */
	public String getRegion() {
		return mRegion;
	}

	/**
	 * 地域を設定します。
	 * @param pRegion 地域
	 */
	public void setRegion(String pRegion) {
		this.mRegion = pRegion;
	}

	/**
	 * 計測日時を取得します。
	 * @return 計測日時
	 */
	public long getMeasurementDate() {
		return mMeasurementDate;
	}

	/**
	 * 計測日時を設定します。
	 * @param pMeasurementDate 計測日時
	 */
	public void setMeasurementDate(long pMeasurementDate) {
		// Milliseconds since the epoch. getDataKey keeps only whole seconds, so measurements in
		// the same second with the same UUID share a key.
		this.mMeasurementDate = pMeasurementDate;
	}

	/**
	 * 身長を取得します。
	 * @return 身長
	 */
	public float getHeight() {
		return mHeight;
	}

	/**
	 * 身長を設定します。
	 * @param pHeight 身長
	 */
	public void setHeight(float pHeight) {
		this.mHeight = pHeight;
	}

	/**
	 * 体重を取得します。
	 * @return 体重
	 */
	public float getWeight() {
		return mWeight;
	}

	/**
	 * 体重を設定します。
	 * @param pWeight 体重
	 */
	public void setWeight(float pWeight) {
		this.mWeight = pWeight;
	}

	/**
	 * データ主キーを取得します。
	 * @return 「yyyyMMdd.HHmmss_<UUID>」形式のデータ主キー
	 */
	public String getDataKey() {
		// This builds the key exactly as GetLifescoreRequest.getDataKey does, so before and after
		// requests with the same UUID and measurement time produce the same key.
		Date measDate = new Date(mMeasurementDate);
		// The default time zone applies, so the key depends on the device's zone setting. HH is
		// the 24-hour clock.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd.HHmmss");
		// The result is 15 characters of date and time, "_", and the 36-character UUID text, 52
		// characters in all.
		String dataKey = formatter.format(measDate) + "_" + mUUID;
		return dataKey;
	}

}
