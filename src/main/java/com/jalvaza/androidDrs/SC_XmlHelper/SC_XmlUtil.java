/*
 * Turns parsed XML DOM elements into the app's drawing and record objects.
 * Get_list_sckod_and_shoken_from__data_node takes a "data" element, collects each known KOD* child
 * group in turn and hands every element to a per-type builder. Each builder applies the shared
 * base data through SC_XmlHelper_01 before reading its own child elements' attributes. Shoken
 * builders read one of two content layouts and then attach monshin mappings through the nested
 * helper. Order rules are read down a fixed chain, KODSHOHOU to SDP to SOR to ID3MM, and each
 * level checks its element name. The only shared state touched is the log counter
 * UI_Global.m_info5_count.
 */
package com.jalvaza.androidDrs.SC_XmlHelper;

import android.graphics.Point;

import com.jalvaza.androidDrs.DrsLog;
import com.jalvaza.androidDrs.Global_Main;
import com.jalvaza.androidDrs.KarteSheet.KovCategory;
import com.jalvaza.androidDrs.KarteSheet.KovComeh;
import com.jalvaza.androidDrs.KarteSheet.KovMonshin;
import com.jalvaza.androidDrs.KarteSheet.KovShohou;
import com.jalvaza.androidDrs.KarteSheet.KovTestResult;
import com.jalvaza.androidDrs.KarteSheet.ScKov;
import com.jalvaza.androidDrs.OrderInfo.OrderRule;
import com.jalvaza.androidDrs.OrderInfo.OrderRuleCollection;
import com.jalvaza.androidDrs.OrderInfo.Order_id3_ncode_range;
import com.jalvaza.androidDrs.SCKOD;
import com.jalvaza.androidDrs.SCKOD.KOD_FreeDraw;
import com.jalvaza.androidDrs.SCKOD.KOD_Image;
import com.jalvaza.androidDrs.SCKOD.KOD_Others;
import com.jalvaza.androidDrs.SCKOD.KOD_Poly;
import com.jalvaza.androidDrs.SCKOD.KOD_Shohou;
import com.jalvaza.androidDrs.SCKOD.KOD_Template;
import com.jalvaza.androidDrs.SCKOD.KOD_Text;
import com.jalvaza.androidDrs.SCKOD.KOD_TimeFrame;
import com.jalvaza.androidDrs.SD_Helper.MonshinStuff.Monshin_Shoken_Property;
import com.jalvaza.androidDrs.SD_Helper.MonshinStuff.TempMonshinMapping01;
import com.jalvaza.androidDrs.SD_Helper.TempParam;
import com.jalvaza.androidDrs.SD_Helper.TempParam.TempParam_10__Make_shoken;
import com.jalvaza.androidDrs.Shoken;
import com.jalvaza.androidDrs.UI_Global;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

/**
 * Holds only static methods and declares no fields; the builders return new objects while the
 * setters fill objects the caller passes in.
 */
