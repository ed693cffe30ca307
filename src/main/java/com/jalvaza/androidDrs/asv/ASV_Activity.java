/*
 * Hosts the ASV screen. It builds a white vertical layout that holds an ASV_Shell_01, then drives
 * loading and display through one lazily created ASV_control_01__act_data, which shares a single
 * ASV_Data with the shell. Startup runs in a fixed order: load through the controller, arrange the
 * data, hand the ASV_Data to the shell and relayout, then start an ASV_Thread_LoadData built on
 * the same controller. An options menu item opens a dialog that switches the Setting_ASV grouping
 * flag and refreshes the grid rows. Update_data_and_grid_view repeats the arrange and display
 * steps on demand.
 */
package com.jalvaza.androidDrs.asv;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalvaza.androidDrs.Main;
import com.jalvaza.androidDrs.Patient;
import com.jalvaza.androidDrs.UI_Global;

public class ASV_Activity extends Activity {
	
	private ASV_menu_obj 					m_menu_obj;
	private Setting_ASV						m_setting;
	private ASV_Data						m_asv_data;
	private ASV_Shell_01					m_shell_01;
	private ASV_control_01__act_data	m_ctrl_01;
	private ASV_Thread_LoadData				m_thread_load_data;
	private LinearLayout					m_mainLayout;
	/**
	 * Set true only after Init has returned, so Get_b_onCreate_ended reports false while layout or
	 * the initial loading is still running.
	 */
	private boolean							m_b_onCreate_ended;
	
	/**
	 * Read once, when Get_ctrl1 first builds the controller; assigning a new patient afterwards
	 * does not reach a controller that already exists.
	 */
	public	static	Patient					m_patient;
	private	static	Main					m_main;
	
	public static final int ASV_SHOHOU_DISPLAY 		= 0;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The shell must exist before Init, because Init_part3 and configuration changes call into
		// m_shell_01 without creating it.
		InitMainLayout();
		setContentView(m_mainLayout);
		
		Init();
		
