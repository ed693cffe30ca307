package com.jalvaza.androidDrs;

import com.jalvaza.androidDrs.SD_Helper.SC_INI_Info;

import java.util.ArrayList;
import java.util.List;

//============================
//処方オーダー情報（オーダー状態・オーダー規則）
//============================
public class OrderInfo {
	//
	//---オーダー状態
	public static class OrderStatus{
		/**
		 * One order status as read from a template's OST element (n, st, stn, stc, sbp) or from
		 * an SCDS node of the shohou order setting (Step, SCST, NM, CR, SBLST), in that order.
		 * The colour is kept in the stc form, which is blue-green-red order.
		 */
		public OrderStatus(int n_step, int n_scst, String str_name, int n_stc, int n_sblst){
			m_n_step = n_step;
			m_n_scst = n_scst;
			m_str_name = str_name;
			m_n_stc = n_stc;
			m_n_sblst = n_sblst;
		}

		public int m_n_step;
		public int m_n_scst;
		public String m_str_name;
		public int m_n_stc;
		public int m_n_sblst;

		public static OrderStatus Make_new_OrderStatus(int n_step, int n_scst, String str_name, int n_stc, int n_sblst){
			return new OrderStatus(n_step, n_scst, str_name, n_stc, n_sblst);
		}

		/**
		 * The stored stc colour as an opaque ARGB colour for drawing.
		 */
		public int Get_rgb(){
			return KarteSheet.KovBase.Convert_bgr_to_rgb(m_n_stc);
		}

		//---rgb -> stc
		public static int Convert_rgb_to_stc(int n_rgb){
			return KarteSheet.KovBase.Convert_rgb_to_bgr(n_rgb);
		}

		public static boolean Include_at_least_1_order_status(List<OrderStatus> list){
			if(list == null){
				return false;
			}
			return (list.size() > 0);
		}

		/**
		 * Appends the name of every status in list order. A null list gives false and adds
		 * nothing.
		 */
		public static boolean Get_list_all__str_order_status(List<OrderStatus> list, List<String> list_out){
			if(list == null){
				return false;
			}
			if(list_out == null){
				return false;
			}
			int num = list.size();
			for(int i = 0;i < num;i++){
				OrderStatus os = list.get(i);
				if(os == null){
					continue;
				}
				list_out.add(os.m_str_name);
			}
			return true;
		}

		/**
		 * The name for the step in the default order status list of SC_INI_Info, looked up the
		 * same way as KovBase.Get_order_status. No default list, or no match, gives "".
		 */
		public static String Get_default_str_order_status(int n_step){
			List<OrderStatus> list = SC_INI_Info.Get_scdef_list_ost();
			OrderStatus os = KarteSheet.KovBase.Get_order_status(list, n_step);
			if(os == null){
				return "";
			}
			return os.m_str_name;
		}
	}

	//---オーダーステップ
	public static class OrderStep{
		/**
		 * One order step as read from a template's OSTEP element (n, s).
		 */
		public OrderStep(int n_step, int n_s){
			m_n_step = n_step;
			m_n_s = n_s;
		}

		public int m_n_step;
		public int m_n_s;
	}

	//---ID3/NC range of an order rule
	public static class Order_id3_ncode_range{
		/**
		 * Min and max are compared as packed id3/ncode keys, as ShohouLimit.ID3_NCODE_Range does:
		 * the span runs from (m_n_id3_min, m_n_ncode_min) to (m_n_id3_max, m_n_ncode_max) in
		 * id3-then-ncode order, both ends inclusive. m_n_fg is stored and copied but plays no part
		 * in Within.
		 */
		public Order_id3_ncode_range(){
			m_n_fg = 0;
			m_n_id3_min = 0;
			m_n_id3_max = 0;
			m_n_ncode_min = 0;
			m_n_ncode_max = 0;
		}

		public Order_id3_ncode_range(Order_id3_ncode_range src){
			this();
			SetProperty(src.m_n_fg, src.m_n_id3_min, src.m_n_id3_max, src.m_n_ncode_min, src.m_n_ncode_max);
		}

		//---FG, IMIN, IMAX, NMIN, NMAX
		public void SetProperty(int n_fg, int n_id3_min, int n_id3_max, int n_ncode_min, int n_ncode_max){
			m_n_fg = n_fg;
			m_n_id3_min = n_id3_min;
			m_n_id3_max = n_id3_max;
			m_n_ncode_min = n_ncode_min;
			m_n_ncode_max = n_ncode_max;
		}

		public boolean Within(int id3, int ncode){
			long data = ( ((long)id3) << 16 ) + ncode;
			long min_data = ( ((long)m_n_id3_min) << 16 ) + m_n_ncode_min;
			long max_data = ( ((long)m_n_id3_max) << 16 ) + m_n_ncode_max;
			if( ( data >= min_data ) && ( data <= max_data ) ){
				return true;
			}
			return false;
		}

		public int m_n_fg;
		public int m_n_id3_min;
		public int m_n_id3_max;
		public int m_n_ncode_min;
		public int m_n_ncode_max;
	}

	//---オーダー規則
	public static class OrderRule{
		/**
		 * From a template's SOR element: ONO, OT and OS, plus one range per ID3MM child in
		 * document order.
		 */
		public OrderRule(){
			m_n_order_num = 0;
			m_str_order_name = null;
			m_n_order_shin = 0;
			m_list_id3_ncode_range = new ArrayList<Order_id3_ncode_range>();
		}