public class SC_XmlUtil 
{
	/**
	 * Appends to both caller-owned lists without clearing them, so calling twice on the same node
	 * duplicates entries. Results in list_sckod are grouped by element type in the loop order
	 * below (text, shohou, poly, freedraw, image, template, timeframe, then others), not in
	 * document order: a data node holding KODPOLY before KODTEXT still yields the text object
	 * first. Builders that return null are skipped, so one unreadable element does not stop the
	 * rest.
	 */
	public static void Get_list_sckod_and_shoken_from__data_node(Node data_node,
	        List<Shoken> list_shoken,
	        List<SCKOD> list_sckod)
{
		
	    // Any null argument returns with both lists untouched.
	    if(list_shoken == null) return;   
	    if(list_sckod == null) return;
	
	    if(data_node == null) return;
	
	    String node_name_of_data_node   = data_node.getNodeName();
	    String str_data_node            = "data";
	
	    // The root must be named exactly "data"; equals is case-sensitive, so a root named "Data"
	    // is ignored with no log.
	    if(node_name_of_data_node.equals(str_data_node) == false)
	            return;
	
		// Shoken go to their own list; every other builder below feeds list_sckod.
		List<Node> list_kodshoken       = UI_Global.XmlUtil.GetChildNodeList(data_node, "KODSHOKEN");
		int n_node_kodshoken            = list_kodshoken.size();
		
		int i_kodshoken                 = 0;
		for(i_kodshoken                 = 0; 
		    i_kodshoken                 < n_node_kodshoken; 
		    ++ i_kodshoken)
		{
		    Node node                   = list_kodshoken.get(i_kodshoken);
		    // A fresh TempParam_10__Make_shoken is passed per element, so shoken built here get
		    // the values a new instance carries rather than a caller-chosen template list; callers
		    // needing one must call Make_shoken_by__KODSHOKEN_node directly.
		    Shoken shoken               = Make_shoken_by__KODSHOKEN_node(node,
		    		new TempParam.TempParam_10__Make_shoken());
		    if(shoken != null)
		        list_shoken.add(shoken);
		}
		
		List<Node> list_kodtext 		= UI_Global.XmlUtil.GetChildNodeList(data_node, "KODTEXT");
		
		int n_kodtext 					= list_kodtext.size();
		int i_kodtext 					= 0;
		
		for(i_kodtext 					= 0;
			i_kodtext 					< n_kodtext;
			++ i_kodtext)
		{
			Node node 					= list_kodtext.get(i_kodtext);
			KOD_Text kod_text 			= Make_kodText_by__KODTEXT_node(node);
		    if(kod_text != null)
		        list_sckod.add(kod_text);
		}
		
		List<Node> list_kodshohou       = UI_Global.XmlUtil.GetChildNodeList(data_node, "KODSHOHOU");
	    int n_kodshohou                 = list_kodshohou.size();
	    
	    int i_kodshohou                 = 0;
	    for(i_kodshohou                 = 0;
	        i_kodshohou                 < n_kodshohou;
	        ++ i_kodshohou)
	    {
	        Node node                   = list_kodshohou.get(i_kodshohou);
	        KOD_Shohou kodshohou        = Make_kodShohou_by__KODSHOHOU_node(node);
	        if(kodshohou != null)
	            list_sckod.add(kodshohou);
	    }
	    
	    List<Node> list_kodpoly         = UI_Global.XmlUtil.GetChildNodeList(data_node, "KODPOLY");
	    int n_kodpoly                   = list_kodpoly.size();
	    
	    int i_kodpoly                   = 0;
	    for(i_kodpoly                   = 0;
	        i_kodpoly                   < n_kodpoly;
	        ++ i_kodpoly)
	    {
	        Node node                   = list_kodpoly.get(i_kodpoly);
	        KOD_Poly kod_poly           = Make_kodPoly_by__KODPOLY_node(node);
	        if(kod_poly != null)
	            list_sckod.add(kod_poly);
	    }
	    
	    List<Node>list_kodfreedraw      = UI_Global.XmlUtil.GetChildNodeList(data_node, "KODFREEDRAW");
	    int n_kodfreedraw               = list_kodfreedraw.size();
	    
	    int i_kodfreedraw               = 0;
	    for(i_kodfreedraw               = 0; 
	        i_kodfreedraw               < n_kodfreedraw; 
	        ++ i_kodfreedraw)
	    {
	        Node node                   = list_kodfreedraw.get(i_kodfreedraw);
	        KOD_FreeDraw kod_freedraw   = Make_kodFreeDraw_by__KODFREEDRAW_node(node);
	        if(kod_freedraw != null)
	            list_sckod.add(kod_freedraw);
	    }
	    
	    List<Node> list_kodimage        = UI_Global.XmlUtil.GetChildNodeList(data_node, "KODIMAGE");
	    int n_kodimage                  = list_kodimage.size();
	    
	    int i_kodimage                  = 0;
	    for(i_kodimage                  = 0;
	        i_kodimage                  < n_kodimage;
	        ++ i_kodimage)
	    {
	        Node node                   = list_kodimage.get(i_kodimage);
	        KOD_Image kod_image         = Make_kodImage_by__KODIMAGE_node(node);
	        if(kod_image != null)
	            list_sckod.add(kod_image);
	    }
	    
	    List<Node> list_kodtemplate     = UI_Global.XmlUtil.GetChildNodeList(data_node, "KODTEMPLATE");
	    int n_kodtemplate               = list_kodtemplate.size();
	    
	    int i_kodtemplate               = 0;
	    for(i_kodtemplate               = 0; 
	        i_kodtemplate               < n_kodtemplate; 
	        ++ i_kodtemplate)
	    {
	        Node node                   = list_kodtemplate.get(i_kodtemplate);
	        KOD_Template kod_tmplt      = Make_kodTemplate_by__KODTEMPLATE_node(node);
	        if(kod_tmplt != null)
	            list_sckod.add(kod_tmplt);
	    }
	    
	    List<Node> list_kodtimeframe    = UI_Global.XmlUtil.GetChildNodeList(data_node, "KODTIMEFRAME");
	    int n_kodtimeframe              = list_kodtimeframe.size();
	    
	    int i_kodtimeframe              = 0;
	    for(i_kodtimeframe              = 0;
	        i_kodtimeframe              < n_kodtimeframe;
	        ++ i_kodtimeframe)
	    {
	        Node node                   = list_kodtimeframe.get(i_kodtimeframe);
	        KOD_TimeFrame kod_timeframe = Make_kodTimeFrame_by__KODTIMEFRAME_node(node);
	        if(kod_timeframe != null)
	            list_sckod.add(kod_timeframe);
	    }
	    
	    // The eight names are the same ones read by the dedicated loops above and are passed as
	    // exclusions to the catch-all query below; keep both in step when a new KOD type gets its
	    // own loop.
	    String str[]                       = new String[8];
	    str[0]                          = "KODSHOKEN";
	    str[1]                          = "KODTEXT";
	    str[2]                          = "KODSHOHOU";
	    str[3]                          = "KODPOLY";
	    str[4]                          = "KODFREEDRAW";
	    str[5]                          = "KODIMAGE";
	    str[6]                          = "KODTEMPLATE";
	    str[7]                          = "KODTIMEFRAME";
	    
	    String str_starts_with          = "KOD";
	    // Catch-all pass: child elements whose names start with "KOD" but are not among the eight
	    // names in str become KOD_Others carrying only base data.
	    List<Node> list_kod_others      = UI_Global.XmlUtil.GetChildNodeList_2_startwith_except(
	                                        data_node, str_starts_with, str);
	    int n_others                    = list_kod_others.size();
	    
	    int i_others                    = 0;
	    for(i_others                    = 0;
	        i_others                    < n_others;
	        ++ i_others)
	    {
	        Node node                   = list_kod_others.get(i_others);
	        // Unlike the loops above, this one skips null entries before building.
	        if(node == null)
	            continue;
	        
	        KOD_Others kod_others       = Make_kod_others_by__KOD_node(node);
	        if(kod_others != null)
	        	list_sckod.add(kod_others);
	    }
}

