/*
 * Holds restriction ranges for prescription items, fills them from encoded strings, and decides
 * whether an item, or a whole prescription, may be shown. Each Set_limit_* method parses a string
 * through a ShohouInfo helper into parallel lists. It then appends one range object per index
 * through the matching Add_* method, and Clone rebuilds a copy through those same Add_* methods.
 * The item checks run in two stages: an id1 gate first, then the id3, id3/ncode and id3/ncode/seq
 * key lists, scanned in insertion order. A matching flag 0 range yields 3, a matching flag 1 range
 * yields -3, no match yields 0, and empty lists yield 1. A separate family of checks looks only at
 * flag 2 ranges to decide whether the whole prescription is shown.
 */
package com.jalvaza.androidDrs;

import java.util.ArrayList;
import java.util.List;

//============================
//制限情報コンテナクラス
//============================
public class ShohouLimit {
	//
	//---ID1レンジ
	public static class ID1_Range{
		public ID1_Range( ){
			m_flag = 0;
			m_min = 0;
			m_max = 0;
		}

		public void SetValue(int flag,int min,int max){
			m_flag = flag;
			m_min = min;
			m_max = max;
		}

		/**
		 * m_min and m_max are inclusive bounds in Get_nIsShow_id1, which reads m_flag 0 as 3 and
		 * m_flag 1 as -3 and passes over any other flag, even when the id1 lies inside the range.
		 */
		public int m_flag;
		public int m_min;
		public int m_max;
	}
	//---ID3レンジ
	public static class ID3_Range{
		public ID3_Range( ){
			m_flag = 0;
			m_min = 0;
			m_max = 0;
		}

		public void SetValue(int flag,int min,int max){
			m_flag = flag;
			m_min = min;
			m_max = max;
		}

		/**
		 * Inclusive id3 bounds; flags 0 and 1 are read by Get_nIsShow_id3_range, while a flag of 2
		 * is read only by Check_IsShowWholeShohou_shohou_limit__id3_range.
		 */
		public int m_flag;
		public int m_min;
		public int m_max;
	}
	//---ID3/NC key range
	public static class ID3_NCODE_Range{
		public ID3_NCODE_Range( ){
			m_flag = 0;
			m_min_id3 = 0;
			m_min_ncode = 0;
			m_max_id3 = 0;
			m_max_ncode = 0;
		}
		public void SetValue(int flag,int min_id3,int min_ncode,int max_id3,int max_ncode){
			m_flag = flag;
			m_min_id3 = min_id3;
			m_min_ncode = min_ncode;
			m_max_id3 = max_id3;
			m_max_ncode = max_ncode;
		}

		/**
		 * The two mins and the two maxes are each packed into one key as (id3 << 16) + ncode
		 * before comparison, so one range can span id3 values. For example, min (3,7) and max
		 * (4,0) cover id3 3 with ncode 7 and above, plus id3 4 with ncode 0 (key 262144).
		 */
		public int m_flag;
		public int m_min_id3;
		public int m_min_ncode;
		public int m_max_id3;
		public int m_max_ncode;
	}
	//---ID3/NC/SEQ key range
	public static class ID3_NCODE_SEQ_Range{
		public ID3_NCODE_SEQ_Range( ){
			m_flag = 0;
			m_min_id3 = 0;
			m_min_ncode = 0;
			m_min_seq = 0;
			m_max_id3 = 0;
			m_max_ncode = 0;
			m_max_seq = 0;
		}

		public void SetValue(
				int flag,int min_id3,
				int min_ncode,int min_seq,
				int max_id3,int max_ncode,
				int max_seq ){
			m_flag = flag;
			m_min_id3 = min_id3;
			m_min_ncode = min_ncode;
			m_min_seq = min_seq;
			m_max_id3 = max_id3;
			m_max_ncode = max_ncode;
			m_max_seq = max_seq;
		}

		/**
		 * Bounds are packed as (id3 << 24) + (ncode << 8) + seq; the packed order follows id3,
		 * then ncode, then seq only while seq stays in 0..255 and ncode in 0..65535, since larger
		 * values spill into the next field.
		 */
		public int m_flag;
		public int m_min_id3;
		public int m_min_ncode;
		public int m_min_seq;
		public int m_max_id3;
		public int m_max_ncode;
		public int m_max_seq;
	}
	//---shinryouka range
	public static class Shinryouka_Range{
		public Shinryouka_Range( ){
			m_flag = 0;
			m_min = 0;
			m_max = 0;
		}

		public void SetValue(int flag,int min,int max){
			m_flag = flag;
			m_min = min;
			m_max = max;
		}

		/**
		 * Shinryouka ranges are filled and cloned like the key ranges but are not counted by
		 * IsNoneShohouLimitSetting, so entries here alone never switch the item checks on.
		 */
		public int m_flag;
		public int m_min;
		public int m_max;
	}
	//---Doctor range
	public static class Doctor_Range{
		public Doctor_Range( ){
			m_flag = 0;
			m_min = 0;
			m_max = 0;
		}

		public void SetValue(int flag,int min,int max){
			m_flag = flag;
			m_min = min;
			m_max = max;
		}

		/**
		 * Same shape as Shinryouka_Range; its list is kept separately and is likewise outside
		 * IsNoneShohouLimitSetting.
		 */
		public int m_flag;
		public int m_min;
		public int m_max;
	}
	//---制限ＯＲ項目：ロジックフラグ
	public static class Logic_Range{
		public Logic_Range( ){
			m_flag = 0;
			m_min = 0;
			m_max = 0;
		}

		public void SetValue(int flag,int min,int max){
			m_flag = flag;
			m_min = min;
			m_max = max;
		}

		/**
		 * Same triple of flag and inclusive bounds, stored in its own list and outside
		 * IsNoneShohouLimitSetting.
		 */
		public int m_flag;
		public int m_min;
		public int m_max;
	}



