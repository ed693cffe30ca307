/*
 * Loads a patient's visits (cvisit keys) and rebuilds the screen data held in ASV_Data from them.
 * Loading runs either in batches on a worker thread behind a progress dialog, or page by page
 * through Load_next_n_cvisit, which advances m_n_cvisit_loaded. Arrange_data_for_asv then walks
 * the visits and fills four kinds of rows: prescription rows with date ranges, test results sorted
 * after collection, per-item independent rows merged from the prescription rows, and disease-name
 * rows. The arrange steps add to the lists that asv_data returns and never remove from them, so
 * Clear_asv_data is the way to empty them before arranging again.
 */
package com.jalvaza.androidDrs.asv;

import android.app.Activity;
import android.app.ProgressDialog;

import com.jalvaza.androidDrs.Comeh;
import com.jalvaza.androidDrs.DrsLog;
import com.jalvaza.androidDrs.Keika;
import com.jalvaza.androidDrs.KensaKekka;
import com.jalvaza.androidDrs.Patient;
import com.jalvaza.androidDrs.SD_Helper.TempValueHelper;
import com.jalvaza.androidDrs.Shohou;
import com.jalvaza.androidDrs.TempCombo;
import com.jalvaza.androidDrs.UI_Global;

import java.util.ArrayList;
import java.util.List;

public class ASV_control_01__act_data {

	private Patient m_patient;
	private ASV_Data m_asv_data;
	/**
	 * Index into Get_descending_cvisit_arr where the next Load_next_n_cvisit batch starts; it
	 * starts at 0 and only Load_next_n_cvisit moves it.
	 */
	private int m_n_cvisit_loaded;
	
	/**
	 * How many of the first entries of the descending visit array Load_comeh_data requests.
	 */
	public static final int VAL_N_CVISIT_INIT_LOAD = 1;
	/**
	 * Batch size for Load_next_n_cvisit.
	 */
	public static final int VAL_N_CVISIT_EACH_LOADING = 3;
	
	/**
	 * When true, Arrange_data_for_asv also builds the per-item independent prescription rows.
	 */
	public static final boolean m_bGroupByDosage = true;
	/**
	 * When true, two items with the same code match only if TempShohou.IsSameCategory accepts both
	 * kamoku values; when false, category is ignored.
	 */
	public static final boolean m_b__regard_diff_item_if_category_diff__to_make_independent_list_sho_item = false;
	public static final boolean m_b__regard_diff_item_if_kamoku_diff__to_make_independent_list_sho_item = false;
	public static final boolean m_b__regard_diff_item_if_oya_id3_diff__to_make_independent_list_sho_item = false;
	
	public ASV_control_01__act_data(Patient patient, ASV_Data asv_data) {
		this.m_patient = patient;
		this.m_asv_data = asv_data;
	}

	public int Get_n_cvisit_loaded() {
		return this.m_n_cvisit_loaded;
	}

	/**
	 * Returns at once; the worker thread loads the first visits and then dismisses the
	 * indeterminate dialog. Nothing happens if there is no patient.
	 */
	public void Load_comeh_data_and_show(final Activity act) {
		
		if (m_patient == null) {
			return;
		}

		// 현재 m_patient에 대한 비동기적인 comeh 데이터 로딩 시작, 변수 pd는 ProgressDialog 객체
		final ProgressDialog pd = ProgressDialog.show(act, "", "Loading...", true);

		// 비동기적으로 환자 데이터 로딩 
		new Thread() {
			public void run() {
				
				ASV_control_01__act_data.this.Load_comeh_data(act);

				pd.dismiss();
				
				act.runOnUiThread(new Runnable() {
					public void run() {
					}
				});
			}
		}.start();
		
	}
	
