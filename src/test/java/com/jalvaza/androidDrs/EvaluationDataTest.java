package com.jalvaza.androidDrs;

import static org.junit.Assert.*;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.InputSource;

import com.jalvaza.androidDrs.SC_XmlHelper.SC_XmlUtil;
import com.jalvaza.androidDrs.SYNCC.DrsDataManager;

/**
 * The first start in Evaluation mode builds the virtual patients from src/main/assets; after the
 * evaluation user logs in, both patients load with their ledger, disease names, today's sheet and
 * three visit charts, each with a finding, a prescription and test results. A template's image
 * part is read with the path of its file among the synced files.
 */
@RunWith(RobolectricTestRunner.class)
public class EvaluationDataTest {

	@Test
	public void evaluationModeLoadsBothPatientsWithTheirCharts() throws Exception {
		Main main = EvaluationSession.start();
		assertEquals(Arrays.asList(10001, 10002), main.AutoTest_GetPidList());

		check(main.AutoTest_SearchPatientByPid(10001), "高橋 誠一", Patient.SexEnum.Male, "301", "2",
				new int[] { 77160, 77272, 77440 }, "高血圧症");
		check(main.AutoTest_SearchPatientByPid(10002), "中村 和子", Patient.SexEnum.Female, "302", "1",
				new int[] { 78304, 78312, 78320 }, "気管支喘息");

		// A template's image part names its file among the synced files.
		File image = new File(DrsDataManager.MiscFolder, "20160125135608707-1");
		assertTrue(image.createNewFile());
		List<SCKOD> parts = new ArrayList<SCKOD>();
		SC_XmlUtil.Get_list_sckod_and_shoken_from__data_node(DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader("<data><KODIMAGE><base><key k1=\"2711\" k2=\"12CD0\" k3=\"5\"/>"
						+ "<HIS his=\"0\"/></base><IFV v=\"/20160125135608707-1\"/></KODIMAGE></data>"))).getDocumentElement(),
				new ArrayList<Shoken>(), parts);
		String path = ((SCKOD.KOD_Image) parts.get(0)).GetImageFileName();
		assertNotNull(path);
		assertEquals(image.getCanonicalPath(), new File(path).getCanonicalPath());
		main.Exit();
	}

	private static void check(Patient p, String name, Patient.SexEnum sex, String room, String bed,
			int[] cvisits, String firstDisease) {
		assertEquals(name, p.GetName());
		assertEquals(sex, p.GetSex());
		assertEquals(room, p.GetRoom());
		assertEquals(bed, p.GetBed());
		assertArrayEquals(cvisits, p.GetCvisitArr());

		p.Load_Contact_Keika_MemoText();
		List<Keika> keika = p.Get_list_keika_copy();
		assertEquals(2, keika.size());
		assertEquals(firstDisease, keika.get(0).GetDiseaseName());

		p.LoadCvisit();
		List<Comeh> charts = p.GetComehList();
		assertEquals(cvisits.length, charts.size());
		for (Comeh chart : charts) {
			assertEquals(1, chart.GetKodShokenList().size());
			assertFalse(chart.GetKodShokenList().get(0).GetString().isEmpty());
			assertTrue(chart.HaveShohouItems());
			assertTrue(chart.HaveKensaResults());
		}

		p.LoadTodayData();
		Comeh today = p.GetTodayComeh();
		assertNotNull(today.Get_first_karte_sheet_name());
		assertFalse(today.GetKodShokenList().isEmpty());
		assertTrue(today.HaveShohouItems());
	}
}
