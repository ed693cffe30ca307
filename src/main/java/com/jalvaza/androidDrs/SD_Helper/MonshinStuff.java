/*
 * Holds the data that links a questionnaire to findings: a property object carries a list of
 * mappings and a default template name, each mapping carries a name and a condition, and each
 * condition carries a list of integer ids. The mapping list, the condition and the id list are
 * each created on first get, so their getters never return null and callers can add to them at
 * once. Copying works from the top down: the property copy clones the mapping list, each mapping
 * clone clones its condition, and each condition clone copies its ids into a fresh list, so a
 * clone shares no list with its source.
 */
package com.jalvaza.androidDrs.SD_Helper;

import java.util.ArrayList;
import java.util.List;

// 問診票連想検査 共通
public class MonshinStuff {

	// 問診紐付けの情報群
	public static class Monshin_Shoken_Property{
		
		/**
		 * Cloning calls Clone on every entry, so entries must be non-null before Clone or
		 * Copy_ms_prop_from_param1_to_param2 runs.
		 */
		private List<TempMonshinMapping01>	m_list_monshin_mapping; 
		
		/**
		 * Unlike the mapping name, this has no empty-string default: it may stay null, and null is
		 * copied as is.
		 */
		private String						m_str_name_default_template;

		
		// クローンを生成
		public Monshin_Shoken_Property Clone() {
			Monshin_Shoken_Property f_ret = new Monshin_Shoken_Property();
			
			// クローン生成
			Copy_ms_prop_from_param1_to_param2( this , f_ret );
			
			return f_ret;
		}
			
		// コピーをする
		public static boolean Copy_ms_prop_from_param1_to_param2(
				Monshin_Shoken_Property param_from ,
				Monshin_Shoken_Property param_to
			) {
			
			// If either argument is null, param_to is left untouched and false is returned; true
			// means both fields were copied.
			if( param_from == null ) {
				return false;
			}
			
			if( param_to == null ) {
				return false;
			}
			
			// 紐付け情報群
			param_to.Append_list_mapping(
				TempMonshinMapping01.Clone_list_monshin_mapping(
					param_from.Get_list_monshin_mapping()
				)
			); 
			
			// デフォルトテンプレート名
			param_to.Set_str_name_default_template(
				param_from.Get_str_name_default_template()
			);
			
			// The cloned mappings are appended after any the target already had, not swapped in: a
			// target holding 2 mappings, copied from a source with 3, ends with 5. The template
			// name, by contrast, is overwritten.
			return true;
		}
	
		/**
		 * Returns the live field, so changes made through the returned list alter this object.
		 */
		public List<TempMonshinMapping01> Get_list_monshin_mapping() {
			if( m_list_monshin_mapping == null ) {
				m_list_monshin_mapping = new ArrayList<TempMonshinMapping01>();
			}
			return m_list_monshin_mapping;
		}
		
		public void Append_list_mapping( List<TempMonshinMapping01> param_list ) {
			
			// Null is ignored. The copy path never passes null here, because
			// Get_list_monshin_mapping never yields null, but direct callers can.
			if( param_list == null ) {
				return;
			}
			
			Get_list_monshin_mapping().addAll( param_list );
		}
		
		/**
		 * Stores the object itself, not a clone, so the caller and this property share it.
		 */
		public void Add_mapping( TempMonshinMapping01 param_obj ) {
			Get_list_monshin_mapping().add( param_obj );
		}
		
		/**
		 * Goes through the getter, so an untouched property reports 0 instead of failing.
		 */
		public int Get_count_monshin_mapping() {
			return Get_list_monshin_mapping().size();
		}
		
		public void Set_str_name_default_template( String param_str ) {
			m_str_name_default_template = param_str;
		}
		
		public String Get_str_name_default_template() {
			return m_str_name_default_template;
		}
		
	}
	
	
	// 紐付け情報
	public static class TempMonshinMapping01{

		private TempMonshinCondition		m_condition;
		
