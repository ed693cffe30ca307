/*
 * Holds the grid view's display settings: a bitmask of the shohou categories to show, a
 * custom-category value whose zero means none is chosen, and a column width level. The category
 * and width setters can ask the grid view to refresh at once. Every IsShow… query is derived from
 * these fields.
 */
package com.jalvaza.androidDrs.asv;

public class ASV_control_11__ButtonLayout_GridView {

	private ASV_ButtonLayout m_button_layout;
	private ASV_GridView m_grid_view;
	private int m_n_category;
	private int m_n_custom_category;
	private int m_n_column_width_level;


	/**
	 * Category values are separate bits, so any mix fits one int; for example 5 shows medicine and
	 * test results.
	 */
	public static final int SHOHOU_CATEGORY_MEDICINE = 1;
	public static final int SHOHOU_CATEGORY_INJECTION = 2;
	public static final int SHOHOU_CATEGORY_TEST_RESULT = 4;
	public static final int SHOHOU_CATEGORY_IMAGE = 8;
	public static final int SHOHOU_CATEGORY_TREATMENT = 0x10;
	/**
	 * All five bits together, 0x1F (31). The field is not final, and Init copies its value at that
	 * moment.
	 */
	public static int VAL_CATEGORY_ALL =
			SHOHOU_CATEGORY_MEDICINE | SHOHOU_CATEGORY_INJECTION | SHOHOU_CATEGORY_TEST_RESULT | SHOHOU_CATEGORY_IMAGE | SHOHOU_CATEGORY_TREATMENT;

	
	public ASV_control_11__ButtonLayout_GridView(
			ASV_ButtonLayout button_layout,
			ASV_GridView grid_view) {

		this.m_button_layout = button_layout;
		this.m_grid_view = grid_view;
		
		Init();
	}
	
	/**
	 * Starts with all categories shown, no custom category and width level 1.
	 */
	private void Init() {

		m_n_category = VAL_CATEGORY_ALL;
		m_n_custom_category = 0;
		m_n_column_width_level = 1;
	}
	
	public int Get_n_category() {

		return m_n_category;
	}
	
	/**
	 * With b_refresh_grid false, only the stored mask changes and the grid keeps its current rows
	 * until something else refreshes it.
	 */
	public void Set_n_category(int n_category, boolean b_refresh_grid) {
		
		m_n_category = n_category;
		
		if (b_refresh_grid == true) {
			
			m_grid_view.Update_grid_row_visibility_and_relayout();
		}
	}

	public boolean IsShowAllShohou() {
		
		boolean b_show_medicine = IsShowMedicine();
		boolean b_show_injection = IsShowInjection();
		boolean b_show_test_result = IsShowTestResult();
		boolean b_show_image = IsShowShohouImage();
		boolean b_show_treatment = IsShowTreatment();
		
		return b_show_medicine && b_show_injection && b_show_test_result && b_show_image && b_show_treatment;
	}
	
	/**
	 * True only when no default category bit is set and no custom category is chosen.
	 */
	public boolean IsShowNoneShohou() {
		
		boolean b1 = IsShowNoneShohou_defaultCategory();
		boolean b2 = IsNoneCustomCategorySelected();

		return b1 && b2;
	}
	
	public boolean IsShowNoneShohou_defaultCategory() {
		
		boolean b_show_medicine = IsShowMedicine();
		boolean b_show_injection = IsShowInjection();
		boolean b_show_test_result = IsShowTestResult();
		boolean b_show_image = IsShowShohouImage();
		boolean b_show_treatment = IsShowTreatment();
		
		return !b_show_medicine && !b_show_injection && !b_show_test_result && !b_show_image && !b_show_treatment;
	}

	public boolean IsShowMedicine() {
		
		return (Get_n_category() & SHOHOU_CATEGORY_MEDICINE) > 0;
	}
	
	public boolean IsShowInjection() {
		
		return (Get_n_category() & SHOHOU_CATEGORY_INJECTION) > 0;
	}
	
	public boolean IsShowTestResult() {
		
		return (Get_n_category() & SHOHOU_CATEGORY_TEST_RESULT) > 0;
	}
	
	public boolean IsShowShohouImage() {
		
		return (Get_n_category() & SHOHOU_CATEGORY_IMAGE) > 0;
	}
	
	public boolean IsShowTreatment() {
		
		return (Get_n_category() & SHOHOU_CATEGORY_TREATMENT) > 0;
	}
	
	/**
	 * Always true, so IsShowNoneShohouNorDiseaseName always returns false.
	 */
	public boolean IsShowDiseaseName() {
		
		return true;
	}
	
	public boolean IsShowNoneShohouNorDiseaseName() {
		
		if (IsShowNoneShohou() == false) {
			return false;
		}

		if (IsShowDiseaseName() == false) {
			return true;
		}
		else {
			return false;
		}
	}
	
	public boolean IsNoneCustomCategorySelected() {
		
		return m_n_custom_category == 0;
	}
	
	/**
	 * The stored level is turned into a width ratio by
	 * ASV_ButtonLayout.Convert_to_ratio_column_width.
	 */
	public float Get_f_ratio_column_width() {
		
		int n_level = Get_n_column_width_level();
		float f_ratio = ASV_ButtonLayout.Convert_to_ratio_column_width(n_level);

		return f_ratio;
	}
	
	public int Get_n_column_width_level() {
		
		return m_n_column_width_level;
	}
	
	/**
	 * On refresh, the new width is applied before the relayout so that the layout uses it.
	 */
	public void Set_n_column_width_level(int n_width_level, boolean b_refresh_grid_view) {

		m_n_column_width_level = n_width_level;
		
		if (b_refresh_grid_view == true) {
			
			m_grid_view.Update_column_width(m_n_column_width_level);
			
			m_grid_view.Relayout();
		}
	}
}
