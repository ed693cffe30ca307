/*
 * Holds plain data carriers for view content: a pre/edit/post string triple, a single string, and
 * a checkable item with a label plus checked and pressed flags. The radio and checkbox variants
 * add nothing beyond their own type. No value is validated or copied defensively. The no-argument
 * constructors leave strings null and flags false until a setter runs.
 */
package com.jalvaza.androidDrs.reimpl_ui_temp;

public class Temp_view_info {

	public Temp_view_info() {
	}
	
	/**
	 * The three-argument constructor goes through Set_str, so building an instance and resetting
	 * one store the values the same way.
	 */
	public static class Temp_pre_edit_post_info_01{
		private String m_str_pre;
		private String m_str_edit;
		private String m_str_post;
		
		public Temp_pre_edit_post_info_01(){}
		public Temp_pre_edit_post_info_01(String str_pre, String str_edit, String str_post){
			Set_str(str_pre, str_edit, str_post);
		}
		/**
		 * All three strings are replaced together, and null is stored as given.
		 */
		public void Set_str(String str_pre, String str_edit, String str_post){
			m_str_pre = str_pre;
			m_str_edit = str_edit;
			m_str_post = str_post;
		}
		public String Get_str_pre(){
			return m_str_pre;
		}
		public String Get_str_edit(){
			return m_str_edit;
		}
		public String Get_str_post(){
			return m_str_post;
		}
	}
	
	public static class Temp_plain_text_info_01{
		private String m_str;
		
		public Temp_plain_text_info_01(){}
		public Temp_plain_text_info_01(String str){
			Set_str(str);
		}
		public void Set_str(String str){
			m_str = str;
		}
		public String Get_str(){
			return m_str;
		}
	}
	
	/**
	 * Checked and pressed are independent flags; setting one never changes the other.
	 */
	public static class Temp_checkable_info_01{
		private String m_str;
		private boolean m_b_checked;
		private boolean m_b_pressed;
		
		public Temp_checkable_info_01(){}
		public Temp_checkable_info_01(String str, boolean b_checked, boolean b_pressed){
			Set_str(str);
			Set_b_checked(b_checked);
			Set_b_pressed(b_pressed);
		}
		public void Set_str(String str){
			m_str = str;
		}
		public String Get_str(){
			return m_str;
		}
		public void Set_b_checked(boolean b_checked){
			m_b_checked = b_checked;
		}
		public boolean Get_b_checked(){
			return m_b_checked;
		}
		public void Set_b_pressed(boolean b_pressed){
			m_b_pressed = b_pressed;
		}
		public boolean Get_b_pressed(){
			return m_b_pressed;
		}
	}
	
	/**
	 * Same fields and behaviour as Temp_checkable_info_01; only the type differs from
	 * Temp_cb_info_01.
	 */
	public static class Temp_rd_info_01 extends Temp_checkable_info_01{
		public Temp_rd_info_01(){
			super();
		}
		public Temp_rd_info_01(String str, boolean b_checked, boolean b_pressed){
			super(str, b_checked, b_pressed);
		}
	}
	
	public static class Temp_cb_info_01 extends Temp_checkable_info_01{
		public Temp_cb_info_01(){
			super();
		}
		public Temp_cb_info_01(String str, boolean b_checked, boolean b_pressed){
			super(str, b_checked, b_pressed);
		}
	}
}
