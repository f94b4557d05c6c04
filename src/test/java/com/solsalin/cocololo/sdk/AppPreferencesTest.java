/*
 * Robolectric tests for the static Setting, BeforeMeasurement and HttpResponse helpers of
 * AppPreferences. Each test first resets the SDK state and then inits the preferences with the
 * test application, so defaults and counters start afresh. The tests check the texts derived from
 * stored indexes, the id counter, the feeling mapping and the threshold setters.
 */
package com.solsalin.cocololo.sdk;

import static org.junit.Assert.assertEquals;

import com.solsalin.cocololo.sdk.Core.Network.GetLifescoreResult;
import com.solsalin.cocololo.sdk.General.AppPreferences;
import com.solsalin.cocololo.sdk.General.AppPreferences.BeforeMeasurement;
import com.solsalin.cocololo.sdk.General.AppPreferences.BeforeMeasurement.HttpResponse;
import com.solsalin.cocololo.sdk.General.AppPreferences.Setting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {

	@Before
	public void init() {
		// The reset must come before init, because uniqueMeasurementIdCountsUp expects the first
		// id to be 0.
		HostScreen.resetSdkState();
		AppPreferences.init(RuntimeEnvironment.getApplication());
	}

	@Test
	public void profileSettingsGiveTheirTexts() {
		// Checks the default birthday text before any setter has run.
		assertEquals("1990年01月01日", Setting.getBirthdayText());
		Setting.setBirthdayYear(1985);
		Setting.setBirthdayMonth(3);
		Setting.setBirthdayDay(14);
		// Month 3 and day 14 come back zero-padded to two digits in this second format.
		assertEquals("1985-03-14", Setting.getBirthdayText2());
		Setting.setSexIndex(Setting.SEX_WOMAN_INDEX);
		assertEquals("女性", Setting.getSexText());
		Setting.setPrefectureIndex(12);
		assertEquals("東京都", Setting.getPrefectureText());
		// The reverse lookup gives an index for a known prefecture name and -1 for any other text.
		assertEquals(26, Setting.getPrefectureIndexKeyByText("大阪府"));
		assertEquals(-1, Setting.getPrefectureIndexKeyByText("どこか"));
		Setting.setNotificationTimeMorning(3);
		Setting.setNotificationTimeNight(48);
		// The asserted texts fit index n as n-1 half hours after midnight: index 3 gives 1 o'clock
		// and index 48 gives 23:30. The evening time was never set, so it reads as none.
		assertEquals("1時", Setting.getNotificationTimeMorningText());
		assertEquals("なし", Setting.getNotificationTimeEveningText());
		assertEquals("23時30分", Setting.getNotificationTimeNightText());
		BeforeMeasurement.setLatestActionIndex(5);
		assertEquals("運動", BeforeMeasurement.getLatestActionText());
	}

	@Test
	public void uniqueMeasurementIdCountsUp() {
		assertEquals(0, BeforeMeasurement.getUniqueMeasurementId());
		assertEquals(1, BeforeMeasurement.getUniqueMeasurementId());
		assertEquals(2, BeforeMeasurement.getUniqueMeasurementId());
	}

	@Test
	public void feelingIndexFollowsOnlyKnownFeelings() {
		HttpResponse.setFeeling("ややストレス");
		assertEquals(7, HttpResponse.getFeelingIndex());
		HttpResponse.setFeeling("unknown");
		assertEquals("unknown", HttpResponse.getFeeling());
		// An unknown feeling is stored as text, but the index keeps its previous value of 7.
		assertEquals(7, HttpResponse.getFeelingIndex());

		HttpResponse.setStressRelaxIndex(62.5f);
		// 62.5 rounds up to 63, and relax is the rest of 100, which is 37.
		assertEquals(63, HttpResponse.getStressPercent());
		assertEquals(37, HttpResponse.getRelaxPercent());
	}

	@Test
	public void setResponseStoresAResultAndRewritesStrongStress() {
		GetLifescoreResult result = new GetLifescoreResult();
		result.setMeasuredValue("かなりストレス");
		result.setStressRelaxIndex(81.25);
		result.setTotalPower(1200.5);
		result.setComment("comment");
		result.setLF(800);
		result.setHF(120);
		result.setHeartRate(71.5);
		result.setSummedRri(33.25);
		HttpResponse.setResponse(result);
		// The strongest stress label is rewritten to a milder one with index 6, while the other
		// fields are copied as given.
		assertEquals("ストレス気味", HttpResponse.getFeeling());
		assertEquals(6, HttpResponse.getFeelingIndex());
		assertEquals(81.25f, HttpResponse.getStressRelaxIndex(), 0f);
		assertEquals(1200.5f, HttpResponse.getTotalPower(), 0f);
		assertEquals("comment", HttpResponse.getComment());
		assertEquals(800f, HttpResponse.getLF(), 0f);
		assertEquals(120f, HttpResponse.getHF(), 0f);
		assertEquals(71.5f, HttpResponse.getHR(), 0f);
		assertEquals(33.25f, HttpResponse.getSummedRRI(), 0f);
	}

	@Test
	public void thresholdSettersFindThePreferencesFromTheInitContext() {
		assertEquals(0, BeforeMeasurement.getThresholdRG());
		// Clearing mPref checks that the setters get the preferences again from the context saved
		// by init.
		ReflectionHelpers.setStaticField(AppPreferences.class, "mPref", null);
		BeforeMeasurement.setThresholdRG(55);
		BeforeMeasurement.setThresholdRB(35);
		assertEquals(55, BeforeMeasurement.getThresholdRG());
		assertEquals(35, BeforeMeasurement.getThresholdRB());
	}
}
