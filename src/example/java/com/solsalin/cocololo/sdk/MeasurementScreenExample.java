package com.solsalin.cocololo.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.view.SurfaceHolder;

import com.solsalin.cocololo.sdk.Core.Network.EnumSet.ErrorStatus;
import com.solsalin.cocololo.sdk.Core.Network.GetLifescoreResult;

import java.util.Calendar;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Example: a host app's measurement screen driving the SDK end to end, with the stand-in servers.
 * Robolectric plays the device: its ShadowCamera is the camera, and this example fires the graph
 * page's page-finished event and the preview surface's callback, as a device would.
 * Run it with: mvn -B test -Pexample
 */
@RunWith(RobolectricTestRunner.class)
public class MeasurementScreenExample {
	private final boolean[] measured = new boolean[1];
	private final Object[] lifeScore = new Object[1];

	@Test
	public void measureAndGetTheLifeScore() throws Exception {
		// an activity laid out with a HeartbeatGraphView and a SurfaceView, and the SDK on them
		HostScreen screen = new HostScreen();
		CocololoMeasument measurement = screen.measurement;

		measurement.cocololoPrepareMeasument(new CocololoMeasument.OnPrepareCamera() {
			public void onCameraSuccess() {
				System.out.println("camera ready");
			}

			public void onCameraFailure() {
				System.out.println("no camera");
			}
		});
		// the device: the graph page has loaded and the preview surface exists
		screen.pageFinished();
		for (SurfaceHolder.Callback callback : shadowOf(screen.surfaceView).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(screen.surfaceView.getHolder());
		}

		measurement.cocololoStart(new CocololoMeasument.OnMeasuringListener() {
			private int shown = -1;

			public void onStared() {
				System.out.println("measuring: keep your fingertip on the lens");
			}

			public void onProgress(float percent) {
				if ((int) (percent * 10) > shown) {
					shown = (int) (percent * 10);
					System.out.printf("progress %d %%%n", shown * 10);
				}
			}

			public void onSuccess() {
				measured[0] = true;
			}

			public void onError(ErrorStatus errorStatus) {
				System.out.println("measurement error: " + errorStatus);
				measured[0] = true;
			}
		});
		// the device: about 35 s of fingertip frames with a pulse
		while (!measured[0]) {
			screen.frame(Frames.finger(Frames.pulse(System.currentTimeMillis())));
			Thread.sleep(30);
		}
		System.out.println(measurement.getCocololoTotalBrightness().size() + " brightness values");

		Calendar birthday = Calendar.getInstance();
		birthday.set(1985, Calendar.MARCH, 14);
		Profile profile = new Profile("example-key", UUID.randomUUID(), "hanako", 1, birthday.getTime(), "東京都", 160.5f, 52.0f, "仕事");
		measurement.getLifeScoreResult(profile, new CocololoMeasument.OnGetLifeScoreResult() {
			public void onResult(GetLifescoreResult result) {
				lifeScore[0] = result;
			}

			public void onError(ErrorStatus errorStatus) {
				lifeScore[0] = errorStatus;
			}
		});
		HostScreen.waitFor(() -> lifeScore[0] != null);
		if (lifeScore[0] instanceof GetLifescoreResult) {
			GetLifescoreResult result = (GetLifescoreResult) lifeScore[0];
			System.out.println("feeling: " + result.getMeasuredValue());
			System.out.printf("stress/relax index: %.1f, heart rate: %.1f, SummedRRI: %.1f%n",
					result.getStressRelaxIndex(), result.getHeartRate(), result.getSummedRri());
			System.out.println("comment: " + result.getComment());
		} else {
			System.out.println("life score error: " + lifeScore[0]);
		}
		measurement.onDestroy();
	}
}
