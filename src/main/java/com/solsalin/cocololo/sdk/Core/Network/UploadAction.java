/*
 * Sends measurement data to an analysis server as a synchronous multipart/form-data POST and turns
 * the reply into a GetLifescoreResult. Constructing the class first installs process-wide HTTPS
 * defaults. dataUpload and afterDataUpload then run the same sequence: createBinaryFile writes the
 * brightness list to a private CSV file and reads it back as bytes, the connection is opened,
 * writePostParam emits one form part per field, and the CSV bytes follow as the uploadfile part
 * with the closing delimiter. The HTTP status and JSON body are then mapped onto the result's
 * error status and values. Most failures come back as an error status on the result; only getter,
 * URL and openConnection failures before the main try propagate to the caller.
 */
package com.solsalin.cocololo.sdk.Core.Network;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.solsalin.cocololo.sdk.Core.Entity.BrightnessData;
import com.solsalin.cocololo.sdk.General.AppPreferences;
import com.solsalin.cocololo.sdk.General.Const;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.json.JSONObject;

/**
 * サーバとの通信を行います。<br>
 * 全てのメソッドは同期で実行されます。<br>
 */
public class UploadAction {

	// ////////////////////////////////////////////////////////////////////////////////
	// 定数
	// ////////////////////////////////////////////////////////////////////////////////

	/** SSL証明書検証を無効化するか（コンストラクタで参照） */
	private final boolean disableCertificate = true;

	// ////////////////////////////////////////////////////////////////////////////////
	// コンストラクタ
	// ////////////////////////////////////////////////////////////////////////////////

	/**
	 * 本番と検証で自己証明書を許可するかどうかを設定します。
	 * @throws NoSuchAlgorithmException
	 * @throws KeyManagementException
	 */
	public UploadAction() throws NoSuchAlgorithmException,
			KeyManagementException {
		if (disableCertificate) {
			disableCertificate();
			Log.e("", "自己証明書の場合の接続を許可します。");
		}
	}

	// ////////////////////////////////////////////////////////////////////////////////
	// メソッド
	// ////////////////////////////////////////////////////////////////////////////////

	/**
	 * 自己証明書の場合の接続を許可します。
	 * The trust manager and host-name verifier become HttpsURLConnection's defaults for the
	 * whole process, so every later https connection accepts self-signed certificates.
	 * @throws NoSuchAlgorithmException
	 * @throws KeyManagementException
	 */
	private void disableCertificate() throws NoSuchAlgorithmException,
			KeyManagementException {
		// SSLContextを生成後、SSLSocketFactoryを生成
		HostnameVerifier hostnameVerifier = new HostnameVerifier() {
			@Override
			public boolean verify(String hostname, SSLSession session) {
				if (!hostname.equals(session.getPeerHost())) {
					return false;
				}
				return true;
			}
		};
		HttpsURLConnection
				.setDefaultHostnameVerifier(hostnameVerifier);

		final TrustManager[] trustManagers = new TrustManager[1];
		trustManagers[0] = new X509TrustManager() {
			@Override
			public void checkClientTrusted(final X509Certificate[] chain,
					final String authType) throws CertificateException {
			}

			@Override
			public void checkServerTrusted(final X509Certificate[] chain,
					final String authType) throws CertificateException {
			}

			@Override
			public X509Certificate[] getAcceptedIssuers() {
				return null;
			}
		};
		final SSLContext sc = SSLContext.getInstance("TLS");
		sc.init(null, trustManagers, new SecureRandom());

		HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
	}

