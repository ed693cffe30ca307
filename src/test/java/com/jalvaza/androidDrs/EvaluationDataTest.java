package com.jalvaza.androidDrs;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The first start in Evaluation mode builds the virtual patients from src/main/assets; after the
 * evaluation user logs in, both patients load with their ledger, disease names, today's sheet and
 * three visit charts, each with a finding, a prescription and test results.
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
