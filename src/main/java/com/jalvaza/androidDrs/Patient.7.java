package com.jalvaza.androidDrs;
import android.text.format.Time;

import com.jalvaza.androidDrs.SC_XmlHelper.SC_XmlHelper_01;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Holds the visits (comehs) of one patient. The comeh with cvisit 0 is kept apart as
 * m_patientSheetComeh, and every other comeh is appended to m_comeh_list.
 */
public class Patient
{

	public List<Comeh> m_comeh_list = new LinkedList<Comeh>();

	public Comeh m_patientSheetComeh;



	/**
	 * Maps a unit code to its unit string. The item loop in LoadComehFromXmlDoc_sc reads it when
	 * the master section has a Kus for the item.
	 */
	public Hashtable<Integer, String> m_tanni_hashtable = new Hashtable<Integer, String>();


	private int m_pidnum;
	
	private Main m_main;


	
	/**
	 * Builds an empty comeh from the CDT child of raiin_node and files it by cvisit. Returns null
	 * if raiin_node is null, if CDT does not parse, or if cvisit is -1. A missing or empty CDT
	 * leaves cvisit at 0, so the result becomes the patient sheet comeh.
	 */
	private Comeh CreateNewComeh_sc(Document doc, Node raiin_node)
	{
		Comeh comeh;
		
		if (raiin_node == null)
		{
			DrsLog.i("ui_", "in LoadComehFromXmlDoc_sc(Document doc), raiin_node is null");

			return null;
		}

		Node cdt_node = UI_Global.XmlUtil.GetSingleChildNode(raiin_node, "CDT");

		String cdtStr = UI_Global.XmlUtil.GetNodeValueOfNode(cdt_node);
		
		int cvisit=0;
		if (cdt_node == null)
		{
			DrsLog.i("ui_", "in Patient.LoadComehFromXmlDoc_sc(Document doc)        cdt_node is null");
		}
		else if (!cdtStr.equals(""))
		{
			boolean bParsed;

			UI_Global.ParseStr2Int temp = new UI_Global.ParseStr2Int();
			bParsed = UI_Global.TryParseStringToInt(cdtStr, temp);
			if (bParsed == false)
			{
				DrsLog.i("ui_", "in Patient.LoadComehFromXmlDoc_sc(Document doc), fail to parse   cdtStr  . bParsed  is  false");

				return null;
			}
			else
			{
				cvisit = temp.out;
				DrsLog.i("ui_", "in Patient.LoadComehFromXmlDoc_sc(Document doc)        cvisit = temp.out       cvisit is   " + cvisit);
			}
		}
		else
		{
			DrsLog.i("ui_", "in Patient.LoadComehFromXmlDoc_sc(Document doc)        cdtStr is empty string");
		}
		

		
		int cvisit_patient_sheet = 0;
		
		if (cvisit == -1)
		{
			DrsLog.i("ui_", "in Patient.LoadComehFromXmlDoc_sc(Document doc), fail to get cvisit");

			return null;

		}
		else
		{
			comeh = new Comeh(m_pidnum, cvisit);
			
			// Cvisit 0 never enters m_comeh_list. A second comeh with cvisit 0 replaces the
			// earlier patient sheet comeh.
			if (cvisit == cvisit_patient_sheet)
			{
				m_patientSheetComeh = comeh;
				
				DrsLog.i("ui_", "in Patient.LoadComehFromXmlDoc_sc(Document doc),           m_patientSheetComeh = comeh");
			}
			else
			{
				m_comeh_list.add(comeh);
				DrsLog.i("ui_", "in Patient.LoadComehFromXmlDoc_sc(Document doc),     m_comeh_list.add(comeh)     cvisit is "+cvisit);
			}	
		}

		return comeh;
	}

		