	/**
	 * Chooses the content layout by which child exists. SCSHOK_CONTENT gives format version 1 and
	 * is checked first, so it wins when both are present; otherwise SHOK_CONTENT gives version 0;
	 * with neither, an error is logged and null is returned. param must be non-null because its
	 * fields are read before any check.
	 */
	public static Shoken Make_shoken_by__KODSHOKEN_node(Node node_kodshoken,
			TempParam_10__Make_shoken param)
	{
		boolean b_set_list_shok_lt = param.m_b_set_list_shok_lt;
	    List<Shoken.ShokenListTemplate> list_shok_lt           
	    	        = param.m_list_shok_lt;
	    // The key and HIS values are read before the layout is known because both layouts take
	    // them from the same base element.
	    Node node_base              = UI_Global.XmlUtil.GetSingleChildNode(node_kodshoken, "base");
	    Node node_key               = UI_Global.XmlUtil.GetSingleChildNode(node_base, "key");
	    String k1                   = UI_Global.XmlUtil.GetSingleAttribute(node_key, "k1");
	    String k2                   = UI_Global.XmlUtil.GetSingleAttribute(node_key, "k2");
	    String k3                   = UI_Global.XmlUtil.GetSingleAttribute(node_key, "k3");
	    // k1 and k2 go through Hex2Decimal while k3 and his go through TryParseStringToInt, so the
	    // key parts use different parsers and must each be written in the form its parser expects.
	    int n_k1                    = UI_Global.Utilities.Hex2Decimal(k1);
	    int n_k2                    = UI_Global.Utilities.Hex2Decimal(k2);
	    int n_k3                    = UI_Global.TryParseStringToInt(k3);
	            
	    Node node_his               = UI_Global.XmlUtil.GetSingleChildNode(node_base, "HIS");
	    String str_his              = UI_Global.XmlUtil.GetSingleAttribute(node_his, "his");
	    int n_his                   = UI_Global.TryParseStringToInt(str_his);
	    
	            
	    Shoken shoken               = null;    
	    // In both layouts the group name comes from ENTNAME@s, read the same way.
	    Node content_node           = UI_Global.XmlUtil.GetSingleChildNode(node_kodshoken, "SCSHOK_CONTENT");
	    if(content_node             != null)
	    {
	    	// Logs only while the shared static counter is below 2 and bumps it each time, so at
	    	// most two of these lines appear across all calls while nothing else lowers it.
	    	if(UI_Global.m_info5_count < 2)
	    	{
	    	    String str  = "";
	    	    str         += "m_info5                 ";
	    	    str         += "new xml format of shoken data";
	    		DrsLog.i("ui_info", str);
	    	    ++ UI_Global.m_info5_count;
	    	}
	    	
	        Node node_ent_name      = UI_Global.XmlUtil.GetSingleChildNode(node_kodshoken, "ENTNAME");
	        String group_name       = UI_Global.XmlUtil.GetSingleAttribute(node_ent_name, "s");
	        
	        shoken = new Shoken();
	        // Version 1 stores the whole SCSHOK_CONTENT node as part data and takes the name from
	        // NAME@s, unlike version 0 below.
	        shoken.SetShokenXmlFormatVersion(1);
	        shoken.SetGroupName(group_name);
	        // The shoken list template is applied only when the caller's param asks for it, in
	        // this format and in the SHOK_CONTENT one below.
	        if(b_set_list_shok_lt == true)
	        	shoken.SetShokenListTemplate(list_shok_lt);
	        shoken.SetKodShokenKey(n_k1, n_k2, n_k3);
	        shoken.Set_his_attr(n_his);
	        shoken.StoreShokenPartData(1, content_node);
	        
	        Node node_shokparts = UI_Global.XmlUtil.GetSingleChildNode(content_node, "shokparts");
	       
	        Node node_name      = UI_Global.XmlUtil.GetSingleChildNode(node_kodshoken, "NAME");
	        String shoken_name  = UI_Global.XmlUtil.GetSingleAttribute(node_name, "s");
	        shoken.SetShokenName(shoken_name);
	
	        // The display string is the DisplayNode output for the shokparts subtree, with the
	        // first argument matching the format version, then trimmed and entity-decoded; the
	        // other layout runs the same three steps on ut with 0.
	        String str_part     = UI_Global.XmlUtil.DisplayNode(1, node_shokparts, "");
	        str_part            = str_part.trim();
	        str_part            = UI_Global.XmlUtil.ConvertFromEntity(str_part);
	        
	        shoken.SetString(str_part + "");
	    }
	    else
	    {
	        Node node_shok_content      = UI_Global.XmlUtil.GetSingleChildNode(node_kodshoken, "SHOK_CONTENT");
	        if(node_shok_content != null)
	        {
	            
	            Node node_ent_name      = UI_Global.XmlUtil.GetSingleChildNode(node_kodshoken, "ENTNAME");
	            String group_name       = UI_Global.XmlUtil.GetSingleAttribute(node_ent_name, "s");
	            
	            shoken = new Shoken();
	            shoken.SetShokenXmlFormatVersion(0);
	            shoken.SetGroupName(group_name);
	            if(b_set_list_shok_lt == true)
	            	shoken.SetShokenListTemplate(list_shok_lt);
	            shoken.SetKodShokenKey(n_k1, n_k2, n_k3);
	            shoken.Set_his_attr(n_his);
	            shoken.StoreShokenPartData(0, node_shok_content);
	            
	            Node node_drsshok   = UI_Global.XmlUtil.GetSingleChildNode(node_shok_content, "drs_shok");
	            Node node_ut        = UI_Global.XmlUtil.GetSingleChildNode(node_drsshok, "ut");
	            // In version 0 the name is the v attribute of drs_shok/ut, and ut is also the node
	            // whose text becomes the display string.
	            String shoken_name  = UI_Global.XmlUtil.GetSingleAttribute(node_ut, "v");
	            shoken.SetShokenName(shoken_name);
	                    
	            String str_ut       = UI_Global.XmlUtil.DisplayNode(0, node_ut, "");
	            str_ut              = str_ut.trim();
	            str_ut              = UI_Global.XmlUtil.ConvertFromEntity(str_ut);
	            
	            shoken.SetString(str_ut + "");
	        }
	        else
	        {
	            
	            // Neither content layout found; the caller's loop drops this null.
	            DrsLog.i("ui_error", "shok_content_node      null");
	            shoken = null;
	            return null;
	        }
	    }
	    
	    // The result of the property fill is ignored, so a shoken is returned even when its
	    // monshin mapping could not be built.
	    if(shoken != null)
	    {
	        Monshin_Shoken_Property msp = shoken.Get_ms_prop();
	        Make_Monshin_Shoken_Property(node_kodshoken, msp);
	    }
	    
	    return shoken;
	}

