package com.jalvaza.androidDrs;
import com.jalvaza.androidDrs.SD_Helper.TextHelper;
import com.jalvaza.androidDrs.Xml.SD_Node;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Shoken {
    private List<ShokenListTemplate> m_list_shok_lt_own=null;  //list all own shok templates

    public interface XmlControl{
        XmlControl Clone();
        void SetPartParent(PartParent part_parent);
        PartParent GetPartParent();
        String GetEndTag();
        String GetTag();
        String GetTagName();
        String GetXmlString();
        String GetAttribute();
        String GetDisp();
        SD_Node Get_sd_node(int unq_appl_id_forParents);
        Node Get_node(int unq_appl_id_forParents, Document doc);
    }

    /**
     * Builds one part from a single part element, chosen by its tag. It returns null for a null
     * node, a non-element node or an unrecognised tag. Only some branches apply
     * isChildPartOfListItem and child_part_num: the date branch applies neither, and the text
     * branch applies only the first. shok_lt_gr and list_shok_lt are passed down to any list
     * parts.
     */
    public static ShokenPartData MakeShokenPartDataBy_shokparts_pt(Node shok_pt, boolean isChildPartOfListItem, int child_part_num, String shok_lt_gr, List<ShokenListTemplate> list_shok_lt){
        //shok_lt_gr == group name
        if(shok_pt==null) return null;
        // Only element nodes (type 1) become parts, so whitespace text, comments and other
        // non-element nodes return null here.
        if(shok_pt.getNodeType()!=1) return null;
        String shok_pt_tag=shok_pt.getNodeName();
        if(shok_pt_tag.equals("fxpt")){// fx - FIxed teXt Part
            Node fx_pt=UI_Global.XmlUtil.GetSingleChildNode(shok_pt,"fx");  //fixed text part
            String dp=UI_Global.XmlUtil.GetSingleAttribute(fx_pt,"dp");
            String afa=UI_Global.XmlUtil.GetSingleAttribute(fx_pt,"afa"); //action 4 after
            // Leading and trailing whitespace is dropped from the fixed text.
            dp=dp.trim();
            FixedTextPartData fixtext_pt=new FixedTextPartData(dp);
            fixtext_pt.SetIsChildPartOfListItem(isChildPartOfListItem);
            fixtext_pt.SetPartIndex(child_part_num);
            fixtext_pt.Set_afa(afa);
            return fixtext_pt;
        }
        else if(shok_pt_tag.equals("edpt")){
            EditBoxPartData edit_pt=new EditBoxPartData();
            String part_name=UI_Global.XmlUtil.GetSingleAttribute(shok_pt,"nm");
            edit_pt.SetPartName(part_name);
            edit_pt.SetIsChildPartOfListItem(isChildPartOfListItem);
            edit_pt.SetPartIndex(child_part_num);
            //fixed texts before the ed node go to pre, the ones after it go to post
            NodeList aChildNodes=shok_pt.getChildNodes();  int nChildNodes= aChildNodes.getLength();
            // Stays true until the first ed child is seen. Every fx before ed goes to pre and
            // every fx after it goes to post.
            boolean isAppendTo_pre=true;
            for(int i = 0; i< nChildNodes; i++){
                Node iNode=aChildNodes.item(i);
                String tag=iNode.getNodeName(); //'tag', здесь как бы '#text', 'ed' или 'fx', а не 'edpt', ...
                if(tag.equals("fx")){
                    String fx_value=UI_Global.XmlUtil.GetSingleAttribute(iNode,"dp");
                    if(isAppendTo_pre) edit_pt.SetPre(fx_value);
                    else edit_pt.SetPost(fx_value);
                }
                else if(tag.equals("ed")){  //when find ed, all next nodes will be appended to post
                    isAppendTo_pre=false;
                }
            }
            // When there is no ed child, the same attributes are read from a ce child instead.
            Node UI_edit_node=UI_Global.XmlUtil.GetSingleChildNode(shok_pt,"ed");
            if(UI_edit_node!=null){
                String dp=UI_Global.XmlUtil.GetSingleAttribute(UI_edit_node,"dp");
                edit_pt.SetContent(dp);
                edit_pt.SetInitialValue(dp);
                String ml=UI_Global.XmlUtil.GetSingleAttribute(UI_edit_node,"ml");
                edit_pt.SetMaxLength( UI_Global.TryParseStringToInt(ml) );
                String sz=UI_Global.XmlUtil.GetSingleAttribute(UI_edit_node,"sz");
                edit_pt.SetNumChar( UI_Global.TryParseStringToInt(sz) );

                String _dim=UI_Global.XmlUtil.GetSingleAttribute(UI_edit_node,"dim");
                edit_pt.Set_dim(_dim);
                String _kp=UI_Global.XmlUtil.GetSingleAttribute(UI_edit_node,"kp");
                edit_pt.Set_kp(UI_Global.TryParseStringToInt(_kp));
                String _prd=UI_Global.XmlUtil.GetSingleAttribute(UI_edit_node,"prd");
                edit_pt.Set_prd(UI_Global.TryParseStringToInt(_prd));
                String _pod=UI_Global.XmlUtil.GetSingleAttribute(UI_edit_node,"pod");
                edit_pt.Set_pod(UI_Global.TryParseStringToInt(_pod));
            }
            else{
                Node combobox_node=UI_Global.XmlUtil.GetSingleChildNode(shok_pt,"ce");
                String dp=UI_Global.XmlUtil.GetSingleAttribute(combobox_node,"dp");
                edit_pt.SetContent(dp);
                edit_pt.SetInitialValue(dp);
                String ml=UI_Global.XmlUtil.GetSingleAttribute(combobox_node,"ml");
                edit_pt.SetMaxLength( UI_Global.TryParseStringToInt(ml));
                String sz=UI_Global.XmlUtil.GetSingleAttribute(combobox_node,"sz");
                edit_pt.SetNumChar( UI_Global.TryParseStringToInt(sz));

                String _dim=UI_Global.XmlUtil.GetSingleAttribute(combobox_node,"dim");
                edit_pt.Set_dim(_dim);
                String _kp=UI_Global.XmlUtil.GetSingleAttribute(combobox_node,"kp");
                edit_pt.Set_kp(UI_Global.TryParseStringToInt(_kp));
                String _prd=UI_Global.XmlUtil.GetSingleAttribute(combobox_node,"prd");
                edit_pt.Set_prd(UI_Global.TryParseStringToInt(_prd));
                String _pod=UI_Global.XmlUtil.GetSingleAttribute(combobox_node,"pod");
                edit_pt.Set_pod(UI_Global.TryParseStringToInt(_pod));
            }
            String afa=UI_Global.XmlUtil.GetSingleAttribute(shok_pt,"afa"); //action 4 after
            edit_pt.Set_afa(afa);

            return edit_pt;
        }
        else if(shok_pt_tag.equals("cbpt")){ // cb - CheckBox Part
            CheckBoxGroupPartData check_box_group_pt=new CheckBoxGroupPartData();
            String part_name=UI_Global.XmlUtil.GetSingleAttribute(shok_pt,"nm");
            check_box_group_pt.SetPartName(part_name);
            check_box_group_pt.SetIsChildPartOfListItem(isChildPartOfListItem);
            check_box_group_pt.SetPartIndex(child_part_num);
            String afa=UI_Global.XmlUtil.GetSingleAttribute(shok_pt,"afa"); //action 4 after
            check_box_group_pt.Set_afa(afa);
            List<Node> list_cb_nodes = UI_Global.XmlUtil.GetChildNodeList(shok_pt,"cb");
            int num_cb = list_cb_nodes.size();
            for(int i=0;i<num_cb;i++){
                CheckBoxGroupPartData.CheckBoxData check_box=new CheckBoxGroupPartData.CheckBoxData(check_box_group_pt);
                Node cb_node=list_cb_nodes.get(i);
                String st=UI_Global.XmlUtil.GetSingleAttribute(cb_node,"st");
                // Only the exact value "1" checks the box. A missing st, or any other value,
                // leaves it unchecked.
                boolean checked=false;  if(st!=null && st.equals("1")) checked=true;
                String text=UI_Global.XmlUtil.GetSingleAttribute(cb_node,"dp");

                Node ks_node=UI_Global.XmlUtil.GetSingleChildNode(cb_node,"ks");
                // A ks child marks the box and copies its id, vi and the n attribute of its sn
                // child.
                if(ks_node!=null){
                    check_box.SetIsKs(true);
                    String si_id=UI_Global.XmlUtil.GetSingleAttribute(ks_node,"id");
                    String si_vi=UI_Global.XmlUtil.GetSingleAttribute(ks_node,"vi");
                    check_box.Set_si_id(si_id);
                    check_box.Set_si_vi(si_vi);
                    Node sn_node=UI_Global.XmlUtil.GetSingleChildNode(ks_node,"sn");
                    String n=UI_Global.XmlUtil.GetSingleAttribute(sn_node,"n");
                    check_box.Set_sn_n(n);
                }
                check_box.SetChecked(checked);
                check_box.SetInitialValue(checked);
                check_box.SetText(text);
                check_box_group_pt.AddCheckBox(check_box);
            }
            return check_box_group_pt;
        }
        else if(shok_pt_tag.equals("rdpt")){ // rd - RaDio button Part
            RadioButtonGroupPartData radio_group_pt=new RadioButtonGroupPartData();
            String part_name=UI_Global.XmlUtil.GetSingleAttribute(shok_pt,"nm");
            radio_group_pt.SetPartName(part_name);
            radio_group_pt.SetIsChildPartOfListItem(isChildPartOfListItem);
            radio_group_pt.SetPartIndex(child_part_num);
            String afa=UI_Global.XmlUtil.GetSingleAttribute(shok_pt,"afa"); //action 4 after
            radio_group_pt.Set_afa(afa);
            List<Node> list_rd_nodes = UI_Global.XmlUtil.GetChildNodeList(shok_pt,"rd");
            int num_rd = list_rd_nodes.size();
            for(int i=0;i<num_rd;i++){
                RadioButtonGroupPartData.RadioButtonData radio_button=new RadioButtonGroupPartData.RadioButtonData(radio_group_pt);
                Node rd_node=list_rd_nodes.get(i);
                String st=UI_Global.XmlUtil.GetSingleAttribute(rd_node,"st");
                boolean checked=false;  if(st!=null && st.equals("1")) checked=true;
                String text=UI_Global.XmlUtil.GetSingleAttribute(rd_node,"dp");

                // Same ks handling as for check boxes: id, vi and sn/n are copied onto the button.
                Node ks_node=UI_Global.XmlUtil.GetSingleChildNode(rd_node,"ks");
                if(ks_node!=null){
                    radio_button.SetIsKs(true);
                    String si_id=UI_Global.XmlUtil.GetSingleAttribute(ks_node,"id");
                    String si_vi=UI_Global.XmlUtil.GetSingleAttribute(ks_node,"vi");
                    radio_button.Set_si_id(si_id);
                    radio_button.Set_si_vi(si_vi);
                    Node sn_node=UI_Global.XmlUtil.GetSingleChildNode(ks_node,"sn");
                    String n=UI_Global.XmlUtil.GetSingleAttribute(sn_node,"n");
                    radio_button.Set_sn_n(n);
                }
                radio_button.SetChecked(checked);
                radio_button.SetInitialValue(checked);
                radio_button.SetText(text);
                radio_group_pt.AddRadioButton(radio_button);
            }
            return radio_group_pt;
        }
        else if(shok_pt_tag.equals("slpt")){   //List Part
            String slpt_nm=UI_Global.XmlUtil.GetSingleAttribute(shok_pt,"nm");
            String afa=UI_Global.XmlUtil.GetSingleAttribute(shok_pt,"afa");
            Node sl=UI_Global.XmlUtil.GetSingleChildNode(shok_pt,"sl");
            String sl_nm=UI_Global.XmlUtil.GetSingleAttribute(sl,"nm");
            String dp=UI_Global.XmlUtil.GetSingleAttribute(sl,"dp");
            String tp=UI_Global.XmlUtil.GetSingleAttribute(sl,"tp");
            String lsm=UI_Global.XmlUtil.GetSingleAttribute(sl,"lsm"); //list select mode
            String ml=UI_Global.XmlUtil.GetSingleAttribute(sl,"ml"); //"is multiple select value" flag
            String ps=UI_Global.XmlUtil.GetSingleAttribute(sl,"ps"); //positioning mode value
            String lpid=UI_Global.XmlUtil.GetSingleAttribute(sl,"lpid");
            String lciv=UI_Global.XmlUtil.GetSingleAttribute(sl,"lciv");
            String loid=UI_Global.XmlUtil.GetSingleAttribute(sl,"loid");
            String st=UI_Global.XmlUtil.GetSingleAttribute(sl,"st");

            // Multiple selection is on only when ml is exactly "1".
            boolean isMultiple=(ml.equals("1")) ? true :false;
            int positionMode= UI_Global.TryParseStringToInt(ps);


            ListPartData list_pt=new ListPartData();
            // The part name comes from tp, not from nm. tp is also the group name used for the
            // template lookup below.
            list_pt.SetPartName(tp);
            list_pt.SetCaption(dp);
            list_pt.SetIsMultiple(isMultiple);
            list_pt.SetPositionMode(positionMode);
            list_pt.SetIsChildPartOfListItem(isChildPartOfListItem);
            list_pt.SetPartIndex(child_part_num);
            list_pt.Set_slpt_nm(slpt_nm);
            list_pt.Set_sl_nm(sl_nm);
            list_pt.Set_sl_tp(tp);
            list_pt.Set_lsm(lsm);

            list_pt.Set_lpid(lpid);
            list_pt.Set_lciv(lciv);
            list_pt.Set_loid(loid);
            list_pt.Set_st(st);


            // Items come from a matching template when one exists, with op children replacing
            // items that have the same caption. Otherwise they come straight from the op children
            // of sl.
            AddListItemFromShokenListTemplate_shokparts(list_pt, sl, shok_lt_gr, tp, list_shok_lt);
            return list_pt;
        }
        else if(shok_pt_tag.equals("dtpt")){
            Node dr=UI_Global.XmlUtil.GetSingleChildNode(shok_pt,"dr");
            String date_vl=UI_Global.XmlUtil.GetSingleAttribute(dr,"vl");
            String tm=UI_Global.XmlUtil.GetSingleAttribute(dr,"tm");

            int date_vl_i=UI_Global.TryParseStringToInt(date_vl);

            DatePartData date_pt=new DatePartData();

            date_pt.Set_date_time_and_str_date(tm);
            date_pt.Set_dt_vl(date_vl_i);

            String afa=UI_Global.XmlUtil.GetSingleAttribute(shok_pt,"afa");
            date_pt.Set_afa(afa);

            return date_pt;
        }
        else if(shok_pt_tag.equals("clpt")){
            String cl_name=UI_Global.XmlUtil.GetSingleAttribute(shok_pt,"nm");
            String afa=UI_Global.XmlUtil.GetSingleAttribute(shok_pt,"afa");
            Node cl=UI_Global.XmlUtil.GetSingleChildNode(shok_pt,"cl");
            String dp=UI_Global.XmlUtil.GetSingleAttribute(cl,"dp");
            String tp=UI_Global.XmlUtil.GetSingleAttribute(cl,"tp");
            String ev=UI_Global.XmlUtil.GetSingleAttribute(cl,"ev");
            String pc=UI_Global.XmlUtil.GetSingleAttribute(cl,"pc");


            // The result name (LHS) and the parameter names are taken from the ev formula. The
            // scale comes from pc.
            String lhs= MathFormula.Get_LHS_str(ev);
            List<String> q= MathFormula.GetParameterList(ev);
            int numFixPoints= MathFormula.GetScale(pc);

            CalcPartData calc_pt = new CalcPartData();
            calc_pt.SetPartName(cl_name);
            calc_pt.SetIsChildPartOfListItem(isChildPartOfListItem);
            calc_pt.SetPartIndex(child_part_num);
            calc_pt.Set_cl_dp(dp);
            calc_pt.Set_cl_tp(tp);
            calc_pt.Set_cl_ev(ev);
            calc_pt.Set_cl_pc(pc);
            calc_pt.Set_LHS(lhs);
            calc_pt.SetParameterList(q);
            calc_pt.SetScale(numFixPoints); //pc - from cl

            // id_offset counts only the parts that were actually built, so skipped children leave
            // no gaps in part indexes.
            int id_offset=0;
            Node clpt_node=cl;
            NodeList childNodes=clpt_node.getChildNodes();
            int nchildNodes=childNodes.getLength();
            for(int j=0;j<nchildNodes;j++){
                Node node=childNodes.item(j);
                String tag=node.getNodeName();
                short node_type=node.getNodeType();  //1 = Node.ELEMENT_NODE
                // Children are passed with isChildPartOfListItem = true, even though this is a
                // calc part. Every child node is tried here, including whitespace text, so those
                // children come back null and are logged below.
                ShokenPartData  shok_pt_data=MakeShokenPartDataBy_shokparts_pt(node, true, id_offset, shok_lt_gr, list_shok_lt);
                if(shok_pt_data==null) {
                    // A fresh exception is thrown and caught only so the log entry carries a stack
                    // trace.
                    try {
                        throw new Exception();
                    } catch (Exception e) {
                        DrsLog.i("ui_bug", "exception", e);
                    }
                    continue;
                }

                // A name found in the parameter list marks an entry field. Only names not in that
                // list are checked against LHS, so a name in both is treated as an entry only.
                if(shok_pt_data instanceof EditBoxPartData){  //mark isCalcEntry : part_name==q  ||  isCalcResult : part_name==LHS
                    EditBoxPartData ed_pt=(EditBoxPartData)shok_pt_data;
                    String part_name=ed_pt.GetPartName();
                    if(q.contains(part_name)) ed_pt.SetIsCalcEntry(true);
                    else if(lhs.equals(part_name)) ed_pt.SetIsCalcResult(true);
                }

                calc_pt.AddPartData(shok_pt_data);
                id_offset++;
            }
            return calc_pt;
        }
        else if(shok_pt_tag.equals("text")){
            String rtf_or_html_content=null;
            String dp=UI_Global.XmlUtil.GetSingleAttribute(shok_pt,"dp");
            // A non-empty dp takes precedence and is parsed as RTF. Otherwise fmt decides where
            // the content is read from.
            if(dp!=null && !dp.equals("")){
                rtf_or_html_content= TextHelper.ParseRTF(dp);  //rtf stored in dp
            }
            else{
                String fmt=UI_Global.XmlUtil.GetSingleAttribute(shok_pt,"fmt");
                // For html, the content is the value of this node itself.
                if(fmt!=null && fmt.equals("html")){
                    rtf_or_html_content=UI_Global.XmlUtil.GetNodeValueOfNode(shok_pt);
                    rtf_or_html_content=rtf_or_html_content.trim();
                }
                else if(fmt!=null && !fmt.equals("")){ //other formats keep their content in a nested text node
                    Node text_pt=UI_Global.XmlUtil.GetSingleChildNode(shok_pt,"text");
                    rtf_or_html_content=UI_Global.XmlUtil.GetNodeValueOfNode(text_pt);
                    rtf_or_html_content=rtf_or_html_content.trim();
                }
                else rtf_or_html_content=UI_Global.XmlUtil.GetNodeValueOfNode(shok_pt).trim();
            }
            String afa=UI_Global.XmlUtil.GetSingleAttribute(shok_pt,"afa");
            UserInputTextData userInputTextData=new UserInputTextData();
            userInputTextData.SetIsChildPartOfListItem(isChildPartOfListItem);
            userInputTextData.Set_afa(afa);
            userInputTextData.SetContent(rtf_or_html_content);
            userInputTextData.SetInitialValue(rtf_or_html_content);
            return userInputTextData;
        }
        else if(shok_pt_tag.equals("brpt")){
            String afa=UI_Global.XmlUtil.GetSingleAttribute(shok_pt,"afa");
            NewLineXmlControl newLineXmlControl=new NewLineXmlControl();
            newLineXmlControl.Set_afa(afa);
            return newLineXmlControl;
        }
        return null;
    }
    /**
     * Adds one list item per op node, in list order, to listItemParent.
     */
    public static void AddListItemBy_shokparts_op_list(ListItemParent listItemParent, List<Node> list_shokparts_op, String shok_lt_gr, List<ShokenListTemplate> list_shok_lt){
        int nshokparts_op=list_shokparts_op.size();
        for(int i=0;i<nshokparts_op;i++){
            Node shokparts_op=list_shokparts_op.get(i);
            AddListItemBy_shokparts_op_node(listItemParent, shokparts_op, shok_lt_gr, list_shok_lt);
        }
    }
    /**
     * Turns one op node into a ListItemData: caption from dp, selection from st and ss, ks data
     * from a ks child, and sub-parts from its element children.
     */
    public static void AddListItemBy_shokparts_op_node(ListItemParent listItemParent, Node shokparts_op, String shok_lt_gr, List<ShokenListTemplate> list_shok_lt){
        String op_text=UI_Global.XmlUtil.GetSingleAttribute(shokparts_op,"dp");
        String ss=UI_Global.XmlUtil.GetSingleAttribute(shokparts_op,"ss");  //show selected
        String st=UI_Global.XmlUtil.GetSingleAttribute(shokparts_op,"st");  //selected
        int ss_i=UI_Global.TryParseStringToInt(ss);
        // st must be exactly "1" to select. ss is parsed as an int and must equal 1 to show the
        // selection.
        boolean isSelected=(st.equals("1"))?true:false;
        boolean showSelected=(ss_i==1) ?true :false;
        // Counts only the element children that produced a part, so it is the position among built
        // parts, not among child nodes.
        int itemData_part_index=0;
        ListItemData itemData=new ListItemData();
        itemData.SetItemName(op_text);
        itemData.SetIsShowSelected(showSelected);
        Node ks_node=UI_Global.XmlUtil.GetSingleChildNode(shokparts_op,"ks");
        if(ks_node!=null){
            itemData.SetIsKs(true);
            String si_id=UI_Global.XmlUtil.GetSingleAttribute(ks_node,"id");
            String si_vi=UI_Global.XmlUtil.GetSingleAttribute(ks_node,"vi");
            itemData.Set_si_id(si_id);
            itemData.Set_si_vi(si_vi);
        }
        itemData.SetSelected(isSelected);
        itemData.SetInitialValue(isSelected);
        // The item is added to the parent before its sub-parts are built. The parts below are
        // appended to that same object.
        listItemParent.AddListItemData(itemData);

        NodeList aChildNodes=shokparts_op.getChildNodes();  int nChildNodes= aChildNodes.getLength();
        for(int i=0;i<nChildNodes;i++){
            Node shokparts_op_pt_node=aChildNodes.item(i);
            // Only element children are tried, so whitespace between op children never reaches the
            // null-part log.
            if(shokparts_op_pt_node.getNodeType()==1){
                ShokenPartData  shok_pt_data=MakeShokenPartDataBy_shokparts_pt(shokparts_op_pt_node, true, itemData_part_index, shok_lt_gr, list_shok_lt);

                if(shok_pt_data==null) {
                    try {
                        throw new Exception();
                    } catch (Exception e) {
                        //log only the first occurrence
                        if(UI_Global.m_err50_count<1) {
                            DrsLog.e("ui_bug", "exception,      shokenPartData == null", e);
                            UI_Global.m_err50_count++;
                        }
                    }
                    continue;
                }

                itemData.AddPartData(shok_pt_data);
                itemData_part_index++;
            }
        }
    }

    /**
     * If list_shok_lt is null, nothing is added, not even the part's own op children. Template
     * lists built by Get_list_of_its_own pass null, so list parts nested inside template items
     * come out with no items.
     */
    public static void AddListItemFromShokenListTemplate_shokparts(ListItemParent listItemParent, Node sl, String shok_lt_gr, String group_name, List<ShokenListTemplate> list_shok_lt){
        if(list_shok_lt==null) return;
        ShokenListTemplate shokenListTemplate=ShokenListTemplate.GetShokenListTemplate(list_shok_lt, shok_lt_gr, group_name);
        // With no matching template, the op children of sl become the items, in document order.
        if(shokenListTemplate==null) {
            if (sl != null) {
                List<Node> list_op = UI_Global.XmlUtil.GetChildNodeList(sl, "op");
                AddListItemBy_shokparts_op_list(listItemParent, list_op, shok_lt_gr, list_shok_lt);
            }
            return;
        }

        // Items are read from a clone of the template rather than from the stored template. Each
        // template item that is not replaced below is added to the parent directly.
        ShokenListTemplate shokenListTemplateClone=shokenListTemplate.Clone();
        List<ListItemData> list=shokenListTemplateClone.GetItemList();
        int nListItem=list.size();
        for(int i=0;i<nListItem;i++){
            ListItemData item=list.get(i);
            String itemCaption=item.GetItemName();
            //the last op node with the same caption replaces the template item
            Node list_op_node=null;
            if(sl!=null){
                List<Node> list_op = UI_Global.XmlUtil.GetChildNodeList(sl, "op");
                int num_op=list_op.size();
                for(int j=0;j<num_op;j++){
                    Node op=list_op.get(j);
                    String op_dp=UI_Global.XmlUtil.GetSingleAttribute(op,"dp");
                    if(itemCaption.equals(op_dp)){
                        list_op_node=op;
                    }
                }
            }
            if(list_op_node!=null) AddListItemBy_shokparts_op_node(listItemParent, list_op_node, shok_lt_gr, list_shok_lt);
            else listItemParent.AddListItemData(item);
        }
    }

    public static void Set_HIS_upd_attr_value(Node node_kod_his, String attr2_value){
        Node tar_node=node_kod_his;
        UI_Global.XmlUtil.Set_HIS_upd_attr_value_to_kod_node(tar_node,attr2_value);
    }

    public static void Set_HIS_attr_value(Node node_kod_his, String tar_node_tag, String attr_value, String another_attr_name, String another_attr_value){
        UI_Global.XmlUtil.Set_HIS_attr_value_to_kod_node(node_kod_his, tar_node_tag, attr_value, another_attr_name,  another_attr_value);
    }

    /**
     * Returns the list stored by the last Get_list_of_its_own(Node) call, or null if it was never
     * called.
     */
    public List<ShokenListTemplate> Get_list_of_its_own(){
        return  m_list_shok_lt_own;
    }
    /**
     * Builds one list template per KODSHOKEN child of kod_node. Each template gets its group name
     * from NAME/s and its template name from TEMPNAME/s. KODSHOKEN entries without SCSHOK_CONTENT
     * are skipped. A null kod_node returns null and leaves the stored list unchanged.
     */
    public List<ShokenListTemplate> Get_list_of_its_own(Node kod_node){
        if(kod_node==null) return null;

        List<ShokenListTemplate> result=new LinkedList<ShokenListTemplate>();
        List<Node> kodshoken_list=UI_Global.XmlUtil.GetChildNodeList(kod_node,"KODSHOKEN");
        int nkodshoken=kodshoken_list.size();
        for(int i=0;i<nkodshoken;i++){
            Node kodshoken=kodshoken_list.get(i);
            Node NAME=UI_Global.XmlUtil.GetSingleChildNode(kodshoken,"NAME");
            String gr_name=UI_Global.XmlUtil.GetSingleAttribute(NAME,"s");
            Node TEMPNAME=UI_Global.XmlUtil.GetSingleChildNode(kodshoken,"TEMPNAME");
            String lt_name=UI_Global.XmlUtil.GetSingleAttribute(TEMPNAME,"s");
            Node SCSHOK_CONTENT=UI_Global.XmlUtil.GetSingleChildNode(kodshoken,"SCSHOK_CONTENT");
            if(SCSHOK_CONTENT==null) continue;

            Node shokparts=UI_Global.XmlUtil.GetSingleChildNode(SCSHOK_CONTENT,"shokparts");
            //only the <op> nodes of <shokparts> are used
            List<Node> list_op = UI_Global.XmlUtil.GetChildNodeList(shokparts,"op");
            // The template is added to result before it is filled. The op items below are added to
            // it through ListItemParent.
            ShokenListTemplate list_templ= new ShokenListTemplate();  result.add(list_templ);
            list_templ.SetGroupName(gr_name);
            list_templ.SetTemplateName(lt_name);
            AddListItemBy_shokparts_op_list(list_templ, list_op, gr_name, null);
        }
        // Replaces any list stored by an earlier call.
        m_list_shok_lt_own=result;
        return result;
    }

    /**
     * A null list gives null. Otherwise a new list holds a Clone of each element, in the same
     * order.
     */
    public static List<XmlControl> Clone_list_XmlControl(List<XmlControl> list_XmlControl){
        if(list_XmlControl==null) return null;
        List<XmlControl> result=new ArrayList<XmlControl>();
        int count=list_XmlControl.size();
        for(int i=0;i<count;i++){
            XmlControl xml_control=list_XmlControl.get(i);
            result.add(xml_control.Clone());
        }
        return result;
    }

    /**
     * A null list gives null. Each Shoken is cloned with the same cloned_for value, in order.
     */
    public static List<Shoken> Clone_list_shoken(List<Shoken> list_shok, int cloned_for){
        if(list_shok==null) return null;
        ArrayList<Shoken> newList=new ArrayList<Shoken>();
        int count=list_shok.size();
        for(int i=0;i<count;i++) {
            Shoken s = list_shok.get(i);
            Shoken sClone=s.Clone(cloned_for);
            newList.add(sClone);
        }
        return newList;
    }

    public static Shoken CloneShoken(Shoken shoken){
        Shoken shoken_clone=shoken.Clone();
        return  shoken_clone;
    }

    /**
     * Same as Clone(0).
     */
    public Shoken Clone(){
        return Clone(0);
    }

    /**
     * Receives list items. Implemented by list parts and list templates alike, so the same op
     * parsing fills both.
     */
    public static interface ListItemParent{
        void AddListItemData(ListItemData listItemData);
    }
}
