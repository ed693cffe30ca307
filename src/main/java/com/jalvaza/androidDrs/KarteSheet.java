/*
 * Models one chart sheet: a named list of Shoken entries with their data ids, a sheet type, and a
 * forest of ScKov view objects, each of which can hold child views. KovBase keeps the ids,
 * geometry, pen and font fields that every view shares, plus the order-status lists. Its
 * Make_sd_node rebuilds the view's XML from a stored string, writes the current field values back
 * into it, and appends the children's nodes recursively. The concrete Kov classes override Clone
 * so a copy keeps its runtime type, and some also override the XML steps. The static helpers walk
 * whole trees or the sheet's top-level list to push a value down, find a maximum, prune nodes or
 * detect edits.
 */
package com.jalvaza.androidDrs;

import android.graphics.Color;
import android.graphics.Rect;

import com.jalvaza.androidDrs.SD_Helper.MonshinStuff;
import com.jalvaza.androidDrs.SD_Helper.Plain_SC_Node_Helper;
import com.jalvaza.androidDrs.SD_Helper.SC_INI_Info;
import com.jalvaza.androidDrs.Xml.SD_Node;
import com.jalvaza.androidDrs.Xml.SD_XmlDocument;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Owns three separate lists: Shoken entries, Shoken data ids and top-level ScKov roots. Nothing
 * here keeps the Shoken list and the data-id list in step, so callers that pair them by index must
 * add to both in the same order.
 */
public class KarteSheet
{
	public static final int VAL_KS_TYPE_TIMESERIES = 2;
	public static final int VAL_KS_TYPE_ONDOBAN = 4;
	/**
	 * Sheet name. The no-argument constructor sets it to the empty string.
	 */
	private String m_name;
	/**
	 * Shoken entries in display order; RearrangeShokenSeqenceByNbPos reorders them in place.
	 */
	private List<Shoken> m_shoken_list;
	/**
	 * Data ids added through Add_dataId_of_shoken, kept in insertion order.
	 */
	private List<Integer> m_list_shoken_dataId;
	/**
	 * Sheet kind; IsOndoban compares it with VAL_KS_TYPE_ONDOBAN.
	 */
	private int m_karteSheetType;
	/**
	 * Top-level views only; their descendants are reached through each view's child list.
	 */
	private List<ScKov> m_list_sckov;

	/**
	 * Contract for one view object on the sheet: key ids, source ids, geometry, pen and font
	 * styling, parent and child links, order status, and conversion to an SD_Node.
	 */
	public static interface ScKov
	{
		ScKov Clone();
		/**
		 * The int argument is the newly-created flag for the copy; a value of 0 leaves the copy's
		 * flag at its default.
		 */
		ScKov Clone(int arg_bnewlyCreated);
		void SetPid(int arg_pid);
		int GetPid();
		void SetCvisit(int arg_cvisit);
		int GetCvisit();
		void SetDataId(int arg_dataId);
		int GetDataId();
		void Set_his_attr(int arg_his_attr);
		int Get_his_attr();
		void Set_vid(int arg_vid);
		int Get_vid();
		void Set_parid(int arg_parid);
		int Get_parid();
		void Set_src_pid(int arg_src_pid);
		int Get_src_pid();
		void Set_src_cvisit(int arg_src_cvisit);
		int Get_src_cvisit();
		void Set_src_objid(int arg_src_objid);
		int Get_src_objid();
		void SetLeft(int arg_left);
		int GetLeft();
		void SetTop(int arg_top);
		int GetTop();
		void SetWidth(int arg_width);
		int GetWidth();
		void SetHeight(int arg_height);
		int GetHeight();
		/**
		 * Records the baseline position and size that IsModified compares the current values
		 * against.
		 */
		void Set_initial_pos_size(int arg_left, int arg_top, int arg_width, int arg_height);
		boolean IsModified();
		void AddChild(ScKov arg_kov);
		/**
		 * When the flag is true, the child's parid and those of its whole subtree are recomputed
		 * from their new parents' vids.
		 */
		void AddChild(ScKov arg_kov, boolean arg_bUpdateParid);
		List<ScKov> GetChildList();
		void SetParent(ScKov arg_kov);
		ScKov GetParent();
		void RemoveAllChild();
		void Remove_child_sckov(ScKov arg_kov);
		void SetRGB(int arg_rgb);
		void Set_b_pen(boolean arg_b_pen);
		boolean Get_b_pen();
		int GetRGB();
		void SetPenColor_nb(int arg_penColor_nb);
		void SetPenColor_rgb(int arg_rgb);
		int GetPenColor_nb();
		void SetPenStyle(int arg_penStyle);
		int GetPenStyle();
		void SetPenWidth(int arg_penWidth);
		int GetPenWidth();
		void Set_b_bold(boolean arg_b_bold);
		boolean Get_b_bold();
		void Set_b_italic(boolean arg_b_italic);
		boolean Get_b_italic();
		void Set_b_underline(boolean arg_b_underline);
		boolean Get_b_underline();
		void SetFontSize(int arg_fontSize);
		int GetFontSize();
		/**
		 * Arguments are passed unchanged to the OrderInfo.OrderStatus constructor, in the same
		 * order.
		 */
		void Add_order_status(int arg_n1, int arg_n2, String arg_str, int arg_n3, int arg_n4);
		void Add_order_step(int arg_n1, int arg_n2);
		String Get_str_order_status(int arg_scst, boolean arg_flag);
		int Get_order_status_rgb(int arg_scst, boolean arg_flag);
		/**
		 * Returns the step after the given one, wrapping from the highest step back to the lowest.
		 */
		int Get_next_n_step(int arg_step);
		/**
		 * XML of this view without child nodes; Make_sd_node starts from it.
		 */
		void Set_xml_string_no_child_node(String arg_str_xml);
		void Set_str_his_upd(String arg_str_his_upd);
		String Get_str_his_upd();
		void Set_bNewlyCreated(int arg_bnewlyCreated);
		int Get_bNewlyCreated();
		/**
		 * Builds the XML node for this view and its whole subtree, or returns null when no source
		 * XML is available.
		 */
		SD_Node Make_sd_node();
		void Set_bLinkedWithTemplateButton(boolean arg_bLinked);
		boolean Get_bLinkedWithTemplateButton();
		void Set_linked_vid_KovTemplate(int arg_vid);
		int Get_linked_vid_KovTemplate();
	}

	/**
	 * Default ScKov implementation. Each subclass reuses its fields and its XML write-back and
	 * overrides Clone so the copy has the subclass type.
	 */
	public static class KovBase implements KarteSheet.ScKov
	{
		protected int m_pid;
		protected int m_cvisit;
		protected int m_vid;
		protected int m_parid;
		protected int m_src_pid;
		protected int m_src_cvisit;
		protected int m_src_objid;
		protected int m_dataId;
		protected int m_his_attr;
		protected int m_left;
		protected int m_top;
		protected int m_width;
		protected int m_height;
		protected int m_initial_left;
		protected int m_initial_top;
		protected int m_initial_width;
		protected int m_initial_height;
		protected int m_rgb;
		protected int m_penStyle;
		protected int m_penWidth;
		protected int m_penColor_nb;
		protected boolean m_b_pen;
		protected boolean m_b_bold;
		protected boolean m_b_italic;
		protected boolean m_b_underline;
		protected int m_fontSize;
		protected String m_str_xml_no_child_node = null;
		protected List<OrderInfo.OrderStatus> m_list_order_status;
		protected List<OrderInfo.OrderStep> m_list_order_step;
		protected String m_str_his_upd = null;
		/**
		 * 0 means not newly created; any positive value counts as new. 1 and 2 are told apart by
		 * Is_newly_created_by_clone and Is_newly_created_by_sd_operation.
		 */
		protected int m_bNewlyCreated = 0;
		protected ScKov m_parentKov = null;
		/**
		 * Child views in insertion order. Make_sd_node appends their XML in this order.
		 */
		protected List<ScKov> m_scKov_list = new LinkedList<ScKov>();
		protected boolean m_bLinkedWithTemplateButton = false;
		/**
		 * -1 until Set_linked_vid_KovTemplate assigns a vid.
		 */
		protected int m_linked_vid_KovTemplate = -1;

		public KovBase()
		{

		}

		/**
		 * Sets the pen defaults used for a view created without source XML. The pen colour 0 is
		 * stored in the colour-number form, which is BGR.
		 */
		public static void Set_base_view_property_for_sd_created_kov(ScKov kov)
		{
			if(kov == null)
			{
				return;
			}
			//----------set base view property
			kov.SetPenWidth(1);
			kov.SetPenColor_nb(0);
			kov.SetPenStyle(6);

		}


		@Override
		public void SetPid(int arg_pid)
		{
			m_pid = arg_pid;
		}

		@Override
		public int GetPid()
		{

			return m_pid;
		}

		@Override
		public void SetCvisit(int arg_cvisit)
		{
			m_cvisit = arg_cvisit;
		}

		@Override
		public int GetCvisit()
		{

			return m_cvisit;
		}

		@Override
		public void SetDataId(int arg_dataId)
		{
			m_dataId = arg_dataId;
		}

		@Override
		public int GetDataId()
		{

			return m_dataId;
		}

		@Override
		public void Set_his_attr(int arg_his_attr)
		{
			m_his_attr = arg_his_attr;
		}

		@Override
		public int Get_his_attr()
		{

			return m_his_attr;
		}

		@Override
		public void Set_vid(int arg_vid)
		{
			m_vid = arg_vid;
		}

		@Override
		public int Get_vid()
		{

			return m_vid;
		}

		@Override
		public void Set_parid(int arg_parid)
		{
			m_parid = arg_parid;
		}

		@Override
		public int Get_parid()
		{

			return m_parid;
		}

		@Override
		public void Set_src_pid(int arg_src_pid)
		{
			m_src_pid = arg_src_pid;
		}

		@Override
		public int Get_src_pid()
		{

			return m_src_pid;
		}

		@Override
		public void Set_src_cvisit(int arg_src_cvisit)
		{
			m_src_cvisit = arg_src_cvisit;
		}

		@Override
		public int Get_src_cvisit()
		{

			return m_src_cvisit;
		}

		@Override
		public void Set_src_objid(int arg_src_objid)
		{
			m_src_objid = arg_src_objid;
		}

		@Override
		public int Get_src_objid()
		{

			return m_src_objid;
		}

		@Override
		public void SetLeft(int arg_left)
		{
			m_left = arg_left;
		}

		@Override
		public int GetLeft()
		{

			return m_left;
		}

		@Override
		public void SetTop(int arg_top)
		{
			m_top = arg_top;
		}

		@Override
		public int GetTop()
		{

			return m_top;
		}

		@Override
		public void SetWidth(int arg_width)
		{
			m_width = arg_width;
		}

		@Override
		public int GetWidth()
		{

			return m_width;
		}

		@Override
		public void SetHeight(int arg_height)
		{
			m_height = arg_height;
		}

		@Override
		public int GetHeight()
		{

			return m_height;
		}

		/**
		 * Only this baseline is set here. The current geometry setters leave it unchanged, which
		 * is what lets IsModified detect later moves and resizes.
		 */
		public void Set_initial_pos_size(int arg_left, int arg_top, int arg_width, int arg_height)
		{
			m_initial_left = arg_left;
			m_initial_top = arg_top;
			m_initial_width = arg_width;
			m_initial_height = arg_height;
		}

		@Override
		public void AddChild(ScKov arg_kov)
		{
			AddChild(arg_kov, false);
		}

