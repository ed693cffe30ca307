package com.jalvaza.androidDrs;
import android.widget.EditText;
import com.jalvaza.androidDrs.Xml.SD_Node;
import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Shoken
{

    public interface XmlControl
    {
        /**
         * An index of 0 selects the <pt>/<br> form and any other value the alternative
         * <clpt>/<brpt> form, as the two implementations here show.
         */
        SD_Node Get_sd_node(int idx_ptpt0_ptptb1);
        Node Get_node(int idx_ptpt0_ptptb1, Document doc);
        String GetTag();
        String GetAttribute();
        String GetDisp();
        String GetEndTag();
        String GetXmlString();
        String GetTagName();

        XmlControl Clone();

        PartParent GetPartParent();
        void SetPartParent(PartParent parent);
    }

    public interface PartParent
    {
        void InsertAfterPartData(XmlControl control_data, XmlControl anchorControlData);
        void InsertBeforePartData(XmlControl control_data, XmlControl anchorControlData);
    }

    public static class CalcPartData extends ShokenPartData implements PartParent    // 計算パート
    {
        //<!-- 計算式パート -->
        //<pt tp="cl">
        //	<ut v="計算式_yen1">

        //<!-- 計算式ユーザーパーツ -->
        //		<cl
        //			nm="計算式[式(cl)]"
        //			dp="1"
        //			ev="DATA-3 = DATA-1＋DATA-2"
        //			pc="計算単位"
        //		>

        //<!-- DATA-1(cl) -->
        //			<ln><ct tp="dp">クラス　</ct><ct tp="cl" ut="クラス選択リスト" dp="1">クラス選択</ct></ln>
        //			<br />
        //<!-- DATA-2(cl) -->
        //			<ln><ct tp="dp">女性比率　</ct><ct tp="txtbox" ut="単語編集ボックス" dp="1">10</ct><ct tp="dp">　%</ct></ln>
        //			<br />
        //<!-- DATA-3(cl) -->
        //			<ln><ct tp="dp">該当者数　</ct><ct tp="txtbox" ut="単語編集ボックス" db="sd:Y001" dp="1">1,234</ct><ct tp="dp">　人</ct></ln>

        //		</cl>

        //	</ut>
        //</pt>
        ////////////////////////////////////////////////////

        //計算パートの属性情報
        private String m_cl_nm;
        private String m_cl_dp;
        private String m_cl_tp;
        /**
         * Recalculate uses only the right-hand side, taken by MathFormula.Get_RHS_str, so the text
         * before "=" does not choose the target. The target is the box flagged as the result.
         */
        private String m_cl_ev;    //"DATA-3 = DATA-1 + DATA-2"
        private String m_cl_pc;    //"計算単位"

        private String m_LHS;
        private List<String> m_parameterList;
        private int m_scale;

        //この計算パート内にあるパーツ（タグ順）
        private List<XmlControl> m_list_part = new LinkedList<>();    //<br/> もここに入る

        //calc_part に含まれる entry EditText
        private List<EditText> m_list_editText_entry = new LinkedList<EditText>();

        @Override public XmlControl Clone()
        {
            CalcPartData cloned = new CalcPartData();

            cloned.Set_cl_nm(m_cl_nm);
            cloned.Set_cl_dp(m_cl_dp);
            cloned.Set_cl_ev(m_cl_ev);
            cloned.Set_cl_pc(m_cl_pc);

            // Children are cloned one by one and re-added through AddPartData, so each cloned
            // child's parent is the new CalcPartData, not this one.
            if (m_list_part != null)
            {
                for (int i = 0, size_i = m_list_part.size(); i < size_i; i++)
                    cloned.AddPartData(m_list_part.get(i).Clone());
            }

            cloned.SetPartName(m_partName);
            cloned.SetIsChildPartOfListItem(m_bChildPartOfListItem);
            cloned.SetPartIndex(m_partIndex);

            return cloned;
        }

        public void Set_cl_nm(String cl_nm){    m_cl_nm = cl_nm;    }
        public String Get_cl_nm(){    return m_cl_nm;    }

        public void Set_cl_dp(String cl_dp){    m_cl_dp = cl_dp;    }
        public String Get_cl_dp(){    return m_cl_dp;    }

        public void Set_cl_tp(String cl_tp){    m_cl_tp = cl_tp;    }
        public String Get_cl_tp(){    return m_cl_tp;    }

        public void Set_cl_ev(String cl_ev){    m_cl_ev = cl_ev;    }
        public String Get_cl_ev(){    return m_cl_ev;    }

        public void Set_cl_pc(String cl_pc){    m_cl_pc = cl_pc;    }
        public String Get_cl_pc(){    return m_cl_pc;    }

        //--

        public void Set_LHS(String lhs){    m_LHS = lhs;    }
        public String Get_LHS(){    return m_LHS;    }

        public void SetParameterList(List<String> parameterList){    m_parameterList = parameterList;    }
        public boolean ContainThisInParameterList(String word)
        {
            // With no list set, every lookup is false.
            if (m_parameterList == null)
                return false;
            else
                return m_parameterList.contains(word);
        }

        /**
         * Handed unchanged to MathFormula.Calculate on each recalculation.
         */
        public void SetScale(int scale){    m_scale = scale;    }

        //--

        public void AddPartData(XmlControl partData)
        {
            m_list_part.add(partData);

            //--
            partData.SetPartParent(this);
        }

        public void ClearParts(){    m_list_part.clear();    }

        /**
         * Returns the live list. Edits made through it change serialization and recalculation, but
         * they bypass SetPartParent.
         */
        public List<XmlControl> GetShokenPartDataList(){    return m_list_part;    }

        /**
         * Always emits the <pt tp="cl"><ut><cl> form with nm, dp, ev and pc. tp is left out here,
         * unlike in the non-zero form of Get_sd_node.
         */
        @Override public String GetXmlString()
        {
            String xmlString = "";
            xmlString += "<pt tp=\"cl\">";

            xmlString += "<ut v=\"" + m_partName + "\">";

            xmlString += "<cl nm=\"" + m_cl_nm + "\"";
            xmlString += " dp=\"" + m_cl_dp + "\"";
            xmlString += " ev=\"" + m_cl_ev + "\"";
            xmlString += " pc=\"" + m_cl_pc + "\"";
            xmlString += ">";

            for (int i = 0, size_i = m_list_part.size(); i < size_i; i++)
                xmlString += m_list_part.get(i).GetXmlString();

            xmlString += "</cl>";

            xmlString += "</ut>";

            xmlString += "</pt>";

            return xmlString;
        }

        @Override public SD_Node Get_sd_node(int idx_ptpt0_ptptb1)
        {
            //<!-- 計算式パート 　中身＝<cl>パート -->
            //<pt tp="cl">
            //	<ut v="計算式_yen1">
            //		<cl nm="計算式[式(cl)]" dp="1" ev="DATA-3 = DATA-1＋DATA-2" pc="計算単位">
            //<!-- DATA-1(cl) -->
            //			<ln><ct tp="dp">クラス　</ct><ct tp="cl" ut="クラス選択リスト" dp="1">クラス選択</ct></ln><br />
            //<!-- DATA-2(cl) -->
            //			<ln><ct tp="dp">女性比率　</ct><ct tp="txtbox" ut="単語編集ボックス" dp="1">10</ct><ct tp="dp">　%</ct></ln><br />
            //<!-- DATA-3(cl) -->
            //			<ln><ct tp="dp">該当者数　</ct><ct tp="txtbox" ut="単語編集ボックス" db="sd:Y001" dp="1">1,234</ct><ct tp="dp">　人</ct></ln><br />
            //		</cl>
            //	</ut>
            //</pt><br />

            if (idx_ptpt0_ptptb1 == 0)
            {
                SD_Node sd_pt = new SD_Node();//<pt>要素を作る。
                sd_pt.SetElementNodeProperty("pt");
                sd_pt.AddAttr("tp", "cl");
                {
                    SD_Node sd_ut = new SD_Node();//<ut>要素を作る。
                    sd_pt.appendChild(sd_ut);
                    sd_ut.SetElementNodeProperty("ut");
                    sd_ut.AddAttr("v", m_partName);//計算パート名
                    {
                        SD_Node sd_cl = new SD_Node();//<cl>要素を作る。
                        sd_ut.appendChild(sd_cl);
                        sd_cl.SetElementNodeProperty("cl");
                        sd_cl.AddAttr("nm", m_cl_nm);//計算式[式(cl)]
                        sd_cl.AddAttr("dp", m_cl_dp);//1
                        sd_cl.AddAttr("ev", m_cl_ev);//DATA-3 = DATA-1＋DATA-2
                        sd_cl.AddAttr("pc", m_cl_pc);//計算単位
                        {
                            for (int i = 0, size_i = m_list_part.size(); i < size_i; i++)
                            {
                                // The same index is handed down, so the whole subtree uses one
                                // format. Children appear in list order, which is tag order.
                                SD_Node sd_child = m_list_part.get(i).Get_sd_node(idx_ptpt0_ptptb1);//入れ子再帰で伝達
                                sd_cl.appendChild(sd_child);
                            }
                        }
                    }
                }

                return sd_pt;
            }
            else
            {
                SD_Node sd_clpt = new SD_Node();//<clpt>
                sd_clpt.SetElementNodeProperty("clpt");
                sd_clpt.AddAttr("nm", m_partName);   //計算パート名
                sd_clpt.AddAttr("afa", Get_afa_str());
                {
                    SD_Node sd_cl = new SD_Node();//<cl>要素を作る。
                    sd_clpt.appendChild(sd_cl);
                    sd_cl.SetElementNodeProperty("cl");
                    sd_cl.AddAttr("dp", m_cl_dp);
                    sd_cl.AddAttr("tp", m_cl_tp);
                    sd_cl.AddAttr("ev", m_cl_ev);
                    sd_cl.AddAttr("pc", m_cl_pc);
                    sd_cl.AddAttr("afa", Get_afa_str());

                    for (int i = 0, size_i = m_list_part.size(); i < size_i; i++)
                    {
                        SD_Node sd_child = m_list_part.get(i).Get_sd_node(idx_ptpt0_ptptb1);//入れ子再帰で伝達
                        sd_cl.appendChild(sd_child);
                    }
                }

                return sd_clpt;
            }
        }


        /**
         * Builds the same shapes as Get_sd_node as real DOM nodes. Keep the two methods in step
         * when an attribute changes.
         */
        @Override public Node Get_node(int idx_ptpt0_ptptb1, Document doc)
        {
            if (idx_ptpt0_ptptb1 == 0)
            {
                Element elem_pt = doc.createElement("pt");   //<pt>要素を作る。
                elem_pt.setAttribute("tp", "cl");
                {
                    Element elem_ut = doc.createElement("ut");   //<ut>要素を作る
                    elem_pt.appendChild(elem_ut);
                    elem_ut.setAttribute("v", m_partName);     //計算パート名
                    {
                        Element elem_cl = doc.createElement("cl");    //<cl>要素を作る。
                        elem_ut.appendChild(elem_cl);
                        elem_cl.setAttribute("nm", m_cl_nm);     //計算式[式(cl)]
                        elem_cl.setAttribute("dp", m_cl_dp);
                        elem_cl.setAttribute("ev", m_cl_ev);     //計算式　DATA-3 = DATA-1＋DATA-2
                        elem_cl.setAttribute("pc", m_cl_pc);     //計算単位
                        {
                            for (int i = 0, size_i = m_list_part.size(); i < size_i; i++)
                            {
                                Node child = m_list_part.get(i).Get_node(idx_ptpt0_ptptb1, doc);//入れ子再帰で伝達
                                elem_cl.appendChild(child);
                            }
                        }
                    }
                }

                return elem_pt;
            }
            else
            {
                Element elem_clpt = doc.createElement("clpt");   //<clpt>要素を作る。
                elem_clpt.setAttribute("nm", m_partName);      //計算パート名
                elem_clpt.setAttribute("afa", Get_afa_str());
                {
                    Element elem_cl = doc.createElement("cl");    //<cl>要素を作る
                    elem_clpt.appendChild(elem_cl);

                    elem_cl.setAttribute("dp", m_cl_dp);
                    elem_cl.setAttribute("tp", m_cl_tp);
                    elem_cl.setAttribute("ev", m_cl_ev);
                    elem_cl.setAttribute("pc", m_cl_pc);

                    elem_cl.setAttribute("afa", Get_afa_str());

                    for (int i = 0, size_i = m_list_part.size(); i < size_i; i++)
                    {
                        Node child = m_list_part.get(i).Get_node(idx_ptpt0_ptptb1, doc);//入れ子再帰で伝達
                        elem_cl.appendChild(child);
                    }
                }

                return elem_clpt;
            }
        }

        /**
         * The part name serves as the tag name. It is the same value written to ut v and clpt nm.
         */
        @Override public String GetTagName()
        {
            return m_partName;
        }

        //--

        @Override public boolean IsModified()
        {
            // Only ShokenPartData children can report a change; any other XmlControl in the list
            // is ignored. An empty list gives false.
            if (m_list_part == null)
                return false;

            for (int i = 0, size_i = m_list_part.size(); i < size_i; i++)
            {
                XmlControl xmlControl = m_list_part.get(i);

                if (xmlControl instanceof ShokenPartData)
                {
                    if (((ShokenPartData)xmlControl).IsModified())
                        return true;
                }
            }

            return false;
        }

        //--

        @Override public String GetTag(){    return "";    }
        @Override public String GetAttribute(){    return "";    }
        @Override public String GetDisp(){    return "";    }
        @Override public String GetEndTag(){    return "";    }

        @Override public void InsertBeforePartData(XmlControl control_data, XmlControl anchorControlData)
        {
            // indexOf matches by equals and takes the first hit. If the anchor is absent nothing
            // is inserted and the call only logs, at most five times through the global counter.
            int idx = m_list_part.indexOf(anchorControlData);
            if (idx == -1)
            {
                if (UI_Global.m_err3_count < 5)
                {
                    DrsLog.e("ui_bug", "m_err3     Shoken.CalcPartData.InsertBeforePartData            idx == -1");
                    UI_Global.m_err3_count++;
                }
            }
            else
            {
                m_list_part.add(idx, control_data);

                //--
                if (control_data instanceof ShokenPartData)
                    ((ShokenPartData)control_data).SetPartParent(this);
            }
        }

        @Override public void InsertAfterPartData(XmlControl control_data, XmlControl anchorControlData)
        {
            int idx_count = m_list_part.size();

            int idx = m_list_part.indexOf(anchorControlData);
            if (idx == -1)
            {
                if (UI_Global.m_err4_count < 5)
                {
                    DrsLog.e("ui_bug", "m_err4     Shoken.CalcPartData.InsertAfterPartData            idx == -1");
                    UI_Global.m_err4_count++;
                }
            }
            else
            {
                // idx + 1 is at most size(), so an anchor in last place appends to the end.
                m_list_part.add(idx + 1, control_data);

                //--
                if (control_data instanceof ShokenPartData)
                    ((ShokenPartData)control_data).SetPartParent(this);
            }
        }

        public void Recalculate()
        {
            try
            {
                //計算式の右辺にある DATA-N を、各 entry の入力値で置き換える

                String formula = "";
                {
                    formula = MathFormula.Get_RHS_str(m_cl_ev);
                }

                EditBoxPartData result_entry = null;

                for (int i = 0, size_i = m_list_part.size(); i < size_i; i++)
                {
                    XmlControl xmlControl = m_list_part.get(i);

                    if (xmlControl instanceof EditBoxPartData)
                    {
                        EditBoxPartData ebPartData = (EditBoxPartData)xmlControl;

                        boolean calc_entry = ebPartData.IsCalcEntry();
                        boolean calc_result = ebPartData.IsCalcResult();

                        // An edit box flagged as both entry and result counts only as an entry. Of
                        // several result boxes, the last one in tag order receives the value.
                        if (calc_entry == true)
                        {
                            //たとえば "DATA-1(cl)"
                            String word = ebPartData.GetPartName();
                            String content = ebPartData.GetContent();
                            if (content == null)
                            {
                                // Empty input, "" and a lone "-" (a minus sign typed before any
                                // digits) all become "0", so "DATA-1＋DATA-2" with DATA-1 blank
                                // reads "0＋DATA-2". Any other non-numeric text goes into the
                                // formula as is.
                                content = "0";//未入力は 0 として扱う
                            }
                            else if (content.equals("") == true || content.equals("-") == true)
                            {
                                content = "0";//「」「-」 は 0 として扱う
                            }

                            //計算式のWordを 数字に置換
                            formula = formula.replace(word, content);
                        }
                        else if (calc_result == true)
                        {
                            result_entry = ebPartData;
                        }
                    }//if (partData instanceof EditBoxPartData)
                }//for

                //####    ■実際に計算します。

                MathFormula mathFormula = new MathFormula();
                // Any exception from parsing or evaluation lands in the catch below, and the
                // result box keeps its old content. With no result box the value is computed and
                // dropped.
                double calculated = mathFormula.Calculate(formula, m_scale);

                //計算結果を結果用 EditBox に表示します。
                if (result_entry != null)
                    result_entry.SetContent(UI_Global.Utilities.ConvertDoubleToString(calculated));
            }
            catch (Exception e)
            {
                // The counter is shared and global, so after five logged failures later ones pass
                // silently.
                if (UI_Global.m_err29_count < 5)
                {
                    DrsLog.e("ui_bug", "m_err29", e);
                    UI_Global.m_err29_count++;
                }
            }
        }

    }

    public static class NewLineXmlControl extends ShokenPartData
    {    //<br/>
        private boolean m_bChildPartOfListItem = false;

        private PartParent m_partParent = null;

        @Override public XmlControl Clone()
        {
            NewLineXmlControl cloned = new NewLineXmlControl();

            cloned.SetIsChildPartOfListItem(m_bChildPartOfListItem);
            cloned.SetPartName(m_partName);
            cloned.SetIsChildPartOfListItem(m_bChildPartOfListItem);
            cloned.SetPartIndex(m_partIndex);

            return cloned;
        }

        @Override public String GetXmlString()
        {
            return "<br/>";
        }

        @Override public String GetTagName(){    return "";    }
        @Override public String GetTag(){    return "";    }
        @Override public String GetAttribute(){    return "";    }
        @Override public String GetDisp(){    return "";    }
        @Override public String GetEndTag(){    return "";    }

        /**
         * A line break holds no input, so it never reports a change and never makes its parent
         * report one.
         */
        @Override public boolean IsModified()
        {
            return false;
        }

        /**
         * A line break has no content or children. Only the element name changes with the index,
         * and the non-zero form also carries afa.
         */
        @Override public SD_Node Get_sd_node(int idx_ptpt0_ptptb1)
        {
            if (idx_ptpt0_ptptb1 == 0)
            {
                SD_Node sd_br = new SD_Node();//<br/>要素を作る。
                sd_br.SetElementNodeProperty("br");
                return sd_br;
            }
            else
            {
                SD_Node sd_brpt = new SD_Node();//<brpt>要素を作る。
                sd_brpt.SetElementNodeProperty("brpt");
                // An empty nm is what marks this <brpt> as a line break and not a named part.
                sd_brpt.AddAttr("nm", "");  //"" ==  <br/>
                sd_brpt.AddAttr("afa", Get_afa_str());

                return sd_brpt;
            }
        }

        @Override public Node Get_node(int idx_ptpt0_ptptb1, Document doc)
        {
            if (idx_ptpt0_ptptb1 == 0)
            {
                Element elem_br = doc.createElement("br");    //<br/>要素を作る。
                return elem_br;
            }
            else
            {
                Element elem_brpt = doc.createElement("brpt");    //<brpt>要素を作る。
                elem_brpt.setAttribute("nm", "");  //"" ==  <br/>
                elem_brpt.setAttribute("afa", Get_afa_str());
                return elem_brpt;
            }
        }

    }//class NewLineXmlControl extends ShokenPartData

}