		/**
		 * The ranges are copied into new objects in the same order.
		 */
		public OrderRule(OrderRule src){
			this();
			m_n_order_num = src.m_n_order_num;
			m_str_order_name = src.m_str_order_name;
			m_n_order_shin = src.m_n_order_shin;
			int num = src.m_list_id3_ncode_range.size();
			for(int i = 0;i < num;i++){
				Order_id3_ncode_range range = src.m_list_id3_ncode_range.get(i);
				if(range == null){
					continue;
				}
				Add_id3_ncode_range(new Order_id3_ncode_range(range));
			}
		}

		public void Add_id3_ncode_range(Order_id3_ncode_range range){
			m_list_id3_ncode_range.add(range);
		}

		public boolean Within_any_range(int id3, int ncode){
			int num = m_list_id3_ncode_range.size();
			for(int i = 0;i < num;i++){
				Order_id3_ncode_range range = m_list_id3_ncode_range.get(i);
				if(range == null){
					continue;
				}
				if(range.Within(id3, ncode)){
					return true;
				}
			}
			return false;
		}

		public int m_n_order_num;
		public String m_str_order_name;
		public int m_n_order_shin;
		List< Order_id3_ncode_range > m_list_id3_ncode_range;
	}

	//---オーダー規則（配列）
	public static class OrderRuleCollection{
		public OrderRuleCollection(){
			m_list_order_rule = new ArrayList<OrderRule>();
		}

		/**
		 * Every rule is copied, so changing one collection does not reach the other. Null
		 * entries are not carried over.
		 */
		public OrderRuleCollection(OrderRuleCollection src){
			this();
			int num = src.m_list_order_rule.size();
			for(int i = 0;i < num;i++){
				OrderRule orule = src.m_list_order_rule.get(i);
				if(orule == null){
					continue;
				}
				Add_order_rule(new OrderRule(orule));
			}
		}

		public static OrderRuleCollection Clone_orc(OrderRuleCollection src){
			// A null source gives null, not an empty collection.
			if(src == null){
				return null;
			}
			return new OrderRuleCollection(src);
		}

		public void Add_order_rule(OrderRule orule){
			m_list_order_rule.add(orule);
		}

		public void Add_list_order_rule(List<OrderRule> list_orule){
			if(list_orule == null){
				return;
			}
			m_list_order_rule.addAll(list_orule);
		}

		/**
		 * True when some range of some rule holds the id3/ncode pair. An empty collection gives
		 * false.
		 */
		public boolean Within_any_range_of_any_rule(int id3, int ncode){
			int num = m_list_order_rule.size();
			for(int i = 0;i < num;i++){
				OrderRule orule = m_list_order_rule.get(i);
				if(orule == null){
					continue;
				}
				if(orule.Within_any_range(id3, ncode)){
					return true;
				}
			}
			return false;
		}

		List< OrderRule > m_list_order_rule;
	}

	/**
	 * Fills a rule from the "OC, SOR" string of an SCDSOR node. OC, up to the first comma, is the
	 * order number. SOR, the rest, lists id3/ncode ranges in the I3N form read by
	 * ShohouInfo.Get_type2_min_max_flag_from_str: "(id3 ncode)-(id3 ncode)" or "(id3 ncode)",
	 * comma-separated, each with an optional "/" or "+" flag. For example, "1, (2100 1)-(2199 99)"
	 * gives order number 1 and one range with id3 2100..2199 and ncode 1..99. Returns false, and
	 * leaves the rule untouched, when there is no comma or the ranges do not parse.
	 */
	public static boolean Init_order_rule_01(OrderRule orule, String str_make_by_string){
		if(orule == null){
			return false;
		}
		if(str_make_by_string == null){
			return false;
		}

		int pos_comma = str_make_by_string.indexOf(",");
		if(pos_comma == -1){
			return false;
		}
		String str_oc = str_make_by_string.substring(0, pos_comma).trim();
		String str_sor = str_make_by_string.substring(pos_comma + 1).trim();

		List<Integer > flag_list = new ArrayList<Integer>();
		List<Integer > id3_min_list = new ArrayList<Integer>();
		List<Integer > nc_min_list = new ArrayList<Integer>();
		List<Integer > id3_max_list = new ArrayList<Integer>();
		List<Integer > nc_max_list = new ArrayList<Integer>();
		boolean ret = ShohouInfo.Get_type2_min_max_flag_from_str(
				str_sor,
				flag_list,
				id3_min_list,
				nc_min_list,
				id3_max_list,
				nc_max_list );
		if( !ret ){
			return false;
		}

		orule.m_n_order_num = UI_Global.TryParseStringToInt(str_oc);
		// The parser appends to all five lists together, so they have the same length.
		int num = flag_list.size();
		for(int i = 0;i < num;i++){
			Order_id3_ncode_range range = new Order_id3_ncode_range();
			range.SetProperty(
					flag_list.get(i),
					id3_min_list.get(i), id3_max_list.get(i),
					nc_min_list.get(i), nc_max_list.get(i) );
			orule.Add_id3_ncode_range(range);
		}

		return true;
	}
}