		@Override
		public void AddChild(ScKov arg_kov, boolean arg_bUpdateParid)
		{
			// Appends without checking for duplicates. The same view can appear twice if it is
			// added twice.
			this.m_scKov_list.add(arg_kov);
			// Sets the back link that Get_parent_kov_id and Update_parid_to_node_tree read.
			arg_kov.SetParent(this);

			if(arg_bUpdateParid)
			{
				Update_parid_to_node_tree(arg_kov);
			}
		}

		@Override
		public List<ScKov> GetChildList()
		{

			return this.m_scKov_list;
		}

		@Override
		public ScKov GetParent()
		{

			return this.m_parentKov;
		}


		@Override
		public void SetParent(ScKov arg_kov)
		{
			this.m_parentKov = arg_kov;
		}

		@Override
		public void RemoveAllChild()
		{
			if(this.m_scKov_list == null)
			{
				return;

			}
			this.m_scKov_list.clear();
		}


		/**
		 * The contains test makes a missing child a no-op. List.remove drops only the first match,
		 * and the removed child keeps its parent reference.
		 */
		@Override
		public void Remove_child_sckov(ScKov arg_kov)
		{
			if(this.m_scKov_list == null)
			{
				return;

			}
			if(!this.m_scKov_list.contains(arg_kov))
			{
				return;

			}
			this.m_scKov_list.remove(arg_kov);
		}

		@Override
		public void SetRGB(int arg_rgb)
		{
			m_rgb = arg_rgb;
		}

		@Override
		public boolean Get_b_pen()
		{

			return m_b_pen;
		}

		@Override
		public void Set_b_pen(boolean arg_b_pen)
		{
			m_b_pen = arg_b_pen;
		}


		@Override
		public int GetRGB()
		{

			return m_rgb;
		}

		@Override
		public void SetPenColor_nb(int arg_penColor_nb)
		{
			m_penColor_nb = arg_penColor_nb;
		}

		@Override
		public void SetPenColor_rgb(int arg_rgb)
		{
			// The stored colour number uses BGR byte order. For example, RGB 0x123456 is stored as
			// 0x563412.
			SetPenColor_nb(Convert_rgb_to_bgr(arg_rgb));
		}

		@Override
		public int GetPenColor_nb()
		{

			return m_penColor_nb;
		}

		/**
		 * Reads the low byte as red, the middle byte as green and the third byte as blue, and
		 * passes them to Color.rgb, which returns an opaque ARGB int. For example, BGR 0x0000FF
		 * becomes 0xFFFF0000, opaque red. Any top byte in the input is ignored.
		 */
		public static int Convert_bgr_to_rgb(int arg_bgr)
		{

			return Color.rgb(arg_bgr & 0x0000ff, (arg_bgr & 0x00ff00) >> 8, (arg_bgr & 0xff0000) >> 16);
		}

		public int GetPenColor_rgb()
		{

			return Convert_bgr_to_rgb(GetPenColor_nb());
		}

		@Override
		public void SetPenStyle(int arg_penStyle)
		{
			m_penStyle = arg_penStyle;
		}

		@Override
		public int GetPenStyle()
		{

			return m_penStyle;
		}

		@Override
		public void SetPenWidth(int arg_penWidth)
		{
			m_penWidth = arg_penWidth;
		}

		@Override
		public int GetPenWidth()
		{

			return m_penWidth;
		}

		@Override
		public void Set_b_bold(boolean arg_b_bold)
		{
			m_b_bold = arg_b_bold;
		}

		@Override
		public boolean Get_b_bold()
		{

			return m_b_bold;
		}

		@Override
		public void Set_b_italic(boolean arg_b_italic)
		{
			m_b_italic = arg_b_italic;
		}

		@Override
		public boolean Get_b_italic()
		{

			return m_b_italic;
		}

		@Override
		public void Set_b_underline(boolean arg_b_underline)
		{
			m_b_underline = arg_b_underline;
		}

		@Override
		public boolean Get_b_underline()
		{

			return m_b_underline;
		}

		@Override
		public void SetFontSize(int arg_fontSize)
		{
			m_fontSize = arg_fontSize;
		}

		@Override
		public int GetFontSize()
		{

			return m_fontSize;
		}

		@Override
		public void Add_order_status(int arg_n1, int arg_n2, String arg_str, int arg_n3, int arg_n4)
		{
			// Uses the creating accessor, so the first insert allocates the own list. After that,
			// the default list from SC_INI_Info is no longer used if
			// Include_at_least_1_order_status reports that the list holds a status.
			List<OrderInfo.OrderStatus> list = Get_list_order_status__for_insert();

			if(list == null)
			{

				return;

			}
			list.add(new OrderInfo.OrderStatus(arg_n1, arg_n2, arg_str, arg_n3, arg_n4));

		}

		@Override
		public void Add_order_step(int arg_n1, int arg_n2)
		{
			// The creating accessor allocates the step list on first use, so the null check below
			// only guards against an unexpected null.
			List<OrderInfo.OrderStep> list = Get_list_order_step(true);

			if(list == null)
			{

				return;

			}
			list.add(new OrderInfo.OrderStep(arg_n1, arg_n2));

		}


		/**
		 * Reads through the same fallback as the other getters, so the result may come from the
		 * default SC_INI_Info list rather than this view's own list.
		 */
		public boolean Get_list_all__str_order_status(List<String> arg_list_out, boolean arg_flag)
		{

			List<OrderInfo.OrderStatus> list = Get_list_order_status__for_get();
			return OrderInfo.OrderStatus.Get_list_all__str_order_status(list, arg_list_out);
		}

		@Override
		public String Get_str_order_status(int arg_scst, boolean arg_flag)
		{
			// Looks the code up in this view's list, or in the default list when the fallback
			// applies. An unknown code yields the empty string.
			List<OrderInfo.OrderStatus> list = Get_list_order_status__for_get();
			OrderInfo.OrderStatus orderStatus = Get_order_status(list, arg_scst);

			if(orderStatus == null)
			{

				return "";

			}
			return orderStatus.m_str_name;
		}

		@Override
		public int Get_order_status_rgb(int arg_scst, boolean arg_flag)
		{

			// An unknown status code yields colour 0, in the same way that the name lookup yields
			// an empty string.
			List<OrderInfo.OrderStatus> list = Get_list_order_status__for_get();
			OrderInfo.OrderStatus orderStatus = Get_order_status(list, arg_scst);

			if(orderStatus == null)
			{

				return 0;

			}
			return orderStatus.Get_rgb();
		}


		@Override
		public int Get_next_n_step(int arg_step)
		{

			// The valid range is [min, max] over the m_n_step values of the effective status list.
			// With steps 1 to 3: step 2 gives 3, step 3 gives 1, and steps 0 or 4 give 0. With an
			// empty list, min and max are both 0, so a step of 0 returns 0.
			int i = 0;
			int j = 0;
			i = Get_min_val_order_status();
			j = Get_max_val_order_status();

			if(arg_step < i)
			{
				return 0;

			}
			if(arg_step > j)
			{
				return 0;

			}
			if(arg_step == j)
			{
				//--- after the max step, wrap around to the min step
				return i;

			}
			return arg_step + 1;
		}

		private int Get_min_val_order_status()
		{
			List<OrderInfo.OrderStatus> list = Get_list_order_status__for_get();
			return Get_min_val_order_status(list);
		}

		/**
		 * Returns 0 for a null or empty list. Otherwise the first element seeds the result, so
		 * steps that are all negative still give the true minimum rather than 0.
		 */
		private static int Get_min_val_order_status(List<OrderInfo.OrderStatus> list)
		{

			int i = 0;
			int j = 0;
			int k = 0;
			int l = 0;

			if(list == null)
			{

				return 0;

			}
			l = 0;
			i = 0;

			for(j = list.size(); i < j; i++)
			{
				k = list.get(i).m_n_step;

				if(i == 0)
				{

					l = k;

				}
				else
					l = Math.min(l, k);

			}
			return l;
		}

		private int Get_max_val_order_status()
		{
			List<OrderInfo.OrderStatus> list = Get_list_order_status__for_get();
			return Get_max_val_order_status(list);
		}

		/**
		 * Mirrors the minimum search. The first element seeds the result, and an empty or null
		 * list gives 0.
		 */
		private static int Get_max_val_order_status(List<OrderInfo.OrderStatus> list)
		{

			int i = 0;
			int j = 0;
			int k = 0;
			int l = 0;

			if(list == null)
			{

				return 0;

			}
			l = 0;
			i = 0;

			for(j = list.size(); i < j; i++)
			{
				k = list.get(i).m_n_step;

				if(i == 0)
				{

					l = k;

				}
				else
					l = Math.max(l, k);

			}
			return l;
		}

		/**
		 * Linear search that returns the first entry whose m_n_scst equals the code, or null when
		 * none matches or the list is null.
		 */
		public static OrderInfo.OrderStatus Get_order_status(List<OrderInfo.OrderStatus> arg_list, int arg_scst)
		{
			OrderInfo.OrderStatus statusItem = null;

			if(arg_list == null)
			{

				return null;

			}
			int i = 0;
			int j = 0;
			i = 0;

			for(j = arg_list.size(); i < j; i++)
			{
				statusItem = arg_list.get(i);

				if(statusItem.m_n_scst == arg_scst)
				{
					//---- found
					return statusItem;

				}

			}

			return null;
		}

		/**
		 * True when Include_at_least_1_order_status reports that the view's own raw list holds no
		 * status, including when that list was never created.
		 */
		public boolean Should_use_default_list_order_status()
		{

			List<OrderInfo.OrderStatus> list = Get_list_order_status__raw();
			return !OrderInfo.OrderStatus.Include_at_least_1_order_status(list);
		}


		/**
		 * Unlike the getters, this always returns the view's own list, allocating it if needed, so
		 * inserts never reach the shared default list.
		 */
		public List<OrderInfo.OrderStatus> Get_list_order_status__for_insert()
		{

			return Get_list_order_status__raw(true);
		}

		/**
		 * Read path only. Callers must not add to the returned list, because it can be the default
		 * list from SC_INI_Info rather than this view's own list.
		 */
		public List<OrderInfo.OrderStatus> Get_list_order_status__for_get()
		{

			if(Should_use_default_list_order_status())
			{

				return SC_INI_Info.Get_scdef_list_ost();

			}
			return Get_list_order_status__raw(false);
		}

		private List<OrderInfo.OrderStatus> Get_list_order_status__raw()
		{

			return Get_list_order_status__raw(false);
		}

		/**
		 * With arg_bCreate false, this returns null until a status has been inserted.
		 */
		private List<OrderInfo.OrderStatus> Get_list_order_status__raw(boolean arg_bCreate)
		{

			if(arg_bCreate)
			{

				if(this.m_list_order_status == null)
				{

					this.m_list_order_status = new ArrayList<OrderInfo.OrderStatus>();

				}

			}
			return this.m_list_order_status;
		}

		public List<OrderInfo.OrderStep> Get_list_order_step()
		{

			return Get_list_order_step(false);
		}

		/**
		 * The no-argument overload passes false and may return null. Add_order_step passes true.
		 */
		public List<OrderInfo.OrderStep> Get_list_order_step(boolean arg_bCreate)
		{

			if(arg_bCreate)
			{

				if(this.m_list_order_step == null)
				{

					this.m_list_order_step = new ArrayList<OrderInfo.OrderStep>();

				}

			}
			return this.m_list_order_step;
		}

		@Override
		public void Set_xml_string_no_child_node(String arg_str_xml)
		{
			this.m_str_xml_no_child_node = arg_str_xml;
		}