	//---key range (array)
	List< ID1_Range > m_list_id1_range = null;
	/**
	 * One list per range kind; Init replaces each with a new empty ArrayList, so after
	 * construction none is null, yet every Add_* and checker still tolerates a null list.
	 */
	List< ID3_Range > m_list_id3_range = null;
	List< ID3_NCODE_Range > m_list_id3_ncode_range = null;
	List< ID3_NCODE_SEQ_Range > m_list_id3_ncode_seq_range = null;

	//---
	List< Shinryouka_Range > m_list_shinryouka_range = null;
	List< Doctor_Range > m_list_doctor_range = null;

	//---制限ＯＲ項目：ロジックフラグ
	List< Logic_Range > m_list_logic_range = null;

	//---Show flag
	boolean m_bShowByoumei = true;
	/**
	 * Display switches default to true; within this class they are only set through the setters
	 * and copied by Clone.
	 */
	boolean m_bShowShinryoIshi = true;
	boolean m_bShowDoMark = true;

	public ShohouLimit( ){
		// Delegates to Init so every list starts empty rather than null.
		Init();
	}
	/**
	 * Calling Init again discards every range added so far but leaves the three show flags
	 * unchanged.
	 */
	public void Init(){
		//
		//---制限だけ
		m_list_id1_range = new ArrayList< ID1_Range >( );
		m_list_id3_range = new ArrayList< ID3_Range >( );
		m_list_id3_ncode_range = new ArrayList< ID3_NCODE_Range >( );
		m_list_id3_ncode_seq_range = new ArrayList< ID3_NCODE_SEQ_Range >( );
		//---
		m_list_shinryouka_range = new ArrayList< Shinryouka_Range >( );
		m_list_doctor_range = new ArrayList< Doctor_Range >( );
		//---制限ＯＲ項目：ロジックフラグ
		m_list_logic_range = new ArrayList< Logic_Range >( );
	}

	//======================ShohouLimit clone====================
	public static ShohouLimit Clone_ShohouLimit( ShohouLimit src ){
		// Null-tolerant wrapper: a null source gives null instead of throwing; otherwise the
		// result is src.Clone().
		ShohouLimit ret = null;
		if(src == null){
			return ret;
		}
		ret = src.Clone();
		return ret;
	}
	public ShohouLimit Clone(){
		// The copy starts from a fresh instance with empty lists, and every range is re-added
		// through the public Add_* methods. The copy therefore gets new range objects holding the
		// same ints in the same order, and it shares no list or range object with the source.
		ShohouLimit ret = new ShohouLimit( );

		// A null source list is skipped, so the copy keeps its own empty list rather than becoming
		// null.
		if(m_list_id1_range != null ){
			int num = m_list_id1_range.size();
			for(int i = 0;i < num;i++){
				ID1_Range id1_range_data = m_list_id1_range.get(i);

				//---id1 range
				ret.Add_id1_range( 
						id1_range_data.m_flag, 
						id1_range_data.m_min, 
						id1_range_data.m_max );
			}
		}
		if(m_list_id3_range != null ){
			//---id3 range
			int num = m_list_id3_range.size();
			for(int i = 0;i < num;i++){
				ID3_Range id3_range_data = m_list_id3_range.get(i);
				ret.Add_id3_range( 
						id3_range_data.m_flag, 
						id3_range_data.m_min, 
						id3_range_data.m_max );
			}
		}

		//---id3ncode range
		if(m_list_id3_ncode_range != null ){
			int num = m_list_id3_ncode_range.size();
			for(int i = 0;i < num;i++){
				ID3_NCODE_Range id3ncode_range_data = m_list_id3_ncode_range.get(i);
				ret.Add_id3_ncode_range( 
						id3ncode_range_data.m_flag,
						id3ncode_range_data.m_min_id3, 
						id3ncode_range_data.m_min_ncode,
						id3ncode_range_data.m_max_id3, 
						id3ncode_range_data.m_max_ncode );
			}
		}
		//---id3ncodeseq range
		if(m_list_id3_ncode_seq_range != null ){
			int num = m_list_id3_ncode_seq_range.size();
			for(int i = 0;i < num;i++){
				ID3_NCODE_SEQ_Range id3ncodeseq_range_data = m_list_id3_ncode_seq_range.get(i);
				ret.Add_id3_ncode_seq_range( 
						id3ncodeseq_range_data.m_flag,
						id3ncodeseq_range_data.m_min_id3,
						id3ncodeseq_range_data.m_min_ncode,
						id3ncodeseq_range_data.m_min_seq,
						id3ncodeseq_range_data.m_max_id3,  
						id3ncodeseq_range_data.m_max_ncode, 
						id3ncodeseq_range_data.m_max_seq );
			}
		}

		//---shinryouka range
		if(m_list_shinryouka_range != null ){
			int num = m_list_shinryouka_range.size();
			for(int i = 0;i < num;i++){
				Shinryouka_Range shinryouka_data = m_list_shinryouka_range.get(i);
				ret.Add_shinryouka_range( 
						shinryouka_data.m_flag,
						shinryouka_data.m_min,
						shinryouka_data.m_max );
			}
		}
		//---Doctor range
		if(m_list_doctor_range != null ){
			int num = m_list_doctor_range.size();
			for(int i = 0;i < num;i++){
				Doctor_Range doctor_data = m_list_doctor_range.get(i);
				ret.Add_doctor_range( 
						doctor_data.m_flag, 
						doctor_data.m_min, 
						doctor_data.m_max );
			}
		}

		//---制限ＯＲ項目：ロジックフラグ
		if(m_list_logic_range != null ){
			int num = m_list_logic_range.size();
			for(int i = 0;i < num;i++){
				Logic_Range logic_data = m_list_logic_range.get(i);
				ret.Add_logic_range( 
						logic_data.m_flag, 
						logic_data.m_min, 
						logic_data.m_max );
			}
		}

		//---Show flag
		ret.Set_limit_bShowByoumei( m_bShowByoumei );
		// Show flags are plain booleans, so copying them last through the setters leaves the copy
		// fully independent.
		ret.Set_limit_bShowShinryoIshi( m_bShowShinryoIshi );
		ret.Set_limit_bShowDoMark( m_bShowDoMark );

		return ret;
	}
	//=======================ShohouLimit setter===================
	//==========
	//---id1
	//==========
	public void Set_limit_id1_range(String id1_range_info){
		// ShohouInfo.Get_min_max_flag_from_str fills three parallel lists, one slot per range; a
		// false return leaves this object untouched.
		List<Integer > flag_list = new ArrayList<Integer>();
		List<Integer > type_min_list = new ArrayList<Integer>();
		List<Integer > type_max_list = new ArrayList<Integer>();
		boolean ret = ShohouInfo.Get_min_max_flag_from_str(
				id1_range_info,
				flag_list,
				type_min_list,
				type_max_list );
		if( !ret ){
			return;
		}

		//---flag and min and max check
		int flag_size = flag_list.size();
		int min_size = type_min_list.size();
		int max_size = type_max_list.size();
		// If the parallel lists differ in length, the whole string is dropped rather than paired
		// by index; for example, 2 flags but 1 min adds nothing.
		if(flag_size != min_size){
			return;
		}
		if(min_size != max_size){
			return;
		}
		// Ranges are appended after any existing id1 ranges rather than replacing them, and
		// insertion order later decides which matching range wins.
		for(int i = 0;i < flag_size;i++){
			int flag = flag_list.get(i);
			int min = type_min_list.get(i);
			int max = type_max_list.get(i);
			//
			Add_id1_range( flag, min, max );
		}
	}
	public void Add_id1_range(	//---適応条件追加
			int flag,
			int min,
			int max	)
	{
		// A null list makes the call a silent no-op.
		if(m_list_id1_range == null){
			return;
		}
		//---id1 range
		ID1_Range id1_range_data = new ID1_Range();
		// The entry is added before SetValue runs; because the list holds the same reference, the
		// stored entry still ends up with these values.
		m_list_id1_range.add( id1_range_data );
		id1_range_data.SetValue(
				flag,
				min, 
				max );
	}

