/*
 * Holds the table of vital-sign item definitions, each keyed by an "ID_NC" string. On construction
 * it loads them from VitalSetting.xml in the DrsDirectory path if that file exists, and otherwise
 * from a built-in default set. Every add goes through the int/double AddVitalMaster overload,
 * which normalizes the range and stores the entry twice: in a Hashtable for lookup and in a
 * LinkedList that keeps insertion order. The XML reader turns each ITEM element, and its nested
 * SUBITEM elements, into one VITALMASTER with attached VitalSubItem entries.
 */
package com.jalvaza.androidDrs;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Vital {
	/**
	 * Non-static inner class, so it needs an enclosing Vital instance. GetVitalKeyStr joins the
	 * two numbers with an underscore, e.g. ID 5 and NC 12 give "5_12", and that string is the _ht
	 * key.
	 */
	public class VitalKey {
		public int ID;
		public int NC;
		public VitalKey(int id, int nc) {
			ID = id;
			NC = nc;
		}
		public String GetVitalKeyStr(){
			return Integer.toString(ID) + "_" + Integer.toString(NC);
		}
	}
	
	public enum VITALTYPE {
		NOTHING, 
		LABEL,
		SCRLIST,
		CHKBOX,
		TEXTBOX,
		SCRLIST2,
		MULTISCRLIST
	}
	

	/**
	 * Range settings for one sub-item read from a SUBITEM element. Unlike the parent item, its
	 * MIN, MAX and NORMAL are stored exactly as given, with no normalization.
	 */
	public  class VitalSubItem{
		public String NAME;
		public double MIN;
		public double MAX;
		public double INTERVAL;
		public double NORMAL;
		public String UNIT;
		public VitalSubItem(){
			Init("",0.0,0.0,0.0,0.0,"");
		}
		public VitalSubItem(String nAME, double mIN, double mAX, double iNTERVAL,
				double nORMAL, String uNIT) {
			Init(nAME, mIN, mAX, iNTERVAL, nORMAL, uNIT);
		}
		private void Init(String nAME, double mIN, double mAX, double iNTERVAL,
				double nORMAL, String uNIT) {
			NAME = nAME;
			MIN = mIN;
			MAX = mAX;
			INTERVAL = iNTERVAL;
			NORMAL = nORMAL;
			UNIT = uNIT;
		}
		
	}

	
	public static class VITALMASTER{
		public int ID;
		public int NC;
		public String NAME;
		public double MIN;
		public double MAX;
		public double INTERVAL;
		public double NORMAL;
		public VITALTYPE TYPE;
		public String UNIT;
		public String VALUE;
		public boolean INPUT;
		
		/**
		 * May be null when Init received null, as every default entry does. Read it through
		 * GetVitalSubItemList rather than directly.
		 */
		private List<VitalSubItem> _VitalSubItemList;
		
		public boolean inUse;
		
		public List<VitalSubItem> GetVitalSubItemList(){
			// Lazily attaches an empty ArrayList, so callers always get a non-null list and items
			// they add stay on this master.
			if(_VitalSubItemList == null){
				_VitalSubItemList = new LinkedList<Vital.VitalSubItem>();
				_VitalSubItemList = new ArrayList<Vital.VitalSubItem>();
			}
			return _VitalSubItemList;
		}
		
		private String[] _valueStrArr;
		/**
		 * A null or empty VALUE yields {"0"}. Otherwise the expression is converted by
		 * UI_Global.Utilities, giving a fresh array on each call.
		 */
		public String[] GetValueStrArr(){
			if(_valueStrArr == null){
				if(VALUE == null || VALUE.equals("")){
					return new String[]{"0"};
				}else{
					return UI_Global.Utilities.ConvertValueExpressionStrToValueStrArr(VALUE);
				}
			}else{
				return _valueStrArr;
			}
		}
		
		public VITALMASTER(){
			Init(0,0,"",0.0,0.0,0.0,0.0,"", VITALTYPE.NOTHING,"",null);
		}
		
		
		public VITALMASTER( int iD, int nC, String nAME, double mIN, double mAX,
				double iNTERVAL, double nORMAL, String uNIT, VITALTYPE tYPE,
				String vALUE, List<VitalSubItem> vitalSubItemList) {
			Init(iD, nC, nAME, mIN, mAX, iNTERVAL, nORMAL, uNIT, tYPE, vALUE, vitalSubItemList);
		}


		/**
		 * INPUT is set to true and inUse to false on every Init, whatever the entry's previous
		 * state.
		 */
		public void Init( int iD, int nC, String nAME, double mIN, double mAX,
				double iNTERVAL, double nORMAL, String uNIT, VITALTYPE tYPE,
				String vALUE, List<VitalSubItem> vitalSubItemList) {
			ID = iD;
			NC = nC;
			NAME = nAME;
			MIN = mIN;
			MAX = mAX;
			INTERVAL = iNTERVAL;
			NORMAL = nORMAL;
			UNIT = uNIT;
			TYPE = tYPE;
			VALUE = vALUE;
			INPUT = true;
			inUse = false;
			_VitalSubItemList = vitalSubItemList;;
		}
		
	}
	/**
	 * Key is VitalKey.GetVitalKeyStr(). _list holds the same objects in the order they were added.
	 */
	public Hashtable<String , VITALMASTER> _ht; 
	public List<VITALMASTER> _list;
	public Vital(){
		_ht 	= new Hashtable<String, Vital.VITALMASTER>();
		_list 	= new LinkedList<Vital.VITALMASTER>();
		InitializeVital();
	}
	/**
	 * Passing false leaves both collections empty, so entries can be added by hand.
	 */
	public Vital(boolean initializeDefaultVitalList){
		_ht 	= new Hashtable<String, Vital.VITALMASTER>();
		_list 	= new LinkedList<Vital.VITALMASTER>();
		if(initializeDefaultVitalList){
			InitializeVital();
		}
	}
	
	public List<VITALMASTER> GetVmList(){
		return _list;
	}

	/**
	 * Counts distinct keys in _ht. This can be smaller than _list.size() when the same ID/NC pair
	 * was added more than once.
	 */
	public int GetLength(){
		return _ht.size();
	}
	public int GetCount() {
		return _ht.size();
	}
	public Collection<VITALMASTER> GetValues(){
		return _ht.values();
	}

	public boolean ContainsKey(int id, int nc){
		return _ht.containsKey(new VitalKey(id, nc).GetVitalKeyStr());
	}
	
	public VITALMASTER Lookup(int id, int nc){
		return Lookup(new VitalKey(id,nc));
	}
	
	public VITALMASTER Lookup(VitalKey vk){
		return _ht.get(vk.GetVitalKeyStr());
	}
	
	/**
	 * Lookup returns null for an unknown key, and reading NAME then throws NullPointerException.
	 * Check ContainsKey first when the key may be absent.
	 */
	public String Lookup_name(int id, int nc){
		VITALMASTER vm = Lookup(id, nc);
		return vm.NAME;
	}

	public String Lookup_name(VitalKey vk){
		VITALMASTER vm = Lookup(vk);
		return vm.NAME;
	}

	
	/**
	 * A trailing "/" is appended if missing, so the file name joins the path correctly. If the
	 * file exists but cannot be parsed, nothing is added and the defaults are not used either,
	 * which leaves the table empty.
	 */
	private void InitializeVital() {
		String basePath = DrsDirectory.GetPath();
		if(!basePath.endsWith("/")){
			basePath += "/";
		}
		String filePath = basePath +"VitalSetting.xml";
		if( (new File(filePath)).exists())
		{
			ReadVitalSettingXmlAndAddVital(filePath);
		}else{
			AddDefaultVital();
		}
		
	}
	
	/**
	 * The interval and normal values are parsed here, before the next overload's try block runs. A
	 * bad number in either of them therefore throws NumberFormatException to the caller instead of
	 * being logged.
	 */
	public void AddVitalMaster(String iD, String nC, String nAME, String mIN, String mAX,
			String iNTERVAL, String nORMAL, String uNIT, VITALTYPE tYPE,
			String vALUE, List<VitalSubItem> vitalSubItemList) {
		AddVitalMaster(iD, nC, nAME, mIN, mAX, 
				Double.parseDouble(iNTERVAL), 
				Double.parseDouble(nORMAL), 
				uNIT, tYPE, vALUE, vitalSubItemList);
		
	}

	public void AddVitalMaster(String iD, String nC, String nAME, String mIN, String mAX,
			double iNTERVAL, double nORMAL, String uNIT, VITALTYPE tYPE,
			String vALUE, List<VitalSubItem> vitalSubItemList) {
		// Parse failures in ID, NC, MIN or MAX skip the entry. Only the first five across the app
		// are logged, tracked through the shared UI_Global.m_err32_count.
		try {
			AddVitalMaster(Integer.parseInt(iD), Integer.parseInt(nC), nAME, 
					Double.parseDouble(mIN), 
					Double.parseDouble(mAX), 
					iNTERVAL, nORMAL, uNIT, tYPE, vALUE, vitalSubItemList);
		}
		catch(Exception e){
			if(UI_Global.m_err32_count < 5){
				DrsLog.e("ui_bug", "exception",e);
				UI_Global.m_err32_count++;
			}
		}
	}
	
	public void AddVitalMaster(int iD, int nC,String nAME,  double mIN, double mAX,
			double iNTERVAL, double nORMAL, String uNIT, VITALTYPE tYPE,
			String vALUE, List<VitalSubItem> vitalSubItemList){
		// When both bounds are zero, as with checkbox and memo rows, the range becomes 0 to 99.9,
		// and a zero normal becomes 40. For example, all zeros end up as min 0, max 99.9, normal
		// 40.
		if(mAX == 0 && mIN == 0){
			mAX = 99.9;
			if(nORMAL == 0){
				mIN = 0;	nORMAL = 40;
			}else{
				mIN = 0;
			}
		}
		// Widens the range so that it always contains NORMAL. For example, min 10, max 20, normal
		// 5 becomes min 5, max 20. An entry with min 1, max 10, normal 1 is left unchanged.
		mAX = Math.max(mAX, nORMAL);
		mIN = Math.min(mIN, nORMAL);
		
		VitalKey vk = new VitalKey(iD, nC);
		VITALMASTER vm = new VITALMASTER(iD,nC, nAME, mIN,mAX,iNTERVAL,nORMAL,uNIT,tYPE,vALUE,vitalSubItemList);
		// A repeated key replaces the older entry in _ht, but _list still gets a new entry, so
		// both versions remain in _list.
		_ht.put(vk.GetVitalKeyStr(), vm);
		_list.add(vm);
	}

	
	/**
	 * Entries whose bounds are all zero pass through the normalization in AddVitalMaster, so they
	 * end up with the 0 to 99.9 range.
	 */
	private void AddDefaultVital(){
		AddVitalMaster(0x00AD, 60000,	"memo",0.0,0.0,0.0,0.0,"", VITALTYPE.TEXTBOX,"",null);
		AddVitalMaster(0x0049, 49005,		"体温", 0.0, 45.0, 0.1,36.5,"℃",VITALTYPE.SCRLIST ,"",null);
		AddVitalMaster(0x0049, 49002,		"脈拍", 0.0, 200,1.0,60.0 ,"bpm",VITALTYPE.SCRLIST,"",null);
		AddVitalMaster(0x0049, 49000,		"血圧上", 0.0, 150,1.0,70.0,"mmHg",VITALTYPE.SCRLIST,"",null);
		AddVitalMaster(0x0049, 49001,		"血圧下", 0.0,100,1.0,50.0,"mmHg",VITALTYPE.SCRLIST,"",null);
		AddVitalMaster(0x0049, 50008,		"SPO2", 0.0, 100,0.1,40.0,"%",VITALTYPE.SCRLIST,"",null);
		AddVitalMaster(0x0047, 10102,		"尿量", 0.0,3000.0,1.0,1000.0,"ml",VITALTYPE.SCRLIST ,"",null);
		AddVitalMaster(0x0049, 50002,		"内服",0.0,0.0, 0.0,0.0,""  ,VITALTYPE.CHKBOX,"",null);
		AddVitalMaster(0x0049, 50003,		"経管",0.0,0.0, 0.0,0.0,""  ,VITALTYPE.CHKBOX,"",null);
		AddVitalMaster(0x0049, 50004,		"シャント",0.0,0.0, 0.0,0.0,"" ,VITALTYPE.CHKBOX,"",null);
		AddVitalMaster(0x0049, 50005,		"気切",0.0,0.0, 0.0,0.0,""  ,VITALTYPE.CHKBOX,"",null);
		AddVitalMaster(0x0049, 50006,		"人工呼吸器",0.0,0.0, 0.0,0.0,"" ,VITALTYPE.CHKBOX,"",null);
		AddVitalMaster(0x0049, 50007,		"巡視",0.0,0.0, 0.0,0.0,"" ,VITALTYPE.CHKBOX,"",null);
		AddVitalMaster(0x0049, 50010,		"尿",0.0,0.0, 0.0,0.0,"" ,VITALTYPE.CHKBOX,"",null);
		AddVitalMaster(0x0049, 50011,		"オムツ",0.0,0.0, 0.0,0.0,"" ,VITALTYPE.CHKBOX,"",null);
		AddVitalMaster(0x0049, 50012,		"便", 1.0,100.0,1.0,1.0,"times/day" ,VITALTYPE.SCRLIST,"",null);
		AddVitalMaster(0x0049, 50013,		"食事摂取量",	1.0,10.0,1.0,1.0,"x/10 (x=1〜10)" ,VITALTYPE.SCRLIST,"",null);
		AddVitalMaster(0x0049, 50014,		"BSチェック",0.0,0.0, 0.0,0.0,"",VITALTYPE.CHKBOX ,"",null);
		
		
	}

	/**
	 * Any read or parse error leaves doc null and the method returns without adding anything.
	 * Every ITEM element anywhere in the document becomes one entry, added in document order.
	 */
	public void ReadVitalSettingXmlAndAddVital(String filePath){
		Document doc = null;
		FileInputStream fs = null;
		try {
			 
				fs = new FileInputStream(filePath);
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				DocumentBuilder db = dbf.newDocumentBuilder();
				doc = db.parse(fs);
				
		 } catch(Exception e) {
			 e.toString();
		 } finally {
			 // Closes the stream whether or not parsing succeeded, and ignores any error from
			 // close.
			 if(fs != null){
				 try {
					 fs.close();
				 } catch(Exception e) {
				 }
			 }
		 }
		// nothing to read if the settings file could not be parsed
		if(doc == null){
			return;
		}
		
		NodeList vitalNNodeList = doc.getElementsByTagName("ITEM");
		for(int i = 0; i < vitalNNodeList.getLength(); i++){
			Node vitalNode = vitalNNodeList.item(i);
			
			// Fallbacks for tags that are missing: an ITEM without ID and NC is keyed "0_0", so
			// several such items overwrite each other in _ht.
			String nAME 			= "";
			double mIN 				= 0;
			double mAX 				= 0;
			double iNTERVAL 		= 0;
			double nORMAL 			= 0;
			String uNIT 			= "";
			VITALTYPE tYPE 	= VITALTYPE.NOTHING;
			String vALUE 			= "";
			int iD 					= 0;
			int nC 					= 0;
			
			// A new list is made for each ITEM, so sub-items never carry over into the next item.
			List<VitalSubItem> vitalSubItemList = new LinkedList<Vital.VitalSubItem>();
			vitalSubItemList = new ArrayList<Vital.VitalSubItem>();
			NodeList childNodeList = vitalNode.getChildNodes();
			int sz = childNodeList.getLength();
			
			for(int s = 0; s < sz; s++ ) {
				Node child = childNodeList.item(s);
				// Child elements are matched by exact tag name and unknown tags are ignored. If a
				// tag repeats, the last one wins, except SUBITEM, which appends.
				String nodeName = child.getNodeName();
				
				// ID and NC are read through TryParseStringToInt, and the numeric fields through
				// TryParseStringToDouble.
				if(nodeName.equals("ID")){
					iD = UI_Global.TryParseStringToInt(UI_Global.XmlUtil.GetNodeValueOfNode(child));
				}
				else if(nodeName.equals("NC")){
					nC = UI_Global.TryParseStringToInt(UI_Global.XmlUtil.GetNodeValueOfNode(child));
				}
				else if(nodeName.equals("NM")){
					nAME = UI_Global.XmlUtil.GetNodeValueOfNode(child);
				}
				else if(nodeName.equals("MIN")){
					mIN = UI_Global.TryParseStringToDouble(UI_Global.XmlUtil.GetNodeValueOfNode(child));
				}
				else if(nodeName.equals("MAX")){
					mAX = UI_Global.TryParseStringToDouble(UI_Global.XmlUtil.GetNodeValueOfNode(child));
				}
				else if(nodeName.equals("INTERVAL")){
					iNTERVAL = UI_Global.TryParseStringToDouble(UI_Global.XmlUtil.GetNodeValueOfNode(child));
				}
				else if(nodeName.equals("NORMAL")){
					nORMAL = UI_Global.TryParseStringToDouble(UI_Global.XmlUtil.GetNodeValueOfNode(child));
				}
				else if(nodeName.equals("UNIT")){
					uNIT = UI_Global.XmlUtil.GetNodeValueOfNode(child);
				}
				else if(nodeName.equals("TYPE")){
					// Unrecognized TYPE text leaves tYPE at its current value, which is NOTHING
					// unless an earlier TYPE tag set it.
					String t = UI_Global.XmlUtil.GetNodeValueOfNode(child);
					if(t.equals("NOTHING")){		tYPE = VITALTYPE.NOTHING;	}
					else if(t.equals("LABEL")){		tYPE = VITALTYPE.LABEL;		}			
					else if(t.equals("SCRLIST")){	tYPE = VITALTYPE.SCRLIST;	}		
					else if(t.equals("CHKBOX")){	tYPE = VITALTYPE.CHKBOX;	}			
					else if(t.equals("TEXTBOX")){	tYPE = VITALTYPE.TEXTBOX	;}		
					else if(t.equals("SCRLIST2")){	tYPE = VITALTYPE.SCRLIST2	;}
					else if(t.equals("MULTISCRLIST")){
						tYPE = VITALTYPE.MULTISCRLIST;
					}
				}
				else if(nodeName.equals("VALUE")){
					vALUE = UI_Global.XmlUtil.GetNodeValueOfNode(child);
				}
				else if(nodeName.equals("SUBITEM")){
					vitalSubItemList.add(GetVitalSubItem(child)); 
				}
			}
			
			// Goes through the int/double overload, so XML items get the same range normalization
			// as the defaults.
			AddVitalMaster(iD, nC,nAME,  mIN, mAX,
					iNTERVAL, nORMAL, uNIT, tYPE, vALUE,vitalSubItemList);
		}

	}
	
	


	/**
	 * Returns null for any node that is not SUBITEM. The only caller passes SUBITEM nodes, so the
	 * list it fills never receives null from here. The name tag is NAME here, whereas items use
	 * NM. Missing numeric tags default to 0.
	 */
	private VitalSubItem GetVitalSubItem(Node vitalSubItemNode){
		if(!vitalSubItemNode.getNodeName().equals("SUBITEM")){
			return null;
		}
		
		String nAME 			= "";
		double mIN 				= 0;
		double mAX 				= 0;
		double iNTERVAL 		= 0;
		double nORMAL 			= 0;
		String uNIT 			= "";
		NodeList childNodeList = vitalSubItemNode.getChildNodes();
		int sz = childNodeList.getLength();
		
		for(int s = 0; s < sz; s++ ) {
			Node child = childNodeList.item(s);
			String nodeName = child.getNodeName();
			
			if(nodeName.equals("NAME")){
				nAME = UI_Global.XmlUtil.GetNodeValueOfNode(child);
			}
			else if(nodeName.equals("MIN")){
				mIN = UI_Global.TryParseStringToDouble(UI_Global.XmlUtil.GetNodeValueOfNode(child));
			}
			else if(nodeName.equals("MAX")){
				mAX = UI_Global.TryParseStringToDouble(UI_Global.XmlUtil.GetNodeValueOfNode(child));
			}
			else if(nodeName.equals("INTERVAL")){
				iNTERVAL = UI_Global.TryParseStringToDouble(UI_Global.XmlUtil.GetNodeValueOfNode(child));
			}
			else if(nodeName.equals("NORMAL")){
				nORMAL = UI_Global.TryParseStringToDouble(UI_Global.XmlUtil.GetNodeValueOfNode(child));
			}
			else if(nodeName.equals("UNIT")){
				uNIT = UI_Global.XmlUtil.GetNodeValueOfNode(child);
			}
		
		}
		
		VitalSubItem ret = new VitalSubItem(nAME, mIN, mAX, iNTERVAL, nORMAL, uNIT);
		return ret;
	}

}
