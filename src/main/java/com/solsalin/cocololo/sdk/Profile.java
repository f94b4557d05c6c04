/*
 * Holds one user's profile in nine final fields that the constructor sets once and that each
 * getter returns as is.
 */
package com.solsalin.cocololo.sdk;

import java.util.Date;
import java.util.UUID;

/**
 * ライフスコア取得時にホストアプリから渡される利用者のプロフィールです。
 */
public class Profile {

	/**
	 * 利用者を識別するキー
	 */
	private final String mCocololoKey;

	/**
	 * 端末に一意のID
	 */
	private final UUID mUuid;

	/**
	 * ニックネーム
	 */
	private final String mNickName;

	/**
	 * 性別
	 */
	private final int mSex;

	/**
	 * 生年月日
	 */
	private final Date mBirthday;

	/**
	 * 地域
	 */
	private final String mRegion;

	/**
	 * 身長
	 */
	private final float mHeight;

	/**
	 * 体重
	 */
	private final float mWeight;

	/**
	 * アクション
	 */
	private final String mAction;

	/**
	 * 指定された値でプロフィールを初期化します。
	 */
	public Profile(String pCocololoKey, UUID pUuid, String pNickName, int pSex, Date pBirthday,
			String pRegion, float pHeight, float pWeight, String pAction) {
		// No argument is checked, so null or unusual values reach the getters unchanged.
		this.mCocololoKey = pCocololoKey;
		this.mUuid = pUuid;
		this.mNickName = pNickName;
		this.mSex = pSex;
		this.mBirthday = pBirthday;
		this.mRegion = pRegion;
		this.mHeight = pHeight;
		this.mWeight = pWeight;
		this.mAction = pAction;
	}

	public String getCocololoKey() {
		return mCocololoKey;
	}

	public UUID getUuid() {
		return mUuid;
	}

	public String getNickName() {
		return mNickName;
	}

	/**
	 * The sex is a bare int, and nothing here limits or names its values.
	 */
	public int getSex() {
		return mSex;
	}

	/**
	 * Returns the same Date object the constructor received, so a change made to it through either
	 * reference shows here.
	 */
	public Date getBirthday() {
		return mBirthday;
	}

	public String getRegion() {
		return mRegion;
	}

	public float getHeight() {
		return mHeight;
	}

	public float getWeight() {
		return mWeight;
	}

	public String getAction() {
		return mAction;
	}
}
