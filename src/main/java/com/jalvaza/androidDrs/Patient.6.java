package com.jalvaza.androidDrs;

import android.text.format.Time;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Patient
{
	public List<Comeh> m_comeh_list = new LinkedList<>();

	public Comeh m_patientSheetComeh;
	public Comeh m_todayComeh;
	public Comeh m_todayOndobanComeh;

	private int m_pidnum;

	private List<Shoken.ShokenListTemplate> m_list_shok_lt = new LinkedList<>();
	public Hashtable<Integer, String> m_tanni_hashtable = new Hashtable<>();

	/**
	 * Only the first lt node is read, so at least one must exist under drs_shok or directly under
	 * SHOK_CONTENT. A count other than one is logged at most five times, and the fallback at most
	 * twice.
	 */
	public void LoadShokenListTemplate_sc_old__kodshoken_format(Node root_node, String pernum, String cvisit) {
		Node shokContent_node = UI_Global.XmlUtil.GetSingleChildNode(root_node, "SHOK_CONTENT");
		Node drsShok_node = UI_Global.XmlUtil.GetSingleChildNode(shokContent_node, "drs_shok");
		List<Node> list_node = UI_Global.XmlUtil.GetChildNodeList(drsShok_node, "lt");

		// older format: lt nodes directly under SHOK_CONTENT
		if (list_node == null || list_node.size() == 0)
		{
			list_node = UI_Global.XmlUtil.GetChildNodeList(shokContent_node, "lt");

			if (UI_Global.m_info4_count < 2) {
				DrsLog.i("ui_info", "m_info4                 in 104    lt node is not found under drs_shok");
				UI_Global.m_info4_count++;
			}
		}

		int lt_list_size = list_node.size();
		if (lt_list_size != 1 && UI_Global.m_err19_count < 5) {
			DrsLog.e("ui_bug", "m_err19       lt_list.size() is     " + lt_list_size + "     " + pernum + "     " + cvisit);
			UI_Global.m_err19_count++;

		}

		Shoken.ShokenListTemplate shokenListTemplate = new Shoken.ShokenListTemplate();
		// The template is registered before it is filled.
		this.m_list_shok_lt.add(shokenListTemplate);
		shokenListTemplate.SetGroupName(pernum);
		shokenListTemplate.SetTemplateName(cvisit);

		Shoken.AddListItemByLtNode(shokenListTemplate, list_node.get(0), pernum, null);

		return;

	}

	/**
	 * Picks the loader by format. Any Throwable from either loader is logged and turned into a
	 * null return, so callers must handle null as well as an empty list.
	 */
	private List<Comeh> LoadXmlDoc(Document doc) {
		try {
			if (UI_Global.XmlUtil.Is_sbl_format(doc)) {
				return this.LoadXmlDoc_sbl(doc);
			} else    //  it is SC format
			{
				return this.LoadXmlDoc_sc(doc);
			}
		} catch (Throwable tr) {
			DrsLog.i("ui_bug", "Throwable", tr);
		}

		return null;
	}

	/**
	 * Builds one Comeh per raiin node. The returned list holds every Comeh built, including the
	 * patient sheet. m_comeh_list only receives the ones with a nonzero cvisit.
	 */
	private List<Comeh> LoadXmlDoc_sbl(Document doc) {
		List<Comeh> list_comeh_ret = new LinkedList<Comeh>();

		int cvisit;
		String str_temp_for_filter;

		List<Node> raiin_list = UI_Global.XmlUtil.Get_raiin_list(doc);
		if (raiin_list == null) {
			DrsLog.i("ui_", "in Patient.LoadXmlDoc(Document doc), raiin_list   is   null");
			return null;
		}
		if (raiin_list.size() != 1) {
			DrsLog.i("ui_", "in Patient.LoadXmlDoc(Document doc), raiin_list.size()   is   " + raiin_list.size());

		}

		if (m_comeh_list == null) {
			DrsLog.i("ui_", "in Patient.LoadXmlDoc(Document doc), m_comeh_list   is   null");
			return null;
		}


		for (int i = 0, size = raiin_list.size(); i < size; i++) {
			Node raiin_node = raiin_list.get(i);


			{
				Node cdt_node = UI_Global.XmlUtil.GetSingleChildNode(raiin_node, "CDT");
				String cdtStr = UI_Global.XmlUtil.GetNodeValueOfNode(cdt_node);

				// An empty CDT means cvisit 0, which marks the patient-sheet Comeh. A CDT that
				// fails to parse skips the whole raiin node.
				if (cdtStr.equals("")) {
					DrsLog.i("ui_", "in Patient.LoadXmlDoc(Document doc)        cdtStr is empty string       cvisit is   0");

					cvisit = 0;
				} else {
					UI_Global.ParseStr2Int temp = new UI_Global.ParseStr2Int();
					boolean bParsed = UI_Global.TryParseStringToInt(cdtStr, temp);

					if (true == bParsed) {
						cvisit = temp.out;
						DrsLog.i("ui_", "in Patient.LoadXmlDoc(Document doc)        cvisit = temp.out       cvisit is   " + cvisit);

					} else {
						DrsLog.i("ui_", "in Patient.LoadXmlDoc(Document doc), fail to parse   cdtStr  . bParsed  is  false");
						continue;
					}
				}
			}


			Comeh comeh = new Comeh(m_pidnum, cvisit);
			list_comeh_ret.add(comeh);
			if (cvisit == 0) {
				// When several raiin nodes have cvisit 0, the last one wins.
				m_patientSheetComeh = comeh;
			} else {
				m_comeh_list.add(comeh);
			}


			// Both stores run before the SHO loop below. That loop looks up units through
			// comeh.GetKus and m_tanni_hashtable.
			StoreTanni(doc);

			StoreMasterSection(cvisit, comeh, doc);

			//shoho
			{
				List<Node> sho_nodes = UI_Global.XmlUtil.GetChildNodeList(raiin_node, "SHO");
				for (int j = 0, m = sho_nodes.size(); j < m; j++) {
					Node sho_node = sho_nodes.get(j);
					Node sho_filter_node = UI_Global.XmlUtil.GetSingleChildNode(sho_node, "SEQ");
					str_temp_for_filter = UI_Global.XmlUtil.GetNodeValueOfNode(sho_filter_node);
					int shoho_seq = UI_Global.TryParseStringToInt(str_temp_for_filter);
					Shohou shohou = new Shohou(shoho_seq);
					comeh.AddShohou(shohou);

					List<Node> ku_nodes = UI_Global.XmlUtil.GetChildNodeList(sho_node, "KU");
					for (int k = 0, m2 = ku_nodes.size(); k < m2; k++) {
						Node ku_node = ku_nodes.get(k);

						Node name_node = UI_Global.XmlUtil.GetSingleChildNode(ku_node, "NM");
						Node value_node = UI_Global.XmlUtil.GetSingleChildNode(ku_node, "VL");
						Node dy_node = UI_Global.XmlUtil.GetSingleChildNode(ku_node, "DY");
						Node id_node = UI_Global.XmlUtil.GetSingleChildNode(ku_node, "ID");
						Node nc_node = UI_Global.XmlUtil.GetSingleChildNode(ku_node, "NC");
						Node seq_node = UI_Global.XmlUtil.GetSingleChildNode(ku_node, "SQ");
						Node day_count_node = UI_Global.XmlUtil.GetSingleChildNode(ku_node, "NG");
						Node shoho_type_node = UI_Global.XmlUtil.GetSingleChildNode(ku_node, "KT");
						Node shoho_master_node = UI_Global.XmlUtil.GetSingleChildNode(ku_node, "YV");

						String name = UI_Global.XmlUtil.GetNodeValueOfNode(name_node).replace("\"", "");
						String dy_str = UI_Global.XmlUtil.GetNodeValueOfNode(dy_node);
						String id_str = UI_Global.XmlUtil.GetNodeValueOfNode(id_node);
						String nc_str = UI_Global.XmlUtil.GetNodeValueOfNode(nc_node);
						String seq_str = UI_Global.XmlUtil.GetNodeValueOfNode(seq_node);
						String shoho_type_str = UI_Global.XmlUtil.GetNodeValueOfNode(shoho_type_node);
						String str_shoho_master = UI_Global.XmlUtil.GetNodeValueOfNode(shoho_master_node).replace("\"", "");


						// Stays -1 when the NG node is absent.
						int day_count = -1;

						if (day_count_node != null) {
							day_count = UI_Global.TryParseStringToInt(UI_Global.XmlUtil.GetNodeValueOfNode(day_count_node));
						}

						String value = "";
						boolean bValueSet;

						// bValueSet separates a missing VL node from an empty one. A leading dot
						// gets a zero, so ".5" becomes "0.5".
						if (value_node != null) {
							value = UI_Global.XmlUtil.GetNodeValueOfNode(value_node);
							bValueSet = true;

							{
								if (value.startsWith("."))
									value = "0" + value;
							}
						} else {
							bValueSet = false;
						}


						int dy = UI_Global.TryParseStringToInt(dy_str);
						int id = UI_Global.TryParseStringToInt(id_str);
						int nc = UI_Global.TryParseStringToInt(nc_str);

						int seq = UI_Global.TryParseStringToInt(seq_str);

						// tanni stays "" when no Kus matches id and nc. Hashtable.get returns null
						// when the unit code has no entry, so tanni can also end up null.
						String tanni = "";
						{
							MasterSection.KusMaster.Kus kus = comeh.GetKus(id, nc);
							if (kus != null) {
								int unit_code = kus.GetUnitCode();
								tanni = m_tanni_hashtable.get(unit_code);
							}
						}

						shohou.AddItem(name, bValueSet, value, tanni, dy, id, nc, seq, day_count, shoho_type_str, str_shoho_master);
					}
				}
			}

			//kartesheet
			{
				NodeList all_kartesheet_nodes = raiin_node.getChildNodes();
				int nKarteSheetCount = all_kartesheet_nodes.getLength();
				for (int j = 0; j < nKarteSheetCount; j++) {
					Node karte_sheet_node = all_kartesheet_nodes.item(j);
					if (karte_sheet_node.getNodeName().equals("KARTESHEET")) {
						NamedNodeMap attrs = karte_sheet_node.getAttributes();
						// The name attribute must be present. The type attribute is optional and
						// falls back to "".
						String sheet_name = attrs.getNamedItem("name").getNodeValue();

						Node type_node = attrs.getNamedItem("type");
						String sheet_type_str = (type_node != null) ? type_node.getNodeValue() : "";
						int sheet_type = UI_Global.TryParseStringToInt(sheet_type_str);

						KarteSheet karte_sheet = new KarteSheet(sheet_name);
						comeh.AddKarteSheet(karte_sheet);
						karte_sheet.SetKarteSheetType(sheet_type);

						List<Node> karte_sheken_nodes = UI_Global.XmlUtil.GetChildNodeList(karte_sheet_node, "KARTESHOKEN");
						for (int k = 0, m2 = karte_sheken_nodes.size(); k < m2; k++) {
							Node karte_sheken_node = karte_sheken_nodes.get(k);

							Shoken shoken = new Shoken();
							karte_sheet.AddShoken(shoken);

							{
								Node pos_node = UI_Global.XmlUtil.GetSingleChildNode(karte_sheken_node, "POS");


								if (pos_node != null) {
									shoken.SetIsStroreNbPosition(true);

									String l = UI_Global.XmlUtil.GetSingleAttribute(pos_node, "l");
									String t = UI_Global.XmlUtil.GetSingleAttribute(pos_node, "t");
									String r = UI_Global.XmlUtil.GetSingleAttribute(pos_node, "r");
									String b = UI_Global.XmlUtil.GetSingleAttribute(pos_node, "b");

									// shift x by 388 and flip y around 561
									int nl = UI_Global.TryParseStringToInt(l);
									// Example: l=10, t=100, r=50, b=200 gives the position (398,
									// 461, 438, 361).
									int nt = 561 - UI_Global.TryParseStringToInt(t);
									int nr = UI_Global.TryParseStringToInt(r);
									int nb = 561 - UI_Global.TryParseStringToInt(b);

									shoken.Set_nb_position(nl + 388, nt, nr + 388,
											nb);
								}


								Node shoken_content_node = UI_Global.XmlUtil.GetSingleChildNode(karte_sheken_node, "SHOK_CONTENT");

								shoken.StoreShokenPartData(0, shoken_content_node);

								Node drs_shok_node = UI_Global.XmlUtil.GetSingleChildNode(shoken_content_node, "drs_shok");
								Node ut_node = UI_Global.XmlUtil.GetSingleChildNode(drs_shok_node, "ut");
								String shoken_name = UI_Global.XmlUtil.GetSingleAttribute(ut_node, "v");

								shoken.SetShokenName(shoken_name);
								String temp_string = UI_Global.XmlUtil.DisplayNode(0, ut_node, "");

								temp_string = temp_string.trim();
								temp_string = UI_Global.XmlUtil.ConvertFromEntity(temp_string);
								shoken.SetString("" + temp_string);
							}
						}

						// Runs only after every KARTESHOKEN of the sheet has been added.
						karte_sheet.RearrangeShokenSeqenceByNbPos();
					}
				}
			}

			//kensa
			if (cvisit != 0)    //in comeh
			{
				KensaKekka kensakekka = new KensaKekka(m_pidnum, comeh.GetRealCvisit());
				comeh.SetKensaKekka(kensakekka);

				{
					// The kunit nodes come from the whole document, not from this raiin node.
					// Every dated Comeh built in this call therefore gets the same kunits.
					List<Node> kunit_nodes = UI_Global.XmlUtil.Get_kunit_list(doc);

					for (int j = 0, m = kunit_nodes.size(); j < m; j++) {
						// The Kunit is added before it is filled, so it stays in the list even
						// when it has neither a time nor a cvisit.
						KensaKekka.Kunit kunit = new KensaKekka.Kunit();
						kensakekka.AddKunit(kunit);

						Node kunit_node = kunit_nodes.get(j);

						Node ts_node = UI_Global.XmlUtil.GetSingleChildNode(kunit_node, "TS");
						if (ts_node != null) {
							Node rd_node = UI_Global.XmlUtil.GetSingleChildNode(ts_node, "RD");
							if (rd_node != null) {
								String rd_str = UI_Global.XmlUtil.GetNodeValueOfNode(rd_node);


								Time time = UI_Global.XmlUtil.GetTimeFromRD(rd_str);

								if (time != null)
									kunit.SetTime(time);

								// An explicit CVT takes precedence. Without one, the cvisit is
								// derived from the RD date. Time.month is zero-based, hence the
								// +1.
								Node cxt_node = UI_Global.XmlUtil.GetSingleChildNode(kunit_node, "CVT");
								if (cxt_node != null) {
									String cvisit_str = UI_Global.XmlUtil.GetNodeValueOfNode(cxt_node);
									int nCvisit = UI_Global.TryParseStringToInt(cvisit_str);


									kunit.SetCvisit(nCvisit);
								} else {
									if (time != null) {
										kunit.SetCvisit(UI_Global.MakeCvisit(time.year, time.month + 1, time.monthDay));
									}
								}
							}
						} else {
							Node cxt_node = UI_Global.XmlUtil.GetSingleChildNode(kunit_node, "CVT");
							if (cxt_node != null) {
								String cvisit_str = UI_Global.XmlUtil.GetNodeValueOfNode(cxt_node);
								int nCvisit = UI_Global.TryParseStringToInt(cvisit_str);
								kunit.SetCvisit(nCvisit);
							}
						}


						List<Node> rl_list = UI_Global.XmlUtil.GetChildNodeList(kunit_node, "RL");
						for (int k = 0, m2 = rl_list.size(); k < m2; k++) {
							Node rl_node = rl_list.get(k);

							Node id_node = UI_Global.XmlUtil.GetSingleChildNode(rl_node, "ID");
							Node nc_node = UI_Global.XmlUtil.GetSingleChildNode(rl_node, "NC");
							Node name_node = UI_Global.XmlUtil.GetSingleChildNode(rl_node, "NM");

							Node r_node = UI_Global.XmlUtil.GetSingleChildNode(rl_node, "R");    // can be null

							// RL entries without an R node are skipped entirely.
							if (r_node != null) {
								String id_str = UI_Global.XmlUtil.GetNodeValueOfNode(id_node);
								String nc_str = UI_Global.XmlUtil.GetNodeValueOfNode(nc_node);
								String name_str = UI_Global.XmlUtil.GetNodeValueOfNode(name_node);

								String r_str = UI_Global.XmlUtil.GetNodeValueOfNode(r_node);

								name_str = name_str.replace("\"", "");
								name_str = name_str.trim();

								int id = UI_Global.TryParseStringToInt(id_str);
								int nc = UI_Global.TryParseStringToInt(nc_str);


								// no name given: look it up in the vital master
								if (name_str.equals("")) {
									// The first master entry with matching ID and NC supplies the
									// name. If none matches, the name stays empty.
									for (Vital.VITALMASTER data : UI_Global.VitalMasterData.GetValues()) {
										if (id == data.ID && nc == data.NC) {
											name_str = data.NAME;
											break;
										}
									}
								}


								kunit.AddRL(new KensaKekka.Kunit.RL(kunit, id, nc, name_str, r_str, false));    // Note : set type as false here.
							}
						}
					}
				}
			}

		}

		return list_comeh_ret;
	}

	/**
	 * Loads today's Comeh from the first non-null raiin node. It then stamps the given kod and kov
	 * strings onto its items.
	 */
	private void Load_today_from_doc__kod_kov_str(Document doc, List<TempCombo.TempCombo_pid_cvisit_id_strkod> list_data, List<String> kov_str_list) {
		List<Node> raiin_list = UI_Global.XmlUtil.Get_raiin_list(doc);
		int size = raiin_list.size();
		Node raiin_node = null;

		for (int i = 0; i < size; ++i) {
			raiin_node = raiin_list.get(i);

			if (raiin_node != null)
				break;
		}

		if (raiin_node == null)
			return;

		Node cdt_node = UI_Global.XmlUtil.GetSingleChildNode(raiin_node, "CDT");
		String cdtStr = UI_Global.XmlUtil.GetNodeValueOfNode(cdt_node);

		if (cdt_node == null || cdtStr.equals("")) {
			DrsLog.i("ui_bug", "in " + "Load_today_from_doc__kod_kov_str(...)" + ",   " + "cdt_node is null" + "    or    " + "cdtStr is empty" + "");
			return;
		}

		{
			int cvisit = UI_Global.TryParseStringToInt(cdtStr);


			// The parsed cvisit only gates loading and logging. The Comeh itself is created with
			// 103 and then updated by UpdateRealCvisit.
			if (cvisit <= 0) {
				DrsLog.i("error", "Patient.Load_today_from_doc__kod_kov_str(..),   fail to get cvisit");
				return;
			}


			try {


				{
					m_todayComeh = new Comeh(m_pidnum, 103);
					UpdateRealCvisit(m_todayComeh);

					// Order matters here. The Comeh is loaded first, then its key cvisits are
					// rewritten. Only after that are the xml strings attached to the loaded sckod
					// and sckov items.
					this.LoadComehFromXmlDoc_sc(m_todayComeh, doc, raiin_node);

					Update_all_key_cvisit_as_today_cvisit_to_all_sckod_sckov(m_todayComeh);

					Comeh.Set_xml_string_to_all_sckov_of_comeh(m_todayComeh, kov_str_list);

					Comeh.Set_xml_string_to_all_sckod_of_comeh(m_todayComeh, list_data);


					DrsLog.i("ui", "m_todayComeh = new Comeh(..);       cvisit is     " + cvisit);

				}


			} catch (Exception e) {
				// Drops a partly built Comeh so that callers never see half-loaded data.
				m_todayComeh = null;
				DrsLog.i("ui_bug", "exception", e);
			}
		}
	}


	/**
	 * Same flow as Load_today_from_doc__kod_kov_str, but without attaching kod or kov strings.
	 */
	private void LoadTodayFromXmlDoc_sc(Document doc) {
		List<Node> raiin_list = UI_Global.XmlUtil.Get_raiin_list(doc);
		int size = raiin_list.size();
		Node raiin_node = null;

		for (int i = 0; i < size; ++i) {
			raiin_node = raiin_list.get(i);

			if (raiin_node != null)
				break;
		}

		int cvisit = -1;

		Node cdt_node = UI_Global.XmlUtil.GetSingleChildNode(raiin_node, "CDT");
		String cdtStr = UI_Global.XmlUtil.GetNodeValueOfNode(cdt_node);

		if (cdt_node == null || cdtStr.equals("")) {
			DrsLog.i("ui_bug", "in " + "LoadTodayFromXmlDoc_sc(Document doc)" + ",   " + "cdt_node is null" + "    or    " + "cdtStr is empty" + "");
			return;
		}


		{
			UI_Global.ParseStr2Int temp = new UI_Global.ParseStr2Int();
			boolean bParsed = UI_Global.TryParseStringToInt(cdtStr, temp);

			if (true == bParsed) {
				cvisit = temp.out;
				DrsLog.i("ui_", "in Patient.LoadTodayFromXmlDoc_sc(Document doc)        cvisit = temp.out       cvisit is   " + cvisit);

			} else {
				DrsLog.i("ui_", "in Patient.LoadTodayFromXmlDoc_sc(Document doc), fail to parse   cdtStr  . bParsed  is  false");

				return;
			}
		}

		// A CDT that parses to -1 is rejected here, like an unparsable one.
		if (cvisit == -1) {
			DrsLog.i("ui_", "in Patient.LoadComehFromXmlDoc_sc(Document doc), fail to get cvisit");
			return;
		}


		try {

			{
				m_todayComeh = new Comeh(m_pidnum, 103);
				UpdateRealCvisit(m_todayComeh);
				this.LoadComehFromXmlDoc_sc(m_todayComeh, doc, raiin_node);
				Update_all_key_cvisit_as_today_cvisit_to_all_sckod_sckov(m_todayComeh);
				DrsLog.i("ui", "m_todayComeh = new Comeh(cvisit);       cvisit is     " + cvisit);

			}


		} catch (Exception e) {
			m_todayComeh = null;
			DrsLog.i("ui_bug", "exception", e);
		}

	}

	/**
	 * Uses the first non-null raiin node and does not read CDT. Unlike today's Comeh, the real
	 * cvisit is not updated here.
	 */
	private void LoadTodayOndobanFromXmlDoc_sc(Document doc) {
		List<Node> raiin_list = UI_Global.XmlUtil.Get_raiin_list(doc);
		int size = raiin_list.size();
		Node raiin_node = null;

		for (int i = 0; i < size; ++i) {
			raiin_node = raiin_list.get(i);

			if (raiin_node != null)
				break;
		}

		Node ondobanRaiinNode = raiin_node;

		if (ondobanRaiinNode == null) {
			DrsLog.i("ui_info", "in Patient.LoadTodayOndobanFromXmlDoc_sc(Document doc)        ondobanRaiinNode is null");
			return;
		}


		try {
			m_todayOndobanComeh = new Comeh(m_pidnum, 105);
			this.LoadComehFromXmlDoc_sc(m_todayOndobanComeh, doc, ondobanRaiinNode);
			DrsLog.i("ui_info", "m_todayOndobanComeh = new Comeh(UI_Global.TODAY_ONDOBAN_CVISIT)");
		} catch (Exception e) {
			m_todayOndobanComeh = null;
			DrsLog.i("ui_bug", "exception", e);
		}

	}

	/**
	 * Unlike the sbl path, CDT is not checked here. Each raiin node is handed to
	 * AddComehFromXmlDoc_sc, whose null result is still added, so the returned list can hold
	 * nulls.
	 */
	private List<Comeh> LoadXmlDoc_sc(Document doc) {
		long tick = System.currentTimeMillis();

		List<Comeh> list_comeh_ret = new LinkedList<>();

		List<Node> raiin_list = UI_Global.XmlUtil.Get_raiin_list(doc);
		if (raiin_list == null) {
			DrsLog.i("ui_", "in Patient.LoadXmlDoc(Document doc), raiin_list   is   null");
			return null;
		}
		if (raiin_list.size() != 1) {
			DrsLog.i("ui_", "in Patient.LoadXmlDoc(Document doc), raiin_list.size()   is   " + raiin_list.size());

		}

		if (m_comeh_list == null) {
			DrsLog.i("ui_", "in Patient.LoadXmlDoc(Document doc), m_comeh_list   is   null");
			return null;
		}


		for (int i = 0, size = raiin_list.size(); i < size; i++) {
			Node raiin_node = raiin_list.get(i);
			Comeh comeh = AddComehFromXmlDoc_sc(doc, raiin_node);
			list_comeh_ret.add(comeh);

		}


		{
			long tock = System.currentTimeMillis();
			DrsLog.i("tick", "Patient.LoadXmlDoc_sc(...)     tick     " + (tock - tick));

		}

		return list_comeh_ret;

	}

	/**
	 * Returns null without loading when CreateNewComeh_sc yields null.
	 */
	private Comeh AddComehFromXmlDoc_sc(Document doc, Node raiin_node) {
		Comeh comeh = CreateNewComeh_sc(doc, raiin_node);

		if (comeh == null) {
			DrsLog.e("ui_bug", "in Patient.AddComehFromXmlDoc_sc(Document doc, Node raiin_node)     comeh is null");
			return null;
		}

		LoadComehFromXmlDoc_sc(comeh, doc, raiin_node);

		return comeh;
	}


}
