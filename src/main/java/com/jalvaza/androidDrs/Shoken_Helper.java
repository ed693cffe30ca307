/*
 * Covers two jobs for Shoken data. The first walks each view's Shoken recursively and loads list
 * templates from the database for its list parts, loading each group/template pair only once per
 * Shoken. The second builds a test dialog: a scroll view holding, for each Comeh of a patient, a
 * date header followed by one view per Shoken. A global flag chooses which of two view
 * implementations is built, and one tap listener carrying the patient and context is shared by
 * every view.
 */
package com.jalvaza.androidDrs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalvaza.androidDrs.SD_Helper.TempParam;
import com.jalvaza.androidDrs.SD_Helper.TempStructHelper;
import com.jalvaza.androidDrs.SD_Helper.TempStructHelper.TempStruct03;
import com.jalvaza.androidDrs.reimpl_ui_temp.SD_ShokenView_2;

import java.util.List;
import java.util.Locale;

public class Shoken_Helper {
	/**
	 * Null-safe name accessors that return "" for null input. Their results form the key that
	 * prevents duplicate template loads.
	 */
	public static class Shoken_Helper_01 {
		
		public static String Get_shoken_group_name(Shoken shoken) {
			if(shoken == null){
				return "";
			}
			
			String str_group_name = shoken.GetGroupName();
			return str_group_name;
		}
		
		public static String Get_shoken_template_name(Shoken.ListPartData lpData) {
			if(lpData == null){
				return "";
			}

			String str_template_name = lpData.GetPartName();
			return str_template_name;
		}

	}
	
	public static class Patient__SDV_Shoken_Handler_01__expand_list_part {
		/**
		 * Views are processed in list order, each one independently of the others.
		 */
		public static void Expand_shoken_all_listpart(
				Patient patient,
				final List<Temp_inf.IShokenView> sdvShoken_list
				) {
			
			int size = sdvShoken_list.size();
			for(int i = 0; i < size; i++){
				Temp_inf.IShokenView sdvShoken = sdvShoken_list.get(i);
				Expand_shoken_all_listpart(patient, sdvShoken);
			}
		}			
		
		/**
		 * Works on the Shoken returned by GetShokenKOD. A null result is handled by the callee
		 * returning early.
		 */
		public static void Expand_shoken_all_listpart(
				Patient patient,
				Temp_inf.IShokenView sdvShoken
				) {

			Shoken shoken = sdvShoken.GetShokenKOD();
			Shoken_ListPartData_Control__Expand.Expand_shoken_all_listpart(patient, shoken);
		}
	}
	
	/**
	 * Performs the recursive expansion. Expand_impl_list_shokenPart, Expand_impl_ListPartData and
	 * Expand_impl_ListItemData call each other down the nesting. The walk stops where a nested
	 * list is null or holds no ListPartData.
	 */
	private static class Shoken_ListPartData_Control__Expand {
		public static void Expand_shoken_all_listpart(
				Patient patient,
				Shoken shoken) {			
			if(shoken == null){
				return;
			}
			
			// A new set is created for each Shoken, so duplicates are skipped only inside one
			// Shoken. The same template in another Shoken is loaded again.
			final TempStruct03 tempStruct03 = new TempStructHelper.TempStruct03();
			
			{
				List<Shoken.XmlControl> shokenPartDataList = shoken.Get_list_shokenPartData();
				Expand_impl_list_shokenPart(patient, shoken, shokenPartDataList, tempStruct03);
			}
		}

		/**
		 * Only ListPartData elements are expanded, and other XmlControl kinds are skipped. A null
		 * list ends this branch of the walk.
		 */
		private static void Expand_impl_list_shokenPart(
				Patient patient,
				Shoken shoken,
				List<Shoken.XmlControl> shokenPartDataList,
				final TempStruct03 tempStruct03
				) {
			if(shoken == null){
				return;
			}
			
			if(shokenPartDataList == null){
				return;
			}
			
			int shPartSize = shokenPartDataList.size();
			for(int j = 0; j < shPartSize; j++){
				Shoken.XmlControl shokenPartData = shokenPartDataList.get(j);
				if(shokenPartData instanceof Shoken.ListPartData){
					Shoken.ListPartData lpData = (Shoken.ListPartData) shokenPartData;
					Expand_impl_ListPartData(patient, shoken, lpData, tempStruct03);
				}
			}
		}
		
		/**
		 * Loading and updating happens before the walk, so Expand_impl_ListPartData__core sees the
		 * item list as UpdateListItem left it.
		 */
		private static void Expand_impl_ListPartData(
				Patient patient,
				Shoken shoken,
				Shoken.ListPartData lpData,
				final TempStruct03 tempStruct03
				) {
			
			if(shoken == null){
				return;
			}

			if(lpData == null){
				return;
			}
			
			{
				Load_and_UpdateListItem(patient, shoken, lpData, tempStruct03);				
			}
			
			{
				Expand_impl_ListPartData__core(patient, shoken, lpData, tempStruct03);
			}
		}