	/**
	 * Blocks the calling thread until the worker thread's Load_comeh_data has finished, checking
	 * the shared flag every 500 ms.
	 */
	public void Wait_and_Load_comeh_data(final Activity act) {
		
		if (m_patient == null) {
			return;
		}

		// 현재 m_patient에 대한 비동기적인 comeh 데이터 로딩 시작, 변수 pd는 ProgressDialog 객체
		final ProgressDialog pd = ProgressDialog.show(act, "", "Loading...", true);

		// 로딩 끝났는지 알려주는 변수
		final TempValueHelper.Temp_boolean is_loading_done = new TempValueHelper.Temp_boolean(false);

		// 비동기적으로 환자 데이터 로딩 
		new Thread() {
			public void run() {
				
				ASV_control_01__act_data.this.Load_comeh_data(act);

				// The flag is set before the dialog is dismissed, so the waiting loop cannot end
				// while loading is still running.
				is_loading_done.Set_val(true);
				
				pd.dismiss();
			}
		}.start();

		// 로딩 끝났는지 확인하는 loop
		while (is_loading_done.Get_val() == false) {
			
			Wait_time_ms(500);
		}
	}
	
	// 전부 비우기
	public void Clear_asv_data() {
		
		m_asv_data.Clear_all();
	}
	
	private static void Wait_time_ms(int n_ms) {
		
		Wait_time_ms_01(n_ms);
	}
	
	private static void Wait_time_ms_01(int n_ms_time) {
		
		// An interrupt just ends this sleep early; the waiting loop re-checks its flag either way.
		try {
			Thread.sleep(n_ms_time);
		} catch (InterruptedException e) {
			
		}
	}
	
	private static void Wait_time_ms_02(int n_ms_time) {
	}


	// 비동기로 comeh 데이터 로딩
	private void Load_comeh_data(Activity activity) {
		
		Patient pt = m_patient;
		
		// comeh 데이터 로딩 요청
		int[] arr = pt.Get_descending_cvisit_arr();
		int n_to_load = Math.min(arr.length, VAL_N_CVISIT_INIT_LOAD);
		
		for (int i=0; i<n_to_load; i++) {
			
			int n_key_cvisit = arr[i];
				
			if (pt.GetLoadingStatus(n_key_cvisit) == Patient.LoadStatus.Unloaded) {

				pt.LoadCvisit_201205(n_key_cvisit, false, false);
			}
		}
	}

	/**
	 * Loads the next batch and moves the counter to the batch end. Example with 10 visits: calls
	 * cover indices 0–2, 3–5, 6–8 and then 9 (end = min(12, 10) = 10); later calls load nothing.
	 * Visits already loaded by Load_comeh_data are skipped by the status check.
	 */
	public void Load_next_n_cvisit() {
		
		Patient pt = m_patient;
		
		// 환자의 comeh 데이터 로딩 요청
		int[] arr = pt.Get_descending_cvisit_arr();

		int n_total = arr.length;
		int n_start = m_n_cvisit_loaded;
		int n_end_limit = m_n_cvisit_loaded + VAL_N_CVISIT_EACH_LOADING;
		int n_end = Math.min(n_end_limit, n_total);
		
		for (int i=n_start; i<n_end; i++) {
			
			int n_key_cvisit = arr[i];
				
			if (pt.GetLoadingStatus(n_key_cvisit) == Patient.LoadStatus.Unloaded) {
				
				pt.LoadCvisit_201205(n_key_cvisit, false, false);
			}
		}
		
		// Counts the whole batch as loaded even when some visits were skipped as already loaded.
		m_n_cvisit_loaded = n_end;
	}

	/**
	 * Counts the keys from GetCvisitArr, which is a different accessor from the descending array
	 * used for loading.
	 */
	public int Get_total_cvisit() {
		
		int n = m_patient.GetCvisitArr().length;
		return n;
	}

	/**
	 * Appends every key that GetCvisitList returns, in its order; it returns false only when the
	 * list or patient is null.
	 */
	private static boolean Get_list_cvisit_loaded(List<Integer> list_int, Patient patient) {
		
		if (list_int == null) {
			return false;
		}
		
		if (patient == null) {
			return false;
		}
		
		List<Integer> cvisits = patient.GetCvisitList();
		
		list_int.addAll(cvisits);
		return true;
	}

