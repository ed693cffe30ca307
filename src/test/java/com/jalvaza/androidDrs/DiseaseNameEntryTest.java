package com.jalvaza.androidDrs;

import static com.jalvaza.androidDrs.EvaluationSession.*;
import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Disease-name entry, started by the template sheet's 病名 button: the list shows the names of the
 * disease-name master (8_0.xml), and the disease view shows the patient's diseases. A disease
 * found by its reading and added is saved with the sheet into the patient's disease record; two
 * picked the same day both read back from it. Each search's worker thread ends once its search is done.
 */
@RunWith(RobolectricTestRunner.class)
public class DiseaseNameEntryTest {

	@Test
	public void theMasterNamesAndThePatientsDiseasesShow() throws Exception {
		Main main = start();
		KarteSheetPanel sheet = templateMode(main);
		View screen = startedByButton(main, sheet, "病名", DiseaseNameInputActivity.class).getWindow().getDecorView();
		final ListView names = find(screen, DiseaseNameListView.class).get(0);
		waitFor("the disease names", () -> names.getCount() > 0);
		assertEquals(Arrays.asList("1 キカン 気管支喘息", "2 キュウ 急性上気道炎", "3 コウケ 高血圧症", "4 ニガタ ２型糖尿病",
				"5 ハイエ 肺炎", "6 ベンピ 便秘症", "7 キュウ 急性", "8 マンセ 慢性", "9 ミギカ 右下葉", "10 ノウタ の疑い"),
				rows(names));

		final SD_KeikaView patientsDiseases = find(screen, SD_KeikaView.class).get(0);
		assertTrue(patientsDiseases.isShown());
		List<String> diseases = new ArrayList<String>();
		for (SD_KeikaItemView2 item : find(patientsDiseases, SD_KeikaItemView2.class))
			diseases.add(item.Get_keika().GetDiseaseName());
		assertEquals(Arrays.asList("気管支喘息", "肺炎"), diseases);

		find(screen, EditText.class).get(0).setText("ベンピ");
		waitFor("the search", () -> rows(names).equals(Arrays.asList("1 ベンピ 便秘症")));
		// each search's worker thread ends once its search is done
		waitFor("the search threads to end", () -> Thread.getAllStackTraces().keySet().stream().noneMatch(thread -> Arrays
				.stream(thread.getStackTrace()).anyMatch(frame -> frame.getClassName().startsWith(DiseaseNameInputActivity.class.getName() + "$"))));
		names.performItemClick(names.getAdapter().getView(0, null, names), 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("the disease added", () -> find(patientsDiseases, SD_KeikaItemView2.class).size() == 3);
		// a second one picked the same day is a disease of its own, saved and read back beside the first
		find(screen, EditText.class).get(0).setText("コウケ");
		waitFor("the second search", () -> rows(names).equals(Arrays.asList("1 コウケ 高血圧症")));
		names.performItemClick(names.getAdapter().getView(0, null, names), 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("the second disease added", () -> find(patientsDiseases, SD_KeikaItemView2.class).size() == 4);
		for (Button button : find(sheet, Button.class))
			if (button.getText().toString().equals("Save")) button.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("the disease record", () -> main.GetDrsSync().readKeikaFromDisk(10002) != null);
		String saved = main.GetDrsSync().readKeikaFromDisk(10002).getElementsByTagName("KEIKA_TABLE").item(0).getTextContent();
		assertTrue(saved, saved.contains("肺炎") && saved.contains("便秘症") && saved.contains("高血圧症"));
		Patient patient = main.AutoTest_SearchPatientByPid(10002);
		patient.Reset();
		patient.LoadKeika();
		diseases.clear();
		for (Keika keika : patient.Get_list_keika_copy())
			diseases.add(keika.GetDiseaseName());
		assertTrue(diseases.toString(), diseases.containsAll(Arrays.asList("気管支喘息", "肺炎", "便秘症", "高血圧症")));
		main.Exit();
	}

	@Test
	public void anEndDateFiveDaysAfterTheStartIsFiveDaysLater() {
		KeikaInfoControl control = new KeikaInfoControl();
		control.Set_type_end_date(KeikaInfoControl.TYPE_END_DATE__N_DAY_AFTER_START_DATE);
		List<String> ends = new ArrayList<String>();
		for (int[] start : new int[][] { { 2010, 1, 10 }, { 2010, 2, 27 }, { 2023, 12, 26 }, { 2024, 12, 26 } }) {
			TempCombo.TempCombo_ymd end = control.Get_ymd_end_date(new TempCombo.TempCombo_ymd(start[0], start[1], start[2]), null);
			ends.add(end.m_year + "-" + end.m_month + "-" + end.m_day);
		}
		assertEquals(Arrays.asList("2010-1-15", "2010-3-4", "2023-12-31", "2024-12-31"), ends);
	}
}