		@Override
		public void Set_str_his_upd(String arg_str_his_upd)
		{
			this.m_str_his_upd = arg_str_his_upd;
		}

		@Override
		public String Get_str_his_upd()
		{

			return this.m_str_his_upd;
		}

		@Override
		public void Set_bNewlyCreated(int arg_bnewlyCreated)
		{
			m_bNewlyCreated = arg_bnewlyCreated;
		}

		@Override
		public int Get_bNewlyCreated()
		{

			return m_bNewlyCreated;
		}

		@Override
		public SD_Node Make_sd_node()
		{

			// Each view converts its own stored XML string and then adjusts it. The children are
			// added to the returned node, which after versioning can be a clone rather than the
			// converted node.
			SD_Node baseNode = Make_source_sd_node();
			SD_Node node = null;
			int i = 0;
			int j = 0;

			if(baseNode == null)
			{

				return null;

			}
			node = Adjust_kov_sd_node__for_property(baseNode);

			if(this.m_scKov_list != null)
			{
				i = 0;

				// Null children, and children whose XML cannot be built, are skipped, so one
				// missing source string drops only that subtree.
				for(j = this.m_scKov_list.size(); i < j; i++)
				{
					ScKov scKov = this.m_scKov_list.get(i);

					if(scKov != null)
					{
						SD_Node node_child = scKov.Make_sd_node();

						if(node_child != null)
						{

							node.appendChild(node_child);

						}

					}

				}

			}
			return node;
		}

		/**
		 * Without a stored XML string, there is nothing to build from. The log is limited by a
		 * global counter shared by all views, so at most five of these messages are written while
		 * the counter stays below 5.
		 */
		protected SD_Node Make_source_sd_node()
		{

			if(this.m_str_xml_no_child_node == null)
			{

				if(UI_Global.m_err58_count < 5)
				{
					DrsLog.i("ui_bug", "m_err58_count     KovBase.Make_sd_node       " + this + "      m_str_xml_no_child_node    is    null   " + m_pid + "    " + m_cvisit + "    " + m_vid);
					UI_Global.m_err58_count++;

				}

				return null;

			}
			return SD_Node_Helper.Convert_string_to_sd_node(this.m_str_xml_no_child_node);
		}


		/**
		 * A view counts as modified when it is flagged newly created, or when any of left, top,
		 * width or height differs from the Set_initial_pos_size baseline. Pen, font and id changes
		 * alone do not count here.
		 */
		@Override
		public boolean IsModified()
		{

			if(Is_newly_created())
			{

				return true;

			}
			if(m_initial_left != m_left)
			{

				return true;

			}
			if(m_initial_top != m_top)
			{

				return true;

			}
			if(m_initial_width != m_width)
			{

				return true;

			}
			if(m_initial_height != m_height)
			{

				return true;

			}
			return false;
		}


		protected SD_Node Adjust_kov_sd_node__for_property(SD_Node baseNode)
		{

			return Adjust_kov_sd_node__for_base_property(baseNode);
		}

		/**
		 * Writes this view's fields into its XML. Nodes whose name does not start with "KOV" are
		 * returned untouched. The key, view, SRC and data parts are always refreshed. POS and PEN
		 * are refreshed only when IsModified is true.
		 */
		protected SD_Node Adjust_kov_sd_node__for_base_property(SD_Node baseNode)
		{

			if(baseNode == null)
			{

				return baseNode;

			}
			if(!baseNode.getNodeName().startsWith("KOV"))
			{

				return baseNode;

			}
			SD_Node node_clone = null;
			Node baseNode_new_kod_node = null;

			// Expected layout: the KOV node has a base child, and the HIS, key, view, SRC, data,
			// POS and PEN elements sit under base.
			Node node1 = UI_Global.XmlUtil.GetSingleChildNode(baseNode, "base");
			Node node2 = UI_Global.XmlUtil.GetSingleChildNode(node1, "HIS");
			// IsModified is read once here and reused for the final POS and PEN decision, so it is
			// not re-evaluated after versioning.
			boolean bModified = IsModified();

			// The versioning path runs only for a modified view whose HIS node carries an upd
			// attribute that differs from m_str_his_upd.
			if(bModified && node2 != null)
			{
				//----------------------------------------
				//----- check upd
				NamedNodeMap namedNodeMap = node2.getAttributes();
				boolean bUpded = false;

				if(namedNodeMap != null)
				{

					Node node2_upd = namedNodeMap.getNamedItem("upd");

					if(node2_upd != null && node2_upd.getNodeValue().compareTo(m_str_his_upd) != 0)
					{

						bUpded = true;

					}

				}
				// When the upd value differs, a deep copy becomes the new current node, and the
				// node as it was loaded is kept under a PreviousVersion element inside the copy.
				if(bUpded)
				{
					//-----like plain sd node
					//PreviousVersion-KODSHOKEN

					node_clone = (SD_Node) baseNode.cloneNode(true);

					if(node_clone != null)
					{
						baseNode_new_kod_node = UI_Global.XmlUtil.GetSingleChildNode(node_clone, "base");

					}
					Node node_pre_ver = null;

					if(baseNode_new_kod_node != null)
					{

						node_pre_ver = UI_Global.XmlUtil.GetSingleChildNode(baseNode_new_kod_node, "PreviousVersion");

					}

					// If the copy has no PreviousVersion yet, one is created in the copy's
					// document and placed just before HIS. The original node is detached from its
					// parent first so that it can be re-parented under PreviousVersion.
					if(node_pre_ver == null)
					{
						//-------- no PreviousVersion node yet, create it

						node2 = UI_Global.XmlUtil.GetSingleChildNode(baseNode_new_kod_node, "HIS");

						node_pre_ver = new SD_Node((SD_XmlDocument) node_clone.getOwnerDocument());

						((SD_Node) node_pre_ver).SetElementNodeProperty("PreviousVersion");

						Node node_orig_parent_node = baseNode.getParentNode();

						if(node_orig_parent_node != null)
						{
							//--- remove from original parent node
							node_orig_parent_node.removeChild(baseNode);
							//---- node no parent
							baseNode.SetParentNode(null);

						}
						((SD_Node) node_pre_ver).AddChildNode(baseNode);
						// insertBefore with the copy's HIS as the reference keeps PreviousVersion
						// directly in front of HIS.
						baseNode_new_kod_node.insertBefore(node_pre_ver, node2);

					}
					else
					{


						// If a PreviousVersion already exists, its KODSHOKEN child is replaced by
						// the original node, so only one earlier version is kept.
						Node node20 = UI_Global.XmlUtil.GetSingleChildNode(node_pre_ver, "KODSHOKEN");
						node_pre_ver.replaceChild(baseNode, node20);

					}


					// The archived original and the new copy receive different HIS values: "1" for
					// the original, and "0" for the copy along with the current upd string and the
					// logged-in user number.
					UI_Global.XmlUtil.Set_HIS_attr_value_to_kod_node(baseNode, null, null, "1", null);


					int userNo = Global_Main.Get_temp_buf__user_no__between_login_logout__g_main();

					UI_Global.XmlUtil.Set_HIS_attr_value_to_kod_node(node_clone, m_str_his_upd, String.valueOf(userNo), "0", null);


					// node1 must be re-read from the copy. Otherwise the edits below would go into
					// the archived original rather than into the returned node.
					node1 = UI_Global.XmlUtil.GetSingleChildNode(node_clone, "base");
					node2 = UI_Global.XmlUtil.GetSingleChildNode(node1, "HIS");


					baseNode = node_clone;


				}

			}
			//---------------------------------------------------------
			Node node3 = UI_Global.XmlUtil.GetSingleChildNode(node1, "key");
			Node node4 = UI_Global.XmlUtil.GetSingleChildNode(node1, "view");
			Node node5 = UI_Global.XmlUtil.GetSingleChildNode(node1, "SRC");
			Node node6 = UI_Global.XmlUtil.GetSingleChildNode(node1, "data");

			// The key attributes always reflect the current pid, cvisit and vid, even when the
			// geometry is unchanged.
			if(node3 != null)
			{
				//----- set key
				UI_Global.XmlUtil.ModifyAttributeValue(node3, "pid", Integer.toString(m_pid));
				UI_Global.XmlUtil.ModifyAttributeValue(node3, "cv", Integer.toString(m_cvisit));
				UI_Global.XmlUtil.ModifyAttributeValue(node3, "vid", Integer.toString(m_vid));

			}
			// parid comes from the live parent's vid through Get_parent_kov_id, so a root view
			// writes -1 whatever value is stored in m_parid.
			if(node4 != null)
			{
				//----- set view
				UI_Global.XmlUtil.ModifyAttributeValue(node4, "parid", Integer.toString(Get_parent_kov_id()));

			}
			// A missing SRC element is created and placed before data when data exists, or
			// otherwise appended at the end of base.
			if(node5 == null)
			{
				//------- no SRC node, create it

				node5 = new SD_Node();

				if(node6 != null)
				{

					node1.insertBefore(node5, node6);

				}
				else
					node1.appendChild(node5);

				((SD_Node) node5).SetElementNodeProperty("SRC");

			}
			// Each SRC attribute is added when absent and modified when present, so a newly
			// created SRC ends up with all three attributes.
			if(node5 != null)
			{
				//----- set SRC
				NamedNodeMap namedNodeMap1 = node5.getAttributes();
				Node node5_pid = namedNodeMap1.getNamedItem("pid");
				Node node5_cvisit = namedNodeMap1.getNamedItem("cvisit");
				Node node5_objid = namedNodeMap1.getNamedItem("objid");
				String sValue = Integer.toString(m_src_pid);
				String sCv = Integer.toString(m_src_cvisit);
				String sObj = Integer.toString(m_src_objid);

				if(node5_pid == null)
				{

					if(node5 instanceof SD_Node)
					{

						((SD_Node)node5).AddAttr("pid", sValue);

					}
					else
					if(node5 instanceof Element)
					{

						((Element)node5).setAttribute("pid", sValue);

					}

				}
				else
					UI_Global.XmlUtil.ModifyAttributeValue(node5, "pid", sValue);

				if(node5_cvisit == null)
				{

					if(node5 instanceof SD_Node)
					{

						((SD_Node)node5).AddAttr("cvisit", sCv);

					}
					else
					if(node5 instanceof Element)
					{

						((Element)node5).setAttribute("cvisit", sCv);

					}

				}
				else
					UI_Global.XmlUtil.ModifyAttributeValue(node5, "cvisit", sCv);

				if(node5_objid == null)
				{

					if(node5 instanceof SD_Node)
					{

						((SD_Node)node5).AddAttr("objid", sObj);

					}
					else
					if(node5 instanceof Element)
					{

						((Element)node5).setAttribute("objid", sObj);

					}

				}
				else
					UI_Global.XmlUtil.ModifyAttributeValue(node5, "objid", sObj);

			}
			// The data element's id attribute is set to the view's data id.
			if(node6 != null)
			{
				//----- set data
				UI_Global.XmlUtil.ModifyAttributeValue(node6, "id", Integer.toString(m_dataId));

			}
			// An unmodified view keeps its stored position and pen values. Only the identifying
			// attributes above are rewritten.
			if(!bModified)
			{

				return baseNode;

			}
			//---------------------------------------------------------
			Node node7 = UI_Global.XmlUtil.GetSingleChildNode(node1, "POS");

			// POS is stored as edges rather than a size. For example, left 10 with width 30 gives
			// r = 40, and top 5 with height 20 gives b = 25.
			if(node7 != null)
			{
				//----- POS
				String sLeft = Integer.toString(m_left);
				String sTop = Integer.toString(m_top);
				String sRight = Integer.toString(m_left + m_width);
				String sBottom = Integer.toString(m_top + m_height);
				UI_Global.XmlUtil.ModifyAttributeValue(node7, "l", sLeft);
				UI_Global.XmlUtil.ModifyAttributeValue(node7, "t", sTop);
				UI_Global.XmlUtil.ModifyAttributeValue(node7, "r", sRight);
				UI_Global.XmlUtil.ModifyAttributeValue(node7, "b", sBottom);

			}
			Node node8 = UI_Global.XmlUtil.GetSingleChildNode(node1, "PEN");

			if(node8 != null)
			{
				//----- PEN
				String sPen_b = "0";

				if(m_b_pen)
				{
					sPen_b = "1";

				}
				// A negative colour number is written as 0. For example, -1 becomes "0".
				String sPen_c = Integer.toString(Math.max(m_penColor_nb, 0));
				String sPen_s = Integer.toString(m_penStyle);
				String sPen_w = Integer.toString(m_penWidth);
				UI_Global.XmlUtil.ModifyAttributeValue(node8, "b", sPen_b);
				UI_Global.XmlUtil.ModifyAttributeValue(node8, "c", sPen_c);
				UI_Global.XmlUtil.ModifyAttributeValue(node8, "s", sPen_s);
				UI_Global.XmlUtil.ModifyAttributeValue(node8, "w", sPen_w);

			}
			return baseNode;
		}

