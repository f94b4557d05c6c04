package com.solsalin.cocololo.sdk.Core.Network;

import com.solsalin.cocololo.sdk.Core.Entity.BrightnessData;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.UUID;

/**
 * ライフスコア解析サーバに送信するための情報を定義したリクエストモデルです。
 *
 */
public class GetLifescoreRequest {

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
	 * アクション
	 */
	private String mAction;

	/**
	 * 前意識（心身状態）
	 */
	private String mFeeling;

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
	 * Plain value carried with the request; getDataKey does not use it.
	 */
	private String cocololoKey;
	
	/**
	 * 端末に一意のIDを取得します。
	 * @return 端末のID（UUID）
	 */
	public UUID getUUID() {
		return mUUID;
	}

	/**
	 * 端末に一意のIDを設定します。
	 * @param pUUID 端末に一意のID（UUID）
	 */
	public void setUUID(UUID pUUID) {
		// The UUID is the suffix of getDataKey. A null UUID is concatenated as the text "null".
		this.mUUID = pUUID;
	}

	/**
	 * ユーザーのニックネームを取得します。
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
	 * 現在のアクションを取得します。
	 * @return アクション
	 */
	public String getAction() {
		return mAction;
	}

	/**
	 * 計測のための現在のアクションを設定します。
	 * @param pAction 現在行っている動作
	 */
	public void setAction(String pAction) {
		this.mAction = pAction;
	}

	/**
	 * 計測前の心身状態を取得します。
	 * @return 心身状態
	 */
	public String getFeeling() {
		return mFeeling;
	}

	/**
	 * 計測前の心身状態を設定します。
	 * @param pFeeling 計測前の心身状態
	 */
	public void setFeeling(String pFeeling) {
		this.mFeeling = pFeeling;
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
		// Milliseconds since the epoch. getDataKey keeps only whole seconds, so two measurements
		// in the same second with the same UUID give the same key.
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
	 * データ保存に使用するキーを取得します。
	 * @return 「yyyyMMdd.HHmmss_<UUID>」形式の文字列
	 */
	public String getDataKey() {
		// java.sql.Date is built from the millisecond value; only its formatted text is used.
		Date measDate = new Date(mMeasurementDate);
		// SimpleDateFormat uses the device's default time zone, so the same instant can give a
		// different key on devices set to different zones. HH is the 24-hour clock.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd.HHmmss");
		// The key is 15 characters of date and time, then "_", then the 36-character UUID text, 52
		// characters in all.
		String dataKey = formatter.format(measDate) + "_" + mUUID;
		return dataKey;
	}

	public String getCocololoKey() {
		return cocololoKey;
	}

	public void setCocololoKey(String cocololoKey) {
		this.cocololoKey = cocololoKey;
	}

}