	// Get_list_cvisit_loaded로 구한 cvisit key를 순서대로 list에 집어넣기
	private static boolean Get_list_real_cvisit_loaded(List<Integer> list_int, Patient patient) {
		
		if (list_int == null) {
			return false;
		}
		
		if (patient == null) {
			return false;
		}
		
		// list_cvisit_loaded 구하기
		ArrayList<Integer> list_cvisit_loaded = new ArrayList<Integer>();
		Get_list_cvisit_loaded(list_cvisit_loaded, patient);
		
		int n_size = list_cvisit_loaded.size();
		
		for (int i=0; i<n_size; i++) {
			list_int.add(list_cvisit_loaded.get(i));
		}
		
		return true;
	}
	
	public void Arrange_data_for_asv() {
		
		ASV_Data asv_data = m_asv_data;

		Arrange_data_for_asv(m_patient, asv_data);
	}
	
	/**
	 * Kensa sorting runs after all results of every visit have been added, and the independent
	 * list is built from the prescription rows made in the first step, so the order of these steps
	 * matters.
	 */
	private static void Arrange_data_for_asv(Patient patient, ASV_Data asv_data) {

		// 화면용 처방 data 갱신
		Arrange_shohou_data_for_asv(patient, asv_data);
		
		// 화면용 검사결과 data 갱신
		Arrange_kensa_data_for_asv(patient, asv_data);
		
		SortKensaKekka(asv_data);

		// 화면용 independent 처방 data 갱신 
		if (m_bGroupByDosage) {
			
			// 시간순 tree data를 통해서 독립된 list data 만들기.
			Arrange_independent_list_sho_item(asv_data);
		}

		// 화면용 상병명 data 갱신 
		Arrange_disease_name_data_for_asv(patient, asv_data);
	}
	
	// 로딩된 cvisit의 처방을 같은 처방별 ShohouTimeLine으로 모으기
	private static boolean Make_list_shohou_time_line(List<ShohouTimeLine> list_shohou_time_line, Patient patient) {
		
		if (list_shohou_time_line == null) {
			return false;
		}
		
		ArrayList<Integer> list_cvisit_loaded = new ArrayList<Integer>();
		Get_list_real_cvisit_loaded(list_cvisit_loaded, patient);
		
		int n_size = list_cvisit_loaded.size();
		
		// 로딩된 cvisit 순회
		for (int i=0; i<n_size; i++) {
			
			int n_cvisit = list_cvisit_loaded.get(i);
			
			Comeh comeh = patient.GetComeh(n_cvisit);
			
			if (comeh == null) {
				
				comeh = patient.GetComeh(n_cvisit);
				
				DrsLog.i("error", "error7022a     " + n_cvisit);
			}
			else {
				List<Shohou> list_shohou = comeh.GetShohouList();
				
				int n_shohou = list_shohou.size();
				
				for (int j=0; j<n_shohou; j++) {
					
					Shohou shohou = list_shohou.get(j);
					
					ShohouTimeLine shohou_time_line;
					
					// 같은 처방의 time line이 없으면 새로 만들기
					if (ShohouTimeLine.Is_shohou_found_in_list_shohou_time_line(list_shohou_time_line, shohou) == false) {
						
						shohou_time_line = ShohouTimeLine.Make_new_ShohouTimeLine(shohou);
						list_shohou_time_line.add(shohou_time_line);
					}
					else {
						shohou_time_line = ShohouTimeLine.Get_shohou_time_line_which_matches_shohou(list_shohou_time_line, shohou);
					}
					
					shohou_time_line.Add_date_interval(n_cvisit, shohou);
				}
			}
		}
		
		return true;
	}
	
