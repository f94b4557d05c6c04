/*
 * Declares only a callback interface reporting whether sending a measurement result succeeded,
 * failed, or could not start, such as when offline.
 */
package com.solsalin.cocololo.sdk.General.Connection;

public class InsertMeasurementInfoRequest {

	public interface InsertMeasurementInfoRequestListener {
		/**
		 * 計測結果の送信に成功した場合のコールバック
		 */
		public abstract void requestSuccess();

		/**
		 * 計測結果の送信に失敗した場合のコールバック
		 */
		public abstract void requestFail();

		/**
		 * netが切れてるなど開始前のエラー
		 */
		public abstract void connectionFail();
	}
}
