/*
 * Defines lightweight part views for a Shoken form. Each view class implements IShokenPartView and
 * wraps one Shoken part data object, answering name, index and list-item questions from that data,
 * with fallbacks of "", -1 or false while the data is null. User edits flow from a view into its
 * data: text views push changed text with SetContent, and check boxes and radio buttons write
 * their checked state through an inner button object that also notifies the part-change listener.
 * List parts hold ShokenListItem2 children whose selection drives visibility down nested lists,
 * and calc parts hold child views whose result edit box is refreshed when an entry box changes.
 * Radio buttons share state through ShokenRadioGroup2, so checking one unchecks the rest.
 */
package com.jalvaza.androidDrs.reimpl_ui_temp;

import android.view.View;

import com.jalvaza.androidDrs.DrsLog;
import com.jalvaza.androidDrs.Listener_tapup_ShokenList;
import com.jalvaza.androidDrs.SD_Helper.ViewHelper;
import com.jalvaza.androidDrs.Shoken;
import com.jalvaza.androidDrs.Temp_inf;
import com.jalvaza.androidDrs.Temp_listener;
import com.jalvaza.androidDrs.UI_Global;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * All part view types are static nested classes of this container, so their private members, such
 * as the inner button setters, are reachable from the sibling classes in this file.
 */
public class SHO_parts_2
{
	/**
	 * Dialog text size that Init gives to every UserInputTextView2, independent of the text_size
	 * argument.
	 */
	private static final int DEFAULT_TEXT_SIZE_INPUT_TEXT_DIALOG = 25;

// region (class) NewLinePartView
	public static class NewLinePartView2 implements Temp_inf.I_SDV_Shoken_Part.IShokenPartView
	{
		private Temp_inf.I_SDV_Shoken_Part.IShokenListItem m_parentListItem;

		private boolean m_bWritable = true;
		private Shoken.NewLineXmlControl m_newLineXmlControl;
		private int m_visibility;

		/**
		 * A new-line part has no part data, so the identity getters below return fixed values: ""
		 * as name, -1 as index, null part data, never modified and never a list-item child. Only
		 * the parent link, the writable flag and visibility carry state.
		 */
		public NewLinePartView2(Shoken.NewLineXmlControl v)
		{
			m_newLineXmlControl = v;
		}

	// region (implement) SetFontSize
		@Override public void SetFontSize(int size) { }
	// end region

	// region (implement) IsChildPartOfListItem
		public boolean IsChildPartOfListItem()
		{
			return false;
		}
	// end region

	// region (implement) GetPartName
		public String GetPartName()
		{
			return "";
		}
	// end region

	// region (implement) GetPartIndex
		public int GetPartIndex()
		{
			return -1;
		}
	// end region

	// region (implement) GetShokenPartData
		public Shoken.ShokenPartData GetShokenPartData()
		{
			return null;
		}
	// end region

	// region (implement) GetIsModified
		public boolean GetIsModified() { return false; }
	// end region

	// region (implement) GetParentListItem, SetParentListItem
		public Temp_inf.I_SDV_Shoken_Part.IShokenListItem GetParentListItem()
		{
			return m_parentListItem;
		}
		public void SetParentListItem(Temp_inf.I_SDV_Shoken_Part.IShokenListItem item)
		{
			m_parentListItem = item;
		}
	// end region

	// region (implement) SetWritable, IsWritable
		@Override public void SetWritable(boolean flag) { m_bWritable = flag; }
		@Override public boolean IsWritable() { return m_bWritable; }
	// end region

	// region (implement) IShokenPartView interface
		@Override public int Get_visibility() { return m_visibility; }
		@Override public void Set_visibility(int value) { m_visibility = value; }

		@Override
		public void Set_listener_OnShokenPartChange(Temp_listener.IOnShokenPartChangeListener listener)
		{
			// nothing
		}
	// end region

	// region (implement) Get_debug_info_01
		@Override
		public String Get_debug_info_01() { return "\r\n"; }
	// end region

	}
// endregion

// region (class) DatePartView
	public static class DatePartView2 implements Temp_inf.I_SDV_Shoken_Part.IShokenPartView
	{
		/**
		 * Part data is attached after construction through SetDatePartData; until then every
		 * data-backed getter falls back to "", -1 or false.
		 */
		private Shoken.DatePartData m_datePartData;
		private int m_textSize;
		private Temp_inf.I_SDV_Shoken_Part.IShokenListItem m_parentListItem;
		private boolean m_bWritable = true;
		private int m_visibility;

		public DatePartView2(String initialValue, int text_size)
		{
			Init(initialValue, text_size);
		}

		/**
		 * Only the text size is stored here; the displayed string is read from the part data by
		 * GetDisplayString.
		 */
		public void Init(String initialValue, int text_size)
		{
			m_textSize = text_size;
		}

		public void SetDatePartData(Shoken.DatePartData surrogate)
		{
			m_datePartData = surrogate;
		}

	// region (implement) SetFontSize
		public void SetFontSize(int size)
		{
			m_textSize = size;
		}
	// end region

	// region (implement) IsChildPartOfListItem
		public boolean IsChildPartOfListItem()
		{
			if (m_datePartData == null) return false;
			return m_datePartData.IsChildPartOfListItem();
		}
	// end region

		public String GetDisplayString()
		{
			if (m_datePartData == null) return "";
			return m_datePartData.GetDisplayString();
		}

	// region (implement) IShokenPartView, GetPartIndex
		public String GetPartName()
		{
			if (m_datePartData == null) return "";
			return m_datePartData.GetPartName();
		}

		public int GetPartIndex()
		{
			if (m_datePartData == null) return -1;
			return m_datePartData.GetPartIndex();
		}
	// end region

	// region (implement) GetShokenPartData
		@Override public Shoken.ShokenPartData GetShokenPartData() { return m_datePartData; }
	// end region

	// region (implement) SetWritable, IsWritable
		@Override public void SetWritable(boolean flag) { m_bWritable = flag; }
		@Override public boolean IsWritable() { return m_bWritable; }
	// end region

	// region (implement) IShokenPartView interface
		@Override public Temp_inf.I_SDV_Shoken_Part.IShokenListItem GetParentListItem()
			{ return m_parentListItem; }
		@Override public void SetParentListItem(Temp_inf.I_SDV_Shoken_Part.IShokenListItem value)
			{ m_parentListItem = value; }

		@Override public int Get_visibility() { return m_visibility; }
		@Override public void Set_visibility(int value) { m_visibility = value; }

		@Override
		public void Set_listener_OnShokenPartChange(Temp_listener.IOnShokenPartChangeListener listener)
		{
			// nothing
		}
	// end region

	// region (implement) Get_debug_info_01
		@Override
		public String Get_debug_info_01()
		{
			// The debug text is the data's display string, the same value that GetDisplayString
			// returns.
			if (m_datePartData == null) return "";
			return m_datePartData.GetDisplayString();
		}
	// end region

		public boolean GetIsModified() { return false; }
	}
// endregion

// region (class) ShokenCalcPartView
	public static class ShokenCalcPartView2 implements Temp_inf.I_SDV_Shoken_Part.IShokenPartView
	{
		private Temp_inf.I_SDV_Shoken_Part.IShokenListItem m_parentListItem;
		private int m_visibility;
		/**
		 * Child part views in display order. UpdateEditBoxValue scans it for the result box and
		 * GetPartIndex looks views up in it. It is created once and afterwards only mutated, never
		 * replaced.
		 */
		private List<Temp_inf.I_SDV_Shoken_Part.IShokenPartView> m_list_childPart = new LinkedList<Temp_inf.I_SDV_Shoken_Part.IShokenPartView>();
		private boolean m_bWritable = true;
		private Shoken.CalcPartData m_calcPartData;
		private int m_textSize;

		/**
		 * The calc data may be null; the data-backed getters then fall back to "", false and -1.
		 */
		public ShokenCalcPartView2(Shoken.CalcPartData calcPartData, int text_size)
		{
			m_calcPartData = calcPartData;
			m_textSize = text_size;
		}

	// region (implement) SetFontSize
		@Override
		public void SetFontSize(int size)
		{
			m_textSize = size;
		}
	// end region

		public void SetCalcPartData(Shoken.CalcPartData value)
			{ m_calcPartData = value; }

		public Shoken.CalcPartData GetCalcPartData()
			{ return m_calcPartData; }

		public List<Temp_inf.I_SDV_Shoken_Part.IShokenPartView> GetListChildPart()
			{ return m_list_childPart; }

	// region AddChildPart
		public void AddChildPart(Temp_inf.I_SDV_Shoken_Part.IShokenPartView view, int nIndex)
		{
			// List.add with an index inserts before the element at nIndex and shifts the rest, so
			// nIndex must be between 0 and the current size, or LinkedList throws
			// IndexOutOfBoundsException. Only the view is stored; the child's parent list item is
			// not touched here.
			m_list_childPart.add(nIndex, view);
		}

		public void AddChildPart(Temp_inf.I_SDV_Shoken_Part.IShokenPartView view)
		{
			m_list_childPart.add(view);
		}
	// end region

	// region GetPartIndex
		public int GetPartIndex(Temp_inf.I_SDV_Shoken_Part.IShokenPartView view)
			{ return GetPartIndex(view, 0); }

		/**
		 * Mode 0 returns the position found by indexOf, which compares with equals, or -1 when the
		 * view is not a child.
		 */
		public int GetPartIndex(Temp_inf.I_SDV_Shoken_Part.IShokenPartView view, int nMode)
		{
			// nMode 0: index within the list of child part views
			if (nMode == 0)
			{
				return m_list_childPart.indexOf(view);
			}

			if (nMode == 1)
			{
				int nFound = m_list_childPart.indexOf(view);

				int nCount = m_list_childPart.size();
				for (int nItem=0; nItem<nCount; nItem++)
				{
					Temp_inf.I_SDV_Shoken_Part.IShokenPartView nView = m_list_childPart.get(nItem);

					if (nView == view) return -1;

					if (nView instanceof ShokenListPartView2)
					{
						;
					}
					if (nView instanceof ShokenListItem2)
					{
						;
					}
					if (nView instanceof RadioButtonView2)
					{
						RadioButtonView2 rbview = (RadioButtonView2) nView;
						int nGroupId = rbview.GetGroupId();
					}
				}
				return -1;
			}

			return -1;
		}
	// end region