		private static void Expand_impl_ListPartData__core(
				Patient patient, 
				Shoken shoken,
				Shoken.ListPartData lpData,
				TempStruct03 tempStruct03
				) {
			// Each item's own part list is walked, which reaches list parts nested inside list
			// items.
			List<Shoken.ListItemData> listItemDataList = lpData.GetItemList();
			int listItemDataSize = listItemDataList.size();
			for(int k = 0; k < listItemDataSize; k++) {
				Shoken.ListItemData listItemData = listItemDataList.get(k);
				Expand_impl_ListItemData(patient, shoken, listItemData, tempStruct03);
			}
		}
		
		private static void Expand_impl_ListItemData(
				Patient patient,
				Shoken shoken,
				Shoken.ListItemData listItemData,
				TempStruct03 tempStruct03
				) {
			
			if(shoken == null){
				return;
			}

			if(listItemData == null){
				return;
			}
			
			final List<Shoken.XmlControl> shPartDataList = listItemData.GetShokenPartDataList();
			Expand_impl_list_shokenPart(patient, shoken, shPartDataList, tempStruct03);
		}
		
		/**
		 * Suppose two ListPartData named "A" sit in group "G". The first call finds no key,
		 * records it and loads. The second finds the key and returns before both the load and
		 * UpdateListItem, so its items stay as they were.
		 */
		private static void Load_and_UpdateListItem(
				Patient patient,
				Shoken shoken,
				Shoken.ListPartData lpData,
				TempStruct03 strSet_2
				) {

			if(shoken == null){
				return;
			}

			if(lpData == null){
				return;
			}
			
			{
				// each list template is loaded only once per group and template name
				boolean b_loaded = Shoken_TempStruct03_Control.Control_by_TempStruct03(shoken, lpData, strSet_2);
				if(b_loaded){
					return;
				}
			}
			
			{
				Shoken_Control.Shoken_Control_01__load_list_part.Load_ShokenListTemplate_from_db(patient, shoken, lpData);
				shoken.UpdateListItem(lpData);
			}
		}		
	}
	
	private static class Shoken_TempStruct03_Control {
		/**
		 * Checks and then adds: true means the pair was already present. A new pair is recorded
		 * and false is returned so the caller loads it. A null set also returns false, so every
		 * list part loads with no duplicate check.
		 */
		private static boolean Control_by_TempStruct03(
				Shoken shoken, 
				Shoken.ListPartData lpData, 
				TempStruct03 tempStruct03) {
			if(tempStruct03 == null){
				return false;
			}
			
			String str_group_name = Shoken_Helper_01.Get_shoken_group_name(shoken);
			String str_template_name = Shoken_Helper_01.Get_shoken_template_name(lpData);
			
			boolean b_loaded = Is_loaded_list_part(str_group_name, str_template_name, tempStruct03);
			if(b_loaded){
				return true;
			}
			
			Add_to_TempStruct03(str_group_name, str_template_name, tempStruct03);
			return false;
		}		
		
		/**
		 * Returns the result of Is_include_str for the two names.
		 */
		private static boolean Is_loaded_list_part(String str_group_name, String str_template_name,
				final TempStruct03 strSet_2) {
			boolean b_include_str = strSet_2.Is_include_str(str_group_name, str_template_name);
			if(b_include_str){
				return true;
			}
			
			return false;
		}
		
		private static void Add_to_TempStruct03(String str_group_name, String str_template_name,
				final TempStruct03 strSet_2) {
			strSet_2.Add_str(str_group_name, str_template_name);
		}
	}
	
	public static class Shoken_Helper_02__KarteViewer_Test {
		
		public static void Test_show_list_of_shokenview_of_all_cvisit_of_patient(
				Context context, 
				Patient patient) {
			Pop_dialog_show_list_shoken(context, patient);
		}
		
