/*
 * Wraps one upload to the analysis server: GetLifescore creates a fresh UploadAction on each call,
 * sends the request to the server URL given at construction, and turns any thrown exception into a
 * result marked OtherError.
 */
package com.solsalin.cocololo.sdk.Core.Network;

import android.app.Activity;
import android.util.Log;

/**
 * 解析サーバーに計測情報を送信しライフスコアを取得するためのクライアントを提供します。
 */
public class LifescoreClient {

	private final Activity activity;
	private final String server;

	/**
	 * 指定された条件で使用するクラスを初期化します。
	 * 
	 * @param pActivity アクティビティ
	 * @param pServer 送信先サーバーのURL
	 */
	public LifescoreClient(Activity pActivity, String pServer) {
		this.activity = pActivity;
		this.server = pServer;

	}

	/**
	 * 解析サーバから返されたライフスコア情報を戻り値に設定します。
	 * 
	 * @param pRequest
	 *            送信対象の request を指定します。
	 * @return ライフスコア解析結果を戻します。エラー時は OtherError を設定した結果を戻します。
	 */
	public GetLifescoreResult GetLifescore(GetLifescoreRequest pRequest) {
		GetLifescoreResult result = null;
		try {

			UploadAction uploadAction = new UploadAction();

			// Whatever dataUpload returns, null included, is passed on unchanged; only a thrown
			// exception produces the OtherError result.
			result = uploadAction.dataUpload(activity, server, pRequest);

		} catch (final Exception e) {

			result = new GetLifescoreResult();
			result.setErrorStatus(EnumSet.ErrorStatus.OtherError);
			Log.e("", "エラーが発生しました。" + e);

		}
		return result;
	}

}
