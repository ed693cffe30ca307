/*
 * Holds process-wide static data: SC global templates parsed from disk XML into SC_TemplateInfo
 * and looked up by name, and global shoken list templates. It also defines ID and cvisit range
 * constants and provides helpers that key kod and kov objects from a Comeh. Both lists are created
 * on first access. Loading runs through the name-based overload, which parses the XML, builds and
 * stores the info through the Document overload, then sets its name and kov and kod strings.
 */
package com.jalvaza.androidDrs;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Document;

public class SC_Global {

    /**
     * New SC object IDs occupy 1 to 32765; 32766 to 65533 is the next range, and 65534 is a single
     * fixed ID.
     */
    public static final int SCNEWOBJIDMIN = 1; // SC newObjectIdの最小値

    public static final int SCNEWOBJIDMAX              = 32765;   // SC newObjectIdの最大値

    public static final int SBLTOSCOBJIDMIN = 32766;

    public static final int SBLTOSCOBJIDMAX = 65533;
	
    public static final int SCSHOHOUOBJID  = 65534;       // 指示詳細オブジェクトID

    /**
     * Cvisit ranges: up to 10100 for karte sheet templates, 10101 to 20100, 20101 to 30100, and
     * 30101 to 40100 for dummies.
     */
    public static final int CVISIT_SHOKENTEMPLATEMIN_VAL = 10101;
    public static final int CVISIT_SHOKENTEMPLATEMAX_VAL = 20100;
	
    public static final int CVISIT_SHOKENLISTEMPLATEMIN_VAL = 20101;
    public static final int CVISIT_SHOKENLISTEMPLATEMAX_VAL = 30100;
    
    public static final int CVISIT_KARTESHEETTEMPLATEMAX_VAL = 10100;

    public static final int CVISIT_KSTEMPLATEDUMMYMIN_VAL = 30101;
    public static final int CVISIT_KSTEMPLATEDUMMYMAX_VAL = 40100;


    static private List<SC_TemplateInfo> m_list_sc_templateInfo;

    /**
     * Never returns null; the first call creates an empty list.
     */
    static public List<SC_TemplateInfo> Get_list_sc_templateInfo(){

        if(m_list_sc_templateInfo == null){

            m_list_sc_templateInfo = new ArrayList<SC_TemplateInfo>();
        }

        return m_list_sc_templateInfo;
    }

    static public boolean Load_sc_global_template(
            DRSSD_SYNCC              databaseAccess,
			         String				templateName
					) {
		
		return Load_sc_global_template_impl(
				databaseAccess,
                templateName
                );
	}



	/**
	 * Returns false for a null database access, a null template from the parse, or any exception,
	 * which is logged and not rethrown.
	 */
	static public boolean Load_sc_global_template_impl(
            DRSSD_SYNCC              databaseAccess,
            String				templateName
    ){

        if(databaseAccess == null)
            return false;

        try {

            long tick1 = System.currentTimeMillis();
            XmlHandler_SC_Template templateHandler = new XmlHandler_SC_Template();

            databaseAccess.parseScGlobalTemplateFromDisk(templateName, templateHandler);

            // The Document overload adds the info to the global list before its name is set on the
            // next lines.
            SC_TemplateInfo info = SC_Global.Load_sc_global_template(templateHandler.GetRootNode());


            if (info == null) {
                return false;
            }

            info.SetTemplateName(templateName);


            List<String> list_strKovComeh = new ArrayList<String>();
            // The handler fills the supplied lists with the strings gathered during parsing.
            templateHandler.Get_list_str_kovcomeh(list_strKovComeh);


            info.Set_str_xml_no_child_node__to_all_kov_of_template_kovcomeh(list_strKovComeh);


            List<TempCombo.TempCombo_pid_cvisit_id_strkod> list_combo = new ArrayList<TempCombo.TempCombo_pid_cvisit_id_strkod>();
            templateHandler.Get_list_combo_pid_cvisit_id_strkod(list_combo);
            info.Set_str_xml__to_all_kod_of_template_kod_list(list_combo);


            long tick2 = System.currentTimeMillis();

            long tick_d = tick2 - tick1;

            DrsLog.i("ui_info", "load sc global template    " + info.GetTemplateName() + "     tick = " + tick_d);

            return true;


        } catch (Exception e) {

            // bug
            DrsLog.i("ui_bug", "exception     ", e);
        }



        return false;
    }

    /**
     * Returns null for a null document or when no template can be built; only the first five such
     * failures are logged, using the shared counter.
     */
    static public SC_TemplateInfo Load_sc_global_template(

            Document				doc
    ){


        if(doc == null)
            return null;

        SC_TemplateInfo info = SC_TemplateInfo.Make_new_SC_TemplateInfo_by_sc_global_template_root_node(doc);

        if (info == null) {

            // The counter caps how often this error is logged.
            if(UI_Global.m_err62_count < 5){

                String mm = new String("Load_sc_global_template(doc)     return null");
                DrsLog.e("ui_bug", "m_err62        " + mm);
                UI_Global.m_err62_count++;
            }

            return null;
        }

        List<SC_TemplateInfo> list = Get_list_sc_templateInfo();

        list.add(info);

        return info;
    }

    /**
     * Linear search that returns the first entry with a matching name, or null when nothing has
     * been loaded; loading does not check for names already present.
     */
    static public SC_TemplateInfo Get_sc_global_template(String templateName){

        if(m_list_sc_templateInfo == null){

            return null;
        }

        int count = m_list_sc_templateInfo.size();

        for(int i1 = 0; i1 < count; i1++){

            SC_TemplateInfo info = m_list_sc_templateInfo.get(i1);

            if(info.GetTemplateName().equals(templateName)){

                return info;
            }
        }

        return null;
    }

