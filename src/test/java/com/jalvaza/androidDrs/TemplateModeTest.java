package com.jalvaza.androidDrs;

import static com.jalvaza.androidDrs.EvaluationSession.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.StringReader;
import java.util.Arrays;
import java.util.Date;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

import com.jalvaza.androidDrs.SD_Helper.Temp_FD_obj;
import com.jalvaza.androidDrs.Xml.SD_Node;

/**
 * Template mode: today's sheet shows its findings with a pick-list part; a tap on the part offers
 * the list template's items, and the one chosen is shown and marks the findings modified. A drag
 * scrolls the sheet no further than its lower right corner. Saved by the menu, the choice is in
 * today's record and shown when the patient is opened again; so is a second change, saved again,
 * and a typed text keeps its spaces. A typed text with & and < is kept in the saved record and
 * shown as typed when the patient is opened again. A
 * radio button or check box of the findings is a line tall from its first measure.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = com.jalvaza.androidDrs.start.Start.Keyboard.class)
public class TemplateModeTest {

	/** The template screen's menu item "Save". */
	private static final int TEMPLATE_MENU_SAVE = 32;

	@Test
	public void theFindingsPickListIsEditedAndTheSheetScrollsWithinItsSize() throws Exception {
		Main main = start();
		KarteSheetPanel panel = templateMode(main);
		SD_ShokenView findings = find(panel, SD_ShokenView.class).get(0);
		assertEquals(Arrays.asList("咳嗽は軽快傾向。水泡音:", "部位"), texts(findings));
		SD_ShokenView.ShokenListPartView part = find(findings, SD_ShokenView.ShokenListPartView.class).get(0);
		assertTrue(part.IsWritable());
		assertFalse(findings.GetIsModified());

		pick(part, 1);

		assertEquals(1, part.GetIdxSingleSelected());
		assertTrue(((Shoken.ListPartData) part.GetShokenPartData()).GetItemList().get(1).IsSelected());
		assertTrue(part.GetIsModified());
		assertTrue(findings.GetIsModified());
		assertEquals(Arrays.asList("咳嗽は軽快傾向。水泡音:", "部位", "左肺"), texts(findings));

		ScrollView2D sheet = find(panel, ScrollView2D.class).get(0);
		View content = sheet.getChildAt(0);
		long t = SystemClock.uptimeMillis();
		sheet.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 200, 0));
		sheet.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 150, 150, 0));
		sheet.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, -5000, -5000, 0));
		sheet.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, -5000, -5000, 0));
		assertTrue(sheet.getScrollX() > 0 && sheet.getScrollY() > 0);
		assertEquals(sheet.getWidth() - sheet.getPaddingRight(), content.getRight() - sheet.getScrollX());
		assertEquals(sheet.getHeight() - sheet.getPaddingBottom(), content.getBottom() - sheet.getScrollY());
		type(find(findings, SD_ShokenView.UserInputTextView.class).get(0), "Nakamura first note");

		shadowOf(main).clickMenuItem(TEMPLATE_MENU_SAVE);
		showing(main, PatientListPanel.class);
		Document saved = main.GetDrsSync().readDateFromDisk(10002, new Date());
		assertEquals("左肺", ((Element) saved.getElementsByTagName("op").item(0)).getAttribute("dp"));
		final KarteSheetPanel reopened = openPatient(main, 10002, KarteSheetPanel.class);
		waitFor("the saved findings", () -> !find(reopened, SD_ShokenView.class).isEmpty());
		assertEquals("Nakamura first note 部位 左肺", String.join(" ", texts(find(reopened, SD_ShokenView.class).get(0))));

		// A second change of the saved visit, the pick alone, is saved too, and the text keeps its spaces.
		pick(find(find(reopened, SD_ShokenView.class).get(0), SD_ShokenView.ShokenListPartView.class).get(0), 2);
		shadowOf(main).clickMenuItem(TEMPLATE_MENU_SAVE);
		showing(main, PatientListPanel.class);
		saved = main.GetDrsSync().readDateFromDisk(10002, new Date());
		assertEquals("両肺", ((Element) saved.getElementsByTagName("op").item(0)).getAttribute("dp"));
		assertEquals("Nakamura first note", saved.getElementsByTagName("ut").item(0).getFirstChild().getNodeValue().trim());
		final KarteSheetPanel again = openPatient(main, 10002, KarteSheetPanel.class);
		waitFor("the saved findings", () -> !find(again, SD_ShokenView.class).isEmpty());
		assertEquals("Nakamura first note 部位 両肺", String.join(" ", texts(find(again, SD_ShokenView.class).get(0))));

		// A typed text with & and < is kept in the saved record.
		main.SetActivePid(10001);
		main.ViewPatient();
		// the mode last used opens, as it does for a user
		waitFor("the patient", () -> main.GetCurrentPanel() instanceof VitalInputPanel || main.GetCurrentPanel() instanceof KarteSheetPanel);
		if (main.GetCurrentPanel() instanceof VitalInputPanel) shadowOf(main).clickMenuItem(NURSE_MENU_TEMPLATE_MODE);
		KarteSheetPanel takahashi = showing(main, KarteSheetPanel.class);
		// loaded once his findings show and the sheet's wait dialog is gone
		waitFor("the findings", () -> texts(takahashi).contains("血圧は落ち着いている。食事療法:") && !main.AutoTest_Is_showing_dialog());
		type(find(find(takahashi, SD_ShokenView.class).get(0), SD_ShokenView.UserInputTextView.class).get(0), "SpO2 <90 & cough");
		shadowOf(main).clickMenuItem(TEMPLATE_MENU_SAVE);
		showing(main, PatientListPanel.class);
		saved = main.GetDrsSync().readDateFromDisk(10001, new Date());
		assertNotNull(saved);
		assertEquals("SpO2 <90 & cough", saved.getElementsByTagName("ut").item(0).getFirstChild().getNodeValue().trim());
		// read back, the text keeps its & and < where they were typed
		final KarteSheetPanel reread = openPatient(main, 10001, KarteSheetPanel.class);
		waitFor("the saved findings", () -> !find(reread, SD_ShokenView.class).isEmpty() && !main.AutoTest_Is_showing_dialog());
		assertEquals("SpO2 <90 & cough 食事療法", String.join(" ", texts(find(reread, SD_ShokenView.class).get(0))));
		main.Exit();
	}

	/** Taps the findings text and types text into its Input text dialog in place of what it held. */
	private static void type(SD_ShokenView.UserInputTextView view, String text) throws Exception {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		waitFor("the Input text dialog", () -> ShadowAlertDialog.getLatestAlertDialog().isShowing());
		view.GetAlertDialogEditText().setText(text);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the pick-list part and chooses its item'th item. */
	private static void pick(SD_ShokenView.ShokenListPartView part, int item) throws Exception {
		long t = SystemClock.uptimeMillis();
		part.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		part.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		waitFor("the pick list", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
		AlertDialog pickList = ShadowAlertDialog.getLatestAlertDialog();
		assertArrayEquals(new CharSequence[] { "右肺", "左肺", "両肺" }, shadowOf(pickList).getItems());
		shadowOf(pickList).clickOnItem(item);
		pickList.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aTypedTextWithAnAmpersandIsWrittenAsReadableXml() throws Exception {
		SD_Node ut = new SD_Node();
		ut.SetElementNodeProperty("ut");
		SD_Node text = new SD_Node();
		text.SetTextNodeProperty("cough & fever <3 days");
		ut.AddChildNode(text);
		String xml = SD_Node_Helper.GetString(ut);
		Document read = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
		assertEquals("cough & fever <3 days", read.getDocumentElement().getTextContent());
	}

	@Test
	public void aFindingsRadioButtonAndCheckBoxAreALineTallFromTheirFirstMeasure() {
		Context context = RuntimeEnvironment.getApplication();
		CustomControl.SD_RadioButton3 radio = new CustomControl.SD_RadioButton3(context);
		radio.SetText2("軽度");
		CustomControl.SD_CheckBox3 check = new CustomControl.SD_CheckBox3(context);
		check.setText("発熱");
		int wrap = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		radio.measure(wrap, wrap);
		check.measure(wrap, wrap);
		assertTrue(radio.Get_sld_drawable_len() > 0 && check.Get_sld_drawable_len() > 0);
		assertEquals(radio.Get_sld_drawable_len(), radio.getMeasuredHeight());
		assertEquals(check.Get_sld_drawable_len(), check.getMeasuredHeight());
	}

	@Test
	public void aStrokeOfMoreThanAThousandPointsIsKept() {
		Temp_FD_obj.Temp_FD_obj_line_01 stroke = new Temp_FD_obj.Temp_FD_obj_line_01();
		stroke.Start_fd(0, 0);
		for (int i = 1; i < 1500; i++)
			stroke.Move_fd(i, i / 2);
		stroke.End_fd(1500, 750);
		assertEquals(1501, stroke.Get_copy_arr_x().length);
		assertEquals(750f, stroke.Get_copy_arr_y()[1500], 0f);
		assertEquals(4 * 1500, stroke.Get_arr_f_for_draw().length);
	}
}