	//==========
	//---id3
	//==========
	public void Set_limit_id3_range(String id3_range_info){
		// Same parse, length check and append sequence as Set_limit_id1_range, targeting the id3
		// list.
		List<Integer > flag_list = new ArrayList<Integer>();
		List<Integer > type_min_list = new ArrayList<Integer>();
		List<Integer > type_max_list = new ArrayList<Integer>();
		boolean ret = ShohouInfo.Get_min_max_flag_from_str(
				id3_range_info,
				flag_list,
				type_min_list,
				type_max_list );
		if( !ret ){
			return;
		}

		//---flag and min and max check
		int flag_size = flag_list.size();
		int min_size = type_min_list.size();
		int max_size = type_max_list.size();
		if(flag_size != min_size){
			return;
		}
		if(min_size != max_size){
			return;
		}
		for(int i = 0;i < flag_size;i++){
			int flag = flag_list.get(i);
			int min = type_min_list.get(i);
			int max = type_max_list.get(i);
			//
			Add_id3_range( flag, min, max );
		}
	}
	public void Add_id3_range(	//---適応条件追加
			int flag,
			int key_min,
			int key_max
	){
		// There is no check that key_min <= key_max; a reversed pair simply never satisfies the
		// inclusive test.
		if(m_list_id3_range == null){
			return;
		}
		//---id3 range
		ID3_Range id3_range_data = new ID3_Range();
		m_list_id3_range.add( id3_range_data );
		id3_range_data.SetValue(
				flag,
				key_min,key_max
		);
	}