		/**
		 * Returns -1 for a view with no parent, otherwise the parent's current vid.
		 */
		public int Get_parent_kov_id()
		{

			if(this.m_parentKov == null)
			{

				return -1;

			}
			return this.m_parentKov.Get_vid();
		}



		/**
		 * Copies every shared field and then applies the newly-created flag. Every Clone override
		 * starts with this call.
		 */
		public void CopyBaseProperty_and_SetTempProperty__from_this_to_parameter(ScKov arg_kov, int arg_bnewlyCreated)
		{

			CopyBaseProperty_from_this_to_parameter(arg_kov);
			SetTempProperty_from_this_to_parameter(arg_kov, arg_bnewlyCreated);
		}

		/**
		 * Copies ids, geometry, pen, font and the XML string. The copy's baseline is set to the
		 * current geometry, so the copy does not count as moved. Children, parent, order lists,
		 * the his-upd string, the newly-created flag and the template-link fields are not copied.
		 */
		public void CopyBaseProperty_from_this_to_parameter(ScKov arg_kov)
		{

			if(arg_kov == null)
			{

				return;

			}

			//--- SetPid
			arg_kov.SetPid(m_pid);
			//--- SetCvisit
			arg_kov.SetCvisit(m_cvisit);
			//--- Set_vid
			arg_kov.Set_vid(m_vid);
			//--- Set_parid
			arg_kov.Set_parid(m_parid);
			//--- Set_src_pid
			arg_kov.Set_src_pid(m_src_pid);
			//--- Set_src_cvisit
			arg_kov.Set_src_cvisit(m_src_cvisit);
			//--- Set_src_objid
			arg_kov.Set_src_objid(m_src_objid);
			//--- SetDataId
			arg_kov.SetDataId(m_dataId);
			//--- Set_his_attr
			arg_kov.Set_his_attr(m_his_attr);
			//--- SetLeft
			arg_kov.SetLeft(m_left);
			//--- SetTop
			arg_kov.SetTop(m_top);
			//--- SetWidth
			arg_kov.SetWidth(m_width);
			//--- SetHeight
			arg_kov.SetHeight(m_height);
			//--- Set_initial_pos_size
			arg_kov.Set_initial_pos_size(m_left, m_top, m_width, m_height);

			//--- SetRGB
			arg_kov.SetRGB(m_rgb);
			//--- Set_b_pen
			arg_kov.Set_b_pen(m_b_pen);
			//--- SetPenColor_nb
			arg_kov.SetPenColor_nb(m_penColor_nb);
			//--- SetPenStyle
			arg_kov.SetPenStyle(m_penStyle);
			//--- SetPenWidth
			arg_kov.SetPenWidth(m_penWidth);
			//--- Set_b_bold
			arg_kov.Set_b_bold(m_b_bold);
			//--- Set_b_italic
			arg_kov.Set_b_italic(m_b_italic);
			//--- Set_b_underline
			arg_kov.Set_b_underline(m_b_underline);
			//--- SetFontSize
			arg_kov.SetFontSize(m_fontSize);

			//--- Set_xml_string_no_child_node
			arg_kov.Set_xml_string_no_child_node(m_str_xml_no_child_node);
		}

		/**
		 * Only a positive flag is applied. With 0, the target keeps the value it was constructed
		 * with.
		 */
		public void SetTempProperty_from_this_to_parameter(ScKov arg_kov, int arg_bnewlyCreated)
		{

			if(arg_kov == null)
			{

				return;

			}
			//--- Set_bNewlyCreated
			if(arg_bnewlyCreated > 0)
			{

				arg_kov.Set_bNewlyCreated(arg_bnewlyCreated);

			}
		}

		/**
		 * Clones each root with its subtree and keeps list positions; a null entry produces a null
		 * entry in the result. A null list returns null.
		 */
		public static List<ScKov> Clone_list_sckov_with_tree(List<ScKov> arg_list, int arg_bnewlyCreated)
		{

			int i = 0;
			int j = 0;
			ScKov kov = null;
			ScKov kovAdd = null;
			List<ScKov> listAdd = null;


			if(arg_list == null)
			{

				return null;

			}
			listAdd = new ArrayList<ScKov>();
			i = 0;

			for(j = arg_list.size(); i < j; i++)
			{

				kov = arg_list.get(i);
				kovAdd = Clone_sckov_with_tree(kov, arg_bnewlyCreated);

				listAdd.add(kovAdd);

			}

			return listAdd;
		}

		public static ScKov Clone_sckov_with_tree(ScKov arg_kov, int arg_bnewlyCreated)
		{

			if(arg_kov == null)
			{

				return null;

			}
			int i = 0;
			int j = 0;
			ScKov kov = null;
			ScKov kovParent = arg_kov;
			// The source's own Clone override sets the copy's runtime type.
			ScKov kovAdd = arg_kov.Clone(arg_bnewlyCreated);
			ScKov kovAdd_Parent = kovAdd;
			//--------------------------------------------
			List<ScKov> list = kovParent.GetChildList();

			if(list != null)
			{

				i = 0;

				for(j = list.size(); i < j; i++)
				{

					kov = list.get(i);

					if(kov == null)
					{

						continue;
					}
					// Children are attached without recomputing parid, so each copy keeps the
					// parid copied from its source.
					ScKov kovAddChild = Clone_sckov_with_tree(kov, arg_bnewlyCreated);
					kovAdd_Parent.AddChild(kovAddChild);

				}

			}
			return kovAdd;
		}

		@Override
		public ScKov Clone()
		{

			return Clone(0);
		}

		/**
		 * Produces a plain KovBase. Subclasses override this so that the type and their extra
		 * fields survive.
		 */
		@Override
		public ScKov Clone(int arg_bnewlyCreated)
		{

			KovBase kovAdd = new KovBase();
			CopyBaseProperty_and_SetTempProperty__from_this_to_parameter(kovAdd, arg_bnewlyCreated);
			return kovAdd;
		}

		@Override
		public void Set_bLinkedWithTemplateButton(boolean arg_bLinked)
		{
			this.m_bLinkedWithTemplateButton = arg_bLinked;
		}

		@Override
		public boolean Get_bLinkedWithTemplateButton()
		{

			return this.m_bLinkedWithTemplateButton;
		}

		@Override
		public void Set_linked_vid_KovTemplate(int arg_vid)
		{
			m_linked_vid_KovTemplate = arg_vid;
		}

		@Override
		public int Get_linked_vid_KovTemplate()
		{

			return m_linked_vid_KovTemplate;
		}

		/**
		 * Sets cvisit on the given view and, depth-first, on every non-null descendant.
		 */
		public static void Update_key_cvisit_to_tree(ScKov arg_kov, int arg_cvisit)
		{
			ScKov kovParent = null;

			if(arg_kov == null)
			{
				return;

			}
			kovParent = arg_kov;
			kovParent.SetCvisit(arg_cvisit);
			//------------------
			List<ScKov> list = arg_kov.GetChildList();

			if(list != null)
			{
				int i = 0;
				int j = 0;
				ScKov kov = null;
				i = 0;

				for(j = list.size(); i < j; i++)
				{

					kov = list.get(i);

					if(kov == null)
					{

						continue;
					}
					Update_key_cvisit_to_tree(kov, arg_cvisit);

				}

			}

			return;
		}

		/**
		 * Sets each view's parid to its parent's vid, recursing down the tree. A view without a
		 * parent returns before visiting its children, so its subtree keeps its old parid values.
		 */
		public static void Update_parid_to_node_tree(ScKov arg_kov)
		{

			if(arg_kov == null)
			{
				return;

			}
			ScKov kov = arg_kov.GetParent();

			if(kov == null)
			{
				return;

			}
			arg_kov.Set_parid(kov.Get_vid());
			//------------------
			List<ScKov> list = arg_kov.GetChildList();

			if(list != null)
			{
				int i = 0;
				int j = 0;
				ScKov child = null;
				i = 0;

				for(j = list.size(); i < j; i++)
				{

					child = list.get(i);

					if(child == null)
					{

						continue;
					}
					Update_parid_to_node_tree(child);

				}

			}

			return;
		}

		/**
		 * Sets the same his-upd string on the whole subtree. This is the value that
		 * Adjust_kov_sd_node__for_base_property compares with the HIS upd attribute.
		 */
		public static void Set_str_his_upd_to_sckov_tree(ScKov arg_kov, String arg_str_his_upd)
		{

			if(arg_kov == null)
			{

				return;

			}
			arg_kov.Set_str_his_upd(arg_str_his_upd);

			List<ScKov> list = arg_kov.GetChildList();

			if(list == null)
			{

				return;

			}
			int i = 0;
			int j = 0;
			ScKov child = null;
			i = 0;

			for(j = list.size(); i < j; i++)
			{

				child = list.get(i);

				if(child == null)
				{

					continue;
				}
				Set_str_his_upd_to_sckov_tree(child, arg_str_his_upd);

			}
		}

		/**
		 * Returns the largest vid in the subtree, or -1 for null. For example, a root with vid 5
		 * and children with vids 7 and 3 gives 7.
		 */
		public static int Get_max_kov_id(ScKov arg_kov)
		{

			if(arg_kov == null)
			{

				return -1;

			}
			int i = 0;
			int j = 0;
			ScKov kovParent = null;
			kovParent = arg_kov;
			i = kovParent.Get_vid();

			List<ScKov> list = arg_kov.GetChildList();

			if(list == null)
			{

				return i;

			}
			int k = 0;
			int l = 0;
			ScKov child = null;
			k = 0;

			for(l = list.size(); k < l; k++)
			{

				child = list.get(k);

				if(child == null)
				{

					continue;
				}
				j = Get_max_kov_id(child);
				i = Math.max(i, j);

			}
			return i;
		}

		/**
		 * Sets both template-link fields on the listed views only. Children are not visited.
		 */
		public static void Set_link_info_template_button(List<ScKov> arg_list, int arg_vid)
		{

			Set_bLinkedWithTemplateButton(arg_list, true);
			Set_linked_vid_KovTemplate(arg_list, arg_vid);
		}

