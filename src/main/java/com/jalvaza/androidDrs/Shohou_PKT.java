/*
 * Models a packet of seven string fields (odr, osn, oos, oop, otl, odt, orv) plus a newly-created
 * flag. Static helpers classify packets by odr and find the highest odt among order packets, which
 * are those with odr 4, 5, 11, 12, 255 or 22. From a list they pick either the packets sharing
 * that odt or the flagged ones. The first pick with odr 4, 5, 11 or 12 yields its odr, and the
 * first with odr 22 yields the leading number of its orv as a step. Numeric reads go through
 * UI_Global.TryParseStringToInt on every call, so nothing parsed is cached.
 */
package com.jalvaza.androidDrs;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Instances are mutable, and the list helpers add the same packet objects to target lists rather
 * than copies, so a setter call is seen through every list holding that packet.
 */
public class Shohou_PKT {

	/**
	 * Every argument goes through its setter. The newly-created flag stays false until
	 * Set_b_newly_created is called, so a fresh packet is ignored by the newly-created helpers.
	 */
	public Shohou_PKT(String pkt_odr, String pkt_osn, String pkt_oos, String pkt_oop, String pkt_otl, String pkt_odt, String pkt_orv)  
	{
		this.Set_pkt_odr(pkt_odr);	// オーダー
		this.Set_pkt_osn(pkt_osn);
		this.Set_pkt_oos(pkt_oos);
		this.Set_pkt_oop(pkt_oop);
		this.Set_pkt_otl(pkt_otl);
		this.Set_pkt_odt(pkt_odt);
		this.Set_pkt_orv(pkt_orv);
	}
	
	/**
	 * Returns a new packet with the same seven strings and the same flag, or null for null input.
	 * Java strings are immutable, so sharing them keeps the copy independent of later setter calls
	 * on the original.
	 */
	public static Shohou_PKT Clone_pkt(Shohou_PKT shohou_pkt)
	{
		if(shohou_pkt == null) return null;
		
		String pkt_odr = shohou_pkt.Get_pkt_odr();	// オーダー
		String pkt_osn = shohou_pkt.Get_pkt_osn();
		String pkt_oos = shohou_pkt.Get_pkt_oos();
		String pkt_oop = shohou_pkt.Get_pkt_oop();
		String pkt_otl = shohou_pkt.Get_pkt_otl();
		String pkt_odt = shohou_pkt.Get_pkt_odt();
		String pkt_orv = shohou_pkt.Get_pkt_orv();
		
		boolean b_newly_created = shohou_pkt.Get_b_newly_created();
		
		Shohou_PKT shohou_pkt_clone = new Shohou_PKT(pkt_odr, pkt_osn, pkt_oos, pkt_oop, pkt_otl, pkt_odt, pkt_orv);
		shohou_pkt_clone.Set_b_newly_created(b_newly_created);
		
		return shohou_pkt_clone;
	}
	
	// オーダー (Order)
	private String m_pkt_odr;
	
	private String m_pkt_osn;
	
	private String m_pkt_oos;
	
	private String m_pkt_oop;
	
	private String m_pkt_otl;
	
	private String m_pkt_odt;
	
	private String m_pkt_orv;
	
	/**
	 * Only packets set to true here are collected by Get_list_pkt__of__newly_created.
	 */
	private boolean m_b_newly_created = false;
	
	public void Set_pkt_odr(String pkt_odr) {this.m_pkt_odr = pkt_odr;}
	public void Set_pkt_osn(String pkt_osn) {this.m_pkt_osn = pkt_osn;}
	public void Set_pkt_oos(String pkt_oos) {this.m_pkt_oos = pkt_oos;}
	public void Set_pkt_oop(String pkt_oop) {this.m_pkt_oop = pkt_oop;}
	public void Set_pkt_otl(String pkt_otl) {this.m_pkt_otl = pkt_otl;}
	public void Set_pkt_odt(String pkt_odt) {this.m_pkt_odt = pkt_odt;}
	public void Set_pkt_orv(String pkt_orv) {this.m_pkt_orv = pkt_orv;}
	public void Set_b_newly_created(boolean b_newly_created) {this.m_b_newly_created = b_newly_created;}
	
	// (getter)
	
	public String Get_pkt_odr() {return m_pkt_odr;}
	public String Get_pkt_osn() {return m_pkt_osn;}
	public String Get_pkt_oos() {return m_pkt_oos;}
	public String Get_pkt_oop() {return m_pkt_oop;}
	public String Get_pkt_otl() {return m_pkt_otl;}
	public String Get_pkt_odt() {return m_pkt_odt;}
	public String Get_pkt_orv() {return m_pkt_orv;}
	public boolean Get_b_newly_created() {return m_b_newly_created;}
	