		public void AddChildPart(List<Temp_inf.I_SDV_Shoken_Part.IShokenPartView> listParts)
		{
			// A null list adds nothing; the elements are appended in the given order after the
			// existing children, with no parent link set on them.
			if (listParts == null) return;

			final int nCount = listParts.size();
			for (int i=0; i<nCount; i++)
			{
				Temp_inf.I_SDV_Shoken_Part.IShokenPartView nView = listParts.get(i);
				m_list_childPart.add(nView);
			}
		}

		public void ClearChildPart()
		{
			m_list_childPart.clear();
		}

		// refresh the first edit box that holds the calculation result
		public void UpdateEditBoxValue()
		{
			if (m_list_childPart == null) return;

			int nCount = m_list_childPart.size();
			// Only the first child that is an EditTextPartView2 flagged as calc result is
			// refreshed, because the method returns right after it, so any later result boxes keep
			// their text. Without a result box the call does nothing.
			for (int i=0; i<nCount; i++)
			{
				Temp_inf.I_SDV_Shoken_Part.IShokenPartView nView = m_list_childPart.get(i);
				if (nView instanceof EditTextPartView2)
				{
					EditTextPartView2 editTextView = (EditTextPartView2) nView;
					if (editTextView.IsCalcResult())
					{
						// SetValueOfDataToView copies the data's content with Set_text, which does
						// not run On_text_changed, so refreshing the result neither writes back
						// into the data nor starts another refresh.
						editTextView.SetValueOfDataToView();
						return;
					}
				}
			}
		}

	// region (implement) GetPartName, IsChildPartOfListItem, GetPartIndex
		public String GetPartName()
		{
			if (m_calcPartData == null) return "";
			return m_calcPartData.GetPartName();
		}

		public boolean IsChildPartOfListItem()
		{
			if (m_calcPartData == null) return false;
			return m_calcPartData.IsChildPartOfListItem();
		}

		public int GetPartIndex()
		{
			if (m_calcPartData == null) return -1;
			return m_calcPartData.GetPartIndex();
		}
	// end region

		@Override public Shoken.ShokenPartData GetShokenPartData() { return m_calcPartData; }

	// region (implement) IShokenPartView interface
		@Override public Temp_inf.I_SDV_Shoken_Part.IShokenListItem GetParentListItem()
			{ return m_parentListItem; }
		@Override public void SetParentListItem(Temp_inf.I_SDV_Shoken_Part.IShokenListItem value)
			{ m_parentListItem = value; }

		@Override public void SetWritable(boolean flag) { m_bWritable = flag; }
		@Override public boolean IsWritable() { return m_bWritable; }

		@Override public int Get_visibility() { return m_visibility; }
		@Override public void Set_visibility(int value) { m_visibility = value; }

		@Override public boolean GetIsModified() { return false; }

		@Override public String Get_debug_info_01() { return ""; }

		@Override
		public void Set_listener_OnShokenPartChange(Temp_listener.IOnShokenPartChangeListener listener)
		{
			// nothing
		}
	// end region
	}
// endregion

// region (class) UserInputTextView2
	public static class UserInputTextView2 implements Temp_inf.I_SDV_Shoken_Part.IShokenPartView
	{
		/**
		 * Target of On_text_changed. It is set before Init runs, so the first Set_text can already
		 * compare against the data content.
		 */
		private Shoken.UserInputTextData m_userInputTextData;

		private int m_textSize;
		private int m_textSize_dialog;
		/**
		 * Current text of the view. It is null when displayString was null, a case that
		 * GetIsModified and On_text_changed both handle.
		 */
		private String m_text;
		private int m_visibility;
		/**
		 * Baseline for GetIsModified: "" when Init was called with bClear, otherwise the display
		 * string.
		 */
		private String m_initialValue;
		private Temp_inf.I_SDV_Shoken_Part.IShokenListItem m_parentListItem;

		/**
		 * Stays false while Init runs, so missing part data during construction returns quietly
		 * instead of being logged.
		 */
		private boolean m_bInited = false;
		private boolean m_bWritable = true;

		/**
		 * The data is attached before Init because Init calls Set_text, which pushes the text into
		 * the data right away.
		 */
		public UserInputTextView2(Shoken.UserInputTextData userInputTextData, String displayString, boolean bReadOnly, boolean bClear, int text_size)
		{
			SetUserInputTextData(userInputTextData);
			Init(displayString, bReadOnly, bClear, text_size);
		}

		public void Init(String displayString, boolean bReadOnly, boolean bClear, int text_size)
		{
			m_textSize = text_size;
			m_textSize_dialog = DEFAULT_TEXT_SIZE_INPUT_TEXT_DIALOG;
			// With bClear the baseline is "" while the text is still displayString. For bClear
			// true and displayString "abc", GetIsModified reports true from the start; with bClear
			// false it reports false until the text changes.
			m_initialValue = (bClear) ? "" : displayString;

			Set_text(displayString);

			m_bInited = true;
		}

		/**
		 * Pushes the view text into the part data. Without data it logs only once Init has
		 * finished, and at most five times in total, because UI_Global.m_err13_count is shared by
		 * all instances.
		 */
		private void On_text_changed()
		{
			if (m_userInputTextData == null)
			{
				if (m_bInited==false) return;

				if (UI_Global.m_err13_count < 5)
				{
					DrsLog.e("ui_bug", "m_err13_count");
					UI_Global.m_err13_count++;
				}
				return;
			}

			String strOriginalContent = m_userInputTextData.GetContent(); // 원래 내용

			String strViewContent = Get_text(); // 뷰 내용(현재 변화가 이루어진 내용임)

			// check if these two are different
			if (strViewContent != null)
			{
				// The data is written only when the text differs from its content. A null view
				// text is never written, so the data keeps its previous content.
				if (strViewContent.equals(strOriginalContent) == false)
				{
					m_userInputTextData.SetContent(strViewContent);
				}
			}
		}

	// region (implement) Get/Set text
		public String Get_text() { return m_text; }
		public void Set_text(String text)
		{
			// Every call, including the one from Init, goes through On_text_changed, so the data
			// follows the view text at once.
			m_text = text;

			// ---------------------------
			// Inform Shoken that the text of this View has been changed
			// ---------------------------
			On_text_changed();
		}
	// end region

	// region (implement) SetUserInputTextData
		public void SetUserInputTextData(Shoken.UserInputTextData surrogate)
		{
			m_userInputTextData = surrogate;
		}
	// end region

	// region (implement) SetFontSize
		public void SetFontSize(int size)
		{
			m_textSize = size;
		}
	// end region

		public boolean IsChildPartOfListItem()
		{
			if (m_userInputTextData == null) return false;
			return m_userInputTextData.IsChildPartOfListItem();
		}

	// region (implement) GetIsModified
		public boolean GetIsModified()
		{
			String strCurrent = Get_text();
			// A null current text counts as modified only against a non-null baseline. Otherwise
			// String.equals decides, so a null baseline with any non-null text counts as modified.
			if (strCurrent == null) return (m_initialValue != null);
			return (strCurrent.equals(m_initialValue)==false);
		}
	// end region

	// region (implement) GetPartName, GetPartIndex
		public String GetPartName()
		{
			if (m_userInputTextData == null) return "";
			return m_userInputTextData.GetPartName();
		}

		public int GetPartIndex()
		{
			if (m_userInputTextData == null) return -1;
			return m_userInputTextData.GetPartIndex();
		}
	// end region

	// region (implement) GetShokenPartData
		@Override public Shoken.ShokenPartData GetShokenPartData() { return m_userInputTextData; }
	// end region

	// region (implement) GetUserInputTextData
		public Shoken.UserInputTextData GetUserInputTextData()
		{
			return m_userInputTextData;
		}
	// end region

	// region (implement) SetWritable, IsWritable
		@Override public void SetWritable(boolean flag) { m_bWritable = flag; }
		@Override public boolean IsWritable() { return m_bWritable; }
	// end region

	// region (implement) IShokenPartView interface
		@Override public Temp_inf.I_SDV_Shoken_Part.IShokenListItem GetParentListItem()
			{ return m_parentListItem; }
		@Override public void SetParentListItem(Temp_inf.I_SDV_Shoken_Part.IShokenListItem value)
			{ m_parentListItem = value; }

		@Override public int Get_visibility() { return m_visibility; }
		@Override public void Set_visibility(int value) { m_visibility = value; }

		@Override
		public void Set_listener_OnShokenPartChange(Temp_listener.IOnShokenPartChangeListener listener)
		{
			// nothing
		}
	// end region

	// region (implement) Get_debug_info_01
		@Override
		public String Get_debug_info_01() { return Get_text(); }
	// end region

	}
// endregion

// region (class) FixedTextPartView
	public static class FixedTextPartView2 implements Temp_inf.I_SDV_Shoken_Part.IShokenPartView
	{
		private String m_initialValue;
		private Shoken.FixedTextPartData m_fixedTextPartData;

		private Temp_inf.I_SDV_Shoken_Part.IShokenListItem m_parentListItem;
		private int m_textSize;

		private String m_text;

		private int m_visibility;
		private boolean m_bWritable = true;

		public FixedTextPartView2(String initialValue, boolean bULTagSupport, int text_size)
		{
			Init(initialValue, bULTagSupport, text_size);
		}

		/**
		 * Text and baseline both come from initialValue, so right after Init GetIsModified returns
		 * false.
		 */
		public void Init(String initialValue, boolean bULTagSupport, int text_size)
		{
			m_textSize = text_size;
			m_initialValue = initialValue;

			m_text = initialValue;
		}

		/**
		 * The part data is attached separately; without it the identity getters fall back to
		 * false, "" and -1.
		 */
		public void SetFixedTextPartData(Shoken.FixedTextPartData surrogate)
		{
			m_fixedTextPartData = surrogate;
		}

	// region (implement) SetFontSize
		public void SetFontSize(int size)
		{
			m_textSize = size;
		}
	// end region

	// region (implement) Get_text
		public String Get_text() { return m_text; }
	// end region

