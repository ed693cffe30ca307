/*
 * Builds a tree of KarteSheet nodes from an XML element tree, plus one helper that copies key and
 * history attributes into an SCKOD. AddKovComehToKarteSheet or either public
 * AddChildAndSetScKovProperty overload starts a recursive descent. The descent first copies the
 * node's own base attributes, then hands each element child to a dispatcher keyed on the element
 * name. The dispatcher creates the matching KarteSheet type and attaches it to its parent with
 * AddChild before filling it. Some types recurse into their own children; the rest only read their
 * attributes. The ITemp_stdv_control chosen at entry is passed unchanged down the whole descent,
 * and only KOVKENSAKEKKA items read it, to look up default values.
 */
package com.jalvaza.androidDrs.SC_XmlHelper;

import static com.jalvaza.androidDrs.UI_Global.TryParseStringToDouble;
import static com.jalvaza.androidDrs.UI_Global.TryParseStringToInt;

import com.jalvaza.androidDrs.Comeh;
import com.jalvaza.androidDrs.DrsLog;
import com.jalvaza.androidDrs.KarteSheet;
import com.jalvaza.androidDrs.MasterSection;
import com.jalvaza.androidDrs.SCKOD;
import com.jalvaza.androidDrs.SD_Helper.Temp_control.ITemp_stdv_control;
import com.jalvaza.androidDrs.SD_Helper.Temp_control.Temp_stdv_control_01;
import com.jalvaza.androidDrs.SD_Helper.Temp_control.Temp_stdv_control_02;
import com.jalvaza.androidDrs.UI_Global;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds only static methods and no fields, so calls share no state in this class; the one shared
 * counter is UI_Global.m_err57_count.
 */
public class SC_XmlHelper_01
{
	// true：成功, false:失敗
	public static boolean SetBaseDataProperty(Node sck_node, SCKOD scobj)
	{
		// Stays false unless every step below completes. Any exception, such as a missing node or
		// a failed parse, is swallowed. A failure after SetKey still returns false, but scobj
		// keeps the key that was already set.
		boolean bRet = false;
		try
		{
			Node base_node = UI_Global.XmlUtil.GetSingleChildNode(sck_node, "base");
			Node base_node__key = UI_Global.XmlUtil.GetSingleChildNode(base_node, "key");
			// k1 and k2 are converted with Hex2Decimal, while k3 goes through the decimal
			// TryParseStringToInt, so the three key parts use different bases.
			String base_node__key_k1 = UI_Global.XmlUtil.GetSingleAttribute(base_node__key, "k1");
			String base_node__key_k2 = UI_Global.XmlUtil.GetSingleAttribute(base_node__key, "k2");
			String base_node__key_k3 = UI_Global.XmlUtil.GetSingleAttribute(base_node__key, "k3");
			// ptid, cssknへセット(文字列->整数)
			scobj.SetKey(UI_Global.Utilities.Hex2Decimal(base_node__key_k1), UI_Global.Utilities.Hex2Decimal(base_node__key_k2), TryParseStringToInt(base_node__key_k3));

			// HISをセット
			Node base_node__HIS = UI_Global.XmlUtil.GetSingleChildNode(base_node, "HIS");
			String base_node__HIS_his = UI_Global.XmlUtil.GetSingleAttribute(base_node__HIS, "his");
			// SetScKovProperty reads the same his attribute from each kov's own base element, so
			// the flag set here covers only the SCKOD.
			int history = TryParseStringToInt(base_node__HIS_his); //履歴フラグ
			scobj.Set_his_attr(history);

			bRet = true;
		} catch (Exception e)
		{
		}
		return bRet;
	}

	// NEWCOM解析
	public static void AddKovComehToKarteSheet(KarteSheet ksheet_obj, Comeh comeh_obj, Node comeh_node)
	{
		// With no sheet or no node, the method returns before creating anything, so no empty
		// KovComeh is added.
		if (ksheet_obj == null) return;
		if (comeh_node == null) return;

		// Comeh要素を作成
		KarteSheet.KovComeh kov = new KarteSheet.KovComeh();
		// The KovComeh joins the sheet before any parsing. If parsing later throws, the sheet
		// keeps a partly filled element.
		ksheet_obj.AddScKov(kov);

		// 基本Comehのセット
		AddChildAndSetScKovProperty(kov, comeh_obj, comeh_node);
	}

	/**
	 * This overload takes its value lookup from Temp_stdv_control_01, built from the given Comeh.
	 * It then runs the same recursion as the overload below.
	 */
	public static void AddChildAndSetScKovProperty(KarteSheet.ScKov scKov, Comeh comeh_obj, Node comeh_node)
	{
		ITemp_stdv_control temp_stdv_control = Temp_stdv_control_01.Make_stdv_control(comeh_obj);
		Add_child_and_set_sckov_property(scKov, temp_stdv_control, comeh_node);
	}

	/**
	 * This overload takes its lookup from Temp_stdv_control_02 and needs no Comeh. Only the
	 * KOVKENSAKEKKA default values can differ between the two overloads.
	 */
	public static void AddChildAndSetScKovProperty(KarteSheet.ScKov scKov, Node comeh_node)
	{
		ITemp_stdv_control temp_stdv_control = Temp_stdv_control_02.Make_stdv_control();
		Add_child_and_set_sckov_property(scKov, temp_stdv_control, comeh_node);
	}

	// オブジェクトに子および自身の属性セット
	private static void Add_child_and_set_sckov_property(KarteSheet.ScKov scKov, ITemp_stdv_control temp_stdv_control, Node kov_node)
	{
		// 自身の属性セット
		SetScKovProperty(scKov, kov_node);

		// 配下にkovノードがあるか(Composition)
		NodeList kov_child_node_list = kov_node.getChildNodes();
		// Every element child reaches the dispatcher, including base. The dispatcher ignores base
		// because SetScKovProperty has already consumed it.
		int kov_child_node_count = kov_child_node_list.getLength();
		for (int j = 0; j < kov_child_node_count; j++)
		{
			Node kov_child_node = kov_child_node_list.item(j);
			// Text, whitespace and comment nodes between elements are skipped here, so formatted
			// XML gives the same tree as compact XML.
			if (kov_child_node.getNodeType() != Node.ELEMENT_NODE) continue;
			Add_child_and_set_sckov_property_kov_child_node(scKov, temp_stdv_control, kov_child_node);
		}
	}