	/**
	 * Forwards to the nested helper and passes its success flag back unchanged.
	 */
	private static boolean Make_Monshin_Shoken_Property(
			Node node_kodshoken,
			Monshin_Shoken_Property monshin_shoken_property) 
	{
		
		return Helper_ms_prop__xml.Make_Monshin_Shoken_Property(node_kodshoken, monshin_shoken_property);		
	}
		
	/**
	 * Groups the monshin-mapping parsers: S children of a KODSHOKEN become TempMonshinMapping01
	 * entries and DT supplies the default template name.
	 */
	private static class Helper_ms_prop__xml
	{
		/**
		 * Mappings are appended to msp only after every S node has parsed; on failure nothing is
		 * appended and the default template name stays unset. Example: an S holding ID v="3", ID
		 * v="7" and T s="a" yields one mapping with ids 3 and 7 and name "a".
		 */
		private static boolean Make_Monshin_Shoken_Property(Node node_kodshoken,
				Monshin_Shoken_Property msp)
		{
			
		    if(node_kodshoken       == null)    return false;
		    if(msp                  == null)    return false;
		    
		    List<Node> list_s       = UI_Global.XmlUtil.GetChildNodeList(node_kodshoken, "S");
		    
		    List<TempMonshinMapping01> list_tempmapping01
		                            = new ArrayList<TempMonshinMapping01>();
		    
		    if(Make_list_monshin_mapping(list_s, list_tempmapping01) == false)
		        return false;
		    
		    
		    msp.Append_list_mapping(list_tempmapping01);
		    
		    // DT is read only after the mappings succeed.
		    Node node_dt            = UI_Global.XmlUtil.GetSingleChildNode(node_kodshoken, "DT");
		    
		    String str_name_template    
		                            = UI_Global.XmlUtil.GetSingleAttribute(node_dt, "s");
		    
		    msp.Set_str_name_default_template(str_name_template);
		    
		    return true;
		}
		
		/**
		 * Stops at the first S node that fails and returns false, leaving earlier mappings in
		 * list_tempmapping01 unused, since the caller appends only on success. Null entries are
		 * skipped, not counted as failures.
		 */
		private static boolean Make_list_monshin_mapping(List<Node> list_s,
				List<TempMonshinMapping01> list_tempmapping01) 
		{
			
		    if(list_s                   == null)
		        return false;
		    
		    if(list_tempmapping01       == null)
		        return false;
		            
		    int n_s = list_s.size();

		    for(int i = 0; i < n_s; ++ i)
		    {    
		    	Node s_node = list_s.get(i);
		    	if(s_node == null)
		    		continue;
		                    
		    	TempMonshinMapping01 temp_mapping
		                        = new TempMonshinMapping01();
		    
		    	if(Make_monshin_mapping(s_node, temp_mapping) == false)
		    		return false;
		    
		    	list_tempmapping01.add(temp_mapping);    
		    }
		    
		    return true;
		}
		
		/**
		 * Each ID child adds its v attribute as an int in document order, so duplicate ids are
		 * kept; T@s then sets the name. Returns false only for null arguments.
		 */
		private static boolean Make_monshin_mapping(Node s_node,
				TempMonshinMapping01 tempmapping01) 
		{
			
		    if(s_node                   == null)
		        return false;
		    
		    if(tempmapping01            == null)
		        return false;
		    
		    List<Node> list_id          
		                            = UI_Global.XmlUtil.GetChildNodeList(s_node, "ID");
		    
		    int n_id                = list_id.size();
		    for(int i = 0; i < n_id; ++ i)
		    {
		        Node id_node        = list_id.get(i);
		        String str_v        = UI_Global.XmlUtil.GetSingleAttribute(id_node, "v");
		        
		        int n_v             = UI_Global.TryParseStringToInt(str_v);
		        tempmapping01.Add_n_id_v(n_v);
		    }
		
		    Node node_t             = UI_Global.XmlUtil.GetSingleChildNode(s_node, "T");
		    String str_name         = UI_Global.XmlUtil.GetSingleAttribute(node_t, "s");
		    tempmapping01.Set_str_name(str_name);
		    
		    return true;
		}
		
	}