		m_b_onCreate_ended = true;
	}
	
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);
		// Relies on onCreate having built m_shell_01, which recomputes its left column width for
		// the new configuration.
		Update_grid_md_left_width();
	}
	
	public boolean Get_b_onCreate_ended(){
		return m_b_onCreate_ended;
	}
	
	private void InitMainLayout(){
		m_mainLayout 	= new LinearLayout(this);
		m_mainLayout.setOrientation(LinearLayout.VERTICAL);
		m_mainLayout.setBackgroundColor(Color.WHITE);
		
		UI_Global.GetScreenHeight(this);
		
		// This same Setting_ASV instance is passed to the shell and is later changed through
		// Get_setting by Set_b_group_by_shohou.
		Setting_ASV setting = Get_setting();
		
		m_shell_01 = new ASV_Shell_01(this, setting);
		m_mainLayout.addView(m_shell_01, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
	
	private void Init(){
		Init_part1();
		Init_part2();
		Init_part3();
		
		Init_thread_load_data();
	}
	
	private void Init_part1(){
		// The first Get_ctrl1 call also creates m_asv_data via Get_asv_data, which Init_part3
		// reads directly, so this step must run before part 3.
		ASV_control_01__act_data ctrl1 = Get_ctrl1();
		ctrl1.Wait_and_Load_comeh_data(this);
	}
	
	private void Init_part2(){
		Arrange_data_for_asv();
	}
	
	private void Init_part3(){
		// Reads the field rather than calling Get_asv_data; it is non-null only because Init_part1
		// already ran Get_ctrl1.
		ASV_Data asv_data = m_asv_data;
		m_shell_01.Init_shell_asv_data(asv_data);
		
		m_shell_01.Update_grid_row_visibility_and_relayout();
	}
	
	private void Init_thread_load_data(){
		// The thread receives ctrl1, which was built with the same ASV_Data the shell displays,
		// and it starts only after the first arrange and display have finished.
		ASV_Thread_LoadData thread = Get_thread_load_data();
		thread.start();
	}
	
	/**
	 * Clears the controller's data, then reruns arrange and display; the wait-and-load step of
	 * Init_part1 is not repeated.
	 */
	public void Update_data_and_grid_view(){
		Clear_asv_data();
		Init_part2();
		Init_part3();
	}
	
	private void Clear_asv_data(){
		ASV_control_01__act_data ctrl1 = Get_ctrl1();
		ctrl1.Clear_asv_data();
	}
	
	public static void SetMainControl(Main Main){
		m_main	= Main;
	}
	
	private ASV_Data Get_asv_data(){
		if(m_asv_data == null){
			m_asv_data = new ASV_Data();
		}
		return m_asv_data;
	}
	
	private ASV_control_01__act_data Get_ctrl1(){
		if (m_ctrl_01 == null){
			ASV_Data asv_data = Get_asv_data();
			m_ctrl_01 = new ASV_control_01__act_data(m_patient, asv_data);
		}
		return m_ctrl_01;
	}
	
	private Setting_ASV Get_setting() {
		if (m_setting == null)  m_setting = new Setting_ASV();
		
		return m_setting;
	}
	
	private ASV_menu_obj Get_menu_obj() {
		if (m_menu_obj == null)  m_menu_obj = new ASV_menu_obj();
		
		return m_menu_obj;
	}
	
	public boolean onCreateOptionsMenu (Menu menu) {
		super.onCreateOptionsMenu(menu);
		
		Get_menu_obj().Init_menu(menu);

		return true;
	}
	
	public boolean onOptionsItemSelected(MenuItem item) {
		
		int id = item.getItemId();
		
		// Matches the item id given in ASV_menu_obj.Init_menu; any other id falls through to the
		// superclass result.
		if(id == ASV_SHOHOU_DISPLAY) {
			OnClickMenu_SHOHOU_DISPLAY();
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	private void OnClickMenu_SHOHOU_DISPLAY() {
		Pop_dialog__group_by_shohou_or_item(this);
	}
	
	private static void Pop_dialog__group_by_shohou_or_item(final ASV_Activity act) {
		final String[] str_arr = new String[2];
		{
			int pos = 0;
			str_arr[pos++] = "Group by Shohou";
			str_arr[pos++] = "Group by Independent Item";
		}
		//create alert
		AlertDialog.Builder builder = new AlertDialog.Builder(act);
		//listener when click an item
		builder.setTitle("Display")
		.setItems(str_arr, new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which){
				// The choice is matched by label text, so renaming an entry in str_arr needs the
				// same change here.
				if(str_arr[which].equals("Group by Shohou")){
					act.On_click__group_by_shohou();
				}
				else if(str_arr[which].equals("Group by Independent Item")){
					act.On_click__group_by_item();
				}
			}
		})
		.setNegativeButton("Cancel", new DialogInterface.OnClickListener(){
			// Empty: the negative button only lets the dialog close.
			public void onClick(DialogInterface dialog, int which){
			}
		});
		
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	private void On_click__group_by_shohou(){
		Set_b_group_by_shohou(true, true);
	}
	
	private void On_click__group_by_item(){
		Set_b_group_by_shohou(false, true);
	}
	
	private void Set_b_group_by_shohou(boolean val, boolean b_update) {
		// Choosing the grouping that is already in effect returns early, which skips both the
		// settings write and the grid refresh.
		if(Get_b_group_by_shohou() == val) return;
		
		Setting_ASV setting = Get_setting();
		setting.Set_b_group_by_shohou(val);
		
		if (b_update) {
			Update_grid__rows_01();
		}
	}
	
	private boolean Get_b_group_by_shohou() {
		return Get_setting().Get_b_group_by_shohou();
	}
	
	private void Arrange_data_for_asv() {
		ASV_control_01__act_data ctrl1 = Get_ctrl1();
		ctrl1.Arrange_data_for_asv();
	}
	
	private String Get_shohou_info_string_1() {
		ASV_control_01__act_data ctrl1 = Get_ctrl1();
		return ctrl1.Get_shohou_info_string_1();
	}
	
	private String Get_shohou_info_string_indep_1() {
		ASV_control_01__act_data ctrl1 = Get_ctrl1();
		return ctrl1.Get_shohou_info_string_indep_1();
	}
	
	private String Get_kensa_info_string_1() {
		ASV_control_01__act_data ctrl1 = Get_ctrl1();
		return ctrl1.Get_kensa_info_string_1();
	}
	
	private String Get_disease_name_info_string_1() {
		ASV_control_01__act_data ctrl1 = Get_ctrl1();
		return ctrl1.Get_disease_name_info_string_1();
	}
	
	private void Load_comeh_data_and_show() {
		ASV_control_01__act_data ctrl1 = Get_ctrl1();
		ctrl1.Load_comeh_data_and_show(this);
	}
	
	public void Update_grid__rows_01() {
		// Returns quietly if the shell has not been created yet.
		if(m_shell_01 == null) return;
		m_shell_01.Update_grid__rows_01();
	}
	
	private ASV_Thread_LoadData Get_thread_load_data(){
		if (m_thread_load_data == null) {
			ASV_control_01__act_data ctrl1 = Get_ctrl1();
			m_thread_load_data = new ASV_Thread_LoadData(this, ctrl1);
		}
		return m_thread_load_data;
	}
	
	public void Set_status_text(String text){
		this.setTitle(text);
	}
	
	private void Update_grid_md_left_width() {
		m_shell_01.Update_grid_md_left_width();
	}
	
	private static class ASV_menu_obj {
		private Menu 		m_main_menu;
		private MenuItem 	m_asv_shohou_display;
		
		private void Init_menu(Menu menu) {
			// The item id equals ASV_SHOHOU_DISPLAY, which onOptionsItemSelected compares against;
			// group and order are both 0.
			m_asv_shohou_display 	= menu.add(0, ASV_SHOHOU_DISPLAY	, 0, "Shohou Display");
		}
	}
	
}
