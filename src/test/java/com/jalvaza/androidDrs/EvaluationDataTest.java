package com.jalvaza.androidDrs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.jalvaza.androidDrs.ACCore.CommanderInfo;
import com.jalvaza.androidDrs.ACCore.DrsNetworkService;
import com.jalvaza.androidDrs.ACCore.IDrsNetworkService;
import com.jalvaza.androidDrs.ACCore.SSInfo;
import com.jalvaza.androidDrs.SYNCC.DrsSyncService;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The first start in Evaluation mode builds the virtual patients from src/main/assets; after the
 * evaluation user logs in, both patients load with their ledger, disease names, today's sheet and
 * three visit charts, each with a finding, a prescription and test results.
 */
@RunWith(RobolectricTestRunner.class)
public class EvaluationDataTest {

	/** Stands in for DrsNetworkService: no network, so nothing leaves the test. */
	static class NoNetwork extends IDrsNetworkService.Stub {
		public boolean IsEmulator() { return false; }
		public boolean IsWifiEnabled() { return false; }
		public boolean IsWifiNetworkConnected() { return false; }
		public boolean IsInternetConnected() { return false; }
		public boolean IsGlobalIPv6Exist() { return false; }
		public String[] GetMyIpAddress() { return new String[] { "127.0.0.1" }; }
		public CommanderInfo[] QueryAllCommander(String sd, int t) { return new CommanderInfo[0]; }
		public boolean ListenToQuerySD(String sd, CommanderInfo c) { return false; }
		public CommanderInfo WaitForPairup(String sd, int t) { return null; }
		public SSInfo[] QueryAllSS(int dbhndl, int t) { return new SSInfo[0]; }
		public int CheckPairStatus(String sd, CommanderInfo c, int t) { return 0; }
		public SSInfo[] RequestStartSS(String sd, CommanderInfo c, boolean f, int t) { return new SSInfo[0]; }
		public byte[] GetStorageKey() { return null; }
		public boolean IsReceivedStartSyncRequest() { return false; }
		public void ResetStartSyncRequestFlag() { }
		public boolean RefreshPresence(String sd, CommanderInfo c, int i, int t) { return false; }
	}

	private static void waitFor(String what, Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 60000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) return;
			if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
			Thread.sleep(50);
		}
	}

	@Test
	public void evaluationModeLoadsBothPatientsWithTheirCharts() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Application app = RuntimeEnvironment.getApplication();
		ShadowApplication shadowApp = shadowOf(app);
		shadowApp.setComponentNameAndServiceForBindServiceForIntent(new Intent(app, DrsNetworkService.class),
				new ComponentName(app, DrsNetworkService.class), new NoNetwork());
		DrsSyncService syncService = Robolectric.buildService(DrsSyncService.class).get();
		shadowApp.setComponentNameAndServiceForBindServiceForIntent(new Intent(app, DrsSyncService.class),
				new ComponentName(app, DrsSyncService.class), syncService.onBind(null));

		final Main main = Robolectric.buildActivity(Main.class).setup().get();
		waitFor("the mode dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("the evaluation data", () -> main.IsEvaluationMode() && main.GetDrsSync() != null
				&& main.GetDrsSync().getPidList() != null && main.GetDrsSync().getPidList().length == 2);

		main.Login("drshyouka", "drshyouka");
		waitFor("the patient list", () -> main.AutoTest_GetPidList().size() == 2);
		assertEquals(Arrays.asList(10001, 10002), main.AutoTest_GetPidList());

		check(main.AutoTest_SearchPatientByPid(10001), "高橋 誠一", Patient.SexEnum.Male, "301", "2",
				new int[] { 77160, 77272, 77440 }, "高血圧症");
		check(main.AutoTest_SearchPatientByPid(10002), "中村 和子", Patient.SexEnum.Female, "302", "1",
				new int[] { 78304, 78312, 78320 }, "気管支喘息");
		main.Exit();
	}

	private static void check(Patient p, String name, Patient.SexEnum sex, String room, String bed,
			int[] cvisits, String firstDisease) {
		assertEquals(name, p.GetName());
		assertEquals(sex, p.GetSex());
		assertEquals(room, p.GetRoom());
		assertEquals(bed, p.GetBed());
		assertArrayEquals(cvisits, p.GetCvisitArr());

		p.Load_Contact_Keika_MemoText();
		List<Keika> keika = p.Get_list_keika_copy();
		assertEquals(2, keika.size());
		assertEquals(firstDisease, keika.get(0).GetDiseaseName());

		p.LoadCvisit();
		List<Comeh> charts = p.GetComehList();
		assertEquals(cvisits.length, charts.size());
		for (Comeh chart : charts) {
			assertEquals(1, chart.GetKodShokenList().size());
			assertFalse(chart.GetKodShokenList().get(0).GetString().isEmpty());
			assertTrue(chart.HaveShohouItems());
			assertTrue(chart.HaveKensaResults());
		}

		p.LoadTodayData();
		Comeh today = p.GetTodayComeh();
		assertNotNull(today.Get_first_karte_sheet_name());
		assertEquals(1, today.GetKodShokenList().size());
		assertTrue(today.HaveShohouItems());
	}
}
