package com.jalvaza.androidDrs;

import static com.jalvaza.androidDrs.EvaluationSession.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Prescription entry, started by the template sheet's 処方 button: the 薬 list shows the medicines
 * of the drug master (6_0.xml), and typing a reading into the search field narrows it.
 */
@RunWith(RobolectricTestRunner.class)
public class PrescriptionEntryTest {

	@Test
	public void theDrugListShowsTheMasterAndTheSearchNarrowsIt() throws Exception {
		Main main = start();
		View screen = startedByButton(main, templateMode(main), "処方", ShohouInputActivity.class).getWindow().getDecorView();
		final ListView drugs = find(screen, ShohouDialog.KusuriListView.class).get(0);
		waitFor("the drug list", () -> drugs.getCount() > 0);
		assertEquals(Arrays.asList("1 アムロ アムロジピン錠5mg", "2 クラリ クラリスロマイシン錠200mg",
				"3 ファモ ファモチジン錠20mg", "4 メトホ メトホルミン塩酸塩錠250mg",
				"5 アセト アセトアミノフェン錠200mg", "6 ケトプ ケトプロフェンテープ20mg"), rows(drugs));

		find(screen, EditText.class).get(0).setText("クラ");
		waitFor("the search", () -> drugs.getCount() < 6);
		assertEquals(Arrays.asList("1 クラリ クラリスロマイシン錠200mg"), rows(drugs));
		main.Exit();
	}
}