	// 子ノード(更に再帰する可能性あり)
	private static void Add_child_and_set_sckov_property_kov_child_node(KarteSheet.ScKov scKov, ITemp_stdv_control temp_stdv_control, Node kov_child_node)
	{
		// Exact names are tested before the startsWith("KOV") fallback. A new KOV element type
		// must get its branch above that fallback, or it is built as KovOthers. Element names that
		// are neither base nor KOV-prefixed fall through silently. This is why the OR, BB, TT, FT
		// and C children of KOVMONS produce no nodes during recursion.
		String kov_child_node_name_10038 = kov_child_node.getNodeName();
		if (kov_child_node_name_10038.equals("base"))
		{
			// ここでは何もしない
		}
		else if (kov_child_node_name_10038.equals("KOVSHOKEN")) //処方箋
		{
			// KOVSHOKEN recurses, so any KOV elements nested inside it become its children in the
			// tree.
			Add_child_and_set_sckov_property__kovshoken(scKov, temp_stdv_control, kov_child_node);
		}
		else if (kov_child_node_name_10038.equals("KOVSHOHOU")) //処方
		{
			// KOVSHOHOU does not recurse. Nested KOV elements under it are not built; only its
			// base attributes and limit settings are read.
			Add_child_and_set_sckov_property__kovshohou(scKov, temp_stdv_control, kov_child_node);
		}
		else if (kov_child_node_name_10038.equals("KOVTEXT"))
		{
			Add_child_and_set_sckov_property__kovtext(scKov, temp_stdv_control, kov_child_node);
		}
		else if (kov_child_node_name_10038.equals("KOVPOLY"))
		{
			Add_child_and_set_sckov_property__kovpoly(scKov, temp_stdv_control, kov_child_node);
		}
		else if (kov_child_node_name_10038.equals("KOVFREEDRAW"))
		{
			Add_child_and_set_sckov_property__kovfreedraw(scKov, temp_stdv_control, kov_child_node);
		}
		else if (kov_child_node_name_10038.equals("KOVIMAGE"))
		{
			Add_child_and_set_sckov_property__kovimage(scKov, temp_stdv_control, kov_child_node);
		}
		else if (kov_child_node_name_10038.equals("KOVTESTRESULT"))
		{
			Add_child_and_set_sckov_property__testresult(scKov, temp_stdv_control, kov_child_node);
		}
		else if (kov_child_node_name_10038.equals("KOVMONS"))    //問診
		{
			// KOVMONS elements are built through the v2 builder, which creates a KovMonshin_v2.
			Add_child_and_set_sckov_property__kovmons(scKov, temp_stdv_control, kov_child_node);
		}
		else if (kov_child_node_name_10038.equals("KOVTEMPLATE"))
		{
			Add_child_and_set_sckov_property__kovtemplate(scKov, temp_stdv_control, kov_child_node);
		}
		else if (kov_child_node_name_10038.equals("KOVTIMEFRAME")) //タイマ(スケジューラ)
		{
			Add_child_and_set_sckov_property__timeframe(scKov, temp_stdv_control, kov_child_node);
		}
		else if (kov_child_node_name_10038.equals("KOVCATEGORY"))
		{
			Add_child_and_set_sckov_property__kovcategory(scKov, temp_stdv_control, kov_child_node);
		}
		else if (kov_child_node_name_10038.equals("KOVKENSAKEKKA")) //検査結果
		{
			Add_child_and_set_sckov_property__kovkensakekka(scKov, temp_stdv_control, kov_child_node);
		}
		else if (kov_child_node_name_10038.startsWith("KOV"))
		{
			Add_child_and_set_sckov_property__kovothers(scKov, temp_stdv_control, kov_child_node);
		}
	}

	private static void Add_child_and_set_sckov_property__kovshoken(KarteSheet.ScKov scKov, ITemp_stdv_control temp_stdv_control, Node kov_child_node)
	{
		KarteSheet.KovShoken kovSHOKEN = new KarteSheet.KovShoken();
		// The child is attached before recursing, so siblings appear under their parent in
		// document order.
		scKov.AddChild(kovSHOKEN);

		// 再帰
		Add_child_and_set_sckov_property(kovSHOKEN, temp_stdv_control, kov_child_node);
	}

	private static void Add_child_and_set_sckov_property__kovshohou(KarteSheet.ScKov scKov, ITemp_stdv_control temp_stdv_control, Node kov_child_node)
	{
		KarteSheet.KovShohou kovSHOHOU = new KarteSheet.KovShohou();
		scKov.AddChild(kovSHOHOU);
		// Base attributes are set before the limit fields. Set_kovshohou_limit checks the element
		// name again and leaves the node unchanged if it is not KOVSHOHOU.
		SetScKovProperty(kovSHOHOU, kov_child_node);

		// 再帰しない
		Set_kovshohou_limit(kovSHOHOU, kov_child_node);
	}

	private static void Add_child_and_set_sckov_property__kovtext(KarteSheet.ScKov scKov, ITemp_stdv_control temp_stdv_control, Node kov_child_node)
	{
		KarteSheet.KovText kovTEXT = new KarteSheet.KovText();
		scKov.AddChild(kovTEXT);
		SetScKovProperty(kovTEXT, kov_child_node);
	}

	private static void Add_child_and_set_sckov_property__kovpoly(KarteSheet.ScKov scKov, ITemp_stdv_control temp_stdv_control, Node kov_child_node)
	{
		KarteSheet.KovPoly kovPOLY = new KarteSheet.KovPoly();
		scKov.AddChild(kovPOLY);
		// KOVPOLY recurses like KOVSHOKEN; its own base attributes are set by the recursive call.
		Add_child_and_set_sckov_property(kovPOLY, temp_stdv_control, kov_child_node);
	}

	private static void Add_child_and_set_sckov_property__kovfreedraw(KarteSheet.ScKov scKov, ITemp_stdv_control temp_stdv_control, Node kov_child_node)
	{
		KarteSheet.KovFreeDraw kovFREEDRAW = new KarteSheet.KovFreeDraw();
		scKov.AddChild(kovFREEDRAW);
		SetScKovProperty(kovFREEDRAW, kov_child_node);
	}

	private static void Add_child_and_set_sckov_property__kovimage(KarteSheet.ScKov scKov, ITemp_stdv_control temp_stdv_control, Node kov_child_node)
	{
		KarteSheet.KovImage kovIMAGE = new KarteSheet.KovImage();
		scKov.AddChild(kovIMAGE);
		SetScKovProperty(kovIMAGE, kov_child_node);
	}

	// 検査
	private static void Add_child_and_set_sckov_property__testresult(KarteSheet.ScKov scKov, ITemp_stdv_control temp_stdv_control, Node kov_child_node)
	{
		KarteSheet.KovTestResult kovTESTRESULT = new KarteSheet.KovTestResult();
		scKov.AddChild(kovTESTRESULT);
		SetScKovProperty(kovTESTRESULT, kov_child_node);
		// The generic base attributes come first, then the test-result fields. Both read the same
		// element, and neither recursion nor the stdv control is used.
		Set_kovTestResult_property(kovTESTRESULT, kov_child_node);
	}