	/**
	 * STR@s is stored twice, as the current string and as the initial value.
	 */
	private static KOD_Text Make_kodText_by__KODTEXT_node(Node node_kodtext) 
	{
		
		if(node_kodtext == null) return null;

		KOD_Text kod_text 			= new KOD_Text();

		// Every KOD builder applies SetBaseDataProperty first, before reading its type-specific
		// children.
		SC_XmlHelper_01.SetBaseDataProperty(node_kodtext, kod_text);
				
		Node node_base 				= UI_Global.XmlUtil.GetSingleChildNode(node_kodtext,
				"STR");
		String str 					= UI_Global.XmlUtil.GetSingleAttribute
		                             (node_base, "s"); 
		kod_text.SetString(str);
		kod_text.SetInitialValue(str);
		
		return kod_text;
	}


	/**
	 * The order-rule result is ignored: if the KODSHOHOU has no valid SDP the object is still
	 * returned, and SetOrderRuleCollection is never called on it.
	 */
	private static KOD_Shohou Make_kodShohou_by__KODSHOHOU_node(Node node_kodshohou) 
	{
		
		if(node_kodshohou == null) return null;
		
		KOD_Shohou kodshohou = new KOD_Shohou();
				
		SC_XmlHelper_01.SetBaseDataProperty(node_kodshohou, kodshohou);
		
		Set_kod_shohou_property(node_kodshohou, kodshohou);
		
		return kodshohou;
	}

	/**
	 * Shape names are matched case-sensitively against four values; any other value leaves
	 * KOD_Poly.Shape.UNKNOWN.
	 */
	private static KOD_Poly Make_kodPoly_by__KODPOLY_node(Node node_kodpoly) 
	{
		
		if(node_kodpoly == null) return null;
		
		KOD_Poly kod_poly 			= new KOD_Poly(); 
		
		SC_XmlHelper_01.SetBaseDataProperty(node_kodpoly, kod_poly);
		
		Node node_shp 				= UI_Global.XmlUtil.GetSingleChildNode(node_kodpoly, "SHP");
		String shape 				= UI_Global.XmlUtil.GetSingleAttribute(node_shp, "v");
		KOD_Poly.Shape sh 			= KOD_Poly.Shape.UNKNOWN;
		
		if(shape.equals("line"))
			sh 			= KOD_Poly.Shape.LINE;
		else if(shape.equals("rectangle"))
			sh 			= KOD_Poly.Shape.RECT;
		else if(shape.equals("roundRectangle"))
			sh 			= KOD_Poly.Shape.ROUNDRECT;
		else if(shape.equals("ellipse"))
			sh 			= KOD_Poly.Shape.ELLIPSE;
		
		kod_poly.SetShape(sh);
		
		// DIR is optional: without the element or its v attribute, SetDirection is not called.
		Node node_dir 				= UI_Global.XmlUtil.GetSingleChildNode(node_kodpoly, "DIR");
		if(node_dir != null)
		{
			String str_dir 			= UI_Global.XmlUtil.GetSingleAttribute(node_dir, "v");
			if(str_dir != null)
			{
				int direction 		= UI_Global.TryParseStringToInt(str_dir);
				kod_poly.SetDirection(direction);
			}
		}

		Node node_rod 				= UI_Global.XmlUtil.GetSingleChildNode(node_kodpoly, "ROD");
		String str_rod 				= UI_Global.XmlUtil.GetSingleAttribute(node_rod, "v");
		
	    // ROD holds "x,y"; for "3, 4" the parts trim to 3 and 4 and SetRoundness(3, 4) runs. Any
	    // count of parts other than two skips roundness.
	    if(str_rod != null)
	    {
			String[] str_rods 		= str_rod.split(",");
			if(str_rods.length == 2)
			{
				String str_x 		= str_rods[0].trim();
				String str_y 		= str_rods[1].trim();
				
				int x 				= UI_Global.TryParseStringToInt(str_x);
				int y 				= UI_Global.TryParseStringToInt(str_y);
				
				kod_poly.SetRoundness(x, y);
			}
	    }
		
		return kod_poly;
	}

	/**
	 * NPT@v is stored as the declared point count, but the points array length comes from
	 * splitting PTL, so the two may differ.
	 */
	private static KOD_FreeDraw Make_kodFreeDraw_by__KODFREEDRAW_node(Node node_kodfreedraw) 
	{
		
		if(node_kodfreedraw == null) return null;

		KOD_FreeDraw kod_freedraw 		= new KOD_FreeDraw();
		
		SC_XmlHelper_01.SetBaseDataProperty(node_kodfreedraw, kod_freedraw);
		
		Node node_npt 					= UI_Global.XmlUtil.GetSingleChildNode(node_kodfreedraw, "NPT");
		String str_npt 					= UI_Global.XmlUtil.GetSingleAttribute(node_npt, "v");
		int n_points 					= UI_Global.TryParseStringToInt(str_npt);
		
		kod_freedraw.SetNumPoints(n_points);
		
		Node node_ptl 					= UI_Global.XmlUtil.GetSingleChildNode(node_kodfreedraw, "PTL");
		
		String str_ptl 					= UI_Global.XmlUtil.GetSingleAttribute(node_ptl, "v");
		// PTL is a run of "(x,y)" pairs; splitting on ")(" turns "(1,2)(3,4)" into "(1,2" and
		// "3,4)", and removing the brackets below leaves "1,2" and "3,4", giving points (1,2) and
		// (3,4).
		String[] point_str 				= str_ptl.split("\\)\\(");

		int nr_points 					= point_str.length;
		// No pieces after the split means no points, and the whole free-draw object is discarded.
		if(nr_points <= 0)
			return null;

		Point points[] 					= new Point[nr_points];

		for(int i = 0; i < nr_points; ++ i)
		{
			String str					= point_str[i];
			str							= str.replace("(", "");
			str							= str.replace(")", "");
			
			String xy_str[] 			= str.split(",");
			
			// A piece without exactly two comma parts leaves its slot in points null, keeping
			// indexes aligned with PTL order.
			if(xy_str.length == 2)
			{
				String xstr 			= xy_str[0];
				String ystr 			= xy_str[1];
				
				int x 					= UI_Global.TryParseStringToInt(xstr);
				int y 					= UI_Global.TryParseStringToInt(ystr);
				
				Point pt 				= new Point(x, y);
				points[i] 				= pt;
			}	
		}
		
		kod_freedraw.SetPoints(points);
		
		return kod_freedraw;
	}