		public static void Set_bLinkedWithTemplateButton(List<ScKov> arg_list, boolean arg_bLinked)
		{

			if(arg_list == null)
			{

				return;

			}
			int i = 0;
			int j = 0;
			ScKov kov = null;
			i = 0;

			for(j = arg_list.size(); i < j; i++)
			{

				kov = arg_list.get(i);

				if(kov == null)
				{

					continue;
				}
				kov.Set_bLinkedWithTemplateButton(arg_bLinked);

			}
		}

		public static void Set_linked_vid_KovTemplate(List<ScKov> arg_list, int arg_vid)
		{

			if(arg_list == null)
			{

				return;

			}
			int i = 0;
			int j = 0;
			ScKov kov = null;
			i = 0;

			for(j = arg_list.size(); i < j; i++)
			{

				kov = arg_list.get(i);

				if(kov == null)
				{

					continue;
				}
				kov.Set_linked_vid_KovTemplate(arg_vid);

			}
		}

		/**
		 * Unlike the template variant, this recurses into every child list, and only KovMonshin
		 * and KovMonshin_v2 views are changed.
		 */
		public static void Set_link_info_monshin(List<ScKov> arg_list, int arg_vid)
		{

			Set_b_linked_with_prev_monshin_kov(arg_list, true);
			Set_n_vid_prev_KovMonshin(arg_list, arg_vid);
		}

		private static void Set_b_linked_with_prev_monshin_kov(List<ScKov> arg_list, boolean arg_bLinked)
		{

			if(arg_list == null)
			{

				return;

			}
			int i = 0;
			int j = 0;
			ScKov kov = null;

			KovMonshin kov_v1 = null;
			KovMonshin_v2 kov_v2 = null;
			List<ScKov> listChild = null;
			i = 0;

			for(j = arg_list.size(); i < j; i++)
			{

				kov = arg_list.get(i);

				if(kov == null)
				{

					continue;
				}
				if(kov instanceof KovMonshin)
				{

					kov_v1 = (KovMonshin) kov;
					kov_v1.Set_b_linked_with_prev_monshin_kov(arg_bLinked);


				}
				else
					if(kov instanceof KovMonshin_v2)
				{

					kov_v2 = (KovMonshin_v2) kov;
					kov_v2.Set_b_linked_with_prev_monshin_kov(arg_bLinked);

				}

				// Children are visited whatever the view's type, so monshin views nested under
				// other kinds of view are still reached.
				listChild = kov.GetChildList();
				//-------------------
				Set_b_linked_with_prev_monshin_kov(listChild, arg_bLinked);

			}
		}

		private static void Set_n_vid_prev_KovMonshin(List<ScKov> arg_list, int arg_vid)
		{

			if(arg_list == null)
			{

				return;

			}
			int i = 0;
			int j = 0;
			ScKov kov = null;

			KovMonshin kov_v1 = null;
			KovMonshin_v2 kov_v2 = null;
			List<ScKov> listChild = null;
			i = 0;

			for(j = arg_list.size(); i < j; i++)
			{

				kov = arg_list.get(i);

				if(kov == null)
				{

					continue;
				}
				if(kov instanceof KovMonshin)
				{

					kov_v1 = (KovMonshin) kov;
					kov_v1.Set_n_vid_prev_KovMonshin(arg_vid);


				}
				else
					if(kov instanceof KovMonshin_v2)
				{

					kov_v2 = (KovMonshin_v2) kov;
					kov_v2.Set_n_vid_prev_KovMonshin(arg_vid);

				}

				listChild = kov.GetChildList();
				//-------------------
				Set_n_vid_prev_KovMonshin(listChild, arg_vid);

			}
		}

		/**
		 * Removes descendants whose his_attr is 2. The loop runs from the end so that removals do
		 * not shift the entries still to be visited. A removed node's subtree is not searched, and
		 * the given root itself is never removed.
		 */
		public static void Remove_deleted_kov(ScKov arg_kov)
		{

			if(arg_kov == null)
			{
				return;

			}
			List<ScKov> list = arg_kov.GetChildList();

			if(list == null)
			{
				return;

			}
			ScKov kovChild = null;
			for(int i = (list.size() - 1); i >= 0; i--)
			{

				kovChild = list.get(i);

				if(kovChild == null)
				{

					continue;
				}
				//--- his attr 2 marks a deleted kov
				if(kovChild.Get_his_attr() == 2)
				{
					list.remove(kovChild);

				}
				else
					Remove_deleted_kov(kovChild);

			}
		}

		/**
		 * Any positive flag counts, so both 1 and 2 make IsModified return true.
		 */
		public boolean Is_newly_created()
		{

			if(m_bNewlyCreated > 0)
			{

				return true;

			}
			return false;
		}

		public boolean Is_newly_created_by_clone()
		{

			if(m_bNewlyCreated == 1)
			{

				return true;

			}
			return false;
		}

		/**
		 * KovFreeDraw uses this test to build its XML from the plain template instead of from a
		 * stored string.
		 */
		public boolean Is_newly_created_by_sd_operation()
		{

			if(m_bNewlyCreated == 2)
			{

				return true;

			}
			return false;
		}

		/**
		 * Swaps the red and blue bytes and drops any top byte. For example, 0x123456 gives 0x12 +
		 * 0x3400 + 0x560000 = 0x563412. The same formula maps BGR back to RGB.
		 */
		public static int Convert_rgb_to_bgr(int arg_rgb)
		{

			return ((arg_rgb & 0xff0000) >> 16) + ((arg_rgb & 0x00ff00) >> 8 << 8) + ((arg_rgb & 0x0000ff) << 16);

		}

	}
	//---------------------KovBase---------------------



	public static class KovShoken extends KovBase implements ScKov
	{

		/**
		 * Type-preserving copy with no extra fields.
		 */
		public ScKov Clone(int arg_bnewlyCreated)
		{

			KovShoken kovAdd = new KovShoken();
			CopyBaseProperty_and_SetTempProperty__from_this_to_parameter(kovAdd, arg_bnewlyCreated);
			return kovAdd;
		}

	}
	//---------------------KovShoken---------------------
	public static class KovShohou extends KovBase implements ScKov
	{
		/**
		 * Created in every constructor, so the Set_limit_* delegates can call it without a null
		 * check.
		 */
		ShohouLimit m_limit = null;

		public KovShohou()
		{

			Init();
		}

		public void Init()
		{

			m_limit = new ShohouLimit();
		}

		/**
		 * A null argument keeps the current limit object. Otherwise it is replaced by a copy from
		 * ShohouLimit.Clone_ShohouLimit.
		 */
		public void CloneShohouLimitAndApply(ShohouLimit arg_limit)
		{

			if(arg_limit == null)
			{
				return;

			}
			m_limit = ShohouLimit.Clone_ShohouLimit(arg_limit);
		}

		/**
		 * The new object already has a fresh ShohouLimit from its constructor. This call replaces
		 * it with a copy of the source's limit.
		 */
		public ScKov Clone(int arg_bnewlyCreated)
		{

			KovShohou kovAdd = new KovShohou();
			CopyBaseProperty_and_SetTempProperty__from_this_to_parameter(kovAdd, arg_bnewlyCreated);
			kovAdd.CloneShohouLimitAndApply(m_limit);

			return kovAdd;
		}

		public ShohouLimit GetShohouLimit()
		{

			return m_limit;
		}

		/**
		 * This and the following setters forward directly to the current ShohouLimit.
		 */
		public void Set_limit_id1_range(String arg_range)
		{

			m_limit.Set_limit_id1_range(arg_range);
		}

		public void Set_limit_id3_range(String arg_range)
		{

			m_limit.Set_limit_id3_range(arg_range);
		}

		public void Set_limit_id3_ncode_range(String arg_range)
		{

			m_limit.Set_limit_id3_ncode_range(arg_range);
		}

		public void Set_limit_id3_ncode_seq_range(String arg_range)
		{

			m_limit.Set_limit_id3_ncode_seq_range(arg_range);
		}

		public void Set_limit_shinryouka_range(String arg_range)
		{

			m_limit.Set_limit_shinryouka_range(arg_range);
		}

		public void Set_limit_doctor_range(String arg_range)
		{

			m_limit.Set_limit_doctor_range(arg_range);
		}

		public void Set_limit_logic_range(String arg_range)
		{

			m_limit.Set_limit_logic_range(arg_range);
		}

		public void Set_limit_bShowByoumei(boolean arg_bShow)
		{

			m_limit.Set_limit_bShowByoumei(arg_bShow);
		}

		public void Set_limit_bShowShinryoIshi(boolean arg_bShow)
		{

			m_limit.Set_limit_bShowShinryoIshi(arg_bShow);
		}

		public void Set_limit_bShowDoMark(boolean arg_bShow)
		{

			m_limit.Set_limit_bShowDoMark(arg_bShow);
		}
	}
	//---------------------KovShohou---------------------
	public static class KovOthers extends KovBase implements ScKov
	{

		public ScKov Clone(int arg_bnewlyCreated)
		{

			KovOthers kovAdd = new KovOthers();
			CopyBaseProperty_and_SetTempProperty__from_this_to_parameter(kovAdd, arg_bnewlyCreated);
			return kovAdd;
		}

	}
	//---------------------KovOthers---------------------
	public static class KovComeh extends KovBase implements ScKov
	{

		public ScKov Clone(int arg_bnewlyCreated)
		{

			KovComeh kovAdd = new KovComeh();
			CopyBaseProperty_and_SetTempProperty__from_this_to_parameter(kovAdd, arg_bnewlyCreated);
			return kovAdd;
		}

	}
	//---------------------KovComeh---------------------
	public static class KovCategory extends KovBase implements ScKov
	{
		/**
		 * Title copied by Clone. It may be null.
		 */
		private String m_str_title;

		public ScKov Clone(int arg_bnewlyCreated)
		{

			KovCategory kovAdd = new KovCategory();
			CopyBaseProperty_and_SetTempProperty__from_this_to_parameter(kovAdd, arg_bnewlyCreated);
			kovAdd.Set_str_title(m_str_title);
			return kovAdd;
		}

		public void Set_str_title(String arg_str_title)
		{

			m_str_title = arg_str_title;
		}

		/**
		 * With arg_bEmptyIfNull true, a missing title is returned as "" so callers can use it
		 * directly in text.
		 */
		public String Get_str_title(boolean arg_bEmptyIfNull)
		{

			if(arg_bEmptyIfNull && m_str_title == null)
			{

				return "";

			}
			return m_str_title;
		}

	}
	//---------------------KovCategory---------------------
	public static class KovFreeDraw extends KovBase implements ScKov
	{

		public ScKov Clone(int arg_bnewlyCreated)
		{

			KovFreeDraw kovAdd = new KovFreeDraw();
			CopyBaseProperty_and_SetTempProperty__from_this_to_parameter(kovAdd, arg_bnewlyCreated);
			return kovAdd;
		}

		/**
		 * A view created on the device with flag 2 has no stored XML, so it starts from the plain
		 * template node. Every other view uses the stored string.
		 */
		protected SD_Node Make_source_sd_node()
		{

			SD_Node baseNode = null;

			if(Is_newly_created_by_sd_operation())
			{

				baseNode = Plain_SC_Node_Helper.Make_plain_sd_node__kovfreedraw();

			}
			else
				baseNode = super.Make_source_sd_node();

			return baseNode;
		}

		/**
		 * Creates a free-draw view flagged as created on the device, with the default pen
		 * settings.
		 */
		public static KovFreeDraw Make_new_KovFreeDraw_by_sd()
		{

			KovFreeDraw kov = new KovFreeDraw();
			kov.Set_bNewlyCreated(2);
			Set_base_view_property_for_sd_created_kov(kov);
			return kov;
		}


	}
	//---------------------KovFreeDraw---------------------
	public static class KovPoly extends KovBase implements ScKov
	{