	/**
	 * Each Get_n_* re-parses its string per call; the result for an unparsable or null string is
	 * whatever UI_Global.TryParseStringToInt returns.
	 */
	public int Get_n_odr() {
		return UI_Global.TryParseStringToInt(this.Get_pkt_odr());
	}
	
	public int Get_n_osn() {
		return UI_Global.TryParseStringToInt(this.Get_pkt_osn());
	}
	
	public int Get_n_oos() {
		return UI_Global.TryParseStringToInt(this.Get_pkt_oos());
	}
	
	public int Get_n_oop() {
		return UI_Global.TryParseStringToInt(this.Get_pkt_oop());
	}
	
	public int Get_n_otl() {
		return UI_Global.TryParseStringToInt(this.Get_pkt_otl());
	}
	
	public int Get_n_odt() {
		return UI_Global.TryParseStringToInt(this.Get_pkt_odt());
	}
	
	public int Get_n_orv_info1() {
		// orv は空白区切りの 3 項目。その先頭の値を返す
		String[] arr_orv = this.Get_pkt_orv().split(" ");
		if(arr_orv == null) return 0;
		// Any orv without exactly three parts counts as 0, the same value the step helpers use as
		// their default.
		if(arr_orv.length != 3) return 0;
		
		String str_orv_info1 = arr_orv[0];
		return UI_Global.TryParseStringToInt(str_orv_info1);
	}
	
	public boolean Is_odr_6_9_13() {return Is_odr_6_9_13(this);}
	public boolean Is_odr_9_13() {return Is_odr_9_13(this);}
	public boolean Is_odr_4_5_11_12_255() {return Is_odr_4_5_11_12_255(this);}
	public boolean Is_odr_22() {return Is_odr_22(this);}
	
	/**
	 * Compares the odr text exactly, so only "6", "9" or "13" match and "06" does not, unlike
	 * Is_4_5_11_12, which compares the parsed number.
	 */
	public static boolean Is_odr_6_9_13(Shohou_PKT shohou_pkt)
	{
		if(shohou_pkt == null) return false;
		
		String odr = shohou_pkt.Get_pkt_odr();
		return (odr.equals("6") || odr.equals("9") || odr.equals("13"));
	}
	public static boolean Is_odr_9_13(Shohou_PKT shohou_pkt)
	{
		if(shohou_pkt == null) return false;
		
		String odr = shohou_pkt.Get_pkt_odr();
		return (odr.equals("9") || odr.equals("13"));
	}
	/**
	 * Includes 255, while Is_4_5_11_12 does not, so an odr 255 packet counts as an order packet
	 * for the odt maximum but is skipped when picking the packet whose odr is returned.
	 */
	public static boolean Is_odr_4_5_11_12_255(Shohou_PKT shohou_pkt)
	{
		if(shohou_pkt == null) return false;
		
		String odr = shohou_pkt.Get_pkt_odr();
		return (odr.equals("4") || odr.equals("5") || odr.equals("11") || odr.equals("12") || odr.equals("255"));
	}
	public static boolean Is_odr_22(Shohou_PKT shohou_pkt)
	{
		if(shohou_pkt == null) return false;
		
		String odr = shohou_pkt.Get_pkt_odr();
		if(odr.equals("22")) return true;
		
		return false;
	}
	
	/**
	 * A null packet is not an order packet, because both checks return false for null.
	 */
	public static boolean Is_order_pkt(Shohou_PKT shohou_pkt) {
		if(
			Shohou_PKT.Is_sbl_order_pkt(shohou_pkt) ||
			Shohou_PKT.Is_sc_order_pkt(shohou_pkt)
		) {
			return true;
		}
		return false;
	}
	public static boolean Is_sbl_order_pkt(Shohou_PKT shohou_pkt) {
		return Shohou_PKT.Is_odr_4_5_11_12_255(shohou_pkt);
	}
	public static boolean Is_sc_order_pkt(Shohou_PKT shohou_pkt) {
		return Shohou_PKT.Is_odr_22(shohou_pkt);
	}
	
	/**
	 * The Include_* scans skip null entries and return true at the first match; an empty or null
	 * list gives false.
	 */
	public static boolean Include_odr_6_9_13(List<Shohou_PKT> list_shohou_pkt)
	{
		if(list_shohou_pkt == null) return false;
		
		for(Shohou_PKT shohou_pkt : list_shohou_pkt)
		{
			if(shohou_pkt == null) continue;
			
			if(shohou_pkt.Is_odr_6_9_13()) return true;
		}
		
		return false;
	}

