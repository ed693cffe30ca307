package com.jalvaza.androidDrs;

import static com.jalvaza.androidDrs.EvaluationSession.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The patient list's Search dialog: the Search button of a criteria row finds the patients whose
 * field starts with what the row holds.
 */
@RunWith(RobolectricTestRunner.class)
public class PatientSearchTest {

	/** The patient list's menu item "Search". */
	private static final int MENU_SEARCH = 3;

	@Test
	public void aRowsSearchButtonFindsByItsField() throws Exception {
		Main main = start();
		AdapterView<?> list = find(showing(main, PatientListPanel.class), AdapterView.class).get(0);

		List<String> found = search(main, list, 2004, "タカ"); // Initial/Yomi
		assertEquals(1, found.size());
		assertTrue(found.get(0), found.get(0).startsWith("高橋 誠一 "));
		found = search(main, list, 2001, "1937"); // Birth: Year
		assertEquals(1, found.size());
		assertTrue(found.get(0), found.get(0).startsWith("中村 和子 "));
		main.Exit();
	}

	/** Opens the dialog, fills in the field of the given id alone, taps its row's Search button. */
	private static List<String> search(Main main, AdapterView<?> list, int field, String text) throws Exception {
		shadowOf(main).clickMenuItem(MENU_SEARCH);
		shadowOf(Looper.getMainLooper()).idle();
		final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		List<View> views = find(dialog.getWindow().getDecorView(), View.class);
		for (EditText edit : find(dialog.getWindow().getDecorView(), EditText.class))
			edit.setText(edit.getId() == field ? text : "");
		for (int i = views.indexOf(dialog.findViewById(field)); ; i++)
			if (views.get(i) instanceof Button && ((Button) views.get(i)).getText().toString().equals("Search")) {
				assertTrue("the row's Search button is laid out", views.get(i).getWidth() > 0);
				views.get(i).performClick();
				break;
			}
		waitFor("the search", () -> !dialog.isShowing());
		return rows(list);
	}
}