		public ScKov Clone(int arg_bnewlyCreated)
		{

			KovPoly kovAdd = new KovPoly();
			CopyBaseProperty_and_SetTempProperty__from_this_to_parameter(kovAdd, arg_bnewlyCreated);
			return kovAdd;
		}

	}
	//---------------------KovPoly---------------------
	public static class KovImage extends KovBase implements ScKov
	{

		public ScKov Clone(int arg_bnewlyCreated)
		{

			KovImage kovAdd = new KovImage();
			CopyBaseProperty_and_SetTempProperty__from_this_to_parameter(kovAdd, arg_bnewlyCreated);
			return kovAdd;
		}

	}
	//---------------------KovImage---------------------
	public static class KovText extends KovBase implements ScKov
	{

		public ScKov Clone(int arg_bnewlyCreated)
		{

			KovText kovAdd = new KovText();
			CopyBaseProperty_and_SetTempProperty__from_this_to_parameter(kovAdd, arg_bnewlyCreated);
			return kovAdd;
		}

	}
	//---------------------KovText---------------------
	public static class KovTestResult extends KovBase implements ScKov
	{
		/**
		 * Input-mode constants for this view type; none of the shown code reads them.
		 */
		public static final int TR_INPUT_MODE_EDIT_BOX = 0;
		public static final int TR_INPUT_MODE_PRESET_VALUE__WHOLE_VALUE = 1;

		public static final int TR_INPUT_MODE_PRESET_VALUE__DECIMAL = 2;
		public static final int TR_INPUT_MODE_DROP_DOWN = 3;

		private int m_id3;
		private int m_nc;
		private int m_seq;
		private int m_hour;
		private int m_min;
		private int m_fmt_type;
		private double m_fmt_min;
		private double m_fmt_max;
		private int m_dp_tm;
		private String m_title;
		private String m_str_ut;
		private int m_ebw;
		private int m_dps_v;
		private int m_kt_v;
		private int m_im_v;
		private String m_str_im_fv;
		private String[] m_pss_v;
		private String[] m_pfs_v;
		private String[] m_pis_v;
		private String[] m_pbds_v;
		private String[] m_pads_v;
		private int m_mic_v;

		/**
		 * Baselines captured by the first Set_hour and Set_min calls. IsModified compares the
		 * current values against them.
		 */
		private int m_init_hour;
		private int m_init_min;

		private boolean m_b_set_initial_hour = false;
		private boolean m_b_set_initial_min = false;

		public KovTestResult()
		{

		}

		/**
		 * Clone copies the scalar and string fields listed here. The pss, pfs, pis, pbds and pads
		 * arrays and m_mic_v are not copied. Because the copy's hour and minute go through the
		 * setters, the copy's baselines equal the source's current time.
		 */
		public ScKov Clone(int arg_bnewlyCreated)
		{

			KovTestResult kovAdd = new KovTestResult();
			CopyBaseProperty_and_SetTempProperty__from_this_to_parameter(kovAdd, arg_bnewlyCreated);
			kovAdd.Set_id3(m_id3);
			kovAdd.Set_nc(m_nc);
			kovAdd.Set_seq(m_seq);
			kovAdd.Set_hour(m_hour);
			kovAdd.Set_min(m_min);
			kovAdd.Set_fmt_type(m_fmt_type);
			kovAdd.Set_fmt_min(m_fmt_min);
			kovAdd.Set_fmt_max(m_fmt_max);
			kovAdd.Set_dp_tm(m_dp_tm);
			kovAdd.Set_title(m_title);
			kovAdd.Set_str_ut(m_str_ut);
			kovAdd.Set_ebw(m_ebw);
			kovAdd.Set_dps_v(m_dps_v);
			kovAdd.Set_kt_v(m_kt_v);
			kovAdd.Set_im_v(m_im_v);
			kovAdd.Set_str_im_fv(m_str_im_fv);

			return kovAdd;
		}

		/**
		 * Runs the shared write-back first, so the time is written into whichever node is
		 * returned, including a versioned copy.
		 */
		protected SD_Node Adjust_kov_sd_node__for_property(SD_Node baseNode)
		{

			SD_Node node = Adjust_kov_sd_node__for_base_property(baseNode);
			Adjust_kov_sd_node__for_KovTestResult_property(node);
			return node;
		}

		/**
		 * Adds time edits to the base checks. Each comparison runs only after its baseline has
		 * been recorded, so a view whose time was never set does not count as modified on that
		 * account.
		 */
		public boolean IsModified()
		{
			//---------------------------
			if(super.IsModified())
			{

				return true;

			}
			if(m_b_set_initial_hour && m_init_hour != m_hour)
			{

				return true;

			}
			if(m_b_set_initial_min && m_init_min != m_min)
			{

				return true;

			}
			return false;
		}

		protected void Adjust_kov_sd_node__for_KovTestResult_property(SD_Node baseNode)
		{

			if(baseNode == null)
			{

				return;

			}
			// Only a node named exactly KOVTESTRESULT is touched. A node without an owner document
			// is also skipped.
			if(!baseNode.getNodeName().equals("KOVTESTRESULT"))
			{

				return;

			}
			if(baseNode.getOwnerDocument() == null)
			{

				return;

			}
			Node node_ks = UI_Global.XmlUtil.GetSingleChildNode(baseNode, "ks");
			if(node_ks != null)
			{
				// Writes the time as zero-padded HH:MM; for example, hour 9 and minute 5 give
				// "09:05". Locale.US fixes the digit style no matter what the device locale is.
				UI_Global.XmlUtil.ModifyAttributeValue(node_ks, "tm", String.format(Locale.US, "%02d:%02d", m_hour, m_min));

			}
			return;
		}


		public void Set_id3(int arg_id3)
		{
			m_id3 = arg_id3;
		}

		public int Get_id3()
		{
			return m_id3;
		}

		public void Set_nc(int arg_nc)
		{
			m_nc = arg_nc;
		}

		public int Get_nc()
		{

			return m_nc;
		}


		public void Set_seq(int arg_seq)
		{
			m_seq = arg_seq;
		}

		public int Get_seq()
		{

			return m_seq;
		}

		/**
		 * Only the first call records the baseline. Later calls change the current hour, which
		 * IsModified then reports.
		 */
		public void Set_hour(int arg_hour)
		{
			m_hour = arg_hour;
			if(m_b_set_initial_hour == false)
			{
				m_init_hour = m_hour;
				m_b_set_initial_hour = true;
			}
		}

		public int Get_hour()
		{
			return m_hour;
		}


		/**
		 * Works like Set_hour, for minutes.
		 */
		public void Set_min(int arg_min)
		{
			m_min = arg_min;
			if(m_b_set_initial_min == false)
			{
				m_init_min = m_min;
				m_b_set_initial_min = true;
			}
		}

		public int Get_min()
		{

			return m_min;
		}


		public void Set_fmt_type(int arg_fmt_type)
		{
			m_fmt_type = arg_fmt_type;
		}

		public int Get_fmt_type()
		{

			return m_fmt_type;
		}

		public void Set_fmt_min(double arg_fmt_min)
		{
			m_fmt_min = arg_fmt_min;
		}

		public double Get_fmt_min()
		{
			return m_fmt_min;
		}

		public void Set_fmt_max(double arg_fmt_max)
		{
			m_fmt_max = arg_fmt_max;
		}

		public double Get_fmt_max()
		{
			return m_fmt_max;
		}


		public void Set_dp_tm(int arg_dp_tm)
		{
			m_dp_tm = arg_dp_tm;
		}

		public int Get_dp_tm()
		{

			return m_dp_tm;
		}


		public void Set_title(String arg_title)
		{
			m_title = arg_title;
		}

		public String Get_title()
		{
			return m_title;
		}

		public void Set_str_ut(String arg_str_ut)
		{
			m_str_ut = arg_str_ut;
		}

		public String Get_str_ut()
		{
			return m_str_ut;
		}


		public void Set_ebw(int arg_ebw)
		{

			m_ebw = arg_ebw;
		}

		public int Get_ebw()
		{

			return m_ebw;
		}


		public void Set_dps_v(int arg_dps_v)
		{

			m_dps_v = arg_dps_v;
		}

		public int Get_dps_v()
		{

			return m_dps_v;
		}


		public void Set_kt_v(int arg_kt_v)
		{

			m_kt_v = arg_kt_v;
		}

		public int Get_kt_v()
		{

			return m_kt_v;
		}


		public void Set_im_v(int arg_im_v)
		{
			m_im_v = arg_im_v;
		}

		public int Get_im_v()
		{

			return m_im_v;
		}


		public void Set_str_im_fv(String arg_str_im_fv)
		{

			m_str_im_fv = arg_str_im_fv;
		}

		public String Get_str_im_fv()
		{

			return m_str_im_fv;
		}


		public void Set_pss_v(String[] arg_pss_v)
		{

			m_pss_v = arg_pss_v;
		}

		public String[] Get_pss_v()
		{

			return m_pss_v;
		}


		public void Set_pfs_v(String[] arg_pfs_v)
		{

			m_pfs_v = arg_pfs_v;
		}

		public String[] Get_pfs_v()
		{

			return m_pfs_v;
		}


		public void Set_pis_v(String[] arg_pis_v)
		{

			m_pis_v = arg_pis_v;
		}

		public String[] Get_pis_v()
		{

			return m_pis_v;
		}


		public void Set_pbds_v(String[] arg_pbds_v)
		{

			m_pbds_v = arg_pbds_v;
		}

		public String[] Get_pbds_v()
		{

			return m_pbds_v;
		}


		public void Set_pads_v(String[] arg_pads_v)
		{

			m_pads_v = arg_pads_v;
		}

		public String[] Get_pads_v()
		{

			return m_pads_v;
		}


		public void Set_mic_v(int arg_mic_v)
		{

			m_mic_v = arg_mic_v;
		}

		public int Get_mic_v()
		{

			return m_mic_v;
		}

	}
	//---------------------KovTestResult---------------------
	public static class KovKensakekka extends KovBase implements ScKov
	{
		/**
		 * Created with false at construction. Clone does not copy the items added to it.
		 */
		private Vital m_vital = new Vital(false);

		public ScKov Clone(int arg_bnewlyCreated)
		{

			KovKensakekka kovAdd = new KovKensakekka();
			CopyBaseProperty_and_SetTempProperty__from_this_to_parameter(kovAdd, arg_bnewlyCreated);
			return kovAdd;
		}


		/**
		 * The three AddKensaItem overloads forward their arguments to Vital.AddVitalMaster, adding
		 * the SCRLIST type, an empty string and null.
		 */
		public void AddKensaItem(String arg_s1, String arg_s2, String arg_s3, String arg_s4, String arg_s5, double arg_d1, double arg_d2, String arg_s6)
		{

			if(m_vital == null)
			{

				return;

			}
			m_vital.AddVitalMaster(arg_s1, arg_s2, arg_s3, arg_s4, arg_s5, arg_d1, arg_d2, arg_s6, Vital.VITALTYPE.SCRLIST, "", null);
		}

		public void AddKensaItem(String arg_s1, String arg_s2, String arg_s3, String arg_s4, String arg_s5, String arg_s6, String arg_s7, String arg_s8)
		{

			if(m_vital == null)
			{

				return;

			}
			m_vital.AddVitalMaster(arg_s1, arg_s2, arg_s3, arg_s4, arg_s5, arg_s6, arg_s7, arg_s8, Vital.VITALTYPE.SCRLIST, "", null);

		}

