package com.jalvaza.androidDrs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;

import com.jalvaza.androidDrs.ACCore.DrsNetworkService;
import com.jalvaza.androidDrs.SD_Helper.SyncHelper;
import com.jalvaza.androidDrs.SYNCC.DrsSyncService;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.android.controller.ActivityController;

/**
 * Full mode against the stand-in Commander (stubs/commander) on 127.0.0.1: the first start pairs
 * up, a user of the stand-in's list logs in, and the sync brings its patients into the list and
 * its settings, which keep the zoom they do not name; a patient whose record has no KEIKA_TABLE,
 * opened in template mode again and left unchanged, is left without a question to save; after a
 * Reset and a new pair-up, another user's first sync comes at once.
 */
@RunWith(RobolectricTestRunner.class)
public class FullModeTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final Map<ComponentName, Service> notCreated = new HashMap<ComponentName, Service>();

	private void waitFor(String what, Callable<Boolean> done) throws Exception {
		waitFor(what, 90, done);
	}

	private void waitFor(String what, int seconds, Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!done.call()) {
			// a service is created when the app first starts or binds it, as Android does
			Intent started;
			while ((started = shadowOf(app).getNextStartedService()) != null)
				if (notCreated.containsKey(started.getComponent()))
					notCreated.remove(started.getComponent()).onCreate();
			shadowOf(Looper.getMainLooper()).idle();
			if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
			Thread.sleep(50);
		}
	}

	private void waitForDialog(String text) throws Exception {
		waitFor("the dialog " + text, () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& (String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()).contains(text)
				|| String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains(text)));
	}

	private void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pairUpLoginAndSyncFillThePatientList() throws Exception {
		File data = Files.createTempDirectory("commander").toFile();
		for (File f : new File("stubs/commander/data").listFiles())
			Files.copy(f.toPath(), new File(data, f.getName()).toPath());
		// nurse1's (user 1) settings as the Commander keeps them, without the zoom levels
		Files.write(new File(data, "3_1.xml").toPath(), ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<DRSSetting>\n"
				+ "<DispMode>2</DispMode>\n<LockTimeout>900</LockTimeout>\n<SwitchMode>3</SwitchMode>\n"
				+ "<AutoSyncInterval>2</AutoSyncInterval>\n</DRSSetting>\n").getBytes("UTF-8"));
		Process stub = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/commander/Commander.java",
				data.getPath(), "stubs/commander/users.txt").redirectErrorStream(true).start();
		try {
			BufferedReader out = new BufferedReader(new InputStreamReader(stub.getInputStream()));
			String line;
			do {
				line = out.readLine();
				assertNotNull("the stand-in did not start", line);
			} while (!line.contains("ready"));
			new Thread(() -> out.lines().forEach(l -> { })).start();

			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
			wifi.setWifiEnabled(true);
			WifiInfo info = ShadowWifiInfo.newInstance();
			shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
			shadowOf(wifi).setConnectionInfo(info);
			shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
					ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
							true, NetworkInfo.State.CONNECTED));
			Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5ab1e7ab1e7ab1e7");
			for (Class<? extends Service> type : Arrays.asList(DrsNetworkService.class, DrsSyncService.class)) {
				Intent intent = new Intent(app, type);
				Service service = Robolectric.buildService(type, intent).get();
				shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), service.onBind(intent));
				notCreated.put(intent.getComponent(), service);
			}

			ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
			final Main main = controller.get();
			waitFor("the mode dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
			// the first start clears drs.ini before it asks for the mode
			DrsIni.WriteString("DRSSD", "LanBroadcastAddr", "127.0.0.1");
			DrsIni.WriteString("DRSSD", "NtpServer", "127.0.0.1");
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			waitFor("the pair-up", () -> DrsIni.ReadInt("DRSSD", "DBHNDL", 0) != 0);

			int zoom = UI_Global.PreferenceInfo.m_zoomLevelNurseMode;
			main.Login("nurse1", "nurse1");
			waitFor("the synced patient list", () -> main.AutoTest_GetPidList().size() == 2);
			assertEquals(Arrays.asList(10001, 10002), main.AutoTest_GetPidList());
			waitFor("nurse1's synced settings", () -> UI_Global.PreferenceInfo.m_lockTimeout == 900);

			// Taro Yamada's record (10001_101.xml) has no KEIKA_TABLE; opened twice in template mode
			// and left unchanged, he is left without a question to save
			for (int open = 0; open < 2; open++) {
				main.SetActivePid(10001);
				main.ViewPatient();
				waitFor("the patient", () -> main.GetCurrentPanel() instanceof VitalInputPanel || main.GetCurrentPanel() instanceof KarteSheetPanel);
				if (open == 0) {
					// the synced settings open the nurse panel and name no zoom, so it keeps its zoom
					assertTrue(main.GetCurrentPanel() instanceof VitalInputPanel);
					assertEquals(zoom, ((VitalInputPanel) main.GetCurrentPanel()).GetTextSize());
				}
				if (main.GetCurrentPanel() instanceof VitalInputPanel) shadowOf(main).clickMenuItem(EvaluationSession.NURSE_MENU_TEMPLATE_MODE);
				waitFor("the template mode", () -> main.GetCurrentPanel() instanceof KarteSheetPanel && !main.AutoTest_Is_showing_dialog());
				((KarteSheetPanel) main.GetCurrentPanel()).Leave();
				shadowOf(Looper.getMainLooper()).idle();
				assertFalse("nothing changed, yet leaving asks to save", ShadowAlertDialog.getLatestAlertDialog().isShowing()
						&& String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("Do you want to save patient data"));
				waitFor("the patient list", () -> main.GetCurrentPanel() instanceof PatientListPanel);
			}

			// Reset, Setup in Full mode and a new pair-up: the next user's first sync does not wait
			// for the interval counted from the last user's sync
			main.Logout();
			main.ResetFactorySettings();
			press(DialogInterface.BUTTON_POSITIVE);
			press(DialogInterface.BUTTON_POSITIVE);
			waitForDialog("Reset done");
			press(DialogInterface.BUTTON_POSITIVE);
			waitForDialog("Getting started");
			DrsIni.WriteString("DRSSD", "LanBroadcastAddr", "127.0.0.1");
			DrsIni.WriteString("DRSSD", "NtpServer", "127.0.0.1");
			press(DialogInterface.BUTTON_NEGATIVE);
			waitForDialog("Initial setup");
			// the stand-in forgets the old pair-up and asks for a new one
			stub.getOutputStream().write("unpair\n".getBytes());
			stub.getOutputStream().flush();
			waitFor("the new pair-up", () -> DrsIni.ReadInt("DRSSD", "DBHNDL", 0) != 0);
			main.Login("doctor1", "doctor1");
			waitFor("doctor1's synced patient list", 30, () -> main.AutoTest_GetPidList().size() == 2);
			main.Exit();

			// the storage watch that onCreate started ends when the activity is destroyed
			Field helper = Main.class.getDeclaredField("m_SyncHelper_obj_01");
			helper.setAccessible(true);
			Field thread = SyncHelper.SyncHelper_obj_01.class.getDeclaredField("m_thread");
			thread.setAccessible(true);
			Thread watch = (Thread) thread.get(helper.get(main));
			controller.pause().stop().destroy();
			watch.join(5000);
			assertFalse("the storage watch outlives the destroyed activity", watch.isAlive());
		} finally {
			stub.destroy();
		}
	}
}
