package com.solsalin.cocololo.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceView;
import android.widget.LinearLayout;

import com.solsalin.cocololo.sdk.Database.DatabaseController;
import com.solsalin.cocololo.sdk.General.AppPreferences;
import com.solsalin.cocololo.sdk.View.Measurement.HeartbeatGraphView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

/**
 * Plays the host app: an activity holding the graph view and the camera preview, a back camera
 * with a torch (Robolectric's ShadowCamera), and the WebView's page-finished event.
 */
public class HostScreen {
	public final Activity activity;
	public final HeartbeatGraphView graphView;
	public final SurfaceView surfaceView;
	public final CocololoMeasument measurement;

	public HostScreen() {
		this(true);
	}

	public HostScreen(boolean withCamera) {
		resetSdkState();
		if (withCamera) {
			Camera.CameraInfo info = new Camera.CameraInfo();
			info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
			info.orientation = 90;
			ShadowCamera.addCameraInfo(0, info);
			Camera camera = Camera.open();
			Camera.Parameters params = camera.getParameters();
			shadowOf(params).addSupportedPreviewSize(640, 480);
			shadowOf(params).addSupportedPreviewSize(176, 144);
			shadowOf(params).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_TORCH);
			shadowOf(params).setSupportedFocusModes(Camera.Parameters.FOCUS_MODE_AUTO, Camera.Parameters.FOCUS_MODE_FIXED);
			params.set("preview-frame-rate-values", "15,30");
			camera.release();
		}
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		graphView = new HeartbeatGraphView(activity);
		surfaceView = new SurfaceView(activity);
		LinearLayout layout = new LinearLayout(activity);
		layout.addView(graphView);
		layout.addView(surfaceView);
		activity.setContentView(layout);
		measurement = new CocololoMeasument(activity, graphView, surfaceView);
		// the threshold fetch that start-up began ends within the test that began it
		waitFor(() -> AppPreferences.BeforeMeasurement.getThresholdRG() > 0);
	}

	/** The SDK keeps its preferences and database in statics that outlive a test. */
	public static void resetSdkState() {
		ReflectionHelpers.setStaticField(AppPreferences.class, "mPref", null);
		DatabaseController open = ReflectionHelpers.getStaticField(DatabaseController.class, "mDatabaseController");
		if (open != null) {
			open.closeDB();
		}
		ReflectionHelpers.setStaticField(DatabaseController.class, "mDatabaseController", null);
	}

	/** Runs the main looper (AsyncTask results) until the condition holds, for at most 20 s. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** cocololoPrepareMeasument, then the graph page finishes loading as on a device. */
	public void prepare(CocololoMeasument.OnPrepareCamera listener) {
		measurement.cocololoPrepareMeasument(listener);
		pageFinished();
	}

	/** The graph page has loaded, as the WebView reports it on a device. */
	public void pageFinished() {
		shadowOf(graphView.getWebView()).getWebViewClient().onPageFinished(graphView.getWebView(), HeartbeatGraphView.GRAPH_HTML_URL);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The camera that the SDK opened, or null. */
	public Camera camera() {
		Object cocololoCamera = ReflectionHelpers.getField(measurement, "cocololoCamera");
		return ReflectionHelpers.getField(cocololoCamera, "mCamera");
	}

	/** Delivers one preview frame as the device's camera would. */
	public void frame(byte[] nv21) {
		shadowOf(camera()).invokePreviewCallback(nv21);
	}

	public String lastPageCall() {
		return shadowOf(graphView.getWebView()).getLastLoadedUrl();
	}
}
