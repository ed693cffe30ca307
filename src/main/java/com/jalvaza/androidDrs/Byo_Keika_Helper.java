/*
 * Turns a list of DiseaseNameInfo entries into two integer encodings, each offered as a list or as
 * a space-separated string. The nbc encoding copies four fields of every non-null entry, in order,
 * into one flat list. The bcd encoding builds a fixed seven-number record. It picks the first
 * entry with id 1, then 2 or 9, then 3, splits each entry's ncode into a high and a low byte, and
 * puts a constant zero in fifth place. Each static Make_ method creates a fresh Temp_nbc or
 * Temp_bcd, feeds it the whole list and reads the result, so calls share no state.
 */
package com.jalvaza.androidDrs;

import java.util.ArrayList;
import java.util.List;

public class Byo_Keika_Helper {
	/**
	 * Appends the flattened quadruples to list_return without clearing it, so any existing
	 * contents stay in front; returns false only when either argument is null.
	 */
	public static boolean Make_keika_list_n_nbc_by_list_disease_name_info(List<DiseaseNameInfo> list_dni,List<Integer> list_return){
		if(list_dni==null){return false;}
		if(list_return==null){return false;}
		Temp_nbc temp_nbc=new Temp_nbc();
		temp_nbc.Add_ones__list_DiseaseNameInfo(list_dni);
		list_return.addAll(temp_nbc.Get_list_n_nbc());
		return true;
	}
	/**
	 * A null list gives an empty string, and an empty list also yields an empty string because no
	 * numbers are appended.
	 */
	public static String Make_keika_nbc_string_by_list_disease_name_info(List<DiseaseNameInfo> list_dni){
		if(list_dni==null){return "";}
		Temp_nbc temp_nbc=new Temp_nbc();
		temp_nbc.Add_ones__list_DiseaseNameInfo(list_dni);
		return temp_nbc.Get_nbc_string();
	}




	/**
	 * On success exactly seven numbers are appended, e.g. [18, 52, 0, 0, 0, 0, 0] when the only
	 * entry has id 1 and ncode 4660.
	 */
	public static boolean Make_keika_list_n_bcd_by_list_disease_name_info(List<DiseaseNameInfo> list_dni,List<Integer> list_return){
		if(list_dni==null){return false;}
		if(list_return==null){return false;}
		Temp_bcd temp=new Temp_bcd();
		temp.Add_ones__list_DiseaseNameInfo(list_dni);
		List<Integer> list_return_2=temp.Get_list_n_bcd();
		if(list_return_2==null){return false;}
		list_return.addAll(list_return_2);
		return true;
	}
	public static String Make_keika_bcd_string_by_list_disease_name_info(List<DiseaseNameInfo> list_dni){
		if(list_dni==null){return "";}
		Temp_bcd temp=new Temp_bcd();
		temp.Add_ones__list_DiseaseNameInfo(list_dni);
		return temp.Get_bcd_string();
	}








	/**
	 * Holds entries as a flat list in which every group of four numbers is id, ncode, logic, shu
	 * in that order; the list is created lazily on first access.
	 */
	public static class Temp_nbc{
		private List<Integer> m_list_all;
		public List<Integer> Get_list_n_nbc(){
			if(m_list_all==null){m_list_all=new ArrayList<Integer>();}
			return m_list_all;
		}

