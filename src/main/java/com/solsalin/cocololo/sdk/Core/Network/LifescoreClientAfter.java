/*
 * Does the same as LifescoreClient but takes a GetLifescoreRequestAfter, which also carries the
 * before-measurement results and music fields. Each GetLifescore call sends it through a new
 * UploadAction's afterDataUpload to the stored server URL and maps thrown exceptions to
 * OtherError.
 */
package com.solsalin.cocololo.sdk.Core.Network;

import android.app.Activity;
import android.util.Log;

/**
 * 取得したライフスコアを通信するためのクラスを提供します。
 */
public class LifescoreClientAfter {
	
    private final Activity activity;
    private final String server;
   
    /**
     * 指定された Activity で使用するクラスを初期化します。
     * @param pActivity アクティビティ
     * @param pServer サーバー情報
     */
    public LifescoreClientAfter(Activity pActivity, String pServer) {
        this.activity = pActivity;
        this.server = pServer;
  
    }
      
    /**
     * 取得したライフスコアを受け取ります。
     * @param pRequest ライフスコア情報
     * @return ライフスコア
     */
    public GetLifescoreResult GetLifescore(GetLifescoreRequestAfter pRequest) {
    	GetLifescoreResult result = null;
        try {
     
        	UploadAction uploadAction = new UploadAction();

			// A value returned by afterDataUpload, null included, goes back to the caller
			// unchanged; the catch instead builds a new result with its status set to OtherError.
			result = uploadAction.afterDataUpload(activity,server,pRequest);
		
        } catch (final Exception e) {
        	
        	result = new GetLifescoreResult();
        	result.setErrorStatus(EnumSet.ErrorStatus.OtherError);
			Log.e("", "エラーが発生しました。" + e);
			
        }
        return result;
    }
}