	//==========
	//---id3 / nc
	//==========
	public void Set_limit_id3_ncode_range(String id3_nc_range_info){
		// Uses the five-list parser Get_type2_min_max_flag_from_str; index i of each list gives
		// one range of flag, id3 min, ncode min, id3 max and ncode max.
		List<Integer > flag_list = new ArrayList<Integer>();
		List<Integer > id3_min_list = new ArrayList<Integer>();
		List<Integer > nc_min_list = new ArrayList<Integer>();
		List<Integer > id3_max_list = new ArrayList<Integer>();
		List<Integer > nc_max_list = new ArrayList<Integer>();
		boolean ret = ShohouInfo.Get_type2_min_max_flag_from_str(
				id3_nc_range_info,
				flag_list,
				id3_min_list,
				nc_min_list,
				id3_max_list,
				nc_max_list );
		if( !ret ){
			return;
		}

		//---flag and min and max check
		int flag_size = flag_list.size();
		int id3_min_size = id3_min_list.size();
		int nc_min_size = nc_min_list.size();
		int id3_max_size = id3_max_list.size();
		int nc_max_size = nc_max_list.size();
		// The four chained comparisons together require all five lists to share one length; any
		// mismatch drops the whole string.
		if(flag_size != id3_min_size){
			return;
		}
		if(id3_min_size != nc_min_size){
			return;
		}
		if(nc_min_size != id3_max_size){
			return;
		}
		if(id3_max_size != nc_max_size){
			return;
		}
		for(int i = 0;i < flag_size;i++){
			int flag = flag_list.get(i);
			int id3_min = id3_min_list.get(i);
			int nc_min = nc_min_list.get(i);
			int id3_max = id3_max_list.get(i);
			int nc_max = nc_max_list.get(i);
			//
			Add_id3_ncode_range( 
					flag, 
					id3_min,nc_min,
					id3_max,nc_max );
		}
	}
	public void Add_id3_ncode_range(
			int flag,
			int min_id3,
			int min_nc,
			int max_id3,
			int max_nc
	){
		// The four bounds are stored separately and only combined into packed keys when a check
		// runs.
		if(m_list_id3_ncode_range == null){
			return;
		}
		//---id3_ncode range
		ID3_NCODE_Range id3ncode_range_data = new ID3_NCODE_Range();
		m_list_id3_ncode_range.add( id3ncode_range_data );
		id3ncode_range_data.SetValue(
				flag,
				min_id3,min_nc,
				max_id3,max_nc
		);
	}
	//==========
	//---id3 / nc / sequence
	//==========
	public void Set_limit_id3_ncode_seq_range(String id3_nc_seq_range_info){
		// Uses the seven-list parser Get_type3_min_max_flag_from_str; index i of each list forms
		// one range.
		List<Integer > flag_list = new ArrayList<Integer>();
		List<Integer > id3_min_list = new ArrayList<Integer>();
		List<Integer > nc_min_list = new ArrayList<Integer>();
		List<Integer > seq_min_list = new ArrayList<Integer>();
		List<Integer > id3_max_list = new ArrayList<Integer>();
		List<Integer > nc_max_list = new ArrayList<Integer>();
		List<Integer > seq_max_list = new ArrayList<Integer>();
		boolean ret = ShohouInfo.Get_type3_min_max_flag_from_str(
				id3_nc_seq_range_info,
				flag_list,
				id3_min_list,
				nc_min_list,
				seq_min_list,
				id3_max_list,
				nc_max_list,
				seq_max_list   );
		if( !ret ){
			return;
		}

		//---flag and min and max check
		int flag_size = flag_list.size();
		int id3_min_size = id3_min_list.size();
		int nc_min_size = nc_min_list.size();
		int seq_min_size = seq_min_list.size();
		int id3_max_size = id3_max_list.size();
		int nc_max_size = nc_max_list.size();
		int seq_max_size = seq_max_list.size();
		// Six chained equality checks make all seven lengths equal before anything is appended.
		if(flag_size != id3_min_size){
			return;
		}
		if(id3_min_size != nc_min_size){
			return;
		}
		if(nc_min_size != seq_min_size){
			return;
		}
		if(seq_min_size != id3_max_size){
			return;
		}
		if(id3_max_size != nc_max_size){
			return;
		}
		if(nc_max_size != seq_max_size){
			return;
		}
		for(int i = 0;i < flag_size;i++){
			int flag = flag_list.get(i);
			int id3_min = id3_min_list.get(i);
			int nc_min = nc_min_list.get(i);
			int seq_min = seq_min_list.get(i);
			int id3_max = id3_max_list.get(i);
			int nc_max = nc_max_list.get(i);
			int seq_max = seq_max_list.get(i);
			//
			Add_id3_ncode_seq_range( 
					flag, 
					id3_min,nc_min,seq_min,
					id3_max,nc_max,seq_max );
		}
	}
	public void Add_id3_ncode_seq_range(
			int flag,
			int min_id3,
			int min_nc,
			int min_sq,
			int max_id3,
			int max_nc,
			int max_sq
	){
		// Parameter order matches SetValue: all three minimums first, then all three maximums.
		if(m_list_id3_ncode_seq_range == null){
			return;
		}
		//---id3_ncode_seq range
		ID3_NCODE_SEQ_Range id3ncodeseq_range_data = new ID3_NCODE_SEQ_Range();
		m_list_id3_ncode_seq_range.add( id3ncodeseq_range_data );
		id3ncodeseq_range_data.SetValue(
				flag,
				min_id3,min_nc,min_sq,
				max_id3,max_nc,max_sq
		);
	}

	//==========
	//---診療科
	//==========
	public void Set_limit_shinryouka_range(String shinryouka_range_info){
		// Parses like the id1 setter and appends to the shinryouka list.
		List<Integer > flag_list = new ArrayList<Integer>();
		List<Integer > type_min_list = new ArrayList<Integer>();
		List<Integer > type_max_list = new ArrayList<Integer>();
		boolean ret = ShohouInfo.Get_min_max_flag_from_str(
				shinryouka_range_info,
				flag_list,
				type_min_list,
				type_max_list );
		if( !ret ){
			return;
		}

		//---flag and min and max check
		int flag_size = flag_list.size();
		int min_size = type_min_list.size();
		int max_size = type_max_list.size();
		if(flag_size != min_size){
			return;
		}
		if(min_size != max_size){
			return;
		}
		for(int i = 0;i < flag_size;i++){
			int flag = flag_list.get(i);
			int min = type_min_list.get(i);
			int max = type_max_list.get(i);
			//
			Add_shinryouka_range( flag, min, max );
		}
	}
	public void Add_shinryouka_range(	//---適応条件追加
			int flag,
			int min,
			int max
	){
		// A null list makes the call a silent no-op.
		if(m_list_shinryouka_range == null){
			return;
		}
		Shinryouka_Range shinryouka_range_data = new Shinryouka_Range();
		m_list_shinryouka_range.add( shinryouka_range_data );
		shinryouka_range_data.SetValue(
				flag,
				min, 
				max );
	}

