package com.jalvaza.androidDrs;

import static com.jalvaza.androidDrs.EvaluationSession.*;
import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Disease-name entry: a disease name takes at most five prefix or part pieces; a sixth is refused
 * and adds nothing to the disease then picked, neither to its name nor to its codes.
 */
@RunWith(RobolectricTestRunner.class)
public class DiseaseNamePrefixTest {

	@Test
	public void aSixthPrefixRefusedAddsNoCodeToTheDisease() throws Exception {
		Main main = start();
		View screen = startedByButton(main, templateMode(main), "病名", DiseaseNameInputActivity.class).getWindow().getDecorView();
		final ListView names = find(screen, DiseaseNameListView.class).get(0);
		waitFor("the disease names", () -> names.getCount() > 0);
		// 急性 six times: five pieces make the name, the sixth is refused
		for (int i = 0; i < 6; i++)
			names.performItemClick(names.getAdapter().getView(6, null, names), 6, 6);
		names.performItemClick(names.getAdapter().getView(4, null, names), 4, 4); // 肺炎
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		final SD_KeikaView patientsDiseases = find(screen, SD_KeikaView.class).get(0);
		waitFor("the disease added", () -> find(patientsDiseases, SD_KeikaItemView2.class).size() == 3);
		Keika added = find(patientsDiseases, SD_KeikaItemView2.class).get(2).Get_keika();
		assertEquals("急性急性急性急性急性肺炎", added.GetDiseaseName());
		// four codes each for the five pieces and the disease
		assertEquals(24, added.Get_list_n_nbc().size());
		main.Exit();
	}
}