	// 問診
	private static void Add_child_and_set_sckov_property__kovmons(KarteSheet.ScKov scKov, ITemp_stdv_control temp_stdv_control, Node kov_child_node)
	{
		Add_child_and_set_sckov_property__kovmons__v2(scKov, temp_stdv_control, kov_child_node);
	}

	// 問診
	private static void Add_child_and_set_sckov_property__kovmons__v1(KarteSheet.ScKov scKov, ITemp_stdv_control temp_stdv_control, Node kov_child_node)
	{
		KarteSheet.KovMonshin kovMONS = new KarteSheet.KovMonshin();
		scKov.AddChild(kovMONS);
		// The Monshin-specific fields are set before the recursion, which then applies the base
		// attributes through SetScKovProperty.
		Set_kovMonshin_property(kovMONS, kov_child_node);

		// 再帰
		Add_child_and_set_sckov_property(kovMONS, temp_stdv_control, kov_child_node);
	}

	// 問診
	private static void Add_child_and_set_sckov_property__kovmons__v2(KarteSheet.ScKov scKov, ITemp_stdv_control temp_stdv_control, Node kov_child_node)
	{
		KarteSheet.KovMonshin_v2 kovMONS2 = new KarteSheet.KovMonshin_v2();
		scKov.AddChild(kovMONS2);
		// Only the BB value is copied before the recursion. OR, TT, FT and C stay unread on this
		// path.
		Set_kovMonshin_v2_property(kovMONS2, kov_child_node);

		// 再帰
		Add_child_and_set_sckov_property(kovMONS2, temp_stdv_control, kov_child_node);
	}

	private static void Add_child_and_set_sckov_property__kovtemplate(KarteSheet.ScKov scKov, ITemp_stdv_control temp_stdv_control, Node kov_child_node)
	{
		KarteSheet.KovTemplate kovTMPL = new KarteSheet.KovTemplate();
		scKov.AddChild(kovTMPL);
		// KOVTEMPLATE keeps only base attributes; any nested KOV elements are not built.
		SetScKovProperty(kovTMPL, kov_child_node);
	}

	private static void Add_child_and_set_sckov_property__timeframe(KarteSheet.ScKov scKov, ITemp_stdv_control temp_stdv_control, Node kov_child_node)
	{
		KarteSheet.KovTimeFrame kovTIMEFRAME = new KarteSheet.KovTimeFrame();
		scKov.AddChild(kovTIMEFRAME);
		SetScKovProperty(kovTIMEFRAME, kov_child_node);
		// Time-frame fields come from the same element after the base attributes. The two setters
		// write different properties, so their order does not matter.
		Set_kovTimeFrame_property(kovTIMEFRAME, kov_child_node);
	}

	private static void Add_child_and_set_sckov_property__kovcategory(KarteSheet.ScKov scKov, ITemp_stdv_control temp_stdv_control, Node kov_child_node)
	{
		KarteSheet.KovCategory kov_category = new KarteSheet.KovCategory();
		// The recursion, which includes SetScKovProperty, runs before the title is set.
		// Set_kovCategory_property touches only the title and overwrites nothing the recursion
		// set.
		scKov.AddChild(kov_category);

		// 再帰する
		Add_child_and_set_sckov_property(kov_category, temp_stdv_control, kov_child_node);

		// 属性のセット
		Set_kovCategory_property(kov_category, kov_child_node);
	}

	private static void Add_child_and_set_sckov_property__kovkensakekka(KarteSheet.ScKov scKov, ITemp_stdv_control temp_stdv_control, Node kov_child_node)
	{
		KarteSheet.KovKensakekka kov_kensakekka = new KarteSheet.KovKensakekka();
		scKov.AddChild(kov_kensakekka);
		// KOVKENSAKEKKA does not recurse. Its ITM children are turned into items below instead of
		// child nodes.
		SetScKovProperty(kov_kensakekka, kov_child_node);

		// 再帰しない

		// 配下のITMのセット
		List<Node> item_node_list = UI_Global.XmlUtil.GetChildNodeList(kov_child_node, "ITM");
		// Each ITM element gives one AddKensaItem call in document order. An element without ITM
		// children adds no items.
		int item_count = item_node_list.size();
		for (int k = 0; k < item_count; k++)
		{
			Node item_node = item_node_list.get(k);

			// Each ITM reads six single child elements. Which attribute is read differs by child:
			// v for ID3, NCODE and SCALE, max and min for VUNIT, s for UNIT and TIT.
			Node item_node_ID3 = UI_Global.XmlUtil.GetSingleChildNode(item_node, "ID3");
			Node item_node_ncode = UI_Global.XmlUtil.GetSingleChildNode(item_node, "NCODE");
			Node item_node_vunit = UI_Global.XmlUtil.GetSingleChildNode(item_node, "VUNIT");
			Node item_node_scale = UI_Global.XmlUtil.GetSingleChildNode(item_node, "SCALE");
			Node item_node_unit = UI_Global.XmlUtil.GetSingleChildNode(item_node, "UNIT");
			Node item_node_tit = UI_Global.XmlUtil.GetSingleChildNode(item_node, "TIT");

			String item_node_ID3_v = UI_Global.XmlUtil.GetSingleAttribute(item_node_ID3, "v");
			String item_node_ncode_v = UI_Global.XmlUtil.GetSingleAttribute(item_node_ncode, "v");
			String item_node_vunit_max = UI_Global.XmlUtil.GetSingleAttribute(item_node_vunit, "max");
			String item_node_vunit_min = UI_Global.XmlUtil.GetSingleAttribute(item_node_vunit, "min");
			String item_node_scale_v = UI_Global.XmlUtil.GetSingleAttribute(item_node_scale, "v");
			String item_node_unit_s = UI_Global.XmlUtil.GetSingleAttribute(item_node_unit, "s");
			String item_node_tit_s = UI_Global.XmlUtil.GetSingleAttribute(item_node_tit, "s");

			// デフォルト値は最小値、最大値の平均
			double default_value = (TryParseStringToDouble(item_node_vunit_max) + TryParseStringToDouble(item_node_vunit_min)) / 2.0;
			// The midpoint of VUNIT min and max passes through roundEpsilon with tolerance 1e-07.
			// It is then rounded to one decimal place, half up. For example, min 3.5 and max 5.0
			// give 4.25, which becomes 4.3.
			default_value = UI_Global.Utilities.roundEpsilon(default_value, 1e-07);
			default_value = UI_Global.Utilities.round(default_value, 1, BigDecimal.ROUND_HALF_UP);//小数第１位
			// スケールの既定値
			double scale_value = 0.1;

			// デフォルト値を取得
			MasterSection.KensaMaster.Stdv stdv_obj = temp_stdv_control.GetStdv(item_node_ID3_v, item_node_ncode_v);
			// When a Stdv is found, its normal value and interval replace both the computed
			// midpoint and the 0.1 scale. Otherwise those two fallbacks are kept.
			if (stdv_obj != null)
			{
				default_value = stdv_obj.GetNormalValue(); //正常値
				scale_value = stdv_obj.GetInterval();
			}

			// Min and max are passed as their original attribute strings, not as the parsed
			// doubles used for the midpoint.
			kov_kensakekka.AddKensaItem(item_node_ID3_v, item_node_ncode_v, item_node_tit_s, item_node_vunit_min, item_node_vunit_max, scale_value, default_value, item_node_unit_s);
		}
	}