	public static boolean Include_odr_9_13(List<Shohou_PKT> list_shohou_pkt)
	{
		if(list_shohou_pkt == null) return false;
		
		for(Shohou_PKT shohou_pkt : list_shohou_pkt)
		{
			if(shohou_pkt == null) continue;
			
			if(shohou_pkt.Is_odr_9_13()) return true;
		}
		
		return false;
	}
	
	public static boolean Include_odr_22(List<Shohou_PKT> list_shohou_pkt)
	{
		if(list_shohou_pkt == null) return false;
		
		for(Shohou_PKT shohou_pkt : list_shohou_pkt)
		{
			if(shohou_pkt == null) continue;
			
			if(shohou_pkt.Is_odr_22()) return true;
		}
		
		return false;
	}
	
	// オーダーパケットの odt の最大値
	public static int Get_max_n_odt__order_pkt(List<Shohou_PKT> list_shohou_pkt)
	{
		// Starting at 0 means an empty list, a list without order packets, or only negative odt
		// values all give 0. Example: order packets with odt "3" and "7" plus an odr "9" packet
		// with odt "9" give 7, since odr 9 is not an order packet.
		int n_odt_max_order_pkt = 0;
		
		if(list_shohou_pkt == null) return 0;
		
		for(Shohou_PKT shohou_pkt : list_shohou_pkt)
		{
			if(shohou_pkt == null) continue;
			
			// SBL と SC のオーダーパケットを同時に扱う
			if(!Shohou_PKT.Is_order_pkt(shohou_pkt)) continue;
			
			n_odt_max_order_pkt = Math.max(n_odt_max_order_pkt, shohou_pkt.Get_n_odt());
		}
		
		return n_odt_max_order_pkt;
	}
	
	public static String Get_str_max_n_odt(List<Shohou_PKT> list_shohou_pkt)
	{
		return Integer.toString(Shohou_PKT.Get_max_n_odt__order_pkt(list_shohou_pkt));
	}
	
	// 指定した odt のパケットを target に追加する
	public static boolean Get_list_pkt__of__odt(List<Shohou_PKT> list_shohou_pkt, List<Shohou_PKT> list_shohou_pkt_target, int _n_odt)
	{
		if(list_shohou_pkt == null) return false;
		if(list_shohou_pkt_target == null) return false;
		
		for(Shohou_PKT shohou_pkt : list_shohou_pkt)
		{
			if(shohou_pkt == null) continue;
			
			if(shohou_pkt.Get_n_odt() != _n_odt) continue;
			
			list_shohou_pkt_target.add(shohou_pkt);
		}
		
		return true;
	}
	public static boolean Get_list_pkt__of__max_odt__order_pkt(List<Shohou_PKT> list_shohou_pkt, List<Shohou_PKT> list_shohou_pkt_target)
	{
		if(list_shohou_pkt == null) return false;
		if(list_shohou_pkt_target == null) return false;
		
		// The maximum comes from order packets only, but the filter keeps every packet with that
		// odt. With no order packets the maximum is 0, so packets whose odt reads as 0 are
		// collected.
		int n_odt_max_order_pkt = Shohou_PKT.Get_max_n_odt__order_pkt(list_shohou_pkt);
		
		return Shohou_PKT.Get_list_pkt__of__odt(list_shohou_pkt, list_shohou_pkt_target, n_odt_max_order_pkt);
	}
	public static boolean Get_list_pkt__of__newly_created(List<Shohou_PKT> list_shohou_pkt, List<Shohou_PKT> list_shohou_pkt_target)
	{
		if(list_shohou_pkt == null) return false;
		if(list_shohou_pkt_target == null) return false;
		
		for(Shohou_PKT shohou_pkt : list_shohou_pkt)
		{
			if(shohou_pkt == null) continue;
			
			if(!shohou_pkt.Get_b_newly_created()) continue;
			
			list_shohou_pkt_target.add(shohou_pkt);
		}
		
		return true;
	}
	
