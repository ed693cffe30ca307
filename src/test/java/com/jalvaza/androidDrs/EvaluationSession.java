package com.jalvaza.androidDrs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.jalvaza.androidDrs.ACCore.CommanderInfo;
import com.jalvaza.androidDrs.ACCore.DrsNetworkService;
import com.jalvaza.androidDrs.ACCore.IDrsNetworkService;
import com.jalvaza.androidDrs.ACCore.SSInfo;
import com.jalvaza.androidDrs.SYNCC.DrsSyncService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Starts Main under Robolectric as on a first run, chooses Evaluation Mode, which builds the
 * virtual patients from src/main/assets, and logs the evaluation user in (drshyouka/drshyouka).
 */
final class EvaluationSession {

	/** The nurse screen's menu item "Template Mode". */
	static final int NURSE_MENU_TEMPLATE_MODE = 49;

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

	/** Runs the main looper until done holds, for at most a minute. */
	static void waitFor(String what, Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 60000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) return;
			if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
			Thread.sleep(50);
		}
	}

	/** Main on its patient list, logged in as the evaluation user; end the test with Main.Exit(). */
	static Main start() throws Exception {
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
		waitFor("the patient list", () -> main.GetCurrentPanel() instanceof PatientListPanel
				&& main.AutoTest_GetPidList().size() == 2);
		return main;
	}

	/** Opens the patient as a double tap on the patient list does, and waits for the panel shown. */
	static <T> T openPatient(Main main, int pid, Class<T> panel) throws Exception {
		main.SetActivePid(pid);
		main.ViewPatient();
		return showing(main, panel);
	}

	/** Waits until Main shows a panel of the given class, and returns it. */
	static <T> T showing(final Main main, final Class<T> panel) throws Exception {
		waitFor(panel.getSimpleName(), () -> panel.isInstance(main.GetCurrentPanel()));
		return panel.cast(main.GetCurrentPanel());
	}

	/** Opens 中村 和子 (10002) in nurse mode and switches to template mode by the menu. */
	static KarteSheetPanel templateMode(Main main) throws Exception {
		openPatient(main, 10002, VitalInputPanel.class);
		shadowOf(main).clickMenuItem(NURSE_MENU_TEMPLATE_MODE);
		return showing(main, KarteSheetPanel.class);
	}

	/** Taps the sheet's button and runs the activity Main starts for it. */
	static <T extends Activity> T startedByButton(Main main, KarteSheetPanel panel, String text, Class<T> activity) {
		for (Button button : find(panel, Button.class))
			if (button.getText().toString().equals(text)) button.performClick();
		return Robolectric.buildActivity(activity, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	/** The views of the given class below root, root included, in drawing order. */
	static <T> List<T> find(View root, Class<T> cls) {
		List<T> found = new ArrayList<T>();
		if (cls.isInstance(root)) found.add(cls.cast(root));
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				found.addAll(find(((ViewGroup) root).getChildAt(i), cls));
		return found;
	}

	/** Each row a list shows, as the trimmed texts of the row's views joined by single spaces. */
	static List<String> rows(AdapterView<?> list) {
		List<String> rows = new ArrayList<String>();
		Adapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++)
			rows.add(String.join(" ", texts(adapter.getView(i, null, list))));
		return rows;
	}

	/** The non-blank texts shown by root and the visible views below it, trimmed, in drawing order. */
	static List<String> texts(View root) {
		List<String> texts = new ArrayList<String>();
		if (root.getVisibility() != View.VISIBLE) return texts;
		String text = root instanceof TextView ? ((TextView) root).getText().toString()
				: root instanceof WrapTextView ? ((WrapTextView) root).GetContentString() : null;
		if (text != null && !text.trim().isEmpty()) texts.add(text.trim());
		if (root instanceof ViewGroup && !(root instanceof AdapterView))
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
		return texts;
	}
}