		public int Get_text_size()
			{ return m_textSize; }

	// region (implement) GetIsModified
		public boolean GetIsModified()
		{
			// Base on initial value

			String strCurrent = Get_text();
			// Same rule as the user input view: a null text is modified only against a non-null
			// baseline.
			if (strCurrent == null) return (m_initialValue != null);
			return (strCurrent.equals(m_initialValue)==false);
		}
	// end region

	// region (implement) IsChildPartOfListItem
		public boolean IsChildPartOfListItem()
		{
			if (m_fixedTextPartData == null) return false;
			return m_fixedTextPartData.IsChildPartOfListItem();
		}
	// end region

	// region (implement) GetPartName, GetPartIndex
		public String GetPartName()
		{
			if (m_fixedTextPartData == null) return "";
			return m_fixedTextPartData.GetPartName();
		}

		public int GetPartIndex()
		{
			if (m_fixedTextPartData == null) return -1;
			return m_fixedTextPartData.GetPartIndex();
		}
	// endregion

	// region (implement) GetShokenPartData
		public Shoken.ShokenPartData GetShokenPartData()
		{
			return m_fixedTextPartData;
		}
	// end region

	// region (implement) SetWritable, IsWritable
		@Override public void SetWritable(boolean flag) { m_bWritable = flag; }
		@Override public boolean IsWritable() { return m_bWritable; }
	// end region

	// region (implement) IShokenPartView interface
		@Override public Temp_inf.I_SDV_Shoken_Part.IShokenListItem GetParentListItem()
			{ return m_parentListItem; }
		@Override public void SetParentListItem(Temp_inf.I_SDV_Shoken_Part.IShokenListItem value)
			{ m_parentListItem = value; }

		@Override public int Get_visibility() { return m_visibility; }
		@Override public void Set_visibility(int value) { m_visibility = value; }

		@Override
		public void Set_listener_OnShokenPartChange(Temp_listener.IOnShokenPartChangeListener listener)
		{
			// nothing
		}
	// end region

	// region (implement) Get_debug_info_01
		@Override
		public String Get_debug_info_01() { return m_text; }
	// end region
	}
// endregion

// region (class) EditTextPartView
	public static class EditTextPartView2 implements Temp_inf.I_SDV_Shoken_Part.IShokenPartView
	{
	// region (member vars)
		private SD_ShokenView_2 m_shokenView_2;

		/**
		 * Backing data for this box: On_text_changed writes into it and SetValueOfDataToView reads
		 * from it.
		 */
		private Shoken.EditBoxPartData m_editBoxPartData;

		/**
		 * Blank finals, so each constructor has to assign both before it finishes.
		 */
		private final int DEFAULT_NAME_HEIGHT;
		private final int DEFAULT_EDIT_TEXT_HEIGHT;

		private int m_textSize;
		/**
		 * Current text. Get_text turns null into "", so comparisons that go through it never see
		 * null.
		 */
		private String m_text;
		private String m_preText;
		private String m_postText;
		private int m_num_char;

		/**
		 * Position of this box within its item, given by the second constructor or by
		 * SetItemIndex; the first constructor leaves it at 0.
		 */
		private int m_itemIndex;

		private boolean m_bInitLayoutSize = false;

		// m_initialValue is used by GetIsModified()
		private String m_initialValue;

		private int m_visibility;
		private Temp_inf.I_SDV_Shoken_Part.IShokenListItem m_parentListItem;

		private boolean m_bWritable = true;
	// end region

		public void On_text_changed(CharSequence s, int start, int before, int count)
		{
			// The CharSequence and position arguments are not read; the method compares the stored
			// text from Get_text with the data content. Without data it logs at most five times in
			// total through the shared UI_Global.m_err12_count.
			if (m_editBoxPartData == null)
			{
				if (UI_Global.m_err12_count < 5)
				{
					DrsLog.e("ui_bug", "m_err12_count");
					UI_Global.m_err12_count++;
				}
				return;
			}

			String strOriginalContent = m_editBoxPartData.GetContent(); // 원래 내용
			String strViewContent = Get_text(); // 뷰 내용(현재 변화가 이루어진 내용임)

			// Returning here when the texts match also skips the calc refresh below, so only a
			// real content change refreshes the calc result.
			if (strOriginalContent.equals(strViewContent)) return;

			// --------------------------------------------
			// Set content to Shoken(KOD) (메모리).
			// --------------------------------------------
			m_editBoxPartData.SetContent(strViewContent, true);

			// -------------------------------------------------------------
			// Update CalcPart when there is a change
			// in an EditBox which is part of a CalcPart
			// -------------------------------------------------------------
			boolean bPartOfCalcPart = m_editBoxPartData.IsCalcEntry();
			// Only boxes that the data flags with IsCalcEntry refresh their calc part; other boxes
			// stop after writing their data.
			if (bPartOfCalcPart)
			{
				RecalAndUpdateCalcPartView();
			}
		}

		/**
		 * Does nothing without a shoken view. The refresh runs only when this box's data parent is
		 * a CalcPartData; the view then locates the ShokenCalcPartView2 holding this box. For
		 * example, typing in an entry box calls On_text_changed, SetContent stores the text, and
		 * this method ends in UpdateEditBoxValue, which copies the result data's content into the
		 * result box's text.
		 */
		public void RecalAndUpdateCalcPartView()
		{
			if (m_shokenView_2 == null) return;

			Shoken.PartParent partParent = m_editBoxPartData.GetPartParent();

			if (partParent instanceof Shoken.CalcPartData)
			{
				Shoken.CalcPartData calcPart = (Shoken.CalcPartData)partParent;

				// ---------------------------------------
				// Update value displayed of this CalcPartView
				// ---------------------------------------
				ShokenCalcPartView2 calcPartView2 = m_shokenView_2.GetShokenCalcPartViewOfThisEditTextPartView(this);
				// The lookup may find no calc view, and then nothing is refreshed.
				if (calcPartView2 != null) calcPartView2.UpdateEditBoxValue();
			}
		}
	// endregion

	// region (constructor)
		public EditTextPartView2(SD_ShokenView_2 shokenView_2, Shoken.EditBoxPartData surrogate, String strPreText, String strPostText, String initialValue, int num_char, boolean bULTagSupport, int text_size)
		{
			DEFAULT_NAME_HEIGHT = 40;
			DEFAULT_EDIT_TEXT_HEIGHT = 160;

			m_shokenView_2 = shokenView_2;

			SetEditBoxPartData(surrogate);
			Init(strPreText, strPostText, initialValue, num_char, bULTagSupport, text_size);
		}

		/**
		 * Same as the first constructor plus the item index, which is stored before the data and
		 * Init are applied.
		 */
		public EditTextPartView2(SD_ShokenView_2 shokenView_2, Shoken.EditBoxPartData surrogate, int itemIndex, String strPreText, String strPostText, String initialValue, int num_char, boolean bULTagSupport, int text_size)
		{
			DEFAULT_NAME_HEIGHT = 40;
			DEFAULT_EDIT_TEXT_HEIGHT = 160;

			m_shokenView_2 = shokenView_2;
			m_itemIndex = itemIndex;

			SetEditBoxPartData(surrogate);
			Init(strPreText, strPostText, initialValue, num_char, bULTagSupport, text_size);
		}
	// endregion

	// region Init()
		public void Init(String strPreText, String strPostText, String initialValue, int num_char, boolean bULTagSupport, int text_size)
		{
			// Init sets text and baseline to the same value, so a freshly initialized box is not
			// modified. Pre and post text may be null and are read back as "".
			m_textSize = text_size;
			m_initialValue = initialValue;

			m_text = initialValue;
			m_preText = strPreText;
			m_postText = strPostText;

			m_num_char = num_char;
		}
	// endregion

	// region (implement) EditText interface (various)
		public int Get_text_size() { return m_textSize; }

		public String Get_text()
		{
			if (m_text == null) return "";
			return m_text;
		}
		public void Set_text(String value)
		{
			// Set_text only stores the value and does not call On_text_changed, so the part data
			// is not updated by it.
			m_text = value;
		}

		public String Get_pre_text()
		{
			if (m_preText == null) return "";
			return m_preText;
		}
		public String Get_post_text()
		{
			if (m_postText == null) return "";
			return m_postText;
		}

		public void SetEditBoxPartData(Shoken.EditBoxPartData surrogate)
		{
			m_editBoxPartData = surrogate;
		}
	// endregion

	// region (implement) SetFontSize
		public void SetFontSize(int size)
		{
			m_textSize = size;
		}
	// endregion

	// region (implement) random interface
		public boolean IsCalcEntry()
		{
			if (m_editBoxPartData == null) return false;
			return m_editBoxPartData.IsCalcEntry();
		}

		public boolean IsCalcResult()
		{
			if (m_editBoxPartData == null) return false;
			return m_editBoxPartData.IsCalcResult();
		}

		public boolean IsChildPartOfListItem()
		{
			if (m_editBoxPartData == null) return false;
			return m_editBoxPartData.IsChildPartOfListItem();
		}

		public String GetPartName()
		{
			if (m_editBoxPartData == null) return "";
			return m_editBoxPartData.GetPartName();
		}

		public int GetPartIndex()
		{
			if (m_editBoxPartData == null) return -1;
			return m_editBoxPartData.GetPartIndex();
		}

		public int GetMaxLength()
		{
			// -1 means there is no part data; otherwise this is the data's maximum length.
			if (m_editBoxPartData == null) return -1;
			return m_editBoxPartData.GetMaxLength();
		}

		public Shoken.ShokenPartData GetShokenPartData() { return m_editBoxPartData; }
	// end region

	// region (implement) GetIsModified
		public boolean GetIsModified()
		{
			String strCurrent = Get_text();
			// A null baseline is treated as "" and Get_text is never null. So initial null with
			// text "" counts as unchanged, while initial "5" with text "6" counts as modified.
			String strInitial = (m_initialValue == null) ? "" : m_initialValue;
			return (strInitial.equals(strCurrent)==false);
		}
	// end region

	// region (implement) SetValueOfDataToView
		public void SetValueOfDataToView()
		{
			// Assumes the part data is set. The content reaches the view text without passing
			// through On_text_changed.
			String source = m_editBoxPartData.GetContent();
			Set_text(source);
		}
	// end region