	//==========
	//---医者
	//==========
	public void Set_limit_doctor_range(String doctor_range_info){
		// Parses like the id1 setter and appends to the doctor list.
		List<Integer > flag_list = new ArrayList<Integer>();
		List<Integer > type_min_list = new ArrayList<Integer>();
		List<Integer > type_max_list = new ArrayList<Integer>();
		boolean ret = ShohouInfo.Get_min_max_flag_from_str(
				doctor_range_info,
				flag_list,
				type_min_list,
				type_max_list );
		if( !ret ){
			return;
		}

		//---flag and min and max check
		int flag_size = flag_list.size();
		int min_size = type_min_list.size();
		int max_size = type_max_list.size();
		if(flag_size != min_size){
			return;
		}
		if(min_size != max_size){
			return;
		}
		for(int i = 0;i < flag_size;i++){
			int flag = flag_list.get(i);
			int min = type_min_list.get(i);
			int max = type_max_list.get(i);
			//
			Add_doctor_range( flag, min, max );
		}
	}
	public void Add_doctor_range(	//---適応条件追加
			int flag,
			int min,
			int max	)
	{
		if(m_list_doctor_range == null){
			return;
		}
		Doctor_Range doctor_range_data = new Doctor_Range();
		m_list_doctor_range.add( doctor_range_data );
		doctor_range_data.SetValue(
				flag,
				min, 
				max );
	}
	//---制限ＯＲ項目：ロジックフラグ----------------------
	public void Set_limit_logic_range(String logic_range_info){
		// Parses like the id1 setter and appends to the logic list.
		List<Integer > flag_list = new ArrayList<Integer>();
		List<Integer > type_min_list = new ArrayList<Integer>();
		List<Integer > type_max_list = new ArrayList<Integer>();
		boolean ret = ShohouInfo.Get_min_max_flag_from_str(
				logic_range_info,
				flag_list,
				type_min_list,
				type_max_list );
		if( !ret ){
			return;
		}

		//---flag and min and max check
		int flag_size = flag_list.size();
		int min_size = type_min_list.size();
		int max_size = type_max_list.size();
		if(flag_size != min_size){
			return;
		}
		if(min_size != max_size){
			return;
		}
		for(int i = 0;i < flag_size;i++){
			int flag = flag_list.get(i);
			int min = type_min_list.get(i);
			int max = type_max_list.get(i);
			//
			Add_logic_range( flag, min, max );
		}
	}
	public void Add_logic_range(	//---適応条件追加
			int flag,
			int min,
			int max	)
	{
		if(m_list_logic_range == null){
			return;
		}
		Logic_Range logic_range_data = new Logic_Range();
		m_list_logic_range.add( logic_range_data );
		logic_range_data.SetValue(
				flag,
				min, 
				max );
	}
	//----------------------------------------------------------------------------------------

	//==========
	//---show flag
	//==========
	public void Set_limit_bShowByoumei(boolean bShowByoumei){
		// Each setter overwrites one flag; Clone uses these setters to carry the flags into the
		// copy.
		m_bShowByoumei = bShowByoumei;
	}
	public void Set_limit_bShowShinryoIshi(boolean bShowShinryoIshi){
		m_bShowShinryoIshi = bShowShinryoIshi;
	}
	public void Set_limit_bShowDoMark(boolean bShowDoMark){
		m_bShowDoMark = bShowDoMark;
	}

	//=====================ShohouLimit getter (インターフェース) ==========
	public boolean IsAllowShohouItemInput(
			int item_id1,
			int item_id3_ncode,
			int item_seq ){
		// Starts as allowed; when all four key lists are empty, the item is allowed without
		// consulting ShohouInfo2.
		boolean ret = true;

		//=====================================
		//---No limit condition exist(條件が一つも無い時は全て表示 = OR条件無）
		if( IsNoneShohouLimitSetting() == true ){
			return ret;
		}

		//-------------------------------------
		// 制限id1の適用範囲内にある項目制限情報の取得
		//-------------------------------------
		int parentortype_item_id1 = ShohouInfo2.Map_parent_type_or_child_type_id3_to_id1( item_id1 );
		// item_id1 is first mapped through ShohouInfo2.Map_parent_type_or_child_type_id3_to_id1.
		// Only a 0 from the id1 gate denies here, meaning id1 ranges exist but none with flag 0 or
		// 1 matched; an exclusion match of -3 passes this gate.
		if( Get_nIsShow_AND_condition( parentortype_item_id1 ) == 0 ){
			return false;
		}

		//=====================================
		//---id3ncseq key range check
		int isshow_id3ncseq = Get_nIsShow_id3ncseq(
				item_id1,
				item_id3_ncode,
				item_seq
		);
		// Results of 3, -3 and 1 (empty key lists) all allow input; only 0 denies, meaning key
		// lists exist but no flag 0 or 1 range matched. For example, a single id3 range [flag 1,
		// 10..20] with first key 15 gives -3, so input is allowed.
		if( isshow_id3ncseq > 0 ){
			//---表示ＯＫ
			ret = true;
		}else if( isshow_id3ncseq < 0 ){
			//---表示ＮＧではない
			ret = true;
		}else{
			//---このkey条件はまだ表示ＯＫ判定無い
			ret = false;
		}

		return ret;
	}
	public int Get_nIsShow_sho_and_sho_item(
			Shohou src_shohou,
			Shohou.ShohouItem cur_shohou_item ){
		// Returns an int, not a boolean. It gives 1 when an argument is null, when no key list
		// exists, or when only id1 ranges exist. It gives 0 when the id1 gate or the key lists
		// reject, and otherwise the 3 or -3 from the key check.
		int nIsShow = 1;

		if(src_shohou == null){
			return nIsShow;
		}
		if( cur_shohou_item == null )
		{
			return nIsShow;
		}

		// The id1 comes from the whole prescription through ShohouInfo2, while id3, ncode and seq
		// come from the item; these reads happen before the empty-settings shortcut.
		int src_id1 = ShohouInfo2.GetId1FromShohou(
				src_shohou   );
		int src_id3 = cur_shohou_item.GetID();
		int src_ncode = cur_shohou_item.GetNC();
		int src_seq = cur_shohou_item.GetSQ();
		//=====================================------
		//---No limit condition exist(條件が一つも無い時は全て表示 = OR条件無き場合)
		if( IsNoneShohouLimitSetting() == true ){
			return nIsShow;
		}

		//-------------------------------------
		// 制限id1の適用範囲内にある項目制限情報の取得
		//-------------------------------------
		if( Get_nIsShow_AND_condition( src_id1 ) == 0 ){
			nIsShow = 0;
			return nIsShow;
		}
		//---key range check
		nIsShow = Get_nIsShow_id3ncseq(
				src_id3,
				src_ncode,
				src_seq
		);
		// The branches leave 3, -3 and 1 unchanged and only restate 0.
		if( nIsShow > 0 ){
			//---表示ＯＫ
		}else if( nIsShow < 0 ){
			//---表示ＮＧではない
		}else{
			//---このkey条件はまだ表示ＯＫ判定無い
			nIsShow = 0;
		}

		return nIsShow;
	}
	public boolean IsNoneShohouLimitSetting(){
		//---ない場合も0が設定される。※nullと判断されるのは内部的にだけ。
		int id1_range_num = 0;
		// Returns true when the id1, id3, id3/ncode and id3/ncode/seq lists are all empty or null;
		// the shinryouka, doctor and logic ranges and the show flags do not count.
		if(m_list_id1_range != null ){
			id1_range_num = m_list_id1_range.size(); 
		}
		int id3_range_num = 0;
		if(m_list_id3_range != null ){
			id3_range_num = m_list_id3_range.size();
		}
		int id3_ncode_range_num = 0;
		if(m_list_id3_ncode_range != null ){
			id3_ncode_range_num = m_list_id3_ncode_range.size();
		}
		int id3ncode_seq_range_num = 0;
		if(m_list_id3_ncode_seq_range != null ){
			id3ncode_seq_range_num = m_list_id3_ncode_seq_range.size();
		}

		if( (id1_range_num == 0)
				&& (id3_range_num == 0) 
				&& (id3_ncode_range_num == 0)
				&& (id3ncode_seq_range_num == 0)
		){
			return true;
		}
		return false;
	}
	//======================
	//---制限ＯＲ項目の制限id1の制限対象項目の取得関数
	//======================
	//---OR条件リスト None
	public boolean IsNone_AND_condition(){
		//---ない場合も0が設定される。※nullと判断されるのは内部的だけ。
		int id1_range_num = 0;
		// Returns true when no id1 range exists, in which case Get_nIsShow_AND_condition lets
		// every id1 through with 1.
		if(m_list_id1_range != null ){
			id1_range_num = m_list_id1_range.size(); 
		}

		if ( id1_range_num == 0 )
		{
			return true;
		}
		return false;
	}
	//======================
	//---OR条件内の制限id3 / id3nc / id3ncseqリスト None
	public boolean IsNone_id3_id3nc_id3ncseq_condition(){
		//---ない場合も0が設定される。※nullと判断されるのは内部的だけ。
		int id3_range_num = 0;
		// Returns true when none of the three key lists has an entry, in which case
		// Get_nIsShow_id3ncseq returns 1 without scanning.
		if(m_list_id3_range != null ){
			id3_range_num = m_list_id3_range.size();
		}
		int id3_ncode_range_num = 0;
		if(m_list_id3_ncode_range != null ){
			id3_ncode_range_num = m_list_id3_ncode_range.size();
		}
		int id3ncode_seq_range_num = 0;
		if(m_list_id3_ncode_seq_range != null ){
			id3ncode_seq_range_num = m_list_id3_ncode_seq_range.size();
		}

		if( (id3_range_num == 0)
				&& (id3_ncode_range_num == 0)
				&& (id3ncode_seq_range_num == 0)
		){
			//---id3/id3nc/id3ncseqのリストが共にNoneなら、制限内判定にする
			return true;
		}
		return false;
	}