	// odt 最大値のパケットが対象
	public static Shohou_PKT Get_pkt_4_5_11_12__of__max_odt(List<Shohou_PKT> list_shohou_pkt)
	{
		if(list_shohou_pkt == null) return null;
		
		// A fresh target leaves the caller's list unchanged. The first match in list order wins,
		// so if several top-odt packets have odr 4, 5, 11 or 12, the earliest is returned.
		List<Shohou_PKT> list_shohou_pkt_target = new ArrayList<Shohou_PKT>();
		if(!(Shohou_PKT.Get_list_pkt__of__max_odt__order_pkt(list_shohou_pkt, list_shohou_pkt_target))) return null;
	
		for(Shohou_PKT shohou_pkt : list_shohou_pkt_target)
		{
			if(shohou_pkt == null) continue;
			
			// 対象 odr は 4, 5, 11, 12
			int n_odr = shohou_pkt.Get_n_odr();
			if(!(Shohou_PKT.Is_4_5_11_12(n_odr))) continue;
			
			return shohou_pkt;
		}
		
		return null;
	}
	
	// newly_created のパケットが対象
	public static Shohou_PKT Get_pkt_4_5_11_12__of__newly_created(List<Shohou_PKT> list_shohou_pkt)
	{
		if(list_shohou_pkt == null) return null;
		
		List<Shohou_PKT> list_shohou_pkt_target = new ArrayList<Shohou_PKT>();
		// Chooses among flagged packets with no odt ordering, so the earliest flagged packet with
		// a matching odr in list order is used.
		if(!(Shohou_PKT.Get_list_pkt__of__newly_created(list_shohou_pkt, list_shohou_pkt_target))) return null;
		
		for(Shohou_PKT shohou_pkt : list_shohou_pkt_target)
		{
			if(shohou_pkt == null) continue;
			
			// 対象 odr は 4, 5, 11, 12
			int n_odr = shohou_pkt.Get_n_odr();
			if(!(Shohou_PKT.Is_4_5_11_12(n_odr))) continue;
			
			return shohou_pkt;
		}
		
		return null;
	}
	
	// odt 最大値のパケットが対象
	public static Shohou_PKT Get_pkt_22__of__max_odt(List<Shohou_PKT> list_shohou_pkt)
	{
		if(list_shohou_pkt == null) return null;
		
		List<Shohou_PKT> list_shohou_pkt_target = new ArrayList<Shohou_PKT>();
		if(!(Shohou_PKT.Get_list_pkt__of__max_odt__order_pkt(list_shohou_pkt, list_shohou_pkt_target))) return null;
	
		for(Shohou_PKT shohou_pkt : list_shohou_pkt_target)
		{
			if(shohou_pkt == null) continue;
			
			// 対象 odr は 22
			int n_odr = shohou_pkt.Get_n_odr();
			if(!(Shohou_PKT.Is_22(n_odr))) continue;
			
			return shohou_pkt;
		}
		
		return null;
	}
	
	// newly_created のパケットが対象
	public static Shohou_PKT Get_pkt_22__of__newly_created(List<Shohou_PKT> list_shohou_pkt)
	{
		if(list_shohou_pkt == null) return null;
		
		List<Shohou_PKT> list_shohou_pkt_target = new ArrayList<Shohou_PKT>();
		if(!(Shohou_PKT.Get_list_pkt__of__newly_created(list_shohou_pkt, list_shohou_pkt_target))) return null;
		
		for(Shohou_PKT shohou_pkt : list_shohou_pkt_target)
		{
			if(shohou_pkt == null) continue;
			
			// 対象 odr は 22
			int n_odr = shohou_pkt.Get_n_odr();
			if(!(Shohou_PKT.Is_22(n_odr))) continue;
			
			return shohou_pkt;
		}
		
		return null;
	}
	
	// 以下、int を返す
	
	// odt 最大値のパケットが対象
	public static int Get_n_odr__of__pkt_4_5_11_12__of__max_odt(List<Shohou_PKT> list_shohou_pkt, int n_odr_default)
	{
		// The second argument is the fallback for a null list or when no packet qualifies.
		if(list_shohou_pkt == null) return n_odr_default;
		
		Shohou_PKT shohou_pkt = Shohou_PKT.Get_pkt_4_5_11_12__of__max_odt(list_shohou_pkt);
		if(shohou_pkt == null) return n_odr_default;
		
		return shohou_pkt.Get_n_odr();
	}
	
	// newly_created のパケットが対象
	public static int Get_n_odr__of__pkt_4_5_11_12__of__newly_created(List<Shohou_PKT> list_shohou_pkt, int n_odr_default)
	{
		if(list_shohou_pkt == null) return n_odr_default;
		
		Shohou_PKT shohou_pkt = Shohou_PKT.Get_pkt_4_5_11_12__of__newly_created(list_shohou_pkt);
		if(shohou_pkt == null) return n_odr_default;
		
		return shohou_pkt.Get_n_odr();
	}
	
