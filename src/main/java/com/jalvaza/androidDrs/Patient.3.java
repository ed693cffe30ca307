package com.jalvaza.androidDrs;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

//在患者子画面时的患者一条数据
public class Patient
{
	public Comeh m_patientSheetComeh;
	public Comeh m_todayComeh;
	public Comeh m_todayOndobanComeh;
	public List<Comeh> m_comeh_list = new LinkedList<Comeh>();
	private int m_pidnum;
	
	//保存病历(旧)
	public void SaveKarte_Old()  
	{
		DrsLog.i("ui_info", "SaveKarte          DOM");
		DrsLog.i("ui_info", "in Patient.SaveKarte_Old(),    pid     " + m_pidnum);
		
		try
		{
			//先判断m_todayComeh
			if(m_todayComeh != null)
			{
				Date dt_today = new Date();
				
				//未修改时返回false
				if(m_todayComeh.IsModified())
				{
					long tick = 0;
					tick = System.currentTimeMillis();
					
					Document todayXmlDoc = GetDrsSync().readTodayXmlFromDisk(m_pidnum);
					
					if(todayXmlDoc == null)
					{
						DrsLog.i("Patient", "in Patient.SaveKarte(KarteSheetPanel ksPanel, int pid, int cvisit)     todayXmlDoc is null");
						// When no today file is on disk, the basic-info document is used as the
						// template.
						todayXmlDoc = GetBasicInfoXmlDocument();
						if(todayXmlDoc == null)
						{
							DrsLog.i("Patient", "in Patient.SaveKarte(KarteSheetPanel ksPanel, int pid, int cvisit)      basicInfoDoc is null");
						}
					}
					
					// A null past document is allowed here. SaveTodayKarte then falls back to
					// todayXmlDoc.
					Document pastXmlDoc = GetDrsSync().readDateFromDisk(m_pidnum, dt_today);
					
					if(todayXmlDoc != null)
					{
						// SaveTodayKarte may return null, and that result is still passed on to
						// writeDateToDisk.
						Document doc_tmp = SaveTodayKarte(todayXmlDoc, pastXmlDoc, m_pidnum, dt_today, false);
						
						GetDrsSync().writeDateToDisk(m_pidnum, dt_today, doc_tmp);
					}

					tick = System.currentTimeMillis() - tick;
					
					DrsLog.i("tick", "Patient.SaveKarte()     save today comeh       tick = " + tick);
				}
			}	
			
			if(m_todayOndobanComeh != null)
			{
				Date dt_today = new Date();
				
				//未修改时返回false
				if(m_todayOndobanComeh.IsModified())
				{
					long tick = 0;
					tick = System.currentTimeMillis();
					
					Document todayXmlDoc = GetDrsSync().readTodayXmlFromDisk(m_pidnum);
					
					if(todayXmlDoc == null)
					{
						DrsLog.i("Patient", "in Patient.SaveKarte(KarteSheetPanel ksPanel, int pid, int cvisit)     m_todayOndobanComeh is null");
						todayXmlDoc = GetBasicInfoXmlDocument();
						if(todayXmlDoc == null)
						{
							DrsLog.i("Patient", "in Patient.SaveKarte(KarteSheetPanel ksPanel, int pid, int cvisit)       2      basicInfoDoc is null");
						}
					}
					
					Document pastXmlDoc = GetDrsSync().readDateFromDisk(m_pidnum, dt_today);
					
					if(todayXmlDoc != null)
					{
						Document doc_tmp = SaveTodayKarte(todayXmlDoc, pastXmlDoc, m_pidnum, dt_today, true);
	
						GetDrsSync().writeDateToDisk(m_pidnum, dt_today, doc_tmp);
					}

					tick = System.currentTimeMillis() - tick;
					
					DrsLog.i("tick", "Patient.SaveKarte()     save today ondoban comeh (nurse mode)       tick = " + tick);
				}
			}
					
			Comeh patientSheetComeh = m_patientSheetComeh;
			
			if(m_comeh_list != null)
			{
				//每个日期的数据
				for(Date dt_that : GetDateArr())
				{					
					if(!IsModified(dt_that))
					{
						continue;
					}
					
					long tick = 0;
					tick = System.currentTimeMillis();
					
					// Date keeps years offset from 1900 and months from 0. For example, getYear()
					// 112 and getMonth() 4 give 2012 and 5.
					int __year = dt_that.getYear() + 1900;
					int __month = dt_that.getMonth() + 1;
					int __day = dt_that.getDate();
					
					//XML 旧数据
					Document pastXmlDoc = GetDrsSync().readDateFromDisk(m_pidnum, dt_that);					
										
					// Without a file on disk for this date, the edits for that date are only
					// logged and are not written.
					if(pastXmlDoc == null)
					{
						DrsLog.e("ui_bug", "SaveKarte()     //savecvisit    pastXmlDoc is null");
					}
					else
					{
						List<Comeh> comehLst = GetComehList(__year, __month, __day);
						
						//某個日期的 data
						for(int i = 0; i < comehLst.size(); i ++)
						{
							Comeh comeh = comehLst.get(i);
							if(comeh.IsModified())
							{
								SavePastKarte(pastXmlDoc, comeh);
							}
						}

						// All modified entries for one date go into the same document, which is
						// written once.
						GetDrsSync().writeDateToDisk(m_pidnum, dt_that, pastXmlDoc);
						
						tick = System.currentTimeMillis() - tick;
						
						DrsLog.i("tick", "Patient.SaveKarte()       save " + __year + " " + __month + " " + __day + "        tick = " + tick);
					}
				}
			}
		}
		catch(Exception ex)
		{
			DrsLog.e("ui_bug", "exception", ex);
		}
	}	
	
	
	//保存当天
	public Document SaveTodayKarte(Document todayXmlDoc, Document xmlDoc, int pid, Date dt, boolean is_ondobanrai)
	{
		//target xml doc
		Document doc = xmlDoc;
		
		// is_ondobanrai selects which entry is saved. A null entry for that mode means nothing to
		// save.
		if(is_ondobanrai && m_todayOndobanComeh == null)
		{
			return null;
		}

		if(!is_ondobanrai && m_todayComeh == null)
		{
			return null;
		}
		
		boolean b_xmlDocIsNotNull = true;
		
		//判断有没有之前的数据
		//有的话就覆盖掉，没有就新建
		if(xmlDoc != null)
		{
			b_xmlDocIsNotNull = true;
		}
		else
		{
			if(todayXmlDoc != null)
			{
				doc = todayXmlDoc;
				b_xmlDocIsNotNull = false;
			}
			else
			{
				DrsLog.i("ui_bug", "in Patient.SaveTodayKarte(..)          both pastXmlDoc and todayXmlDoc is null");
				return null;
			}
		}

		int cvisit = 0;

		if(b_xmlDocIsNotNull)
		{
			List<Integer> cvisitLst = UI_Global.XmlUtil.GetCvisitListFromRaiinNodeListOfDoc(xmlDoc);
			
			int max_cvisit = UI_Global.GetMax(cvisitLst);
			
			// Visit numbers that are multiples of 8 are never produced here: when the next number
			// would be one, nothing is saved and null is returned. For example, max 5 gives cvisit
			// 6, but max 7 (or 15) is refused.
			if((max_cvisit + 1) % 8 == 0)
			{
				DrsLog.i("ui_info", "in Patient.SaveTodayKarte(..)            max_cvisit + 1 % 8 == 0         It does not save the 9th cvisit data");
				return null;
			}
			else
			{
				cvisit = max_cvisit + 1;
				
				Node raiinNode_td = UI_Global.XmlUtil.GetFirstRaiinNodeFromDoc(todayXmlDoc);
				
				// A node from another DOM Document cannot be inserted directly, so a deep copy is
				// taken. The source document must hold at least one RAIIN, and it must be non-null
				// here.
				Node raiinNode = xmlDoc.importNode(raiinNode_td, true);
				
				UI_Global.XmlUtil.SetCvisitToNewRaiinNode(raiinNode, cvisit);
				
				//插入到第一个RAIIN节点之前
				Node firstRaiinNode = UI_Global.XmlUtil.GetFirstRaiinNodeFromDoc(xmlDoc);
				// Inserting before the first RAIIN keeps the newest visit at the head of
				// SHOHOU_DATA.
				firstRaiinNode.getParentNode().insertBefore(raiinNode, firstRaiinNode);
			}
		}
		else
		{
			// With no past file for this date, today's document becomes the target, and its visit
			// number comes from the date instead of from max + 1.
			cvisit = UI_Global.MakeCvisit(UI_Global.Utilities.GetNormalYearFromDate(dt), UI_Global.Utilities.GetNormalMonthFromDate(dt), UI_Global.Utilities.GetNormalDayFromDate(dt));
						
			java.util.List<Node> lst_raiin = UI_Global.XmlUtil.GetChildNodeList(UI_Global.XmlUtil.GetDescendantNodeFromDoc(doc, new String[] {"PDE_FILE", "DATA_SECTION", "KANJA", "SHOHOU_DATA"}), "RAIIN");
			
			for(int i = 0; i < lst_raiin.size(); i ++)
			{
				Node cdt_node = UI_Global.XmlUtil.GetSingleChildNode(lst_raiin.get(i), "CDT");
				
				String str_cdt = UI_Global.XmlUtil.GetNodeValueOfNode(cdt_node);
				
				// Only the first RAIIN with a non-empty CDT is renumbered. RAIIN entries with an
				// empty CDT are skipped.
				if(str_cdt != null && !str_cdt.equals(""))
				{
					UI_Global.XmlUtil.SetCvisitToNewRaiinNode(lst_raiin.get(i), cvisit);
					break;
				}
			}

		}
				
		//SHOHOU_DATA
		Node node_shohoudata = UI_Global.XmlUtil.GetDescendantNodeFromDoc(doc, new String[] {"PDE_FILE", "DATA_SECTION", "KANJA", "SHOHOU_DATA"});
		
		if(node_shohoudata == null)
		{
			// /PDE_FILE/DATA_SECTION/KANJA/
			Node node_kanja = UI_Global.XmlUtil.GetDescendantNodeFromDoc(doc, new String[] {"PDE_FILE", "DATA_SECTION", "KANJA"});
			
			node_shohoudata = UI_Global.XmlUtil.AddNewNode(doc, node_kanja, "SHOHOU_DATA");
			UI_Global.XmlUtil.AddTextNode(doc, node_shohoudata, "PID", Integer.toString(pid));
		}
		
		//get shohou_data
		Node pid_node = UI_Global.XmlUtil.GetDescendantNodeFromDoc(doc, new String[] {"PDE_FILE", "DATA_SECTION", "KANJA", "SHOHOU_DATA"});

		// The new RAIIN below is inserted right after PID. Without a PID child the insertion loop
		// finds nothing and no RAIIN is added.
		if(UI_Global.XmlUtil.GetSingleChildNode(pid_node, "PID") == null)
		{
			// 如果 PID_node为空，则添加它
			UI_Global.XmlUtil.AddTextNode(doc, pid_node, "PID", Integer.toString(pid));
		}

		NodeList list_tmp = pid_node.getChildNodes();
		int len = list_tmp.getLength();

		if(len > 0)
		{
			boolean b_cvisit_exist = false;
			
			//查询cdt
			for(int i = 0; i < len; i ++)
			{
				Node node = list_tmp.item(i);
				String node_name = node.getNodeName();
				
				if(node_name.equals("RAIIN"))
				{
					NodeList lst_rnd = node.getChildNodes();
					
					int rnd_count = lst_rnd.getLength();
					
					for(int i1 = 0; i1 < rnd_count; i1 ++)
					{
						Node node1 = lst_rnd.item(i1);
						String node1_name = node1.getNodeName();
						
						if(node1_name.equals("CDT"))
						{
							Node cdt_node = node1;		
							
							// Only the first CDT child of each RAIIN is compared. The loop breaks
							// after it.
							String str_cdt_tmp = UI_Global.XmlUtil.GetNodeValueOfNode(cdt_node);
														
							int cdt_tmp = UI_Global.TryParseStringToInt(str_cdt_tmp);
							
							if(cdt_tmp == cvisit)
							{
								b_cvisit_exist = true;
							}
							
							break;
						}
					}
				}
			}

			//没有本次的raiin_node 新建它
			if(!b_cvisit_exist)
			{
				Node shohoudataNode = pid_node;

				Node raiinNode = doc.createElement("RAIIN");
				Node ehoNode = doc.createElement("EHO");
				
				raiinNode.appendChild(ehoNode);

				// The new RAIIN gets an empty EHO followed by a CDT holding this visit number.
				UI_Global.XmlUtil.AddTextNode(doc, raiinNode, "CDT", Integer.toString(cvisit));

				NodeList lst = shohoudataNode.getChildNodes();

				int childCount = lst.getLength();

				for(int i = 0; i < childCount; i ++)
				{
					Node node1 = lst.item(i);
					
					String node1_name = node1.getNodeName();
					
					if(node1_name.equals("PID"))
					{
						Node pidNode = node1;

						Node insertAfterNode = pidNode;
						Node newNode = raiinNode;
						UI_Global.XmlUtil.Node_InsertAfter(newNode, insertAfterNode);
						break;
					}
				}
			}

		}
		
		Node node_kensakekka = UI_Global.XmlUtil.GetDescendantNodeFromDoc(doc, new String[] {"PDE_FILE", "DATA_SECTION", "KANJA", "KENSAKEKKA"});

		if(node_kensakekka == null)
		{
			//get parent
			Node parent = UI_Global.XmlUtil.GetDescendantNodeFromDoc(doc, new String[] {"PDE_FILE", "DATA_SECTION", "KANJA"});
			// A missing KENSAKEKKA section is created under KANJA, with its own PID child.
			Node node_first = UI_Global.XmlUtil.AddNewNode(doc, parent, "KENSAKEKKA");
			
			UI_Global.XmlUtil.AddTextNode(doc, node_first, "PID", Integer.toString(pid));

			UI_Global.XmlUtil.Get_kensakekka_node(doc);
		}
		
		if(is_ondobanrai)
		{
			//如果这个患者没有过去的数据，那么 doc 将为本次数据（本次data0），那么这个就只能是保存本次数据
			m_todayOndobanComeh.SaveData(doc, true);
		}
		else
		{
			//如果这个患者没有过去的数据，那么 doc 将为本次数据（本次data0），那么这个就只能是保存本次数据
			m_todayComeh.SaveData(doc, true);
		}
		
		return doc;
	}	