	/**
	 * For each timeline, appends its TempShohou to list_shohou and a matching RowInfo to
	 * list_row_info at the same position, then turns each date interval into a DateRange.
	 */
	private static void Arrange_shohou_data_for_asv(Patient patient, ASV_Data asv_data) {
		
		List<TempShohou> list_shohou = asv_data.Get_list_shohou();
		ArrayList<RowInfo> list_row_info = asv_data.Get_list_row_info();
		
		ArrayList<ShohouTimeLine> list_shohou_time_line = new ArrayList<ShohouTimeLine>();
		Make_list_shohou_time_line(list_shohou_time_line, patient);
		
		// list_shohou_time_line 순회하면서, 처방별 복용 기간 row_info 만들고, row_info별 자료구조 list 만들고, add_data 시키기
		int n_shohou_time_line = list_shohou_time_line.size();
		
		for (int i=0; i<n_shohou_time_line; i++) {
			
			ShohouTimeLine shohou_time_line = list_shohou_time_line.get(i);
			
			TempShohou temp_shohou = shohou_time_line.Get_temp_shohou();
			TempWrapShohou temp_wrap_shohou = new TempWrapShohou(temp_shohou);

			// list_shohou 에 추가 
			list_shohou.add(temp_shohou);
			
			RowInfo row_info = new RowInfo(temp_wrap_shohou);
			
			// list_row_info 에 추가 
			list_row_info.add(row_info);
			
			// row_info별 자료 구조 list 만들기
			ArrayList<DateInterval> list_date_interval = new ArrayList<DateInterval>();
			shohou_time_line.Get_list_date_interval(list_date_interval);
			
			// row_info별 자료 구조 list에 add_data
			int n_data = list_date_interval.size();
			
			for (int j=0; j<n_data; j++) {
				
				DateInterval date_interval = list_date_interval.get(j);
				
				// 기간의 시작일
				int i_year_start = date_interval.m_year;
				int i_month_start = date_interval.m_month;
				int i_day_start = date_interval.m_day;
				
				// 복용 기간
				int i_nday_interval = date_interval.m_num_days;
				
				// 복용 기간의 마지막일
				int n_day_after = Math.max(i_nday_interval - 1, 0);
				
				TempCombo.TempCombo_ymd pair_ymd = UI_Global.Utilities.Get_n_day_after_ymd(n_day_after, i_year_start, i_month_start, i_day_start); 
				
				// If no end date comes back, the range ends at whatever a default TempCombo_ymd
				// holds.
				if (pair_ymd == null) {
					pair_ymd = new TempCombo.TempCombo_ymd();
				}
				
				int year_end, month_end, day_end;
				year_end = pair_ymd.m_year;
				month_end = pair_ymd.m_month;
				day_end = pair_ymd.m_day;
				
				// DateRange class
				// 시작일, 종료일 순
				DateRange date_range = new DateRange(i_year_start, i_month_start, i_day_start, year_end, month_end, day_end);
				
				row_info.AddDateRange(date_range);
			}
		}
	}
	