    static public boolean Is_sc_global_template_Loaded(String templateName){

        return (Get_sc_global_template(templateName) != null);
    }


    static private List<Shoken.ShokenListTemplate> m_list_global_shok_lt;


    static public List<Shoken.ShokenListTemplate> Get_list_global_shok_lt(){

        if(m_list_global_shok_lt == null){

            m_list_global_shok_lt = new LinkedList<Shoken.ShokenListTemplate>();
        }

        return m_list_global_shok_lt;
    }

    static public boolean Is_found_in_global_shok_lt(String groupName, String templateName){

        List<Shoken.ShokenListTemplate> list = Get_list_global_shok_lt();

        // Matches on both group name and template name.
        return Shoken.ShokenListTemplate.Is_lt_found(list, groupName, templateName);
    }

    /**
     * Parses every string first, then adds each result; nothing is added when the input list is
     * null.
     */
    static public void Add_global_shoken_list_template_from_list_lt_str(

            List<String> list_templateString,
            boolean     bTryDetectNoDuplicate

    ){

        if(list_templateString == null)
            return;


        List<Shoken.ShokenListTemplate> list_lt = new ArrayList<Shoken.ShokenListTemplate>();

        // Returns false only for null lists, so a string that fails to parse is not reported here.
        boolean bParsed = Get_list_shoken_lt_from_list_str(list_templateString, list_lt);

        if(bParsed == false){

            return;
        }

        Add_global_shoken_list_template(list_lt, bTryDetectNoDuplicate);
    }

    static public void Add_global_shoken_list_template(

            List<Shoken.ShokenListTemplate> list_lt,
            boolean     bTryDetectNoDuplicate

			){

		if(list_lt == null)
			return;


		int count = list_lt.size();

		for(int i2 = 0; i2 < count; i2++){


			Shoken.ShokenListTemplate lt = list_lt.get(i2);

            // Null entries are skipped rather than stopping the loop.
            if (lt == null)
                continue;

            Add_global_shoken_list_template(lt, bTryDetectNoDuplicate);
		}

	}

    static public void Add_global_shoken_list_template(

            Shoken.ShokenListTemplate lt,
            boolean     bTryDetectNoDuplicate

    ){

		if(lt == null){

			return;
		}

		String groupName = lt.GetGroupName();
		
		String templateName = lt.GetTemplateName();

		// With duplicate detection on, an entry with the same group and template name is not added
		// again; with it off, duplicates accumulate.
		if (bTryDetectNoDuplicate) {

            boolean bFound = Is_found_in_global_shok_lt(groupName, templateName);

            if (bFound) {

                return;
            }
        }


        List<Shoken.ShokenListTemplate> list_lt = SC_Global.Get_list_global_shok_lt();

        if (list_lt == null)
            return;

		list_lt.add(lt);
	}

    static public boolean Get_list_shoken_lt_from_list_str(List<String> list_lt_str, List<Shoken.ShokenListTemplate> list_lt){

        if(list_lt_str == null)
            return false;

        if(list_lt == null)
            return false;

        int count = list_lt_str.size();

        for(int i1 = 0; i1 < count; i1++){

            String str = list_lt_str.get(i1);

            UI_Global.XmlUtil.ParseShokenListTemplateString(str, list_lt);
        }

        return true;
    }

    /**
     * The key uses the comeh's pid and real cvisit, plus an id from Make_next_id__kod, which is
     * called once per key; null arguments leave the kod unchanged.
     */
    static public void Set_key_of_kod_to_follow_comeh(

                                                SCKOD     kod,
                                                Comeh   comeh
    ){

        if(comeh == null)
            return;

        if(kod == null)
            return;

        int pid = comeh.GetPid();
        int cvisit = comeh.GetRealCvisit();
        int id = comeh.Make_next_id__kod();

        kod.SetKey(pid, cvisit, id);
    }

    /**
     * Pid and cvisit come from the comeh view, not the comeh; the comeh only supplies the new vid.
     * The parent id is the view's vid, and the data id ties the kov to the kod's key id.
     */
    static public void Set_key_of_kov_to_follow_comeh_comehview_and_kod(

                                                                KarteSheet.ScKov        kov,
                                                                Comeh                   comeh,
                                                                KarteSheet.KovComeh     comehview,
                                                                SCKOD      kod
    ){

        if(kov == null)
            return;

        if(comeh == null)
            return;

        if(comehview == null)
            return;

        if(kod == null)
            return;


        int pid = comehview.GetPid();
        int cvisit = comehview.GetCvisit();
        int id = comeh.Make_next_id__kov();
        int parent_id = comehview.Get_vid();
        int data_id = kod.Get_key_id();

        kov.SetPid(pid);
        kov.SetCvisit(cvisit);
        kov.Set_vid(id);
        kov.Set_parid(parent_id);
        kov.SetDataId(data_id);
    }

    /**
     * Pids of 1000 and above count as valid; for example 999 gives false and 1000 gives true.
     */
    static public boolean IsPidValid(int pid){

        if(pid >= 1000){

            return true;
        }

        return false;
    }

    /**
     * True for any cvisit above 10100, including the template ranges above; for example 10100
     * gives false and 10101 gives true.
     */
    static public boolean IsRealCvisit(int cvisit){

        if(cvisit > CVISIT_KARTESHEETTEMPLATEMAX_VAL){

            return true;
        }

        return false;
    }

}
