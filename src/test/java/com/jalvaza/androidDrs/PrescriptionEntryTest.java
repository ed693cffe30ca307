package com.jalvaza.androidDrs;

import static com.jalvaza.androidDrs.EvaluationSession.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Prescription entry, started by the template sheet's 処方 button: the 薬 list shows the medicines
 * of the drug master (6_0.xml), and typing a reading into the search field narrows it. An Rp
 * deleted there stays deleted once the sheet is saved, and the one added is saved once; the saved
 * sheet reopens after another patient's. Through Doctor Mode and back, that saved visit still shows
 * its Rps in the entry, and a drug added there is saved with the fill-in direction 1日%s回 食後
 * (directions master 7_0.xml, code 1) picked in 飲み方入力 and given 2 in its value dialog:
 * the sheet shows 1日  2  回 食後.
 */
@RunWith(RobolectricTestRunner.class)
public class PrescriptionEntryTest {

	@Test
	public void theDrugListShowsTheMasterTheSearchNarrowsItAndADeletedRpStaysDeleted() throws Exception {
		Main main = start();
		ShohouInputActivity entry = startedByButton(main, templateMode(main), "処方", ShohouInputActivity.class);
		View screen = entry.getWindow().getDecorView();
		final ListView drugs = find(screen, ShohouDialog.KusuriListView.class).get(0);
		waitFor("the drug list", () -> drugs.getCount() > 0);
		assertEquals(Arrays.asList("1 アムロ アムロジピン錠5mg", "2 クラリ クラリスロマイシン錠200mg",
				"3 ファモ ファモチジン錠20mg", "4 メトホ メトホルミン塩酸塩錠250mg",
				"5 アセト アセトアミノフェン錠200mg", "6 ケトプ ケトプロフェンテープ20mg"), rows(drugs));

		find(screen, EditText.class).get(0).setText("クラ");
		waitFor("the search", () -> drugs.getCount() < 6);
		assertEquals(Arrays.asList("1 クラリ クラリスロマイシン錠200mg"), rows(drugs));
		// each search's worker thread ends once its search is done
		waitFor("the search threads to end", () -> Thread.getAllStackTraces().keySet().stream().noneMatch(thread -> Arrays
				.stream(thread.getStackTrace()).anyMatch(frame -> frame.getClassName().startsWith(ShohouInputActivity.class.getName() + "$"))));
		drugs.performItemClick(drugs.getAdapter().getView(0, null, drugs), 0, 0);
		AlertDialog add = ShadowAlertDialog.getLatestAlertDialog();
		find(add.getWindow().getDecorView(), EditText.class).get(1).setText("14");
		add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// today's first Rp, クラリスロマイシン: a tap on its first item selects it, a long press offers Delete
		ShohouItemView rp = find(entry.AutoTest_GetShohouView(), ShohouItemView.class).get(0);
		long t = SystemClock.uptimeMillis();
		rp.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		rp.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		rp.dispatchTouchEvent(MotionEvent.obtain(t + 100, t + 100, MotionEvent.ACTION_DOWN, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(menu).clickOnItem(Arrays.asList(shadowOf(menu).getItems()).indexOf("Delete"));
		entry.onBackPressed();

		for (Button button : find(main.GetCurrentPanel(), Button.class))
			if (button.getText().toString().equals("Save")) button.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// 高橋 誠一's sheet (外来カルテ) in between: 中村 和子's saved visit still opens on its own sheet
		openPatient(main, 10001, KarteSheetPanel.class).Leave();
		showing(main, PatientListPanel.class);
		final KarteSheetPanel reopened = openPatient(main, 10002, KarteSheetPanel.class);
		waitFor("the sheet", () -> find(reopened, SD_ShohouView.class).size() > 0);
		assertEquals(Arrays.asList("クラリスロマイシン錠200mg", "1T", "x 14"), texts(find(reopened, SD_ShohouView.class).get(0)));

		shadowOf(main).clickMenuItem(43); // Doctor Mode, until the viewer has loaded the oldest chart
		TabHost tabs = find(showing(main, KarteViewerPanel.class), TabHost.class).get(0);
		tabs.setCurrentTab(1); // 検査・処方
		final ListView orders = find(tabs.getCurrentView(), ListView.class).get(0);
		waitFor("the oldest chart", () -> rows(orders).contains("2010-06-28 (1回目)"));
		shadowOf(main).clickMenuItem(44); // Template Mode
		entry = startedByButton(main, showing(main, KarteSheetPanel.class), "処方", ShohouInputActivity.class);
		assertFalse("the entry shows the sheet's Rps", find(entry.AutoTest_GetShohouView(), ShohouItemView.class).isEmpty());
		final ListView master = find(entry.getWindow().getDecorView(), ShohouDialog.KusuriListView.class).get(0);
		waitFor("the drug list", () -> master.getCount() > 0);
		master.performItemClick(master.getAdapter().getView(0, null, master), 0, 0); // アムロジピン錠5mg
		add = ShadowAlertDialog.getLatestAlertDialog();
		find(add.getWindow().getDecorView(), EditText.class).get(1).setText("7");
		add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// the days open the 飲み方入力 directions: the fill-in 1日%s回 食後 (code 1) asks for its value
		AlertDialog directions = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(directions).clickOnItem(Arrays.asList(shadowOf(directions).getItems()).indexOf("1日%s回 食後"));
		AlertDialog value = ShadowAlertDialog.getLatestAlertDialog();
		find(value.getWindow().getDecorView(), EditText.class).get(0).setText("2");
		value.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		entry.onBackPressed();
		for (Button button : find(main.GetCurrentPanel(), Button.class))
			if (button.getText().toString().equals("Save")) button.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		final KarteSheetPanel saved = openPatient(main, 10002, KarteSheetPanel.class);
		waitFor("the saved drug", () -> texts(saved).containsAll(Arrays.asList("アムロジピン錠5mg", "x 7", "1日  2  回 食後")));
		main.Exit();
	}
}
