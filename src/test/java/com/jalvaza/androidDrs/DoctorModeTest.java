package com.jalvaza.androidDrs;

import static com.jalvaza.androidDrs.EvaluationSession.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.AdapterView;
import android.widget.TabHost;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Doctor mode, reached from nurse mode by the menu: the karte viewer's 所見 tab shows the memo and
 * each chart's finding under its date, newest first, and the 検査・処方 tab each chart's test
 * results and prescriptions.
 */
@RunWith(RobolectricTestRunner.class)
public class DoctorModeTest {

	/** The nurse screen's menu item "Doctor Mode". */
	private static final int NURSE_MENU_DOCTOR_MODE = 15;

	@Test
	public void theChartsShowTheirFindingsPrescriptionsAndTestResults() throws Exception {
		Main main = start();
		openPatient(main, 10002, VitalInputPanel.class);
		shadowOf(main).clickMenuItem(NURSE_MENU_DOCTOR_MODE);
		TabHost tabs = find(showing(main, KarteViewerPanel.class), TabHost.class).get(0);
		tabs.setCurrentTab(1); // 検査・処方
		final AdapterView<?> orders = find(tabs.getCurrentView(), AdapterView.class).get(0);
		tabs.setCurrentTab(2); // 所見
		final AdapterView<?> findings = find(tabs.getCurrentView(), AdapterView.class).get(0);
		waitFor("the oldest chart", () -> rows(findings).contains("2010-06-28 (1回目)")
				&& rows(orders).contains("アセトアミノフェン錠200mg 2T"));

		assertEquals(Arrays.asList("Memo\n入院時 ADL は自立。夜間の転倒に注意。",
				"2010-06-30 (1回目)", "36.9℃に解熱。SpO2 97%(室内気)。水泡音は減少。",
				"2010-06-29 (1回目)", "37.8℃と解熱傾向。咳嗽は持続。食事摂取は5割。",
				"2010-06-28 (1回目)", "38.6℃の発熱と湿性咳嗽。右下肺野で水泡音。胸部X線で右下葉に浸潤影。"),
				rows(findings));
		List<String> rows = rows(orders);
		assertTrue(rows.indexOf("2010-06-30 (1回目)") < rows.indexOf("2010-06-29 (1回目)"));
		assertTrue(rows.contains("クラリスロマイシン錠200mg 2T"));
		assertEquals(Arrays.asList("2010-06-28 (1回目)", "11:00", "体温 38.6", "脈拍 104", "血圧上 128", "血圧下 76",
				"SPO2 93", "白血球数 13800", "CRP 9.8", "", "1 セフトリアキソンナトリウム静注用1g 1瓶",
				"アセトアミノフェン錠200mg 2T", ""), rows.subList(rows.indexOf("2010-06-28 (1回目)"), rows.size()));
		main.Exit();
	}
}