	/**
	 * IFV@v is passed through getFileFullPath on the object from Global_Main.GetDrsSync__g_main,
	 * and only that result is stored as the image file name.
	 */
	private static KOD_Image Make_kodImage_by__KODIMAGE_node(Node node_kodimage) 
	{
				
		if(node_kodimage == null)
			return null;

		KOD_Image kod_image 				= new KOD_Image();
		
		SC_XmlHelper_01.SetBaseDataProperty(node_kodimage, kod_image);
		
		Node node_ifv 						= UI_Global.XmlUtil.GetSingleChildNode(node_kodimage, "IFV");
		String str_file_path_name 			= UI_Global.XmlUtil.GetSingleAttribute(node_ifv, "v");
		
		kod_image.SetImageFileName(Global_Main.GetDrsSync__g_main().getFileFullPath(str_file_path_name));
		
		return kod_image;
	}

	/**
	 * TMP children add template names from s1 in document order; then the button name from BNP@s
	 * and the TAF and AP integers are set.
	 */
	private static KOD_Template Make_kodTemplate_by__KODTEMPLATE_node(Node node_kodtemplate) 
	{
		
		if(node_kodtemplate == null) return null;
				
		KOD_Template kod_template 			= new KOD_Template();
		
		SC_XmlHelper_01.SetBaseDataProperty(node_kodtemplate, kod_template);
		
		Node node_bnp 						= UI_Global.XmlUtil.GetSingleChildNode(node_kodtemplate, "BNP");
		String str_button_name 			    = UI_Global.XmlUtil.GetSingleAttribute(node_bnp, "s");
		
		Node node_taf 						= UI_Global.XmlUtil.GetSingleChildNode(node_kodtemplate, "TAF");
		String str_taf 						= UI_Global.XmlUtil.GetSingleAttribute(node_taf, "v");
		
		Node node_ap						= UI_Global.XmlUtil.GetSingleChildNode(node_kodtemplate, "AP");
		String str_ap 						= UI_Global.XmlUtil.GetSingleAttribute(node_ap, "v");
		
		List<Node> tmp_list 				= UI_Global.XmlUtil.GetChildNodeList(node_kodtemplate, "TMP");
		
		if(tmp_list != null)
		{
			int nr_tmp_list 				= tmp_list.size();
			
			for(int t = 0; t < nr_tmp_list; ++ t)
			{
				Node node_tmp 				= tmp_list.get(t);
				String str_tmpname 			= UI_Global.XmlUtil.GetSingleAttribute(node_tmp, "s1"); 
				
				kod_template.AddTemplateName(str_tmpname);
			}
		}
		
		kod_template.SetButtonName(str_button_name);
		
		int n_taf 							= UI_Global.TryParseStringToInt(str_taf);
		kod_template.Set_n_taf(n_taf);

		int n_ap 							= UI_Global.TryParseStringToInt(str_ap);
		kod_template.Set_n_ap(n_ap);

		return kod_template;
	}
	
	/**
	 * Example: st hr="9" min="30" and en hr="12" min="0" set start 9:30 and end 12:00, and the
	 * same four numbers become the initial value.
	 */
	private static KOD_TimeFrame Make_kodTimeFrame_by__KODTIMEFRAME_node(
			Node node_kodtimeframe) 
	{
		
		if(node_kodtimeframe == null) return null;

		KOD_TimeFrame kod_timeframe 		= new KOD_TimeFrame();

		SC_XmlHelper_01.SetBaseDataProperty(node_kodtimeframe, kod_timeframe);
		
		Node node_st 						= UI_Global.XmlUtil.GetSingleChildNode(node_kodtimeframe,
				"st");
		
		String str_st_hr 					= UI_Global.XmlUtil.GetSingleAttribute(node_st, "hr");
		String str_st_min 					= UI_Global.XmlUtil.GetSingleAttribute(node_st, "min");
		
		Node node_en 						= UI_Global.XmlUtil.GetSingleChildNode(node_kodtimeframe,
				"en");
		
		String str_en_hr 					= UI_Global.XmlUtil.GetSingleAttribute(node_en, "hr");
		String str_en_min 					= UI_Global.XmlUtil.GetSingleAttribute(node_en, "min");
		
		int n_st_hr 						= UI_Global.TryParseStringToInt(str_st_hr);
		int n_st_min 						= UI_Global.TryParseStringToInt(str_st_min);
		int n_en_hr 						= UI_Global.TryParseStringToInt(str_en_hr);
		int n_en_min 						= UI_Global.TryParseStringToInt(str_en_min);
		
		kod_timeframe.Set_n_st_hr(n_st_hr);
		kod_timeframe.Set_n_st_min(n_st_min);

		kod_timeframe.Set_n_en_hr(n_en_hr);
		kod_timeframe.Set_n_en_min(n_en_min);
		
		// The initial value comes from the same parsed numbers, so start and end equal it right
		// after loading.
		kod_timeframe.Set_initial_value(n_st_hr, n_st_min, n_en_hr, n_en_min);
		
		return kod_timeframe;
	}
	