		private String						m_str_name;

		
		// リストの複製
		public static List<TempMonshinMapping01> Clone_list_monshin_mapping(
				List<TempMonshinMapping01> param_list_from
			) {
			// A null list gives null, but a null element would fail on Clone, so every element
			// must be non-null.
			if( param_list_from == null ) {
				return null;
			}
			
			List<TempMonshinMapping01> f_list = new ArrayList<MonshinStuff.TempMonshinMapping01>();
			
			int f_count = param_list_from.size();
			for( int f_i = 0 ; f_i < f_count ; f_i++ ) {
				f_list.add( param_list_from.get( f_i ).Clone() );
			}
			
			return f_list;
		}
		
		// クローンの生成
		public TempMonshinMapping01 Clone() {
			// The condition is cloned first, and its ids are then added one by one into f_obj's
			// own lazily created condition. The new mapping therefore holds a separate condition
			// with the same ids in the same order.
			TempMonshinMapping01 f_obj = new TempMonshinMapping01();
			
			// 条件
			// clone condition list
			{
				// condition_from
				TempMonshinCondition f_condition_from = TempMonshinCondition.Clone_condition(
					Get_condition() 
				);
				
				// This cannot be null: Get_condition always supplies an object, so Clone_condition
				// never receives null here.
				List<Integer> f_list_temp = f_condition_from.Get_list_n_id_v();
				
				int f_count = f_list_temp.size();
				
				for( int f_i = 0; f_i < f_count ; f_i++ ) {
					f_obj.Add_n_id_v( f_list_temp.get( f_i ) );
				}
			}
			
			// 名前
			f_obj.Set_str_name( Get_str_name() );
			
			// The name was copied through Get_str_name, so a null name becomes "" in the clone.
			return f_obj;
		}
		
		public List<Integer> Get_list_n_id_v() {
			return Get_condition().Get_list_n_id_v();
		}
		
		public void Add_n_id_v( int param_n ) {
			Get_condition().Add_n_id_v( param_n );
		}
		
		public TempMonshinCondition Get_condition() {
			if( m_condition == null ) {
				m_condition = new TempMonshinCondition();
			}
			return m_condition;
		}

		public void Set_str_name( String param_str_name ) {
			m_str_name = param_str_name;
		}
		
		public String Get_str_name() {
			// A null name reads back as the empty string.
			if( m_str_name == null ) {
				return "";
			}
			return m_str_name;
		}
	}
	
	// 条件
	public static class TempMonshinCondition{
		
		/**
		 * Ids are kept in insertion order, and duplicates are allowed.
		 */
		private List<Integer>	m_list_n_id_v;

		// idリストの提供
		public List<Integer> Get_list_n_id_v() {
			if( m_list_n_id_v == null ) {
				m_list_n_id_v = new ArrayList<Integer>();
			}
			return m_list_n_id_v;
		}
		
		// idの追加
		public void Add_n_id_v( int param_n ) {
			Get_list_n_id_v().add( param_n );
		}
		
		// 条件リストの複製
		public static List<TempMonshinCondition> Clone_list_condition(
				List<TempMonshinCondition> param_list_from
			) {
			
			// A null list gives null, and each null element becomes a null entry, because
			// Clone_condition returns null for it.
			if( param_list_from == null ) {
				return null;
			}
			
			List<TempMonshinCondition> f_list = new ArrayList<MonshinStuff.TempMonshinCondition>();
			
			int f_count = param_list_from.size();
			for( int f_i = 0 ; f_i < f_count ; f_i++ ) {
				f_list.add( Clone_condition( 
					param_list_from.get( f_i )
				) );
			}
			
			return f_list;
		}
		
		// 条件の複製
		public static TempMonshinCondition Clone_condition( TempMonshinCondition param_from ) {
			if( param_from == null ) {
				return null;
			}
			
			// Each id is copied into the new object's own list, so later changes to either
			// condition leave the other unaffected.
			TempMonshinCondition f_obj = new TempMonshinCondition();
			
			// clone id_list
			{
				List<Integer> f_list_temp = param_from.Get_list_n_id_v();
				
				int f_count = f_list_temp.size();
				
				for( int f_i = 0; f_i < f_count ; f_i++ ) {
					f_obj.Add_n_id_v(
						f_list_temp.get( f_i )
					);
				}
			}
			
			return f_obj;
		}
	
	}
	
}