	/**
	 * データアップロードを行います。
	 * @param activity アクティビティ
	 * @param aics_server_url 解析サーバのURL
	 * @param aics_request サーバに要求を行うためのパラメーター
	 * @return GetLifescoreResult
	 * @throws Exception
	 */
	public GetLifescoreResult dataUpload(Activity activity,
			String aics_server_url, GetLifescoreRequest aics_request)
			throws Exception {

		// ////////////////////////////////////////////////////////////////////////////////
		// Desription順にパラメータを設定
		// ////////////////////////////////////////////////////////////////////////////////
		String CocololoKey = aics_request.getCocololoKey();
		// Fields are gathered in the order the server's description lists them. Password,
		// MailAddress and Job are always sent as the literal "-". Sex, Height and Weight go
		// through String.valueOf.
		String DataKey = aics_request.getDataKey();
		String Id = AppPreferences.Application.getUUID();
		String Name = aics_request.getNickName();
		String Password = "-";
		String Sex = String.valueOf(aics_request.getSex());
		String Birthday = aics_request.getBirthday();
		String MailAddress = "-";
		String Job = "-";
		String Prefecture = aics_request.getRegion();
		String Height = String.valueOf(aics_request.getHeight());
		String Weight = String.valueOf(aics_request.getWeight());
		// CocololoKey, DataKey, Name, Birthday, Prefecture and Action are passed without
		// String.valueOf, so each must be non-null or writing that field throws.
		String Action = aics_request.getAction();

		// ////////////////////////////////////////////////////////////////////////////////
		// 通信処理（aicsServerへのアップロード
		// ////////////////////////////////////////////////////////////////////////////////
		int responseCode;
		// The result is created before any I/O, so every early return below hands back this same
		// object with only its error status set.
		GetLifescoreResult aics_response = new GetLifescoreResult();

		URL urlServer = new URL(aics_server_url);

		// バイナリファイル作成
		byte[] byteData;

		// Any failure while building the CSV, including a null brightness list (a
		// NullPointerException from size()), returns InvalidParameter before a connection is
		// opened.
		try {
			byteData = createBinaryFile(activity,
					aics_request.getBrightnessDataList());
		} catch (Exception e) {
			aics_response.setErrorStatus(EnumSet.ErrorStatus.InvalidParameter);
			Log.e("", "輝度データファイルが見つかりませんでした。" + e);
			return aics_response;
		}

		// The same token goes into the Content-Type header and every delimiter line. It must not
		// occur inside any field value or the CSV bytes, or the server would split the parts at
		// the wrong place.
		String BOUNDARY = "0LtXSvuMPwhZ4sYyCDi6w49HQgLWuL97Oxysjr1bEJW8mpRvPz";

		final String hyphen = "--";
		final String crlf = "\r\n";

		StringBuilder sbBoundary = new StringBuilder();

		// openConnection sits outside the try, so an IOException here reaches the caller. The
		// finally with disconnect only covers a connection that was obtained.
		HttpURLConnection urlConn = (HttpURLConnection) urlServer
				.openConnection();
		try {
			// 60000 ms is 60 seconds of waiting for response data. No connect timeout is set, so
			// connecting uses the connection's default.
			urlConn.setReadTimeout(60000);
			urlConn.setRequestMethod("POST");
			urlConn.setDoOutput(true);
			// Redirects are not followed, so a 3xx reply reaches the status checks below and ends
			// as OtherError.
			urlConn.setInstanceFollowRedirects(false);
			urlConn.setRequestProperty("Accept-Language", "ja;q=0.7,en;q=0.3");
			urlConn.setRequestProperty("Content-Type",
					"multipart/form-data; boundary=" + BOUNDARY);

			// バウンダリ行を作成
			String strBoundary;
			byte[] readBoundary;
			// The opening delimiter is "--", the boundary, then CRLF. These same bytes are passed
			// to writePostParam and written after every part as the separator before the next one.
			sbBoundary.append(hyphen);
			sbBoundary.append(BOUNDARY);
			sbBoundary.append(crlf);
			strBoundary = sbBoundary.toString();

			readBoundary = strBoundary.getBytes();

			OutputStream serverOut = null;
			try {
				// Getting the output stream is where the connection is actually made. A failure
				// here returns NoNetworkConnection, and the finally below still calls disconnect.
				serverOut = urlConn.getOutputStream();
			} catch (Exception e) {
				aics_response.setErrorStatus(EnumSet.ErrorStatus.NoNetworkConnection);
				Log.e("", "サーバ接続に失敗しました。" + e);
				return aics_response;
			}
			try {
				serverOut.write(readBoundary); // アプリからLifeScoreサーバーへリクエストを送信

				// Each call writes one part followed by a delimiter line, so the order here is the
				// order of parts in the body, and the file part written next starts right after
				// the last delimiter.
				writePostParam(serverOut, "cocololoKey", CocololoKey, readBoundary); // 利用者キー
				writePostParam(serverOut, "DataKey", DataKey, readBoundary); // 取引毎ユニークキー
				writePostParam(serverOut, "Id", Id, readBoundary); // User識別者
				writePostParam(serverOut, "Name", Name, readBoundary); // User名
				writePostParam(serverOut, "Password", Password, readBoundary); // パスワード
				writePostParam(serverOut, "Sex", Sex, readBoundary); // 性別
				writePostParam(serverOut, "Birthday", Birthday, readBoundary); // 誕生日
				writePostParam(serverOut, "MailAddress", MailAddress,
						readBoundary); // メールアドレス
				writePostParam(serverOut, "Job", Job, readBoundary); // 仕事
				writePostParam(serverOut, "Prefecture", Prefecture,
						readBoundary); // 地域
				writePostParam(serverOut, "Height", Height, readBoundary); // 身長
				writePostParam(serverOut, "Weight", Weight, readBoundary); // 体重
				writePostParam(serverOut, "Action", Action, readBoundary); // アクション

				// アップロードファイル指定を変更
				{
					// The file part uses the name uploadfile and the filename dummy. The empty
					// line written after the headers separates them from the raw CSV bytes, which
					// end with CRLF.
					serverOut
							.write("Content-Disposition: form-data;".getBytes());
					serverOut.write(("name=\"uploadfile\";").getBytes());
					serverOut.write("filename=\"dummy\"\r\n".getBytes());
					serverOut
							.write("Content-Type: application/x-unknown\r\n"
									.getBytes());
					serverOut.write("\r\n".getBytes());
					serverOut.write(byteData);
					serverOut.write("\r\n".getBytes());

					// The closing delimiter is "--", the boundary and "--" with no CRLF after it.
					// It replaces readBoundary only after all writePostParam calls are done.
					sbBoundary.setLength(0);
					sbBoundary.append(hyphen);
					sbBoundary.append(BOUNDARY);
					sbBoundary.append(hyphen);
					strBoundary = sbBoundary.toString();
					readBoundary = strBoundary.getBytes();
					serverOut.write(readBoundary);
				}
			} finally {
				try {
					// A failed close is only logged. If the body was not fully sent, the status
					// read below may fail and land in the outer catch as OtherError.
					serverOut.close();
				} catch (Exception e) {
					Log.e("", "OutputStreamのクローズに失敗しました。");
				}
			}

			// getResponseCode blocks until the server answers, up to the read timeout. A local
			// timeout throws into the outer catch, whereas the 408 case below is a status sent by
			// the server.
			responseCode = urlConn.getResponseCode();
			/**
			 * 例外 HttpStatus 400 BAD_REQUEST アップロード時の各種エラーメッセージ
			 */
			if (responseCode == HttpURLConnection.HTTP_BAD_REQUEST) {
				aics_response.setErrorStatus(EnumSet.ErrorStatus.InvalidParameter);
				Log.e("", "アップロード情報関連エラーが発生しました。エラーコード：" + responseCode);
				return aics_response;
			}
			/**
			 * 例外 HttpStatus コネクションタイムアウト
			 */
			else if (responseCode == HttpURLConnection.HTTP_CLIENT_TIMEOUT) {
				aics_response.setErrorStatus(EnumSet.ErrorStatus.Timeout);
				Log.e("", "コネクションタイムアウトエラーが発生しました。エラーコード：" + responseCode);
				return aics_response;
			}
			/**
			 * 例外 HttpStatus SERVER_ERROR
			 */
			else if (responseCode == HttpURLConnection.HTTP_INTERNAL_ERROR) {
				aics_response.setErrorStatus(EnumSet.ErrorStatus.FailAnalysis);
				Log.e("", "サーバでのアップロード処理中にエラーが発生しました。エラーコード：" + responseCode);
				return aics_response;
			}
			/**
			 * 例外 200以外
			 */
			else if (responseCode != HttpURLConnection.HTTP_OK) {
				aics_response.setErrorStatus(EnumSet.ErrorStatus.OtherError);
				Log.e("", "エラーコード：" + responseCode);
				return aics_response;
			}
			// 解析結果出力
			{
				// Only the first line of the body is read, so the JSON must arrive on a single
				// line. An empty body gives null, which fails the parse and ends in the outer
				// catch.
				BufferedReader bufReader = new BufferedReader(
						new InputStreamReader(urlConn.getInputStream(), "UTF-8"));
				String json = bufReader.readLine();
				JSONObject jsonobj = new JSONObject(json);


				// Result_Before and Comment_Before pass through String.valueOf, so any JSON type
				// is accepted and stored as its text form.
				String result_Before = String.valueOf(jsonobj.get("Result_Before"));										//総合結果
				// Each numeric field must arrive as a JSON string. A JSON number fails the String
				// cast, and a missing key throws in get(). Either way the outer catch logs it and
				// the response is returned with OtherError.
				double stressRelaxIndex_Before = Double.parseDouble((String) jsonobj.get("StressRelaxIndex_Before"));		//リラックス度
				double totalPower_Before = Double.parseDouble((String) jsonobj.get("TotalPower_Before"));					//パワースペクトル
				String comment_Before = String.valueOf(jsonobj.get("Comment_Before"));										//結果コメント
				double lf_Before = Double.parseDouble((String) jsonobj.get("LF_Before"));									//LFレベル
				double hf_Before = Double.parseDouble((String) jsonobj.get("HF_Before"));									//HFレベル
				double hr_Before = Double.parseDouble((String) jsonobj.get("HR_Before"));									//心拍最新算出レベル
				double summedRri_Before = Double.parseDouble((String) jsonobj.get("SummedRRI_Before"));						//精度レベルの算出

				// A SummedRRI_Before of 19.9 returns FailAnalysis even though the status was 200,
				// and the values already parsed are dropped. A value of 20.0 or more continues.
				if(summedRri_Before < 20){
					aics_response.setErrorStatus(EnumSet.ErrorStatus.FailAnalysis);
					Log.e("", "測定精度が低かったため、再度測定します。：" + responseCode);
					return aics_response;
				}
				// NoError is set only once every field has parsed and the threshold check has
				// passed.
				aics_response.setErrorStatus(EnumSet.ErrorStatus.NoError);					//エラーなし
				// 日本語を編集
				String edited_result_Before = result_Before.replace("かなりストレス","ストレス気味");
				aics_response.setMeasuredValue(edited_result_Before);								//総合結果
				aics_response.setStressRelaxIndex(stressRelaxIndex_Before);		//リラックス度
				aics_response.setTotalPower(totalPower_Before);					//パワースペクトル
				aics_response.setComment(comment_Before);							//結果コメント
				aics_response.setLF(lf_Before);									//LFレベル
				aics_response.setHF(hf_Before);									//HFレベル
				aics_response.setHeartRate(hr_Before);								//心拍最新算出レベル
				aics_response.setSummedRri(summedRri_Before);						//精度レベルの算出
			}
		} catch (Exception e) {
			// Exceptions from writing the fields, reading the status or parsing the JSON end up
			// here. The method still returns the response, with OtherError.
			aics_response.setErrorStatus(EnumSet.ErrorStatus.OtherError);
			Const.LOG("COCOLOLO", e.getLocalizedMessage());
		} finally {
			// Runs on every path after the connection was opened, including the early returns
			// inside the try.
			urlConn.disconnect();
		}

		return aics_response;

	}