	//======================
	//---指定のid1が適用範囲内にある制限項目を取得
	//======================
	public int Get_nIsShow_AND_condition(int cur_src_id1){
		// Returns 1 when there are no id1 ranges; otherwise it returns the value of
		// Get_nIsShow_id1: 3 for an including match, -3 for an excluding match, 0 for no usable
		// match. Callers test only for 0, so an exclusion still passes.
		int nIsShow = 0;

		//---OR条件リスト一つも設定されてない
		if( IsNone_AND_condition() == true ){
			nIsShow = 1;
			return nIsShow;
		}

		//---指定id1がOR条件のｉｄ１の適用範囲にマッチしているか 
		nIsShow = Get_nIsShow_id1(
				cur_src_id1
		);
		if( nIsShow != 0 ){
			return nIsShow;
		}
		else{
			nIsShow = 0;
			return nIsShow;
		}
	}

	//======================
	//---IDxxxx
	//======================
	public int Get_nIsShow_id1(int cur_src_id1){
		// Scans in insertion order and stops at the first range whose inclusive bounds contain the
		// id1 and whose flag is 0 or 1. For example, ranges [flag 2, 1..9], [flag 1, 5..9], [flag
		// 0, 1..9] with id1 6 return -3 from the second entry.
		int nIsShow = 0;

		int id1_list_num = 0; 
		if(m_list_id1_range == null ){
			return nIsShow;
		}
		id1_list_num = m_list_id1_range.size(); 
		if( id1_list_num == 0 ){
			return nIsShow;
		}

		for(int i=0;i < id1_list_num;i++ ){
			ID1_Range id1_shohou_range = m_list_id1_range.get( i );     
			// Null entries are skipped rather than ending the scan.
			if(id1_shohou_range == null ){
				continue;
			}

			//---id1 range list check
			if( ( cur_src_id1 >= id1_shohou_range.m_min )
					&& ( cur_src_id1 <= id1_shohou_range.m_max ) ){
				if( id1_shohou_range.m_flag == 0 ){
					//---包含
					nIsShow = 3;
					break;
				}else if( id1_shohou_range.m_flag == 1 ){
					//---除外
					nIsShow = -3;
					break;
				}else{
				}
			}
		}

		return nIsShow;
	}