	// odt 最大値のパケットが対象
	public static int Get_n_orv_info1__of__pkt_22__of__max_odt(List<Shohou_PKT> list_shohou_pkt, int n_orv_info1)
	{
		// Here the second argument is the fallback step, returned when the list is null or has no
		// odr 22 packet at the top order-packet odt.
		if(list_shohou_pkt == null) return n_orv_info1;
		
		Shohou_PKT shohou_pkt = Shohou_PKT.Get_pkt_22__of__max_odt(list_shohou_pkt);
		if(shohou_pkt == null) return n_orv_info1;
		
		return shohou_pkt.Get_n_orv_info1();
	}
	
	// newly_created のパケットが対象
	public static int Get_n_orv_info1__of__pkt_22__of__newly_created(List<Shohou_PKT> list_shohou_pkt, int n_orv_info1)
	{
		if(list_shohou_pkt == null) return n_orv_info1;
		
		Shohou_PKT shohou_pkt = Shohou_PKT.Get_pkt_22__of__newly_created(list_shohou_pkt);
		if(shohou_pkt == null) return n_orv_info1;
		
		return shohou_pkt.Get_n_orv_info1();
	}
	
	/**
	 * Both VAL_SBLST_4 and VAL_SBLST_5 are 12, so Convert_n_step_to_odr gives the same odr for
	 * steps 4 and 5.
	 */
	public static final int VAL_SBLST_4 = 12;
	public static final int VAL_SBLST_5 = 12;
	public static final int VAL_SBLST_3 = 5;
	public static final int VAL_SBLST_2 = 11;
	public static final int VAL_SBLST_1 = 4;
	public static final int VAL_SBLST_0 = 255;
	public static int Get_latest_n_sblST(List<Shohou_PKT> list_shohou_pkt)
	{
		// Stays 0 when no top-odt packet has odr 4, 5, 11 or 12; an odr 255 packet at that odt is
		// not returned.
		int n_sblST = 0;
		
		n_sblST = Shohou_PKT.Get_n_odr__of__pkt_4_5_11_12__of__max_odt(list_shohou_pkt, n_sblST);
		
		return n_sblST;
	}
	
	public static int Get_latest_n_step(List<Shohou_PKT> list_shohou_pkt)
	{
		int n_step = 0;
		
		// The step is the first orv number of the first odr 22 packet among those at the highest
		// order-packet odt. For example, orv "2 0 0" gives 2, and no such packet gives 0.
		return Shohou_PKT.Get_n_orv_info1__of__pkt_22__of__max_odt(list_shohou_pkt, n_step);
	}
	
	public static boolean Is_22(int n_odr)
	{
		return (n_odr == 22);
	}
	public static boolean Is_4_5_11_12(int n_odr)
	{
		return (n_odr == 4 || n_odr == 5 || n_odr == 11 || n_odr == 12);
	}
	
	public static final int VAL_ORDER_STATUS_0 = 0;
	public static final int VAL_ORDER_STATUS_1 = 1;
	public static final int VAL_ORDER_STATUS_2 = 2;
	public static final int VAL_ORDER_STATUS_3 = 3;
	public static final int VAL_ORDER_STATUS_4 = 4;
	public static final int VAL_ORDER_STATUS_5 = 5;
	public static String Get_default_str_order_status(List<Shohou_PKT> list_shohou_pkt)
	{
		// A list without an odr 22 packet at the top odt is handed on as step 0.
		int n_step = Shohou_PKT.Get_latest_n_step(list_shohou_pkt);
		
		return OrderInfo.OrderStatus.Get_default_str_order_status(n_step);
	}
	public static String Make_str_orv(int n_step)
	{
		// "n_step 0 0" の形式
		return String.format(Locale.US, "%d 0 0", n_step);
	}
	/**
	 * Any other step, negative or above 5, falls back to 255 like step 0. Because steps 4 and 5
	 * share 12, the step cannot be recovered from the odr alone.
	 */
	public static int Convert_n_step_to_odr(int n_step) {
		if(n_step == VAL_ORDER_STATUS_0) {return VAL_SBLST_0;} // 255
		if(n_step == VAL_ORDER_STATUS_1) {return VAL_SBLST_1;} // 4
		if(n_step == VAL_ORDER_STATUS_2) {return VAL_SBLST_2;} // 11
		if(n_step == VAL_ORDER_STATUS_3) {return VAL_SBLST_3;} // 5
		if(n_step == VAL_ORDER_STATUS_4) {return VAL_SBLST_4;} // 12
		if(n_step == VAL_ORDER_STATUS_5) {return VAL_SBLST_5;} // 12
		return VAL_SBLST_0; // 255
	}
}