	/**
	 * Adds one entry per RL result of every Kunit of each loaded visit, tagged with the visit key
	 * and the result time. Visits with no Comeh or no KensaKekka add nothing.
	 */
	private static void Arrange_kensa_data_for_asv(Patient patient, ASV_Data asv_data) {
		
		TempAllKensaItemDataAllCvisit p_kensa_data_for_asv_all = asv_data.Get_pAllKensaItemAllCvisit();
		
		ArrayList<Integer> list_cvisit_loaded = new ArrayList<Integer>();
		Get_list_real_cvisit_loaded(list_cvisit_loaded, patient);
		
		int n_size = list_cvisit_loaded.size();
		
		// 로딩된 cvisit 순회
		for (int i=0; i<n_size; i++) {
			
			int n_cvisit = list_cvisit_loaded.get(i);
			
			Comeh comeh = patient.GetComeh(n_cvisit);
			
			if (comeh == null) {
				
				comeh = patient.GetComeh(n_cvisit);
				
				DrsLog.i("error", "error7022b     " + n_cvisit);
			}
			else {
				//========== 환자별 진료시간순 검사결과 for asv
				
				// 검사결과 가져오기
				KensaKekka pKensaKekka = comeh.GetKensaKekka();
				
				if (pKensaKekka == null) {
					
				}
				else {
					
					List<KensaKekka.Kunit> kunitList = pKensaKekka.GetKunitList();							
					
					int n_kunit =kunitList.size();
					
					// Kunit 순회
					for (int j=0; j<n_kunit; j++) {
						
						KensaKekka.Kunit kunit = kunitList.get(j);
						
						// Kunit에 해당되는 RL (검사 항목별 결과)
						List<KensaKekka.Kunit.RL> rl_list = kunit.GetRlList();
						
						int n_rl = rl_list.size();
						
						// RL 순회
						for (int k=0; k<n_rl; k++) {
							
							KensaKekka.Kunit.RL rl = rl_list.get(k);
							
							int id = rl.GetID();
							int nc = rl.GetNC();
							
							// RL의 SQ
							String str_sq = rl.Get_str_SQ(false);
							// SQ arrives as a string and is parsed here; its int value is what
							// AddKensaKekka receives.
							int sq = UI_Global.TryParseStringToInt(str_sq);
							
							String str_vol = rl.GetName();
							String str_result = rl.GetResult();
							int rl_hour = rl.GetTime().hour;
							int rl_min = rl.GetTime().minute;
							
							p_kensa_data_for_asv_all.AddKensaKekka(id, nc, sq, n_cvisit, str_vol, rl_hour, rl_min, str_result);
						}
					}
				}
			}
		}
	}
	
	// 상병명 정리
	public static void Arrange_disease_name_data_for_asv(Patient patient, ASV_Data asv_data) {

		ArrayList<DiseaseNameRowData> list_disease_name_row_data = asv_data.Get_list_disease_name_row_data();
		
		List<Keika> list_keika_copy = patient.Get_list_keika_copy();
		
		int n_keika = list_keika_copy.size();
		
		for (int i=0; i<n_keika; i++) {
			
			Keika keika = list_keika_copy.get(i);
			
			DiseaseNameRowData disease_name_row_data = null;
			
			if (TempDiseaseNameHelper.Is_disease_name_found(list_disease_name_row_data, keika) == true) {
				
				disease_name_row_data = TempDiseaseNameHelper.Get_DiseaseNameRowData_which_matches_keika_name(list_disease_name_row_data, keika);
			}
			else {
				String name = keika.GetDiseaseName();
				
				TempDiseaseNameData temp_disease_name_data = new TempDiseaseNameData(name);
				DiseaseNameRowData new_row_data = new DiseaseNameRowData(temp_disease_name_data);
				disease_name_row_data = new_row_data;
				
				list_disease_name_row_data.add(disease_name_row_data);
			}
			
			// date_range 구하고, disease_name_row_data에 저장
			DateRange date_range = TempDiseaseNameHelper.Make_date_range_by_keika(keika);
			disease_name_row_data.AddDateRange(date_range);
			
			int n_sinki = keika.Get_n_sin();
			int n_tenki = keika.Get_n_ten();

			disease_name_row_data.AddSinki(n_sinki);
			disease_name_row_data.AddTenki(n_tenki);
			
			if (TempDiseaseNameHelper.Is_keika_till_now(keika) == true) {
				disease_name_row_data.SetIsTillNow(true);
			}
		}
	}
	
	private static void SortKensaKekka(ASV_Data asv_data) {
		
		asv_data.Get_pAllKensaItemAllCvisit().SortKensaKekka();
	}
	