	/**
	 * Used for KOD elements with no dedicated reader; only the base data shared by every KOD type
	 * is filled.
	 */
	private static KOD_Others Make_kod_others_by__KOD_node(Node node_kodothers) 
	{
		
		if(node_kodothers == null)
		    return null;
		
		KOD_Others kod_others = new KOD_Others();
		SC_XmlHelper_01.SetBaseDataProperty(node_kodothers, kod_others);
		
		return kod_others;
	}
	
	/**
	 * Returns null for a null node or one not named exactly KOVCOMEH; otherwise a new KovComeh
	 * filled by AddChildAndSetProperty_KovComeh.
	 */
	public static KovComeh Create_kovcomeh_from_kovcomehNode(Node node)
	{
		if(node == null)
			return null;
		
		String node_name = node.getNodeName();
		
		if(node_name.equals("KOVCOMEH") == false)
			return null;
		
		KovComeh kov_comeh = new KovComeh();
		
		AddChildAndSetProperty_KovComeh(kov_comeh, node);
			
		return kov_comeh;
	}
	
	/**
	 * Fills an existing KovComeh in place; a null argument does nothing, and the work is done by
	 * SC_XmlHelper_01.
	 */
	public static void AddChildAndSetProperty_KovComeh(KovComeh kov_comeh, Node node)
	{
		if(kov_comeh == null)
			return;
		if(node == null)
			return;
		
		SC_XmlHelper_01.AddChildAndSetScKovProperty(kov_comeh, node);
	}
	
	/**
	 * This and the four setters below are public pass-throughs to SC_XmlHelper_01 with no checks
	 * of their own.
	 */
	public static void SetScKovProperty(ScKov kov, Node node)
	{
		SC_XmlHelper_01.SetScKovProperty(kov, node);
	}

	
	public static void Set_kovshohou_limit(KovShohou kovshohou, Node kovshohou_limit_node)
	{
		SC_XmlHelper_01.Set_kovshohou_limit(kovshohou, kovshohou_limit_node);
	}
	
	
	public static void Set_kovTestResult_property(KovTestResult kovTestResult, Node node)
	{
		SC_XmlHelper_01.Set_kovTestResult_property(kovTestResult, node);
	}
	
	public static void Set_kovMonshin_property(KovMonshin kovMonshin, Node node)
	{
		SC_XmlHelper_01.Set_kovMonshin_property(kovMonshin, node);
	}
	
	public static void Set_kovCategory_property(KovCategory kovCategory, Node node)
	{
		SC_XmlHelper_01.Set_kovCategory_property(kovCategory, node);
	}

	/**
	 * Requires the node to be named KODSHOHOU and to have an SDP child. A new collection is built
	 * and assigned only after the SDP parse succeeds, so on any false return kod_shohou keeps its
	 * previous collection.
	 */
	public static boolean Set_kod_shohou_property(Node node_kodshohou, KOD_Shohou kod_shohou)
	{
	    if(node_kodshohou == null)
	            return false;
	
	    if(kod_shohou == null)
	            return false;
	
	    String node_name_kodshohou = node_kodshohou.getNodeName();
	    String str_kodshohou = "KODSHOHOU";
	
	    if(node_name_kodshohou.equals(str_kodshohou) == false)
	            return false;
	
	    Node node_sdp = UI_Global.XmlUtil.GetSingleChildNode(node_kodshohou, "SDP");
	    if(node_sdp == null)
	            return false;
	
	    OrderRuleCollection order_rules = new OrderRuleCollection();
	
	    if(SetProperty_OrderRuleCollection(node_sdp, order_rules) == false)
	            return false;
	
	    kod_shohou.SetOrderRuleCollection(order_rules);
	
	    return true;
	}

	/**
	 * Checks the SDP name, then hands its SOR children to the list overload.
	 */
	public static boolean SetProperty_OrderRuleCollection(Node node_sdp, OrderRuleCollection order_rules)
	{
		
	    if(node_sdp == null)
	        return false;
	    
	    if(order_rules == null)
	        return false;
	    
	    String node_name_sdp 	= node_sdp.getNodeName();
	    String str_sdp 			= "SDP";
	    
	    if(node_name_sdp.equals(str_sdp) == false)
	        return false;
	
	    List<Node> list_sor 	= UI_Global.XmlUtil.GetChildNodeList(node_sdp, "SOR");
	    
	    return SetProperty_OrderRuleCollection(list_sor, order_rules);
	}
	