	private static void Add_child_and_set_sckov_property__kovothers(KarteSheet.ScKov scKov, ITemp_stdv_control temp_stdv_control, Node kov_child_node)
	{
		KarteSheet.KovOthers kovOTHERS = new KarteSheet.KovOthers();
		scKov.AddChild(kovOTHERS);

		// 再帰する
		Add_child_and_set_sckov_property(kovOTHERS, temp_stdv_control, kov_child_node);
	}

	// 基本的にbaseノードの属性セットするだけ
	// kovという名前だが、KovのみならずComeh自身もセットされる
	public static void SetScKovProperty(KarteSheet.ScKov scKov, Node kov_node)
	{
		// A null object or node leaves scKov unchanged. Every builder above calls this method,
		// directly or through the recursion.
		if (scKov == null) return;
		if (kov_node == null) return;

		// baseノード
		NodeList base_node_list = kov_node.getChildNodes();
		// Only direct children are scanned, and the loop stops at the first base element (see the
		// break below). A node with no base element keeps whatever values scKov already had.
		int base_node_count = base_node_list.getLength();
		for (int i = 0; i < base_node_count; i++)
		{
			Node base_node = base_node_list.item(i);
			if (base_node.getNodeType() != Node.ELEMENT_NODE) continue;
			if (base_node.getNodeName().equals("base") == false) continue;

			// key
			Node key_node = UI_Global.XmlUtil.GetSingleChildNode(base_node, "key");
			// k1 and k2 are converted from hexadecimal and k4 as decimal; k3 is not read here.
			String key_node_k1 = UI_Global.XmlUtil.GetSingleAttribute(key_node, "k1");
			String key_node_k2 = UI_Global.XmlUtil.GetSingleAttribute(key_node, "k2");
			String key_node_k4 = UI_Global.XmlUtil.GetSingleAttribute(key_node, "k4");

			// view
			Node view_node = UI_Global.XmlUtil.GetSingleChildNode(base_node, "view");
			String view_node_parid = UI_Global.XmlUtil.GetSingleAttribute(view_node, "parid");

			// KOV属性
			Node comehnode_SRC = UI_Global.XmlUtil.GetSingleChildNode(base_node, "SRC");
			String comehnode_SRC_s1 = UI_Global.XmlUtil.GetSingleAttribute(comehnode_SRC, "s1");
			String comehnode_SRC_s2 = UI_Global.XmlUtil.GetSingleAttribute(comehnode_SRC, "s2");
			String comehnode_SRC_s3 = UI_Global.XmlUtil.GetSingleAttribute(comehnode_SRC, "s3");

			// データid
			Node base_node__data = UI_Global.XmlUtil.GetSingleChildNode(base_node, "data");
			String base_node__data_d1 = UI_Global.XmlUtil.GetSingleAttribute(base_node__data, "d1");

			// HIS
			Node base_node__HIS = UI_Global.XmlUtil.GetSingleChildNode(base_node, "HIS");
			String base_node__HIS_his = UI_Global.XmlUtil.GetSingleAttribute(base_node__HIS, "his");

			// posサイズ
			Node pos_node = UI_Global.XmlUtil.GetSingleChildNode(base_node, "POS");
			String pos_node_l = UI_Global.XmlUtil.GetSingleAttribute(pos_node, "l");
			String pos_node_t = UI_Global.XmlUtil.GetSingleAttribute(pos_node, "t");
			String pos_node_r = UI_Global.XmlUtil.GetSingleAttribute(pos_node, "r");
			String pos_node_b = UI_Global.XmlUtil.GetSingleAttribute(pos_node, "b");

			// BRS      <BRS c="16777215" />
			Node BRS_node = UI_Global.XmlUtil.GetSingleChildNode(base_node, "BRS");
			String BRS_node_c = UI_Global.XmlUtil.GetSingleAttribute(BRS_node, "c");
			// Trimming comes before the empty check, so a whitespace-only c counts as absent and
			// gives -1, meaning no background.
			BRS_node_c = BRS_node_c.trim();

			// ペン
			Node pen_node = UI_Global.XmlUtil.GetSingleChildNode(base_node, "PEN");
			String pen_node_b = UI_Global.XmlUtil.GetSingleAttribute(pen_node, "b");
			String pen_node_c = UI_Global.XmlUtil.GetSingleAttribute(pen_node, "c");
			String pen_node_s = UI_Global.XmlUtil.GetSingleAttribute(pen_node, "s");
			String pen_node_w = UI_Global.XmlUtil.GetSingleAttribute(pen_node, "w");
			pen_node_b = pen_node_b.trim();
			pen_node_c = pen_node_c.trim();
			pen_node_s = pen_node_s.trim();
			pen_node_w = pen_node_w.trim();

			// フォント
			Node ft_node = UI_Global.XmlUtil.GetSingleChildNode(base_node, "FT");
			String ft_node_b = UI_Global.XmlUtil.GetSingleAttribute(ft_node, "b");
			String ft_node_i = UI_Global.XmlUtil.GetSingleAttribute(ft_node, "i");
			String ft_node_u = UI_Global.XmlUtil.GetSingleAttribute(ft_node, "u");
			String ft_node_sz = UI_Global.XmlUtil.GetSingleAttribute(ft_node, "sz");

			// 属性データ変換
			int n_pid = UI_Global.Utilities.Hex2Decimal(key_node_k1);
			int n_cvisit = UI_Global.Utilities.Hex2Decimal(key_node_k2);
			int n_item_id = TryParseStringToInt(key_node_k4);

			// parid
			int n_parid = TryParseStringToInt(view_node_parid);

			int n_src_pid = TryParseStringToInt(comehnode_SRC_s1);
			int n_src_cvisit = TryParseStringToInt(comehnode_SRC_s2);
			int n_src_objid = TryParseStringToInt(comehnode_SRC_s3);

			int n_data_id = TryParseStringToInt(base_node__data_d1);
			int history = TryParseStringToInt(base_node__HIS_his);

			int n_left = TryParseStringToInt(pos_node_l);
			int n_top = TryParseStringToInt(pos_node_t);
			// POS holds edges, not a size. Width is r minus l and height is b minus t. For
			// example, l=10, t=20, r=110, b=70 give left 10, top 20, width 100 and height 50.
			int n_width = TryParseStringToInt(pos_node_r) - n_left;
			int n_height = TryParseStringToInt(pos_node_b) - n_top;

			int n_rgb = -1;
			// Any other non-empty string is passed to TryParseStringToInt as written; only the
			// empty case is mapped to -1 here.
			if (BRS_node_c == null || BRS_node_c.equals("") == true)
			{
				n_rgb = -1; //nullの場合は指定なしの-1にする>背景なし
			} else
			{
				n_rgb = TryParseStringToInt(BRS_node_c);
			}

			// 空文字の場合はペンなし
			boolean b_pen = false;
			// The pen is enabled only when b is non-empty and parses to a non-zero int. Both "0"
			// and an empty value leave it off.
			if (pen_node_b != null && pen_node_b.equals("") == false && TryParseStringToInt(pen_node_b) != 0)
			{
				b_pen = true;
			}
			int n_pen_color = -1;
			// An empty trimmed c gives -1, meaning no line. Style and width below are parsed
			// without such an empty check.
			if (pen_node_c == null || pen_node_c.equals("") == true)
			{
				n_pen_color = -1; //nullの場合は指定なしの-1にする>線なし
			} else
			{
				n_pen_color = TryParseStringToInt(pen_node_c);
			}
			int n_pen_style = TryParseStringToInt(pen_node_s);
			int n_pen_width = TryParseStringToInt(pen_node_w);

			// 空文字の場合、nullもfalse扱いに
			// > では0ではない場合にtrue
			boolean b_font_bold = false;
			// The font flags are compared as raw, untrimmed strings. Only absent, empty or exactly
			// "0" gives false, so "1" gives true and "00" also gives true.
			if (ft_node_b == null || ft_node_b.equals("") == true || ft_node_b.equals("0"))
			{
				b_font_bold = false;
			} else
			{
				b_font_bold = true;
			}

			boolean b_font_italic = false;
			if (ft_node_i == null || ft_node_i.equals("") == true || ft_node_i.equals("0"))
			{
				b_font_italic = false;
			} else
			{
				b_font_italic = true;
			}

			boolean b_font_underline = false;
			if (ft_node_u == null || ft_node_u.equals("") == true || ft_node_u.equals("0"))
			{
				b_font_underline = false;
			} else
			{
				b_font_underline = true;
			}

			int n_font_size = -1;
			// A font size of -1 marks an absent or empty sz; a present value is parsed as given.
			if (ft_node_sz != null && ft_node_sz.equals("") == false)
			{
				n_font_size = TryParseStringToInt(ft_node_sz);
			}

			// 属性セット
			scKov.SetPid(n_pid);
			// The setters run only after every attribute is parsed, so an exception during parsing
			// leaves scKov without any of these values from this element.
			scKov.SetCvisit(n_cvisit);
			scKov.Set_vid(n_item_id);
			scKov.Set_parid(n_parid);
			scKov.Set_src_pid(n_src_pid);//データ移植元
			scKov.Set_src_cvisit(n_src_cvisit);
			scKov.Set_src_objid(n_src_objid);

			scKov.SetDataId(n_data_id);
			scKov.Set_his_attr(history);
			scKov.SetLeft(n_left);
			scKov.SetTop(n_top);
			scKov.SetWidth(n_width);
			scKov.SetHeight(n_height);
			// The starting position and size are stored separately from the current values set
			// just above, which start out equal to them.
			scKov.Set_initial_pos_size(n_left, n_top, n_width, n_height);
			scKov.SetRGB(n_rgb);
			scKov.Set_b_pen(b_pen);
			scKov.SetPenColor_nb(n_pen_color);
			scKov.SetPenStyle(n_pen_style);
			scKov.SetPenWidth(n_pen_width);
			scKov.Set_b_bold(b_font_bold);
			scKov.Set_b_italic(b_font_italic);
			scKov.Set_b_underline(b_font_underline);
			scKov.SetFontSize(n_font_size);

			// OST
			List<Node> ost_node_list = UI_Global.XmlUtil.GetChildNodeList(base_node, "OST");
			// Each OST element under base produces one Add_order_status call in document order.
			// Numeric fields are parsed, while stn is passed as a string.
			if (ost_node_list != null && ost_node_list.size() > 0)
			{
				for (Node ost_node : ost_node_list)
				{
					String ost_n = UI_Global.XmlUtil.GetSingleAttribute(ost_node, "n");
					String ost_st = UI_Global.XmlUtil.GetSingleAttribute(ost_node, "st");
					String ost_stn = UI_Global.XmlUtil.GetSingleAttribute(ost_node, "stn");
					String ost_stc = UI_Global.XmlUtil.GetSingleAttribute(ost_node, "stc");
					String ost_sbp = UI_Global.XmlUtil.GetSingleAttribute(ost_node, "sbp");
					// セット
					scKov.Add_order_status(TryParseStringToInt(ost_n), TryParseStringToInt(ost_st), ost_stn, TryParseStringToInt(ost_stc), TryParseStringToInt(ost_sbp));
				}
			}

			// OSTEP
			List<Node> ostep_node_list = UI_Global.XmlUtil.GetChildNodeList(base_node, "OSTEP");
			// Each OSTEP element produces one Add_order_step call in document order, with both
			// values parsed as ints.
			if (ostep_node_list != null && ostep_node_list.size() > 0)
			{
				for (Node ostep_node : ostep_node_list)
				{
					String ostep_n = UI_Global.XmlUtil.GetSingleAttribute(ostep_node, "n");
					String ostep_s = UI_Global.XmlUtil.GetSingleAttribute(ostep_node, "s");

					// セット
					scKov.Add_order_step(TryParseStringToInt(ostep_n), TryParseStringToInt(ostep_s));
				}
			}

			// Stops after the first base element, so any later base siblings are ignored.
			break;
		}
	}

