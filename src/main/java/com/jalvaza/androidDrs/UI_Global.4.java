package com.jalvaza.androidDrs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PointF;
import android.os.Build;
import android.text.format.Time;
import android.view.MotionEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class UI_Global
{
	/**
	 * Column positions of the patient info fields. UpdateColumnIndexConstants reassigns them from
	 * the sorted selection list. INDEX_NAME starts at 0 by default.
	 */
	public static int INDEX_ADDRESS = 9;
	public static int INDEX_BD = 7;
	public static int INDEX_BIRTHDAY = 5;
	public static int INDEX_INITIAL = 4;
	public static int INDEX_NAME;
	public static int INDEX_PID = 1;
	public static int INDEX_RM = 6;
	public static int INDEX_SEX = 2;
	public static int INDEX_TEL = 8;
	public static int INDEX_YOMI = 3;
	
	public static enum DisplayMode
	{
		DOCTOR_MODE,
		NURSE_MODE,
		TEMPLATE_MODE
	}
	
	public static class PreferenceInfo
	{
		public final static int SAVE_DISP_MODE = 1;
		public final static int SAVE_ZOOM_NURSE = 2;
		public final static int SAVE_ZOOM_DOCTOR = 4;
		public final static int SAVE_ZOOM_TEMPLATE = 8;
		public final static int SAVE_LOCK_TIMEOUT = 16;
		public final static int SAVE_SWITCH_MODE = 32;
		public final static int SAVE_PATIENT_INFO_SELECTION = 64;
		public final static int SAVE_TEMPLATE_MODE_SHOW_MULTIVISIT = 128;
		
		/**
		 * Bit mask of ENABLE_* flags. The default 3 enables doctor and nurse modes but not
		 * template mode.
		 */
		public static int m_switchMode = 3;
		public static int m_zoomLevelDoctorMode = 27;
		public static int m_zoomLevelNurseMode = 30;
		public static float m_zoomLevelTemplateMode = 1.0f;
		public static int m_lockTimeout = 600;
		public static DisplayMode m_dispMode = DisplayMode.NURSE_MODE;
		public static double m_autoSyncInterval = 2;
		public static boolean m_bShowMultiCvisitInTemplateMode = false;
		public static boolean m_bShowSheetTabInTemplateMode = true;
		public static List<CheckBoxInfo> m_list_patientInfoSelection = null;
		
		public static final int ENABLE_DOCTOR_MODE = 1;
		public static final int ENABLE_NURSE_MODE = 2;
		public static final int ENABLE_TEMPLATE_MODE = 4;
		
		public static boolean IsDoctorModeEnable()
		{
			return (PreferenceInfo.m_switchMode & ENABLE_DOCTOR_MODE) == ENABLE_DOCTOR_MODE;
		}
		
		public static boolean IsNurseModeEnable()
		{
			return (PreferenceInfo.m_switchMode & ENABLE_NURSE_MODE) == ENABLE_NURSE_MODE;
		}
		
		public static boolean IsTemplateModeEnable()
		{
			return (PreferenceInfo.m_switchMode & ENABLE_TEMPLATE_MODE) == ENABLE_TEMPLATE_MODE;
		}
		
		/**
		 * Returns the first DRSSetting element anywhere in the document, or null when there is
		 * none.
		 */
		public static Node Get_DRSSetting_node(Document doc)
		{
			NodeList nl = doc.getElementsByTagName("DRSSetting");
			if(nl == null
					|| nl.getLength() <= 0)
			{
				return null;
			}
			return nl.item(0);
		}
		
		public static void LoadPreference(Document doc)
		{
			// Any exception ends loading silently at that step, so every later setting keeps its
			// previous value.
			try
			{
				Node dRoot = Get_DRSSetting_node(doc);
				
				int dispMode = TryParseStringToInt(XmlUtil.GetNodeValueOfNode(XmlUtil.GetSingleChildNode(dRoot, "DispMode")));
				// The codes 1, 2 and 4 match the ENABLE_* bits and must stay in step with
				// SaveDispMode. Any other value leaves m_dispMode unchanged.
				if(dispMode == 2)
				{
					PreferenceInfo.m_dispMode = DisplayMode.NURSE_MODE;
				}
				else if(dispMode == 1)
				{
					PreferenceInfo.m_dispMode = DisplayMode.DOCTOR_MODE;
				}
				else if(dispMode == 4)
				{
					PreferenceInfo.m_dispMode = DisplayMode.TEMPLATE_MODE;
				}
				
				PreferenceInfo.m_zoomLevelNurseMode = TryParseStringToInt(XmlUtil.GetNodeValueOfNode(XmlUtil.GetSingleChildNode(dRoot, "ZoomLvlNurseMode")));
				
				PreferenceInfo.m_zoomLevelDoctorMode = TryParseStringToInt(XmlUtil.GetNodeValueOfNode(XmlUtil.GetSingleChildNode(dRoot, "ZoomLvlDoctorMode")));
				
				PreferenceInfo.m_zoomLevelTemplateMode = (float) TryParseStringToDouble(XmlUtil.GetNodeValueOfNode(XmlUtil.GetSingleChildNode(dRoot, "ZoomLvlTemplateMode")));
				
				PreferenceInfo.m_lockTimeout = TryParseStringToInt(XmlUtil.GetNodeValueOfNode(XmlUtil.GetSingleChildNode(dRoot, "LockTimeout")));
				
				PreferenceInfo.m_switchMode = TryParseStringToInt(XmlUtil.GetNodeValueOfNode(XmlUtil.GetSingleChildNode(dRoot, "SwitchMode")));
				
				PreferenceInfo.m_autoSyncInterval = TryParseStringToDouble(XmlUtil.GetNodeValueOfNode(XmlUtil.GetSingleChildNode(dRoot, "AutoSyncInterval")));
				
				
				PreferenceInfo.m_bShowMultiCvisitInTemplateMode = TryParseStringToInt(XmlUtil.GetNodeValueOfNode(XmlUtil.GetSingleChildNode(dRoot, "TemplateModeShowMultiVisit"))) == 1 ? true : false;
				
				PreferenceInfo.m_list_patientInfoSelection = new LinkedList<CheckBoxInfo>();
				// These three arrays are read in parallel by i, so they must keep the same length
				// and order. A new field needs an entry in each of them and a branch in
				// UpdateColumnIndexConstants.
				String []saarrInfoName = {
						"Name",
						"Pid",
						"Sex",
						"Yomi",
						"Initial",
						"Birthday",
						"Rm",
						"Bd",
						"Tel",
						"Address"};
				
				int []narrInfoSelectionDefValue = {
						1,
						1,
						1,
						1,
						1,
						1,
						0,
						0,
						0,
						0};
				
				boolean []sbarrEnableInfo = {
						false,
						false,
						true,
						true,
						true,
						true,
						true,
						true,
						true,
						true};
				
				for(int i=0; i<saarrInfoName.length; i++)
				{
					String sInfoName = saarrInfoName[i];
					
					String sNodeName_infoSelection = "Info_Select_" + sInfoName;
					String sNodeName_infoSelectionindex = "Info_Select_Idx_" + sInfoName;
					
					String sInfoSelect = XmlUtil.GetNodeValueOfNode(XmlUtil.GetSingleChildNode(dRoot, sNodeName_infoSelection));
					// An empty node value falls back to the per-field default. Only 1 counts as
					// checked.
					int nInfoSelect = sInfoSelect.equals("")?
							narrInfoSelectionDefValue[i]:
								TryParseStringToInt(sInfoSelect);
							
							String sInfoSelectionIndex = XmlUtil.GetNodeValueOfNode(XmlUtil.GetSingleChildNode(dRoot, sNodeName_infoSelectionindex));
							// With no stored index, the entry keeps its position in saarrInfoName,
							// which matches the initial INDEX_* values.
							int nInfoSelectionIndex = sInfoSelectionIndex.equals("")?
									i:
										TryParseStringToInt(sInfoSelectionIndex);
									
									boolean bChecked = nInfoSelect == 1 ? true : false;
									CheckBoxInfo cbi = new CheckBoxInfo(sInfoName, bChecked, nInfoSelectionIndex, sbarrEnableInfo[i]);
									PreferenceInfo.m_list_patientInfoSelection.add(cbi);
				}
				
				// Collections.sort is stable, so entries with equal stored indexes keep the order
				// of saarrInfoName. The subtraction cannot overflow while indexes stay small list
				// positions.
				Collections.sort(PreferenceInfo.m_list_patientInfoSelection,
						new Comparator<CheckBoxInfo>()
						{
							public int compare(CheckBoxInfo cbi1, CheckBoxInfo cbi2)
							{
								return cbi1.m_idx - cbi2.m_idx;
							}
						});
				
				// Must run after the sort, because each INDEX_* constant becomes the entry's
				// position in the sorted list. For example, if Pid has stored index 0 and Name has
				// 1, the order becomes Pid, Name, Sex…, so INDEX_PID = 0 and INDEX_NAME = 1.
				UpdateColumnIndexConstants();
				
				
			}
			catch(Exception e)
			{
				
			}
		}
		
		public static void SavePreference(Document doc)
		{
			SavePreference(doc, Get_DRSSetting_node(doc));
		}
		
		/**
		 * Writes five settings and leaves the patient info selection alone; to save that, use the
		 * flag overload with SAVE_PATIENT_INFO_SELECTION.
		 */
		public static void SavePreference(Document doc, Node nodeElement_drsSetting)
		{
			SaveDispMode(doc, nodeElement_drsSetting);
			SaveZoomLvlNurseMode(doc, nodeElement_drsSetting);
			SaveZoomLvlDoctorMode(doc, nodeElement_drsSetting);
			SaveZoomLvlTemplateMode(doc, nodeElement_drsSetting);
			SaveTemplateModeMultiVisit(doc, nodeElement_drsSetting);
		}
		
		public static void SavePreference(int nSaveFlags , Document doc)
		{
			SavePreference(nSaveFlags, doc, Get_DRSSetting_node(doc));
		}
		
		/**
		 * Each SAVE_* bit selects one write, so flags combine with |. For example, SAVE_ZOOM_NURSE
		 * | SAVE_ZOOM_DOCTOR = 6 writes both zoom levels.
		 */
		public static void SavePreference(int nSaveFlags , Document doc, Node nodeElement_drsSetting)
		{
			if((nSaveFlags & SAVE_DISP_MODE) == SAVE_DISP_MODE)
			{
				SaveDispMode(doc, nodeElement_drsSetting);
			}
			if((nSaveFlags & SAVE_ZOOM_NURSE) == SAVE_ZOOM_NURSE)
			{
				SaveZoomLvlNurseMode(doc, nodeElement_drsSetting);
			}
			if((nSaveFlags & SAVE_ZOOM_DOCTOR) == SAVE_ZOOM_DOCTOR)
			{
				SaveZoomLvlDoctorMode(doc, nodeElement_drsSetting);
			}
			if((nSaveFlags & SAVE_ZOOM_TEMPLATE) == SAVE_ZOOM_TEMPLATE)
			{
				SaveZoomLvlTemplateMode(doc, nodeElement_drsSetting);
			}
			if((nSaveFlags & SAVE_PATIENT_INFO_SELECTION) == SAVE_PATIENT_INFO_SELECTION)
			{
				SavePatientInfoSelection(doc, nodeElement_drsSetting);
			}
			if((nSaveFlags & SAVE_TEMPLATE_MODE_SHOW_MULTIVISIT) == SAVE_TEMPLATE_MODE_SHOW_MULTIVISIT)
			{
				SaveTemplateModeMultiVisit(doc, nodeElement_drsSetting);
			}
		}
		
		public static void SaveTemplateModeMultiVisit(Document doc)
		{
			SaveTemplateModeMultiVisit(doc, Get_DRSSetting_node(doc));
		}
		
		public static void SaveTemplateModeMultiVisit(Document doc, Node nodeElement_drsSetting)
		{
			try
			{
				Node nodeElement_templateModeMultiVisit = XmlUtil.GetSingleChildNode(nodeElement_drsSetting, "TemplateModeShowMultiVisit");
				String sTemp = Integer.toString(PreferenceInfo.m_bShowMultiCvisitInTemplateMode == true ? 1 : 0);
				// This is the only save that creates its element when it is absent. The others
				// pass whatever GetSingleChildNode returns straight to ModifyNodeValue.
				if(nodeElement_templateModeMultiVisit == null)
				{
					Node nodeNew = doc.createElement("TemplateModeShowMultiVisit");
					nodeElement_drsSetting.appendChild(nodeNew);
					nodeNew.appendChild(doc.createTextNode(sTemp));
				}
				else
				{
					XmlUtil.ModifyNodeValue(doc, nodeElement_templateModeMultiVisit,
							Integer.toString(PreferenceInfo.m_bShowMultiCvisitInTemplateMode == true ? 1 : 0));
				}
			}
			catch(Exception e)
			{
				
			}
		}
		
		public static void SaveDispMode(Document doc)
		{
			SaveDispMode(doc, Get_DRSSetting_node(doc));
		}
		
		public static void SaveDispMode(Document doc, Node nodeElement_drsSetting)
		{
			try
			{
				// The codes must mirror the mapping in LoadPreference.
				int nDispMode = 1;
				Node nodeElement_dispMode = XmlUtil.GetSingleChildNode(nodeElement_drsSetting, "DispMode");
				if(PreferenceInfo.m_dispMode == DisplayMode.NURSE_MODE)
				{
					nDispMode = 2;
				}
				else if(PreferenceInfo.m_dispMode == DisplayMode.DOCTOR_MODE)
				{
					nDispMode = 1;
				}
				else if(PreferenceInfo.m_dispMode == DisplayMode.TEMPLATE_MODE)
				{
					nDispMode = 4;
				}
				
				XmlUtil.ModifyNodeValue(doc, nodeElement_dispMode, Integer.toString(nDispMode));
			}
			catch(Exception e)
			{
				
			}
		}
		
		public static void SaveZoomLvlNurseMode(Document doc)
		{
			SaveZoomLvlNurseMode(doc, Get_DRSSetting_node(doc));
		}
		
		public static void SaveZoomLvlNurseMode(Document doc, Node nodeElement_drsSetting)
		{
			try
			{
				Node nodeElement_zoomLevelNurse = XmlUtil.GetSingleChildNode(nodeElement_drsSetting, "ZoomLvlNurseMode");
				XmlUtil.ModifyNodeValue(doc, nodeElement_zoomLevelNurse, Integer.toString(PreferenceInfo.m_zoomLevelNurseMode));
			}
			catch(Exception e)
			{
				
			}
		}
		
		public static void SaveZoomLvlDoctorMode(Document doc)
		{
			SaveZoomLvlDoctorMode(doc, Get_DRSSetting_node(doc));
		}
		
		public static void SaveZoomLvlDoctorMode(Document doc, Node nodeElement_drsSetting)
		{
			try
			{
				Node nodeElement_zoomLevelDoctor = XmlUtil.GetSingleChildNode(nodeElement_drsSetting, "ZoomLvlDoctorMode");
				XmlUtil.ModifyNodeValue(doc, nodeElement_zoomLevelDoctor, Integer.toString(PreferenceInfo.m_zoomLevelDoctorMode));
			}
			catch(Exception e)
			{
				
			}
		}
		
		public static void SaveZoomLvlTemplateMode(Document doc)
		{
			SaveZoomLvlTemplateMode(doc, Get_DRSSetting_node(doc));
		}
		
		public static void SaveZoomLvlTemplateMode(Document doc, Node nodeElement_drsSetting)
		{
			try
			{
				Node nodeElement_zoomLevelTemplate = XmlUtil.GetSingleChildNode(nodeElement_drsSetting, "ZoomLvlTemplateMode");
				// Stored with Float.toString. LoadPreference parses it as a double and narrows it
				// back to float.
				XmlUtil.ModifyNodeValue(doc, nodeElement_zoomLevelTemplate, Float.toString(PreferenceInfo.m_zoomLevelTemplateMode));
			}
			catch(Exception e)
			{
				
			}
		}
		
		public static void SavePatientInfoSelection(Document doc)
		{
			SavePatientInfoSelection(doc, Get_DRSSetting_node(doc));
		}
		
		public static void SavePatientInfoSelection(Document doc, Node nodeElement_drsSetting)
		{
			try
			{
				// A null or empty list writes nothing, so the stored selection nodes keep their
				// old values.
				if(PreferenceInfo.m_list_patientInfoSelection == null || PreferenceInfo.m_list_patientInfoSelection.size() == 0)
				{
					return;
				}
				int nSize = PreferenceInfo.m_list_patientInfoSelection.size();
				for(int i=0; i<nSize; i++)
				{
					CheckBoxInfo cbi = PreferenceInfo.m_list_patientInfoSelection.get(i);
					int nSelect = cbi.m_bChecked ? 1 : 0;
					Node node_select_xxx = XmlUtil.GetSingleChildNode(nodeElement_drsSetting, "Info_Select_" + cbi.m_str);
					XmlUtil.ModifyNodeValue(doc, node_select_xxx, Integer.toString(nSelect));
					
					Node node_selectIdxXXX = XmlUtil.GetSingleChildNode(nodeElement_drsSetting, "Info_Select_Idx_" + cbi.m_str);
					// Writes m_idx, not the list position. After the list is reordered, call
					// UpdateIndexOfPatientInfoSelection first so the order survives the next
					// LoadPreference.
					XmlUtil.ModifyNodeValue(doc, node_selectIdxXXX, Integer.toString(cbi.m_idx));
				}
			}
			catch(Exception e)
			{
				
			}
		}
		
		/**
		 * Renumbers m_idx to match the current list order, 0..size-1.
		 */
		public static void UpdateIndexOfPatientInfoSelection()
		{
			int nSize_des = PreferenceInfo.m_list_patientInfoSelection.size();
			for(int i=0; i<nSize_des; i++)
			{
				CheckBoxInfo cbiFind = PreferenceInfo.m_list_patientInfoSelection.get(i);
				if(cbiFind == null)
				{
					continue;
				}
				cbiFind.m_idx = i;
			}
		}
		
		public static void UpdateColumnIndexConstants()
		{
			int nSize_des = PreferenceInfo.m_list_patientInfoSelection.size();
			for(int i=0; i<nSize_des; i++)
			{
				CheckBoxInfo cbiFind = PreferenceInfo.m_list_patientInfoSelection.get(i);
				if(cbiFind == null)
				{
					continue;
				}
				
				if(cbiFind.m_str.equals("Name"))
				{
					INDEX_NAME = i;
				}
				else if(cbiFind.m_str.equals("Pid"))
				{
					INDEX_PID = i;
				}
				else if(cbiFind.m_str.equals("Sex"))
				{
					INDEX_SEX = i;
				}
				else if(cbiFind.m_str.equals("Yomi"))
				{
					INDEX_YOMI = i;
				}
				else if(cbiFind.m_str.equals("Initial"))
				{
					INDEX_INITIAL = i;
				}
				else if(cbiFind.m_str.equals("Birthday"))
				{
					INDEX_BIRTHDAY = i;
				}
				else if(cbiFind.m_str.equals("Rm"))
				{
					INDEX_RM = i;
				}
				else if(cbiFind.m_str.equals("Bd"))
				{
					INDEX_BD = i;
				}
				else if(cbiFind.m_str.equals("Tel"))
				{
					INDEX_TEL = i;
				}
				else if(cbiFind.m_str.equals("Address"))
				{
					INDEX_ADDRESS = i;
				}
			}
		}
	}
	
	public static class CheckBoxInfo
	{
		public String m_str = "";
		public boolean m_bChecked = false;
		public int m_idx = 0;
		public boolean m_bEnabled = false;
		
		
		public CheckBoxInfo(String str, boolean bChecked, int idx, boolean bEnabled)
		{
			m_str = str;
			m_bChecked = bChecked;
			m_idx = idx;
			m_bEnabled = bEnabled;
		}
		
		/**
		 * A new instance with the same field values. m_str is shared, which is harmless because
		 * strings are immutable.
		 */
		public CheckBoxInfo Clone()
		{
			return new CheckBoxInfo(m_str, m_bChecked, m_idx, m_bEnabled);
		}
	}
	
	public static class TempDefaultKensaItemData
	{
		public int m_id = 0;
		public int m_nc = 0;
		public Time m_time = null;
		public String m_value = null;
		public boolean m_bHaveResult = false;
		
		public TempDefaultKensaItemData(int id, int nc, Time time, String value, boolean bHaveResult)
		{
			m_id = id;
			m_nc = nc;
			m_time = time;
			m_value = value;
			m_bHaveResult = bHaveResult;
		}
	}
	
	public static class ParseStr2Int
	{
		public boolean bParse = false;
		public int out = 0;
	}
	
	public static class ParseStr2Double
	{
		public boolean bParse = false;
		public double out = 0;
	}
	
	public static class XmlUtil
	{
		public static int m_displayItemCountBetweenBR;
	}
	
	public static class MultiTouchMotionEvent
	{
		/**
		 * These stay negative until InitMultiTouch reads the platform values, so they cannot equal
		 * a real action code before then.
		 */
		public static int ACTION_POINTER_DOWN = -1;
		public static int ACTION_POINTER_UP = -2;
		public static int ACTION_MASK = -3;
		
		private static boolean m_bSupportMultiTouch = false;
		
		public static Method m_method_getPointerCount = null;
		public static Method m_method_getPointerId = null;
		public static Method m_method_getX = null;
		public static Method m_method_getY = null;
		
		public static void CheckMultiTouchSupport()
		{
			// Build.VERSION.SDK is a string, so it is parsed here. API level 5 is where
			// MotionEvent gained the pointer-index methods.
			if(Integer.parseInt(Build.VERSION.SDK) >= 5)
			{
				m_bSupportMultiTouch = true;
			}
			
			DrsLog.i("ui_", "m_bSupportMultiTouch is " + (Boolean.toString(m_bSupportMultiTouch)));
		}
		
		/**
		 * Must run before the pointer helpers are used. Until it succeeds they all return 0.
		 */
		public static void InitMultiTouch()
		{
			CheckMultiTouchSupport();
			if(m_bSupportMultiTouch)
			{
				Class<?> klass = null;
				try
				{
					// multi-touch API is looked up by reflection so older SDK levels still load this class
					klass = Class.forName("android.view.MotionEvent");
					ACTION_POINTER_DOWN = klass.getField("ACTION_POINTER_DOWN").getInt(null);
					ACTION_POINTER_UP = klass.getField("ACTION_POINTER_UP").getInt(null);
					ACTION_MASK = klass.getField("ACTION_MASK").getInt(null);
					m_method_getPointerCount = klass.getMethod("getPointerCount");
					m_method_getPointerId = klass.getMethod("getPointerId", int.class);
					m_method_getX = klass.getMethod("getX", int.class);
					m_method_getY = klass.getMethod("getY", int.class);
					
					if(m_method_getPointerCount == null)
					{
						throw new Exception("m_method_getPointerCount is null");
					}
					
					if(m_method_getPointerId == null)
					{
						throw new Exception("m_method_getPointerId is null");
					}
					
					if(m_method_getX == null)
					{
						throw new Exception("m_method_getX is null");
					}
					
					if(m_method_getY == null)
					{
						throw new Exception("m_method_getY is null");
					}
					
					DrsLog.i("ui_", "InitMultiTouch()   no exception.     " + ACTION_POINTER_DOWN + "   " + ACTION_POINTER_UP + "   " + ACTION_MASK);
				}
				catch(ClassNotFoundException e)
				{
					DrsLog.i("ui_", "in InitMultiTouch(), Class not found", e);
				}
				catch(NoSuchFieldException e)
				{
					DrsLog.i("ui_", "in InitMultiTouch(), Field does not exist", e);
				}
				catch(SecurityException e)
				{
					DrsLog.i("ui_", "in InitMultiTouch(), Access denied", e);
				}
				catch(Exception e)
				{
					DrsLog.i("ui_", "Unknown exception", e);
				}
			}
		}
		
		/**
		 * Returns 0 when multi-touch is unavailable or the call fails. Callers' loops then do
		 * nothing, and two-point distances come out as 0.
		 */
		public static int getPointerCount(MotionEvent event)
		{
			if(!m_bSupportMultiTouch)
			{
				return 0;
			}
			
			if(m_method_getPointerCount == null)
			{
				return 0;
			}
			int nPointerCount = 0;
			try
			{
				// invoke returns a boxed Integer, which is unboxed here.
				nPointerCount = (Integer)m_method_getPointerCount.invoke(event);
			}
			catch(Exception e)
			{
				DrsLog.i("ui_", "m_method_getPointerCount.getPointerCount", e);
			}
			return nPointerCount;
		}
		
		public static int getPointerId(MotionEvent event, int index)
		{
			if(!m_bSupportMultiTouch)
			{
				return 0;
			}
			
			if(m_method_getPointerId == null)
			{
				return 0;
			}
			int nPointerId = 0;
			try
			{
				nPointerId = (Integer)m_method_getPointerId.invoke(event, index);
			}
			catch(Exception e)
			{
				DrsLog.i("ui_", "m_method_getPointerId.getPointerId", e);
			}
			return nPointerId;
		}
		
		public static float getX(MotionEvent event, int index)
		{
			if(!m_bSupportMultiTouch)
			{
				return 0;
			}
			
			if(m_method_getX == null)
			{
				return 0;
			}
			float fX = 0;
			try
			{
				fX = (Float)m_method_getX.invoke(event, index);
			}
			catch(Exception e)
			{
				DrsLog.i("ui_", "m_method_getX.getX", e);
			}
			return fX;
		}
		
		public static float getY(MotionEvent event, int index)
		{
			if(!m_bSupportMultiTouch)
			{
				return 0;
			}
			
			if(m_method_getX == null)
			{
				return 0;
			}
			float fY = 0;
			try
			{
				fY = (Float)m_method_getY.invoke(event, index);
			}
			catch(Exception e)
			{
				DrsLog.i("ui_", "m_method_getY.getY", e);
			}
			return fY;
		}
		
		private PointF GetMidPoint(float xBegin, float yBegin, float xEnd, float yEnd)
		{
			PointF ptf = new PointF();
			ptf.set((xBegin + xEnd) / 2, (yBegin + yEnd) / 2);
			return ptf;
		}
		
		/**
		 * Only an event with exactly two pointers yields a distance; any other count returns 0.
		 */
		public static double GetTwoPointDistance(MotionEvent event)
		{
			double dDis = 0;
			try
			{
				int nPoint = getPointerCount(event);
				if(nPoint == 2)
				{
					int nId1 = getPointerId(event, 0);
					float fx1 = getX(event, nId1);
					float fy1 = getY(event, nId1);
					PointF ptf1 = new PointF(fx1, fy1);
					
					int nId2 = getPointerId(event, 1);
					float fx2 = getX(event, nId2);
					float fy2 = getY(event, nId2);
					PointF ptf2 = new PointF(fx2, fy2);
					
					dDis = GetTwoPointDistance(ptf1, ptf2);
				}
			}
			catch(Exception e)
			{
				DrsLog.i("ui_", "exception", e);
			}
			
			return dDis;
		}
		
		public static double GetTwoPointDistance(PointF ptfBegin, PointF ptfEnd)
		{
			return GetTwoPointDistance(ptfBegin.x, ptfBegin.y, ptfEnd.x, ptfEnd.y);
		}
		
		/**
		 * Euclidean distance; for example, (0,0) to (3,4) gives 5.
		 */
		public static double GetTwoPointDistance(float xBegin, float yBegin, float xEnd, float yEnd)
		{
			double dDis = 0;
			try
			{
				dDis = Math.sqrt(Math.pow((xEnd - xBegin), 2) + Math.pow((yEnd - yBegin), 2));
			}
			catch(Exception e)
			{
				DrsLog.i("ui_", "exception", e);
			}
			
			return dDis;
		}
		
		public static double GetDistanceFromTouchPointsList(ArrayList<PointF> arrPtf)
		{
			double dDis = 0;
			try
			{
				if(arrPtf.size() == 2)
				{
					PointF ptf1 = arrPtf.get(0);
					PointF ptf2 = arrPtf.get(1);
					// Truncated to a whole number, so 5.9 becomes 5.0. A list of any size other
					// than two gives 0.
					dDis = (int)GetTwoPointDistance(ptf1, ptf2);
				}
			}
			catch(Exception e)
			{
				DrsLog.i("ui_", "exception", e);
			}
			return dDis;
		}
		
		public static void setPointsFromMotionEvent(MotionEvent event, ArrayList<PointF> arrPtSrc)
		{
			if(arrPtSrc == null)
			{
				DrsLog.i("ui_", "in UI_Global.MultiTouchMotionEvent.setPointsFromMotionEvent(MotionEvent event, ArrayList<PointF> list), list is null");
				return;
			}
			
			// Cleared first, so the list holds only this event's points, and it stays empty when
			// the pointer count is 0.
			arrPtSrc.clear();
			
			int nCount = getPointerCount(event);
			for(int i=0; i<nCount; i++)
			{
				int id = getPointerId(event, i);
				arrPtSrc.add(new PointF(getX(event, id), getY(event, id)));
			}
		}
	}
	
	
	public static class MessageBox
	{
		
		
		public static void Show(Context context, String sTitle, String sMessage)
		{
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
			// Not cancelable, so only OK dismisses the dialog. The positive button closes it on
			// its own, which is why the listener is empty.
			alertDialog.setTitle(sTitle).setMessage(sMessage)
			.setCancelable(false)
			.setPositiveButton("OK",
					new DialogInterface.OnClickListener()
					{
						
						public void onClick(DialogInterface dialog, int which)
						{
						}
					});
			AlertDialog Alert=alertDialog.create();
			Alert.show();
		}
		
	}
}