		/**
		 * Returns null when there is no patient. One listener built from the context and patient
		 * is shared by every Comeh section, and the sections are stacked vertically inside the
		 * scroll view.
		 */
		private static View Get_patient_layout__list_shoken(Context context, Patient patient) {
			if(patient == null){
				return null;
			}
			
			final OnShokenListTapUpListener__Shoken_Helper listener = 
					OnShokenListTapUpListener__Shoken_Helper.Make__OnShokenListTapUpListener__Shoken_Helper(context, patient);
			
			final ScrollView scrollView = new ScrollView(context);
			scrollView.setBackgroundColor(Color.WHITE);
			
			final LinearLayout layDosLinearLayout = new LinearLayout(context);
			layDosLinearLayout.setBackgroundColor(Color.WHITE);
			
			scrollView.addView(layDosLinearLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			layDosLinearLayout.setOrientation(LinearLayout.VERTICAL);
			
			List<Comeh> comehList = patient.GetComehList();
			int count = comehList.size();
			for(int i = 0; i < count; i++){
				final Comeh comeh = comehList.get(i);
				TempParam.TempParam_12a__shoken_helper tempParam_12a__shoken_helper = 
						new TempParam.TempParam_12a__shoken_helper(context, comeh, listener);
				
				Append_comeh_to_patient_layout(tempParam_12a__shoken_helper, layDosLinearLayout);
			}
			
			return scrollView;
		}
		
		private static void Append_comeh_to_patient_layout(
				final TempParam.TempParam_12a__shoken_helper tempParam_12a__shoken_helper,
				LinearLayout layPatientLinearLayout
				) {
			
			final View comehLayout = Make_comeh_layout_for_shoken(tempParam_12a__shoken_helper);
			layPatientLinearLayout.addView(comehLayout);
		}
		
		/**
		 * Overload for callers without a listener: it passes null as the listener.
		 */
		static public View Make_comeh_layout_for_shoken(final Context context, final Comeh comeh) {
			TempParam.TempParam_12a__shoken_helper tempParam_12a__shoken_helper = 
					new TempParam.TempParam_12a__shoken_helper(context, comeh, null);

			final View comehLayout = Make_comeh_layout_for_shoken(tempParam_12a__shoken_helper);
			return comehLayout;
		}

		/**
		 * The date header is added first and the Shoken views after it, so each visit's block
		 * starts with its date.
		 */
		public static View Make_comeh_layout_for_shoken(TempParam.TempParam_12a__shoken_helper param_12a__shoken_helper) {
			final Context context = param_12a__shoken_helper.m_context;
			final Comeh comeh = param_12a__shoken_helper.m_comeh;
			final OnShokenListTapUpListener__Shoken_Helper listener = param_12a__shoken_helper.m_listener;
			
			final LinearLayout ret_linearLayout = new LinearLayout(context);
			ret_linearLayout.setOrientation(LinearLayout.VERTICAL);
			
			List<Shoken> list_shoken = comeh.GetKodShokenList();
			
			final TempParam.TempParam_12b__shoken_helper param_12b__shoken_helper = 
					new TempParam.TempParam_12b__shoken_helper(context, list_shoken, listener);
			
			{
				{
					Append_dummy_text_view__cvisit(param_12a__shoken_helper, ret_linearLayout);
				}
				{
					Append_list_shoken_to_comeh_layout(param_12b__shoken_helper, ret_linearLayout);
				}
			}
			
			return ret_linearLayout;
		}
		
		private static void Append_dummy_text_view__cvisit(
				final TempParam.TempParam_12a__shoken_helper param_12a__shoken_helper,
				final LinearLayout ret_linearLayout
				) {
			
			final Context context = param_12a__shoken_helper.m_context;
			
			// The visit value is converted to year, month and day and printed zero-padded.
			// Locale.US keeps ASCII digits whatever the device locale is.
			int cvisit = param_12a__shoken_helper.m_comeh.GetRealCvisit();
			final TempCombo.TempCombo_ymd ymd = UI_Global.Utilities.ConvertCvisitTo_ymd(cvisit);
			
			int year = ymd.m_year;
			int month = ymd.m_month;
			int day = ymd.m_day;
			
			String fmt = "%04d-%02d-%02d";
			String text_cvisit_ymd = String.format(Locale.US, fmt, year, month, day);
			
			TextView cvisitTextView = new TextView(context);
			ret_linearLayout.addView(cvisitTextView);
			
			cvisitTextView.setText(text_cvisit_ymd);
			cvisitTextView.setTextSize(16);
			cvisitTextView.setTextColor(Color.BLACK);
		}
		
		private static void Append_list_shoken_to_comeh_layout(
				TempParam.TempParam_12b__shoken_helper param_12b__shoken_helper, 
				final LinearLayout ret_linearLayout
				) {

			final Context context = param_12b__shoken_helper.m_context;
			final List<Shoken> list_shoken = param_12b__shoken_helper.m_list_shoken;
			final OnShokenListTapUpListener__Shoken_Helper listener = param_12b__shoken_helper.m_listener;
			
			int shoken_count = list_shoken.size();
			for(int j = 0; j < shoken_count; j++){
				Shoken shoken = list_shoken.get(j);

				TempParam.TempParam_12c__shoken_helper param_12c__shoken_helper =
						new TempParam.TempParam_12c__shoken_helper(context, shoken, listener);
				
				Append_shoken_to_comeh_layout(param_12c__shoken_helper, ret_linearLayout);
			}
		}
		
		private static void Append_shoken_to_comeh_layout(
				final TempParam.TempParam_12c__shoken_helper param_12c__shoken_helper,
				LinearLayout comehLayout
				) {
			// The flag picks the view implementation. The second implementation is made writable,
			// while the first is set read-only in Make_sdv_shoken_for_comeh_layout.
			if(UI_Global.m_b_test_shoken_view_2nd_impl__20140507){
				SD_ShokenView_2 sdv_shoken = Make_sdv_shoken_2_for_comeh_layout(param_12c__shoken_helper);
				comehLayout.addView(sdv_shoken);
			} else {
				Temp_inf.IShokenView sdv_shoken = Make_sdv_shoken_for_comeh_layout(param_12c__shoken_helper);
				
				View view = sdv_shoken.Get_view_instance();
				comehLayout.addView(view);
			}
		}
		
		static public Temp_inf.IShokenView Make_sdv_shoken_for_comeh_layout(final Context context, final Shoken shoken) {
			final TempParam.TempParam_12c__shoken_helper param_12c__shoken_helper = 
					new TempParam.TempParam_12c__shoken_helper(context, shoken, null);
			
			final Temp_inf.IShokenView sdv_shoken = Make_sdv_shoken_for_comeh_layout(param_12c__shoken_helper);
			return sdv_shoken;
		}
		
		/**
		 * Each view gets its own new KovShoken and text size 16, and writing is turned off before
		 * it is returned.
		 */
		public static Temp_inf.IShokenView Make_sdv_shoken_for_comeh_layout(
				final TempParam.TempParam_12c__shoken_helper param_12c__shoken_helper
				) {
			final Context context = param_12c__shoken_helper.m_context;
			
			final Shoken shoken = param_12c__shoken_helper.m_shoken;
			final OnShokenListTapUpListener__Shoken_Helper listener = param_12c__shoken_helper.m_listener;
			
			final KarteSheet.KovShoken kov = new KarteSheet.KovShoken();
			
			final Temp_inf.IShokenView sdv_shoken = SDV_Helper.Make_sd_shoken_view(context, shoken, kov, 16, listener);
			sdv_shoken.SetWritable(false);
			
			return sdv_shoken;
		}
		
		/**
		 * Checks the flag again, so callers get null when it is off. When it is on, the view is
		 * built with a new KovShoken and text size 16 and made writable.
		 */
		public static SD_ShokenView_2 Make_sdv_shoken_2_for_comeh_layout(
				TempParam.TempParam_12c__shoken_helper param_12c__shoken_helper
				) {
			if(UI_Global.m_b_test_shoken_view_2nd_impl__20140507){
				final Context context = param_12c__shoken_helper.m_context;
				
				final Shoken shoken = param_12c__shoken_helper.m_shoken;
				final OnShokenListTapUpListener__Shoken_Helper listener = param_12c__shoken_helper.m_listener;
				
				final KarteSheet.KovShoken kov = new KarteSheet.KovShoken();
				
				final SD_ShokenView_2 sdv_shoken = SD_ShokenView_2.Make_sd_shoken_view_2(context, shoken, kov, 16, listener);
				sdv_shoken.SetWritable(true);
				
				return sdv_shoken;
			} else {
				return null;
			}
		}	
		
		/**
		 * The dialog has only an OK button whose handler is empty. The standard button click still
		 * dismisses it.
		 */
		private static void Pop_dialog_show_list_shoken(Context context, Patient patient) {
			View view = Get_patient_layout__list_shoken(context, patient);
			
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setView(view)
	        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
	               public void onClick(DialogInterface dialog, int id) {
	               }
	        });
			
			AlertDialog alertDialog = builder.create();
			alertDialog.show();		
		}
	}
	
	/**
	 * Gives the base tap-up listener the patient and context it was constructed with, through the
	 * two overrides.
	 */
	public static class OnShokenListTapUpListener__Shoken_Helper extends Listener_tapup_ShokenList.OnShokenListTapUpListener_base {

		private Context m_context;
		private Patient m_patient;
		
		public OnShokenListTapUpListener__Shoken_Helper(Context context, Patient patient) {
			m_context = context;
			m_patient = patient;
		}

		static public OnShokenListTapUpListener__Shoken_Helper 
		Make__OnShokenListTapUpListener__Shoken_Helper(Context context, Patient patient){
			OnShokenListTapUpListener__Shoken_Helper listener = 
					new OnShokenListTapUpListener__Shoken_Helper(context, patient);
			return listener;
		}
		
		@Override
		protected Patient Get_temp_patient() {
			return m_patient;
		}

		@Override
		protected Context Get_temp_context() {
			return m_context;
		}
	}
}