	public static void Set_kovshohou_limit(KarteSheet.KovShohou sc_kov_shohou, Node kov_child_node)
	{
		if (sc_kov_shohou == null) return;
		if (kov_child_node == null) return;

		try
		{
			// The name check sits inside the try, so a node of another type returns quietly
			// without logging.
			if (kov_child_node.getNodeName().equals("KOVSHOHOU") == false) return;

			Node kov_shohou_id1 = UI_Global.XmlUtil.GetSingleChildNode(kov_child_node, "ID1");
			Node kov_shohou_id3 = UI_Global.XmlUtil.GetSingleChildNode(kov_child_node, "ID3");
			Node kov_shohou_id3ncode = UI_Global.XmlUtil.GetSingleChildNode(kov_child_node, "I3N");
			Node kov_shohou_id3ncodeseq = UI_Global.XmlUtil.GetSingleChildNode(kov_child_node, "I3NS");
			Node kov_shohou_shnryouka = UI_Global.XmlUtil.GetSingleChildNode(kov_child_node, "SHI");
			Node kov_shohou_doctor = UI_Global.XmlUtil.GetSingleChildNode(kov_child_node, "DOC");
			Node kov_shohou_logic = UI_Global.XmlUtil.GetSingleChildNode(kov_child_node, "LOG");
			Node kov_shohou_hby = UI_Global.XmlUtil.GetSingleChildNode(kov_child_node, "HBY");
			Node kov_shohou_hsi = UI_Global.XmlUtil.GetSingleChildNode(kov_child_node, "HSI");
			Node kov_shohou_hdm = UI_Global.XmlUtil.GetSingleChildNode(kov_child_node, "HDM");

			String kov_shohou_id1_s = UI_Global.XmlUtil.GetSingleAttribute(kov_shohou_id1, "s");
			String kov_shohou_id3_s = UI_Global.XmlUtil.GetSingleAttribute(kov_shohou_id3, "s");
			String kov_shohou_id3ncode_s = UI_Global.XmlUtil.GetSingleAttribute(kov_shohou_id3ncode, "s");
			String kov_shohou_id3ncodeseq_s = UI_Global.XmlUtil.GetSingleAttribute(kov_shohou_id3ncodeseq, "s");
			String kov_shohou_shnryouka_s = UI_Global.XmlUtil.GetSingleAttribute(kov_shohou_shnryouka, "s");
			String kov_shohou_doctor_s = UI_Global.XmlUtil.GetSingleAttribute(kov_shohou_doctor, "s");
			String kov_shohou_logic_s = UI_Global.XmlUtil.GetSingleAttribute(kov_shohou_logic, "s");
			String kov_shohou_hby_v = UI_Global.XmlUtil.GetSingleAttribute(kov_shohou_hby, "v");
			String kov_shohou_hsi_v = UI_Global.XmlUtil.GetSingleAttribute(kov_shohou_hsi, "v");
			String kov_shohou_hdm_v = UI_Global.XmlUtil.GetSingleAttribute(kov_shohou_hdm, "v");

			// The seven range settings are passed as raw strings; interpreting them is left to
			// KovShohou.
			sc_kov_shohou.Set_limit_id1_range(kov_shohou_id1_s);
			sc_kov_shohou.Set_limit_id3_range(kov_shohou_id3_s);
			sc_kov_shohou.Set_limit_id3_ncode_range(kov_shohou_id3ncode_s);
			sc_kov_shohou.Set_limit_id3_ncode_seq_range(kov_shohou_id3ncodeseq_s);
			sc_kov_shohou.Set_limit_shinryouka_range(kov_shohou_shnryouka_s);
			sc_kov_shohou.Set_limit_doctor_range(kov_shohou_doctor_s);
			sc_kov_shohou.Set_limit_logic_range(kov_shohou_logic_s);

			// Each show flag defaults to true and is cleared only when its v attribute is exactly
			// "0".
			boolean bShowByoumei = true;
			if (kov_shohou_hby_v.equals("0") == true) bShowByoumei = false;
			boolean bShowShinryoIshi = true;
			if (kov_shohou_hsi_v.equals("0") == true) bShowShinryoIshi = false;
			boolean bShowDoMark = true;
			if (kov_shohou_hdm_v.equals("0") == true) bShowDoMark = false;

			sc_kov_shohou.Set_limit_bShowByoumei(bShowByoumei);
			sc_kov_shohou.Set_limit_bShowShinryoIshi(bShowShinryoIshi);
			sc_kov_shohou.Set_limit_bShowDoMark(bShowDoMark);

		} catch (Exception e)
		{
			// Logging runs only while the shared counter is below 1. This block raises it after
			// logging, so later failures here are not logged unless other code lowers it. Setters
			// called before the failure stay applied.
			if (UI_Global.m_err57_count < 1)
			{
				DrsLog.e("ui_bug", "m_err57");
				DrsLog.i("ui_log", "exception     public static void Set_kovshohou_limit(...)  ", e);
				UI_Global.m_err57_count++;
			}
		}
	}