		/**
		 * Rejects any list with a partial group, e.g. size 10 leaves 2 over and fails.
		 */
		public boolean Is_valid_list(){
			final int basic_size=4;
			if(Get_list_n_nbc().size()%basic_size==0){
				return true;
			}
			return false;
		}
		public void Clear(){
			Get_list_n_nbc().clear();
		}
		/**
		 * Drops the most recent group; with fewer than four numbers the list is left untouched
		 * rather than partly trimmed.
		 */
		public void Remove_last_4(){
			final int basic_size=4;
			List<Integer> list=Get_list_n_nbc();
			if(list.size()<basic_size){return;}
			for(int i=0;i<basic_size;i++){
				list.remove(list.size()-1);
			}
		}
		/**
		 * The add order fixes each field's position inside a group, which Get_nbc_string and
		 * readers of Get_list_n_nbc depend on.
		 */
		public void Add_one(int by_id,int by_ncode,int by_logic,int by_shu){
			List<Integer> list=Get_list_n_nbc();
			list.add(by_id);
			list.add(by_ncode);
			list.add(by_logic);
			list.add(by_shu);
		}
		public void Add_ones__list_DiseaseNameInfo(List<DiseaseNameInfo> list_dni){
			if(list_dni==null){return;}
			int size=list_dni.size();
			for(int i=0;i<size;i++){
				DiseaseNameInfo temp=list_dni.get(i);
				// Null entries are skipped, so they leave no gap in the output.
				if(temp==null){continue;}
				Add_one__DiseaseNameInfo(temp);
			}
		}
		public void Add_one__DiseaseNameInfo(DiseaseNameInfo dni){
			if(dni==null){return;}
			Add_one(dni.m_id,dni.m_ncode,dni.m_logic,dni.m_shu);
		}
		/**
		 * A malformed list yields an empty string; otherwise e.g. two groups give eight numbers
		 * joined by single spaces with no trailing space.
		 */
		public String Get_nbc_string(){
			if(Is_valid_list()==false){
				return "";
			}
			StringBuilder sb=new StringBuilder();
			List<Integer> list=Get_list_n_nbc();
			int size=list.size();
			for(int i=0;i<size;i++){
				sb.append(list.get(i));
				if(i!=size-1){
					sb.append(" ");
				}
			}
			return sb.toString();
		}
	}
	/**
	 * Keeps every (id, ncode) pair in insertion order; Get_list_n_bcd searches this list by id, so
	 * only the earliest matching pair for each position affects the result.
	 */
	public static class Temp_bcd{
		private List<Temp_by_id_ncode> m_list_temp_by_id_ncode;

		public List<Temp_by_id_ncode> Get_list_temp_by_id_ncode(){
			if(m_list_temp_by_id_ncode==null){
				m_list_temp_by_id_ncode=new ArrayList<Temp_by_id_ncode>();
			}
			return m_list_temp_by_id_ncode;
		}


		public void Add_one(int by_id,int by_ncode){
			Add_temp_by_id_ncode(by_id,by_ncode);
		}
		public void Add_ones__list_DiseaseNameInfo(List<DiseaseNameInfo> list_dni){
			if(list_dni==null){return;}
			int size=list_dni.size();
			for(int i=0;i<size;i++){
				DiseaseNameInfo temp=list_dni.get(i);
				if(temp==null){continue;}
				Add_one__DiseaseNameInfo(temp);
			}
		}
		public void Add_one__DiseaseNameInfo(DiseaseNameInfo dni){
			if(dni==null){return;}
			Add_one(dni.m_id,dni.m_ncode);
		}

		public void Add_temp_by_id_ncode(int by_id,int by_ncode){
			Temp_by_id_ncode temp=new Temp_by_id_ncode(by_id,by_ncode);
			Add_temp_by_id_ncode(temp);
		}
		public void Add_temp_by_id_ncode(Temp_by_id_ncode temp){
			Get_list_temp_by_id_ncode().add(temp);
		}

		/**
		 * Linear scan returning the first non-null pair whose id matches, or null when none does.
		 */
		private Temp_by_id_ncode Get_first_temp_by_id_ncode(int target_by_id){
			List<Temp_by_id_ncode> list=Get_list_temp_by_id_ncode();
			int size=list.size();
			for(int i=0;i<size;i++){
				Temp_by_id_ncode temp=list.get(i);
				if(temp==null){continue;}
				int by_id=temp.m_by_id;
				if(DiseaseNameInfo.Is_byo_disease_name(by_id)){
				}
				if(by_id==target_by_id){
					return temp;
				}
			}
			return null;
		}
		/**
		 * Returns whichever of the two ids appears first in the list, so if a 9 pair was added
		 * before a 2 pair the 9 pair wins.
		 */
		private Temp_by_id_ncode Get_first_temp_by_id_ncode(int target_by_id,int target_by_id_2){
			List<Temp_by_id_ncode> list=Get_list_temp_by_id_ncode();
			int size=list.size();
			for(int i=0;i<size;i++){
				Temp_by_id_ncode temp=list.get(i);
				if(temp==null){continue;}
				int by_id=temp.m_by_id;
				if(DiseaseNameInfo.Is_byo_disease_name(by_id)){
				}
				if(by_id==target_by_id){
					return temp;
				}
				if(by_id==target_by_id_2){
					return temp;
				}
			}
			return null;
		}

		// by_id 1: disease name
		private Temp_by_id_ncode Get_first_temp_by_id_ncode__disease_name(){
			return Get_first_temp_by_id_ncode(1);


		}
		// by_id 2 / 9: prefix / suffix
		private Temp_by_id_ncode Get_first_temp_by_id_ncode__prefix_or_suffix(){
			return Get_first_temp_by_id_ncode(2,9);
		}
		// by_id 3: parts
		private Temp_by_id_ncode Get_first_temp_by_id_ncode__parts(){
			return Get_first_temp_by_id_ncode(3);
		}


