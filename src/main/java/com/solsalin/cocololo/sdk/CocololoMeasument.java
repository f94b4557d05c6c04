/*
 * Runs a camera-based heartbeat measurement. It loads a graph page, prepares the camera once the
 * page reports that it has started, collects per-frame brightness samples while a run is active,
 * then submits them for a life score. Every frame from cameraCallback passes through
 * progressBrightnessData, which feeds the graph, runs the finger precheck and, while isMeasuring
 * is set, stores samples and reports progress against a 35-second limit. Calls are expected in the
 * order cocololoPrepareMeasument, cocololoStart, then getLifeScoreResult, which reads
 * startTimeMeasuring and the sample list filled during the run. A successful score triggers a
 * second POST, and a reply of "1" to that POST also writes the result to the local database.
 */
package com.solsalin.cocololo.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.PowerManager;
import android.view.SurfaceView;
import android.webkit.WebView;

import com.solsalin.cocololo.sdk.Core.Entity.BrightnessData;
import com.solsalin.cocololo.sdk.Core.Network.EnumSet.ErrorStatus;
import com.solsalin.cocololo.sdk.Core.Network.GetLifeScoreTask;
import com.solsalin.cocololo.sdk.Core.Network.GetLifescoreRequest;
import com.solsalin.cocololo.sdk.Core.Network.GetLifescoreResult;
import com.solsalin.cocololo.sdk.Database.DatabaseController;
import com.solsalin.cocololo.sdk.General.AppPreferences;
import com.solsalin.cocololo.sdk.General.Connection.AsyncHttpPostConnection;
import com.solsalin.cocololo.sdk.General.Const;
import com.solsalin.cocololo.sdk.View.Measurement.HeartbeatGraphView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public final class CocololoMeasument implements CocololoContacts {
	/**
	 * Length of a run in milliseconds. For example, a frame arriving 17500 ms after cocololoStart
	 * reports progress 0.5, and the first frame at or past 35000 ms reports 1 and ends the run as
	 * a success.
	 */
	private static final long MAX_TIME_MEASURING = 35000;
	private static final String TAG = "CocololoSDK";
	private Activity mActivity;
	private HeartbeatGraphView mHeartbeatGraphView;

	/**
	 * Keys in the "pref" SharedPreferences file. The first stores the chosen frame-rate index, and
	 * the second makes onCameraReady show the frame-rate picker; both dialog buttons clear that
	 * flag.
	 */
	private static final String kMeasurementPosition = "MeasurementPosition";
	private static final String kSelectionFlag = "SelectionFlag";
	/**
	 * Dialog selection. It starts at the stored position and changes on each tap, so OK uses the
	 * stored index if nothing was tapped.
	 */
	private int selectedPosition = 0;

	/**
	 * Set by cocololoStart and cleared by the time limit, cocololoCancel or a finger precheck
	 * failure; samples are stored only while it is set.
	 */
	private boolean isMeasuring;
	/**
	 * Stays false until the graph page reports that it has started, so brightness is never pushed
	 * into a page that has not loaded.
	 */
	private boolean isHeartbeat;

	private OnMeasuringListener mOnMeasuringListener;
	private OnPrepareCamera mOnPrepareStatus;
	private long startTimeMeasuring;
	private CocololoCamera cocololoCamera;
	private boolean isCameraSuported;

	/**
	 * Loaded from preferences in the constructor and replaced when the threshold download
	 * succeeds, so their values can change after construction.
	 */
	private int mThresholdRG = 0;
	private int mThresholdRB = 0;
	/**
	 * Start of the current streak of failing prechecks, or -1 when the last frame passed;
	 * onGraphStart sets it to -1 before the camera is prepared.
	 */
	private long mPrecheckStartTime;
	/**
	 * Samples of the current run. The list is cleared by each cocololoStart and shared as the same
	 * object with getCocololoTotalBrightness and the life score request.
	 */
	private ArrayList<BrightnessData> mBrightnessDataList = new ArrayList<BrightnessData>();
	private GetLifeScoreTask mGetLifescoreTask;
	private BrightnessData currentBrightnessData;

	private PowerManager.WakeLock wl;

	/**
	 * Preferences are initialised before the thresholds are read. The camera is only created here;
	 * it is prepared later from onGraphStart.
	 */
	public CocololoMeasument(Activity activity, HeartbeatGraphView heartbeatGraphView, SurfaceView surfaceViewPreview) {
		this.mActivity = activity;
		AppPreferences.init(mActivity);
		cocololoCamera = new CocololoCamera(surfaceViewPreview);
		cocololoCamera.setCallback(cameraCallback);
		mHeartbeatGraphView = heartbeatGraphView;
		mThresholdRG = AppPreferences.BeforeMeasurement.getThresholdRG();
		mThresholdRB = AppPreferences.BeforeMeasurement.getThresholdRB();

		// Runs asynchronously; on a valid response it overwrites the thresholds loaded just above.
		getRGBThresholdConnection();
	}

	public boolean isMeasuring() {
		return isMeasuring;
	}

	public boolean isCameraSuported() {
		return isCameraSuported;
	}

	@Override
	public List<BrightnessData> getCocololoTotalBrightness() {
		// Returns the field itself, so the next cocololoStart empties the list that callers hold.
		return mBrightnessDataList;
	}

	@Override
	@SuppressLint("SimpleDateFormat")
	public void getLifeScoreResult(Profile profile, final OnGetLifeScoreResult onGetLifescoreResult) {
		if (mGetLifescoreTask != null) {
			mGetLifescoreTask.cancel(true);
			mGetLifescoreTask = null;
		}

		GetLifescoreRequest request = new GetLifescoreRequest();
		request.setCocololoKey(profile.getCocololoKey());
		request.setUUID(profile.getUuid());
		request.setNickName(profile.getNickName());
		request.setSex(profile.getSex());
		// Birthday is sent as eight digits, year then month then day, each zero-padded.
		request.setBirthday(new SimpleDateFormat("yyyyMMdd").format(profile.getBirthday()));
		request.setRegion(profile.getRegion());
		request.setHeight(profile.getHeight());
		request.setWeight(profile.getWeight());
		request.setAction(profile.getAction());
		// Start time of the last cocololoStart; it stays 0 if no run was ever started.
		request.setMeasurementDate(startTimeMeasuring);
		request.setBrightnessDataList(mBrightnessDataList);

		mGetLifescoreTask = new GetLifeScoreTask(mActivity, new OnGetLifeScoreResult() {

			@Override
			public void onResult(GetLifescoreResult lifescoreResult) {
				if (lifescoreResult != null && lifescoreResult.getErrorStatus() == ErrorStatus.NoError) {
					insertMeasurementInfo(profile, lifescoreResult, onGetLifescoreResult);
				} else if (onGetLifescoreResult != null) {
					onGetLifescoreResult.onError(lifescoreResult == null ? ErrorStatus.OtherError : lifescoreResult.getErrorStatus());
				}
			}

			@Override
			public void onError(ErrorStatus errorStatus) {
			}
		});
		mGetLifescoreTask.execute(request);
	}

	@Override
	public BrightnessData getCocololoCurrentBrightness() {
		return currentBrightnessData;
	}

	private WebView getHeartbeatGraphWebView() {
		return mHeartbeatGraphView.getWebView();
	}

	@Override
	public void cocololoPrepareMeasument(OnPrepareCamera onPrepareStatus) {
		mOnPrepareStatus = onPrepareStatus;

		isHeartbeat = false;
		mHeartbeatGraphView.setListener(new HeartbeatGraphView.HeartbeatGraphViewListener() {

			@Override
			public void onGraphStart(HeartbeatGraphView view, String url) {
				isHeartbeat = true;
				// Resets the precheck streak so that a new run of failing frames is timed from
				// scratch.
				mPrecheckStartTime = -1;
				cocololoCamera.prepare();
			}
		});
		mHeartbeatGraphView.loadGraphHtml();
	}

	@Override
	public void cocololoStart(OnMeasuringListener measuringListener) {
		if (!isMeasuring) {
			mOnMeasuringListener = measuringListener;
			isMeasuring = true;
			mBrightnessDataList.clear();
			currentBrightnessData = null;
			startTimeMeasuring = System.currentTimeMillis();

			Calendar date = Calendar.getInstance();
			String dateStr = android.text.format.DateFormat.format("yyyyMMdd.kkmmss", date).toString();
			// Stored string is later sent as measurement_date and saved to the database with the
			// result.
			AppPreferences.BeforeMeasurement.setMeasurementDate(dateStr);
			if (mOnMeasuringListener != null) {
				mOnMeasuringListener.onStared();
			}
			PowerManager pm = (PowerManager) mActivity.getSystemService(Context.POWER_SERVICE);
			// まだ使われていないロックオブジェクトを作る
			wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNotDimScreen");
		} else {
			if (measuringListener != null) {
				measuringListener.onError(ErrorStatus.OtherError);
			}
		}

	}

	/**
	 * Ends the run but reports onSuccess, not an error. The listener is then dropped so later
	 * frames report nothing, and the samples collected so far are kept.
	 */
	public void cocololoCancel() {
		isMeasuring = false;
		if (mOnMeasuringListener != null) {
			mOnMeasuringListener.onSuccess();
		}
		mOnMeasuringListener = null;
	}

	/**
	 * Registered in the constructor. onCameraReady picks the preview frame rate, either from the
	 * dialog or the camera defaults, and then starts the preview.
	 */
	CocololoCamera.CameraCallback cameraCallback = new CocololoCamera.CameraCallback() {

		@Override
		public void onCameraReady() {

			// Rotation is captured once and reused by every branch, including the dialog handlers
			// that run after the user answers.
			int rotation = mActivity.getWindowManager().getDefaultDisplay().getRotation();

			SharedPreferences sp = mActivity.getSharedPreferences("pref", Context.MODE_PRIVATE);

			boolean selectionFlag = sp.getBoolean(kSelectionFlag, false);

			// The dialog appears only while the stored flag is true; both buttons clear it, so it
			// shows once per setting of the flag.
			if (selectionFlag && cocololoCamera != null) {
				List<Integer> fpsList = cocololoCamera.getSupportedPreviewFrameRates();

				if (fpsList != null) {
					Const.LOG(TAG, cocololoCamera.getSupportedPreviewFrameRates().toString());
					String items[] = new String[fpsList.size()];
					final String values[] = new String[fpsList.size()];

					for (int i = 0; i < fpsList.size(); i++) {
						// Each item shows the frame period in seconds with the rate in brackets;
						// for example, 30 fps gives "0.033 [30]".
						String value = String.format("%.3f", (float) 1 / fpsList.get(i))
								+ " [" + fpsList.get(i).toString()
								+ "]";
						items[i] = value;
						// Parallel to items, so the same selectedPosition indexes the label and
						// the rate.
						values[i] = fpsList.get(i).toString();
					}

					// The stored position is preselected, and OK uses it until an item is tapped.
					int selectItem = sp.getInt(kMeasurementPosition, 0);
					selectedPosition = selectItem;

					// The dialog cannot be dismissed, so the preview starts only through one of
					// the two buttons. The code after show() runs at once, before any choice is
					// made.
					new AlertDialog.Builder(mActivity)
							.setTitle("\u2039P\u201cx\u0090\u00dd\u2019\u00e8")
							.setSingleChoiceItems(items, selectItem, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									selectedPosition = whichButton;
								}
							})
							.setNegativeButton("\u0192L\u0192\u0192\u0192\u201c\u0192Z\u0192\u2039", new DialogInterface.OnClickListener() {
								// Clears the flag but keeps the stored position, and starts the
								// preview with default parameters.
								public void onClick(DialogInterface dialog, int whichButton) {
									// SharedPreferencesへ保存
									SharedPreferences sp = mActivity.getSharedPreferences("pref", Context.MODE_PRIVATE);
									SharedPreferences.Editor e = sp.edit();
									e.putBoolean(kSelectionFlag, false);
									e.commit();
									cocololoCamera.setupCameraParametersForLifescore(rotation);
									cocololoCamera.startPreview();

								}
							}).setPositiveButton("OK", new DialogInterface.OnClickListener() {
								// Stores the chosen index and starts the preview at the frame rate
								// parsed from values at that index.
								public void onClick(DialogInterface dialog, int whichButton) {
									SharedPreferences sp = mActivity.getSharedPreferences("pref", Context.MODE_PRIVATE);
									SharedPreferences.Editor e = sp.edit();
									e.putInt(kMeasurementPosition, selectedPosition);
									e.putBoolean(kSelectionFlag, false);
									e.commit();
									cocololoCamera.setupCameraParametersForLifescore(rotation, Integer.valueOf(values[selectedPosition]));
									cocololoCamera.startPreview();

								}
							})
							.setCancelable(false)
							.show();

				} else {
					// No frame-rate list is available, so default parameters are used.
					Const.LOG(TAG, "mCamera is NULL");
					cocololoCamera.setupCameraParametersForLifescore(rotation);
					cocololoCamera.startPreview();
				}

			} else {
				Const.LOG(TAG, "mCameraView is NULL");
				cocololoCamera.setupCameraParametersForLifescore(rotation);
				cocololoCamera.startPreview();
			}

			// Reported right away in every branch, even while the dialog is still open.
			if (mOnPrepareStatus != null) {
				mOnPrepareStatus.onCameraSuccess();
			}
			isCameraSuported = true;
		}

		@Override
		public void onCameraError() {
			Const.LOG(TAG, "onCameraError");
			if (mOnPrepareStatus != null) {
				mOnPrepareStatus.onCameraFailure();
			}
			isCameraSuported = false;
		}

		@Override
		public void onReceiveBrightnessData(BrightnessData data, int rMean, int gMean, int bMean) {
			progressBrightnessData(data, rMean, gMean, bMean, null);
		}

		@Override
		public void onReceiveBrightnessDataForDebug(BrightnessData data, int rMean, int gMean, int bMean, Bitmap bitmap) {
			// Both callbacks take the same path; only the bitmap argument differs.
			progressBrightnessData(data, rMean, gMean, bMean, bitmap);
		}
	};

	/**
	 * Unlike cocololoCancel, keeps the listener reference.
	 */
	private void measuringSuccess() {
		isMeasuring = false;
		if (mOnMeasuringListener != null) {
			mOnMeasuringListener.onSuccess();
		}
	}

	/**
	 * The precheck runs before collection, so a frame that triggers FingerError is not stored. The
	 * frame that reaches the time limit is still stored, because isMeasuring was tested before
	 * measuringSuccess cleared it.
	 */
	private void progressBrightnessData(BrightnessData data, int rMean, int gMean, int bMean, Bitmap bitmap) {
		if (isHeartbeat) {
			// HTMLのメソッドに輝度データを渡す
			getHeartbeatGraphWebView().loadUrl("javascript:onReciveBrightness1(" + data.getBrightness() + ")");
		}
		precheck(rMean, gMean, bMean);

		if (isMeasuring) {
			long breakTime = System.currentTimeMillis() - startTimeMeasuring;
			Const.LOG(TAG, "breakTime " + breakTime);
			if (breakTime >= MAX_TIME_MEASURING) {
				if (mOnMeasuringListener != null) {
					mOnMeasuringListener.onProgress(1);
				}
				measuringSuccess();
			} else {
				if (mOnMeasuringListener != null) {
					// For example, a breakTime of 7000 ms gives 0.2.
					mOnMeasuringListener.onProgress(breakTime / (float) MAX_TIME_MEASURING);
				}
			}
			currentBrightnessData = data;
			mBrightnessDataList.add(data);
		}
	}

	/**
	 * Downloads a CSV and takes RG and RB from the second line; for example, a body of
	 * "rg,rb\r\n60,40" yields 60 and 40. A response with too few lines, too few fields or a
	 * non-numeric field is logged and leaves the current thresholds unchanged.
	 */
	private void getRGBThresholdConnection() {

		AsyncHttpPostConnection connection = new AsyncHttpPostConnection();
		connection.setConnectionListener(new AsyncHttpPostConnection.AsyncHttpPostConnectionListener() {
			public void connectionSuccess(String response) {
				Const.LOG("COCOLOLO", "getRGBThresholdConnection");
				if (response.length() != 0) {
					// Normalises CRLF so the split below handles both kinds of line ending.
					response = response.replace("\r\n", "\n");
					// A limit of 0 drops trailing empty strings, so a final newline does not add a
					// line.
					String lines[] = response.split("\n", 0);
					if (lines.length < 2) {
						Const.LOG("COCOLOLO", "invalid threshold response");
						return;
					}

					String thresholds[] = lines[1].split(",", 0);
					if (thresholds.length < 2) {
						Const.LOG("COCOLOLO", "invalid threshold response");
						return;
					}

					int thresholdRG;
					int thresholdRB;
					try {
						thresholdRG = Integer.parseInt(thresholds[0]);
						thresholdRB = Integer.parseInt(thresholds[1]);
					} catch (NumberFormatException e) {
						Const.LOG("COCOLOLO", "invalid threshold response");
						return;
					}

					AppPreferences.BeforeMeasurement.setThresholdRG(thresholdRG);
					AppPreferences.BeforeMeasurement.setThresholdRB(thresholdRB);

					// Values are read back from preferences so the fields match what was stored.
					mThresholdRG = AppPreferences.BeforeMeasurement.getThresholdRG();
					mThresholdRB = AppPreferences.BeforeMeasurement.getThresholdRB();

				}
			}

			public void connectionFail() {
				Const.LOG("COCOLOLO", "connection failed!");
			}
		});

		String urlString = "http://vendor.example/app/Cocololo/RGB_Threshold.csv";

		connection.setPostParameter();

		connection.execute(urlString);
	}

	/**
	 * Finger check: red must exceed green by more than mThresholdRG and blue by more than
	 * mThresholdRB. With RG 60, RB 40, the values R 200, G 120, B 150 pass (80 > 60, 50 > 40).
	 * Failing for more than 5000 ms in a row stops measuring with FingerError, once; while not
	 * measuring nothing is reported. A threshold of 0 or less turns the check off.
	 */
	private void precheck(int R, int G, int B) {
		if (mThresholdRG > 0) {
			if (R - G > mThresholdRG && R - B > mThresholdRB) {
				mPrecheckStartTime = -1;
			} else {
				// The first failing frame only starts the timer; a later failing frame more than
				// 5000 ms after that start reports the failure. The streak is not reset while no
				// run is active, so a streak that began before cocololoStart counts toward the
				// limit.
				if (mPrecheckStartTime < 0) {
					mPrecheckStartTime = System.currentTimeMillis();
				} else {
					long elapseTime = System.currentTimeMillis() - mPrecheckStartTime;

					if (elapseTime > 5000 && isMeasuring) {
						isMeasuring = false;
						mPrecheckStartTime = -1;
						if (mOnMeasuringListener != null) {
							mOnMeasuringListener.onError(ErrorStatus.FingerError);
						}
					}
				}
			}
		}
	}

	/**
	 * Posts profile fields and score values cached in AppPreferences, not fields of
	 * getLifescoreResult. Any completed connection delivers the result, and the database is
	 * written only when the reply is exactly "1". A failed connection reports
	 * InsertMeasurementInfoError.
	 */
	private void insertMeasurementInfo(final Profile profile, final GetLifescoreResult getLifescoreResult, final OnGetLifeScoreResult onGetLifeScoreResult) {
		AsyncHttpPostConnection connection = new AsyncHttpPostConnection();
		connection.setConnectionListener(new AsyncHttpPostConnection.AsyncHttpPostConnectionListener() {

			@Override
			public void connectionSuccess(String response) {
				Const.LOG("insertMeasurementInfo", " connectionSuccess " + response);
				if (response.equals("1")) {
					saveMeasurementDataToDB();
				}
				if (onGetLifeScoreResult != null) {
					onGetLifeScoreResult.onResult(getLifescoreResult);
				}
			}

			@Override
			public void connectionFail() {
				Const.LOG("insertMeasurementInfo", " connectionFail ");
				if (onGetLifeScoreResult != null) {
					onGetLifeScoreResult.onError(ErrorStatus.InsertMeasurementInfoError);
				}
			}
		});

		// Sex 0 selects the first of two fixed strings and any other value selects the second. The
		// birthday uses the dashed year-month-day form, memo is empty and share_flag is 0.
		connection.setPostParameter(new BasicNameValuePair("uuid", AppPreferences.Application.getUUID()), new BasicNameValuePair("gender", profile.getSex() == 0 ? "\u2019j\u0090\u00ab" : "\u008f\u2014\u0090\u00ab"), new BasicNameValuePair("birthday", new SimpleDateFormat("yyyy-MM-dd").format(profile.getBirthday())),
				new BasicNameValuePair("prefecture", String.valueOf(profile.getRegion())), new BasicNameValuePair("height", String.valueOf(profile.getHeight())), new BasicNameValuePair("weight", String.valueOf(profile.getWeight())), new BasicNameValuePair("cocololokey", String.valueOf(profile.getCocololoKey())),
				new BasicNameValuePair("id", String.valueOf(AppPreferences.Application.getLatestMeasurementID())), new BasicNameValuePair("measurement_date", AppPreferences.BeforeMeasurement.getMeasurementDate()),
				new BasicNameValuePair("result", String.valueOf(AppPreferences.BeforeMeasurement.HttpResponse.getFeelingIndex())), new BasicNameValuePair("action", AppPreferences.BeforeMeasurement.getLatestActionText()), new BasicNameValuePair("memo", ""),
				new BasicNameValuePair("stress_relax_index", String.valueOf(AppPreferences.BeforeMeasurement.HttpResponse.getRelaxPercent())),
				new BasicNameValuePair("total_power", String.valueOf(AppPreferences.BeforeMeasurement.HttpResponse.getTotalPower())),
				new BasicNameValuePair("summedrri", String.valueOf(AppPreferences.BeforeMeasurement.HttpResponse.getSummedRRI())), new BasicNameValuePair("lf", String.valueOf(AppPreferences.BeforeMeasurement.HttpResponse.getLF())),
				new BasicNameValuePair("hf", String.valueOf(AppPreferences.BeforeMeasurement.HttpResponse.getHF())), new BasicNameValuePair("hr", String.valueOf(AppPreferences.BeforeMeasurement.HttpResponse.getHR())), new BasicNameValuePair("share_flag", String.valueOf(0)));

		String urlString = "https://api.vendor.example/public_html/insert_ccll_d_measurement_info.php";
		connection.execute(urlString);
	}

	/**
	 * Replaces the local row for the latest measurement ID with the new score values, keeping the
	 * row's stored feeling, memo and photo name. Exceptions from adding the photo-name column are
	 * ignored so that the save continues.
	 */
	private void saveMeasurementDataToDB() {
		DatabaseController databaseController = DatabaseController.getInstance(mActivity);

		try {
			databaseController.insertColumnPhotoName();
		} catch (Exception exception) {

		}
		Map<String, String> resultInfo = databaseController.selectAllFromResultByMeasurementId(AppPreferences.Application.getLatestMeasurementID());

		databaseController.replaceResultInfo(String.valueOf(AppPreferences.Application.getLatestMeasurementID()), String.valueOf(AppPreferences.BeforeMeasurement.HttpResponse.getFeeling()), String.valueOf(AppPreferences.BeforeMeasurement.HttpResponse.getStressRelaxIndex()),
				String.valueOf(AppPreferences.BeforeMeasurement.HttpResponse.getTotalPower()), AppPreferences.BeforeMeasurement.HttpResponse.getComment(), String.valueOf(AppPreferences.BeforeMeasurement.HttpResponse.getSummedRRI()), resultInfo.get("feeling"),
				AppPreferences.BeforeMeasurement.getLatestActionText(), resultInfo.get("memo"), AppPreferences.BeforeMeasurement.getMeasurementDate(), resultInfo.get("photoname"), String.valueOf(AppPreferences.BeforeMeasurement.HttpResponse.getHR()), true);
	}

	@Override
	public void onPause() {
		// Stops the preview on pause; onResume starts it again.
		cocololoCamera.stopPreview();
	}

	@Override
	public void onResume() {
		cocololoCamera.startPreview();
	}

	@Override
	public void onDestroy() {
		if (mGetLifescoreTask != null) {
			mGetLifescoreTask.cancel(true);
			mGetLifescoreTask = null;
		}
		cocololoCamera.releaseCamera();
	}

	/**
	 * Outcome of camera preparation, delivered from cameraCallback.
	 */
	public interface OnPrepareCamera {
		void onCameraSuccess();

		void onCameraFailure();
	}

	public interface OnMeasuringListener {
		void onStared();

		/**
		 * Receives the fraction of the run elapsed, from 0 to 1, not a percentage.
		 */
		void onProgress(float percent);

		void onSuccess();

		void onError(ErrorStatus errorStatus);
	}

	/**
	 * Result of getLifeScoreResult, delivered only after the second POST completes or fails.
	 */
	public interface OnGetLifeScoreResult {
		void onResult(GetLifescoreResult lifescoreResult);

		void onError(ErrorStatus errorStatus);
	}

}