	// region (implement) GetItemIndex
		public int GetItemIndex()
		{
			return m_itemIndex;
		}
	// end region

	// region (implement) SetItemIndex
		public void SetItemIndex(int value)
		{
			m_itemIndex = value;
		}
	// end region

	// region (implement) Get_num_char()
		public int Get_num_char()
			{ return m_num_char; }
	// end region

	// region Make_ems()
		private static int Make_ems(int num_char)
		{
			// Speculate the best number of ems for a field of num_char characters
			return ViewHelper.Speculate_convert_num_char_to_suitable_ems(num_char);
		}

		private int Make_ems()
		{
			int num_chars = Get_num_char();
			return Make_ems(num_chars);
		}
	// end region

	// region (implement) SetWritable, IsWritable
		@Override public void SetWritable(boolean flag) { m_bWritable = flag; }
		@Override public boolean IsWritable() { return m_bWritable; }
	// end region

	// region (implement) IShokenPartView interface
		@Override public Temp_inf.I_SDV_Shoken_Part.IShokenListItem GetParentListItem()
			{ return m_parentListItem; }
		@Override public void SetParentListItem(Temp_inf.I_SDV_Shoken_Part.IShokenListItem value)
			{ m_parentListItem = value; }

		@Override public int Get_visibility() { return m_visibility; }
		@Override public void Set_visibility(int value) { m_visibility = value; }

		@Override
		public void Set_listener_OnShokenPartChange(Temp_listener.IOnShokenPartChangeListener listener)
		{
			// nothing
		}
	// end region

	// region (implement) Get_debug_info_01
		@Override
		public String Get_debug_info_01()
			{ return String.format(Locale.US, "%s %s %s", m_preText, m_text, m_postText); }
	// end region
	}
//end region

// region (class) Shoken Checkbox View
	public static class CheckBoxView2 implements Temp_inf.I_SDV_Shoken_Part.IShokenPartView
	{
	// region (member vars)
		private Shoken.CheckBoxGroupPartData m_checkBoxGroupPartData;
		/**
		 * Per-box data that IsCheckedInData and SetCheckedToData read and write. GetShokenPartData
		 * returns the group data in m_checkBoxGroupPartData instead.
		 */
		private Shoken.CheckBoxGroupPartData.CheckBoxData m_checkBoxData;
		/**
		 * Inner button holding the live checked, pressed, enabled and text state. GetChecked and
		 * GetIsModified read from it, not from the data.
		 */
		private ShokenCheckBox2 m_shokenCheckBox;

		private final int DEFAULT_NAME_WIDTH;
		private final int DEFAULT_NAME_HEIGHT;
		private final int DEFAULT_CHECKBOX_WIDTH;
		private final int DEFAULT_CHECKBOX_HEIGHT;

		public boolean m_bLeft = true;

		private String m_caption;
		private boolean m_b_checked;

		/**
		 * Checked state given to the constructor, kept as the baseline for GetIsModified.
		 */
		private boolean m_initialValue;
		private int m_textSize;
		private int m_itemIndex;

		private int m_visibility;
		private Temp_inf.I_SDV_Shoken_Part.IShokenListItem m_parentListItem;

		private boolean m_bWritable = true;
		/**
		 * Notified through Callback_OnShokenPartChange each time the inner button reports a
		 * checked change after its first set.
		 */
		private Temp_listener.IOnShokenPartChangeListener m_listener_OnShokenPartChange;
	// endregion

	// region (constructor)
		public CheckBoxView2(Shoken.CheckBoxGroupPartData surrogate, Shoken.CheckBoxGroupPartData.CheckBoxData subSurrogate,
		                    String strName, boolean bChecked, int text_size,
		                    boolean bUseDefaultButtonImage, boolean bIsKs)
		{
			DEFAULT_NAME_WIDTH = 90;
			DEFAULT_NAME_HEIGHT = 80;
			DEFAULT_CHECKBOX_WIDTH = 23;
			DEFAULT_CHECKBOX_HEIGHT = 27;

			m_checkBoxGroupPartData = surrogate;
			m_checkBoxData = subSurrogate;

			m_caption = strName;
			m_textSize = text_size;
			// m_initialValue must be set before Init_core, which seeds the inner button from it.
			m_initialValue = bChecked;
			m_b_checked = bChecked;

			Init_core(strName, bUseDefaultButtonImage, bIsKs);
		}
	// endregion

	// region Init_core()
		private void Init_core(String strName, boolean bUseDefaultButtonImage, boolean bIsKs)
		{
			// The first Set_b_checked on a new ShokenCheckBox2 only initializes it, so building
			// the view neither writes the data nor fires the listener.
			m_shokenCheckBox = new ShokenCheckBox2(this, bUseDefaultButtonImage, bIsKs);
			m_shokenCheckBox.Set_b_checked(m_initialValue);
		}
	// endregion

	// region (implement) SetPartData, SetFontSize
		public void SetCheckBoxData(Shoken.CheckBoxGroupPartData.CheckBoxData value)
		{
			m_checkBoxData = value;
		}

		public void SetFontSize(int size)
		{
			m_textSize = size;
		}
	// endregion

	// region (implement) IsChildPartOfListItem
		public boolean IsChildPartOfListItem()
		{
			if (m_checkBoxData == null) return false;
			return m_checkBoxData.IsChildPartOfListItem();
		}
	// endregion

	// region (implement) GetPartName, GetPartIndex
		public String GetPartName()
		{
			if (m_checkBoxData == null) return "";
			return m_checkBoxData.GetPartName();
		}

		public int GetPartIndex()
		{
			if (m_checkBoxData == null) return -1;
			return m_checkBoxData.GetPartIndex();
		}
	// endregion

	// region (implement) IsKs
		public boolean IsKs()
		{
			if (m_checkBoxData == null) return false;
			return m_checkBoxData.IsKs();
		}
	// endregion

	// region (implement) GetShokenPartData
		@Override public Shoken.ShokenPartData GetShokenPartData() { return m_checkBoxGroupPartData; }
	// end region

	// region (implement) GetIsModified
		public boolean GetIsModified()
		{
			ShokenCheckBox2 checkBox = m_shokenCheckBox;
			boolean bCurrentValue = checkBox.Get_b_checked();

			// Modified when the live checked state differs from the constructor value. A box
			// created checked and later unchecked gives true; checking it again gives false.
			return (m_initialValue != bCurrentValue);
		}
	// end region

	// region (implement) SetCaption, GetCaption
		public void SetCaption(String value)
			{ m_caption = value; }

		public String GetCaption()
			{ return m_caption; }
	// end region

	// region (implement) GetChecked, SetChecked
		public boolean GetChecked()
		{
			// Reads the inner button without a null check; m_shokenCheckBox is assigned during
			// construction, so any constructed view has it.
			return m_shokenCheckBox.Get_b_checked();
		}

		public void SetChecked(boolean value)
		{
			// After construction every call reaches the inner button's Set_b_checked. That passes
			// the value to SetCheckedToData and fires the listener each time, even when the value
			// is unchanged.
			if (m_shokenCheckBox != null)
			{
				m_shokenCheckBox.Set_b_checked(value);
			}
		}
	// endregion

	// region (implement) Get_b_checked,  Set_b_checked
		public boolean Get_b_checked()
			{ return GetChecked(); }

		public void Set_b_checked(boolean b_checked)
			{ SetChecked(b_checked); }
	// endregion

	// region (implement) Get_b_pressed, Set_b_pressed
		public boolean Get_b_pressed()
		{
			if (m_shokenCheckBox == null) return false;
			return m_shokenCheckBox.Get_b_pressed();
		}

		public void Set_b_pressed(boolean value)
		{
			if (m_shokenCheckBox == null) return;
			m_shokenCheckBox.Set_b_pressed(value);
		}
	// endregion

	// region (implement) IsCheckedInData
		public boolean IsCheckedInData()
		{
			// Without data this returns false and logs, at most five times in total, through the
			// shared UI_Global.m_err11_count.
			if (m_checkBoxData == null)
			{
				if (UI_Global.m_err11_count < 5)
				{
					DrsLog.e("ui_bug", "m_err11_count");
					UI_Global.m_err11_count++;
				}
				return false;
			}

			return m_checkBoxData.GetChecked();
		}
	// end region

	// region (implement) SetCheckedToData
		public void SetCheckedToData(boolean checked)
		{
			// Same guard, counted in UI_Global.m_err9_count. After it, the data is written only
			// when its checked state differs from the requested one.
			if (m_checkBoxData == null)
			{
				if (UI_Global.m_err9_count < 5)
				{
					DrsLog.e("ui_bug", "m_err9_count");
					UI_Global.m_err9_count++;
				}
				return;
			}

			boolean current = m_checkBoxData.GetChecked();
			if (current != checked)
			{
				m_checkBoxData.SetChecked(checked);
			}
		}
	// endregion

	// region (implement) GetItemIndex, SetItemIndex
		public int GetItemIndex() { return m_itemIndex; }

		public void SetItemIndex(int value)
		{
			m_itemIndex = value;
		}
	// end region

	// region (implement) SetName
		public void SetName(String value)
		{
			// Sets the inner button's text only; m_caption, which the debug output uses, is left
			// unchanged.
			m_shokenCheckBox.Set_text(value);
		}
	// endregion

	// region SetWritable, IsWritable
		public void SetWritable(boolean flag)
		{
			m_bWritable = flag;
			// The writable flag is mirrored into the inner button's enabled state.
			m_shokenCheckBox.Set_b_enabled(flag);
		}

		public boolean IsWritable()
		{
			return m_bWritable;
		}
	// end region

	// region (implement) IShokenPartView interface
		public Temp_inf.I_SDV_Shoken_Part.IShokenListItem GetParentListItem() { return m_parentListItem; }
		public void SetParentListItem(Temp_inf.I_SDV_Shoken_Part.IShokenListItem item) { m_parentListItem = item; }

		@Override public void Set_listener_OnShokenPartChange(Temp_listener.IOnShokenPartChangeListener listener) { m_listener_OnShokenPartChange = listener; }