	public static void Set_kovTestResult_property(KarteSheet.KovTestResult kov_test_result, Node kov_child_node)
	{
		if (kov_test_result == null) return;
		if (kov_child_node == null) return;
		// Unlike Set_kovshohou_limit, this method has no try block, so a parse or lookup failure
		// reaches the caller.
		if (kov_child_node.getNodeName().equals("KOVTESTRESULT") == false) return;

		Node ks_node = UI_Global.XmlUtil.GetSingleChildNode(kov_child_node, "ks");
		Node fmt_node = UI_Global.XmlUtil.GetSingleChildNode(kov_child_node, "fmt");
		Node dp_node = UI_Global.XmlUtil.GetSingleChildNode(kov_child_node, "dp");
		Node dps_node = UI_Global.XmlUtil.GetSingleChildNode(kov_child_node, "dps");
		Node kt_node = UI_Global.XmlUtil.GetSingleChildNode(kov_child_node, "kt");
		Node im_node = UI_Global.XmlUtil.GetSingleChildNode(kov_child_node, "im");
		Node pss_node = UI_Global.XmlUtil.GetSingleChildNode(kov_child_node, "pss");
		Node pfs_node = UI_Global.XmlUtil.GetSingleChildNode(kov_child_node, "pfs");
		Node pis_node = UI_Global.XmlUtil.GetSingleChildNode(kov_child_node, "pis");
		Node pbds_node = UI_Global.XmlUtil.GetSingleChildNode(kov_child_node, "pbds");
		Node pads_node = UI_Global.XmlUtil.GetSingleChildNode(kov_child_node, "pads");
		Node mic_node = UI_Global.XmlUtil.GetSingleChildNode(kov_child_node, "mic");

		String ks_node_id3 = UI_Global.XmlUtil.GetSingleAttribute(ks_node, "id3"); //小項目のID3コード
		String ks_node_nc = UI_Global.XmlUtil.GetSingleAttribute(ks_node, "nc"); //小項目のN-ｺｰﾄﾞ
		String ks_node_seq = UI_Global.XmlUtil.GetSingleAttribute(ks_node, "seq");
		String ks_node_tm = UI_Global.XmlUtil.GetSingleAttribute(ks_node, "tm"); //測定、検査時刻

		String fmt_node_type = UI_Global.XmlUtil.GetSingleAttribute(fmt_node, "type");
		String fmt_node_min = UI_Global.XmlUtil.GetSingleAttribute(fmt_node, "min"); //入力可能な最小値
		String fmt_node_max = UI_Global.XmlUtil.GetSingleAttribute(fmt_node, "max"); //入力可能な最大値

		String dp_node_tm = UI_Global.XmlUtil.GetSingleAttribute(dp_node, "tm");
		String dp_node_title = UI_Global.XmlUtil.GetSingleAttribute(dp_node, "title"); //中項目名
		String dp_node_ut = UI_Global.XmlUtil.GetSingleAttribute(dp_node, "ut"); //単位
		String dp_node_ebw = UI_Global.XmlUtil.GetSingleAttribute(dp_node, "ebw");

		String dps_node_v = UI_Global.XmlUtil.GetSingleAttribute(dps_node, "v");
		String kt_node_v = UI_Global.XmlUtil.GetSingleAttribute(kt_node, "v");
		String im_node_v = UI_Global.XmlUtil.GetSingleAttribute(im_node, "v");
		String im_node_fv = UI_Global.XmlUtil.GetSingleAttribute(im_node, "fv");

		// 以下はカンマ区切りのリスト
		String pss_node_v = UI_Global.XmlUtil.GetSingleAttribute(pss_node, "v");
		// These five values are comma-separated lists, turned into arrays at the end of the
		// method.
		String pfs_node_v = UI_Global.XmlUtil.GetSingleAttribute(pfs_node, "v");
		String pis_node_v = UI_Global.XmlUtil.GetSingleAttribute(pis_node, "v");
		String pbds_node_v = UI_Global.XmlUtil.GetSingleAttribute(pbds_node, "v");
		String pads_node_v = UI_Global.XmlUtil.GetSingleAttribute(pads_node, "v");

		String mic_node_v = UI_Global.XmlUtil.GetSingleAttribute(mic_node, "v");

		// ks and fmt hold the item codes, the measurement time and the allowed input range; dp,
		// dps, kt, im and mic hold display settings parsed as ints.
		int ks_node_id3_i = TryParseStringToInt(ks_node_id3);
		int ks_node_nc_i = TryParseStringToInt(ks_node_nc);
		int ks_node_seq_i = TryParseStringToInt(ks_node_seq);

		int ks_node_tm_hour_i = 0;
		int ks_node_tm_min_i = 0;
		// 時分セット
		if (ks_node_tm.contains(":") == true)
		{
			// The time is split at the first colon only. "9:05" gives hour 9 and minute 5.
			// "12:30:15" passes "30:15" to TryParseStringToInt as the minute part.
			int time_sep_idx = ks_node_tm.indexOf(":");
			String time_hour_part = ks_node_tm.substring(0, time_sep_idx);
			String time_min_part = ks_node_tm.substring(time_sep_idx + 1);
			ks_node_tm_hour_i = TryParseStringToInt(time_hour_part);
			ks_node_tm_min_i = TryParseStringToInt(time_min_part);
		} else
		{
			// Without a colon, both hour and minute take whatever TryParseStringToInt returns for
			// an empty string, the same value a missing part would give.
			ks_node_tm_hour_i = TryParseStringToInt("");
			ks_node_tm_min_i = TryParseStringToInt("");
		}

		int fmt_node_type_i = TryParseStringToInt(fmt_node_type);
		// Here min and max are kept as doubles. The KOVKENSAKEKKA items above pass them on as
		// strings instead.
		double fmt_node_min_d = TryParseStringToDouble(fmt_node_min);
		double fmt_node_max_d = TryParseStringToDouble(fmt_node_max);

		int node_tm_i = TryParseStringToInt(dp_node_tm);
		int dp_node_ebw_i = TryParseStringToInt(dp_node_ebw);
		int dps_node_v_i = TryParseStringToInt(dps_node_v);
		int kt_node_v_i = TryParseStringToInt(kt_node_v);

		int img_node_v_i = TryParseStringToInt(im_node_v);

		int mic_node_v_i = TryParseStringToInt(mic_node_v);

		kov_test_result.Set_id3(ks_node_id3_i);
		kov_test_result.Set_nc(ks_node_nc_i);
		kov_test_result.Set_seq(ks_node_seq_i);
		kov_test_result.Set_hour(ks_node_tm_hour_i);
		kov_test_result.Set_min(ks_node_tm_min_i);

		kov_test_result.Set_fmt_type(fmt_node_type_i);

		kov_test_result.Set_fmt_min(fmt_node_min_d);
		kov_test_result.Set_fmt_max(fmt_node_max_d);

		kov_test_result.Set_dp_tm(node_tm_i);
		kov_test_result.Set_title(dp_node_title);
		kov_test_result.Set_str_ut(dp_node_ut);
		kov_test_result.Set_ebw(dp_node_ebw_i);
		kov_test_result.Set_dps_v(dps_node_v_i);
		kov_test_result.Set_kt_v(kt_node_v_i);
		kov_test_result.Set_im_v(img_node_v_i);

		kov_test_result.Set_str_im_fv(im_node_fv);

		// 空文字の場合はnull
		kov_test_result.Set_pss_v(pss_node_v.equals("") == false ? pss_node_v.split(",") : null);
		// An empty list becomes null instead of an empty array. String.split also drops trailing
		// empty strings, so "1,2," gives two entries, not three.
		kov_test_result.Set_pfs_v(pfs_node_v.equals("") == false ? pfs_node_v.split(",") : null);
		kov_test_result.Set_pis_v(pis_node_v.equals("") == false ? pis_node_v.split(",") : null);
		kov_test_result.Set_pbds_v(pbds_node_v.equals("") == false ? pbds_node_v.split(",") : null);
		kov_test_result.Set_pads_v(pads_node_v.equals("") == false ? pads_node_v.split(",") : null);

		kov_test_result.Set_mic_v(mic_node_v_i);
	}

