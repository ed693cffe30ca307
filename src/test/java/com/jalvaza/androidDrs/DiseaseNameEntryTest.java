package com.jalvaza.androidDrs;

import static com.jalvaza.androidDrs.EvaluationSession.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Disease-name entry, started by the template sheet's 病名 button: the list shows the names of the
 * disease-name master (8_0.xml), and the disease view shows the patient's diseases.
 */
@RunWith(RobolectricTestRunner.class)
public class DiseaseNameEntryTest {

	@Test
	public void theMasterNamesAndThePatientsDiseasesShow() throws Exception {
		Main main = start();
		View screen = startedByButton(main, templateMode(main), "病名", DiseaseNameInputActivity.class).getWindow().getDecorView();
		final ListView names = find(screen, DiseaseNameListView.class).get(0);
		waitFor("the disease names", () -> names.getCount() > 0);
		assertEquals(Arrays.asList("1 キカン 気管支喘息", "2 キュウ 急性上気道炎", "3 コウケ 高血圧症", "4 ニガタ ２型糖尿病",
				"5 ハイエ 肺炎", "6 ベンピ 便秘症", "7 キュウ 急性", "8 マンセ 慢性", "9 ミギカ 右下葉", "10 ノウタ の疑い"),
				rows(names));

		SD_KeikaView patientsDiseases = find(screen, SD_KeikaView.class).get(0);
		assertTrue(patientsDiseases.isShown());
		List<String> diseases = new ArrayList<String>();
		for (SD_KeikaItemView2 item : find(patientsDiseases, SD_KeikaItemView2.class))
			diseases.add(item.Get_keika().GetDiseaseName());
		assertEquals(Arrays.asList("気管支喘息", "肺炎"), diseases);
		main.Exit();
	}
}