	//======================
	//---id3 / id3nc / id3ncseqリスト Exist
	//======================
	public int Get_nIsShow_id3ncseq(
			int item_id3,
			int item_ncode,
			int item_seq   ){
		// Checks run from coarse to fine, id3 first, then id3/ncode, then id3/ncode/seq, and the
		// first nonzero result is returned, so a matching id3 range overrides any finer one. For
		// example, id3 range [flag 1, 100..200] plus a flag 0 seq range also covering the item,
		// with id3 150, gives -3.
		int nIsShow = 0;

		//---
		if( IsNone_id3_id3nc_id3ncseq_condition() == true ){
			//---id3 / id3nc / id3ncseqリスト共にNoneなら、制限内判定にする
			nIsShow = 1;
			return nIsShow;
		}
		//---key range check id3
		nIsShow = Get_nIsShow_id3_range(
				item_id3
		);
		if( nIsShow != 0 ){
			return nIsShow;
		}
		//---key range check id3ncode
		nIsShow = Get_nIsShow_id3_ncode_range(
				item_id3,item_ncode
		);
		if( nIsShow != 0 ){
			return nIsShow;
		}
		//---key range check id3ncseq 
		nIsShow = Get_nIsShow_id3_ncode_seq_range(
				item_id3,item_ncode,item_seq
		);
		// Reaching the end yields 0: lists exist but no flag 0 or 1 range matched at any level.
		if( nIsShow != 0 ){
			return nIsShow;
		}

		return nIsShow;
	}
	//======================
	//---IDxxxx
	//======================
	public int Get_nIsShow_id3_range(int cur_src_id3){
		// Same first-match scan as Get_nIsShow_id1 over the id3 ranges; an empty or null list
		// gives 0 here, not 1.
		int nIsShow = 0;

		int id3_list_num = 0; 
		if(m_list_id3_range == null ){
			return nIsShow;
		}
		id3_list_num = m_list_id3_range.size(); 
		if( id3_list_num == 0 ){
			return nIsShow;
		}

		for(int i=0;i < id3_list_num;i++ ){
			ID3_Range id3_shohou_range = m_list_id3_range.get( i );     
			if(id3_shohou_range == null ){
				continue;
			}

			//---id3 range list check
			if( ( cur_src_id3 >= id3_shohou_range.m_min )
					&& ( cur_src_id3 <= id3_shohou_range.m_max ) ){
				if( id3_shohou_range.m_flag == 0 ){
					//---包含
					nIsShow = 3;
					break;
				}else if( id3_shohou_range.m_flag == 1 ){
					//---除外
					nIsShow = -3;
					break;
				}else{
				}
			}
		}

		return nIsShow;
	}
	//======================
	//---IDxxxxNC
	//======================
	public int Get_nIsShow_id3_ncode_range(
			int cur_src_id3,int cur_src_ncode ){
		int nIsShow = 0;

		int id3ncode_list_num = 0; 
		if(m_list_id3_ncode_range == null ){
			return nIsShow;
		}
		id3ncode_list_num = m_list_id3_ncode_range.size(); 
		if( id3ncode_list_num == 0 ){
			return nIsShow;
		}

		// Keys are packed as (id3 << 16) + ncode and compared with the range's packed bounds. For
		// example, id3 3 with ncode 7 gives 3 * 65536 + 7 = 196615, which lies inside a range from
		// (3,0) = 196608 to (3,9) = 196617.
		for(int i=0;i < id3ncode_list_num;i++ ){
			ID3_NCODE_Range id3ncode_shohou_range = m_list_id3_ncode_range.get( i );     
			if(id3ncode_shohou_range == null ){
				continue;
			}

			//---id3ncode Key Info(key格納)
			long key_data = ( cur_src_id3 << 16 ) + cur_src_ncode;

			//---id3ncode range list check
			long min_id3ncode_data = ( id3ncode_shohou_range.m_min_id3 << 16 ) + id3ncode_shohou_range.m_min_ncode;
			long max_id3ncode_data = ( id3ncode_shohou_range.m_max_id3 << 16 ) + id3ncode_shohou_range.m_max_ncode;

			if( ( key_data >= min_id3ncode_data )
					&& (  key_data <= max_id3ncode_data  )  ){
				if( id3ncode_shohou_range.m_flag == 0 ){
					//---包含
					nIsShow = 3;
					break;
				}else if( id3ncode_shohou_range.m_flag == 1 ){
					//---除外
					nIsShow = -3;
					break;
				}else{
				}
			}
		}

		return nIsShow;
	}
	//======================
	//---IDxxxxNCxxxx
	//======================
	public int Get_nIsShow_id3_ncode_seq_range(
			int cur_src_id3,int cur_src_ncode,int cur_src_seq ){
		int nIsShow = 0;

		int id3ncodeseq_list_num = 0; 
		if(m_list_id3_ncode_seq_range == null ){
			return nIsShow;
		}
		id3ncodeseq_list_num = m_list_id3_ncode_seq_range.size(); 
		if( id3ncodeseq_list_num == 0 ){
			return nIsShow;
		}

		// Each term is widened to long before shifting. For example, id3 5, ncode 2, seq 1 gives
		// 83886080 + 512 + 1 = 83886593, which lies within a range from (5,2,0) = 83886592 to
		// (5,2,9) = 83886601.
		for(int i=0;i < id3ncodeseq_list_num;i++ ){
			ID3_NCODE_SEQ_Range id3ncodeseq_shohou_range = m_list_id3_ncode_seq_range.get( i );     
			if(id3ncodeseq_shohou_range == null ){
				continue;
			}

			//---id3ncodeseq Key Info(key格納)
			long key_data = ( ((long)cur_src_id3) << 24 ) + ( ((long)cur_src_ncode) << 8 ) + cur_src_seq;

			//---id3ncodeseq range list check
			long min_id3ncodeseq_data = ( ((long)id3ncodeseq_shohou_range.m_min_id3) << 24 ) + ( ((long)id3ncodeseq_shohou_range.m_min_ncode) << 8 ) + id3ncodeseq_shohou_range.m_min_seq;
			long max_id3ncodeseq_data = ( ((long)id3ncodeseq_shohou_range.m_max_id3) << 24 ) + ( ((long)id3ncodeseq_shohou_range.m_max_ncode) << 8 ) + id3ncodeseq_shohou_range.m_max_seq;

			if( ( key_data >= min_id3ncodeseq_data )
					&& (  key_data <= max_id3ncodeseq_data  )  ){
				if( id3ncodeseq_shohou_range.m_flag == 0 ){
					//---包含
					nIsShow = 3;
					break;
				}else if( id3ncodeseq_shohou_range.m_flag == 1 ){
					//---除外
					nIsShow = -3;
					break;
				}else{
				}
			}
		}

		return nIsShow;
	}

