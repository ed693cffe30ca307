/*
 * Keeps a copy of prescription items and later pastes it into a patient. CopyItems stores the
 * result of Clone on each item, and PasteItems hands that stored list to the patient's
 * On_do_paste_shohou_items.
 */
package com.jalvaza.androidDrs;

import java.util.LinkedList;
import java.util.List;

public class DoControl {
	public DoControl(Patient patient, List<Shohou.ShohouItem> list_items) {
		m_patient = patient;
		CopyItems(list_items);
	}
	private Patient m_patient;
	private List<Shohou.ShohouItem> m_list_copy_items;
	public void CopyItems(List<Shohou.ShohouItem> list_items) {
		// A null or empty list leaves any earlier copy in place.
		if (list_items == null || list_items.size() <= 0) {
			return;
		}
		List<Shohou.ShohouItem> list_copy = new LinkedList();
		int count = list_items.size();
		for (int i = 0; i < count; i++) {
			list_copy.add( list_items.get(i).Clone() );
		}
		m_list_copy_items = list_copy;
	}
	public void ResetListCopy() {
		m_list_copy_items = null;
	}
	public int GetCountCopyItems() {
		if (m_list_copy_items == null) {
			return 0;
		}
		return m_list_copy_items.size();
	}
	public void PasteItems() {
		if (m_patient == null) {
			return;
		}
		if (m_list_copy_items == null || m_list_copy_items.size() <= 0) {
			return;
		}
		// The same stored list is passed on every paste until CopyItems or ResetListCopy replaces
		// it.
		m_patient.On_do_paste_shohou_items(m_list_copy_items);
	}
}
