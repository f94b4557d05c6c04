/*
 * Exercises the life-score path: a measurement fed with synthetic fingertip frames, then
 * getLifeScoreResult, whose reply is checked against the stored preferences, the JSON lines the
 * servers recorded and the saved database row. Most other tests skip the camera: they append
 * synthetic brightness to the measurement's list before asking for the score, then check the error
 * that each bad profile gives. The last two tests call LifescoreClient and LifescoreClientAfter
 * directly. Results arrive through the main looper, so LifeScore.await runs that looper through
 * HostScreen.waitFor until a result or an error is set.
 */
package com.solsalin.cocololo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solsalin.cocololo.sdk.Core.Entity.BrightnessData;
import com.solsalin.cocololo.sdk.Core.Network.EnumSet.ErrorStatus;
import com.solsalin.cocololo.sdk.Core.Network.GetLifescoreRequest;
import com.solsalin.cocololo.sdk.Core.Network.GetLifescoreRequestAfter;
import com.solsalin.cocololo.sdk.Core.Network.GetLifescoreResult;
import com.solsalin.cocololo.sdk.Core.Network.LifescoreClient;
import com.solsalin.cocololo.sdk.Core.Network.LifescoreClientAfter;
import com.solsalin.cocololo.sdk.Database.DatabaseController;
import com.solsalin.cocololo.sdk.General.AppPreferences;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The life score: analysis upload, stored reply, measurement-info post, saved row; the after upload. */
@RunWith(RobolectricTestRunner.class)
public class LifeScoreJobTest {
	/**
	 * Upload address for the after-experience analysis; every LifescoreClientAfter call in the
	 * last test uses it.
	 */
	private static final String AFTER_URL = "https://analyze.example/AnalyzeServerForAfter/Upload";

	/**
	 * Records whichever callback arrives; await returns once either field is non-null, or fails
	 * when waitFor's 20 s limit passes.
	 */
	static class LifeScore implements CocololoMeasument.OnGetLifeScoreResult {
		GetLifescoreResult result;
		ErrorStatus error;

		public void onResult(GetLifescoreResult lifescoreResult) {
			result = lifescoreResult;
		}

		public void onError(ErrorStatus errorStatus) {
			error = errorStatus;
		}

		LifeScore await() {
			HostScreen.waitFor(() -> result != null || error != null);
			return this;
		}
	}

	/**
	 * A complete profile with key "key-123" and action "仕事"; only the nick name and a fresh random
	 * UUID differ between calls.
	 */
	static Profile profile(String nickName) {
		return new Profile("key-123", UUID.randomUUID(), nickName, 1, new Date(486000000000L), "東京都", 160.5f, 52.0f, "仕事");
	}

	/** 35 s of fingertip brightness, one value every 33 ms, as the camera gives them. */
	static List<BrightnessData> syntheticPulse(boolean beating) {
		List<BrightnessData> list = new ArrayList<BrightnessData>();
		long start = System.currentTimeMillis() - 35000;
		// With 33 ms steps over 35000 ms the loop yields 1061 values, the last at 34980 ms past
		// the start. Each value is the natural log of luma minus 16, so a flat luma of 100 gives
		// log 84, and the beating luma swings between log 78 and log 90.
		for (long t = start; t <= start + 35000; t += 33) {
			list.add(new BrightnessData(new Date(t), Math.log((beating ? Frames.pulse(t) : 100) - 16)));
		}
		return list;
	}

