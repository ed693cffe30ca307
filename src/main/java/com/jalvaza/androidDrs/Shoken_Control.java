/*
 * Loads a patient's shoken list template from the database through four overloads. Each overload
 * returns without doing anything when any argument it checks is null. The two object-based
 * overloads take a group name, a part name and a global-template flag from either a Shoken with
 * its list part or a part view. They then delegate to the four-argument overload, which passes
 * these values to Patient.
 */
package com.jalvaza.androidDrs;

public class Shoken_Control {
	
	//===============================
	public static class Shoken_Control_01__load_list_part {
		
		/**
		 * This overload has no global-template flag and calls Patient's two-argument loader
		 * instead.
		 */
		public static void Load_ShokenListTemplate_from_db
		(
			Patient patient,
			String sGroupName, 
			String part_string
		) {
			if(patient == null) return;
			patient.LoadShokenListTemplateFromDB(sGroupName, part_string);
		}
		
		public static void Load_ShokenListTemplate_from_db
		(
			Patient patient,
			String sGroupName, 
			String part_string, 
			boolean bl_load_from_global_template
		) {
			if(patient == null) return;			
			
			patient.LoadShokenListTemplateFromDB
			(
				sGroupName, 
				part_string, 
				bl_load_from_global_template
			);
		}
		
		public static void Load_ShokenListTemplate_from_db
		(
			Patient patient,
			Shoken parent_shoken, 
			Shoken.ListPartData list_part
		) {
			if(patient == null) return;	
			if(parent_shoken == null) return;
			if(list_part == null) return;
			
			Load_ShokenListTemplate_from_db
			(
				patient, 
				parent_shoken.GetGroupName(),
				list_part.GetPartName(), 
				list_part.Is_point_to_global_shoken_list_template()
			);
		}
		
		public static void Load_ShokenListTemplate_from_db
		(
			Patient patient,
			Temp_inf.I_SDV_Shoken_Part.IShokenListPartView shoken_list_part_view
		) {
			if(patient == null) return;	
			if(shoken_list_part_view == null) return;
			
			Load_ShokenListTemplate_from_db
			(
				patient, 
				shoken_list_part_view.GetGroupName(), 
				shoken_list_part_view.GetPartName(),
				shoken_list_part_view.Is_point_to_global_shoken_list_template()
			);			
		}
	}
}
