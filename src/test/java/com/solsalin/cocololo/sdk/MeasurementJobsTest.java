/*
 * Drives CocololoMeasument through HostScreen's activity and Robolectric camera. It covers
 * start-up, camera preparation once the graph page has loaded, the frame-rate picker, frames
 * reaching the page, the finger check, start and cancel, and pause, resume and destroy. Prepared
 * and Measuring only count or record their callbacks, so each test can assert how often, and in
 * what order, the SDK called them. The finger-check test sleeps in real time, because its 5 s
 * window is measured between frames.
 */
package com.solsalin.cocololo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.Looper;

import com.solsalin.cocololo.sdk.Core.Network.EnumSet.ErrorStatus;
import com.solsalin.cocololo.sdk.General.AppPreferences;
import com.solsalin.cocololo.sdk.View.Measurement.HeartbeatGraphView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** Start-up, prepare, frames and finger check, start/cancel and the lifecycle calls. */
@RunWith(RobolectricTestRunner.class)
public class MeasurementJobsTest {

	/**
	 * Counts the camera-preparation callbacks; each test expects exactly one of the two counts to
	 * rise.
	 */
	static class Prepared implements CocololoMeasument.OnPrepareCamera {
		int success;
		int failure;

		public void onCameraSuccess() {
			success++;
		}

		public void onCameraFailure() {
			failure++;
		}
	}

	/**
	 * Keeps every progress value and error in arrival order, so tests can check the ordering and
	 * that an error is reported only once.
	 */
	static class Measuring implements CocololoMeasument.OnMeasuringListener {
		int started;
		int succeeded;
		final List<Float> progress = new ArrayList<Float>();
		final List<ErrorStatus> errors = new ArrayList<ErrorStatus>();

		public void onStared() {
			started++;
		}

		public void onProgress(float percent) {
			progress.add(percent);
		}

		public void onSuccess() {
			succeeded++;
		}

		public void onError(ErrorStatus errorStatus) {
			errors.add(errorStatus);
		}
	}

	@Test
	public void startUpStoresTheServedThresholdsAndKeepsOneDeviceUuid() {
		HostScreen host = new HostScreen();
		assertEquals(60, AppPreferences.BeforeMeasurement.getThresholdRG());
		assertEquals(40, AppPreferences.BeforeMeasurement.getThresholdRB());

		String uuid = AppPreferences.Application.getUUID();
		// 36 characters is the length of the hyphenated UUID string form.
		assertEquals(36, uuid.length());
		// a new start of the app reads the stored preferences again
		ReflectionHelpers.setStaticField(AppPreferences.class, "mPref", null);
		// A second measurement built after the cached preferences are cleared must read back the
		// same UUID, not create a new one.
		new CocololoMeasument(host.activity, host.graphView, host.surfaceView);
		assertEquals(uuid, AppPreferences.Application.getUUID());
	}