		/**
		 * Called from ShokenCheckBox2.OnCheckedChanged after the data has been written, so a
		 * listener already sees the updated data.
		 */
		private void Callback_OnShokenPartChange()
		{
			if (m_listener_OnShokenPartChange == null) return;
			m_listener_OnShokenPartChange.OnShokenPartChange();
		}
	// end region

	// region (implement) Get_debug_info_01
		public String Get_debug_info_01()
		{
			// Produces for example "[ v ] Cough" when checked and "[] Cough" when not.
			String strCheck = (GetChecked()) ? " v " : "";

			return String.format(Locale.US, "[%s] %s", strCheck, m_caption);
		}
	// end region

	// region (implement) Get_visibility, Set_visibility
		public int Get_visibility() { return m_visibility; }

		public void Set_visibility(int value)
		{
			m_visibility = value;
		}
	// end region

	}
// endregion

// region (class) ShokenCheckBox
	private static class ShokenCheckBox2
	{
	// region (private member vars)
		private CheckBoxView2 m_checkBoxView;

		private final int DEFAULT_UNDERLINE_THICKNESS = 3;
		private int m_underlineThickness;

		private String m_text;
		/**
		 * Records whether Set_b_checked has run once; nothing sets it back to false.
		 */
		private boolean m_b_checked;
		private boolean m_b_init_b_checked = false;
		private boolean m_b_pressed;
		private boolean m_b_enabled;

		private boolean m_bUseDefaultButtonImage = true;
		private boolean m_bIsKs = false;
	// endregion

	// region (constructor)
		public ShokenCheckBox2(CheckBoxView2 checkBoxView, boolean bUseDefaultButtonImage, boolean bIsKs)
		{
			m_checkBoxView = checkBoxView;

			m_bUseDefaultButtonImage = bUseDefaultButtonImage;
			m_bIsKs = bIsKs;

			m_underlineThickness = DEFAULT_UNDERLINE_THICKNESS;
		}
	// endregion

	// region checked property
		private boolean Get_b_checked()
		{
			return m_b_checked;
		}

		// the first call only initializes the value, later calls fire OnCheckedChanged()
		private void Set_b_checked(boolean value)
		{
			// The value is stored before any listener runs, so code reached from OnCheckedChanged
			// reads the new state. Copying the flag into bInited_b_checked before
			// Set_inited_b_checked is what skips the first call; setting the flag first would make
			// the constructor's seeding call write data and fire the listener.
			m_b_checked = value;

			boolean bInited_b_checked = m_b_init_b_checked;

			if (m_b_init_b_checked == false)
				Set_inited_b_checked();

			if (bInited_b_checked)
				OnCheckedChanged(value);
		}

		private void Set_inited_b_checked()
		{
			m_b_init_b_checked = true;
		}
	// end region

	// region pressed property
		public boolean Get_b_pressed()
		{
			return m_b_pressed;
		}

		public void Set_b_pressed(boolean value)
		{
			m_b_pressed = value;
		}
	// end region

		private String Get_text()
		{
			return m_text;
		}

		private void Set_text(String value)
		{
			m_text = value;
		}

		private boolean Get_b_enabled()
		{
			return m_b_enabled;
		}

		private void Set_b_enabled(boolean value)
		{
			m_b_enabled = value;
		}

	// region (event handler) OnShokenPartChange
		private void OnCheckedChanged(boolean value)
		{
			// Writes the data first and then notifies the view's listener. Both go through the
			// owning CheckBoxView2, whose guards handle missing data.
			if (m_checkBoxView == null) return;

			m_checkBoxView.SetCheckedToData(value);

			m_checkBoxView.Callback_OnShokenPartChange();
		}
	// end region
	}
// end region

// region (class) RadioButton (View)
	public static class RadioButtonView2 implements Temp_inf.I_SDV_Shoken_Part.IShokenPartView
	{
	// region (member vars)
		private ShokenRadioButton2 m_radioButton;

		/**
		 * Per-button data read by IsCheckedInRadioButtonData and written by SetCheckedToData.
		 * GetShokenPartData returns the group's data instead.
		 */
		private Shoken.RadioButtonGroupPartData.RadioButtonData m_radioButtonData;

		private Temp_inf.I_SDV_Shoken_Part.IShokenListItem m_parentListItem;

		private boolean m_bInitLayoutSize = false;
		public boolean m_bLeft = true;

		/**
		 * Checked state from the constructor, seeded into the inner button and used as the
		 * GetIsModified baseline.
		 */
		private boolean m_initialValue;

		private String m_caption;
		private int m_textSize;

		private int m_itemIndex;

		private int m_visibility;
		private boolean m_bWritable = true;

		private Temp_listener.IOnShokenPartChangeListener m_listener_OnShokenPartChange;
	// end region

	// region (constructor)
		public RadioButtonView2(ShokenRadioGroup2 group, Shoken.RadioButtonGroupPartData.RadioButtonData data,
		                       String strName, boolean bChecked, boolean bIsKs, int text_size,
		                       boolean bUseDefaultButtonImage)
		{
			// The data and m_initialValue are both set before Init_core, which seeds the inner
			// button from m_initialValue.
			m_textSize = text_size;

			SetRadioButtonData(data);

			m_initialValue = bChecked;

			m_caption = strName;
			Init_core(group, strName, bIsKs, bUseDefaultButtonImage);
		}
	// end region

	// region (Init_core)
		private void Init_core(ShokenRadioGroup2 group, String strName, boolean bIsKs, boolean bUseDefaultButtonImage)
		{
			// Creating the ShokenRadioButton2 registers it in the group at once, so the group list
			// follows construction order. The seeding Set_b_checked is the button's first call, so
			// it neither writes data nor unchecks other buttons.
			m_radioButton = new ShokenRadioButton2(group, this, bIsKs, bUseDefaultButtonImage);
			m_radioButton.Set_b_checked(m_initialValue);
		}
	// end region

	// region SetPartData, SetFontSize
		public void SetRadioButtonData(Shoken.RadioButtonGroupPartData.RadioButtonData value)
		{
			m_radioButtonData = value;
		}

		public void SetFontSize(int size)
		{
			m_textSize = size;
		}
	// endregion

	// region (implement) IsChildPartOfListItem
		public boolean IsChildPartOfListItem()
		{
			if (m_radioButtonData == null) return false;
			return m_radioButtonData.IsChildPartOfListItem();
		}
	// endregion

	// region GetPartName(), GetPartIndex()
		public String GetPartName()
		{
			if (m_radioButtonData == null) return "";
			return m_radioButtonData.GetPartName();
		}

		public int GetPartIndex()
		{
			if (m_radioButtonData == null) return -1;
			return m_radioButtonData.GetPartIndex();
		}
	// endregion

	// region IsKs()
		public boolean IsKs()
		{
			if (m_radioButtonData == null) return false;
			return m_radioButtonData.IsKs();
		}
	// endregion

	// region (implement) GetShokenPartData
		@Override public Shoken.ShokenPartData GetShokenPartData()
		{
			// The part data is reached through the inner button's group; a null group gives null.
			ShokenRadioGroup2 group = m_radioButton.GetShokenRadioGroup();
			if (group == null) return null;

			return group.GetShokenPartData();
		}
	// end region

	// region (implement) GetGroupId
		public int GetGroupId()
		{
			// Delegates to the inner button, which asks its group.
			return m_radioButton.GetGroupId();
		}
	// end region

	// region (implement) GetIsModified
		public boolean GetIsModified()
		{
			// Modified when the live selection differs from the constructor value. A button that
			// started checked counts as modified once another button in its group is picked and
			// unchecks it.
			boolean bCurrentValue = m_radioButton.GetSelected();

			return (m_initialValue != bCurrentValue);
		}
	// end region

	// region SetCaption(), GetCaption()
		public void SetCaption(String value)
		{
			m_caption = value;
		}

		public String GetCaption()
			{ return m_caption; }
	// endregion

	// region (implement) Get_b_checked, Set_b_checked
		public boolean Get_b_checked()
		{
			return m_radioButton.Get_b_checked();
		}

		public void Set_b_checked(boolean value)
		{
			// Guarded because m_radioButton stays null until Init_core finishes. A call after
			// construction sets this button and, when the value is true, unchecks the others in
			// its group.
			if (m_radioButton == null)
			{
				return;
			}
			m_radioButton.Set_b_checked(value);
		}

		public boolean Get_b_pressed()
		{
			if (m_radioButton == null) return false;
			return m_radioButton.Get_b_pressed();
		}

		public void Set_b_pressed(boolean value)
		{
			if (m_radioButton == null) return;
			m_radioButton.Set_b_pressed(value);
		}
	// end region

	// region (implement) IsCheckedInRadioButtonData
		public boolean IsCheckedInRadioButtonData()
		{
			// Without data this returns false and logs at most five times in total through the
			// shared UI_Global.m_err6_count.
			if (m_radioButtonData == null)
			{
				if (UI_Global.m_err6_count < 5)
				{
					DrsLog.e("ui_bug", "m_err6_count");
					UI_Global.m_err6_count++;
				}
				return false;
			}
			return m_radioButtonData.GetChecked();
		}
	// end region

	// region (implement) SetCheckedToData
		public void SetCheckedToData(boolean checked)
		{
			// Unlike the check box, this writes the data without comparing first;
			// ShokenRadioButton2.SetCheckedToData already skips the call when the data matches.
			// The null guard logs at most five times through UI_Global.m_err7_count.
			if (m_radioButtonData == null)
			{
				if (UI_Global.m_err7_count < 5)
				{
					DrsLog.e("ui_bug", "m_err7_count");
					UI_Global.m_err7_count++;
				}
				return;
			}
			m_radioButtonData.SetChecked(checked);
		}
	// endregion

	// region (implement) GetItemIndex, SetItemIndex
		public int GetItemIndex() { return m_itemIndex; }

		public void SetItemIndex(int value)
		{
			m_itemIndex = value;
		}
	// end region

	// region (implement) SetName
		public void SetName(String value)
		{
			// Changes the inner button's text only; m_caption stays as it is.
			m_radioButton.Set_text(value);
		}
	// end region