	/**
	 * 経験後APIのデータアップロードを行います。
	 * @param activity アクティビティ
	 * @param aics_server_url 解析サーバのURL
	 * @param aics_request サーバに要求を行うためのパラメーター
	 * @return GetLifescoreResult
	 * @throws Exception
	 */
	public GetLifescoreResult afterDataUpload(Activity activity,
											  String aics_server_url, GetLifescoreRequestAfter aics_request)
			throws Exception {

		// Description順にパラメータを設定
		String DataKey = aics_request.getDataKey();					//データキー
		// Same gathering as dataUpload, but without cocololoKey and with the before-experience
		// values and music details added.
		String Id = AppPreferences.Application.getUUID();			//ユーザーID
		String Name = aics_request.getNickName();					//ニックネーム
		String Password = "-";										//パスワード
		String Sex = String.valueOf(aics_request.getSex());			//性別
		String Birthday = aics_request.getBirthday();				//誕生日
		String Email = "-";											//メールアドレス
		String Job = "-";											//職業
		String Region = aics_request.getRegion();					//地域
		String Height = String.valueOf(aics_request.getHeight());	//身長
		String Weight = String.valueOf(aics_request.getWeight());	//体重
		// These values go through String.valueOf, so a null object is sent as the text "null"
		// rather than failing inside writePostParam. DataKey, Name, Birthday and Region are
		// written as returned and must be non-null.
		String Feeling = String.valueOf(aics_request.getFeeling());	//感想
		String Artist = String.valueOf(aics_request.getArtist());
		String MusicTitle = String.valueOf(aics_request.getMusicTitle());
		String MusicURL = String.valueOf(aics_request.getMusicURL());
		String Result_Before = String.valueOf(aics_request.getResult_Before());
		String StressRelaxIndex_Before = String.valueOf(aics_request.getStressRelaxIndex_Before());
		String TotalPower_Before = String.valueOf(aics_request.getTotalPower_Before());
		String LF_Before = String.valueOf(aics_request.getLF_Before());
		String HF_Before = String.valueOf(aics_request.getHF_Before());
		String HR_Before = String.valueOf(aics_request.getHR_Before());
		String SummedRRI_Before = String.valueOf(aics_request.getSummedRRI_Before());
		String MeasurementStartTime = String.valueOf(aics_request.getMeasurementStartTime());

		/* 通信処理（aicsServerへのアップロード */
		int responseCode;
		GetLifescoreResult aics_response = new GetLifescoreResult();
		URL urlServer = new URL(aics_server_url);

		// バイナリファイル作成
		byte[] byteData;
		// As in dataUpload, any CSV failure returns InvalidParameter before connecting.
		try {
			byteData = createBinaryFile(activity,
					aics_request.getBrightnessDataList());
		} catch (Exception e) {
			aics_response.setErrorStatus(EnumSet.ErrorStatus.InvalidParameter);
			Log.e("", "輝度データファイルが見つかりませんでした。" + e);
			return aics_response;
		}

		String BOUNDARY = "0LtXSvuMPwhZ4sYyCDi6w49HQgLWuL97Oxysjr1bEJW8mpRvPz";
		final String hyphen = "--";
		final String crlf = "\r\n";
		StringBuilder sbBoundary = new StringBuilder();

		// Opened outside the try, so an IOException here reaches the caller without an error
		// status.
		HttpURLConnection urlConn = (HttpURLConnection) urlServer
				.openConnection();
		try {
			urlConn.setReadTimeout(60000);
			urlConn.setRequestMethod("POST");
			urlConn.setDoOutput(true);
			urlConn.setInstanceFollowRedirects(false);
			urlConn.setRequestProperty("Accept-Language", "ja;q=0.7,en;q=0.3");
			urlConn.setRequestProperty("Content-Type",
					"multipart/form-data; boundary=" + BOUNDARY);

			// バウンダリ行を作成
			String strBoundary;
			byte[] readBoundary;
			sbBoundary.append(hyphen);
			sbBoundary.append(BOUNDARY);
			sbBoundary.append(crlf);
			strBoundary = sbBoundary.toString();

			readBoundary = strBoundary.getBytes();

			OutputStream serverOut = null;
			try {
				// A failure to connect returns NoNetworkConnection, and the outer finally still
				// disconnects.
				serverOut = urlConn.getOutputStream();
			} catch (Exception e) {
				aics_response.setErrorStatus(EnumSet.ErrorStatus.NoNetworkConnection);
				Log.e("", "サーバ接続に失敗しました。" + e);
				return aics_response;
			}
			try {
				serverOut.write(readBoundary); // アプリからLifeScoreサーバーへリクエストを送信

				// The local names Email and Region go out under the part names MailAddress and
				// Prefecture, the same names dataUpload uses.
				writePostParam(serverOut, "DataKey", DataKey, readBoundary); // 取引毎ユニークキー
				writePostParam(serverOut, "Id", Id, readBoundary); // User識別者
				writePostParam(serverOut, "Name", Name, readBoundary); // User名
				writePostParam(serverOut, "Password", Password, readBoundary); // パスワード
				writePostParam(serverOut, "Sex", Sex, readBoundary); // 性別
				writePostParam(serverOut, "Birthday", Birthday, readBoundary); // 誕生日
				writePostParam(serverOut, "MailAddress", Email,
						readBoundary); // メールアドレス
				writePostParam(serverOut, "Job", Job, readBoundary); // 仕事
				writePostParam(serverOut, "Prefecture", Region,
						readBoundary); // 地域
				writePostParam(serverOut, "Height", Height, readBoundary); // 身長
				writePostParam(serverOut, "Weight", Weight, readBoundary); // 体重
				writePostParam(serverOut, "Feeling", Feeling, readBoundary); // 感想

				writePostParam(serverOut, "Artist", Artist, readBoundary); // アーティスト
				writePostParam(serverOut, "MusicTitle", MusicTitle, readBoundary); // 曲名
				writePostParam(serverOut, "MusicURL", MusicURL, readBoundary); // 曲のURL
				writePostParam(serverOut, "Result_Before", Result_Before, readBoundary); // 経験前の総合結果
				writePostParam(serverOut, "StressRelaxIndex_Before", StressRelaxIndex_Before, readBoundary); // 経験前のリラックス度
				writePostParam(serverOut, "TotalPower_Before", TotalPower_Before, readBoundary); // 経験前のパワースペクトル
				writePostParam(serverOut, "LF_Before", LF_Before, readBoundary); // 経験前のLFレベル
				writePostParam(serverOut, "HF_Before", HF_Before, readBoundary); // 経験前のHFレベル
				writePostParam(serverOut, "HR_Before", HR_Before, readBoundary); // 経験前の心拍
				writePostParam(serverOut, "SummedRRI_Before", SummedRRI_Before, readBoundary); // 経験前の精度レベル
				writePostParam(serverOut, "MeasurementStartTime", MeasurementStartTime, readBoundary); // 測定開始時刻

				// アップロードファイル指定を変更
				{
					// Same file part and closing delimiter as in dataUpload.
					serverOut.write("Content-Disposition: form-data;".getBytes());
					serverOut.write(("name=\"uploadfile\";").getBytes());
					serverOut.write("filename=\"dummy\"\r\n".getBytes());
					serverOut.write("Content-Type: application/x-unknown\r\n".getBytes());
					serverOut.write("\r\n".getBytes());
					serverOut.write(byteData);
					serverOut.write("\r\n".getBytes());

					sbBoundary.setLength(0);
					sbBoundary.append(hyphen);
					sbBoundary.append(BOUNDARY);
					sbBoundary.append(hyphen);
					strBoundary = sbBoundary.toString();
					readBoundary = strBoundary.getBytes();
					serverOut.write(readBoundary);
				}
			} finally {
				try {
					serverOut.close();
				} catch (Exception e) {
					Log.e("", "OutputStreamのクローズに失敗しました。");
				}
			}

			// The status mapping is identical to dataUpload: 400, 408 and 500 map to their own
			// statuses, and any other code but 200 maps to OtherError.
			responseCode = urlConn.getResponseCode();
			/**
			 * 例外 HttpStatus 400 BAD_REQUEST アップロード時の各種エラーメッセージ
			 */
			if (responseCode == HttpURLConnection.HTTP_BAD_REQUEST) {
				aics_response.setErrorStatus(EnumSet.ErrorStatus.InvalidParameter);
				Log.e("", "アップロード情報関連エラーが発生しました。エラーコード：" + responseCode);
				return aics_response;
			}
			/**
			 * 例外 HttpStatus コネクションタイムアウト
			 */
			else if (responseCode == HttpURLConnection.HTTP_CLIENT_TIMEOUT) {
				aics_response.setErrorStatus(EnumSet.ErrorStatus.Timeout);
				Log.e("", "コネクションタイムアウトエラーが発生しました。エラーコード：" + responseCode);
				return aics_response;
			}
			/**
			 * 例外 HttpStatus SERVER_ERROR
			 */
			else if (responseCode == HttpURLConnection.HTTP_INTERNAL_ERROR) {
				aics_response.setErrorStatus(EnumSet.ErrorStatus.FailAnalysis);
				Log.e("", "サーバでのアップロード処理中にエラーが発生しました。エラーコード：" + responseCode);
				return aics_response;
			}
			/**
			 * 例外 200以外
			 */
			else if (responseCode != HttpURLConnection.HTTP_OK) {
				aics_response.setErrorStatus(EnumSet.ErrorStatus.OtherError);
				Log.e("", "エラーコード：" + responseCode);
				return aics_response;
			}
			// 解析結果出力（リラックス度のみ取得）
			{
				BufferedReader bufReader = new BufferedReader(
						new InputStreamReader(urlConn.getInputStream(), "UTF-8"));
				// The whole body is expected on one line. It is logged before the parse result is
				// used.
				String json = bufReader.readLine();
				JSONObject jsonobj = new JSONObject(json);
				Const.LOG("json", json);
				// NoError is set before RelaxIndex is parsed. If that key is missing or is not a
				// JSON string, the catch overwrites the status with OtherError.
				aics_response.setErrorStatus(EnumSet.ErrorStatus.NoError);				//エラーなし
				// Only the relax index is read from this reply. The other result fields stay at
				// whatever GetLifescoreResult starts with.
				aics_response.setStressRelaxIndex(Double.parseDouble((String) jsonobj.get("RelaxIndex")));		//リラックス度
			}
		} catch (Exception e) {
			aics_response.setErrorStatus(EnumSet.ErrorStatus.OtherError);
			Const.LOG("COCOLOLO", e.getLocalizedMessage());
		} finally {
			urlConn.disconnect();
		}

		return aics_response;

	}