	static List<JSONObject> stored(String name) throws Exception {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		// Each line of the file is one JSON object; the directory comes from a system property,
		// and readAllLines throws if the file is missing.
		File file = new File(System.getProperty("standin.dir"), name);
		for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
			rows.add(new JSONObject(line));
		}
		return rows;
	}

	@Test
	public void measurementThenLifeScoreStoresTheAnalysedResult() throws Exception {
		HostScreen host = new HostScreen();
		host.prepare(new MeasurementJobsTest.Prepared());
		MeasurementJobsTest.Measuring measuring = new MeasurementJobsTest.Measuring();
		// Truncated to whole seconds because the DataKey stamps time only to the second; without
		// the truncation, a key stamped in the same second as the start could compare as earlier
		// than it.
		long before = System.currentTimeMillis() / 1000 * 1000;
		host.measurement.cocololoStart(measuring);
		long after = System.currentTimeMillis();
		// A frame arrives about every 30 ms, carrying the live pulse luma, until onSuccess is
		// called or 40 s have passed since the start, which bounds the test's running time.
		while (measuring.succeeded == 0 && System.currentTimeMillis() < after + 40000) {
			host.frame(Frames.finger(Frames.pulse(System.currentTimeMillis())));
			Thread.sleep(30);
		}
		assertEquals(1, measuring.started);
		assertEquals(1, measuring.succeeded);
		assertTrue(measuring.errors.isEmpty());
		// The progress values must never decrease and must end at exactly 1.
		for (int i = 1; i < measuring.progress.size(); i++) {
			assertTrue(measuring.progress.get(i) >= measuring.progress.get(i - 1));
		}
		assertEquals(1f, measuring.progress.get(measuring.progress.size() - 1), 0f);
		List<BrightnessData> brightness = host.measurement.getCocololoTotalBrightness();
		assertTrue(brightness.size() > 500);
		// The current brightness is the last entry of the total list.
		assertEquals(brightness.get(brightness.size() - 1), host.measurement.getCocololoCurrentBrightness());

		Profile profile = profile("hanako");
		LifeScore lifeScore = new LifeScore();
		host.measurement.getLifeScoreResult(profile, lifeScore);
		GetLifescoreResult result = lifeScore.await().result;

		assertEquals(ErrorStatus.NoError, result.getErrorStatus());
		assertTrue(result.getSummedRri() >= 20);
		// The synthetic pulse centres near 72 beats a minute, with its rate swinging by 6 beats,
		// so a rate of 72 plus or minus 6 is expected.
		assertEquals(72, result.getHeartRate(), 6);
		// The reply is also copied into the before-measurement preferences: the feeling, its index
		// and the comment.
		assertEquals(result.getMeasuredValue(), AppPreferences.BeforeMeasurement.HttpResponse.getFeeling());
		assertEquals(AppPreferences.BeforeMeasurement.HttpResponse.getFeelingIndex(result.getMeasuredValue()),
				AppPreferences.BeforeMeasurement.HttpResponse.getFeelingIndex());
		assertEquals(result.getComment(), AppPreferences.BeforeMeasurement.HttpResponse.getComment());

		List<JSONObject> uploads = stored("analysis_uploads.jsonl");
		JSONObject upload = uploads.get(uploads.size() - 1);
		assertEquals("key-123", upload.getString("cocololoKey"));
		String dataKey = upload.getString("DataKey");
		assertTrue(dataKey.endsWith("_" + profile.getUuid()));
		// The first 15 characters, yyyyMMdd.HHmmss, are 8 digits, a dot and 6 digits; that stamp
		// must fall between the second in which the start began and the moment it returned.
		long keyTime = new SimpleDateFormat("yyyyMMdd.HHmmss").parse(dataKey.substring(0, 15)).getTime();
		assertTrue(keyTime >= before && keyTime <= after);

		String measurementDate = AppPreferences.BeforeMeasurement.getMeasurementDate();
		boolean posted = false;
		// A recorded info post counts if it matches this device's UUID, the measurement date and
		// the key; any other rows in the file are ignored.
		for (JSONObject row : stored("measurement_info.jsonl")) {
			posted |= row.getString("uuid").equals(AppPreferences.Application.getUUID())
					&& row.getString("measurement_date").equals(measurementDate) && row.getString("cocololokey").equals("key-123");
		}
		assertTrue(posted);

		// The saved result is expected under measurement id 0, holding the result, the comment and
		// the profile's action.
		Map<String, String> saved = DatabaseController.getInstance(host.activity).selectAllFromResultByMeasurementId(0);
		assertEquals(result.getMeasuredValue(), saved.get(DatabaseController.Consts.Db.RESULT));
		assertEquals(result.getComment(), saved.get(DatabaseController.Consts.Db.COMMENT));
		assertEquals("仕事", saved.get(DatabaseController.Consts.Db.ACTION));
	}

	/** getLifeScoreResult on a brightness list filled with synthetic values instead of a measurement. */
	static LifeScore lifeScoreOf(HostScreen host, boolean beating, String nickName) {
		// The values are appended to the list that getCocololoTotalBrightness returns, so
		// getLifeScoreResult runs without any camera frames.
		host.measurement.getCocololoTotalBrightness().addAll(syntheticPulse(beating));
		LifeScore lifeScore = new LifeScore();
		host.measurement.getLifeScoreResult(profile(nickName), lifeScore);
		return lifeScore.await();
	}

	@Test
	public void tooFewBeatsGiveFailAnalysis() {
		// A flat luma has no beats to find, so the analysis fails.
		assertEquals(ErrorStatus.FailAnalysis, lifeScoreOf(new HostScreen(), false, "hanako").error);
	}

	@Test
	public void anEmptyNickNameGivesInvalidParameter() {
		assertEquals(ErrorStatus.InvalidParameter, lifeScoreOf(new HostScreen(), true, "").error);
	}

	@Test
	public void aProfileWithoutAnActionGivesOtherError() {
		HostScreen host = new HostScreen();
		host.measurement.getCocololoTotalBrightness().addAll(syntheticPulse(true));
		LifeScore lifeScore = new LifeScore();
		// The same profile as profile() but with a null action, which ends in OtherError rather
		// than InvalidParameter.
		host.measurement.getLifeScoreResult(new Profile("key-123", UUID.randomUUID(), "hanako", 1, new Date(486000000000L), "東京都", 160.5f, 52.0f, null), lifeScore);
		assertEquals(ErrorStatus.OtherError, lifeScore.await().error);
	}

	@Test
	public void aRefusedInfoPostLeavesTheDatabaseAlone() {
		// with no measurement started, measurement_date is empty and the info server answers "0"
		HostScreen host = new HostScreen();
		// The score itself succeeds; only the database write is skipped, which leaves row 0 empty.
		assertEquals(ErrorStatus.NoError, lifeScoreOf(host, true, "hanako").result.getErrorStatus());
		assertTrue(DatabaseController.getInstance(host.activity).selectAllFromResultByMeasurementId(0).isEmpty());
	}

	@Test
	public void noServerGivesNoNetworkConnection() {
		HostScreen host = new HostScreen(false);
		GetLifescoreRequest request = new GetLifescoreRequest();
		request.setBrightnessDataList(new ArrayList<BrightnessData>(syntheticPulse(true)));
		// Nothing listens on port 1 of localhost, so the connection fails and the client reports
		// NoNetworkConnection instead of throwing.
		GetLifescoreResult result = new LifescoreClient(host.activity, "https://localhost:1/AnalyzeServerForBefore/Upload").GetLifescore(request);
		assertEquals(ErrorStatus.NoNetworkConnection, result.getErrorStatus());
	}

	/**
	 * Builds an after-experience request with fixed before-measurement values plus the given nick
	 * name and brightness.
	 */
	static GetLifescoreRequestAfter afterRequest(String nickName, List<BrightnessData> brightness) {
		GetLifescoreRequestAfter request = new GetLifescoreRequestAfter();
		request.setUUID(UUID.randomUUID());
		request.setNickName(nickName);
		request.setBirthday("19850505");
		request.setRegion("東京都");
		request.setFeeling(3);
		request.setArtist("artist");
		request.setMusicTitle("title");
		request.setMusicURL("https://music.example/1");
		request.setResult_Before("やや理想");
		request.setStressRelaxIndex_Before("55.0");
		request.setTotalPower_Before("900.0");
		request.setLF_Before("400.0");
		request.setHF_Before("300.0");
		request.setHR_Before("70.0");
		request.setSummedRRI_Before("33.0");
		request.setMeasurementStartTime("20261216.100000");
		request.setBrightnessDataList(new ArrayList<BrightnessData>(brightness));
		return request;
	}

	@Test
	public void afterExperienceUploadReturnsTheRelaxIndex() {
		HostScreen host = new HostScreen(false);
		List<BrightnessData> brightness = syntheticPulse(true);
		GetLifescoreRequest before = new GetLifescoreRequest();
		before.setCocololoKey("key-123");
		before.setUUID(UUID.randomUUID());
		before.setNickName("hanako");
		before.setBirthday("19850505");
		before.setRegion("東京都");
		before.setAction("仕事");
		before.setBrightnessDataList(new ArrayList<BrightnessData>(brightness));
		// The before analysis of the same brightness series supplies the stress index that the
		// after result is compared with.
		GetLifescoreResult beforeResult = new LifescoreClient(host.activity, "https://analyze.example/AnalyzeServerForBefore/Upload").GetLifescore(before);

		GetLifescoreResult result = new LifescoreClientAfter(host.activity, AFTER_URL).GetLifescore(afterRequest("hanako", brightness));
		assertEquals(ErrorStatus.NoError, result.getErrorStatus());
		// the relax index of a series is 100 less its stress index
		assertEquals(100 - beforeResult.getStressRelaxIndex(), result.getStressRelaxIndex(), 0.02);

		// An empty nick name is answered as InvalidParameter, while a null one, below, gives
		// OtherError.
		GetLifescoreResult missing = new LifescoreClientAfter(host.activity, AFTER_URL).GetLifescore(afterRequest("", brightness));
		assertEquals(ErrorStatus.InvalidParameter, missing.getErrorStatus());
		// a request without a nick name fails before it is sent
		GetLifescoreResult unnamed = new LifescoreClientAfter(host.activity, AFTER_URL).GetLifescore(afterRequest(null, brightness));
		assertEquals(ErrorStatus.OtherError, unnamed.getErrorStatus());
	}
}
