package com.jalvaza.androidDrs;
import android.graphics.Point;
import android.text.format.Time;
import com.jalvaza.androidDrs.SD_Helper.TextHelper;
import com.jalvaza.androidDrs.Xml.SD_Node;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class UI_Global
{
	/**
	 * These counters cap the error logging in the save paths at 5 entries each.
	 */
	public static int m_err15_count;
	public static int m_err_20140108_1_count;
	public static int m_err_20140801_1_count;

	public static class XmlUtil
	{
		public static int m_displayItemCountBetweenBR;
		static public String DisplayNode1(Node node, String str,boolean selectedOnly)
		{			
		   if (node.getNodeName().equals("shokparts")) 
		   {
			   if(selectedOnly==true){
			   if(!HaveSelectedItems1(node)){
				   return str;
			   }
			   }
			   
			   NodeList children=node.getChildNodes();
			   int totalChild=children.getLength();
			 	for (int i = 0; i < totalChild; i++) 
			 	{		
			 		str=DisplayNode1(children.item(i),str);
			 	} 

		    } 
		    else if (node.getNodeName().equals("fxpt")||
		    		node.getNodeName().equals("cbpt")||
		    		node.getNodeName().equals("rdpt")||
		    		node.getNodeName().equals("dtpt"))
		    {
		    	  NodeList children=node.getChildNodes();
				   int totalChild=children.getLength();
				 	for (int i = 0; i < totalChild; i++) 
				 	{		
				 		str=DisplayNode1(children.item(i),str);
				 	}     	  
		    }
		    else if (node.getNodeName().equals("edpt")||
		    		node.getNodeName().equals("slpt")||
		    		node.getNodeName().equals("clpt"))
			{
		    	if(selectedOnly==true) 
				   if(!HaveSelectedItems1(node))
					   return str;
			   
				   NodeList children=node.getChildNodes();
				   int totalChild=children.getLength();
				 	for (int i = 0; i < totalChild; i++) 
				 	{		
				 		str=DisplayNode1(children.item(i),str);
				 	} 
				 	
			}
			else if (node.getNodeName().equals("brpt")) 
			{
				// brpt emits a newline only if some item was appended since the last break, so
				// consecutive brpt nodes yield one newline. The counter is static and shared
				// across calls and threads, and resetting it here starts the next line.
				if(m_displayItemCountBetweenBR>0)
				{
					str += "\n"; 
					m_displayItemCountBetweenBR=0;
				}

			}
			else if (node.getNodeName().equals("text"))
			{		
				String dp=GetSingleAttribute(node, "dp");
				if(dp!=null&&(!dp.equals("")))
				{
					str =str+ TextHelper.ParseRTF(dp.trim());			
					str+=" ";
					m_displayItemCountBetweenBR++;
					return str;
				}	
				
				// The sources are tried in a fixed order: a non-empty dp attribute, then
				// fmt="html", then any other non-empty fmt (which reads the child "text" node),
				// and otherwise the node's own value. The first one that matches wins.
				String tempStr="";
				tempStr=GetSingleAttribute(node, "fmt");
				if(tempStr!=null&&tempStr.equals("html"))
				{
					String value=GetNodeValueOfNode(node);
					// In html mode each literal "br/" becomes CRLF, so "a br/ b" becomes "a \r\n
					// b".
					value=value.replaceAll("br/","\r\n");
					str =str+ value.trim();			
					str+=" ";
					m_displayItemCountBetweenBR++;
					return str;				
				}
				
				if(tempStr!=null&&(!tempStr.equals("")))
				{
					tempStr=GetNodeValueOfNode
					(GetSingleChildNode(node,"text"));
					str =str+ tempStr.trim();			
					str+=" ";
					m_displayItemCountBetweenBR++;
					return str;
				}				
				
				tempStr=GetNodeValueOfNode(node);
				str =str+ tempStr;			
				str+=" ";
				m_displayItemCountBetweenBR++;
				return str;
			}
			
		       else if (node.getNodeName().equals("fx"))
		       {
		    	   String dp=GetSingleAttribute(node, "dp");
		    	   dp=dp.trim();
					// ASCII whitespace is trimmed first, then the full-width space. A value made
					// only of such spaces adds nothing and leaves the counter unchanged.
					if(UI_Global.trim(dp,'　').equals(""))
					 {
						 return str;
					 }
					 
					 str +=UI_Global.trim(dp,'　'); 
					 str+=" ";
					 m_displayItemCountBetweenBR++;
			}
			
			
		       else if (node.getNodeName().equals("ed"))
		       {
		    	   String dp=GetSingleAttribute(node, "dp");
		    	   str +=dp; 
					str+=" ";
					m_displayItemCountBetweenBR++;
			}
			
			
		       else if (node.getNodeName().equals("ce"))
		       {
		    	   String dp=GetSingleAttribute(node, "dp");
		    	   str +=dp; 
					str+=" ";
					m_displayItemCountBetweenBR++;
			}
			
			
		       else if (node.getNodeName().equals("cb"))
		       {		  
		    	   if(selectedOnly==true) 
					   if(!HaveSelectedItems1(node))
						   return str; 		    	   
		    	   
		    	   String strValue=GetSingleAttribute(node, "dp");
					String	strState=GetSingleAttribute(node, "st");
					
					String	strTmp="";
					strTmp+=str+"[";
					// st "1" renders as "[v]Label " and st "0" as "[ ]Label ". Any other st leaves
					// the brackets empty, as "[]Label ".
					if(strState.trim().equals("1"))strTmp+="v";
					else if(strState.trim().equals("0"))strTmp+=" ";
					strTmp+="]";
					strTmp+=strValue;
					str=strTmp;
					str+=" ";
					m_displayItemCountBetweenBR++;
			}
			
			
		       else if (node.getNodeName().equals("rd"))
		       {
		    	   if(selectedOnly==true) 
					   if(!HaveSelectedItems1(node))
						   return str; 			    	   
		    	   
		    	   String strValue=GetSingleAttribute(node, "dp");
					String	strState=GetSingleAttribute(node, "st");
					
					String	strTmp="";
					strTmp+=str+"(";
					// st "1" renders as "(*)Label " and st "0" as "( )Label ". Any other st gives
					// "()Label ".
					if(strState.trim().equals("1"))strTmp+="*";
					else if(strState.trim().equals("0"))strTmp+=" ";
					strTmp+=")";
					strTmp+=strValue;
					str=strTmp;
					str+=" ";
					m_displayItemCountBetweenBR++;
			}
			
			
		       else if (node.getNodeName().equals("sl"))
		       {
		    	   int listState0=0;
		    	   String strTmp=GetSingleAttribute(node, "ps");
		    	   listState0=UI_Global.TryParseStringToInt(strTmp);
					String strText=GetSingleAttribute(node, "dp");
					String	strState=GetSingleAttribute(node, "st");
					
				    // With ps 0 the text shows only when st is "0". With ps 1 the text always
				    // shows before the children, and with ps 2 it shows after them. Any other ps
				    // shows only the children.
				    if(listState0==0&&strState.equals("0"))
				   {
					 str +=strText; 
					 str+=" ";
				   }
				   else if(listState0==1)
				   {
					 str +=strText; 
					 str+=" ";
				   }
				   
					  NodeList children=node.getChildNodes();
					   int totalChild=children.getLength();
					 	for (int i = 0; i < totalChild; i++) 
					 	{		
					 		str=DisplayNode1(children.item(i),str);
					 	}     
				
				
				    if(listState0==2)
				   {
					 str +=strText; 
					 str+=" ";
				   }					
					 // The counter goes up once for every sl, even when no text was appended.
					 m_displayItemCountBetweenBR++;
		       }
			
			
		       else if (node.getNodeName().equals("op"))
		       {	    	   
		    	   if(selectedOnly==true) 
					   if(!HaveSelectedItems1(node))
						   return str; 		    	   
		    	   
		    	   // op appends its dp and its children but does not bump the break counter
		    	   // itself.
		    	   String strValue=GetSingleAttribute(node, "dp");
					str+=strValue;
					str+=" ";
					
					  NodeList children=node.getChildNodes();
					   int totalChild=children.getLength();
					 	for (int i = 0; i < totalChild; i++) 
					 	{		
					 		str=DisplayNode1(children.item(i),str);
					 	}   						
					
					
			}
			
			
		       else if (node.getNodeName().equals("dr"))
		       {		    	   
				    String strValue=GetSingleAttribute(node, "tm");
					String strValue2="";
					 
					// keep the text before the third '/'
					int firstPlash=strValue.indexOf('/');
				    firstPlash=strValue.indexOf('/',firstPlash+1);
				    firstPlash=strValue.indexOf('/',firstPlash+1);
				    // For example, "a/b/c/d" becomes "a/b/c".
				    strValue2=strValue.substring(0, firstPlash);
				    
					str+=strValue2;
					str+=" ";
					m_displayItemCountBetweenBR++;
			}			
			
		       else if (node.getNodeName().equals("cl"))
		       {
		    	   NodeList children=node.getChildNodes();
				   int totalChild=children.getLength();
				 	for (int i = 0; i < totalChild; i++) 
				 	{		
				 		str=DisplayNode1(children.item(i),str);
				 	}   			
			}		    

		    
		    return str;
		}
		
		/**
		 * Only element children are counted, so text, whitespace and comment nodes are ignored.
		 */
		public static int GetNumberOfChildElements(Node node)
		{
			NodeList nl = node.getChildNodes();
			int chCount = nl.getLength();
			int onlyElementCount = 0;
			for (int i = 0; i < chCount; i++)
			{
				Node child = nl.item(i);
				if (child.getNodeType() != Node.ELEMENT_NODE)
				{
					continue;
				}
				onlyElementCount++;
			}
			return onlyElementCount;
		}
		
	    public static Time GetTimeFromRD(String rd_node_value)
		{
	    	Time result=new Time();
	    	
	    	try
	    	{
	    		
	    	// The expected layout is 12 digits: a four-digit year, then two digits each for month,
	    	// day, hour and minute. Any other length is logged, and the Time comes back with no
	    	// field taken from the input.
	    	if(rd_node_value.length()!=12)
			{
			    throw new Exception("<TS><RD> node value \""+rd_node_value+"\" is not correct.");
			}
	    	
			int y=UI_Global.TryParseStringToInt(rd_node_value.substring(0, 4));
			int mon=UI_Global.TryParseStringToInt(rd_node_value.substring(4, 6));
			int d=UI_Global.TryParseStringToInt(rd_node_value.substring(6,8));
			int hr=UI_Global.TryParseStringToInt(rd_node_value.substring(8,10));
			int min=UI_Global.TryParseStringToInt(rd_node_value.substring(10,12));
			
			// an out-of-range hour or minute falls back to 00:00
			if(hr<0||hr>23||min<0||min>59)
			{
				result.year=y;
				// android.text.format.Time months are 0-based, so "03" becomes 2.
				result.month=mon-1;
				result.monthDay=d;
				result.hour=0;
				result.minute=0;
				return result;
			}
			
			result.year=y;
			result.month=mon-1;
			result.monthDay=d;
			result.hour=hr;
			result.minute=min;			
	    	}
	    	catch(Exception ex)
	    	{
	    		DrsLog.i("ui_", "GetTimeFromRD", ex);
	    	}
			
			return result;
		}	
	    
	    public static List<Node> GetKeikaNodeListFromDoc(Document doc)
	    {
	    	List<Node> list = new LinkedList<Node>();
	    	List<Node> result = new ArrayList<Node>();
			// Only direct KEIKA children of PDE_FILE/DATA_SECTION/KANJA/KEIKA_TABLE are collected,
			// in document order.
			Node keikaTableNode = GetDescendantNodeFromDoc(doc,
					new String[] { "PDE_FILE", "DATA_SECTION", "KANJA",
							"KEIKA_TABLE" });
			NodeList children = keikaTableNode.getChildNodes();
			int totalChild = children.getLength();
			Node child = null;

			for (int i = 0; i < totalChild; i++)
			{
				child = children.item(i);
				if (child.getNodeName().equals("KEIKA"))
				{
					result.add(child);
				}
			}
			
			return result;
	    }
	    
	    public static List<Node> Get_RENRAKU_NodeListFromDoc(Document doc)
	    {
	          List<Node> list = new LinkedList<Node>();
	          Node renrakuTableNode = GetDescendantNodeFromDoc(doc,new String[] { "PDE_FILE", "DATA_SECTION", "KANJA","RENRAKU_TABLE" });
	          // A document without RENRAKU_TABLE yields an empty list.
	          if(renrakuTableNode == null)
	          {
	              return list;
	          }
	          NodeList children=renrakuTableNode.getChildNodes();
	          int totalChild=children.getLength();
	          Node node = null;
	          for (int i = 0; i < totalChild; i++) 
	          {	      
	          
	        	node=children.item(i);
	        	String name = node.getNodeName();
	        	if(name!=null && name.equals("RENRAKU"))
	        	{
	        		list.add(node);
	        	}                               
	          }
	          
	          return list;
	     }
	    
	    public static Node GetFirstRaiinNodeFromDoc(Document doc)
	    {
	    	Node raiinNode=null;
	    	List<Node> listRaiinNodes=Get_raiin_list(doc);
	    	// null means the document has no RAIIN nodes.
	    	if(listRaiinNodes.size()>0)
	    	{		
	    		raiinNode=listRaiinNodes.get(0);
	    		return raiinNode;
	    	}
	    	
	    	return null;
	    }
	    
	    public static int GetCvisitFromRaiinNode(Node raiinNode)
	    {
	    	int cvisit=-1;
	    	Node nodeCDT=GetSingleChildNode(raiinNode,"CDT");
	    	// -1 means there is no CDT child. Otherwise the value is whatever TryParseStringToInt
	    	// returns for the CDT text.
	    	if(nodeCDT==null)return -1;
	    	cvisit=UI_Global.TryParseStringToInt(GetNodeValueOfNode(nodeCDT));
		    
	    	return cvisit;
	    }
	    
	    public static List<Integer> GetCvisitListFromRaiinNodeListOfDoc(Document doc)
	    {
	    	List<Integer> listCVisitsFromRaiinNodes=new LinkedList<Integer>();
	    	List<Node> listRaiinNodes=Get_raiin_list(doc);
	    	for(int i=0,len=listRaiinNodes.size(); i<len; i++)
	    	{
	    		Node node=listRaiinNodes.get(i);
	    		Node nodeCDT=GetSingleChildNode(node,"CDT");
	    		// RAIIN nodes without CDT contribute no entry.
	    		if(nodeCDT==null)continue;	    		
	    		
	    		listCVisitsFromRaiinNodes.add(UI_Global.TryParseStringToInt(GetNodeValueOfNode(nodeCDT)));
	    		
	    	}
	    	
	    	// The values are ordered by Utilities.IntComparator, not by document order.
	    	Collections.sort(listCVisitsFromRaiinNodes,new Utilities.IntComparator());
	    	
	    	return listCVisitsFromRaiinNodes;
	    }
	    
		public static void SetCvisitToNewRaiinNode(Node raiinNode, int cVisit)
		{

			// The new visit number is pushed into the CDT text, the KOV keys and the KOD keys, so
			// all copies under this RAIIN agree. Only attributes that already exist are changed,
			// and none are created.
			Document doc = raiinNode.getOwnerDocument();
			String strCVisit = Integer.toString(cVisit);

			Node cdtChild = GetSingleChildNode(raiinNode, "CDT");
			if (cdtChild != null)
			{
				ModifyNodeValue(doc, cdtChild, strCVisit);
			}

			SetCvisitToKovNode(raiinNode, strCVisit);

			Node sckodNode = GetSingleChildNode(raiinNode, "SCKOD");
			//sckodNode will be overwritten in this occasion
			sckodNode = GetSingleChildNode(sckodNode, "data");
			if (sckodNode != null)
				SetCvisitToChildKodNode(sckodNode, strCVisit);
		}
		
		private static void SetCvisitToKovNode(Node raiinNode,String strCVisit)
		{
		    	int ssVersion=UI_Global.Get_SS_Version();
				
				List<Node> listChildren=GetChildNodeList(raiinNode, "KARTESHEET");
				for(int i=0,len=listChildren.size();i<len;i++)
				{
					Node node=listChildren.get(i);
					Node nodeTemp=GetSingleChildNode(node, "view");
					
					SetCvisitToChildKovNode(nodeTemp,strCVisit);					
				}
				
				// SCKOV/SHEET views are updated only when the SS version is 41 or higher.
				if(ssVersion>=41)
				{
					listChildren=GetChildNodeList
							(GetSingleChildNode(raiinNode,"SCKOV"), "SHEET");
					for(int i=0,len=listChildren.size();i<len;i++)
					{
						Node node=listChildren.get(i);
						Node nodeTemp=GetSingleChildNode(node, "view");
						
						SetCvisitToChildKovNode(nodeTemp,strCVisit);					
					}					
				}
		}
	
		public static void SetCvisitToChildKovNode(Node node,String strCVisit)
		{

			Document doc = node.getOwnerDocument();

			NodeList children = node.getChildNodes();
			int totalChild = children.getLength();
			Node child = null;
			for (int i = 0; i < totalChild; i++)
			{
				child = children.item(i);
				if (child.getNodeType() != Node.ELEMENT_NODE)
					continue;
				String name = child.getNodeName();
				// KOV elements are matched by name prefix, and the method recurses into each one,
				// so nested KOV keys are updated at every depth. Their attribute is "cv".
				if (!name.startsWith("KOV"))
					continue;

				Node baseChild = GetSingleChildNode(child,"base");
				
				Node keyChild = GetSingleChildNode(baseChild,"key");
				
				{
					NamedNodeMap map = keyChild.getAttributes();
					Node cvChild = map.getNamedItem("cv");
					if (cvChild instanceof Attr)
					{
						ModifyAttributeValue_03((Attr) cvChild,
								strCVisit);
					}
				}

				SetCvisitToChildKovNode(child, strCVisit);
			}
		}
	    
		public static void SetCvisitToChildKodNode(Node node, String strCVisit)
		{

			Document doc = node.getOwnerDocument();
			NodeList children = node.getChildNodes();
			int totalChild = children.getLength();
			Node child = null;
			for (int i = 0; i < totalChild; i++)
			{	
				child=children.item(i);
				if(child.getNodeType()!=Node.ELEMENT_NODE)continue;
				String name=child.getNodeName();
				// Only direct KOD* children are updated, with no recursion. Their attribute is
				// "cvisit", not "cv".
				if(!name.startsWith("KOD"))
				{
					continue;
				}				
				
				Node baseChild = GetSingleChildNode(child,"base");
				
				Node keyChild = GetSingleChildNode(baseChild,"key");
				
				NamedNodeMap map=keyChild.getAttributes();
				Node cvChild=map.getNamedItem("cvisit");
				if(cvChild instanceof Attr)
				{
					ModifyAttributeValue_03((Attr)cvChild, strCVisit);
				}				
			}			
		}
		
		public static void SaveTextData(Document xmlDoc,List<SD_TextView> list)
		{
			int len=list.size();
			SD_TextView textView=null;
			for(int i=0;i<len;i++)
			{
				textView=list.get(i);

				// Only views reporting a modification are written back.
				if(textView.IsModified())
					SaveTextData(xmlDoc,textView);				
			}
		}
		
		public static void SaveTextData(Document xmlDoc,SD_TextView textView)
		{
			SaveTextData(xmlDoc,textView.Get_kod_text());
		}
		
		public static void SaveTextData(Document xmlDoc,SCKOD.KOD_Text kodText)
		{
			// Null pids are allowed by default.
			SaveTextData(xmlDoc,kodText,true);
		}
		
		public static void SaveTextData(Document xmlDoc,SCKOD.KOD_Text kodText,boolean bAllowNullPid)
		{
			Node kodTextNode=null;
			try
			{
				kodTextNode=Get_kod_node
				(xmlDoc,	
						"KODTEXT",
					kodText.GetKey().m_pid,
					kodText.GetKey().m_cvisit,
					kodText.GetKey().m_id,
					bAllowNullPid);
				if(kodTextNode==null)
					throw new Exception();
				
				SaveTextData_by_kodtext_node(kodTextNode, kodText);
				
			}
			catch(Exception ex)
			{
				// Each save path has its own counter, and logging stops after 5 failures. The
				// counters are never reset here, so later failures are silent. A missing node is
				// treated as a failure through the thrown Exception.
				if(UI_Global.m_err15_count<5)
				{
					DrsLog.e("ui_bug","m_err15_count",ex);
					UI_Global.m_err15_count++;
				}
			}
		}	
		
		public static void SaveTextData_by_kodtext_node(Node kodTextNode,SCKOD.KOD_Text kodText)
		{
			String strValue=kodText.GetString();
			if(kodTextNode==null)
				return;
			
			Node strNode=GetSingleChildNode(kodTextNode,"STR");
			
			NamedNodeMap attrs= strNode.getAttributes();
			
			Node child=attrs.getNamedItem("s");
			// The text is stored in the "s" attribute of STR, and only when that attribute already
			// exists.
			if(child instanceof Attr)
			{
				ModifyAttributeValue_03((Attr)child, strValue);
			}			
		}
		
		public static void SaveFreedrawData(Document xmlDoc,SCKOD.KOD_FreeDraw freedrawKod,boolean bAllowNullPid)
		{
			Node freedrawnode=null;
			try
			{
				freedrawnode=Get_kod_node
				(xmlDoc,	
						"KODFREEDRAW",
					freedrawKod.GetKey().m_pid,
					freedrawKod.GetKey().m_cvisit,
					freedrawKod.GetKey().m_id,
					bAllowNullPid);
				
				if(freedrawnode==null)
					throw new  Exception();
				
				SaveFreeDrawData_by_kodfreedraw_node(freedrawnode, freedrawKod);
				
			}
			catch(Exception ex)
			{
				if(UI_Global.m_err_20140108_1_count<5)
				{
					DrsLog.e("ui_bug","m_err_20140108_1_count",ex);
					UI_Global.m_err_20140108_1_count++;
				}				
			}
		}
		
		public static void SaveFreeDrawData_by_kodfreedraw_node(Node kodfreedrawnode,SCKOD.KOD_FreeDraw freedrawKod)
		{			
			if(kodfreedrawnode ==null)
				return;
			if(freedrawKod==null)
				return;
			
			Point[] pt_arr= freedrawKod.GetPoints();
			// NPT takes its count from GetNumPoints, not from the array length, so the two must
			// agree for NPT and PTL to match.
			String string_npt=Integer.toString(freedrawKod.GetNumPoints());
			String string_ptl=Convert_arr_point_to_str_kodfreedraw_ptl(pt_arr);
			
			Node nptNode=GetSingleChildNode(kodfreedrawnode,"NPT");
			Node ptlNode=GetSingleChildNode(kodfreedrawnode,"PTL");
			
			ModifyAttributeValue(nptNode, "v", string_npt);
			ModifyAttributeValue(ptlNode, "v", string_ptl);
			
		}
		
		public static String Convert_arr_point_to_str_kodfreedraw_ptl(Point[] array_point)
		{	   		
	   		if(array_point==null)
	   		{
	   			return "";
	   		}
	   		
			// Points (1,2) and (3,4) give "(1,2)(3,4)". A null or empty array gives "".
			StringBuilder builder = new StringBuilder();
			
			for(Point pt : array_point)
			{
				int x = pt.x;
				int y = pt.y;
				builder.append("(");
				builder.append(x);
				builder.append(",");
				builder.append(y);
				builder.append(")");
			}
			
			return builder.toString();
		}
		
		
		public static void SaveTimeFrameData(Document xmlDoc,SCKOD.KOD_TimeFrame timeFrameKod,boolean bAllowNullPid)
		{
			Node timeFramenode=null;
			try
			{
				timeFramenode=Get_kod_node
				(xmlDoc,	
						"KODTIMEFRAME",
					timeFrameKod.GetKey().m_pid,
					timeFrameKod.GetKey().m_cvisit,
					timeFrameKod.GetKey().m_id,
					bAllowNullPid);
				
				if(timeFramenode==null)
					throw new  Exception();
				
				SaveTimeFrameData_by_kodtimeframe_node(timeFramenode, timeFrameKod);
				
			}
			catch(Exception ex)
			{
				if(UI_Global.m_err_20140801_1_count<5)
				{
					DrsLog.e("ui_bug","m_err_20140801_1_count",ex);
					UI_Global.m_err_20140801_1_count++;
				}				
			}
		}
		
		public static void SaveTimeFrameData_by_kodtimeframe_node(Node kodtimeframenode,SCKOD.KOD_TimeFrame timeFrameKod)
		{			
			if(kodtimeframenode ==null)
				return;
			
			int n_st_hr=timeFrameKod.Get_n_st_hr();
			int n_st_min=timeFrameKod.Get_n_st_min();
			int n_en_hr=timeFrameKod.Get_n_en_hr();
			int n_en_min=timeFrameKod.Get_n_en_min();
			
			String strNSTHr=Integer.toString(n_st_hr);
			String strNSTMin=Integer.toString(n_st_min);
			String strNENHr=Integer.toString(n_en_hr);
			String strNENMin=Integer.toString(n_en_min);			
			
			Node stChildOfKODTIMEFRAME=GetSingleChildNode(kodtimeframenode,"st");
			Node enChildOfKODTIMEFRAME=GetSingleChildNode(kodtimeframenode,"en");
			
			// The start and end times are written as hr/min attributes on the st and en children.
			ModifyAttributeValue(stChildOfKODTIMEFRAME, "hr", strNSTHr);
			ModifyAttributeValue(stChildOfKODTIMEFRAME, "min", strNSTMin);
			
			
			ModifyAttributeValue(enChildOfKODTIMEFRAME, "hr", strNENHr);
			ModifyAttributeValue(enChildOfKODTIMEFRAME, "min", strNENMin);
			
		}
		
	    public static void Set_HIS_upd_attr_value_to_kod_node(Node kodNode,String upd_attr_value)
	    {
	    	Node baseNode=null;
	    	Node HISNode=null;
	    	NamedNodeMap attrs=null;
	    	Node attr=null;
	    	
	    	if(kodNode==null)
	    		return;
	    	
	    	// A null value leaves HIS untouched.
	    	if(upd_attr_value==null)
	    		return;
	    	
			baseNode=GetSingleChildNode(kodNode,"base");
			HISNode=GetSingleChildNode(baseNode,"HIS");
			if(HISNode ==null)
				return;
			
			attrs=HISNode.getAttributes();
			
			attr=attrs.getNamedItem("upd");
			if(attr instanceof Attr)ModifyAttributeValue_03((Attr)attr, upd_attr_value);	    		
	    	
	    }
		
		public static void Set_HIS_attr_value_to_kod_node(Node kodNode,String upd_attr_value,String op_attr_value,String his_attr_value,String ter_attr_value)
		{
			Node baseNode=null;
			Node HISNode=null;
			NamedNodeMap attrs=null;
			Node attr=null;
			
			if(kodNode ==null)
				return;

			baseNode=GetSingleChildNode(kodNode,"base");
			HISNode=GetSingleChildNode(baseNode,"HIS");
			if(HISNode ==null)
				return;
			
			attrs=HISNode.getAttributes();
			
			
			// Each HIS attribute is written only when its argument is non-null, so a caller can
			// update a subset. Attributes missing from HIS are not added.
			if(upd_attr_value!=null)
			{
				attr=attrs.getNamedItem("upd");
				if(attr instanceof Attr)ModifyAttributeValue_03((Attr)attr, upd_attr_value);	
			}
			
			if(op_attr_value!=null)
			{					
				attr=attrs.getNamedItem("op");
				if(attr instanceof Attr)ModifyAttributeValue_03((Attr)attr, op_attr_value);
			}
			
			if(his_attr_value!=null)
			{
				attr=attrs.getNamedItem("his");
				if(attr instanceof Attr)ModifyAttributeValue_03((Attr)attr, his_attr_value);
			}
			
			if(ter_attr_value!=null)
			{
				attr=attrs.getNamedItem("ter");
				if(attr instanceof Attr)ModifyAttributeValue_03((Attr)attr, ter_attr_value);	
			}
		}

		
	    /**
	     * The result is a detached RAIIN holding an empty EHO followed by a CDT whose text is the
	     * visit number. The caller must attach it.
	     */
	    public static SD_Node CreateBlankTodayRaiinNode(int recomCvisit) 
	    {
	    	
	    	SD_Node todayNode=null;
	    	SD_Node childEHO=null;
	    	SD_Node childCDT=null;
	    	SD_Node cdtTextNode=null;
	    	
	    	todayNode=new SD_Node();
	    	todayNode.SetElementNodeProperty("RAIIN");	 
	    	childEHO=new SD_Node();
	    	todayNode.appendChild(childEHO);
	    	childEHO.SetElementNodeProperty("EHO");
	    	
	    	childCDT=new SD_Node();
	    	todayNode.appendChild(childCDT);
	    	childCDT.SetElementNodeProperty("CDT");
	    	
	    	cdtTextNode=new SD_Node();
	    	childCDT.appendChild(cdtTextNode);
	    	cdtTextNode.SetTextNodeProperty(Integer.toString(recomCvisit));
	    	
	    	return todayNode;  	    	
	    }
	    
		
		public static List<Node> RemoveChild(Node parentNode, String strName)
		{
			List<Node> list = new LinkedList<Node>();
			if (parentNode == null)
				return list;

			Node child = null;
			NodeList children = parentNode.getChildNodes();
			int totalChild = children.getLength();
			for (int i = 0; i < totalChild; i++)
			{
				child = children.item(i);
				if (child.getNodeName().equals(strName) == false)
					continue;
				list.add(parentNode.removeChild(child));
			}
			return list;
		}	    
	    
		public static Node Get_raiin_node(Document rootDoc,int cvisityear_day_value)
		{
			Node raiinNode = null;
			Node child=null;

			List<Node> listRaiinNodes = Get_raiin_list(rootDoc);
				for (int r = 0, totalRaiin = listRaiinNodes.size(); r < totalRaiin; r++)
			{
				raiinNode = listRaiinNodes.get(r);
				child = GetSingleChildNode(raiinNode,"CDT");
				if (child == null)
					continue;
				
				// The first RAIIN whose CDT parses to the value is returned. RAIIN nodes without
				// CDT are skipped, and the result is null when nothing matches.
				if(UI_Global.TryParseStringToInt(GetNodeValueOfNode(child)) ==cvisityear_day_value )
					return raiinNode;				
			}	

			return null;
		}	
		
		
		public static void Insert_node_list_before_node(Node parentNode, List<Node> allNodes, Node referenceNode)
		{
			if(parentNode ==null)
				return;
			if(allNodes ==null)
				return;
			if(referenceNode ==null)
				return;
			int len=allNodes.size();
			// Each node goes directly before referenceNode, so the list keeps its order. A null
			// argument of any kind does nothing.
			for(int i=0;i<len;i++)
			{
				parentNode.insertBefore(allNodes.get(i), referenceNode);
			}
		}	    	
		
		public static void Append_node_list(Node parentNode, List<Node> allNodes)
		{
			int i;			
			
			if(parentNode ==null)
				return;
			if(allNodes ==null)
				return;
			
			int len=allNodes.size();
			// Nodes are appended in list order. Nodes that already have a parent are moved, not
			// copied.
			for(i=0;i<len;i++)
			{				
				parentNode.appendChild(allNodes.get(i));
			}
			
		}
	}	
}
