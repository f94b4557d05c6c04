/*
 * Runs one life-score request off the UI thread. doInBackground hands the first request to a
 * LifescoreClient bound to a fixed upload endpoint. onPostExecute then stores a NoError result in
 * AppPreferences and passes the result, which may be null, to the callback given to the
 * constructor.
 */
package com.solsalin.cocololo.sdk.Core.Network;

import android.app.Activity;
import android.os.AsyncTask;

import com.solsalin.cocololo.sdk.CocololoMeasument;
import com.solsalin.cocololo.sdk.General.AppPreferences;
import com.solsalin.cocololo.sdk.General.Const;

/**
 * 計測情報を解析サーバに送信しライフスコアを取得するための
 * バックグラウンド処理タスクを提供します。
 */
public class GetLifeScoreTask extends AsyncTask<GetLifescoreRequest, Void, GetLifescoreResult> {

	private Activity mActivity;
	private CocololoMeasument.OnGetLifeScoreResult mOnGetLifescoreResult;

	/**
	 * 指定された処理で使用するクラス初期化します
	 * @param context 処理を実行する際に使用するアクティビティ
	 * @param pOnGetLifescoreResult ライフスコア解析結果を受け取るためのデリゲート
	 */
	public GetLifeScoreTask(Activity context, CocololoMeasument.OnGetLifeScoreResult pOnGetLifescoreResult) {
		this.mActivity = context;
		this.mOnGetLifescoreResult = pOnGetLifescoreResult;
	}

	/**
	 * ライフスコア解析処理を行います。
	 * @param params 計測情報を含むライフスコア計測用データ
	 * @return ライフスコア解析結果
	 */
	@Override
	protected GetLifescoreResult doInBackground(GetLifescoreRequest... params) {
		GetLifescoreResult result = null;
		// Only the first request is used and extra arguments are ignored; a call with no arguments
		// throws here, outside the try, so it is not caught.
		GetLifescoreRequest request = params[0];

		try {
			// If the client throws, the exception is logged and result stays null, so
			// onPostExecute receives null.
			LifescoreClient client =
					new LifescoreClient(
							mActivity,
							"https://analyze.example/AnalyzeServerForBefore/Upload");
			result = client.GetLifescore(request);
		} catch (Exception e) {
			Const.LOG("COCOLOLO", "GetLifeScoreTask / error is " + e);
		}
		return result;
	}

	/**
	 * ライフスコア解析処理完了後に解析結果を保存し、結果を通知します
	 * @param pResult ライフスコア解析結果
	 */
	@Override
	protected void onPostExecute(GetLifescoreResult pResult) {
		super.onPostExecute(pResult);

		Const.LOG("response", "onPostExecute");

		// A null result, or any status other than NoError, leaves the stored response as it was,
		// and saving comes before the callback so the stored response is already updated when
		// onResult runs.
		if( pResult != null && pResult.getErrorStatus() == EnumSet.ErrorStatus.NoError )
		{
			// 前意識測定情報を設定
			AppPreferences.BeforeMeasurement.HttpResponse.setResponse( pResult );
		}

		// The callback also receives failed and null results, but is skipped once the task has
		// been cancelled.
		if(mOnGetLifescoreResult != null && !isCancelled()) {
			mOnGetLifescoreResult.onResult(pResult);
		}
	}
}