	/**
	 * Splits each grouped prescription row into its items and keeps list_indep_row_info and
	 * list_indep_sho_item parallel: each insert goes to the same index in both. Rows or items that
	 * are null, or rows that do not group by shohou, are skipped.
	 */
	private static boolean Arrange_independent_list_sho_item(ASV_Data asv_data) {
		
		ArrayList<RowInfo> list_row_info = asv_data.Get_list_row_info();
		
		ArrayList<TempShohouItem> list_indep_sho_item = asv_data.Get_list_indep_sho_item();
		ArrayList<RowInfo> list_indep_row_info = asv_data.Get_list_indep_row_info();
		
		// item별로 자료 구조를 만들고, add_data 시키기.
		// 같은 처방의 것을 찾아서 add_date_range 시켜주기. 같은 처방이 없다면 새로운 row 만들고 list_indep_row_info, list_indep_sho_item에 넣어주기.

		int n_row_info = list_row_info.size();
		for (int i=0; i<n_row_info; i++) {
			
			RowInfo row_info = list_row_info.get(i);
			
			if (row_info == null) {
				continue;
			}
			
			TempWrapShohou wrap_shohou = row_info.GetTempWrapShohou();
			
			if (wrap_shohou == null) {
				continue;
			}
			
			ArrayList<DateRange> list_period = row_info.GetDateRangeList();
			
			if (list_period == null) {
				continue;
			}
			
			if (wrap_shohou.IsGroupByShohou() == false) {
				continue;
			}
			
			// item 순회
			ArrayList<TempShohouItem> list_sho_item = new ArrayList<TempShohouItem>();
			
			if (wrap_shohou.Get_list_sho_item(list_sho_item) == false) {
				continue;
			}
			
			// The new independent rows copy kamoku and oya_id3 from their parent prescription.
			int n_kamoku = wrap_shohou.Get_kamoku();
			int n_oya_id3 = wrap_shohou.Get_oya_id3();
			
			int n_item = list_sho_item.size();
			
			for (int j=0; j<n_item; j++) {
				
				TempShohouItem sho_item = list_sho_item.get(j);
				
				if (sho_item == null) {
					continue;
				}
				
				// 처방 중복 여부 찾기.
				int n_id1, n_id1_2, n_id2;
				n_id1 = sho_item.m_id;
				n_id1_2 = sho_item.m_nc;
				n_id2 = sho_item.m_sq;
				float f_vol = sho_item.m_vol;
				
				// 후보가 되는 처방정보를 찾는 for
				boolean b_sho_found = false;
				int n_index_sho_found = -1;
				
				// id1, id1_2, id2과 용량까지 동일한게 있으면 (b_sho_found는 terminating condition)
				// 용량만 다른거라도 id1, id1_2, id2 동일한게 있으면 (n_index_sho_found에 담기)
				// id1, id1_2, id2는 없고 개개 값은 다른 아이템만 있으면 (마지막 순회 도는데) (새 아이템 만들고, 현재 아이템 메모해서, 삽입할 위치 찾는게 필요. 그냥 b_sho_found = false 인 상태로 유지하면 됨.)
				boolean b_same_id_found = false;

				// indep_item list 순회
				int n_indep_item = list_indep_row_info.size();

				// Stops at the first row with the same id, nc, sq and volume. Otherwise
				// n_index_sho_found ends at the last row whose code matches but whose volume
				// differs.
				for (int k=0; k<n_indep_item; k++) {
					
					RowInfo indep_row_info = list_indep_row_info.get(k);
					
					TempWrapShohou wrap_indep_sho = indep_row_info.GetTempWrapShohou();
					
					if (wrap_indep_sho == null) {
						continue;
					}
					
					TempShohouItem indep_sho_item = wrap_indep_sho.GetTempShohouItem();
					
					if (indep_sho_item == null) {
						continue;
					}
					
					int n_id1_indep, n_id1_2_indep, n_id2_indep;
					n_id1_indep = indep_sho_item.m_id;
					n_id1_2_indep = indep_sho_item.m_nc;
					n_id2_indep = indep_sho_item.m_sq;
					
					boolean bIsSameCode = false;
					boolean bIsSameVol = false;
					boolean bRegardAs1SameShoItem = false;
					
					boolean bIsSameCategory = TempShohou.IsSameCategory(n_kamoku, wrap_indep_sho.Get_kamoku());
					
					if (m_b__regard_diff_item_if_category_diff__to_make_independent_list_sho_item) {
						
						bRegardAs1SameShoItem = bIsSameCategory;
					}
					else {
						bRegardAs1SameShoItem = true;
					}
					
					bIsSameCode = (n_id1_indep == n_id1 && n_id1_2_indep == n_id1_2 && n_id2_indep == n_id2) ? true : false;
					
					if (bIsSameCode) {
						// Volumes are compared with exact float equality, so any difference in
						// value makes a separate row.
						if (indep_sho_item.m_vol == f_vol) {
							bIsSameVol = true;
						}
						else {
							bIsSameVol = false;
						}
					}
					else {
						bIsSameVol = false;
					}
					
					if (bRegardAs1SameShoItem == true) {
						
						// 용량까지 같은데가 있다면,
						if (bIsSameVol) {
							b_sho_found = true;
							n_index_sho_found = k;
							break;
						}
						else {
							// 중복된 id는 있는데 용량만 다른 경우.
							if (bIsSameCode) {
								b_same_id_found = true;
								n_index_sho_found = k;
							}
						}
					}
				}
				
		
				// Example: rows [A vol 1, B, A vol 3] and a new item A vol 5 match code at k=0 and
				// k=2 but no volume, so the new row goes in at index 3, right after the last A. A
				// new item A vol 1 instead matches k=0 and only adds its periods there.
				if (b_sho_found == false) {

					
					if (n_index_sho_found < 0) {
						
						// No row has this code yet, so the item gets its own row at the end.
						TempWrapShohou new_wrap_shohou = new TempWrapShohou(sho_item);
						new_wrap_shohou.Set_kamoku(n_kamoku);
						new_wrap_shohou.Set_oya_id3(n_oya_id3);
						
						RowInfo new_row_info = new RowInfo(new_wrap_shohou);
						new_row_info.AddDateRange(list_period);
						
						list_indep_row_info.add(new_row_info);
						list_indep_sho_item.add(sho_item);
					}
					else {
						// 용량만 다른 같은 id의 item 바로 뒤에 추가.
						n_index_sho_found += 1;
						
						TempWrapShohou new_wrap_shohou = new TempWrapShohou(sho_item);
						new_wrap_shohou.Set_kamoku(n_kamoku);
						new_wrap_shohou.Set_oya_id3(n_oya_id3);
						
						RowInfo new_row_info = new RowInfo(new_wrap_shohou);
						new_row_info.AddDateRange(list_period);
						
						list_indep_row_info.add(n_index_sho_found, new_row_info);
						list_indep_sho_item.add(n_index_sho_found, sho_item);
					}
				}
				else {
					
					// 처방 중복되었을 레퍼런스를 가져와서 기간 채우기 
					if (n_index_sho_found < 0) {
						continue;
					}
					
					RowInfo row_info_target = list_indep_row_info.get(n_index_sho_found);
					
					if (row_info_target == null) {
						continue;
					}
					
					// An exact match gets this prescription's periods added to the row that
					// already exists.
					row_info_target.AddDateRange(list_period);
				}
			}

		}
		
		return true;
	}
	
	public String Get_shohou_info_string_1() {

		return m_asv_data.Get_shohou_info_string_1();
	}
	
	public String Get_shohou_info_string_indep_1() {

		return m_asv_data.Get_shohou_info_string_indep_1();
	}
	
	public String Get_kensa_info_string_1() {

		return m_asv_data.Get_kensa_info_string_1();
	}
	
	public String Get_disease_name_info_string_1() {

		return m_asv_data.Get_disease_name_info_string_1();
	}
	
	/**
	 * True once the batch counter reaches the visit count; with no visits at all it is true at
	 * once.
	 */
	public boolean Is_loading_finished() {
		
		int n_total = Get_total_cvisit();
		
		if (m_n_cvisit_loaded >= n_total) {
			return true;
		}
		else {
			return false;
		}
	}
}