	// region (implement) Get_visibility, Set_visibility
		public int Get_visibility()
			{ return m_visibility; }

		public void Set_visibility(int value)
			{ m_visibility = value; }
	// end region

	// region SetWritable(), IsWritable()
		public void SetWritable(boolean flag)
		{
			m_bWritable = flag;
			// The writable flag is mirrored into the inner button's enabled state.
			m_radioButton.Set_b_enabled(flag);
		}

		public boolean IsWritable()
			{ return m_bWritable; }
	// endregion

	// region (implement) IShokenPartView interface
		public Temp_inf.I_SDV_Shoken_Part.IShokenListItem GetParentListItem() { return m_parentListItem; }
		public void SetParentListItem(Temp_inf.I_SDV_Shoken_Part.IShokenListItem item) { m_parentListItem = item; }

		@Override public void Set_listener_OnShokenPartChange(Temp_listener.IOnShokenPartChangeListener listener) { m_listener_OnShokenPartChange = listener; }

		/**
		 * Reached from ShokenRadioButton2.Callback_OnShokenPartChange once for each button whose
		 * checked state is set after construction.
		 */
		private void Callback_OnShokenPartChange()
		{
			if (m_listener_OnShokenPartChange == null) return;
			m_listener_OnShokenPartChange.OnShokenPartChange();
		}
	// end region

	// region (implement) Get_debug_info_01
		public String Get_debug_info_01()
		{
			// Produces for example "[ o ] Yes" when checked and "[] Yes" otherwise.
			String strCheck = (Get_b_checked()) ? " o " : "";

			return String.format(Locale.US, "[%s] %s", strCheck, m_caption);
		}
	// end region
	}
// endregion

// region (class) ShokenRadioGroup
	public static class ShokenRadioGroup2
	{
		/**
		 * Group-level data that GetShokenPartData returns for every button view in the group.
		 */
		private Shoken.RadioButtonGroupPartData m_radioButtonGroupPartData;
		private int m_groupId;

		/**
		 * Buttons in construction order. ShokenRadioButton2 adds itself here, and
		 * SetStatusToOtherButtonsInGroup walks this list.
		 */
		private List<ShokenRadioButton2> m_radioButtonList;

		public ShokenRadioGroup2(Shoken.RadioButtonGroupPartData data, int groupId)
		{
			m_radioButtonList = new LinkedList<ShokenRadioButton2>();

			m_radioButtonGroupPartData = data;
			SetGroupId(groupId);
		}

		public void SetGroupId(int value)
		{
			m_groupId = value;
		}

		public int GetGroupId()
		{
			return m_groupId;
		}

		public void AddRadioButton(ShokenRadioButton2 radioButton)
		{
			m_radioButtonList.add(radioButton);
		}

		public void Clear()
		{
			// Empties the list only. Removed buttons still reach this group through m_group, but
			// they are no longer unchecked when another button is checked.
			m_radioButtonList.clear();
		}

		public List<ShokenRadioButton2> GetRadioButtonList()
		{
			return m_radioButtonList;
		}

		public Shoken.ShokenPartData GetShokenPartData()
		{
			return m_radioButtonGroupPartData;
		}
	}
// end region

// region (class) ShokenRadioButton
	public static class ShokenRadioButton2
	{
	// region (private member vars)
		private RadioButtonView2 m_radioButtonView;

		private final int DEFAULT_UNDERLINE_THICKNESS = 3;
		private int m_underlineThickness;

		private String m_text;
		private boolean m_b_checked;
		private boolean m_b_init_b_checked = false;
		private boolean m_b_pressed;
		private boolean m_b_enabled;

		private boolean m_bIsKs = false;
		private boolean m_bUseDefaultButtonImage = true;

		/**
		 * Group shared with the other buttons. The constructor dereferences it, so a button cannot
		 * be built with a null group.
		 */
		private ShokenRadioGroup2 m_group;
	// endregion

	// region (constructor)
		public ShokenRadioButton2(ShokenRadioGroup2 group, RadioButtonView2 radioButtonView, boolean bIsKs, boolean bUseDefaultButtonImage)
		{
			m_group = group;
			// Registration comes before the view reference is stored. The list is read only when a
			// button's checked state changes, which cannot happen inside this constructor.
			m_group.AddRadioButton(this);

			m_radioButtonView = radioButtonView;

			m_bIsKs = bIsKs;

			m_bUseDefaultButtonImage = bUseDefaultButtonImage;

			m_underlineThickness = DEFAULT_UNDERLINE_THICKNESS;
		}
	// endregion

	// region checked property
		private boolean Get_b_checked()
		{
			return m_b_checked;
		}

		// the first call only initializes the value, later calls fire OnCheckedChanged()
		private void Set_b_checked(boolean b_checked)
		{
			m_b_checked = b_checked;

			// As in ShokenCheckBox2, the flag is read before it is set, so only calls after the
			// seeding one in RadioButtonView2.Init_core run OnCheckedChanged.
			boolean bInited_b_checked = m_b_init_b_checked;

			if (m_b_init_b_checked == false)
			{
				Set_inited_b_checked();
			}

			if (bInited_b_checked)
			{
				OnCheckedChanged(b_checked);
			}
		}

		private void Set_inited_b_checked()
		{
			m_b_init_b_checked = true;
		}
	// end region

	// region pressed property
		public boolean Get_b_pressed()
		{
			return m_b_pressed;
		}

		public void Set_b_pressed(boolean b_pressed)
		{
			m_b_pressed = b_pressed;
		}
	// end region

	// region text
		private String Get_text()
		{
			return m_text;
		}

		private void Set_text(String strText)
		{
			m_text = strText;
		}
	// end region

	// region enabled property
		private boolean Get_b_enabled()
		{
			return m_b_enabled;
		}

		private void Set_b_enabled(boolean b_enabled)
		{
			m_b_enabled = b_enabled;
		}
	// end region

	// region (implement) GetGroupId
		public int GetGroupId()
		{
			return m_group.GetGroupId();
		}
	// end region

	// region (event handler) OnCheckedChanged
		private void OnCheckedChanged(boolean b_checked)
		{
			// This button's data is updated first, then the other buttons are cleared, then the
			// listener fires. With buttons A, B, C and A checked, checking B writes B true. Then A
			// and C each run Set_b_checked(false), which updates their data (A from true to false,
			// C unchanged) and fires the listener once each. Finally B fires it, so three
			// notifications arrive.
			SetCheckedToData(b_checked);
			SetStatusToOtherButtonsInGroup(b_checked);

			// callback to RadioButtonView
			Callback_OnShokenPartChange();
		}
	// end region

	// region SetCheckedToData, SetStatusToOtherButtonsInGroup
		public void SetCheckedToData(boolean bChecked)
		{
			// Without a view this logs at most five times in total through UI_Global.m_err8_count.
			// Otherwise the view's data is written only when it differs from bChecked.
			if (m_radioButtonView == null)
			{
				if (UI_Global.m_err8_count < 5)
				{
					DrsLog.e("ui_bug", "m_err8_count");
					UI_Global.m_err8_count++;
				}
				return;
			}

			boolean bDataChecked = m_radioButtonView.IsCheckedInRadioButtonData();
			if (bDataChecked != bChecked)
			{
				m_radioButtonView.SetCheckedToData(bChecked);
			}
		}

		// uncheck the other buttons of the group when this one gets checked
		public void SetStatusToOtherButtonsInGroup(boolean bChecked)
		{
			// Returning on false ends the chain: the buttons it unchecks call back into this
			// method with false and stop here.
			if (bChecked == false) return;

			if (m_group == null) return;

			List<ShokenRadioButton2> rbList = m_group.GetRadioButtonList();

			final int nCount = rbList.size();
			for (int i = 0; i < nCount; i++)
			{
				ShokenRadioButton2 rb = rbList.get(i);
				// The identity comparison skips this button itself. Every other button in the list
				// is unchecked even if it already is, and that still runs its listener.
				if (rb==this) continue;

				rb.Set_b_checked(false);
			}
		}
	// endregion

	// region (event handler) Callback_OnShokenPartChange
		private void Callback_OnShokenPartChange()
		{
			if (m_radioButtonView == null) return;
			m_radioButtonView.Callback_OnShokenPartChange();
		}
	// end region

		public boolean GetSelected()
		{
			// Live checked state of this button, used by RadioButtonView2.GetIsModified.
			return Get_b_checked();
		}

