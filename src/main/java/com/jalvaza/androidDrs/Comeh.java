/*
 * Holds one patient visit's chart data, keyed by pid and cvisit: SCKOD objects, Shoken objects,
 * KarteSheet trees of ScKov nodes, one KensaKekka, and Shohou groups split into a current list and
 * a past list. The static AddShohouSubItem and InsertShohouSubItem paths place items one at a
 * time. Each item either joins an existing group or opens a new one, numbered one above the
 * highest number in either list. Change checks decide what SaveData writes; SaveShohou rebuilds
 * the SHO children of the visit's raiin node from both lists. RearrangeShohouListByPKT fills the
 * two lists from loaded groups. Static helpers pair cloned template KOD and KOV objects, re-key
 * them with ids from per-instance counters, and copy KOV XML strings into the matching ScKov
 * nodes.
 */
package com.jalvaza.androidDrs;

import android.text.format.Time;

import com.jalvaza.androidDrs.Xml.SD_Node;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Comeh
{
	/**
	 * Fixed at construction and read through GetPid; no setter exists.
	 */
	private int m_pid;
	/**
	 * The cvisit given at construction. Is_today_visit, the non-combo raiin lookup in SaveShohou
	 * and GetRealCvisit's fallback all read this value rather than the real cvisit.
	 */
	private int m_cvisit;

	/**
	 * -1 means unset, and GetRealCvisit then returns m_cvisit. GetTodayNewKunit and
	 * IsTodayKunitExist pass this raw field, not GetRealCvisit, when they create the KensaKekka.
	 */
	private int m_real_cvisit = -1;
	private KensaKekka m_kensaKekka;
	/**
	 * Counters behind Make_next_id__kod and Make_next_id__kov. A negative value means not yet
	 * seeded; the first call seeds from the current maximum id.
	 */
	private int m_curr_kod_id = -1;
	private int m_curr_kov_id = -1;

	public Comeh(int pid, int cvisit) {
		this.m_pid = pid;
		this.m_cvisit = cvisit;
	}
	/**
	 * Both keys default to 0.
	 */
	public Comeh() {
		this(0, 0);
	}

	public void SetRealCvisit(int cvisit) { this.m_real_cvisit = cvisit; }
	/**
	 * Any negative stored value counts as unset, so SetRealCvisit(-5) also makes this return
	 * m_cvisit.
	 */
	public int  GetRealCvisit() { 
		if (this.m_real_cvisit < 0) {
			return this.m_cvisit;
		} else {
			return this.m_real_cvisit;
		}
	}
	// rounds the real cvisit down to a multiple of 8
	public int Get_cv0() {
		// Integer division truncates: a real cvisit of 21 gives 21 / 8 = 2, times 8 = 16, while 16
		// stays 16.
		return ((GetRealCvisit() / 8) * 8);
	}
	/**
	 * Today's visit, per Is_today_visit, saves under the multiple-of-8 value from Get_cv0; any
	 * other visit saves under the real cvisit. SaveKensakekkaData_by_kensakekka_node passes this
	 * as the ouday argument.
	 */
	public int Get_cvisit_for_saving_kensakekka() {
		if (Is_today_visit()) {
			return Get_cv0();
		} else {
			return GetRealCvisit();
		}
	}
	public int GetPid() { return this.m_pid; }
	public int GetCvisit() { return this.m_cvisit; }

	/**
	 * All KOD objects of the visit. The GetSCKOD lookups and the change checks scan it linearly
	 * and stop at the first key match, so a duplicate key hides later entries.
	 */
	private List<SCKOD> m_sckod_list = new LinkedList<SCKOD>();
	/**
	 * Shoken objects, found by data id in GetKodShokenByDataId and by pid plus id in
	 * Is_kodshoken_modified.
	 */
	private List<Shoken> m_kodShoken_list = new LinkedList<Shoken>();
	/**
	 * Sheets in the order they were added; GetFirstKarteSheet and Get_first_karte_sheet_name read
	 * index 0.
	 */
	private List<KarteSheet> m_kartesheet_list = new LinkedList<KarteSheet>();
	/**
	 * GetKus and GetStdv return null while this is unset.
	 */
	private MasterSection m_masterSection;

	/**
	 * Set by RemoveShohou and never cleared in this class, so after any removal attempt
	 * IsShohouDataModified reports true for this instance.
	 */
	private boolean m_bDidRemoveShohou;
	/**
	 * Current Shohou groups, each carrying a shohou number. List order is what GetLastShohou,
	 * InsertShohou and GetShohouPosition work with.
	 */
	private List<Shohou> m_shohou_list = new LinkedList<Shohou>();
	/**
	 * Past Shohou entries, rebuilt by RearrangeShohouListByPKT; several may share one number.
	 * Their numbers count in GetNewShohouNumber, and Get_node_list_of_shohou writes nodes for
	 * them.
	 */
	private List<Shohou> m_shohou_list_past = new LinkedList<Shohou>();

	/**
	 * Appends in list order with no duplicate-key check. With bAdd_Sckod_Shohou false, KOD_Shohou
	 * entries are skipped and every other subtype is still added. A null list is ignored.
	 */
	public void Append_list_SCKOD(List<SCKOD> sckod_list, boolean bAdd_Sckod_Shohou) {
		if (sckod_list == null) return;
		int iSize = sckod_list.size();
		for (int ii = 0; ii < iSize; ++ii) {
			SCKOD sckod = sckod_list.get(ii);
			if (bAdd_Sckod_Shohou == false) {
				if (sckod instanceof SCKOD.KOD_Shohou) continue;
			}
			Add_SCKOD(sckod);
		}
	}
	public void Add_SCKOD(SCKOD sckod) {
		m_sckod_list.add(sckod);
	}
	public List<SCKOD> Get_SCKOD_list() {
		return m_sckod_list;
	}
	public SCKOD GetSCKOD(SCKOD.Key key) {
		return GetSCKOD(key.m_pid, key.m_cvisit, key.m_id);
	}
	/**
	 * All three key parts must match, and the first hit wins. On a miss, the list size and the key
	 * are logged under ui_bug before null is returned.
	 */
	public SCKOD GetSCKOD(int pid, int cvisit, int id) {
		int iCount = m_sckod_list.size();
		for (int i = 0; i < iCount; ++i) {
			SCKOD sckod = m_sckod_list.get(i);
			SCKOD.Key key = sckod.GetKey();
			if (
				   key.m_pid     == pid
				&& key.m_cvisit  == cvisit
				&& key.m_id      == id)
			{
				return sckod;
			}
		}
		String strMessage;
		strMessage = "in Comeh.GetSCKOD(int pid, int cvisit, int id)     "
				+ "return null SCKOD         cnt1 is " + "   "
				+ iCount + "     " + pid + "     " + cvisit + "    "
				+ id;
		DrsLog.i("ui_bug", strMessage);
		return null;
	}
	/**
	 * Ignores cvisit. If the same pid and id are stored under two cvisits, the earlier list entry
	 * is returned.
	 */
	public SCKOD GetSCKOD(int pid, int id) {
		int iCount = m_sckod_list.size();
		for (int i = 0; i < iCount; ++i) {
			SCKOD sckod = m_sckod_list.get(i);
			SCKOD.Key key = sckod.GetKey();
			if (
				   key.m_pid    == pid
				&& key.m_id     == id)
			{
				return sckod;
			}
		}
		String strMessage;
		strMessage = "in Comeh.GetSCKOD(int pid, int id) " 
				+ "    return null SCKOD "
				+ "        cnt1 is " + "   "
				+ iCount + "     " + pid + "         "
				+ id;
		DrsLog.i("ui_bug", strMessage);
		return null;
	}
	/**
	 * Matches on id alone across any pid and cvisit, and logs nothing on a miss.
	 * Get_sckod_from_comeh and therefore Set_xml_string_to_all_sckod_of_comeh use this overload.
	 */
	public SCKOD GetSCKOD(int id) {
		int iCount = m_sckod_list.size();
		for (int i = 0; i < iCount; ++i) {
			SCKOD sckod = m_sckod_list.get(i);
			SCKOD.Key key = sckod.GetKey();
			if (key.m_id == id)
			{
				return sckod;
			}
		}		
		return null;
	}
	/**
	 * Returns null both when no KOD has the key and when the match is another subtype, so a caller
	 * cannot tell the two apart; the other typed getters below behave the same way.
	 */
	public SCKOD.KOD_Text Get_kod_text(int pid, int cvisit, int id) {
		SCKOD sckod = GetSCKOD(pid, cvisit, id);
		if (sckod instanceof SCKOD.KOD_Text) {
			return (SCKOD.KOD_Text)sckod;
		}
		return null;
	}
	public SCKOD.KOD_Text Get_kod_text(int pid, int id) {
		SCKOD sckod = GetSCKOD(pid, id);
		if (sckod instanceof SCKOD.KOD_Text) {
			return (SCKOD.KOD_Text)sckod;
		}
		return null;
	}
	public SCKOD.KOD_Shohou Get_kod_shohou(int pid, int cvisit, int id) {
		SCKOD sckod = GetSCKOD(pid, cvisit, id);
		if (sckod instanceof SCKOD.KOD_Shohou) {
			return (SCKOD.KOD_Shohou)sckod;
		}
		return null;
	}
	public SCKOD.KOD_Shohou Get_kod_shohou(int pid, int id) {
		SCKOD sckod = GetSCKOD(pid, id);
		if (sckod instanceof SCKOD.KOD_Shohou) {
			return (SCKOD.KOD_Shohou)sckod;
		}
		return null;
	}
	public SCKOD.KOD_TimeFrame Get_kod_timeframe(int pid, int id) {
		SCKOD sckod = GetSCKOD(pid, id);
		if (sckod instanceof SCKOD.KOD_TimeFrame) {
			return (SCKOD.KOD_TimeFrame) sckod;
		}
		return null;
	}

	/**
	 * The new group is numbered one above the highest number in the current and past lists; the
	 * floor of 1 keeps it positive. The group is appended, so GetLastShohou returns it next.
	 */
	public Shohou AddShohou() {
		int iNewSHOid = GetNewShohouNumber();
		if (iNewSHOid <= 0) {
			iNewSHOid = 1;
		}
		Shohou shohou = new Shohou(iNewSHOid);
		m_shohou_list.add(shohou);
		return shohou;
	}
	public void AddShohou(Shohou shohou) {
		m_shohou_list.add(shohou);
	}
	/**
	 * A pos from 0 to size-1 inserts before the element at that index; anything else appends,
	 * including a negative value or exactly size. With three groups, pos 1 makes the new group
	 * second, while pos 3 or -1 makes it last.
	 */
	public void InsertShohou(Shohou shohou, int pos) {
		if (m_shohou_list == null) {
			return;
		}
		int iMax = m_shohou_list.size() - 1;
		if (pos < 0 || pos > iMax) {
			m_shohou_list.add(shohou);
		} else {
			m_shohou_list.add(pos, shohou);
		}
	}

	/**
	 * Removes only the first group whose number equals nc. The flag is set before the search, so
	 * it turns true even when nothing matched. Returning right after remove keeps the loop from
	 * running over the shortened list.
	 */
	public void RemoveShohou(int nc) {
		m_bDidRemoveShohou = true;
		if (m_shohou_list == null) {
			return;
		}
		int iSize = m_shohou_list.size();
		for (int ii = 0; ii < iSize; ++ii) {
			Shohou shohou = m_shohou_list.get(ii);
			int temp_nc = shohou.GetShohouNumber();
			if (temp_nc == nc) {
				m_shohou_list.remove(shohou);
				return;
			}
		}
	}
	/**
	 * Feeds the items to AddShohouSubItem in list order, so a group opened by one item can receive
	 * the next. A null comeh or item list does nothing.
	 */
	public static void AddAllShohouSubItems(
		Main main,
		Comeh comeh,
		boolean bGairai,
		boolean bKantan,
		boolean bNichisuuBuntei,
		List<Shohou.ShohouItem> shohouItemList2
	) {
		if (comeh == null) return;
		if (shohouItemList2 == null) return;
		Iterator<Shohou.ShohouItem> iter = shohouItemList2.iterator();
		while (iter.hasNext()) {
			Shohou.ShohouItem shohouItem2 = iter.next();
			AddShohouSubItem(
				main,
				comeh, 
				bGairai,
				bKantan,
				bNichisuuBuntei,
				shohouItem2
			);
		}
	}
	/**
	 * Unpacks the item and forwards to the 16-argument overload; the item's Get_yv_string value
	 * becomes str_kt_upd.
	 */
	public static Shohou AddShohouSubItem(
		Main main,
		Comeh comeh, 
		boolean bGairai, 
		boolean bKantan, 
		boolean bNichisuuBuntei, 
		Shohou.ShohouItem shohouItem2
	) {
		return
			AddShohouSubItem(
				main,
				comeh,
				bGairai,
				bKantan,
				bNichisuuBuntei,
				shohouItem2.GetName(),
				shohouItem2.GetHaveDosage(),
				shohouItem2.GetVolumn(),
				shohouItem2.GetUnit(),
				shohouItem2.GetDay(),
				shohouItem2.GetID(),
				shohouItem2.GetNC(),
				shohouItem2.GetSQ(),
				shohouItem2.GetInOutHosptial(),
				shohouItem2.Get_kt_string(),
				shohouItem2.Get_yv_string()
			);
	}
	/**
	 * Runs the overload without bUpdDay2All. If that flag is set and a group came back, it then
	 * calls Update_shohou_day_to_all_shohou_item on that group.
	 */
	public static Shohou AddShohouSubItem(
		Main main,
		Comeh comeh,
		boolean bGairai,
		boolean bKantan,
		boolean bNichisuuBuntei,
		boolean bUpdDay2All,
		String name,
		boolean bHaveDosage,
		String volumn,
		String unit,
		int day,
		int id,
		int nc,
		int sq,
		int inOutHospital, 
		String str_kt, 
		String str_kt_upd
	) {
		Shohou result = AddShohouSubItem(
			main,
			comeh, 
			bGairai, 
			bKantan, 
			bNichisuuBuntei, 
			name,
			bHaveDosage, 
			volumn, 
			unit, 
			day, 
			id, 
			nc, 
			sq, 
			inOutHospital,
			str_kt, 
			str_kt_upd
		);
		if (bUpdDay2All == true && result != null) {
			result.Update_shohou_day_to_all_shohou_item();
		}
		return result;
	}
	/**
	 * Forwards unchanged to Impl_2_AddShohouSubItem. The result is the group that received the
	 * item, or null when main or comeh is null.
	 */
	public static Shohou AddShohouSubItem(
		Main main,
		Comeh comeh, 
		boolean bGairai, 
		boolean bKantan, 
		boolean bNichisuuBuntei, 
		String name, 
		boolean bHaveDosage, 
		String volumn, 
		String unit, 
		int day, 
		int id,
		int nc,
		int sq,
		int inOutHospital, 
		String str_kt, 
		String str_kt_upd
	) {
		return
			Impl_2_AddShohouSubItem(
				main,
				comeh,
				bGairai,
				bKantan,
				bNichisuuBuntei,
				name,
				bHaveDosage,
				volumn,
				unit,
				day,
				id,
				nc,
				sq,
				inOutHospital,
				str_kt,
				str_kt_upd
			);

	}
	/**
	 * GetTargetShohou_AddShohouSubItem picks a candidate group, and the candidate may reject the
	 * item. A missing or rejecting candidate is replaced by a new group appended to comeh. A new
	 * group first gets a lead item and then the item itself; an existing group just gets the item.
	 */
	private static Shohou Impl_2_AddShohouSubItem(
		Main main,
		Comeh comeh, 
		boolean bGairai, 
		boolean bKantan, 
		boolean bNichisuuBuntei, 
		String name, 
		boolean bHaveDosage, 
		String volumn, 
		String unit, 
		int day, 
		int id,
		int nc,
		int sq,
		int inOutHospital, 
		String str_kt, 
		String str_kt_upd
	) {
		if (main == null) return null;
		if (comeh == null) return null;
		boolean bShouldBeAddedNewSHO = false;
		boolean flag_medicine = ShohouInfo.IsMedicine(id);
		boolean flag_shoken = ShohouInfo.IsTestResult_child(id);
		// Taken before any group is created, so it is the number a new group will carry. It goes
		// unused when the item joins an existing group.
		int iNewSHOid = comeh.GetNewShohouNumber();
		Shohou targetShohou = GetTargetShohou_AddShohouSubItem(
			main,
			comeh,
			id,
			nc
		);
		if (targetShohou == null) {
			bShouldBeAddedNewSHO = true;
		} else {
			// Even when a candidate exists, it decides from the item's id and bNichisuuBuntei
			// whether the item must start a new group.
			bShouldBeAddedNewSHO
			= targetShohou.ThisSubItemShouldBeAddedInNewShohou(
				id,
				bNichisuuBuntei
			);
		}
		if (bShouldBeAddedNewSHO == true)
		{
			targetShohou = new Shohou(iNewSHOid);
			comeh.AddShohou(targetShohou);
		}
		if (targetShohou == null) {
			if (UI_Global.m_err_20131031_1_count < 5) {
				DrsLog.e(
					"ui_bug",
					"err_20131031_1     "
					+ "targetShohou == null   " + id + "    " + nc
				);
			}
			++UI_Global.m_err_20131031_1_count;
			return null;
		}
		// Only a freshly created group gets a lead item. A medicine id gets the item that
		// main.GetDispensingFeeItem returns for the medicine type and bKantan. A test-result child
		// id gets the parent item from main.GetKensaOyaItem. If main returns null, no lead item is
		// added.
		if (bShouldBeAddedNewSHO == true) {
			if (flag_medicine == true) {
				ShohouDialog.Kusuri item2
				= main.GetDispensingFeeItem(
					ShohouInfo.GetMedicineType(
						id, 
						bGairai
					),
					bKantan
				);
				if (item2 != null)
				{
					int id__kusuri = item2.m_id;
					int nc__kusuri = item2.m_nc;
					int sq__kusuri = item2.m_seq;
					targetShohou.AddItem(
						true,
						item2.m_name,
						true,
						"",
						"",
						0,
						id__kusuri,
						nc__kusuri,
						sq__kusuri,
						0,
						"",
						""						
					);
				}
			} else if (flag_shoken == true) {
				ShohouDialog.Kusuri kusuri = main.GetKensaOyaItem(id, nc);
				if (kusuri != null) {
					int id__kusuri = kusuri.m_id;
					int nc__kusuri = kusuri.m_nc;
					int sq__kusuri = kusuri.m_seq;
					targetShohou.AddItem(
						true,
						kusuri.m_name,
						true,
						"",
						"",
						0,
						id__kusuri,
						nc__kusuri,
						sq__kusuri,
						0,
						"",
						""
					);
				}
			}
		}
		// The item itself is added after any lead item, whether the group is new or existing.
		targetShohou.AddItem(
			true,
			name,
			bHaveDosage, 
			volumn, 
			unit,
			day,
			id,
			nc,
			sq,
			inOutHospital, 
			str_kt, 
			str_kt_upd
		);
		return targetShohou;
	}
	/**
	 * Always uses the last current group as the candidate and returns nothing. Unlike Impl_2, an
	 * empty group list opens group number 1. For a medicine id, the flag passed to
	 * GetDispensingFeeItem is false when inOutHospital is 1 and true otherwise, instead of
	 * bKantan.
	 */
	public static void Impl_1_AddShohouSubItem(
		Main main,
		Comeh comeh, 
		boolean bGairai, 
		boolean bNichisuuBuntei, 
		String name, 
		boolean bHaveDosage, 
		String volumn, 
		String unit, 
		int day, 
		int id,
		int nc,
		int sq,
		int inOutHospital, 
		String str_kt, 
		String str_kt_upd
	) {
		if (main == null) return;
		boolean flag_medicine = ShohouInfo.IsMedicine(id);
		boolean flag_shoken = ShohouInfo.IsTestResult_child(id);
		Shohou targetShohou = comeh.GetLastShohou();
		int iNewSHOid;
		boolean bShouldBeAddedNewSHO = false;
		if (targetShohou == null) {
			iNewSHOid = 1;
			bShouldBeAddedNewSHO = true;
		} else {
			iNewSHOid = comeh.GetNewShohouNumber();
			bShouldBeAddedNewSHO 
			= targetShohou.ThisSubItemShouldBeAddedInNewShohou(
				id,
				bNichisuuBuntei
			);
		}
		if (bShouldBeAddedNewSHO == true)
		{
			targetShohou = new Shohou(iNewSHOid);
			comeh.AddShohou(targetShohou);
		}
		if (bShouldBeAddedNewSHO == true) {
			if (flag_medicine == true) {
				boolean bDispensingFlag = true;
				if (inOutHospital == 1) bDispensingFlag = false;
				ShohouDialog.Kusuri item2
				= main.GetDispensingFeeItem(
					ShohouInfo.GetMedicineType(
						id, 
						bGairai
					),
					bDispensingFlag
				);
				if (item2 != null)
				{
					int id__kusuri = item2.m_id;
					int nc__kusuri = item2.m_nc;
					int sq__kusuri = item2.m_seq;
					targetShohou.AddItem(
						true,
						item2.m_name,
						true,
						"",
						"",
						0,
						id__kusuri,
						nc__kusuri,
						sq__kusuri,
						0,
						"",
						""						
					);
				}
			} else if (flag_shoken == true) {
				ShohouDialog.Kusuri kusuri = main.GetKensaOyaItem(id, nc);
				if (kusuri != null) {
					int id__kusuri = kusuri.m_id;
					int nc__kusuri = kusuri.m_nc;
					int sq__kusuri = kusuri.m_seq;
					targetShohou.AddItem(
						true,
						kusuri.m_name,
						true,
						"",
						"",
						0,
						id__kusuri,
						nc__kusuri,
						sq__kusuri,
						0,
						"",
						""
					);
				}
			}
		}
		targetShohou.AddItem(
			true,
			name,
			bHaveDosage, 
			volumn, 
			unit,
			day,
			id,
			nc,
			sq,
			inOutHospital, 
			str_kt, 
			str_kt_upd
		);
	}	
	/**
	 * A test-result child item looks for the group whose parent id3 and ncode equal the parent
	 * codes ShohouInfo derives from the item's id and nc. A miss returns null, which makes Impl_2
	 * open a new group. Every other item targets the last current group.
	 */
	public static Shohou GetTargetShohou_AddShohouSubItem(
		Main main,
		Comeh comeh,
		int id__shohou,
		int nc__shohou
	) {
		if (main == null) return null;
		if (comeh == null) return null;
		if (ShohouInfo.IsTestResult_child(id__shohou)) {
			int cd_group = ShohouInfo.GetKensaOyaCode_id3(id__shohou, nc__shohou);
			int smd_cd = ShohouInfo.GetKensaOyaCode_ncode(id__shohou, nc__shohou);
			return comeh.Get_shohou_with_oya_id3_ncode(cd_group, smd_cd);
		}
		return comeh.GetLastShohou();
	}
	/**
	 * Inserts a run of items after the group numbered previousNumber, carrying previousNumber and
	 * position from item to item. When an item opened a new group, later items continue in that
	 * group with position 1; otherwise position goes up by one. Any exception, including from the
	 * casts, is logged and skips the remaining items.
	 */
	public static void InsertShohouSubItem(
		Comeh comeh,
		int previousNumber,
		int position,
		boolean bNichisuuBuntei,
		List<Shohou.ShohouItem> shohouItem2_list
	) {
		if (shohouItem2_list == null) {
			return;
		}
		try{
			int iCount = shohouItem2_list.size();
			for (int ii = 0; ii < iCount; ++ii) {
				Shohou.ShohouItem item 
				= shohouItem2_list.get(ii);
				ArrayList<Object> list
				= InsertShohouSubItem(
					comeh,
					previousNumber,
					position,
					bNichisuuBuntei,
					item
				);
				// Index 0 of the returned list is the Boolean new-group flag and index 1 the
				// group, as the single-item overload builds it.
				boolean bHaveNewSHO
				= (Boolean)list.get(0);
				Shohou shohou = null;
				if (bHaveNewSHO) {
					shohou = (Shohou)list.get(1);
					previousNumber
					= shohou.GetShohouNumber();
					position = 1;
				} else {
					++position;
				}
			}
		} catch (Exception e) {
			DrsLog.i(
				"ui_bug",
				"exception",
				e
			);
		}
	}
	/**
	 * Unpacks the item and forwards it; Get_yv_string becomes str_kt_upd, as in the
	 * AddShohouSubItem unpacker.
	 */
	public static ArrayList<Object> InsertShohouSubItem(
		Comeh comeh,
		int previousNumber,
		int position,
		boolean bNichisuuBuntei,
		Shohou.ShohouItem shohouItem2
	) {
		return
			InsertShohouSubItem(
				comeh,
				previousNumber,
				position,
				bNichisuuBuntei,
				shohouItem2.GetName(),
				shohouItem2.GetHaveDosage(),
				shohouItem2.GetVolumn(),
				shohouItem2.GetUnit(),
				shohouItem2.GetDay(),
				shohouItem2.GetID(),
				shohouItem2.GetNC(),
				shohouItem2.GetSQ(),
				shohouItem2.GetInOutHosptial(),
				shohouItem2.Get_kt_string(),
				shohouItem2.Get_yv_string()
			);
	}
	/**
	 * Looks up the group numbered previousNumber. If none exists, a group numbered 1 goes to the
	 * front and the item to position 0. Otherwise, an id for which ShohouInfo.IsMedicine or
	 * IsNomikata holds opens a new group right after that group, with the item at position 0. Any
	 * other id goes into the found group at position + 1.
	 */
	public static ArrayList<Object> InsertShohouSubItem(
		Comeh comeh,
		int previousNumber,
		int position,
		boolean bNichisuuBuntei,
		String name,
		boolean bHaveDosage,
		String volumn, 
		String unit,
		int day,
		int cd,
		int smd_cd,
		int sq,
		int inOutHospital, 
		String str_kt, 
		String str_kt_upd 
	) {
		boolean flag_medicine = ShohouInfo.IsMedicine(cd);
		boolean flag_naifuku = ShohouInfo.IsNomikata(cd);
		boolean bShouldBeAddedNewSHO = false;
		Shohou shohou = comeh.GetShohou(previousNumber);
		int iNewShohouNumber;
		if (shohou == null) {
			iNewShohouNumber = 1;
			shohou = new Shohou(iNewShohouNumber);
			comeh.InsertShohou(shohou, 0);
			position = 0;
			bShouldBeAddedNewSHO = true;
		} else {
			if (
				   flag_medicine == true
				|| flag_naifuku  == true)
			{
				bShouldBeAddedNewSHO = true;
			} else {
				bShouldBeAddedNewSHO = false;
			}
			if (!bShouldBeAddedNewSHO) {
				++position;
			} else {
				iNewShohouNumber = comeh.GetNewShohouNumber();
				shohou = new Shohou(iNewShohouNumber);
				int pos = comeh.GetShohouPosition(previousNumber);
				// GetShohou just found this number, so pos is a real index and pos + 1 is right
				// after it. Example: groups numbered [4, 7, 9] with previousNumber 7 give pos 1
				// and the result [4, 7, new, 9]; inserting past the end appends.
				comeh.InsertShohou(shohou, pos + 1);
				position = 0;
			}
		}
		shohou.InsertItem(
			true,
			position,
			name,
			bHaveDosage,
			volumn,
			unit,
			day,
			cd,
			smd_cd,
			sq,
			inOutHospital, 
			str_kt, 
			str_kt_upd 
		);
		// The caller reads the flag at index 0 and the group at index 1.
		ArrayList<Object> list = new ArrayList<Object>();
		list.add(bShouldBeAddedNewSHO);
		list.add(shohou);
		return list;
	}

	/**
	 * Appends each Shoken in order with no duplicate check; a null list is ignored.
	 */
	public void Append_list_KodShoken(List<Shoken> kodShoken_list) {
		if (kodShoken_list == null) {
			return ;
		}
		int iSize = kodShoken_list.size();
		for (int ii = 0; ii < iSize; ++ii) {
			Shoken shoken = kodShoken_list.get(ii);
			AddKodShoken(shoken);
		}
	}
	public void AddKodShoken(Shoken kodShoken) {
		m_kodShoken_list.add(kodShoken);
	}
	public void AddKarteSheet(KarteSheet karteSheet) {
		m_kartesheet_list.add(karteSheet);
	}
	public void SetKensaKekka(KensaKekka kensaKekka) {
		this.m_kensaKekka = kensaKekka;
	}
	public void SetMasterSection(MasterSection masterSection) {
		this.m_masterSection = masterSection;
	}

	public List<Shohou> GetShohouList() {
		return m_shohou_list;
	}
	public int Get_shohou_count() {
		if (m_shohou_list == null) {
			return 0;
		} else {
			return m_shohou_list.size();
		}
	}

	public KensaKekka GetKensaKekka() {
		return m_kensaKekka;
	}
	public List<KensaKekka.Kunit> GetKunitList() {
		if (m_kensaKekka == null) {
			return null;
		}
		return m_kensaKekka.GetKunitList();
	}
	/**
	 * Creates the KensaKekka on demand from m_pid and the raw m_real_cvisit, then delegates with
	 * bAdd unchanged.
	 */
	public KensaKekka.Kunit GetTodayNewKunit(boolean bAdd) {
		if (m_kensaKekka == null) {
			m_kensaKekka
			= new KensaKekka(m_pid, m_real_cvisit);
		}
		return m_kensaKekka.GetTodayNewKunit(bAdd);
	}
	/**
	 * Uses the same on-demand creation, so even this query leaves a KensaKekka in place
	 * afterwards.
	 */
	public boolean IsTodayKunitExist() {
		if (m_kensaKekka == null) {
			m_kensaKekka
        = new KensaKekka(m_pid, m_real_cvisit);
		}
		return m_kensaKekka.IsTodayKunitExist();
	}

	/**
	 * True only when the sheet named exactly "Android" resolves at least one Shoken.
	 */
	public boolean HaveAndroidKodShoken() {
		List<Shoken> list = GetAndroidKodShokenList();
		if (list == null) {
			return false;
		} else if (list.size() == 0) {
			return false;
		} else {
			return true;
		}
	}
	/**
	 * Flattens the vital sheets into one list. Sheets whose name equals "Android_Vital", ignoring
	 * case, are walked. For each top-level KovComeh, every KovCategory child is added, followed by
	 * its children in the order RearrangeOndobanScKovListByPosition returns. Other node types are
	 * skipped. On an exception the partial list is returned, and the error is logged at most five
	 * times.
	 */
	public List<KarteSheet.ScKov> GetAndroidVitalKovList() {
		List<KarteSheet.ScKov> result
		= new LinkedList<KarteSheet.ScKov>();
		try {
			final String str_Android = "Android_Vital";
			int iCount = m_kartesheet_list.size();
			for (int ii = 0; ii < iCount; ++ii) {
				KarteSheet karteSheet
				= m_kartesheet_list.get(ii);
				if (
					karteSheet.GetName()
					  .equalsIgnoreCase(str_Android)) 
				{
					List<KarteSheet.ScKov> temp_list
					= karteSheet.GetScKovList();
					int iiCount = temp_list.size();
					for (int jj = 0; jj < iiCount; ++jj) {
						KarteSheet.ScKov scKov 
						= temp_list.get(jj);
						
						if (scKov instanceof KarteSheet.KovComeh) {
							KarteSheet.KovComeh kovComeh
							= (KarteSheet.KovComeh)scKov;
							List<KarteSheet.ScKov> kovProcess_list
							= kovComeh.GetChildList();
							int iiiCount 
							= kovProcess_list.size();
							for (
								int iii = 0;
								iii < iiiCount;
								++iii
							) {
								KarteSheet.ScKov kov_process
								= kovProcess_list.get(iii);
								if (kov_process instanceof KarteSheet.KovCategory) {
									KarteSheet.KovCategory kovCategory
									= (KarteSheet.KovCategory)kov_process;
									result.add(kovCategory);
									List<KarteSheet.ScKov> list_ = kovCategory.GetChildList();
									list_ = UI_Global.RearrangeOndobanScKovListByPosition(list_);
									int iiiiCount = list_.size();
									for (int k = 0; k < iiiiCount; ++k) {
										result.add(list_.get(k));
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			if (UI_Global.m_err31_count < 5) {
				DrsLog.e("ui_bug", "exception", e);
				++UI_Global.m_err31_count;
			}
		}
		return result;
	}
	/**
	 * The break limits this to the first sheet named exactly "Android"; the match is
	 * case-sensitive, unlike the vital lookup. Each data id the sheet lists is resolved with
	 * GetKodShokenByDataId. Ids with no Shoken are counted, left out, and logged once as a total.
	 */
	public List<Shoken> GetAndroidKodShokenList() {
		List<Shoken> list = new LinkedList<Shoken>();
		final String str_Android = "Android";
		int iErrCount = 0;
		int iCount = m_kartesheet_list.size();
		for (int ii = 0; ii < iCount; ++ii) {
			KarteSheet karteSheet
			= m_kartesheet_list.get(ii);
			if (karteSheet.GetName().equals(str_Android) == false) {
				continue;
			}
			List<Integer> list_temp
			= karteSheet.Get_list_shoken_dataId();
			int iiCount = list_temp.size();
			for (int jj = 0; jj < iiCount; ++jj) {
				int dataId = list_temp.get(jj);
				Shoken shoken
				= GetKodShokenByDataId(dataId);
				if (shoken == null) {
					++iErrCount;
				} else {
					list.add(shoken);
				}
			}
			break;			
		}
		if (iErrCount > 0) {
			DrsLog.i("ui_", "in Comeh.GetAndroidKodShokenList(), errCount is " + iErrCount);
		}
		return list;
	}
	public List<Shoken> GetKodShokenList() {
		return m_kodShoken_list;
	}
	public List<KarteSheet> GetKarteSheetList() {
		return m_kartesheet_list;
	}
   /**
    * True returns a new list without sheets whose IsOndoban holds. False returns the live field,
    * so changes to that result change this Comeh.
    */
   public List<KarteSheet> GetKarteSheetList(boolean bException_Ondoban) {
   	if (bException_Ondoban == false) {
   		return m_kartesheet_list;
   	} else {
   		List<KarteSheet> result = new LinkedList<KarteSheet>();
   		int iCount = m_kartesheet_list.size();
   		for (int ii = 0; ii < iCount; ++ii) {
   			KarteSheet karteSheet = m_kartesheet_list.get(ii);
   			if (karteSheet.IsOndoban() == false) {
   				result.add(karteSheet);
   			}
   		}
   		return result;
   	}
   }

	public boolean HaveKarteSheet() {
		if (m_kartesheet_list == null) {
			return false;
		}
		return (m_kartesheet_list.size() > 0);
	}
	/**
	 * Exact, case-sensitive name match; a null name gives false.
	 */
	public boolean Is_karte_sheet_exist(String name) {
		if (name == null) return false;
		List<KarteSheet> list = GetKarteSheetList();
		if (list == null) return false;
		int iCount = list.size();
		for (int ii = 0; ii < iCount; ++ii) {
			KarteSheet item = list.get(ii);
			if (item.GetName().equals(name) == true) {
				return true;
			}
		}
		return false;
	}
	/**
	 * Returns "" when there are no sheets, otherwise the first sheet's name.
	 */
	public String Get_first_karte_sheet_name() {
		List<KarteSheet> list = GetKarteSheetList();
		if (list == null) return "";
		if (HaveKarteSheet() == false) return "";
		return list.get(0).GetName();
	}

	public int Get_count_kodshoken() {
		if (m_kodShoken_list == null) return 0;
		return m_kodShoken_list.size();
	}
	public boolean HaveKodShoken() {
		if (m_kodShoken_list == null) {
			return false;
		}
		return (m_kodShoken_list.size() > 0);
	}
	/**
	 * True when any Shoken object exists, otherwise when any sheet's HaveShoken holds; with no
	 * sheets the answer is false.
	 */
	public boolean HaveShoken() {
		if (HaveKodShoken() == true) return true;
		if (HaveKarteSheet() == false) return false;
		int iCount = m_kartesheet_list.size();
		for (int ii = 0; ii < iCount; ++ii) {
			KarteSheet karteSheet
			= m_kartesheet_list.get(ii);
			if (karteSheet.HaveShoken() == true) return true;
		}
		return false;
	}
	public boolean HaveKensaResults() {
		if (m_kensaKekka != null) {
			return m_kensaKekka.HaveResults();
		}
		return false;
	}
	/**
	 * True as soon as one group has items; groups that are all empty give false.
	 */
	public boolean HaveShohouItems() {
		if (m_shohou_list != null) {
			int iCount = m_shohou_list.size();
			for (int ii = 0; ii < iCount; ++ii) {
				Shohou shohou
				= m_shohou_list.get(ii);
				if (shohou.HaveShohouItems() == true) {
					return true;
				}
			}
			return false;
		}
		return false;
	}
	public boolean HaveAnyShohouKensa() {
		boolean flag_have_shohou = HaveShohouItems();
		boolean flag_have_kensa = HaveKensaResults();
		if (flag_have_shohou || flag_have_kensa) return true;
		return false;
	}

   public List<MasterSection.KusMaster.Kus> GetKusList() {
   	return m_masterSection.GetKusList();	
   }
   public List<MasterSection.KensaMaster.Stdv> GetStdvList() {
   	return m_masterSection.GetStdvList();	
   }
   /**
    * Looks for the id and nc pair in the master Stdv list; a null or empty list gives false.
    */
   public boolean IsKensa(int iD__ID, int iD__NC) 
   {
       List<MasterSection.KensaMaster.Stdv> stdvList2 
       = this.GetStdvList();
       if (stdvList2 == null || stdvList2.size() == 0) return false;
       int iCount = stdvList2.size();
       for (int ii = 0; ii < iCount; ++ii) 
       {
           MasterSection.KensaMaster.Stdv stdv2 
           = stdvList2.get(ii);
           int temp_ID = stdv2.GetID();
           int temp_NC = stdv2.GetNC();
           if (iD__ID == temp_ID && iD__NC == temp_NC) return true;
       }
       return false;
   }
	/**
	 * Returns null for a pair IsKensa does not find. Otherwise it returns one SimpleResult per
	 * matching RL, pairing the Kunit's time with the RL's result string, in Kunit order and then
	 * RL order. A known pair with no results gives an empty list.
	 */
	public List<KensaKekka.SimpleResult> GetAllResults(int iD__ID, int iD__NC) 
   {
       if (IsKensa(iD__ID, iD__NC) == false) return null;
		List<KensaKekka.SimpleResult> list = new LinkedList<KensaKekka.SimpleResult>();
       List<KensaKekka.Kunit> list_kunit = this.GetKunitList();
       int iCount = list_kunit.size();
       for (int ii = 0; ii < iCount; ++ii) 
       {
           KensaKekka.Kunit kunit = list_kunit.get(ii);
           List<KensaKekka.Kunit.RL> RL_list = kunit.GetRlList();
           int iCount2 = RL_list.size();
           for (int jj = 0; jj < iCount2; ++jj)
           {
               KensaKekka.Kunit.RL rl = RL_list.get(jj);
               int temp_id1 = rl.GetID();
               int temp_id2 = rl.GetNC();
               if (iD__ID != temp_id1 || iD__NC != temp_id2) continue;
               String result = rl.GetResult();
               Time result2 = kunit.GetTime();
               KensaKekka.SimpleResult simpleResult 
               = new KensaKekka.SimpleResult(result2, result);
               list.add(simpleResult);
           }
       }
       return list;
   }		
	public MasterSection.KusMaster.Kus GetKus(int iD__ID, int iD__NC) 
   {
       if (m_masterSection == null) return null;
       return m_masterSection.GetKus(iD__ID, iD__NC);
   }
	/**
	 * Both strings go through UI_Global.TryParseStringToInt before the int lookup.
	 */
	public MasterSection.KensaMaster.Stdv GetStdv(String sZ_ResultId, String sZ_ResultNc) 
   {
       int iD_ResultId = UI_Global.TryParseStringToInt(sZ_ResultId);
       int iD_ResultNc = UI_Global.TryParseStringToInt(sZ_ResultNc);
       return GetStdv(iD_ResultId, iD_ResultNc);
   }
   public MasterSection.KensaMaster.Stdv GetStdv(int iD_ResultId, int iD_ResultNc) 
   {
       if (m_masterSection == null) return null;
   	return m_masterSection.GetStdv(
   		iD_ResultId,
   		iD_ResultNc
   	);
	}

	
	/**
	 * Linear search by data id; the first match wins, and null means none.
	 */
	public Shoken GetKodShokenByDataId(int id) {
		int iCount = this.m_kodShoken_list.size();
		for (int ii = 0; ii < iCount; ++ii) {
			Shoken item = this.m_kodShoken_list.get(ii);
			if (id == item.GetDataId())
			{
				return item;
			}
		}
		return null;
	}
	public MasterSection GetMasterSection() {
		return m_masterSection;
	}

	/**
	 * True when any Shoken, any Shohou group, a Shohou removal, any SCKOD, or the KensaKekka
	 * reports a change.
	 */
	public boolean IsModified() {
		if (this.Is_kod_modified()) {
			return true;
		}
		if (IsKensaKekkaModified()) {
			return true;
		}
		return false;
	}
	/**
	 * Checks the Shoken objects first, then Shohou data through IsShohouDataModified, then the
	 * SCKOD objects. It returns at the first change found.
	 */
	public boolean Is_kod_modified() {
		if (m_kodShoken_list != null) {
			int iCount = m_kodShoken_list.size();
			for (int ii = 0; ii < iCount; ++ii) {
				Shoken item = m_kodShoken_list.get(ii);
				if (item.IsModified() == true) return true;
			}
		}
		if (m_shohou_list != null) {
			if (IsShohouDataModified()) {
				return true;
			}
		}
		if (m_sckod_list != null) {
			int iCount = m_sckod_list.size();
			for (int ii = 0; ii < iCount; ++ii) {
				SCKOD item = m_sckod_list.get(ii);
				if (item.IsModified()) {
					return true;
				}
			}
		}
		return false;
	}
	public boolean IsKensaKekkaModified() {
		if (m_kensaKekka != null) {
			return m_kensaKekka.IsModified();
		} else {
			return false;
		}
	}
	public void SaveData(Document document, boolean bCombo_with_android_acct) {
		SaveData(
			document, 
			bCombo_with_android_acct,
			true,
			true
		);
	}
	/**
	 * bKo and bKensaKekka select the parts; KOD-side data is written before KensaKekka data.
	 */
	public void SaveData(
		Document document,
		boolean bCombo_with_android_acct,
		boolean bKo, 
		boolean bKensaKekka
	) {
		if (bKo) {
			SaveKO_Data(document, bCombo_with_android_acct);
		}
		if (bKensaKekka) {
			SaveKensakekkaData(document);
		}
	}
	/**
	 * Writes only Shoken and SCKOD objects that report a change. Shohou groups go through
	 * SaveShohou, which runs its own change check and rewrites all SHO nodes together.
	 */
	private void SaveKO_Data(
		Document document,
		boolean bCombo_with_android_acct
	) {
		if (m_kodShoken_list != null) {
			int iCount = m_kodShoken_list.size();
			for (int ii = 0; ii < iCount; ++ii) {
				Shoken item = m_kodShoken_list.get(ii);
				if (item.IsModified() == true) {
					item.SaveData(
						document, 	
						bCombo_with_android_acct
					);
				}
			}
		}
		if (m_shohou_list != null) {
			SaveShohou(document, bCombo_with_android_acct);
		}
		if (m_sckod_list != null) {
			int iCount = m_sckod_list.size();
			for (int ii = 0; ii < iCount; ++ii) {
				SCKOD item = m_sckod_list.get(ii);
				if (item.IsModified()) {
					item.SaveData(document, bCombo_with_android_acct);
				}
			}
		}
		
	}
	private void SaveKensakekkaData(Document document) {
		if (m_kensaKekka != null) {
			m_kensaKekka.SaveData(document);
		}
	}
	/**
	 * Saves under Get_cvisit_for_saving_kensakekka, so today's visit uses the multiple-of-8 value.
	 * Is_past_visit is passed as flag_ZenkaiOndo. With no KensaKekka nothing is saved, but the log
	 * line is still written.
	 */
	public void SaveKensakekkaData_by_kensakekka_node(
		Node riot_kensakekka_node,
		String strFKN_Memo
	) {
		this.SaveKensakekkaData_20211118(
			Get_cvisit_for_saving_kensakekka(),
			riot_kensakekka_node,
			Is_past_visit(),
			strFKN_Memo
		);
		DrsLog.i("ui_info", "save kensakekka     " + "remake_kensakekka_node    " + "  " + "append_kunit" + "     " + m_real_cvisit);
	}
	/**
	 * This wrapper and the two after it do nothing while no KensaKekka exists.
	 */
	public void SaveKensakekkaData_by_modify_kensakekka_node(
		Node kensakekka_node
	) {
		if (m_kensaKekka == null) return;
		m_kensaKekka.SaveData_by_modify_kensakekka_node(
			kensakekka_node
		);
	}
	public void SaveKensakekkaData_by_remake_kensakekka_node(
		int cv0,
		Node newCondition_root_node, 
		boolean m_bZenkaiOndo
	) {
		if (m_kensaKekka == null) return;
		m_kensaKekka.SaveData_by_remake_kensakekka_node(
			cv0,
			newCondition_root_node,
			m_bZenkaiOndo
		);
	}	
	public void SaveKensakekkaData_20211118(
		int ouday,
		Node riot_kensakekka_node,
		boolean flag_ZenkaiOndo,
		String strFKN_Memo
	) {
		if (m_kensaKekka == null) return;
		m_kensaKekka.SaveData_20211118(
			ouday,
			riot_kensakekka_node,
			flag_ZenkaiOndo,
			strFKN_Memo
		);
	}	
	/**
	 * Returns the first group with the number, or null when none matches or the list is empty.
	 */
	public Shohou GetShohou(int shohouNumber) {
		if (m_shohou_list == null || m_shohou_list.size() <= 0) {
			return null;
		}
		int iCount = m_shohou_list.size();
		for (int ii = 0; ii < iCount; ++ii) {
			Shohou shohou = m_shohou_list.get(ii);
			if (shohou.GetShohouNumber() == shohouNumber) {
				return shohou;
			}
		}
		return null;
	}
	/**
	 * The last group in list order, which is the default target for new items in the
	 * AddShohouSubItem path.
	 */
	public Shohou GetLastShohou() {
		if (m_shohou_list == null || m_shohou_list.size() <= 0) {
			return null;
		}
		int iCount = m_shohou_list.size();
		return m_shohou_list.get(iCount - 1);
	}
  /**
   * Returns the first non-null group whose Get_oya_id3_ncode call succeeds with both codes equal
   * to cd_group and smd_cd. A fresh holder per group keeps one group's values from carrying over
   * to the next.
   */
  public Shohou Get_shohou_with_oya_id3_ncode(int cd_group, int smd_cd) {
			if (m_shohou_list == null) return null;
			int iCount = m_shohou_list.size();
			for (int ii = 0; ii < iCount; ++ii) {
				Shohou shohou = m_shohou_list.get(ii);
				if (shohou == null) continue;
				TempCombo.TempCombo_id3_ncode_seq oya_id3_ncode_seq = new TempCombo.TempCombo_id3_ncode_seq();
				boolean flag = shohou.Get_oya_id3_ncode(oya_id3_ncode_seq);
				if (flag && cd_group == oya_id3_ncode_seq.m_id3 && smd_cd == oya_id3_ncode_seq.m_ncode) {
					return shohou;
				}
			}
			return null;
	}
	/**
	 * Returns one above the largest number in both lists, so a number still held by a past entry
	 * is never reused; with no groups it returns 1. Example: current 1 and 3 plus past 5 give 6.
	 */
	private int GetNewShohouNumber() {
		int iCommitted = -1;
		if (m_shohou_list != null) {
			Iterator<Shohou> iter = m_shohou_list.iterator();
			while (iter.hasNext()) {
				Shohou shohou = iter.next();
				iCommitted = Math.max(shohou.GetShohouNumber(), iCommitted);
			}
		}

      if (m_shohou_list_past != null) {
			Iterator<Shohou> iter = m_shohou_list_past.iterator();
			while(iter.hasNext()) {
				Shohou shohou = iter.next();
				iCommitted = Math.max(shohou.GetShohouNumber(), iCommitted);
			}
		}
		// -1 is the start value. It survives only when both lists are empty or every number is -1
		// or lower, and either way the result is 1.
		if (iCommitted == -1) {
			return 1;
		}
		return iCommitted + 1;
	}
	/**
	 * A pending removal counts as a change even when the list is now empty. Otherwise any group's
	 * IsModified decides.
	 */
	public boolean IsShohouDataModified() {
		if (m_bDidRemoveShohou == true) {
			return true;
		}
		if (m_shohou_list == null) {
			return false;
		}
		if (m_shohou_list.size() <= 0) {
			return false;
		}
		int iCount = m_shohou_list.size();
		for (int ii = 0; ii < iCount; ++ii) {
			Shohou shohou = m_shohou_list.get(ii);
			if (shohou.IsModified()) {
				return true;
			}
		}
		return false;
	}
	// cvisit 103 marks today's visit
	public boolean Is_today_visit() {
		return (m_cvisit == 103);
	}
	public boolean Is_past_visit() {
		return !Is_today_visit();
	}
	public List<Node> Get_node_list_of_shohou(
		Document document
	) {
		return this.Get_node_list_of_shohou(
			document,
			null
		);
	}
	/**
	 * Returns an empty list when there are neither current shohou groups nor past entries. Nodes
	 * follow the order from Get_list_shohou_number.
	 */
	public List<Node> Get_node_list_of_shohou(
		Document document,
		String strFKN_Memo
	) {
		List<Node> list_node = new LinkedList<Node>();
		if ((m_shohou_list == null || m_shohou_list.size() <= 0)
			&& (m_shohou_list_past == null || m_shohou_list_past.size() <= 0)) {
			return list_node;
		}
		List<Integer> list_number = Get_list_shohou_number(m_shohou_list, m_shohou_list_past);
		Iterator<Integer> iter = list_number.iterator();
		while (iter.hasNext()) {
			int num = iter.next();
			// For a number still in the current list, a single current group is written only when
			// its content or order status changed. Its past entries follow, with the third
			// Get_node flag set to whether the content changed. When two or more current groups
			// share the number, none of them is written; only the past entries are, with that flag
			// false.
			if (IncludeThisShohouNumber(m_shohou_list, num)) {
				List<Shohou> list_current = GetShohouListByShohouNumber(m_shohou_list, num);
				boolean bContentModified = false;
				boolean bModified = false;
				if (list_current != null && list_current.size() == 1) {
					Shohou shohou = list_current.get(0);
					bContentModified = shohou.Is_shohou_content_modified();
					boolean bOrderStatusModified = shohou.Is_order_status_modified();
					bModified = bContentModified || bOrderStatusModified;
					if (bModified) {
						list_node.add(shohou.Get_node(
							document,
							strFKN_Memo,
							false,
							false
						));
					}
				}
				// past entries are skipped when only the order status was changed
				if (bContentModified || !bModified) {
					Iterator<Shohou> iter_past = GetShohouListByShohouNumber(m_shohou_list_past, num).iterator();
					while (iter_past.hasNext()) {
						Shohou shohou_past = iter_past.next();
						list_node.add(shohou_past.Get_node(
							document,
							strFKN_Memo,
							bContentModified,
							false
						));
					}
				}
			} else {
				// This number exists only in past entries, so each is emitted with the last
				// Get_node flag set; one with no stored PKT has nothing to mark deleted and is dropped.
				Iterator<Shohou> iter_past = GetShohouListByShohouNumber(m_shohou_list_past, num).iterator();
				while (iter_past.hasNext()) {
					Shohou shohou_past = iter_past.next();
					if (shohou_past.Get_list_pkt().isEmpty()) continue;
					list_node.add(shohou_past.Get_node(
						document,
						strFKN_Memo,
						false,
						true
					));
				}
			}
		}
		return list_node;
	}	
	/**
	 * Orders numbers for output. Numbers from list2, the past list, come first in their own order
	 * without repeats. Each list1 number not yet present goes right after the previous list1
	 * number, or to the front for the first list1 entry; pre_number advances on every entry.
	 * Example: past [2, 3] with current [1, 4] gives [1, 4, 2, 3]. Past [2, 3] with current [2, 5]
	 * gives [2, 5, 3].
	 */
	public List<Integer> Get_list_shohou_number(
		List<Shohou> list1,
		List<Shohou> list2
	) {
		List<Integer> result = new LinkedList<Integer>();
		if (list2 != null) {
			Iterator<Shohou> iter = list2.iterator();
			while (iter.hasNext()) {
				Shohou shohou = iter.next();
				int num = shohou.GetShohouNumber();
				if (UI_Global.Utilities.IncludeThisNumber(result, num) == false) {
					result.add(num);
				}
			}
		}
		if (list1 != null) {
		   Integer pre_number = -1;
			Iterator<Shohou> iter = list1.iterator();
			while (iter.hasNext()) {
				Shohou shohou = iter.next();
				int num = shohou.GetShohouNumber();
				if (UI_Global.Utilities.IncludeThisNumber(result, num) == false) {
					if (pre_number == -1) {
						result.add(0, num);
					} else {
						int iPos = result.indexOf(pre_number);
						result.add(iPos + 1, num);
					}
				}
		      pre_number = num;
			}
		}
		return result;
	}
	/**
	 * Does nothing unless shohou data changed. In combo mode only today's visit is written, to the
	 * first raiin node. The raiin node's existing SHO children are removed and replaced with the
	 * regenerated node list.
	 */
	public void SaveShohou(Document document, boolean bCombo_with_android_acct) {
		if (!IsShohouDataModified()) {
			return;
		}
		boolean bToday = Is_today_visit();
		if (bCombo_with_android_acct == true) {
			if (bToday == false) {
				return;
			}
			Node firstRaiinNode
			= UI_Global.XmlUtil.GetFirstRaiinNodeFromDoc(document);
			UI_Global.XmlUtil.RemoveChild(firstRaiinNode, "SHO");
			List<Node> sho_node_list2
			= Get_node_list_of_shohou(document);
			UI_Global.XmlUtil.Add_sho_node_list_to_raiin_node(
				firstRaiinNode,
				sho_node_list2
			);
		} else {
			// The non-combo path finds the raiin node by m_cvisit, not by the real cvisit.
			Node raiinNode
			= UI_Global.XmlUtil.Get_raiin_node(
				document,
				m_cvisit
			);
			UI_Global.XmlUtil.RemoveChild(raiinNode, "SHO");
			List<Node> sho_node_list2
			= Get_node_list_of_shohou(document);
			UI_Global.XmlUtil.Add_sho_node_list_to_raiin_node(
				raiinNode,
				sho_node_list2
			);
		}
	}
	/**
	 * True when the list is null or every group's AllShohouDaysAreValid holds; the loop stops at
	 * the first group that fails.
	 */
	public boolean AllShohouDaysAreValid() {
		if (this.m_shohou_list == null) return true;
		boolean result = true;
		int iCount = this.m_shohou_list.size();
		for (int ii = 0; ii < iCount; ++ii) {
			Shohou shohou = this.m_shohou_list.get(ii);
			if (shohou.AllShohouDaysAreValid() == false) {
				result = false;
				break;
			}
		}
		return result;
	}	
	/**
	 * Exact, case-sensitive name match; the first sheet wins, and null means none.
	 */
	public KarteSheet GetKarteSheet(String name) {
		if (m_kartesheet_list == null) return null;
		int iCount = m_kartesheet_list.size();
		for (int ii = 0; ii < iCount; ++ii) {
			KarteSheet karteSheet = m_kartesheet_list.get(ii);
			if (karteSheet.GetName().equals(name)) {
				return karteSheet;
			}
		}
		return null;
	}
	/**
	 * Matches on pid and object id only, ignoring cvisit. Shoken objects are checked first, then
	 * SCKOD objects of every subtype. The first changed match returns true.
	 */
	public boolean Is_ko_data_modified(int int__pid, int int__objid) {
		boolean flag0 = Is_kodshoken_modified(int__pid, int__objid);
		if (flag0 == true) return true;
		if (this.m_sckod_list != null) {
			boolean flag = false;
			int iiCount = this.m_sckod_list.size();
			for (int j = 0; j < iiCount; ++j) {
				SCKOD sckod = this.m_sckod_list.get(j);
			   SCKOD.Key sckod_key = sckod.GetKey();
			   if (
		   		int__pid == sckod_key.m_pid
		   		&& int__objid == sckod_key.m_id) 
			   {
			   	flag = sckod.IsModified();
			   	if (flag) return true;
			   }
			}
		}
		return false;
	}
	public boolean Is_kodshoken_modified(int int__pid, int int__objid) {
		boolean flag = false;
		if (this.m_kodShoken_list != null) {
			int iCount = this.m_kodShoken_list.size();
			for (int ii = 0; ii < iCount; ++ii) {
				Shoken shoken = this.m_kodShoken_list.get(ii);
				Shoken.KodShokenKey kodShokenKey = shoken.GetKodShokenKey();
				if (
					int__pid == kodShokenKey.m_pid
					&& int__objid == kodShokenKey.m_id) 
				{
					flag = shoken.IsModified();
					if (flag) return true;
				}
			}
		}
		return false;
	}
	/**
	 * Same pid-and-id scan, limited to KOD_Text entries; Shoken objects are not checked.
	 */
	public boolean Is_kodtext_modified(int int__pid, int int__objid) {
		if (this.m_sckod_list != null) {
			int iiCount = this.m_sckod_list.size();
			for (int j = 0; j < iiCount; ++j) {
				SCKOD sckod = this.m_sckod_list.get(j);
				if (sckod instanceof SCKOD.KOD_Text) {
					SCKOD.Key sckod_key = sckod.GetKey();
					if (
						int__pid  == sckod_key.m_pid
						&& int__objid == sckod_key.m_id)
					{
						boolean flag = sckod.IsModified();
						if (flag) return true;
					}
				}
			}
		}
		return false;
	}
	/**
	 * Same scan, limited to KOD_TimeFrame entries.
	 */
	public boolean Is_kodtimeframe_modified(int int__pid, int int__objid) {
		if (this.m_sckod_list == null) {
			return false;
		}
		int iiCount = this.m_sckod_list.size();
		for (int j = 0; j < iiCount; ++j) {
			SCKOD sckod = this.m_sckod_list.get(j);
			if (sckod instanceof SCKOD.KOD_TimeFrame) {
				SCKOD.Key sckod_key = sckod.GetKey();
				if (
					int__pid    == sckod_key.m_pid
					&& int__objid == sckod_key.m_id)
				{
					boolean flag = sckod.IsModified();
					if (flag) return true;
				}
			}
		}
		return false;
	}
	public KarteSheet GetFirstKarteSheet() {
		if (m_kartesheet_list == null || m_kartesheet_list.size() == 0) {
			return null;
		}
		return m_kartesheet_list.get(0);
	}
   /**
    * Static so that both Get_node_list_of_shohou and the local ShohouGroup class can use it; a
    * null list gives false.
    */
   private static boolean IncludeThisShohouNumber(List<Shohou> list, int num1) {
		if (list == null) return false;
		int iCount = list.size();
		for (int ii = 0; ii < iCount; ++ii) {
			Shohou shohou = list.get(ii);
			int num2 = shohou.GetShohouNumber();
			if (num2 == num1) return true;
		}
		return false;
	}
	/**
	 * Collects every group with the number, in list order. A null list gives an empty result,
	 * never null.
	 */
	private static List<Shohou> GetShohouListByShohouNumber(List<Shohou> list1, int num) {
		List<Shohou> result = new LinkedList<Shohou>();
		if (list1 == null) return result;
		int iCount = list1.size();
		for (int ii = 0; ii < iCount; ++ii) {
			Shohou shohou = list1.get(ii);
			if (shohou.GetShohouNumber() == num) {
				result.add(shohou);
			}
		}
		return result;
	}
	/**
	 * Rebuilds both lists from the loaded groups, which are first bucketed by shohou number in
	 * first-seen order. For each bucket not judged deleted, a Clone of the member with the highest
	 * Get_upd becomes that number's one current group. Every member of every bucket, deleted or
	 * not, goes into the past list, which replaces the old one. In combo mode, past members are
	 * flagged with SetIsHistory(true).
	 */
	public void RearrangeShohouListByPKT(boolean bCombo_with_android_acct) {
		if (this.m_shohou_list == null) return;
		if (this.m_shohou_list.size() == 0) return;

		// A bucket of loaded groups sharing one shohou number; it is built and read only inside
		// this method.
		class ShohouGroup {
			public int m_temp_shohou_number;
			public List<Shohou> m_temp_shohou_list = new LinkedList<>();

			public ShohouGroup(int temp_shohou_number) {
				this.m_temp_shohou_number = temp_shohou_number;
			}

			public void Add(Shohou shohou) {
				m_temp_shohou_list.add(shohou);
			}

			/**
			 * A bucket counts as deleted when any member reports Is_odr_9_or_13, or when every
			 * member reports Is_odr_6_or_9_or_13. A bucket with one member failing the second test
			 * and none passing the first is kept.
			 */
			public boolean IsDeletedShohou() {
				if (m_temp_shohou_list == null) return false;
				int iCount1 = m_temp_shohou_list.size();
				for (int ii = 0; ii < iCount1; ++ii) {
					Shohou shohou = m_temp_shohou_list.get(ii);
					boolean flag1 = shohou.Is_odr_9_or_13();
					if (flag1) return true;
				}
				boolean flag = true;
				for (int ii = 0; ii < iCount1; ++ii) {
					Shohou shohou = m_temp_shohou_list.get(ii);
					boolean flag2 = shohou.Is_odr_6_or_9_or_13();
					if (!flag2) flag = false;
				}
				return flag;
			}

			/**
			 * The strict comparison keeps the earliest member among equal upd values. Because the
			 * start value is -1, only upd values of 0 or more can be picked.
			 */
			public Shohou GetShohou_with_max_upd() {
				if (m_temp_shohou_list == null) return null;
				if (m_temp_shohou_list.size() == 0) return null;

				int iMax_upd = -1;
				Shohou result = null;
				int iCount2 = m_temp_shohou_list.size();
				for (int ii = 0; ii < iCount2; ++ii) {
					Shohou shohou = m_temp_shohou_list.get(ii);
					int temp_upd = shohou.Get_upd();
					if (temp_upd > iMax_upd) {
						iMax_upd = temp_upd;
						result = shohou;
					}
				}

				return result;
			}

			/**
			 * Copies references into a new list, so the Shohou objects are shared. SetIsHistory
			 * below therefore flags the very objects the past list holds.
			 */
			public List<Shohou> CloneShohouList() {
				if (m_temp_shohou_list == null) return null;
				List<Shohou> result = new LinkedList<>();
				Iterator<Shohou> iter = m_temp_shohou_list.iterator();
				while (iter.hasNext()) {
					Shohou shohou = iter.next();
					result.add(shohou);
				}
				return result;
			}

			public boolean IncludeThisShohouNumber(int num1) {
				return Comeh.IncludeThisShohouNumber(m_temp_shohou_list, num1);
			}

		}

		List<ShohouGroup> list_shohou_groups = new LinkedList<>();
		List<Shohou> list = m_shohou_list;
		// Fresh lists go in before the rebuild; the loaded groups are read through the local
		// reference only.
		this.m_shohou_list = null;
		this.m_shohou_list = new LinkedList<Shohou>();
		this.m_shohou_list_past = new LinkedList<Shohou>();
		int iCount = list.size();
		for (int ii = 0; ii < iCount; ++ii) {
			Shohou shohou = list.get(ii);
			int num = shohou.GetShohouNumber();
			ShohouGroup item = null;
			int iCount2 = list_shohou_groups.size();
			for (int jj = 0; jj < iCount2; ++jj) {
				ShohouGroup temp_item = list_shohou_groups.get(jj);
				boolean flag1 = temp_item.IncludeThisShohouNumber(num);
				if (flag1) {
					item = temp_item;
					break;
				} else {
					item = null;
				}
			}
			if (item == null) {
				item = new ShohouGroup(num);
				list_shohou_groups.add(item);
			}
			item.Add(shohou);
		}
		int iiCount = list_shohou_groups.size();
		for (int ii = 0; ii < iiCount; ++ii) {
			ShohouGroup shohou_group = list_shohou_groups.get(ii);
			boolean flag = shohou_group.IsDeletedShohou();
			if (!flag) {
				Shohou temp_a = shohou_group.GetShohou_with_max_upd();
				// The current entry is the object Clone returns, not the past member itself.
				Shohou temp_b = temp_a.Clone();
				this.m_shohou_list.add(temp_b);
			}
			List<Shohou> list_clone = shohou_group.CloneShohouList();
			if (bCombo_with_android_acct) {
				Iterator<Shohou> iter = list_clone.iterator();
				while (iter.hasNext()) {
					Shohou shohou = iter.next();
					shohou.SetIsHistory(true);
				}
			}
			this.m_shohou_list_past.addAll(list_clone);
		}
	}
	/**
	 * Index of the first group with the number in the current list, or -1.
	 */
	public int GetShohouPosition(int shohouNumber) {
		if (m_shohou_list == null) return -1;
		int iCount = m_shohou_list.size();
		for (int ii = 0; ii < iCount; ++ii) {
			Shohou shohou = m_shohou_list.get(ii);
			if (shohou.GetShohouNumber() == shohouNumber) {
				return ii;
			}
		}
		return -1;
	}

	public int Get_next_ncode__comment() {
		return Get_next_ncode__comment(this.GetShohouList());
	}
	/**
	 * Returns the next free comment ncode: one above the largest comment NC in the groups, but
	 * never below 1001. With no comments the max is 0, giving 1001; a max of 1005 gives 1006.
	 */
	public static int Get_next_ncode__comment(List<Shohou> list)
	{
	    int max_ncode__comment = Get_max_ncode__comment(list);
	    if (max_ncode__comment < 1001)
	    {
	        return 1001;
	    }
	    else
	    {
	        return max_ncode__comment + 1;
	    }
	}
	public static int Get_max_ncode__comment(List<Shohou> list) 
	{
	    if (list == null) return 0;
	    int result = 0;
	    int iCount = list.size();
	    for (int ii = 0; ii < iCount; ++ii)
	    {
	        Shohou shohou = list.get(ii);
	        int temp = Get_max_ncode__comment(shohou);
	        result = Math.max(result, temp);
	    }
	    return result;
	}
	/**
	 * Only items for which ShohouInfo.Is_comment(id, sq) holds count; a group without any gives 0.
	 */
	public static int Get_max_ncode__comment(Shohou shohou) 
	{
	    int result_ncode = 0;
	    List<Shohou.ShohouItem> list = shohou.GetShohouItemList();
	    int iCount = list.size();
	    for (int ii = 0; ii < iCount; ++ii)
	    {
	        Shohou.ShohouItem item = list.get(ii);
	        int iD = item.GetID();
	        int iSq = item.GetSQ();
	        boolean flag = ShohouInfo.Is_comment(iD, iSq);
	        if (flag)
	        {
	             int temp = item.GetNC();
	             if (temp > result_ncode) result_ncode = temp;
	        }
	    }
	    return result_ncode;
	}


	/**
	 * Passes cvs to every sheet in order; a null sheet list does nothing.
	 */
	public void CheckinKOV(String cvs) {
		List<KarteSheet> list = GetKarteSheetList();
		if (list == null) return;
		int iCount = list.size();
		for (int ii = 0; ii < iCount; ++ii) {
			KarteSheet kartesheet = list.get(ii);
			kartesheet.CheckinKOV(cvs);
		}
	}
	public void SavePatientSheetData(Document document) {
	}

   /**
    * Re-keys cloned template objects to a given pid and cvisit with fresh ids, keeping each
    * object's old key as its src key.
    */
   public static class Adjust_obj_id_helper_01 
   {
   	/**
   	 * Get_list_temp_combo_kod_kov_kodshoken first sorts the clones into KOD-KOV pairs,
   	 * Shoken-KovShoken pairs and unmatched KOVs. For each pair, a KOD id is chosen and then
   	 * written into both objects, with the KOV getting a new vid and that id as its data id, so the
   	 * link survives re-keying. Unmatched KOVs get a new vid and data id 0. Any null input stops
   	 * this before anything changes.
   	 */
   	public static void Set_id_to_cloned_template_kod_kov_and_update_comeh_current_kod_kov_id(
   		int val_pid,
   		int val_cvisit,
   		Comeh comeh,
   		List<Shoken> list_kod_shoken_template_clone,
   		List<SCKOD> list_kod_text_template_clone, 
   		List<KarteSheet.ScKov> list_kov_all_obj_template_clone
   	) {
   		if (comeh == null) return;
   		if (list_kod_shoken_template_clone == null) return;
   		if (list_kod_text_template_clone == null) return;
         if (list_kov_all_obj_template_clone == null) return;

			List<TempCombo.TempCombo_sckod_sckov> list_kod_text_kov_text_match_src
			= new ArrayList<TempCombo.TempCombo_sckod_sckov>();
			List<TempCombo.TempCombo_shoken_kovshoken> list_kodshoken_kov_shoken_match_src
			= new ArrayList<TempCombo.TempCombo_shoken_kovshoken>();
			List<KarteSheet.ScKov> list_kov_other_match_src
			= new ArrayList<KarteSheet.ScKov>();
			if (!Comeh.Get_list_temp_combo_kod_kov_kodshoken(
				list_kod_shoken_template_clone,
				list_kod_text_template_clone,
				list_kov_all_obj_template_clone,
				list_kod_text_kov_text_match_src,
				list_kodshoken_kov_shoken_match_src,
				list_kov_other_match_src
			)) return ;
         int iCount1 = list_kod_text_kov_text_match_src.size();
         for (int ii = 0; ii < iCount1; ++ii)
         {
         	TempCombo.TempCombo_sckod_sckov item 
         	= list_kod_text_kov_text_match_src.get(ii);
         	if (item == null) continue;
         	SCKOD kod = item.m_sckod;
         	KarteSheet.ScKov kov = item.m_sckov;
         	if (kod == null) continue;
         	if (kov == null) continue;
         	// For a KovShohou pair the KOD keeps its existing id; for any other pair a new id
         	// comes from comeh.Make_next_id__kod.
         	int temp_id_kod 
         	= Impl__make_target_kod_id(
         		kov,
         		kod,
         		comeh
         	);
         	Impl__set_obj_key_as_obj_src_key__modify_obj_key__sckov(
         		kov,
         		val_pid,
         		val_cvisit,
         		Impl__make_target_kov_id(comeh),
         		temp_id_kod
         	);
				Impl__set_obj_key_as_obj_src_key__modify_obj_key__sckod(
					kod,
					val_pid,
					val_cvisit,
					temp_id_kod
				);
         }
         int iCount2 = list_kodshoken_kov_shoken_match_src.size();
         for (int ii = 0; ii < iCount2; ++ii)
         {
         	TempCombo.TempCombo_shoken_kovshoken item 
         	= list_kodshoken_kov_shoken_match_src.get(ii);
         	if (item == null) continue;
         	Shoken shoken = item.m_kodshoken;
         	KarteSheet.KovShoken kov = item.m_kovshoken;
         	if (shoken == null) continue;
         	if (kov == null) continue;
         	// Shoken pairs always get a new KOD id from comeh's counter.
         	int temp_id_kod 
         	= Impl__make_target_kod_id(
         		shoken,
         		comeh
         	);
         	Impl__set_obj_key_as_obj_src_key__modify_obj_key__sckov(
         		kov,
         		val_pid,
         		val_cvisit,
         		Impl__make_target_kov_id(comeh),
         		temp_id_kod
         	);
				Impl__set_obj_key_as_obj_src_key__modify_obj_key__shoken(
					shoken,
					val_pid,
					val_cvisit,
					temp_id_kod
				);
         }
			int iCount3 = list_kov_other_match_src.size();
         for (int ii = 0; ii < iCount3; ++ii)
         {
         	KarteSheet.ScKov kov 
         	= list_kov_other_match_src.get(ii);
         	// Unmatched KOVs get data id 0, so they point at no KOD.
         	int temp_id_kod 
         	= Impl__make_target_kod_id__unmatched_kov();
         	Impl__set_obj_key_as_obj_src_key__modify_obj_key__sckov(
         		kov,
         		val_pid,
         		val_cvisit,
         		Impl__make_target_kov_id(comeh),
         		temp_id_kod
         	);
         }
   	}
   	
   	private static int Impl__make_target_kod_id__unmatched_kov() 
   	{
   		return 0;
   	}
   	private static int Impl__make_target_kod_id(
   		KarteSheet.ScKov kov,
   		SCKOD sckod,
   		Comeh comeh
   	) {
   		if (kov instanceof KarteSheet.KovShohou) {
   			return Impl__make_target_kod_id__kov_shohou(
   				sckod
   			);
   		} else {
   			return Impl__make_target_kod_id__not_kov_shohou(
   				comeh
   			);
   		}
   	}
   	private static int Impl__make_target_kod_id(
   		Shoken shoken,
   		Comeh comeh
   	) {
   		return Impl__make_target_kod_id__not_kov_shohou(
   			comeh
   		);
   	}
   	private static int Impl__make_target_kod_id__not_kov_shohou(
   		Comeh comeh
   	) 
   	{
			 return comeh.Make_next_id__kod();
   	}
   	private static int Impl__make_target_kod_id__kov_shohou(
   		SCKOD sckod
   	) {
			SCKOD.Key sckod_key = sckod.GetKey();

			return sckod_key.m_id;
   	}
   	private static int Impl__make_target_kov_id(
   		Comeh comeh
   	) {
		return comeh.Make_next_id__kov();
   	}
   	/**
   	 * The KOV's current pid, cvisit and vid are saved as its src values before being overwritten;
   	 * the getters must run first because they read the old key. The data id is then set to the
   	 * chosen KOD id.
   	 */
   	private static void Impl__set_obj_key_as_obj_src_key__modify_obj_key__sckov(
   		KarteSheet.ScKov kov,
   		int val_pid,
   		int val_cvisit,
   		int val_id_kov,
   		int val_id_kod
   	) {
   		if (kov == null) return;
   		int old_pid = kov.GetPid();
   		int old_cvisit = kov.GetCvisit();
   		int old_id_kov = kov.Get_vid();
   		kov.Set_src_pid(old_pid);
   		kov.Set_src_cvisit(old_cvisit);
   		kov.Set_src_objid(old_id_kov);
   		kov.SetPid(val_pid);
   		kov.SetCvisit(val_cvisit);
   		kov.Set_vid(val_id_kov);
   		kov.SetDataId(val_id_kod);
   	}
   	/**
   	 * Same pattern for a KOD: the old key becomes the src triple, then SetKey installs the new
   	 * key.
   	 */
   	private static void Impl__set_obj_key_as_obj_src_key__modify_obj_key__sckod(
   		SCKOD kod,
   		int val_pid,
   		int val_cvisit,
   		int val_id
   	) {
   		if (kod == null) return;
			SCKOD.Key key = kod.GetKey();
   		kod.Set_src_pid_cvisit_objid(
   			key.m_pid,
   			key.m_cvisit, 
   			key.m_id
   		);
   		kod.SetKey(
   			val_pid,
   			val_cvisit,
   			val_id
   		);
   	}
   	private static void Impl__set_obj_key_as_obj_src_key__modify_obj_key__shoken(
   		Shoken src_shoken,
   		int val_pid,
   		int val_cvisit,
   		int val_id
   	) {
   		if (src_shoken == null) return;
			Shoken.KodShokenKey key = src_shoken.GetKodShokenKey();
			src_shoken.Set_src_pid_cvisit_objid(
				key.m_pid,
				key.m_cvisit, 
				key.m_id
			);
   		src_shoken.SetKodShokenKey(
   			val_pid,
   			val_cvisit,
   			val_id
   		);
   	}
   	
   }

	public int Get_max_kod_id() {
		return Get_max_kod_id(true);
	}
	/**
	 * Returns the largest id among SCKOD keys and Shoken keys, or -1 when there are none. With
	 * flag true, SCKOD ids of 65534 or more are left out, while Shoken ids are always counted.
	 * Null entries and null keys are skipped.
	 */
	public int Get_max_kod_id(boolean flag) {
		if (m_sckod_list == null) {
			return -1;
		}
		if (m_kodShoken_list == null) {
			return -1;
		}
		int result = -1;
		int iCount1 = m_sckod_list.size();
		for (int ii = 0; ii < iCount1; ++ii) {
			SCKOD sckod = m_sckod_list.get(ii);
			if (sckod == null) continue;
			SCKOD.Key key2 = sckod.GetKey();
			if (key2 == null) continue;
			int id = key2.m_id;
			if (flag == true) {
			   if (id < 65534) {
			       result = Math.max(id, result);
			   }
			} else {
			    result = Math.max(id, result);
			}
		}
		int iCount2 = m_kodShoken_list.size();
		for (int ii = 0; ii < iCount2; ++ii) {
			Shoken shoken2 = m_kodShoken_list.get(ii);
			if (shoken2 == null) continue;
			Shoken.KodShokenKey key2 = shoken2.GetKodShokenKey();
			if (key2 == null) continue;
			int id = key2.m_id;
			result = Math.max(id, result);
		}
		return result;
	}
	/**
	 * Returns the largest vid over all sheets via KarteSheet.Get_max_kov_id, or -1 with no sheets.
	 */
	public int Get_max_kov_id() {
		if (m_kartesheet_list == null){
			return -1;
		}
		int result = -1;
		int iCount1 = m_kartesheet_list.size();
		for (int ii = 0; ii < iCount1; ++ii) {
			KarteSheet temp = m_kartesheet_list.get(ii);
			result = Math.max(result, KarteSheet.Get_max_kov_id(temp));
		}
		return result;
	}
	/**
	 * Seeds the counter from Get_max_kod_id the first time, while it is negative, and then only
	 * increments. Ids added after seeding are therefore not seen. Example: a max id of 41 gives
	 * 42, then 43; with no ids the max is -1 and the first id is 0.
	 */
	public int Make_next_id__kod() {
	if (m_curr_kod_id >= 0) {
			++m_curr_kod_id;
			return m_curr_kod_id;
	} else {
			m_curr_kod_id = this.Get_max_kod_id();
			++m_curr_kod_id;
			return m_curr_kod_id;
	}
	}
	/**
	 * Same lazy seeding for KOV ids, from Get_max_kov_id.
	 */
	public int Make_next_id__kov() {
		if (m_curr_kov_id >= 0)	{
			++m_curr_kov_id;
			return m_curr_kov_id;
		} else {
			m_curr_kov_id = this.Get_max_kov_id();
			++m_curr_kov_id;
			return m_curr_kov_id;
		}
	}
   /**
    * Compares the KOV's data id with each KOD's key id only, not pid or cvisit; the first match
    * wins.
    */
   public static SCKOD Get_matched_kod(KarteSheet.ScKov kov, List<SCKOD> list) {
       if (kov == null) return null;
       if (list == null) return null;
       int avail_1_id_kod = kov.GetDataId();
       int iCount = list.size();
       for (int ii = 0; ii < iCount; ++ii) {
           SCKOD sckod = list.get(ii);
           if (sckod == null) continue;
           SCKOD.Key sckod_key = sckod.GetKey();
           if (
           	   sckod_key == null
           	|| avail_1_id_kod != sckod_key.m_id)
           {
           	continue;
           }
           return sckod;
       }
       return null;
   }
   /**
    * Same data-id match against Shoken keys.
    */
   public static Shoken Get_matched_shoken(KarteSheet.KovShoken kov, List<Shoken> list)
   {
       if (kov == null) return null;
       if (list == null) return null;
       int avail_1_id_kod = kov.GetDataId();
       int iCount = list.size();
       for (int ii = 0; ii < iCount; ++ii) {
           Shoken shoken_template = list.get(ii);
           if (shoken_template == null) continue;
           Shoken.KodShokenKey skey_shoken_template = shoken_template.GetKodShokenKey();
           if (
               skey_shoken_template == null
               || avail_1_id_kod != skey_shoken_template.m_id)
           {
               continue;
           }
           return shoken_template;
       }
       return null;
   }
   /**
    * Walks the KOV tree depth-first. Each KOV pairs with a KOD by data id; failing that, a
    * KovShoken pairs with a Shoken. Anything else goes to the unmatched list, with a log line for
    * the first ten. Children are searched whatever the parent's outcome. The recursive result is
    * ignored, so a null child list just ends that branch.
    */
   public static boolean Get_list_temp_combo_kod_kov_kodshoken(
   		List<Shoken> list_temp_kodshoken,
   		List<SCKOD> list_temp_kod,
   		List<KarteSheet.ScKov> list_temp_kov,
   		List<TempCombo.TempCombo_sckod_sckov> list_temp_combo_kod_kov,
   		List<TempCombo.TempCombo_shoken_kovshoken> list_temp_combo_kodshoken_kovshoken,
   		List<KarteSheet.ScKov> list_temp_kov_no_kod_no_kodshoken
   ) {
       if (list_temp_kodshoken == null) return false;
       if (list_temp_kod == null) return false;
       if (list_temp_kov == null) return false;
       if (list_temp_combo_kod_kov == null) return false;
       if (list_temp_combo_kodshoken_kovshoken == null) return false;
   	int iCount1 = list_temp_kov.size();
   	for ( int ii = 0; ii < iCount1; ++ii) {
   		KarteSheet.ScKov kov = list_temp_kov.get(ii);
   		if (kov == null) continue;
   		boolean bMatch1 = false;
   		SCKOD kod_match_1 = Get_matched_kod(kov, list_temp_kod);
   		if (kod_match_1 != null) {
             TempCombo.TempCombo_sckod_sckov item
             = new TempCombo.TempCombo_sckod_sckov(kov, kod_match_1);
   			list_temp_combo_kod_kov.add(item);
   			bMatch1 = true;
   		}
   		if (bMatch1 == false && kov instanceof KarteSheet.KovShoken) {
             KarteSheet.KovShoken kov_shoken = (KarteSheet.KovShoken)kov;
             Shoken kodshoken_match_1 = Get_matched_shoken(kov_shoken, list_temp_kodshoken);
             if (kodshoken_match_1 != null) {
                 TempCombo.TempCombo_shoken_kovshoken item
                 = new TempCombo.TempCombo_shoken_kovshoken(kov_shoken, kodshoken_match_1);
                 list_temp_combo_kodshoken_kovshoken.add(item);
                 bMatch1 = true;
             }
         }
         if (!bMatch1) {
             list_temp_kov_no_kod_no_kodshoken.add(kov);
             if (UI_Global.m_err65_count < 10) {
                 String strDebug
                 = "Get_list_temp_combo_kod_kov_kodshoken     bMatch1  is  false" + "     "
                 + kov.GetPid() + "     " + kov.GetCvisit() + "     " + kov.Get_vid() + "    " + kov;
                 DrsLog.i("ui_bug", strDebug);
             }
             ++UI_Global.m_err65_count;
         }
   		Get_list_temp_combo_kod_kov_kodshoken(
   			list_temp_kodshoken,
   			list_temp_kod,
   			kov.GetChildList(),
   			list_temp_combo_kod_kov,
   			list_temp_combo_kodshoken_kovshoken,
   			list_temp_kov_no_kod_no_kodshoken
   		);
   	}
   	return true;
   }
	public static SCKOD Get_sckod_from_comeh(Comeh comeh, int objId)
	{
		if (comeh == null) return null;
		SCKOD result = comeh.GetSCKOD(objId);
		return result;
	}
	/**
	 * Searches every sheet's top-level KOV trees depth-first, parent before children, and returns
	 * the first node with the vid, or null.
	 */
	public static KarteSheet.ScKov Get_sckov_from_comeh(Comeh comeh, int vid)
	{
		if (comeh == null) return null;
		List<KarteSheet> temp_list = comeh.GetKarteSheetList();
		if (temp_list == null) return null;
		int iCount = temp_list.size();
		for(int ii = 0; ii < iCount; ++ii)
		{
			KarteSheet karteSheet = temp_list.get(ii);
			if (karteSheet == null) continue;
			List<KarteSheet.ScKov> temp_list2 = karteSheet.GetScKovList();
			if (temp_list2 == null) continue;
			int iCount2 = temp_list2.size();
			for(int ii2 = 0; ii2 < iCount2; ++ii2)
			{
				KarteSheet.ScKov item = temp_list2.get(ii2);
				if (item == null) continue;
				KarteSheet.ScKov result = Get_sckov_from_sckov_root(item, vid);
				if (result != null) return result;
			}
		}
		return null;
	}
	public static KarteSheet.ScKov Get_sckov_from_sckov_root(KarteSheet.ScKov sckov_root, int vid)
	{
		if (sckov_root == null) return null;
		if (vid == sckov_root.Get_vid()) return sckov_root;
		List<KarteSheet.ScKov> temp_list2 = sckov_root.GetChildList();
		if (temp_list2 == null) return null;
		int iCount2 = temp_list2.size();
		for(int ii2 = 0; ii2 < iCount2; ++ii2)
		{
			KarteSheet.ScKov item = temp_list2.get(ii2);
			if (item == null) continue;
			KarteSheet.ScKov result = Get_sckov_from_sckov_root(item, vid);
			if (result != null) return result;
		}
		return null;
	}
	/**
	 * First applies the KOV XML in strIn to the ScKov nodes with matching vids. Then, only if the
	 * named sheet has a modified ScKov, it returns a new string built from that sheet's first
	 * top-level KOV. In every other case strIn comes back unchanged.
	 */
	public static String Make_new_kovcomeh_string(Comeh comeh, String strCurrent_SHEETNAME,  String strIn)
	{
		Set_xml_string_to_all_sckov_of_comeh(
			comeh,
			strIn
		);
		
		if (comeh == null) return strIn;
		if (strCurrent_SHEETNAME == null) return strIn;
		KarteSheet current_sheet = comeh.GetKarteSheet(strCurrent_SHEETNAME);
		if (current_sheet == null) return strIn;
		if (KarteSheet.Is_any_sckov_modified(current_sheet) == false) return strIn;
		DrsLog.i("info", "Comeh.Make_new_kovcomeh_string(..)       " + strCurrent_SHEETNAME + "         sckov is modified");
		
		List<KarteSheet.ScKov> list = current_sheet.GetScKovList();
		if (list == null) return strIn;
		int iCount = list.size();
		if (iCount <= 0) return strIn;
		KarteSheet.ScKov comeh_kov = list.get(0);
		if (comeh_kov == null) return strIn;

		SD_Node node1 = comeh_kov.Make_sd_node();
		if (node1 == null) return strIn;
		String str_result = SD_Node_Helper.GetString(node1);

		return str_result;
	}
	/**
	 * Sets each item's XML string on the SCKOD found by id alone. Ids with no SCKOD are skipped,
	 * and a log line is written at most five times.
	 */
	public static void Set_xml_string_to_all_sckod_of_comeh(
		Comeh comeh, 
		List<TempCombo.TempCombo_pid_cvisit_id_strkod> list_temp
	) {
		if (comeh == null) return;
		if (list_temp == null) return;
		int xCount = list_temp.size();
		for (int xx = 0; xx < xCount; ++xx)
		{
			TempCombo.TempCombo_pid_cvisit_id_strkod item = list_temp.get(xx);
			if (item == null) continue;
			SCKOD sckod = Get_sckod_from_comeh(comeh, item.m_id);
			if (sckod == null)
			{
				if (UI_Global.m_err61_count < 5)
				{
					DrsLog.e("ui_bug", "m_err61");
					++UI_Global.m_err61_count;
				}
			}
			else
			{
				sckod.Set_xml_string(item.m_str_kod);
			}
		}
	}
	public static void Set_xml_string_to_all_sckov_of_comeh(
		Comeh comeh, 
		List<java.lang.String> list2_str_kov
	) {
		if (comeh == null) return;
		if (list2_str_kov == null) return;
		int iCount = list2_str_kov.size();
		for (int ii = 0; ii < iCount; ++ii)
		{
			java.lang.String temp_a = list2_str_kov.get(ii);
			Set_xml_string_to_all_sckov_of_comeh(
				comeh,
				temp_a
			);
		}
	}
   /**
    * Splits str_kov into one entry per KOV element, each holding its XML without nested KOV
    * elements. Each entry goes to the ScKov with the same vid through
    * Set_xml_string_no_child_node; the entry's pid and cvisit play no part in matching. If
    * splitting fails nothing is set, and vids with no ScKov are skipped.
    */
   public static void Set_xml_string_to_all_sckov_of_comeh(
       Comeh comeh, 
       java.lang.String str_kov
   ) {
       if (comeh == null) return;
       if (str_kov == null) return;
       List<TempCombo.TempCombo_pid_cvisit_vid_strkov> list_temp
       = new ArrayList<TempCombo.TempCombo_pid_cvisit_vid_strkov>();
       boolean bResult1
       = Get_list_combo_pid_cvisit_vid_strkov(
       	str_kov,
       	list_temp
       );
       if (bResult1 == false) return;
       int xCount = list_temp.size();
       for (int i = 0; i < xCount; ++i)
       {
       	TempCombo.TempCombo_pid_cvisit_vid_strkov item = list_temp.get(i);
           KarteSheet.ScKov result_sckov 
           = Get_sckov_from_comeh(
        	comeh,
           	item.m_vid
           );
           if (result_sckov == null) continue;
           result_sckov.Set_xml_string_no_child_node(
            	item.m_str_kov
           );
       }
   }
	public static boolean Get_list_combo_pid_cvisit_vid_strkov(
		java.lang.String str_kov, 
		List<TempCombo.TempCombo_pid_cvisit_vid_strkov> list_temp
	) {
		if (str_kov == null) return false;
		if (list_temp == null) return false;

		SD_Node node = SD_Node_Helper.Convert_string_to_sd_node(str_kov);
		return Get_list_combo_pid_cvisit_vid_strkov(node, list_temp);
	}
   /**
    * Reads pid, cvisit and vid from the k1, k2 and k4 attributes of base/key. Each child element
    * named KOV is recursed into and then detached, and only then is the node serialised, so each
    * entry holds its own XML without nested KOVs. Children are added before their parent: KOV A
    * containing KOV B yields B, then A. The passed node is modified.
    */
   public static boolean Get_list_combo_pid_cvisit_vid_strkov(
   	Node node2 ,
       List<TempCombo.TempCombo_pid_cvisit_vid_strkov> list_temp
   ) {
       if (list_temp == null) return false;
       if (node2 == null) return false;

		if (node2.getNodeName().startsWith("KOV") == false)
   	{
   		return false;
   	}
		Node parent_node_key = UI_Global.XmlUtil.GetSingleChildNode(
			UI_Global.XmlUtil.GetSingleChildNode(node2, "base"),
			"key"
		);
		if (parent_node_key == null) return false;
		java.lang.String k1 = UI_Global.XmlUtil.GetSingleAttribute(parent_node_key, "k1");
		java.lang.String k2 = UI_Global.XmlUtil.GetSingleAttribute(parent_node_key, "k2");
		java.lang.String k4 = UI_Global.XmlUtil.GetSingleAttribute(parent_node_key, "k4");
		int pid    = UI_Global.TryParseStringToInt(k1);
		int cvisit = UI_Global.TryParseStringToInt(k2);
		int vid    = UI_Global.TryParseStringToInt(k4);
		// Children are copied out first because the NodeList from getChildNodes is live, and
		// removing nodes while indexing into it would skip some.
		List<Node> kov_child_node_list = new ArrayList<Node>();
       NodeList kov_child_nodeList = node2.getChildNodes();
       int iCount = kov_child_nodeList.getLength();
       for (int ii = 0; ii < iCount; ++ii)
       {
           Node kov_child_node = kov_child_nodeList.item(ii);
           if (kov_child_node == null) continue;
           if (kov_child_node.getNodeType() != Node.ELEMENT_NODE) continue;
           if (kov_child_node.getNodeName().startsWith("KOV") == false)
           {
           	continue;
           }
           kov_child_node_list.add(kov_child_node);
       }
       int iCount2 = kov_child_node_list.size();
       for (int jj = 0; jj < iCount2; ++jj)
       {
           Node kov_child_node = kov_child_node_list.get(jj);
       	// A failing child returns false at once; entries already added stay in list_temp, and
       	// children already detached stay detached.
       	if (Get_list_combo_pid_cvisit_vid_strkov(kov_child_node, list_temp) == false)
       	{
       		return false;
       	} else {
       		node2.removeChild(kov_child_node);
           }
       }
		java.lang.String temp_str_kov = SD_Node_Helper.GetString(node2);
		TempCombo.TempCombo_pid_cvisit_vid_strkov item = 
		new TempCombo.TempCombo_pid_cvisit_vid_strkov(
			pid,
			cvisit,
			vid,
			temp_str_kov
		);
		list_temp.add(item);
       return true;
   }

   /**
    * Sets the key cvisit of every SCKOD to m_cv0, and of every ScKov through KarteSheet; Shoken
    * keys are not changed.
    */
   public static void Update_all_key_cvisit_to_all_sckod_sckov(
       Comeh m_comeh, 
       int m_cv0
   )  {
       List<SCKOD> list_sckod = m_comeh.Get_SCKOD_list();
       List<KarteSheet> list_sheet = m_comeh.GetKarteSheetList();
       if (list_sckod == null) return;
       if (list_sheet == null) return;
   	int iCount1 = list_sckod.size();
   	for (int ii = 0; ii < iCount1; ++ii) {
   		SCKOD sckod = list_sckod.get(ii);
   		if (sckod == null) continue;
   		sckod.Update_key_cvisit(m_cv0);
   	}
   	int iCount2 = list_sheet.size();
   	for (int ii = 0; ii < iCount2; ++ii) {
   		KarteSheet karteSheet = list_sheet.get(ii);
   		KarteSheet.Update_all_key_cvisit_to_all_sckov(
   			karteSheet, 
   			m_cv0
   		);
   	}
   }

   /**
    * The SCKOD string comes first, then the Shoken string; a null comeh or list gives "".
    */
   public static java.lang.String Get_string_of_all_sckod_and_shoken(
       Comeh m_comeh
   )
   {
       if (m_comeh == null) return "";
       List<SCKOD> list_sckod = m_comeh.Get_SCKOD_list();
       List<Shoken> list_shoken = m_comeh.GetKodShokenList();
       if (
       	   list_sckod == null
       	|| list_shoken == null)
       {
       	return "";
       }
		return
		SCKOD.Make_new_kod_string_of_list_kod(
			list_sckod
		) 
		+ Shoken.Make_new_kod_string_of_list_shoken(
			list_shoken
		);
   }
   
   /**
    * Only objects the SCKOD and Shoken helpers report as newly created are included; if either
    * helper reports failure, the result is "".
    */
   public static java.lang.String Get_string_of_all_newly_created_sckod_and_shoken(
       Comeh m_comeh 
   ) {
       if (m_comeh == null) return "";
       List<SCKOD> list_sckod = new ArrayList<SCKOD>();
       if (Get_newly_created_list_sckod(
       	m_comeh, 
       	list_sckod,
       	true
       ) == false) return "";
       List<Shoken> list_shoken = new ArrayList<Shoken>();
       if (Get_newly_created_list_shoken(
       	m_comeh, 
       	list_shoken,
       	true
       ) == false) return "";
       return
		SCKOD.Make_new_kod_string_of_list_kod(
			list_sckod
		) 
		+ Shoken.Make_new_kod_string_of_list_shoken(
			list_shoken
		);
   }

   public static boolean Get_newly_created_list_sckod(
       Comeh m_comeh,
       List<SCKOD> list,
       boolean bAdd
   ) {
       if (m_comeh == null) return false;
       if (list == null) return false;
       List<SCKOD> list_sckod = m_comeh.Get_SCKOD_list();
       if (list_sckod == null) return false;
       boolean result
       = SCKOD.Get_newly_created_list_sckod(
       	list_sckod,
       	list,
       	bAdd
       );
       return result;
   }
   public static boolean Get_newly_created_list_shoken(
       Comeh m_comeh,
       List<Shoken> list,
       boolean bAdd
   )
   {
       if (m_comeh == null) return false;
       if (list == null) return false;
       List<Shoken> list_shoken = m_comeh.GetKodShokenList();
       if (list_shoken == null) return false;
       boolean result
       = Shoken.Get_newly_created_list_shoken(
           list_shoken,
           list,
           bAdd
       );
       return result;
   }

	/**
	 * Applies strHistory to every non-null SCKOD and Shoken. If either list is null, nothing is
	 * changed.
	 */
	public static void Set_str_his_upd_to_all_sckod_and_shoken(Comeh comeh, String strHistory)
	{
		if (comeh == null) return;
		List<SCKOD> list_sckod = comeh.Get_SCKOD_list();
		List<Shoken> list_shoken = comeh.GetKodShokenList();
		if (list_sckod == null) return;
		if (list_shoken == null) return;
		int iCount = list_sckod.size();
		for (int ii = 0; ii < iCount; ++ii)
		{
			SCKOD sckod_text = list_sckod.get(ii);
			if (sckod_text == null) continue;
			sckod_text.Set_str_his_upd(strHistory);
		}
		
		iCount = list_shoken.size();
		for (int ii = 0; ii < iCount; ++ii)
		{
			Shoken shoken = list_shoken.get(ii);
			if (shoken == null) continue;
			shoken.Set_str_his_upd(strHistory);
		}
	}
	/**
	 * Hands strHistory to KarteSheet for each sheet in turn.
	 */
	public static void Set_str_his_upd_to_all_sckov(Comeh comeh, String strHistory)
	{
		if (comeh == null) return;
		List<KarteSheet> list_sheet = comeh.GetKarteSheetList();
		if (list_sheet == null) return;
		int iCount = list_sheet.size();
		for (int ii = 0; ii < iCount; ++ii)
		{
			KarteSheet karteSheet = list_sheet.get(ii);
			KarteSheet.Set_str_his_upd_to_all_sckov(karteSheet, strHistory);
		}
	}
}
