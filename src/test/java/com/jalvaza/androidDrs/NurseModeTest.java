package com.jalvaza.androidDrs;

import static com.jalvaza.androidDrs.EvaluationSession.*;
import static org.junit.Assert.*;

import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Nurse mode, where a double tap on the patient opens: the new record shows SPO2 in percent, and a
 * past date picked shows that day's vitals.
 */
@RunWith(RobolectricTestRunner.class)
public class NurseModeTest {

	@Test
	public void aPastDateShowsItsVitals() throws Exception {
		Main main = start();
		final VitalInputPanel panel = openPatient(main, 10002, VitalInputPanel.class);
		waitFor("the vital items", () -> texts(panel).contains("SPO2"));
		List<String> units = texts(panel);
		assertEquals("(%)", units.get(units.indexOf("SPO2") + 1));
		Spinner dates = find(panel, Spinner.class).get(0);
		assertEquals("2010-06-28", dates.getItemAtPosition(3).toString().trim());
		// as the spinner's list does on a device; Robolectric's setSelection(int) would report it twice
		dates.setSelection(3, false);
		waitFor("the vitals of 2010-06-28", () -> texts(panel).contains("11:00"));

		assertTrue(texts(panel).contains("1回目"));
		List<String> vitals = new ArrayList<String>();
		for (SD_KensaKekkaView.ListBoxItem item : find(panel, SD_KensaKekkaView.ListBoxItem.class))
			vitals.add(item.GetName() + " " + item.GetCurrentValueStr());
		assertEquals(Arrays.asList("体温 38.6", "脈拍 104", "血圧上 128", "血圧下 76", "SPO2 93"), vitals);
		main.Exit();
	}
}