		public void AddKensaItem(int arg_n1, int arg_n2, String arg_s1, double arg_d1, double arg_d2, double arg_d3, double arg_d4, String arg_s2)
		{

			if(m_vital == null)
			{

				return;

			}
			m_vital.AddVitalMaster(arg_n1, arg_n2, arg_s1, arg_d1, arg_d2, arg_d3, arg_d4, arg_s2, Vital.VITALTYPE.SCRLIST, "", null);


		}


		public List<Vital.VITALMASTER> GetItemList()
		{
			if(m_vital == null)
			{

				return null;

			}
			return m_vital.GetVmList();

		}

		/**
		 * Delegates the lookup to Vital.Lookup. It returns null only when no Vital object exists,
		 * otherwise whatever Lookup returns.
		 */
		public Vital.VITALMASTER Get_vm(int arg_n1, int arg_n2)
		{

			if(m_vital == null)
			{

				return null;

			}
			return m_vital.Lookup(arg_n1, arg_n2);
		}

	}
	//---------------------KovKensakekka---------------------
	public static class KovMonshin extends KovBase implements ScKov
	{
		/**
		 * Conditions, each a list of id values. Get_list_c creates the list lazily.
		 */
		private List<MonshinStuff.TempMonshinCondition> m_list_c;
		private int m_n_or_v;
		private int m_n_bb_v;
		private String m_str_tt_s;
		private String m_str_ft_s;

		private boolean m_b_linked_with_prev_monshin_kov;
		/**
		 * Previous-view vid. -1 until set through Set_link_info_monshin.
		 */
		private int m_n_vid_prev_KovMonshin = -1;//defautl kovid = -1

		public KovMonshin()
		{

		}

		/**
		 * Copies the condition list as new condition objects rebuilt from their id lists, along
		 * with the link fields and the writable flag, so editing the copy's conditions does not
		 * affect the source.
		 */
		public ScKov Clone(int arg_bnewlyCreated)
		{

			KovMonshin kovAdd = new KovMonshin();
			CopyBaseProperty_and_SetTempProperty__from_this_to_parameter(kovAdd, arg_bnewlyCreated);

			//create new list_c from original list_c
			kovAdd.Clone_list_monshin_condition_and_apply(m_list_c);

			kovAdd.Set_n_or_v(m_n_or_v);
			kovAdd.Set_n_bb_v(m_n_bb_v);
			kovAdd.Set_str_tt_s(m_str_tt_s);
			kovAdd.Set_str_ft_s(m_str_ft_s);

			kovAdd.Set_b_linked_with_prev_monshin_kov(m_b_linked_with_prev_monshin_kov);
			kovAdd.Set_n_vid_prev_KovMonshin(m_n_vid_prev_KovMonshin);

			kovAdd.SetWritable(m_bWritable);

			return kovAdd;
		}


		//-----------------------------

		private void Clone_list_monshin_condition_and_apply(List<MonshinStuff.TempMonshinCondition> arg_list)
		{

			if(arg_list == null)
			{
				return;

			}
			// Conditions are rebuilt one by one from each source condition's id list and appended
			// to this view's list.
			Append_list_condition(MonshinStuff.TempMonshinCondition.Clone_list_condition(arg_list));
		}


		public void Set_n_or_v(int arg_n_or_v)
		{

			m_n_or_v = arg_n_or_v;
		}

		public int Get_n_or_v()
		{

			return m_n_or_v;
		}


		public void Set_n_bb_v(int arg_n_bb_v)
		{

			m_n_bb_v = arg_n_bb_v;
		}

		public int Get_n_bb_v()
		{

			return m_n_bb_v;
		}


		public void Set_str_tt_s(String arg_str_tt_s)
		{

			m_str_tt_s = arg_str_tt_s;
		}

		public String Get_str_tt_s()
		{

			return m_str_tt_s;
		}


		public void Set_str_ft_s(String arg_str_ft_s)
		{

			m_str_ft_s = arg_str_ft_s;
		}

		public String Get_str_ft_s()
		{

			return m_str_ft_s;
		}


		public List<MonshinStuff.TempMonshinCondition> Get_list_c()
		{
			if(m_list_c == null)
			{

				m_list_c = new ArrayList<MonshinStuff.TempMonshinCondition>();

			}
			return m_list_c;
		}


		/**
		 * Adds one condition built from the ids in the order given. A null list adds nothing and
		 * returns false. An empty list adds an empty condition.
		 */
		public boolean Add_condition(List<Integer> arg_list_n_id_v)
		{

			if(arg_list_n_id_v == null)
			{

				return false;

			}
			List<MonshinStuff.TempMonshinCondition> list_c = Get_list_c();
			MonshinStuff.TempMonshinCondition condition = new MonshinStuff.TempMonshinCondition();
			list_c.add(condition);

			int i = 0;
			int j = 0;

			for(j = arg_list_n_id_v.size(); i < j; i++)
			{

				condition.Add_n_id_v(arg_list_n_id_v.get(i).intValue());

			}

			return true;
		}



		/**
		 * Stops at the first condition with a null id list and returns false. Conditions added
		 * before that point stay in the list.
		 */
		private boolean Append_list_condition(List<MonshinStuff.TempMonshinCondition> arg_list)
		{

			if(arg_list == null)
			{

				return false;

			}
			int i = 0;
			int j = 0;

			List<Integer> list_n_id_v = null;

			i = 0;

			for(j = arg_list.size(); i < j; i++)
			{

				list_n_id_v = arg_list.get(i).Get_list_n_id_v();

				if(!Add_condition(list_n_id_v))
				{

					return false;

				}

			}

			return true;
		}



		/**
		 * Any non-zero value means true.
		 */
		public boolean Get_b_or()
		{

			if(Get_n_or_v() == 0)
			{

				return false;

			}

			return true;
		}




		private void Set_b_linked_with_prev_monshin_kov(boolean arg_bLinked)
		{

			m_b_linked_with_prev_monshin_kov = arg_bLinked;
		}

		public boolean Get_b_linked_with_prev_monshin_kov()
		{

			return m_b_linked_with_prev_monshin_kov;

		}

		private void Set_n_vid_prev_KovMonshin(int arg_vid)
		{

			m_n_vid_prev_KovMonshin = arg_vid;
		}

		public int Get_n_vid_prev_KovMonshin()
		{

			return m_n_vid_prev_KovMonshin;
		}

		/**
		 * Writable by default. Clone copies the flag.
		 */
		private boolean m_bWritable = true;//default is true
		public void SetWritable(boolean arg_bWritable)
		{
			m_bWritable = arg_bWritable;
		}

		public boolean IsWritable()
		{
			return m_bWritable;
		}

	}
	//---------------------KovMonshin---------------------
	public static class KovMonshin_v2 extends KovBase implements ScKov
	{
		private int m_n_bb_v;

		private boolean m_b_linked_with_prev_monshin_kov;
		private int m_n_vid_prev_KovMonshin = -1;//defautl kovid = -1

		public KovMonshin_v2()
		{

		}

		/**
		 * Copies only the bb value, the two link fields and the writable flag, because this
		 * variant has no condition list or text fields.
		 */
		public ScKov Clone(int arg_bnewlyCreated)
		{

			KovMonshin_v2 kovAdd = new KovMonshin_v2();
			CopyBaseProperty_and_SetTempProperty__from_this_to_parameter(kovAdd, arg_bnewlyCreated);

			kovAdd.Set_n_bb_v(m_n_bb_v);

			kovAdd.Set_b_linked_with_prev_monshin_kov(m_b_linked_with_prev_monshin_kov);
			kovAdd.Set_n_vid_prev_KovMonshin(m_n_vid_prev_KovMonshin);

			kovAdd.SetWritable(m_bWritable);

			return kovAdd;
		}

		public void Set_n_bb_v(int arg_n_bb_v)
		{

			m_n_bb_v = arg_n_bb_v;
		}

		public int Get_n_bb_v()
		{

			return m_n_bb_v;
		}


		private void Set_b_linked_with_prev_monshin_kov(boolean arg_bLinked)
		{

			m_b_linked_with_prev_monshin_kov = arg_bLinked;
		}

		public boolean Get_b_linked_with_prev_monshin_kov()
		{

			return m_b_linked_with_prev_monshin_kov;

		}

		private void Set_n_vid_prev_KovMonshin(int arg_vid)
		{

			m_n_vid_prev_KovMonshin = arg_vid;
		}

		public int Get_n_vid_prev_KovMonshin()
		{

			return m_n_vid_prev_KovMonshin;
		}


		private boolean m_bWritable = true;//default is true
		public void SetWritable(boolean arg_bWritable)
		{
			m_bWritable = arg_bWritable;
		}

		public boolean IsWritable()
		{
			return m_bWritable;
		}
	}
	//---------------------KovMonshin_v2---------------------
	public static class KovTemplate extends KovBase implements ScKov
	{

		/**
		 * Type-preserving copy with no extra fields.
		 */
		public ScKov Clone(int arg_bnewlyCreated)
		{

			KovTemplate kovAdd = new KovTemplate();
			CopyBaseProperty_and_SetTempProperty__from_this_to_parameter(kovAdd, arg_bnewlyCreated);
			return kovAdd;
		}

	}
	//---------------------KovTemplate---------------------
	public static class KovTimeFrame extends KovBase implements ScKov
	{

		private int m_n_auto;
		private int m_n_thr;
		private int m_n_off_st;
		private int m_n_off_en;
		private int m_n_sh12hr_v;
		private int m_n_shdur_v;
		private String m_str_shdur_s;
		private int m_n_shedit_v;
		private String m_str_shedit_s;
		private String m_str_now_s;
		private String m_str_lab_st;
		private String m_str_lab_en;

		/**
		 * Unlike the monshin views, this view is not writable by default.
		 */
		private boolean m_bWritable = false;

		/**
		 * Copies every field declared by this class, including the writable flag.
		 */
		public ScKov Clone(int arg_bnewlyCreated)
		{

			KovTimeFrame kovAdd = new KovTimeFrame();
			CopyBaseProperty_and_SetTempProperty__from_this_to_parameter(kovAdd, arg_bnewlyCreated);
			kovAdd.Set_n_auto(m_n_auto);
			kovAdd.Set_n_thr(m_n_thr);
			kovAdd.Set_n_off_st(m_n_off_st);
			kovAdd.Set_n_off_en(m_n_off_en);
			kovAdd.Set_n_sh12hr_v(m_n_sh12hr_v);
			kovAdd.Set_n_shdur_v(m_n_shdur_v);
			kovAdd.Set_str_shdur_s(m_str_shdur_s);
			kovAdd.Set_n_shedit_v(m_n_shedit_v);
			kovAdd.Set_str_shedit_s(m_str_shedit_s);
			kovAdd.Set_str_now_s(m_str_now_s);
			kovAdd.Set_str_lab_st(m_str_lab_st);
			kovAdd.Set_str_lab_en(m_str_lab_en);
			kovAdd.SetWritable(m_bWritable);

			return kovAdd;
		}

		public KovTimeFrame()
		{

		}

		public void Set_n_auto(int arg_n_auto)
		{

			m_n_auto = arg_n_auto;
		}

		public int Get_n_auto()
		{

			return m_n_auto;
		}


		public void Set_n_thr(int arg_n_thr)
		{

			m_n_thr = arg_n_thr;
		}

		public int Get_n_thr()
		{

			return m_n_thr;
		}


		public void Set_n_off_st(int arg_n_off_st)
		{

			m_n_off_st = arg_n_off_st;
		}