	@Test
	public void prepareOpensTheCameraWhenThePageHasLoadedAndStartsThePreview() {
		HostScreen host = new HostScreen();
		Prepared prepared = new Prepared();
		// Until the page has finished loading, preparation leaves the camera unopened.
		host.measurement.cocololoPrepareMeasument(prepared);
		assertNull(host.camera());

		// host.prepare calls cocololoPrepareMeasument again and then reports the page as finished;
		// onCameraSuccess still fires only once.
		host.prepare(prepared);
		Camera camera = host.camera();
		Camera.Parameters params = camera.getParameters();
		assertTrue(shadowOf(camera).isPreviewing());
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, params.getFlashMode());
		assertEquals(Camera.Parameters.FOCUS_MODE_FIXED, params.getFocusMode());
		// Of the two supported preview sizes, 640 by 480 and 176 by 144, the smaller one is
		// chosen.
		assertEquals(176, params.getPreviewSize().width);
		assertEquals(144, params.getPreviewSize().height);
		// sensor at 90 on a screen at ROTATION_0
		assertEquals(90, shadowOf(camera).getDisplayOrientation());
		assertEquals(1, prepared.success);
		assertTrue(host.measurement.isCameraSuported());
	}

	@Test
	public void frameRatePickerStoresTheChoiceAndStartsThePreviewOnOk() {
		HostScreen host = new HostScreen();
		SharedPreferences sp = host.activity.getSharedPreferences("pref", Context.MODE_PRIVATE);
		// With SelectionFlag set to true, preparation shows the frame-rate picker instead of
		// starting the preview.
		sp.edit().putBoolean("SelectionFlag", true).commit();

		host.prepare(new Prepared());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertFalse(shadowOf(host.camera()).isPreviewing());
		// Item 1 is 30 fps, from the camera's rates "15,30", labelled with its frame period of
		// 1/30 s rounded to 0.033.
		assertEquals("0.033 [30]", shadowOf(dialog).getItems()[1].toString());

		shadowOf(dialog).clickOnItem(1);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// OK stores the picked index and clears the flag that made the picker show.
		assertEquals(1, sp.getInt("MeasurementPosition", 0));
		assertFalse(sp.getBoolean("SelectionFlag", true));
		assertTrue(shadowOf(host.camera()).isPreviewing());
	}

	@Test
	public void frameRatePickerKeepsTheShownChoiceOnOkWithoutATap() {
		HostScreen host = new HostScreen();
		SharedPreferences sp = host.activity.getSharedPreferences("pref", Context.MODE_PRIVATE);
		// With index 1 already stored, the picker opens on it; OK without a tap must keep 1 rather
		// than fall back to 0.
		sp.edit().putBoolean("SelectionFlag", true).putInt("MeasurementPosition", 1).commit();

		host.prepare(new Prepared());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, sp.getInt("MeasurementPosition", 0));
	}

	@Test
	public void aCameraWithoutATorchPreviewsAndPausesWithoutIt() {
		HostScreen host = new HostScreen();
		// Narrows the supported flash modes to off alone before the SDK opens the camera.
		Camera probe = Camera.open();
		shadowOf(probe.getParameters()).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF);
		probe.release();

		host.prepare(new Prepared());
		Camera camera = host.camera();
		assertTrue(shadowOf(camera).isPreviewing());
		assertFalse(Camera.Parameters.FLASH_MODE_TORCH.equals(camera.getParameters().getFlashMode()));
		host.measurement.onPause();
		host.measurement.onResume();
		// Resume must not switch on a torch that the camera lacks.
		assertFalse(Camera.Parameters.FLASH_MODE_TORCH.equals(camera.getParameters().getFlashMode()));
	}

	@Test
	public void aDeviceWithoutACameraReportsFailure() {
		HostScreen host = new HostScreen(false);
		Prepared prepared = new Prepared();
		host.prepare(prepared);
		// With no camera info registered, preparation reports one failure and no success, and the
		// camera is marked as unsupported.
		assertEquals(1, prepared.failure);
		assertEquals(0, prepared.success);
		assertFalse(host.measurement.isCameraSuported());
	}

	@Test
	public void eachFrameReachesTheGraphPage() throws Exception {
		HostScreen host = new HostScreen();
		// the page that HeartbeatGraphView loads ships with the library and takes the values
		InputStream page = host.activity.getAssets().open("heartbeat/html/heartbeat_graph.html");
		assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("function onReciveBrightness1(value)"));
		// Before any frame arrives, the last URL the view loaded is the graph page itself.
		assertEquals(HeartbeatGraphView.GRAPH_HTML_URL, host.lastPageCall());

		host.prepare(new Prepared());
		host.frame(Frames.nv21(100, 128, 128));
		// mean luma above 16 is 84; the page gets its natural log
		assertEquals("javascript:onReciveBrightness1(" + Math.log(84) + ")", host.lastPageCall());
	}

	@Test
	public void fingerCheckReportsFingerErrorAfterFiveSecondsWithoutAFinger() throws Exception {
		HostScreen host = new HostScreen();
		host.prepare(new Prepared());
		Measuring measuring = new Measuring();
		host.measurement.cocololoStart(measuring);

		// a finger frame in between restarts the 5 s
		host.frame(Frames.noFinger());
		// Timeline: no finger at 0 s; a finger, then no finger again, at 2.6 s; no finger at 5.2
		// s. The current no-finger run is only 2.6 s old at that point, so nothing is reported
		// yet.
		Thread.sleep(2600);
		host.frame(Frames.finger(100));
		host.frame(Frames.noFinger());
		Thread.sleep(2600);
		host.frame(Frames.noFinger());
		assertTrue(measuring.errors.isEmpty());
		assertTrue(host.measurement.isMeasuring());

		// At 7.8 s the run that began at 2.6 s has lasted 5.2 s, past the 5 s limit, so
		// FingerError is reported and measuring stops.
		Thread.sleep(2600);
		host.frame(Frames.noFinger());
		assertEquals(ErrorStatus.FingerError, measuring.errors.get(0));
		assertFalse(host.measurement.isMeasuring());
		// reported once: later frames without a finger report nothing more
		host.frame(Frames.noFinger());
		assertEquals(1, measuring.errors.size());
	}

	@Test
	public void aSecondStartReportsOtherErrorAndCancelEndsWithSuccess() {
		HostScreen host = new HostScreen();
		Measuring first = new Measuring();
		Measuring second = new Measuring();
		host.measurement.cocololoStart(first);
		// The second start, made while the first is running, errors only on its own listener and
		// leaves the first measurement going.
		host.measurement.cocololoStart(second);
		assertEquals(1, first.started);
		assertEquals(ErrorStatus.OtherError, second.errors.get(0));
		assertTrue(host.measurement.isMeasuring());

		// Cancel ends the running measurement through onSuccess on the first listener, not through
		// onError.
		host.measurement.cocololoCancel();
		assertEquals(1, first.succeeded);
		assertFalse(host.measurement.isMeasuring());
	}

	@Test
	public void pauseResumeAndDestroyDriveThePreviewAndTheCamera() {
		HostScreen host = new HostScreen();
		host.prepare(new Prepared());
		Camera camera = host.camera();

		// Pause stops the preview and turns the flash off; resume restarts both.
		host.measurement.onPause();
		assertFalse(shadowOf(camera).isPreviewing());
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());

		host.measurement.onResume();
		assertTrue(shadowOf(camera).isPreviewing());
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());

		// Destroy releases the camera and clears the SDK's reference to it, so camera() returns
		// null.
		host.measurement.onDestroy();
		assertTrue(shadowOf(camera).isReleased());
		assertNull(host.camera());
	}
}