	public static void Set_kovMonshin_property(KarteSheet.KovMonshin kovMONS, Node kov_child_node)
	{
		if (kovMONS == null) return;
		if (kov_child_node == null) return;
		// The name check keeps a wrongly routed node from filling a KovMonshin with unrelated
		// attributes.
		if (kov_child_node.getNodeName().equals("KOVMONS") == false) return;

		Node or_node = UI_Global.XmlUtil.GetSingleChildNode(kov_child_node, "OR");
		Node bb_node = UI_Global.XmlUtil.GetSingleChildNode(kov_child_node, "BB");
		Node tt_node = UI_Global.XmlUtil.GetSingleChildNode(kov_child_node, "TT");
		Node ft_node = UI_Global.XmlUtil.GetSingleChildNode(kov_child_node, "FT");

		String or_node_v = UI_Global.XmlUtil.GetSingleAttribute(or_node, "v"); //表示方向
		String bb_node_v = UI_Global.XmlUtil.GetSingleAttribute(bb_node, "v"); //ボタンの数
		String tt_node_s = UI_Global.XmlUtil.GetSingleAttribute(tt_node, "s"); //タイトル(画面上)
		String ft_node_s = UI_Global.XmlUtil.GetSingleAttribute(ft_node, "s"); //フッター(画面上)

		// OR and BB are parsed as ints, while the TT title and FT footer text are kept as strings.
		int n_or_v = TryParseStringToInt(or_node_v);
		int n_bb_v = TryParseStringToInt(bb_node_v);

		kovMONS.Set_n_or_v(n_or_v);
		kovMONS.Set_n_bb_v(n_bb_v);
		kovMONS.Set_str_tt_s(tt_node_s);
		kovMONS.Set_str_ft_s(ft_node_s);

		// CはKOVMONS要素に対して複数
		List<Node> c_node_list = UI_Global.XmlUtil.GetChildNodeList(kov_child_node, "C");
		// Each C element adds one condition list, made from its ID children's v values in document
		// order. A C with no ID children adds an empty list.
		int c_node_count = c_node_list.size();
		for (int i = 0; i < c_node_count; i++)
		{
			List<Integer> int_list = new ArrayList<Integer>();

			// ID項目がぶら下がる
			Node c_node = c_node_list.get(i);
			List<Node> id_node_list = UI_Global.XmlUtil.GetChildNodeList(c_node, "ID");
			int id_node_count = id_node_list.size();
			for (int j = 0; j < id_node_count; j++)
			{
				Node id_node = id_node_list.get(j);
				String id_node_v = UI_Global.XmlUtil.GetSingleAttribute(id_node, "v");
				int n_id_node_v = TryParseStringToInt(id_node_v);
				int_list.add(n_id_node_v);
			}

			// セット
			kovMONS.Add_condition(int_list);
		}
	}