	//保存病历(201205)
	public void SaveKarte_201205()  
	{
		DrsLog.i("ui_info", "SaveKarte_201205      pid     " + m_pidnum);
		
		try
		{
			//先判断m_todayComeh
			if(m_todayComeh != null)
			{
				// The visit number is read before the modified check, and both the file name and
				// the CDT value come from it.
				int cvisit = GetTodayCvisit();
				
				//未修改时返回false
				if(m_todayComeh.IsModified())
				{
					long tick = 0;
					tick = System.currentTimeMillis();
					
					boolean is_visit_8n1_day = false;
					
					// Despite its name, the flag is true when cvisit is not a multiple of 8. For
					// example, 13 takes the two-file path below and 16 takes the single-file path.
					if(cvisit % 8 != 0)
					{
						is_visit_8n1_day = true;
					}
					
					if(!is_visit_8n1_day)
					{
						// The today file, or the basic-info document when there is none, is the
						// target for visit data.
						Document todayDoc = GetTodayDocOrBasicDoc();
						
						if(todayDoc != null)
						{
							SaveTodayKarte_201205(todayDoc, m_pidnum, cvisit, m_todayComeh, true, true);

							GetDrsSync().writeCvisitToDisk(m_pidnum, cvisit, todayDoc);
						}
					}
					else
					{
						Document todayDoc = GetTodayDocOrBasicDoc();
						
						if(todayDoc != null)
						{
							SaveTodayKarte_201205(todayDoc, m_pidnum, cvisit, m_todayComeh, true, false);

							GetDrsSync().writeCvisitToDisk(m_pidnum, cvisit, todayDoc);
						}
						
						//保存8n数据
						int cvisit_8n = cvisit / 8;
						cvisit_8n *= 8;						
						Document xmlDoc = GetDrsSync().readCvisitFromDisk(m_pidnum, cvisit_8n);
						
						if(xmlDoc != null)
						{
							// This pass writes only the lab-result part into the group file and
							// leaves its RAIIN entries alone. The first call above already saved
							// the visit data without lab results.
							SaveTodayKarte_201205(xmlDoc, m_pidnum, cvisit, m_todayComeh, false, true);
							
							GetDrsSync().writeCvisitToDisk(m_pidnum, cvisit_8n, xmlDoc);
						}
					}

					tick = System.currentTimeMillis() - tick;
					
					DrsLog.i("tick", "Patient.SaveKarte_201205()     save comeh data of today       tick = " + tick);
				}
			}	
			
			// The nurse-mode entry follows the same visit-file rules as the today entry, and it is
			// saved after it into the same files.
			if(m_todayOndobanComeh != null)
			{
				int cvisit = GetTodayCvisit();
				
				//未修改时返回false
				if(m_todayOndobanComeh.IsModified())
				{
					long tick = 0;
					tick = System.currentTimeMillis();
					
					boolean is_visit_8n1_day = false;
					
					if(cvisit % 8 != 0)
					{
						is_visit_8n1_day = true;
					}
					
					if(!is_visit_8n1_day)
					{
						Document todayDoc = GetTodayDocOrBasicDoc();
						
						if(todayDoc != null)
						{
							SaveTodayKarte_201205(todayDoc, m_pidnum, cvisit, m_todayOndobanComeh, true, true);

							GetDrsSync().writeCvisitToDisk(m_pidnum, cvisit, todayDoc);
						}
					}
					else
					{
						Document todayDoc = GetTodayDocOrBasicDoc();
						
						if(todayDoc != null)
						{
							SaveTodayKarte_201205(todayDoc, m_pidnum, cvisit, m_todayOndobanComeh, true, false);

							GetDrsSync().writeCvisitToDisk(m_pidnum, cvisit, todayDoc);
						}
						
						//保存8n数据
						int cvisit_8n = cvisit / 8;
						cvisit_8n *= 8;						
						Document xmlDoc = GetDrsSync().readCvisitFromDisk(m_pidnum, cvisit_8n);
						
						if(xmlDoc != null)
						{
							SaveTodayKarte_201205(xmlDoc, m_pidnum, cvisit, m_todayOndobanComeh, false, true);
							
							GetDrsSync().writeCvisitToDisk(m_pidnum, cvisit_8n, xmlDoc);
						}
					}

					tick = System.currentTimeMillis() - tick;
					
					DrsLog.i("tick", "Patient.SaveKarte()     save ondoban comeh (nurse mode) data of today       tick = " + tick);
				}
			}
					
			Comeh patientSheetComeh = m_patientSheetComeh;
			
			if(m_comeh_list != null)
			{
				int[] cvisitArr = GetCvisitArr();
				
				//每条过去的数据
				for(int cvisit : cvisitArr)
				{					
					// Unmodified visits are skipped entirely, so their files are neither read nor
					// rewritten.
					if(!IsModified(cvisit))
					{
						continue;
					}
					
					long tick = 0;
					tick = System.currentTimeMillis();
					
					// The visit number is turned back into a date only to look up the entries kept
					// for that day.
					Date dt_that = UI_Global.Utilities.ConvertCvisitToDate(cvisit);
					
					int __year = dt_that.getYear() + 1900;
					int __month = dt_that.getMonth() + 1;
					int __day = dt_that.getDate();
					
					//XML 旧数据
					Document pastXmlDoc = GetDrsSync().readCvisitFromDisk(m_pidnum, cvisit);					
										
					if(pastXmlDoc == null)
					{
						DrsLog.e("ui_bug", "SaveKarte()     //savecvisit    pastXmlDoc is null");
					}
					else
					{
						List<Comeh> comehLst = GetComehList(__year, __month, __day);
						
						//某個日期的 data
						for(int i = 0; i < comehLst.size(); i ++)
						{
							Comeh comeh = comehLst.get(i);
							if(comeh.IsModified())
							{
								SavePastKarte(pastXmlDoc, comeh);
							}
						}

						GetDrsSync().writeCvisitToDisk(m_pidnum, cvisit, pastXmlDoc);
						
						tick = System.currentTimeMillis() - tick;
						
						DrsLog.i("tick", "Patient.SaveKarte()       save " + __year + " " + __month + " " + __day + "        tick = " + tick);
					}
				}
			}
		}
		catch(Exception ex)
		{
			DrsLog.e("ui_bug", "exception", ex);
		}
	}	
	