	/**
	 * リクエストのPOSTパラメータを設定します。
	 * @param out OutputStream
	 * @param key パラメータ名
	 * @param value パラメータの値
	 * @param boundary バウンダリ
	 * @throws IOException
	 */
	private void writePostParam(OutputStream out, String key, String value,
			byte[] boundary) throws IOException {

		// Each part has a Content-Disposition line, a blank line, the value and CRLF, then the
		// delimiter. For key "Sex" and value "1" it writes form-data;name="Sex", CRLF, CRLF, 1,
		// CRLF, and then the boundary bytes. A null value throws at value.getBytes().
		out.write("Content-Disposition: form-data;".getBytes());
		out.write(("name=\"" + key + "\"\r\n").getBytes());
		out.write("\r\n".getBytes());

		out.write(value.getBytes());
		out.write("\r\n".getBytes());

		out.write(boundary);
	}

	/**
	 * 輝度データを収めたCSVファイルを作成します。
	 * @param activity アクティビティ
	 * @param brightnessDataList 輝度データリスト
	 * @return byte[] 変換したバイナリデータ
	 * @throws Exception
	 */
	private static byte[] createBinaryFile(Activity activity,
			ArrayList<BrightnessData> brightnessDataList) throws Exception {

		// MODE_PRIVATE truncates an existing brightness.csv, so each call starts from an empty
		// file in the app's private storage. Both upload methods use this same file name.
		FileOutputStream out = activity.openFileOutput("brightness.csv",
				Context.MODE_PRIVATE);

		try {
			BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(out,
					"UTF-8"));
			// Each line is the sample's time in this millisecond pattern, a comma, and its
			// brightness, for example "…12:00:00.250,80".
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy/MM/dd HH:mm:ss.SSS");

			// An empty list writes nothing, so the method returns a zero-length array, which is
			// still sent as the file part.
			for (int i = 0; i < brightnessDataList.size(); i++) {
				String line = formatter.format(brightnessDataList.get(i).getTime())
						+ "," + brightnessDataList.get(i).getBrightness();
				bw.write(line);
				bw.newLine();
			}

			// Closing the writer flushes its buffer to the file. Without this the last lines could
			// be missing when the file is read back below.
			bw.close();

		} catch (UnsupportedEncodingException e) {
			// The three checked I/O failures are wrapped in one Exception with the cause attached.
			// Runtime exceptions such as a null list pass through unwrapped, and both kinds are
			// caught by the callers.
			throw new Exception("輝度データのファイル保存に失敗しました。", e);
		} catch (FileNotFoundException e) {
			throw new Exception("輝度データのファイル保存に失敗しました。", e);
		} catch (IOException e) {
			throw new Exception("輝度データのファイル保存に失敗しました。", e);
		} finally {
			// closes the file when writing a line failed before bw.close()
			out.close();
		}

		ByteArrayOutputStream array = new ByteArrayOutputStream();
		// The file is reopened and read back whole into memory, so the returned array holds the
		// entire CSV.
		FileInputStream inStream = activity.openFileInput("brightness.csv");

		try {
			// 輝度データfile→ByteArrayOutputStreamへ書き込み
			byte[] buf = new byte[256];
			int length;
			// read returns -1 at end of file. With a 256-byte buffer it returns at least 1 until
			// then, so the loop copies every byte.
			while ((length = inStream.read(buf)) > 0) {
				array.write(buf, 0, length);
			}
		} finally {
			try {
				inStream.close();
			} catch (Exception e) {
				Log.e("", "クローズで異常が発生しました。");
			}
		}

		// The bytes are what was written to the file, UTF-8 text with a line separator after each
		// sample.
		return array.toByteArray();
	}

}
