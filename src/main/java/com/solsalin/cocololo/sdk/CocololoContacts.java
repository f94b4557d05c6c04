/*
 * Declares the operations a measurement component offers: preparing the camera and starting
 * measurement with listener callbacks, reading the collected brightness list and the current
 * brightness value, requesting a life score for a profile with the result given to a listener, and
 * pause, resume and destroy hooks.
 */
package com.solsalin.cocololo.sdk;

import com.solsalin.cocololo.sdk.Core.Entity.BrightnessData;

import java.util.List;

interface CocololoContacts {
    /**
     * 計測準備
     */
    void cocololoPrepareMeasument(CocololoMeasument.OnPrepareCamera listener);

    /**
     * 計測開始 ※測定開始時間を定義します。
     */
    void cocololoStart(CocololoMeasument.OnMeasuringListener listener);

    /**
     * 計測した輝度データリストを取得します。
     */
    List<BrightnessData> getCocololoTotalBrightness();

    /**
     * 現在の輝度データを取得
     */
    BrightnessData getCocololoCurrentBrightness();

    /**
     * Lifescoreの結果を取得します。
     * 
     * @param profile
     * @param listener
     */
    void getLifeScoreResult(Profile profile, CocololoMeasument.OnGetLifeScoreResult listener);

    /**
     * 一時停止処理
     */
    void onPause();

    /**
     * Resume counterpart of onPause; like the other lifecycle hooks it takes no arguments and
     * returns nothing.
     */
    void onResume();

    /**
     * 画面終了処理
     */
    void onDestroy();
}