	//保存当天(201205)
	public void SaveTodayKarte_201205(Document doc, int pid, int cvisit, Comeh comeh, boolean is_today_data, boolean is_kensakekka)
	{		
		if(comeh == null)
		{
			return;
		}
		
		if(doc == null)
		{
			DrsLog.i("ui_bug", "in Patient.SaveTodayKarte_201205(..)          doc is null");
			return;
		}
		
		// Visit data (RAIIN and CDT) is touched only for the visit's own file. Group files skip
		// straight to the lab-result part.
		if(is_today_data)
		{
			java.util.List<Node> lst_raiin = UI_Global.XmlUtil.GetChildNodeList(UI_Global.XmlUtil.GetDescendantNodeFromDoc(doc, new String[] {"PDE_FILE", "DATA_SECTION", "KANJA", "SHOHOU_DATA"}), "RAIIN");
			
			for(int i = 0; i < lst_raiin.size(); i ++)
			{
				Node cdt_node = UI_Global.XmlUtil.GetSingleChildNode(lst_raiin.get(i), "CDT");
				
				String str_cdt = UI_Global.XmlUtil.GetNodeValueOfNode(cdt_node);
				
				if(str_cdt != null && !str_cdt.equals(""))
				{
					UI_Global.XmlUtil.SetCvisitToNewRaiinNode(lst_raiin.get(i), cvisit);
					break;
				}
			}
					
			//SHOHOU_DATA
			Node node_shohoudata = UI_Global.XmlUtil.GetDescendantNodeFromDoc(doc, new String[] {"PDE_FILE", "DATA_SECTION", "KANJA", "SHOHOU_DATA"});
			
			if(node_shohoudata == null)
			{
				// /PDE_FILE/DATA_SECTION/KANJA/
				Node node_kanja = UI_Global.XmlUtil.GetDescendantNodeFromDoc(doc, new String[] {"PDE_FILE", "DATA_SECTION", "KANJA"});
				
				node_shohoudata = UI_Global.XmlUtil.AddNewNode(doc, node_kanja, "SHOHOU_DATA");
				UI_Global.XmlUtil.AddTextNode(doc, node_shohoudata, "PID", Integer.toString(pid));
			}
			
			//get shohou_data
			Node pid_node = UI_Global.XmlUtil.GetDescendantNodeFromDoc(doc, new String[] {"PDE_FILE", "DATA_SECTION", "KANJA", "SHOHOU_DATA"});
	
			if(UI_Global.XmlUtil.GetSingleChildNode(pid_node, "PID") == null)
			{
				// 如果 PID_node为空，则添加它
				UI_Global.XmlUtil.AddTextNode(doc, pid_node, "PID", Integer.toString(pid));
			}
	
			NodeList list_tmp = pid_node.getChildNodes();
			int len = list_tmp.getLength();
	
			if(len > 0)
			{
				boolean b_cvisit_exist = false;
				
				//查询cdt
				for(int i = 0; i < len; i ++)
				{
					Node node = list_tmp.item(i);
					String node_name = node.getNodeName();
					
					if(node_name.equals("RAIIN"))
					{
						NodeList lst_rnd = node.getChildNodes();
						
						int rnd_count = lst_rnd.getLength();
						
						for(int i1 = 0; i1 < rnd_count; i1 ++)
						{
							Node node1 = lst_rnd.item(i1);
							String node1_name = node1.getNodeName();
							
							if(node1_name.equals("CDT"))
							{
								Node cdt_node = node1;		
								
								String str_cdt_tmp = UI_Global.XmlUtil.GetNodeValueOfNode(cdt_node);
															
								int cdt_tmp = UI_Global.TryParseStringToInt(str_cdt_tmp);
								
								if(cdt_tmp == cvisit)
								{
									b_cvisit_exist = true;
								}
								
								break;
							}
						}
					}
				}
	
				//没有本次的raiin_node 新建它
				if(!b_cvisit_exist)
				{
					Node shohoudataNode = pid_node;
	
					Node raiinNode = doc.createElement("RAIIN");
					Node ehoNode = doc.createElement("EHO");
					
					raiinNode.appendChild(ehoNode);
	
					UI_Global.XmlUtil.AddTextNode(doc, raiinNode, "CDT", Integer.toString(cvisit));
	
					NodeList lst = shohoudataNode.getChildNodes();
	
					int childCount = lst.getLength();
	
					for(int i = 0; i < childCount; i ++)
					{
						Node node1 = lst.item(i);
						
						String node1_name = node1.getNodeName();
						
						if(node1_name.equals("PID"))
						{
							Node pidNode = node1;
	
							Node insertAfterNode = pidNode;
							Node newNode = raiinNode;
							UI_Global.XmlUtil.Node_InsertAfter(newNode, insertAfterNode);
							break;
						}
					}
				}
	
			}
		}
									
		
		if(is_kensakekka)
		{
			Node node_kensakekka = UI_Global.XmlUtil.GetDescendantNodeFromDoc(doc, new String[] {"PDE_FILE", "DATA_SECTION", "KANJA", "KENSAKEKKA"});
	
			if(node_kensakekka == null)
			{
				//get parent
				Node parent = UI_Global.XmlUtil.GetDescendantNodeFromDoc(doc, new String[] {"PDE_FILE", "DATA_SECTION", "KANJA"});
				Node node_first = UI_Global.XmlUtil.AddNewNode(doc, parent, "KENSAKEKKA");
				
				UI_Global.XmlUtil.AddTextNode(doc, node_first, "PID", Integer.toString(pid));
	
				UI_Global.XmlUtil.Get_kensakekka_node(doc);
			}
		}
		
		// The two flags tell the entry which parts of the document to write.
		comeh.SaveData(doc, true, is_today_data, is_kensakekka);
	}	

	//保存病历(201206)
	public void SaveKarte_201206()  
	{
		DrsLog.i("ui_info", "SaveKarte          xml pull parser");
		DrsLog.i("ui_info", "in Patient.SaveKarte_201206(),    pid     " + m_pidnum);
		
		try
		{
			SaveKarte_201206__impl();
		}
		catch(Exception ex)
		{
			DrsLog.e("ui_bug", "exception", ex);
		}
	}
	
	/**
	 * The steps run in this order, and an exception in one skips the ones after it. The caller
	 * catches and logs it.
	 */
	private void SaveKarte_201206__impl() throws Exception
	{
		SaveKarte_201206__impl__save_today_comeh();
		SaveKarte_201206__impl__save_today_ondoban_comeh();
		SaveKarte_201206__impl__save_patient_sheet_comeh();
		SaveKarte_201206__impl__save_cvisit();
	}
}