		public ShokenRadioGroup2 GetShokenRadioGroup()
		{
			return m_group;
		}
	}
// endregion

// region (class) ShokenListPartView / ShokenListView
	public static class ShokenListPartView2 implements Temp_inf.I_SDV_Shoken_Part.IShokenPartView,
		Temp_inf.I_SDV_Shoken_Part.IShokenListPartView
	{
	// region (member vars)
		private SD_ShokenView_2 m_shokenView_2;

		private final int DEFAULT_UNDERLINE_THICKNESS = 3;
		private int m_underlineThickness;

		/**
		 * Items in display order. UpdateListItem replaces this list with a new one, so a caller
		 * holding the list returned by Get_list_item keeps the old one.
		 */
		private List<ShokenListItem2> m_list_item = new LinkedList<ShokenListItem2>();
		private boolean m_bHold = false;
		/**
		 * Selection snapshot taken by SetInitialValue. GetIsModified compares against it, and it
		 * stays null until SetInitialValue runs.
		 */
		private boolean[] m_initialValue;

		private String m_caption;
		private int m_textSize;

		private Shoken.ListPartData m_listPartData;

		private Temp_inf.I_SDV_Shoken_Part.IShokenListItem m_parentListItem;

		private int m_visibility;

		private boolean m_bWritable = true;

		private Temp_listener.IOnShokenPartChangeListener m_listener_OnShokenPartChange;
	// end region

		public ShokenListPartView2(String initialValue, SD_ShokenView_2 shokenView_2, int text_size)
		{
			// The shoken view is called into by AddShokenListItem, UpdateDataOfListItem and
			// UpdateListItem, so those need it to be non-null.
			m_shokenView_2 = shokenView_2;

			m_underlineThickness = DEFAULT_UNDERLINE_THICKNESS;

			m_textSize = text_size;
			// The constructor's string becomes the caption returned by GetShokenListCaption and
			// Get_debug_info_01.
			m_caption = initialValue;
		}

		public void SetListPartData(Shoken.ListPartData value)
			{ m_listPartData = value; }

		public void SetFontSize(int size)
			{ m_textSize = size; }


		public boolean GetIsModified()
		{
			boolean[] arrCurrent = GetArrSelected();

			// Modified when UI_Global.Compare2Array reports the current selection array and the
			// snapshot as different, for example one item selected now but none when
			// SetInitialValue ran.
			return (UI_Global.Compare2Array(arrCurrent, m_initialValue) == false);
		}

		public boolean IsChildPartOfListItem()
		{
			if (m_listPartData == null) return false;
			return m_listPartData.IsChildPartOfListItem();
		}

		// region (implement) GetPartName
		public String GetPartName()
		{
			if (m_listPartData == null) return "";
			return m_listPartData.GetPartName();
		}
		// end region

		// region (implement) Is_point_to_global_shoken_list_template()
		public boolean Is_point_to_global_shoken_list_template()
		{
			if (m_listPartData == null) return false;
			return m_listPartData.Is_point_to_global_shoken_list_template();
		}
		// end region

		// region (implement) GetPositionMode(), IsMultiple_select()
		public int GetPositionMode()
		{
			// Without data the mode is 1. UpdateVisibility treats that like any non-zero mode and
			// leaves this view's own visibility unchanged.
			if (m_listPartData == null) return 1;
			return m_listPartData.GetPositionMode();
		}

		public int GetPartIndex()
		{
			if (m_listPartData == null) return -1;
			return m_listPartData.GetPartIndex();
		}

		public boolean IsMultiple_select()
		{
			if (m_listPartData == null) return false;
			return m_listPartData.IsMultiple();
		}
		// end region

		public Shoken.ShokenPartData GetShokenPartData() { return m_listPartData; }

		public List<ShokenListItem2> Get_list_item()
			{ return m_list_item; }

	// region (implement) AddShokenListItem
		public ShokenListItem2 AddShokenListItem(Shoken.ListItemData subSurrogate, String caption)
		{
			ShokenListPartView2 listPartView_2 = this;

			// Each new item gets the list's current text size. It is registered as a child display
			// view of the shoken view before it is appended to m_list_item, and it is returned
			// with no child parts yet.
			ShokenListItem2 listItem = new ShokenListItem2(subSurrogate, listPartView_2, caption, m_textSize);
			m_shokenView_2.AddShokenDisplayViewAsChild(listItem);

			m_list_item.add(listItem);

			return listItem;
		}
	// end region

	// region SetInitialValue()
		// hold current selections as initial selections
		public void SetInitialValue()
		{
			// GetArrSelected already builds a fresh array, and clone makes a second copy, so later
			// selection changes do not touch the snapshot.
			m_initialValue = GetArrSelected().clone();
		}
	// end region

	// region (implement) GetShokenListCaption()
		public String GetShokenListCaption()
		{
			return m_caption;
		}
	// end region

	// region Get_str_list_item()
		public List<String> Get_str_list_item()
		{
			// Captions in item order, in a new list on each call; a part with no items gives an
			// empty list.
			List<String> list = new LinkedList<String>();
			List<ShokenListItem2> list_item = Get_list_item();
			int nCount = list_item.size();
			for (int i=0; i<nCount; i++)
			{
				ShokenListItem2 listItem = list_item.get(i);
				list.add(listItem.GetCaption());
			}
			return list;
		}
	// end region

	// region (implement) GetArrSelected
		public boolean[] GetArrSelected()
		{
			List<ShokenListItem2> list = Get_list_item();
			int nCount = list.size();
			// One entry per item in list order, taken from each item's data through IsSelected; no
			// items gives a zero-length array.
			boolean[] arr = new boolean[nCount];
			for (int i=0; i<nCount; i++)
			{
				ShokenListItem2 listItem = list.get(i);
				arr[i] = listItem.IsSelected();
			}
			return arr;
		}
	// end region

	// region (implement) SetSelected
		public void SetSelected(int nIndex, boolean value)
		{
			List<ShokenListItem2> list = Get_list_item();
			int nThisCount = list.size();
			int nShift = nThisCount - 1;
			// nShift is the last valid index, so with 3 items an index of 3 or more returns
			// without a change. A negative index is not filtered here and reaches list.get.
			if (nShift < nIndex) return; // NO Counterpart with that index

			ShokenListItem2 listItem = list.get(nIndex);
			listItem.SetSelected(value);
		}
	// end region

	// region (implement) GetIdxSingleSelected, SetSingleSelected
		public int GetIdxSingleSelected()
		{
			// Returns the index of the first selected item, or -1 when none is, even in
			// multi-select lists where several may be selected.
			List<ShokenListItem2> list = Get_list_item();
			int nCount = list.size();
			boolean[] arr = new boolean[nCount];
			int i = 0;
			for (i=0; i<nCount; i++)
			{
				ShokenListItem2 listItem = list.get(i);
				if (listItem.IsSelected() == true) return i;
			}
			return -1;
		}

		public void SetSingleSelected(int nIndex)
		{
			List<ShokenListItem2> list = Get_list_item();
			int nThisCount = list.size();
			int nShift = nThisCount - 1;
			// An index above the last item leaves every item unchanged. Otherwise every item is
			// written, so selecting index 1 of 3 sets items 0 and 2 to false and item 1 to true.
			if (nShift < nIndex) return; // NO Counterpart with that index

			// Unselect the other items
			for (int i=0; i<nThisCount; i++)
			{
				ShokenListItem2 listItem = list.get(i);
				if (i==nIndex)
					listItem.SetSelected(true);
				else
					listItem.SetSelected(false);
			}
		}
	// end region

	// region Set_visibility and UpdateVisibility
		public void Set_visibility(int visibility, boolean updateChildren)
		{
			// Forwards to each item only; this list's own m_visibility is set solely by
			// Set_visibility(int).
			int nCount = m_list_item.size();
			for (int i=0; i<nCount; i++)
			{
				ShokenListItem2 listItem = m_list_item.get(i);
				listItem.Set_visibility(visibility, updateChildren);
			}
		}

		public void Set_visibility(boolean visible, boolean updateChildren)
		{
			int nCount = m_list_item.size();
			for (int i=0; i<nCount; i++)
			{
				ShokenListItem2 listItem = m_list_item.get(i);
				listItem.Set_visibility(visible, updateChildren);
			}
		}

		public int Get_visibility()
			{ return m_visibility; }

		public void Set_visibility(int value)
		{
			m_visibility = value;
		}

		public boolean IsAtLeastOneItemSelected()
		{
			if (m_listPartData == null) return false;
			return m_listPartData.IsAtLeastOneItemSelected();
		}

		/**
		 * Determines the visibility of this view,
		 * and then propagates this call to its child list items.
		 */
		public void UpdateVisibility()
		{
			int nPositionMode = GetPositionMode();
			switch (nPositionMode)
			{
			case 0:
				// in position mode 0 this view is visible only while no item is selected
				if (IsAtLeastOneItemSelected())
				{
					Set_visibility(View.GONE);
				}
				else
				{
					Set_visibility(View.VISIBLE);
				}
				break;
			default:
				break;
			}

			// Children are re-evaluated whatever the position mode is, so each item shows or hides
			// itself and its child parts by its own selection.
			int nCount = m_list_item.size();
			for (int i=0; i<nCount; i++)
			{
				ShokenListItem2 listItem = m_list_item.get(i);
				listItem.UpdateVisibility();
			}
		}
	// end region

	// region (implement) SetWritable, IsWritable
		public void SetWritable(boolean flag)
		{
			m_bWritable = flag;
		}

		public boolean IsWritable()
			{ return m_bWritable; }
	// end region

	// region UpdateDataOfListItem(), UpdateListItem()
		public void UpdateDataOfListItem()
		{
			// The tap-up listener comes from the shoken view and must be non-null for the wait
			// below.
			Listener_tapup_ShokenList.OnShokenListTapUpListener listener = m_shokenView_2.GetOnShokenListTapUpListener();

			// wait until the list templates have been loaded from the DB
			int nRetry = 0;
			// Each failed check sleeps 250 ms, for retries 0 through 60. The method gives up after
			// 61 sleeps, about 15.25 seconds, and returns without updating. The calling thread is
			// blocked for that time, and an interruption only cuts one sleep short.
			while (listener.HaveLoadedShokenListTemplateFromDB() == false)
			{
				if (nRetry > 60) return;
				try
				{
					Thread.sleep(250L);
				}
				catch (InterruptedException e)
				{
				}
				nRetry++;
			}

			Shoken.ShokenPartData data = GetShokenPartData();
			// Only list part data is passed to the Shoken's UpdateListItem; null or any other data
			// type is skipped.
			if (data instanceof Shoken.ListPartData)
			{
				m_shokenView_2.GetShokenKOD().UpdateListItem((Shoken.ListPartData) data);
			}
		}

		// rebuild the list items from the list part data, keeping existing items with the same caption
		public void UpdateListItem()
		{
			try
			{
				// Everything runs inside try, so any exception, for example from a null
				// m_listPartData, abandons the rest of the rebuild and is logged once.
				List<Shoken.ListItemData> list_itemData = m_listPartData.GetItemList();
				if (list_itemData == null || m_list_item == null) return;
				int nCount = list_itemData.size();

				int nCount_old = m_list_item.size();
				// The list is rebuilt only when the item names differ from the current captions,
				// in count or in order. For example, with 3 old items and 3 data items of the same
				// names in the same order, nothing is rebuilt.
				boolean bSame = (nCount == nCount_old);
				for (int i=0; bSame && i<nCount; i++)
					bSame = list_itemData.get(i).GetItemName().equals(m_list_item.get(i).GetCaption());
				if (bSame) return;

				// The field is switched to a new list before the loop, so AddShokenListItem below
				// appends newly created items to the new list in data order.
				List<ShokenListItem2> list_old = m_list_item;
				m_list_item = new LinkedList<ShokenListItem2>();
				// With old items A, B, C and data items B, D, the new list holds the old B, kept
				// with its child parts, followed by a new item D built from its data.
				for (int i=0; i<nCount; i++)
				{
					Shoken.ListItemData itemData = list_itemData.get(i);
					String strItemName = itemData.GetItemName();
					boolean bFound = false;
					for (int j=0; j<nCount_old; j++)
					{
						ShokenListItem2 listItem = list_old.get(j);
						// An old item is matched by caption. Every old item with that caption that
						// is not yet in the new list is carried over, so duplicate captions are
						// all kept. Old items whose caption no longer appears are left out of the
						// new list.
						if (strItemName.equals(listItem.GetCaption()) && m_list_item.contains(listItem) == false)
						{
							m_list_item.add(listItem);
							bFound = true;
						}
					}

					if (bFound == false)
					{
						Shoken shoken = m_shokenView_2.GetShokenKOD();
						String strShokenName = shoken.GetShokenName();
						Shoken.KodShokenKey key = shoken.GetKodShokenKey();
						// A new item gets one child part per XmlControl of its item data, built by
						// the shoken view with the shoken name and key. UpdateVisibility then
						// shows those children only if the item data is selected.
						ShokenListItem2 listItem = AddShokenListItem(itemData, itemData.GetItemName());
						List<Shoken.XmlControl> list_control = itemData.GetShokenPartDataList();
						int nCount_control = list_control.size();
						for (int j=0; j<nCount_control; j++)
						{
							Shoken.XmlControl control = list_control.get(j);
							listItem.AddChildPart(m_shokenView_2.AddShokenDisplayItem(control, strShokenName, key));
						}
						listItem.UpdateVisibility();
					}
				}
			}
			catch (Exception e)
			{
				// Logs only the first failure for the whole app, because the counter is shared and
				// its limit is one.
				if (UI_Global.m_err43_count < 1)
				{
					DrsLog.e("ui_bug", "m_err43");
					UI_Global.m_err43_count++;
				}
			}
		}
	// end region

	// region (implement) GetParentListItem, SetParentListItem
		public Temp_inf.I_SDV_Shoken_Part.IShokenListItem GetParentListItem() { return m_parentListItem; }
		public void SetParentListItem(Temp_inf.I_SDV_Shoken_Part.IShokenListItem value) { m_parentListItem = value; }
	// end region

	// region Set_listener_OnShokenPartChange, Callback_OnShokenPartChange
		@Override public void Set_listener_OnShokenPartChange(Temp_listener.IOnShokenPartChangeListener listener) { m_listener_OnShokenPartChange = listener; }

		private void Callback_OnShokenPartChange()
		{
			if (m_listener_OnShokenPartChange == null) return;
			m_listener_OnShokenPartChange.OnShokenPartChange();
		}
	// end region

	// region (implement) Get_debug_info_01
		@Override
		public String Get_debug_info_01() { return m_caption; }
	// end region

	// region (implement) GetGroupName
		public String GetGroupName()
		{
			// Returns "" when either the shoken view or its Shoken is missing.
			if (m_shokenView_2 == null) return "";

			Shoken shoken = m_shokenView_2.GetShokenKOD();
			if (shoken == null) return "";

			return shoken.GetGroupName();
		}
	// end region
	}

// region Shoken List Item (ShokenListItem)
	public static class ShokenListItem2 implements Temp_inf.I_SDV_Shoken_Part.IShokenDisplayView,
												Temp_inf.I_SDV_Shoken_Part.IShokenListItem
	{
	// region (member vars)
		private List<Temp_inf.I_SDV_Shoken_Part.IShokenPartView> m_list_childPart = new LinkedList<Temp_inf.I_SDV_Shoken_Part.IShokenPartView>();

		/**
		 * The item data decides selection and, through IsSelected, this item's visibility.
		 */
		private Shoken.ListItemData m_listItemData;
		private ShokenListPartView2 m_parentListPartView;

		private final int DEFAULT_UNDERLINE_THICKNESS = 3;
		private int m_underlineThickness;

		private int m_textSize;

		private String m_caption;

		/**
		 * Items start visible until UpdateVisibility or a parent list sets otherwise.
		 */
		private int m_visibility = View.VISIBLE;

		private boolean m_bWritable = true;
	// end region

	// region (member method)
		public ShokenListItem2(Shoken.ListItemData subSurrogate, ShokenListPartView2 parentListPartView, String strCaption, int text_size)
		{
			m_listItemData = subSurrogate;
			m_parentListPartView = parentListPartView;

			m_textSize = text_size;

			m_underlineThickness = DEFAULT_UNDERLINE_THICKNESS;

			SetCaption(strCaption);
		}

		public void SetFontSize(int size)
		{
			m_textSize = size;
		}

		public Shoken.ListItemData GetListItemData()
			{ return m_listItemData; }

	// region UpdateVisibility()
		public void UpdateVisibility()
		{
			// An item is visible exactly while its data is selected, and the same value is pushed
			// down to its children.
			Set_visibility(IsSelected(), true);
		}

		public void Set_visibility(boolean bVisible, boolean bUpdateChildren)
		{
			// true maps to View.VISIBLE and false to View.GONE, never to INVISIBLE.
			Set_visibility((bVisible) ? View.VISIBLE : View.GONE, bUpdateChildren);
		}

		/**
		 * Children receive the same value, but nested list parts go further. When hiding, every
		 * nested item and its children are forced GONE. When showing, the nested list recomputes
		 * from its own selection and mode. For a nested list whose second entry is selected, only
		 * that entry and its children end up VISIBLE, and the other entries go GONE.
		 */
		public void Set_visibility(int visibility, boolean bUpdateChildren)
		{
			Set_visibility(visibility);

			int nCount = m_list_childPart.size();
			for (int i=0; i<nCount; i++)
			{
				Temp_inf.I_SDV_Shoken_Part.IShokenPartView nView;
				nView = m_list_childPart.get(i);
				nView.Set_visibility(visibility);

				if (nView instanceof ShokenListPartView2)
				{
					ShokenListPartView2 shokenList;
					shokenList = (ShokenListPartView2)nView;
					if (visibility == View.GONE)
					{
						shokenList.Set_visibility(visibility, true);
					}
					else
					{
						shokenList.UpdateVisibility();
					}
				}
			}
		}

		public int Get_visibility()
			{ return m_visibility; }

		public void Set_visibility(int value)
		{
			m_visibility = value;
		}
	// end region

	// region SetSelected(), IsSelected()
		public void SetSelected(boolean bVal)
		{
			// Without data, selection changes are ignored and IsSelected returns false.
			if (m_listItemData == null) return;

			m_listItemData.SetSelected(bVal);
		}

		public boolean IsSelected()
		{
			if (m_listItemData == null) return false;
			return m_listItemData.IsSelected();
		}
	// end region

	// region SetCaption()
		public void SetCaption(String s)
		{
			m_caption = s;
		}
	// end region

	// region GetCaption(), GetParentListPartView()
		public String GetCaption() { return m_caption; }

		public ShokenListPartView2 GetParentListPartView()
			{ return m_parentListPartView; }
	// end region

	// region (implement) GetListChildPart
		public List<Temp_inf.I_SDV_Shoken_Part.IShokenPartView> GetListChildPart()
			{ return m_list_childPart; }
	// end region

	// region (implement) AddChildPart
		public void AddChildPart(Temp_inf.I_SDV_Shoken_Part.IShokenPartView view, int nIndex)
		{
			// Each add also sets the child's parent list item to this item, so the child can reach
			// the item that controls its visibility.
			m_list_childPart.add(nIndex, view);
			view.SetParentListItem(this);
		}

		public void AddChildPart(Temp_inf.I_SDV_Shoken_Part.IShokenPartView view)
		{
			m_list_childPart.add(view);
			view.SetParentListItem(this);
		}
	// end region

	// region (implement) GetPartIndex
		public int GetPartIndex(Temp_inf.I_SDV_Shoken_Part.IShokenPartView view)
			{ return GetPartIndex(view, 0); }

		/**
		 * Mode 0 gives the child's position through indexOf, or -1 when the view is not a child.
		 */
		public int GetPartIndex(Temp_inf.I_SDV_Shoken_Part.IShokenPartView view, int nMode)
		{
			// nMode 0: index within the list of child part views of this ListItem
			if (nMode == 0)
			{
				return m_list_childPart.indexOf(view);
			}

			if (nMode == 1)
			{
				int nFound = m_list_childPart.indexOf(view);

				int nCount = m_list_childPart.size();
				int nItem = 0;
				for (nItem=0; nItem<nCount; nItem++)
				{
					Temp_inf.I_SDV_Shoken_Part.IShokenPartView nView = m_list_childPart.get(nItem);

					if (nView == view) return -1;

					if (nView instanceof ShokenListPartView2)
					{
						;
					}
					if (nView instanceof ShokenListItem2)
					{
						;
					}
					if (nView instanceof RadioButtonView2)
					{
						RadioButtonView2 rbview = (RadioButtonView2) nView;
						int nGroupId = rbview.GetGroupId();
					}
				}
				return -1;
			}

			return -1;
		}
	// end region

	// region AddChildPart()
		public void AddChildPart(List<Temp_inf.I_SDV_Shoken_Part.IShokenPartView> listParts)
		{
			// A null list adds nothing; each view is appended in order and linked back to this
			// item.
			if (listParts == null) return;

			final int nCount = listParts.size();
			for (int i=0; i<nCount; i++)
			{
				Temp_inf.I_SDV_Shoken_Part.IShokenPartView nView = listParts.get(i);
				m_list_childPart.add(nView);
				nView.SetParentListItem(this);
			}
		}
	// end region

	// region (implement) ClearChildPart
		public void ClearChildPart()
		{
			// Clearing leaves the removed views' parent links still pointing at this item.
			m_list_childPart.clear();
		}
	// end region

	// region (implement) SetWritable, IsWritable
		public void SetWritable(boolean flag)
		{
			m_bWritable = flag;
		}

		public boolean IsWritable()
			{ return m_bWritable; }
	// end region

	// region (implement) Get_debug_info_01
		public String Get_debug_info_01()
		{
			// The debug text is the caption only when data is attached, otherwise "".
			if (m_listItemData == null) return "";
			else return m_caption;
		}
	// end region
	}
// endregion
}