		public int Get_n_off_st()
		{

			return m_n_off_st;
		}


		public void Set_n_off_en(int arg_n_off_en)
		{

			m_n_off_en = arg_n_off_en;
		}

		public int Get_n_off_en()
		{

			return m_n_off_en;
		}


		public void Set_n_sh12hr_v(int arg_n_sh12hr_v)
		{

			m_n_sh12hr_v = arg_n_sh12hr_v;
		}

		public int Get_n_sh12hr_v()
		{

			return m_n_sh12hr_v;
		}


		public void Set_n_shdur_v(int arg_n_shdur_v)
		{

			m_n_shdur_v = arg_n_shdur_v;
		}

		public int Get_n_shdur_v()
		{

			return m_n_shdur_v;
		}


		public void Set_str_shdur_s(String arg_str_shdur_s)
		{

			m_str_shdur_s = arg_str_shdur_s;
		}

		public String Get_str_shdur_s()
		{

			return m_str_shdur_s;
		}


		public void Set_n_shedit_v(int arg_n_shedit_v)
		{

			m_n_shedit_v = arg_n_shedit_v;
		}

		public int Get_n_shedit_v()
		{

			return m_n_shedit_v;
		}


		public void Set_str_shedit_s(String arg_str_shedit_s)
		{

			m_str_shedit_s = arg_str_shedit_s;
		}

		public String Get_str_shedit_s()
		{

			return m_str_shedit_s;
		}


		public void Set_str_now_s(String arg_str_now_s)
		{

			m_str_now_s = arg_str_now_s;
		}

		public String Get_str_now_s()
		{

			return m_str_now_s;
		}


		public void Set_str_lab_st(String arg_str_lab_st)
		{

			m_str_lab_st = arg_str_lab_st;
		}

		public String Get_str_lab_st()
		{

			return m_str_lab_st;
		}


		public void Set_str_lab_en(String arg_str_lab_en)
		{

			m_str_lab_en = arg_str_lab_en;
		}

		public String Get_str_lab_en()
		{

			return m_str_lab_en;
		}



		public void SetWritable(boolean arg_bWritable)
		{
			m_bWritable = arg_bWritable;
		}

		public boolean IsWritable()
		{
			return m_bWritable;
		}

	}
	//---------------------KovTimeFrame---------------------

	//========================================
	public KarteSheet(String arg_name)
	{
		// All three lists are created here, so a constructed sheet never has a null list.
		m_shoken_list = new LinkedList<Shoken>();
		m_list_shoken_dataId = new LinkedList<Integer>();
		m_list_sckov = new LinkedList<ScKov>();
		m_name = arg_name;

	}

	public KarteSheet()
	{

		// Delegates with an empty name.
		this("");
	}


	public void AddShoken(Shoken arg_shoken)
	{

		m_shoken_list.add(arg_shoken);
	}


	public String GetName()
	{

		return m_name;
	}

	public void SetName(String arg_name)
	{

		m_name = arg_name;
	}


	public List<Shoken> GetShokenList()
	{

		return m_shoken_list;
	}


	/**
	 * True only when at least one Shoken is stored.
	 */
	public boolean HaveShoken()
	{
		if(m_shoken_list == null)
		{

			return false;

		}
		if(m_shoken_list.size() > 0)
		{

			return true;

		}
		return false;
	}

	public void Add_dataId_of_shoken(int arg_dataId)
	{

		m_list_shoken_dataId.add(arg_dataId);
	}


	public List<Integer> Get_list_shoken_dataId()
	{

		return m_list_shoken_dataId;
	}



	public void AddScKov(ScKov arg_kov)
	{

		m_list_sckov.add(arg_kov);
	}

	public List<ScKov> GetScKovList()
	{

		return m_list_sckov;
	}


	/**
	 * Bubble-sort style passes over adjacent Shoken pairs. A pair is compared only when both
	 * entries store a notebook position; otherwise it is left as it is and the pass moves on.
	 */
	public void RearrangeShokenSeqenceByNbPos()
	{

		int i = 0;
		int j = 0;
		Shoken shoken1 = null;
		Shoken shoken2 = null;
		boolean bShoken1exist = false;
		boolean bShoken2exist = false;
		Rect rect1 = null;
		Rect rect2 = null;
		//--- bubble sort of adjacent shoken by their nb position
		for(i = m_shoken_list.size() - 1; i > 0; i--)
		{

			j = 0;

			while(j < i)
			{

				shoken1 = m_shoken_list.get(j);
				shoken2 = m_shoken_list.get(j + 1);
				bShoken1exist = shoken1.IsStoreNbPosition();
				bShoken2exist = shoken2.IsStoreNbPosition();
				if(!bShoken1exist || !bShoken2exist)
				{
					j++;
					continue;

				}
				rect1 = shoken1.Get_nb_position();
				rect2 = shoken2.Get_nb_position();
				// The pair is swapped when the rectangles overlap and the second starts at or left
				// of the first; when the second lies wholly left of the first with its top no
				// lower than the first's bottom; or when the second ends above the first's top.
				// Rect.intersects uses strict inequalities, so rectangles that only touch at an
				// edge do not count as overlapping. For example, first (0,100,50,150) and second
				// (0,0,50,40): 40 <= 100, so they are swapped.
				if(Rect.intersects(rect1, rect2))
				{

					if(rect2.left <= rect1.left)
					{

						m_shoken_list.set(j, shoken2);
						m_shoken_list.set(j + 1, shoken1);
					}
				}
				else if((rect2.top <= rect1.bottom) && (rect2.right <= rect1.left))
				{

					m_shoken_list.set(j, shoken2);
					m_shoken_list.set(j + 1, shoken1);
				}
				else if(rect2.bottom <= rect1.top)
				{

					m_shoken_list.set(j, shoken2);
					m_shoken_list.set(j + 1, shoken1);
				}
				j++;
			}
		}

	}

	//---------------------------
	public static boolean IsOndoban(int arg_type)
	{

		// True only for VAL_KS_TYPE_ONDOBAN.
		if(arg_type == VAL_KS_TYPE_ONDOBAN)
		{

			return true;

		}
		return false;
	}

	//====================================================
	public void SetKarteSheetType(int arg_type)
	{

		m_karteSheetType = arg_type;

	}

	public int GetKarteSheetType()
	{

		return m_karteSheetType;
	}

	public boolean IsOndoban()
	{

		return IsOndoban(m_karteSheetType);
	}

	//====================================================
	public boolean HaveCategoryView()
	{
		List<ScKov> list = this.GetScKovList();
		return HaveCategoryView(list);
	}

	/**
	 * Searches every root's tree depth-first and stops at the first KovCategory found. A null list
	 * gives false.
	 */
	public static boolean HaveCategoryView(List<ScKov> arg_list)
	{
		if(arg_list == null)
		{

			return false;

		}
		int i = 0;
		int j = 0;
		ScKov kov = null;
		i = 0;
		for(j = arg_list.size(); i < j; i++)
		{

			kov = arg_list.get(i);

			if(HaveCategoryView(kov)) {

				return true;

			}

		}
		return false;
	}

	/**
	 * A category view matches at once. Otherwise each child subtree is searched in order.
	 */
	public static boolean HaveCategoryView(ScKov arg_kov)
	{

		//--- case check all tree
		if(arg_kov instanceof KovCategory) {

			return true;

		}
		int i = 0;
		int j = 0;
		ScKov kov = null;
		List<ScKov> list = arg_kov.GetChildList();

		i = 0;
		j = list.size();
		for(i = 0; i < j; i++)
		{

			kov = list.get(i);
			if(HaveCategoryView(kov)) {

				return true;

			}

		}

		return false;
	}


	//====================================================
	public static void Update_all_key_cvisit_to_all_sckov(KarteSheet arg_kscr, int arg_cvisit)
	{
		// Gives every view on the sheet, roots and descendants alike, the same cvisit.
		if(arg_kscr == null)
		{
			return;

		}
		List<ScKov> list = arg_kscr.GetScKovList();
		if(list == null)
		{
			return;

		}
		int i = 0;
		int j = 0;
		ScKov kov = null;
		i = 0;

		for(j = list.size(); i < j; i++)
		{

			kov = list.get(i);

			KovBase.Update_key_cvisit_to_tree(kov, arg_cvisit);

		}

	}

	/**
	 * True when any view anywhere in the sheet's trees reports IsModified. A null sheet gives
	 * false.
	 */
	public static boolean Is_any_sckov_modified(KarteSheet arg_kscr)
	{

		if(arg_kscr == null)
		{
			return false;

		}
		List<ScKov> list = arg_kscr.GetScKovList();

		return Is_any_sckov_modified(list);
	}



	/**
	 * Checks the view itself before its descendants and stops at the first modified one.
	 */
	public static boolean Is_any_sckov_modified(ScKov arg_kov)
	{

		if(arg_kov == null)
		{
			return false;

		}
		if(arg_kov.IsModified())
		{
			return true;

		}
		List<ScKov> listChild = arg_kov.GetChildList();
		if(Is_any_sckov_modified(listChild))
		{
			return true;

		}

		return false;
	}


	/**
	 * A null list gives false. The list and single-view overloads call each other to walk the
	 * tree.
	 */
	public static boolean Is_any_sckov_modified(List<ScKov> arg_list)
	{

		if(arg_list == null)
		{
			return false;

		}
		int i = 0;
		int j = 0;
		ScKov kov = null;
		i = 0;

		for(j = arg_list.size(); i < j; i++)
		{

			kov = arg_list.get(i);

			if(Is_any_sckov_modified(kov))
			{
				return true;

			}

		}
		return false;
	}

	/**
	 * Sets the given upd string on every view of every tree on the sheet.
	 */
	public static void Set_str_his_upd_to_all_sckov(KarteSheet arg_kscr, String arg_str_his_upd)
	{

		if(arg_kscr == null)
		{
			return;

		}
		List<ScKov> list = arg_kscr.GetScKovList();
		if(list == null)
		{
			return;

		}
		int i = 0;
		int j = 0;
		ScKov kov = null;
		i = 0;

		for(j = list.size(); i < j; i++)
		{

			kov = list.get(i);

			KovBase.Set_str_his_upd_to_sckov_tree(kov, arg_str_his_upd);

		}

	}

	/**
	 * Returns -1 for a null sheet. Because the running maximum starts at 0, an empty list, or
	 * roots whose vids are all below 0, give 0 rather than -1.
	 */
	public static int Get_max_kov_id(KarteSheet arg_kscr)
	{

		if(arg_kscr == null)
		{
			return -1;

		}
		List<ScKov> list = arg_kscr.GetScKovList();
		if(list == null)
		{
			return -1;

		}
		int i = 0;
		int j = 0;
		ScKov kov = null;
		int k = 0;
		int l = 0;
		l = 0;
		k = 0;

		for(j = list.size(); k < j; k++)
		{

			kov = list.get(k);

			l = KovBase.Get_max_kov_id(kov);
			i = Math.max(i, l);

		}
		return i;
	}

	/**
	 * Stamps every view tree on the sheet with the given his-upd string. The effect on this sheet
	 * is the same as calling Set_str_his_upd_to_all_sckov.
	 */
	public void CheckinKOV(String argCMHisUpd) {
		List<ScKov> scKovs = this.GetScKovList();
		if(scKovs == null) {
			return;
		}

		for(int i=0, count = scKovs.size(); i<count; i++) {
			ScKov scKov = scKovs.get(i);
			KovBase.Set_str_his_upd_to_sckov_tree(scKov, argCMHisUpd);
		}
	}

}