	/**
	 * Fills an existing comeh from raiin_node and doc in this order: prescriptions, KO table,
	 * karte sheets, SCKOV sheets (version 41 and up), KO data, then test results. Returns the same
	 * comeh.
	 */
	private Comeh LoadComehFromXmlDoc_sc( Comeh comeh, Document doc, Node raiin_node)
	{
		int i;
		
		int cvisit;
		
		Node shoho_node;

		
		cvisit = comeh.GetCvisit();

		
		// This runs before the item loop, which reads unit strings from m_tanni_hashtable.
		this.StoreTanni(doc);
		

		// This must come before the SHO loop, because comeh.GetKus looks items up in the master
		// section.
		this.StoreMasterSection(cvisit, comeh, doc);


		
		List<Node> nodeshoho_list;


		nodeshoho_list = UI_Global.XmlUtil.GetChildNodeList(raiin_node, "SHO");
		

		int nShouho = nodeshoho_list.size();

		for (int idxsho = 0; idxsho < nShouho; idxsho++)
		{
			
			shoho_node = nodeshoho_list.get(idxsho);
			
			Node seq_node = UI_Global.XmlUtil.GetSingleChildNode(shoho_node, "SEQ");
			int seq = UI_Global.TryParseStringToInt(UI_Global.XmlUtil.GetNodeValueOfNode(seq_node));
			Shohou shohou = new Shohou(seq);							
			comeh.AddShohou(shohou);


			List<Node> pktNodes = UI_Global.XmlUtil.GetChildNodeList(shoho_node, "PKT");
			int count = pktNodes.size();
			for (int i1 = 0; i1 < count; ++i1)
			{
				Node pkt_node = pktNodes.get(i1);
				Node odr = UI_Global.XmlUtil.GetSingleChildNode(pkt_node, "ODR");
				Node osn = UI_Global.XmlUtil.GetSingleChildNode(pkt_node, "OSN");
				Node oos = UI_Global.XmlUtil.GetSingleChildNode(pkt_node, "OOS");
				Node oop = UI_Global.XmlUtil.GetSingleChildNode(pkt_node, "OOP");
				Node otl = UI_Global.XmlUtil.GetSingleChildNode(pkt_node, "OTL");
				Node odt = UI_Global.XmlUtil.GetSingleChildNode(pkt_node, "ODT");
				Node orv = UI_Global.XmlUtil.GetSingleChildNode(pkt_node, "ORV");
				
				shohou.Add_pkt_info(
						UI_Global.XmlUtil.GetNodeValueOfNode(odr),
						UI_Global.XmlUtil.GetNodeValueOfNode(osn),
						UI_Global.XmlUtil.GetNodeValueOfNode(oos),
						UI_Global.XmlUtil.GetNodeValueOfNode(oop),
						UI_Global.XmlUtil.GetNodeValueOfNode(otl),
						UI_Global.XmlUtil.GetNodeValueOfNode(odt),
						UI_Global.XmlUtil.GetNodeValueOfNode(orv));
				
			}
			
			
			
			List<Node> item_list;

			item_list = UI_Global.XmlUtil.GetChildNodeList(shoho_node, "KU");

			int numItem = item_list.size();

			for (int j = 0; j < numItem; j++)
			{
				Node item_node = item_list.get(j);
				Node nm_node = UI_Global.XmlUtil.GetSingleChildNode(item_node, "NM");										 
				Node vl_node = UI_Global.XmlUtil.GetSingleChildNode(item_node, "VL");
				Node dy_node = UI_Global.XmlUtil.GetSingleChildNode(item_node, "DY");
				Node id_node = UI_Global.XmlUtil.GetSingleChildNode(item_node, "ID");

				Node nc_node = UI_Global.XmlUtil.GetSingleChildNode(item_node, "NC");
				Node sq_node = UI_Global.XmlUtil.GetSingleChildNode(item_node, "SQ");
				Node ng_node = UI_Global.XmlUtil.GetSingleChildNode(item_node, "NG");
				Node kt_node = UI_Global.XmlUtil.GetSingleChildNode(item_node, "KT");
				Node yv_node = UI_Global.XmlUtil.GetSingleChildNode(item_node, "YV");


				
				String name = UI_Global.XmlUtil.GetNodeValueOfNode(nm_node).replace("\"", "");				
				String dycStr = UI_Global.XmlUtil.GetNodeValueOfNode(dy_node);
				String idStr =UI_Global.XmlUtil.GetNodeValueOfNode(id_node);
				String ncStr = UI_Global.XmlUtil.GetNodeValueOfNode(nc_node);
				String sqStr = UI_Global.XmlUtil.GetNodeValueOfNode(sq_node);
				String ktStr = UI_Global.XmlUtil.GetNodeValueOfNode(kt_node);
				// Double quotes are stripped from YV values, the same as from names.
				String yvStr = UI_Global.XmlUtil.GetNodeValueOfNode(yv_node).replace("\"", "");
				
				// Stays -1 when the item has no NG node.
				int ng = -1;


				if (ng_node != null)
				{
					String ngStr = UI_Global.XmlUtil.GetNodeValueOfNode(ng_node);
					ng = UI_Global.TryParseStringToInt(ngStr);
				}
				
				
				
				String valStr = "";				
				boolean hasVal = false;

				if (vl_node != null)
				{
					valStr = UI_Global.XmlUtil.GetNodeValueOfNode(vl_node);
					
					// give values like ".5" a leading zero
					if (valStr.startsWith("."))
					{
						valStr = "0"+valStr;
					}
					// hasVal only records that a VL node exists. The value itself may still be
					// empty.
					hasVal = true;
				}

				int dyc = 0, id=0, nc=0, sq=0;
								

				dyc = UI_Global.TryParseStringToInt(dycStr);
				id = UI_Global.TryParseStringToInt(idStr);
				nc = UI_Global.TryParseStringToInt(ncStr);
				sq = UI_Global.TryParseStringToInt(sqStr);
				
				String tanni = "";

				// unit from the master section, else from the drug search
				MasterSection.KusMaster.Kus kus = comeh.GetKus(id, nc);
				if (kus != null)
				{
					int tullu = kus.GetUnitCode();
					// Hashtable.get gives null here when the unit code is not in the table.
					tanni = m_tanni_hashtable.get(tullu);
				}
				else
				{					
					ShohouDialog.Kusuri kusuri = m_main.SearchSingleKusuri(id, nc, sq);
					if (kusuri != null)
					{
						tanni = kusuri.m_unitStr;
					}
				}

				shohou.AddItem(name, hasVal, valStr, tanni, dyc, id, nc, sq, ng, ktStr, yvStr);
			}

		}



		
		// Runs only after every SHO has been added, so the whole list is rearranged at once.
		comeh.RearrangeShohouListByPKT(true);


		Node ko_node = UI_Global.XmlUtil.GetSingleChildNode(raiin_node, "SCKOD");
		if (ko_node != null)
		{
			Get_KOVSHOKEN_Hashtable(ko_node);
		}



		nodeshoho_list = UI_Global.XmlUtil.GetChildNodeList(raiin_node, "KARTESHEET");
		int sheet_count = nodeshoho_list.size();

		for (int k=0; k< sheet_count; k++)
		{
			Node sheet_node = nodeshoho_list.get(k);
			
			
			String karteSheetName="", typeStr = "";
			NamedNodeMap attr_list = sheet_node.getAttributes();
			
			if (attr_list != null)
			{
				Node one_attr = attr_list.getNamedItem("name");
				karteSheetName = one_attr.getNodeValue();
				
				one_attr = attr_list.getNamedItem("type");
				if (one_attr == null)
				{
					typeStr = "";
				}
				else
				{
					typeStr = one_attr.getNodeValue(); 
				}
								
			}
			
			KarteSheet keSheet= new KarteSheet(karteSheetName);
			
			
			comeh.AddKarteSheet(keSheet);
			
			
			// A sheet with no type attribute passes an empty string to the parse.
			keSheet.SetKarteSheetType(UI_Global.TryParseStringToInt(typeStr));
			
			
			
			
			Node view_node = UI_Global.XmlUtil.GetSingleChildNode(sheet_node, "view");
			Node kovcomeh_node = UI_Global.XmlUtil.GetSingleChildNode(view_node, "KOVCOMEH");

			
			
			SC_XmlHelper_01.AddKovComehToKarteSheet(keSheet, comeh, kovcomeh_node);

 
			
			List<Node> kovshoken_list = UI_Global.XmlUtil.GetChildNodeList(kovcomeh_node, "KOVSHOKEN");
			
			
			int kovshoken_count = kovshoken_list.size();

			for (int j=0; j<kovshoken_count; j++)
			{
				Node base_node = kovshoken_list.get(j);
				base_node = UI_Global.XmlUtil.GetSingleChildNode(base_node, "base");
				Node data_node = UI_Global.XmlUtil.GetSingleChildNode(base_node, "data");

				if (data_node == null)
				{
					continue;
				}

				String attr_id_str = UI_Global.XmlUtil.GetSingleAttribute(data_node, "id");

				int dataId = UI_Global.TryParseStringToInt(attr_id_str);
				// Data ids of 0 are not recorded.
				if (dataId != 0)
				{
					keSheet.Add_dataId_of_shoken(dataId);
				}



			}

						
			
			
			Node data_node = UI_Global.XmlUtil.GetSingleChildNode(sheet_node, "data");
			if (data_node != null)
			{
				DrsLog.i("ui_info", "in Patient.LoadComehFromXmlDoc_sc(Comeh comeh, Document doc, Node raiin_node)"
						+ "         Add patient sheet ko data to patient sheet comeh "
						+ "     cvisit  " + cvisit);

				this.AddKODataFromDataNodeToComeh(comeh, data_node);
			}

			
			
		}

		
		
		

		// SCKOV sheets are read only from SS version 41. Those sheets are always given type 0.
		if (Get_SS_Version() >= 41)
		{
			
			
			Node sckov_node;
			
			sckov_node = UI_Global.XmlUtil.GetSingleChildNode(raiin_node, "SCKOV");

			
			nodeshoho_list = UI_Global.XmlUtil.GetChildNodeList(sckov_node, "SHEET");
			int sheet_count_00 = nodeshoho_list.size();

			for (int k = 0; k < sheet_count_00; k++)
			{
				Node sheet_node = nodeshoho_list.get(k);


				String karteSheetName="";
				
				
				karteSheetName = UI_Global.XmlUtil.GetSingleAttribute(sheet_node, "name");
				
				KarteSheet keSheet= new KarteSheet(karteSheetName);
				
				comeh.AddKarteSheet(keSheet);
				
				keSheet.SetKarteSheetType(0);
				

								
				Node view_node = UI_Global.XmlUtil.GetSingleChildNode(sheet_node, "view");
				Node kovcomeh_node;

				// under KOVPERSON the second KOVCOMEH is used
				Node kovperson_node = UI_Global.XmlUtil.GetSingleChildNode(view_node, "KOVPERSON");
				if (kovperson_node!=null)
				{
					List<Node>kovcomehNodes = UI_Global.XmlUtil.GetChildNodeList(kovperson_node, "KOVCOMEH");

					// With fewer than two KOVCOMEH nodes under KOVPERSON, the sheet gets a null
					// KOVCOMEH node.
					if ((kovcomehNodes==null) || (kovcomehNodes.size()<=1))					
					{
						kovcomeh_node = null;
					}
					else
					{
						kovcomeh_node = kovcomehNodes.get(1);
					}


				}
				else
				{
					kovcomeh_node = UI_Global.XmlUtil.GetSingleChildNode(view_node, "KOVCOMEH");					
				}
				

				
				
				SC_XmlHelper_01.AddKovComehToKarteSheet(keSheet, comeh, kovcomeh_node);


				
				
				List<Node> kovshoken_list = UI_Global.XmlUtil.GetChildNodeList(kovcomeh_node, "KOVSHOKEN");


				int kovshoken_count = kovshoken_list.size();

				for (int j=0; j< kovshoken_count; j++)
				{
					Node base_node = kovshoken_list.get(j);
					base_node = UI_Global.XmlUtil.GetSingleChildNode(base_node, "base");
					Node data_node = UI_Global.XmlUtil.GetSingleChildNode(base_node, "data");

					if (data_node == null)
					{
						continue;
					}

					String attr_id_str = UI_Global.XmlUtil.GetSingleAttribute(data_node, "id");

					int dataId = UI_Global.TryParseStringToInt(attr_id_str);
					if (dataId != 0)
					{
						keSheet.Add_dataId_of_shoken(dataId);
					}



				}
				
			}

			
			
		}
		
		
		Node data_node = UI_Global.XmlUtil.GetSingleChildNode(ko_node, "data");
		if (data_node != null)
		{
			DrsLog.i("ui_info", "in Patient.LoadComehFromXmlDoc_sc(Comeh comeh, Document doc, Node raiin_node)         Add ko data to comeh       cvisit  " + cvisit);
			
			AddKODataFromDataNodeToComeh(comeh, data_node);
		}
		





		// Cvisit 103 gets an empty KensaKekka with no kunits. The patient sheet (cvisit 0) gets
		// none at all. Any other cvisit gets every kunit in the whole document, not only those
		// under raiin_node.
		if (cvisit == 103)
		{
			KensaKekka kk = new KensaKekka(m_pidnum, comeh.GetRealCvisit());

			comeh.SetKensaKekka(kk);

		}
		else if (cvisit != 0)				
		{
			KensaKekka kk = new KensaKekka(m_pidnum, comeh.GetRealCvisit());

			comeh.SetKensaKekka(kk);



			List<Node> kunit_list;
			
			kunit_list = UI_Global.XmlUtil.Get_kunit_list(doc);


			
			int kunit_count = kunit_list.size();

			for (i = 0; i < kunit_count; ++i)
			{
				KensaKekka.Kunit one_kunit = new KensaKekka.Kunit();
				
				// The kunit is attached before it is filled, so kunits that get no time or cvisit
				// still stay in the list.
				kk.AddKunit(one_kunit);

				Node kunit_node = kunit_list.get(i);

				Time the_time = null;
				int the_cvisit=0;

				
				Node ts = UI_Global.XmlUtil.GetSingleChildNode(kunit_node, "TS");
				if (ts != null)
				{
					Node rd_node = UI_Global.XmlUtil.GetSingleChildNode(ts, "RD");
					if (rd_node != null)
					{
						String rd_str = UI_Global.XmlUtil.GetNodeValueOfNode(rd_node);
						the_time = UI_Global.XmlUtil.GetTimeFromRD(rd_str);

						if (the_time != null)
						{
							if (KensaKekka.Is_have_hr_node_inside_kunit_node(kunit_node))
							{
								TempCombo.TempCombo_hm hm = KensaKekka.Get_hm_of_kunit_node(kunit_node);

								// HR inside the kunit overrides the hour and minute parsed from
								// RD.
								the_time.hour = hm.m_hour;
								the_time.minute = hm.m_min;

							}

							one_kunit.SetTime(the_time);
						}


						// When TS has no RD, this branch is skipped and the kunit gets no cvisit,
						// even if CVT exists.
						Node cvt_node = UI_Global.XmlUtil.GetSingleChildNode(kunit_node, "CVT");
						if (cvt_node != null)
						{
							the_cvisit = UI_Global.TryParseStringToInt(UI_Global.XmlUtil.GetNodeValueOfNode(cvt_node));
							one_kunit.SetCvisit(the_cvisit);
						}
						else
						{
							if (the_time != null)
							{
								// Time.month is 0-based, so 1 is added. For example, month 0 with
								// monthDay 5 is passed as month 1, day 5.
								the_cvisit = UI_Global.MakeCvisit(the_time.year, the_time.month + 1, the_time.monthDay);
								one_kunit.SetCvisit(the_cvisit);
							}							
						}

					}
					
				}
				else
				{
					// no TS node: cvisit comes from CVT only

					Node cvt_node = UI_Global.XmlUtil.GetSingleChildNode(kunit_node, "CVT");
					if (cvt_node != null)
					{
						the_cvisit = UI_Global.TryParseStringToInt(UI_Global.XmlUtil.GetNodeValueOfNode(cvt_node));
						one_kunit.SetCvisit(the_cvisit);
					}

				}				
				
				
				List<Node> rl_list;
				
				rl_list = UI_Global.XmlUtil.GetChildNodeList(kunit_node, "RL");

				int node_count = rl_list.size();

				for (int k = 0; k < node_count; k++)
				{
					Node rl_node = rl_list.get(k);
					
					Node del_pkt_node=UI_Global.XmlUtil.GetSingleChildNode(rl_node, "DELPKT");					
					
					// Rows marked DELPKT are skipped, and so are rows without an R node.
					if (del_pkt_node!=null)
					{
						continue;						
					}
					
					Node id_node = UI_Global.XmlUtil.GetSingleChildNode(rl_node, "ID");
					Node nc_node = UI_Global.XmlUtil.GetSingleChildNode(rl_node, "NC");
					Node lg_node = UI_Global.XmlUtil.GetSingleChildNode(rl_node, "LG");
					Node nm_node = UI_Global.XmlUtil.GetSingleChildNode(rl_node, "NM");
					Node r_node = UI_Global.XmlUtil.GetSingleChildNode(rl_node, "R");
					Node js_node = UI_Global.XmlUtil.GetSingleChildNode(rl_node, "JS");

					Node tr_node = UI_Global.XmlUtil.GetSingleChildNode(rl_node, "TR");
					Node sq_node = UI_Global.XmlUtil.GetSingleChildNode(rl_node, "SQ");

					Node hr_node = UI_Global.XmlUtil.GetSingleChildNode(rl_node, "HR");
					Node mn_node = UI_Global.XmlUtil.GetSingleChildNode(rl_node, "MN");

					if (r_node == null)
					{
						continue;
					}

					String id_str = UI_Global.XmlUtil.GetNodeValueOfNode(id_node);
					String nc_str = UI_Global.XmlUtil.GetNodeValueOfNode(nc_node);
					String lg_str = UI_Global.XmlUtil.GetNodeValueOfNode(lg_node);
					String name = UI_Global.XmlUtil.GetNodeValueOfNode(nm_node);
					String r_str = UI_Global.XmlUtil.GetNodeValueOfNode(r_node);
					String js_str = UI_Global.XmlUtil.GetNodeValueOfNode(js_node);
					String tr_str = UI_Global.XmlUtil.GetNodeValueOfNode(tr_node);
					String sq_str = UI_Global.XmlUtil.GetNodeValueOfNode(sq_node);

					String hr_str = UI_Global.XmlUtil.GetNodeValueOfNode(hr_node);
					String mn_str = UI_Global.XmlUtil.GetNodeValueOfNode(mn_node);
					

					name = name.replace("\"", "");
					name = name.trim();

					int id = UI_Global.TryParseStringToInt(id_str);
					int nc = UI_Global.TryParseStringToInt(nc_str);

					// missing name: look it up in the vital master
					if (name.equals(""))
					{
						// The first master entry that matches both ID and NC supplies the name.
						for (Vital.VITALMASTER v_ele : UI_Global.VitalMasterData.GetValues())
						{
							if ((id == v_ele.ID) && (nc == v_ele.NC))
							{
								name = v_ele.NAME;
								break;
							}
						}
					}

					KensaKekka.Kunit.RL the_rl = new KensaKekka.Kunit.RL(one_kunit, id, nc, name, r_str, false);
					one_kunit.AddRL(the_rl);

					the_rl.Set_str_LG(lg_str);

					the_rl.Set_str_JS(js_str);
					the_rl.Set_str_TR(tr_str);
					the_rl.Set_str_SQ(sq_str);

					int hr = UI_Global.TryParseStringToInt(hr_str);
					int mn = UI_Global.TryParseStringToInt(mn_str);

					// A row without HR takes hour and minute from the kunit time, so such a row
					// expects an RD time to have been parsed for its kunit.
					if (hr_node == null)
					{
						hr = the_time.hour;
						mn = the_time.minute;
					}

					the_rl.Set_hr(hr);
					the_rl.Set_mn(mn);


				}
			}

		}

		return comeh;

	}	
	
	


}