		/**
		 * Fills positions in fixed order: bytes 1-2 from id 1, bytes 3-4 from id 2 or 9, byte 5 as
		 * 0, bytes 6-7 from id 3; reordering these calls changes the meaning of every position.
		 */
		public List<Integer> Get_list_n_bcd(){
			ArrayList<Integer> list=new ArrayList<>();
			if(Add_1_2_byte(list)==false){return null;}
			if(Add_3_4_byte(list)==false){return null;}
			if(Add_5_byte(list)==false){return null;}
			if(Add_6_7_byte(list)==false){return null;}
			return list;
		}
		private boolean Add_1_2_byte(List<Integer> list){
			if(list==null){return false;}
			int byte_1=0;
			int byte_2=0;
			Temp_by_id_ncode	temp=Get_first_temp_by_id_ncode__disease_name();
			// A missing or invalid pair leaves both bytes at 0, so the record keeps its fixed
			// length.
			if(temp==null){
			}else{
				if(temp.IsValid()==false){

				}else{
					byte_1=temp.Get_first_byte_ncode();
					byte_2=temp.Get_second_byte_ncode();
				}
			}
			list.add(byte_1);
			list.add(byte_2);
			return true;
		}
		private boolean Add_3_4_byte(List<Integer> list){
			if(list==null){return false;}
			int byte_3=0;
			int byte_4=0;
			Temp_by_id_ncode	temp=Get_first_temp_by_id_ncode__prefix_or_suffix();
			if(temp==null){
			}else{
				if(temp.IsValid()==false){

				}else{
					byte_3=temp.Get_first_byte_ncode();
					byte_4=temp.Get_second_byte_ncode();
				}
			}
			list.add(byte_3);
			list.add(byte_4);
			return true;
		}

		private boolean Add_5_byte(List<Integer> list){
			if(list==null){return false;}
			list.add(0);
			return true;
		}
		private boolean Add_6_7_byte(List<Integer> list){
			if(list==null){return false;}
			int byte_1=0;
			int byte_2=0;
			Temp_by_id_ncode	temp=Get_first_temp_by_id_ncode__parts();
			if(temp==null){
			}else{
				if(temp.IsValid()==false){

				}else{
					byte_1=temp.Get_first_byte_ncode();
					byte_2=temp.Get_second_byte_ncode();
				}
			}
			list.add(byte_1);
			list.add(byte_2);
			return true;
		}

		/**
		 * Same joining as Get_nbc_string but over the seven-number record, e.g. "18 52 0 0 0 0 0".
		 */
		public String Get_bcd_string(){
			List<Integer> list=Get_list_n_bcd();
			if(list==null){
				return "";
			}
			String ret="";
			int size=list.size();
			for(int i=0;i<size;i++){
				ret=ret+list.get(i);
				if(i!=size-1){
					ret=ret+" ";
				}
			}
			return ret;
		}
	}


	/**
	 * Pairs an id with a code whose two low bytes feed the bcd record.
	 */
	public static class Temp_by_id_ncode{
		public int m_by_id;
		public int m_by_ncode;
		public Temp_by_id_ncode(){
			Init(0,0);
		}
		public Temp_by_id_ncode(int by_id,int by_ncode){
			Init(by_id,by_ncode);
		}
		private void Init(int by_id,int by_ncode){
			m_by_id=by_id;
			m_by_ncode=by_ncode;
		}
		/**
		 * High byte of the code: for ncode 4660 (0x1234) this gives 18.
		 */
		public int Get_first_byte_ncode(){
			return (m_by_ncode&0xff00)>>8;
		}
		/**
		 * Low byte of the code: for ncode 4660 this gives 52.
		 */
		public int Get_second_byte_ncode(){
			return m_by_ncode&0xff;
		}

		/**
		 * Requires id below 256 and ncode below 65536, so the code fits in the two bytes read by
		 * the getters; a pair outside these bounds is treated like a missing one.
		 */
		public boolean IsValid(){
			boolean by_id_valid=false;
			boolean by_ncode_valid=false;
			by_id_valid=Is_by_id_valid();
			by_ncode_valid=Is_by_ncode_valid();
			if(by_id_valid==true&&by_ncode_valid==true){
				return true;
			}
			return false;
		}
		private boolean Is_by_id_valid(){
			if(m_by_id<256){
				return true;
			}
			return false;
		}
		private boolean Is_by_ncode_valid(){
			if(m_by_ncode<65536){
				return true;
			}
			return false;
		}
	}

}