	//================================= 処方全体を表示する項目を判定
	//=====================
	//---処方全体を表示する項目制限判定
	//=====================
	public boolean Check_IsShowWholeShohou_shohou_limit(
			int cur_src_id3,int cur_src_ncode,int cur_src_seq ){
		// Skips the id1 gate and the empty-list shortcut. Returns true as soon as any flag 2 range
		// in the id3, id3/ncode or id3/ncode/seq list contains the item, and false otherwise,
		// including when all lists are empty.
		boolean ret = false;

		//=====================================
		//---id3ncseq key range check
		//=====================================
		ret = Check_IsShowWholeShohou_shohou_limit__id3_range( cur_src_id3 );
		if(ret == true){
			return ret;
		}
		ret = Check_IsShowWholeShohou_shohou_limit__id3_ncode_range(
				cur_src_id3,cur_src_ncode );
		if(ret == true){
			return ret;
		}
		ret = Check_IsShowWholeShohou_shohou_limit__id3_ncode_seq_range(
				cur_src_id3,cur_src_ncode,cur_src_seq );
		if(ret == true){
			return ret;
		}

		return ret;
	}

	//----------------------
	//---shohou_limit　id3key 判定
	//----------------------
	public boolean Check_IsShowWholeShohou_shohou_limit__id3_range(int cur_src_id3){
		// Only flag 2 ranges count here; the flag 0 and 1 ranges used by Get_nIsShow_id3_range are
		// skipped, and the first containing flag 2 range ends the scan with true.
		boolean ret = false;

		int id3_list_num = 0; 
		if(m_list_id3_range == null ){
			return false;
		}
		id3_list_num = m_list_id3_range.size(); 
		if( id3_list_num == 0 ){
			return false;
		}

		for(int i=0;i < id3_list_num;i++ ){
			ID3_Range id3_shohou_range = m_list_id3_range.get( i );     
			if(id3_shohou_range == null ){
				continue;
			}

			//---mode
			if ( id3_shohou_range.m_flag != 2 )
			{
				continue;
			}
			//---id3 range list check
			else
			{
				if( ( cur_src_id3 >= id3_shohou_range.m_min )
						&& ( cur_src_id3 <= id3_shohou_range.m_max ) ){
					ret = true;
					break;
				}else{
				}
			}
		}

		return ret;
	}

	//----------------------
	//---shohou_limit　id3ncodekey 判定
	//----------------------
	public boolean Check_IsShowWholeShohou_shohou_limit__id3_ncode_range(
			int cur_src_id3,int cur_src_ncode )
	{
		// Same flag 2 filter, using the (id3 << 16) + ncode packing of
		// Get_nIsShow_id3_ncode_range, so both families agree on which items a range covers.
		boolean ret = false;

		int id3ncode_list_num = 0; 
		if(m_list_id3_ncode_range == null ){
			return false;
		}
		id3ncode_list_num = m_list_id3_ncode_range.size(); 
		if( id3ncode_list_num == 0 ){
			return false;
		}

		for(int i=0;i < id3ncode_list_num;i++ ){
			ID3_NCODE_Range id3ncode_shohou_range = m_list_id3_ncode_range.get( i );     
			if(id3ncode_shohou_range == null ){
				continue;
			}

			//---mode
			if ( id3ncode_shohou_range.m_flag != 2 )
			{
				continue;
			}
			else
			{
				//---id3ncode Key Info(key格納)
				long key_data = ( cur_src_id3 << 16 ) + cur_src_ncode;


				//---id3ncode range list check
				long min_id3ncode_data = ( id3ncode_shohou_range.m_min_id3 << 16 ) + id3ncode_shohou_range.m_min_ncode;
				long max_id3ncode_data = ( id3ncode_shohou_range.m_max_id3 << 16 ) + id3ncode_shohou_range.m_max_ncode;

				if( ( key_data >= min_id3ncode_data )
						&& (  key_data <= max_id3ncode_data  )  ){
					ret = true;
					break;
				}else{
				}
			}
		}

		return ret;
	}

	//----------------------
	//---shohou_limit　id3ncodesseqkey 判定
	//----------------------
	public boolean Check_IsShowWholeShohou_shohou_limit__id3_ncode_seq_range(
			int cur_src_id3,int cur_src_ncode,int cur_src_seq){
		// Same flag 2 filter with the 24/8-bit long packing of Get_nIsShow_id3_ncode_seq_range;
		// for example, a flag 2 range from (7,1,0) to (7,1,255) covers every seq of id3 7, ncode
		// 1.
		boolean ret = false;

		int id3ncodeseq_list_num = 0; 
		if(m_list_id3_ncode_seq_range == null ){
			return false;
		}
		id3ncodeseq_list_num = m_list_id3_ncode_seq_range.size(); 
		if( id3ncodeseq_list_num == 0 ){
			return false;
		}

		for(int i=0;i < id3ncodeseq_list_num;i++ ){
			ID3_NCODE_SEQ_Range id3ncodeseq_shohou_range = m_list_id3_ncode_seq_range.get( i );     
			if(id3ncodeseq_shohou_range == null ){
				continue;
			}

			//---mode
			if ( id3ncodeseq_shohou_range.m_flag != 2 )
			{
				continue;
			}
			else
			{
				//---id3ncodeseq Key Info(key格納)
				long key_data = ( ((long)cur_src_id3) << 24 ) + ( ((long)cur_src_ncode) << 8 ) + cur_src_seq;

				//---id3ncodeseq range list check
				long min_id3ncodeseq_data = ( ((long)id3ncodeseq_shohou_range.m_min_id3) << 24 ) + ( ((long)id3ncodeseq_shohou_range.m_min_ncode) << 8 ) + id3ncodeseq_shohou_range.m_min_seq;
				long max_id3ncodeseq_data = ( ((long)id3ncodeseq_shohou_range.m_max_id3) << 24 ) + ( ((long)id3ncodeseq_shohou_range.m_max_ncode) << 8 ) + id3ncodeseq_shohou_range.m_max_seq;

				if( ( key_data >= min_id3ncodeseq_data )
						&& (  key_data <= max_id3ncodeseq_data  )  ){
					ret = true;
					break;
				}else{
				}
			}
		}

		return ret;
	}
}