	public static void Set_kovMonshin_v2_property(KarteSheet.KovMonshin_v2 kovMONS2, Node kov_child_node)
	{
		if (kovMONS2 == null) return;
		if (kov_child_node == null) return;
		// Only BB is read for the v2 type; the other KOVMONS children are not copied here.
		if (kov_child_node.getNodeName().equals("KOVMONS") == false) return;

		// BB
		Node bb_node = UI_Global.XmlUtil.GetSingleChildNode(kov_child_node, "BB");
		String bb_node_v = UI_Global.XmlUtil.GetSingleAttribute(bb_node, "v");
		int n_bb_v = TryParseStringToInt(bb_node_v);

		kovMONS2.Set_n_bb_v(n_bb_v);
	}

	public static void Set_kovTimeFrame_property(KarteSheet.KovTimeFrame kovTIMEFRAME, Node kov_child_node)
	{
		if (kovTIMEFRAME == null) return;
		if (kov_child_node == null) return;
		// A node whose name is not KOVTIMEFRAME is ignored, matching the name guards in the other
		// setters.
		if (kov_child_node.getNodeName().equals("KOVTIMEFRAME") == false) return;

		Node auto_node = UI_Global.XmlUtil.GetSingleChildNode(kov_child_node, "auto");
		Node thr_node = UI_Global.XmlUtil.GetSingleChildNode(kov_child_node, "thr");
		Node off_node = UI_Global.XmlUtil.GetSingleChildNode(kov_child_node, "off");
		Node sh12hr_node = UI_Global.XmlUtil.GetSingleChildNode(kov_child_node, "sh12hr");
		Node shdur_node = UI_Global.XmlUtil.GetSingleChildNode(kov_child_node, "shdur");
		Node shedit_node = UI_Global.XmlUtil.GetSingleChildNode(kov_child_node, "shedit");
		Node now_node = UI_Global.XmlUtil.GetSingleChildNode(kov_child_node, "now");
		Node lab_node = UI_Global.XmlUtil.GetSingleChildNode(kov_child_node, "lab");

		String auto_node_v = UI_Global.XmlUtil.GetSingleAttribute(auto_node, "v");
		String thr_node_v = UI_Global.XmlUtil.GetSingleAttribute(thr_node, "v");
		String off_node_st = UI_Global.XmlUtil.GetSingleAttribute(off_node, "st");
		String off_node_en = UI_Global.XmlUtil.GetSingleAttribute(off_node, "en");
		String sh12hr_node_v = UI_Global.XmlUtil.GetSingleAttribute(sh12hr_node, "v");
		String shdur_node_v = UI_Global.XmlUtil.GetSingleAttribute(shdur_node, "v");
		String shdur_node_s = UI_Global.XmlUtil.GetSingleAttribute(shdur_node, "s");
		String shedit_node_v = UI_Global.XmlUtil.GetSingleAttribute(shedit_node, "v");
		String shedit_node_s = UI_Global.XmlUtil.GetSingleAttribute(shedit_node, "s");
		String now_node_s = UI_Global.XmlUtil.GetSingleAttribute(now_node, "s");
		String lab_node_st = UI_Global.XmlUtil.GetSingleAttribute(lab_node, "st");
		String lab_node_en = UI_Global.XmlUtil.GetSingleAttribute(lab_node, "en");

		// Only the v and off fields are parsed as ints. The shdur and shedit s values, now, and
		// the lab start and end stay raw strings, even though off start and end are ints.
		int auto_node_v_i = TryParseStringToInt(auto_node_v);
		int thr_node_v_i = TryParseStringToInt(thr_node_v);
		int off_node_st_i = TryParseStringToInt(off_node_st);
		int off_node_en_i = TryParseStringToInt(off_node_en);
		int sh12hr_node_v_i = TryParseStringToInt(sh12hr_node_v);
		int shdur_node_v_i = TryParseStringToInt(shdur_node_v);
		int shedit_node_v_i = TryParseStringToInt(shedit_node_v);

		kovTIMEFRAME.Set_n_auto(auto_node_v_i);
		kovTIMEFRAME.Set_n_thr(thr_node_v_i);
		kovTIMEFRAME.Set_n_off_st(off_node_st_i);
		kovTIMEFRAME.Set_n_off_en(off_node_en_i);
		kovTIMEFRAME.Set_n_sh12hr_v(sh12hr_node_v_i);
		kovTIMEFRAME.Set_n_shdur_v(shdur_node_v_i);
		kovTIMEFRAME.Set_str_shdur_s(shdur_node_s);
		kovTIMEFRAME.Set_n_shedit_v(shedit_node_v_i);
		kovTIMEFRAME.Set_str_shedit_s(shedit_node_s);
		kovTIMEFRAME.Set_str_now_s(now_node_s);
		kovTIMEFRAME.Set_str_lab_st(lab_node_st);
		kovTIMEFRAME.Set_str_lab_en(lab_node_en);
	}

	public static void Set_kovCategory_property(KarteSheet.KovCategory kov_category, Node kov_child_node)
	{
		if (kov_category == null) return;
		if (kov_child_node == null) return;
		if (kov_child_node.getNodeName().equals("KOVCATEGORY") == false) return;

		// タイトルセット
		Node child_node_tit = UI_Global.XmlUtil.GetSingleChildNode(kov_child_node, "TIT");
		// The category title comes from the str attribute of TIT, while the KOVKENSAKEKKA items
		// read the s attribute of TIT.
		String title = UI_Global.XmlUtil.GetSingleAttribute(child_node_tit, "str");
		kov_category.Set_str_title(title);
	}
}