	/**
	 * order_rules is not null-checked here, so callers of this overload must supply one. Each SOR
	 * entry adds an OrderRule even when SetProperty_OrderRule fails for it; such a rule is added
	 * as filled so far.
	 */
	public static boolean SetProperty_OrderRuleCollection(List<Node> list_sor, OrderRuleCollection order_rules)
	{
		
	    if(list_sor                 == null)
	        return false;
	    
	    int n_sor                   = list_sor.size();
	    for(int i = 0; i < n_sor; ++ i)
	    {
	    	Node node 				= list_sor.get(i);
	        OrderRule order_rule_new  
	        						= new OrderRule();
	        SetProperty_OrderRule(node, order_rule_new);
	        order_rules.Add_order_rule(order_rule_new);
	    }
	    
	    return true;
	}
	
	/**
	 * ONO and OS become ints while OT stays a string as the order name. These fields are assigned
	 * before ID3MM parsing, so a false return from that step still leaves them set.
	 */
	public static boolean SetProperty_OrderRule(Node node_sor, OrderRule order_rule)
	{
		
	    if(node_sor                 == null)
	        return false;
	    if(order_rule               == null)
	            return false;
	    
	    String node_name_sor        = node_sor.getNodeName();
	    String str_sor              = "SOR";
	    
	    if(node_name_sor.equals(str_sor) == false)
	        return false;
	    
	    Node node_ono               = UI_Global.XmlUtil.GetSingleChildNode(node_sor, "ONO");
	    Node node_ot                = UI_Global.XmlUtil.GetSingleChildNode(node_sor, "OT");
	    Node node_os                = UI_Global.XmlUtil.GetSingleChildNode(node_sor, "OS");
	    
	    String str_ono              = UI_Global.XmlUtil.GetSingleAttribute(node_ono, "v");
	    String str_ot               = UI_Global.XmlUtil.GetSingleAttribute(node_ot, "v");
	    String str_os               = UI_Global.XmlUtil.GetSingleAttribute(node_os, "v");
	    
	    int n_order_num             = UI_Global.TryParseStringToInt(str_ono);
	    int n_order_shin            = UI_Global.TryParseStringToInt(str_os);
	    
	    order_rule.m_n_order_num    = n_order_num;
	    order_rule.m_str_order_name = str_ot;
	    order_rule.m_n_order_shin   = n_order_shin;    
	    
	    // The ID3MM list is fetched from the SOR element itself, one level under SDP.
	    List<Node> list_id3mm       = UI_Global.XmlUtil.GetChildNodeList(node_sor, "ID3MM");
	    if(Set_list_order_id3_ncode_range_to_OrderRule(list_id3mm, order_rule) == false)
	            return false;
	            
	    return true;
	}
	
	/**
	 * Each ID3MM child becomes one Order_id3_ncode_range, appended in document order even if its
	 * own parse fails.
	 */
	public static boolean Set_list_order_id3_ncode_range_to_OrderRule(List<Node> list_id3mm, OrderRule order_rule)
	{
	    if(list_id3mm == null)
	            return false;
	
	    if(order_rule == null)
	            return false;
	
	    int n_id3mm = list_id3mm.size();
	    for(int i = 0; i < n_id3mm; ++ i)
	    {
	        Node node_id3mm = list_id3mm.get(i);
	        Order_id3_ncode_range id3_ncode = new Order_id3_ncode_range();
	        SetProperty_Order_id3_ncode_range(node_id3mm, id3_ncode);
	        order_rule.Add_id3_ncode_range(id3_ncode);
	    }
	    
	    return true;
	}
	
	/**
	 * Reads five v attributes and passes them in fixed order: FG, IMIN, IMAX, NMIN, NMAX. Example:
	 * values 1, 100, 199, 0, 50 call SetProperty(1, 100, 199, 0, 50). Returns false, setting
	 * nothing, when the element is not named ID3MM.
	 */
	public static boolean SetProperty_Order_id3_ncode_range(Node node, Order_id3_ncode_range id3_ncode_range)
	{
		
	    if(node == null)
	            return false;
	    
	    if(id3_ncode_range == null)
	            return false;
	    
	    String node_name = node.getNodeName();
	    
	    String str_id3mm = "ID3MM";
	    
	    if(node_name.equals(str_id3mm) == false)
	            return false;
	    
	    Node node_fg = UI_Global.XmlUtil.GetSingleChildNode(node, "FG");
	    Node node_imin = UI_Global.XmlUtil.GetSingleChildNode(node, "IMIN");
	    Node node_imax = UI_Global.XmlUtil.GetSingleChildNode(node, "IMAX");
	    Node node_nmin = UI_Global.XmlUtil.GetSingleChildNode(node, "NMIN");
	    Node node_nmax = UI_Global.XmlUtil.GetSingleChildNode(node, "NMAX");
	    
	    String str_fg = UI_Global.XmlUtil.GetSingleAttribute(node_fg, "v");
	    String str_imin = UI_Global.XmlUtil.GetSingleAttribute(node_imin, "v");
	    String str_imax = UI_Global.XmlUtil.GetSingleAttribute(node_imax, "v");
	    String str_nmin = UI_Global.XmlUtil.GetSingleAttribute(node_nmin, "v");
	    String str_nmax = UI_Global.XmlUtil.GetSingleAttribute(node_nmax, "v");
	    
	    int n_fg = UI_Global.TryParseStringToInt(str_fg);
	    int n_imin = UI_Global.TryParseStringToInt(str_imin);
	    int n_imax = UI_Global.TryParseStringToInt(str_imax);
	    int n_nmin = UI_Global.TryParseStringToInt(str_nmin);
	    int n_nmax = UI_Global.TryParseStringToInt(str_nmax);
	    
	    id3_ncode_range.SetProperty(n_fg, n_imin, n_imax, n_nmin, n_nmax);    
	    
	    return true;
	}
}
