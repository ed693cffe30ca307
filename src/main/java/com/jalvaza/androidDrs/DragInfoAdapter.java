/*
 * Backs a reorderable checkbox list. Each CheckBoxInfo in the list becomes a DragCheckBox row, and
 * check changes are written back into that info. DropItem moves an entry when DragInfoListView
 * finishes a drag. The list passed in is held rather than rebuilt, so a caller's reference sees
 * the reordering and check states.
 */
package com.jalvaza.androidDrs;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

	public class DragInfoAdapter extends BaseAdapter { 
		private Context m_context;
		private List<UI_Global.CheckBoxInfo> m_list_info = new LinkedList<UI_Global.CheckBoxInfo>();
		public DragInfoAdapter(Context context, List<UI_Global.CheckBoxInfo> list_info) { 
			super();
			m_context = context;
			// The caller's list must not be null, since getCount calls size on it.
			m_list_info = list_info;
		}
		public List<UI_Global.CheckBoxInfo> Get_list_info() {
			return m_list_info;
		}
		/**
		 * Removes first, so end counts positions after the removal. For [A, B, C], DropItem(0, 2)
		 * gives [B, C, A] and DropItem(2, 0) gives [C, A, B].
		 */
		public void DropItem(int start, int end) {
			UI_Global.CheckBoxInfo elem = m_list_info.get(start);
			m_list_info.remove(start);
			m_list_info.add(end, elem);
		}
		@Override
		public int getCount() {
			return m_list_info.size();
		}
		@Override
		public String getItem(int position) {
			return m_list_info.get(position).m_str;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A non-null view that is not a DragCheckBox is returned unchanged.
			if (convertView == null) {
				convertView = new DragCheckBox(m_context);
			}
			if (convertView instanceof DragCheckBox) {
				DragCheckBox dcb = (DragCheckBox) convertView;
				UI_Global.CheckBoxInfo info = m_list_info.get(position);
				String str = info.m_str;
				boolean bChecked = info.m_bChecked;
				int idx = info.m_idx;
				boolean bEnabled = info.m_bEnabled;
				dcb.setBackgroundColor(Color.WHITE);
				// The info is attached before SetChecked. If a listener from an earlier binding
				// fires during SetChecked, it reads this row's info and writes back the value it
				// already holds.
				dcb.SetCheckBoxInfo(info);
				dcb.SetText(str);
				dcb.SetChecked(bChecked);
				dcb.SetIndex(idx);
				dcb.SetEnabled(bEnabled);
				
				dcb.SetOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() { 
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) { 
						try {
						// The listener receives the inner checkbox, so its parent is the
						// DragCheckBox carrying the info bound in getView. Storing the state in
						// the info keeps it when the row view is recycled.
						UI_Global.CheckBoxInfo info = ((DragCheckBox)buttonView.getParent()).GetCheckBoxInfo();
						if (info == null) {
							return;
						}
						info.m_bChecked = isChecked;
						notifyDataSetChanged();
						} catch (Exception e) { }
					} 
				}); 
			}
			return convertView;
		} 
		private static class DragCheckBox extends LinearLayout { 
			private Context m_context;
			private int m_index;
			private CustomControl.SD_CheckBox2 m_checkBox;
			public UI_Global.CheckBoxInfo m_info;
			public DragCheckBox(Context context) { 
				super(context);
				m_context = context;
				Init();
			}
			private void Init() {
				setOrientation(HORIZONTAL);
				setWeightSum(1.0f);
				TextView tview_left = new TextView(m_context);
				// The grey 15% strip plus the 5% white gap make up the left fifth of the row, the
				// area where DragInfoListView starts a drag.
				addView(tview_left, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 0.15f));
				tview_left.setBackgroundColor(Color.rgb(220, 220, 220));
				TextView tview_right = new TextView(m_context);
				addView(tview_right, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 0.05f));
				tview_right.setBackgroundColor(Color.WHITE);
				m_checkBox = new CustomControl.SD_CheckBox2(m_context, false);
				addView(m_checkBox, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.80f));
				m_checkBox.setTextColor(Color.BLACK);
			}
			public UI_Global.CheckBoxInfo GetCheckBoxInfo() {
				return m_info;
			}
			public void SetCheckBoxInfo(UI_Global.CheckBoxInfo info) {
				m_info = info;
			}
			public String GetText() {
				if (m_checkBox != null) {
					return m_checkBox.getText().toString();
				}
				return "";
			}
			public void SetText(String str) {
				if (m_checkBox != null) {
					m_checkBox.setText(str);
				}
			}
			public boolean IsChecked() {
				if (m_checkBox != null) {
					return m_checkBox.isChecked();
				}
				return false;
			}
			public void SetChecked(boolean bChecked) {
				if (m_checkBox != null) {
					m_checkBox.setChecked(bChecked);
				}
			}
			public int GetIndex() {
				return m_index;
			}
			public void SetIndex(int idx) {
				m_index = idx;
			}
			public boolean IsEnabled() {
				if (m_checkBox != null) {
					return m_checkBox.isEnabled();
				}
				return false;
			}
			public void SetEnabled(boolean bEnabled) {
				if (m_checkBox != null) {
					m_checkBox.setEnabled(bEnabled);
				}
			}
			public void SetOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
				if (m_checkBox != null) {
					m_checkBox.setOnCheckedChangeListener(listener);
				}
			}
		}
	};
