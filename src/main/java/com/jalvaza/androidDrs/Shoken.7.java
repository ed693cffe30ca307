package com.jalvaza.androidDrs;

import com.jalvaza.androidDrs.Xml.SD_Node;
import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

/**
 * Outer holder for the finding (shoken) data model: list items, radio button groups and the
 * interfaces they share for XML output and part insertion.
 */
public class Shoken
{

    /**
     * Implemented by containers that hold an ordered list of parts, so a part can insert a sibling
     * next to itself without knowing its container.
     */
    public interface PartParent {
        void InsertBeforePartData(XmlControl new_p, XmlControl p);
        void InsertAfterPartData(XmlControl new_p, XmlControl p);
    }

    /**
     * Common contract for anything that can be written out as XML. In the implementations here,
     * mode or sd_compress 0 gives the full form and any other value gives the compact form.
     */
    public interface XmlControl {
        void SetPartParent(PartParent partParent);
        PartParent GetPartParent();
        String GetXmlString();
        Node Get_node(int mode, Document xmlDoc);
        SD_Node Get_sd_node(int sd_compress);
        XmlControl Clone();

        String GetTag();
        String GetTagName();
        String GetEndTag();
        String GetAttribute();
        String GetDisp();
    }


    /**
     * One selectable option of a list. It owns an ordered list of child parts and acts as their
     * PartParent.
     */
    public static class ListItemData implements PartParent
    {
        private boolean m_bSelected;
        private String m_itemName;  // "op/@dp"
        private int m_value = 0;  // "op/@vl"
        private boolean m_bShowSelected = false;   // "op/@ss" <-> "1" or "0"

        /**
         * Baseline for IsModified. It is set only through SetInitialValue, so a newly constructed
         * item starts with false.
         */
        private boolean m_initialValue;
        private boolean m_bIsKs = false;
        public String m_si_id;
        public String m_si_vi;
        /**
         * Order matters. The children are written out in this order, and the Insert methods place
         * parts relative to it.
         */
        private List<XmlControl> m_list_part;

        public ListItemData()
        {
            m_list_part = new LinkedList<>();
        }

        /**
         * Deep copy. Each child part is cloned and re-parented to the copy, so edits to the copy
         * never reach this item's parts.
         */
        public ListItemData Clone()
        {
            ListItemData new_data = new ListItemData();

            new_data.SetItemName(m_itemName);
            new_data.SetSelected(m_bSelected);
            // The baseline is the current selection, not this item's own baseline, so a fresh
            // clone reports IsModified() == false for its own selection.
            new_data.SetInitialValue(m_bSelected);
            new_data.Set_vl(m_value);

            new_data.SetIsShowSelected(m_bShowSelected);
            new_data.SetIsKs(m_bIsKs);
            new_data.Set_si_id(m_si_id);
            new_data.Set_si_vi(m_si_vi);

            if (m_list_part != null)
            {
                int list_count = m_list_part.size();
                XmlControl part;
                XmlControl new_part;
                for(int ii=0; ii<list_count; ii++)
                {
                    part = m_list_part.get(ii);
                    new_part = part.Clone();
                    new_data.AddXmlControl(new_part);
                    // AddXmlControl does not set the parent. Without this line the cloned part
                    // would have no parent, or would keep pointing at the source item and insert
                    // its siblings into the wrong list.
                    new_part.SetPartParent(new_data);
                }
            }

            return new_data;
        }

        /**
         * Appends only. This sets neither the parent nor the child-of-list-item flag; use
         * AddPartData when those are needed.
         */
        public void AddXmlControl(XmlControl new_xml)
        {
            m_list_part.add(new_xml);
        }

        public void SetItemName(String itemName)
        {
            m_itemName = itemName;
        }

        public String GetItemName()
        {
            return m_itemName;
        }

        public void Set_vl(int val)
        {
            m_value = val;
        }

        public int Get_vl()
        {
            return m_value;
        }

        public void SetIsShowSelected(boolean bShow)
        {
            m_bShowSelected = bShow;
        }

        public boolean IsShowSelected()
        {
            return m_bShowSelected;
        }

        public void SetInitialValue(boolean bInitialSelected)
        {
            m_initialValue = bInitialSelected;
        }

        public void SetSelected(boolean bSelected)
        {
            m_bSelected = bSelected;
        }

        public boolean IsSelected()
        {
            return m_bSelected;
        }

        public void SetIsKs(boolean bIsKs)
        {
            m_bIsKs = bIsKs;
        }

        public boolean IsKs()
        {
            return m_bIsKs;
        }

        public void Set_si_id(String si_id)
        {
            m_si_id = si_id;
        }

        public String Get_si_id()
        {
            return m_si_id;
        }

        public void Set_si_vi(String si_vi)
        {
            m_si_vi = si_vi;
        }

        public String Get_si_vi()
        {
            return m_si_vi;
        }

        /**
         * Preferred way to attach a ShokenPartData. It marks the part as belonging to a list item
         * and wires its parent so the Insert methods can reach this list.
         */
        public void AddPartData(ShokenPartData newPart)
        {
            m_list_part.add(newPart);
            newPart.SetIsChildPartOfListItem(true);
            newPart.SetPartParent(this);
        }

        /**
         * Inserts new_p just before p. The lookup uses indexOf, which goes by equals.
         */
        @Override
        public void InsertBeforePartData(XmlControl new_p, XmlControl p)
        {
            int idx = m_list_part.indexOf(p);
            // If p is not in this list, new_p is dropped. The error is logged at most 5 times in
            // total, because the counter in UI_Global is shared and never reset here.
            if (idx == -1)
            {
                if (UI_Global.m_err3_count < 5)
                {
                    DrsLog.e("ui_bug", "m_err3     " + "Shoken.InsertBeforePartData            idx == -1");
                    ++UI_Global.m_err3_count;
                }
            }
            else
            {
                m_list_part.add(idx, new_p);

                // Only ShokenPartData gets wired to this parent. Any other XmlControl is inserted
                // with whatever parent it already had.
                if (new_p instanceof Shoken.ShokenPartData)
                {
                    ShokenPartData new_shoken_part_data = (ShokenPartData)new_p;

                    new_shoken_part_data.SetPartParent(this);
                    new_shoken_part_data.SetIsChildPartOfListItem(true);
                }
            }
        }

        /**
         * Mirror of InsertBeforePartData. It has the same not-found behaviour and the same parent
         * wiring.
         */
        @Override
        public void InsertAfterPartData(XmlControl new_p, XmlControl p)
        {
            int count = m_list_part.size();
            int idx = m_list_part.indexOf(p);
            if (idx == -1)
            {
                if (UI_Global.m_err4_count < 5)
                {
                    DrsLog.e("ui_bug", "m_err4     " + "Shoken.InsertAfterPartData            idx == -1");
                    ++UI_Global.m_err4_count;
                }
            }
            else
            {
                // If p is the last part, idx+1 equals the size, so new_p is appended at the end.
                // For example, with 3 parts and p at index 2, new_p goes to index 3.
                m_list_part.add(idx+1, new_p);

                if (new_p instanceof Shoken.ShokenPartData)
                {
                    ShokenPartData new_shoken_part_data = (ShokenPartData)new_p;

                    new_shoken_part_data.SetPartParent(this);
                    new_shoken_part_data.SetIsChildPartOfListItem(true);
                }
            }
        }

        /**
         * Removes the parts but leaves their parent references pointing at this item.
         */
        public void ClearParts()
        {
            m_list_part.clear();
        }

        /**
         * Returns the live list, not a copy. Adding to it directly bypasses the parent wiring that
         * AddPartData and the Insert methods do.
         */
        public List<XmlControl> GetShokenPartDataList()
        {
            return m_list_part;
        }

        /**
         * An unselected item produces no output at all, including its child parts, which are then
         * dropped from the string.
         */
        public String GetXmlString()
        {
            if (!m_bSelected) {
                return "";
            }

            String xmlString = "";
            xmlString += "<op dp=\"" + m_itemName + "\" vl=\"" + Integer.toString(m_value) + "\" ss=\"" + (m_bShowSelected ? "1" : "0") + "\">";

            if (m_bIsKs)
            {
                // This point is reached only when m_bSelected is true, so sd is always "1" here.
                xmlString += "<ko sd=\"" + (m_bSelected ? "1" : "0") + "\">";
                xmlString += m_itemName;
                xmlString += "<si id=\"" + m_si_id + "\" vi=\"" + m_si_vi + "\"/>";
                xmlString += "</ko>";
            }
            else
                xmlString += "<sd>" + m_itemName + "</sd>";

            int list_count = m_list_part.size();
            for(int ii=0;ii<list_count;++ii)
                xmlString += m_list_part.get(ii).GetXmlString();

            xmlString += "</op>";
            return xmlString;
        }

        /**
         * Mirrors GetXmlString as an SD_Node tree when sd_compress is 0. Any other value gives the
         * compact form.
         */
        public SD_Node Get_sd_node(int sd_compress)
        {
            if (sd_compress == 0)
            {
                SD_Node zdd_op_elem = new SD_Node();

                // Same rule as GetXmlString: in the full form an unselected item returns null
                // instead of a node. Callers appending the result must allow for that.
                if (!m_bSelected)
                    return null;

                zdd_op_elem.SetElementNodeProperty("op");

                zdd_op_elem.AddAttr("dp", m_itemName);
                zdd_op_elem.AddAttr("vl", Integer.toString(m_value));
                zdd_op_elem.AddAttr("ss", m_bShowSelected ? "1" : "0");

                if (m_bIsKs)
                {
                    SD_Node zdd_ko_elem = new SD_Node();
                    zdd_op_elem.appendChild(zdd_ko_elem);
                    {
                        zdd_ko_elem.SetElementNodeProperty("ko");
                        zdd_ko_elem.AddAttr("sd", m_bSelected ? "1" : "0");

                        SD_Node zdd_m_itemName_text = new SD_Node();
                        zdd_ko_elem.appendChild(zdd_m_itemName_text);
                        {
                            zdd_m_itemName_text.SetTextNodeProperty(m_itemName);
                        }

                        SD_Node zdd_si_elem = new SD_Node();
                        zdd_ko_elem.appendChild(zdd_si_elem);
                        {
                            zdd_si_elem.SetElementNodeProperty("si");

                            zdd_si_elem.AddAttr("id", m_si_id);
                            zdd_si_elem.AddAttr("vi", m_si_vi);
                        }
                    }
                }
                else
                {
                    SD_Node zdd_sd_elem = new SD_Node();
                    zdd_op_elem.appendChild(zdd_sd_elem);
                    {
                        zdd_sd_elem.SetElementNodeProperty("sd");

                        SD_Node zdd_m_itemName_text = new SD_Node();
                        zdd_sd_elem.appendChild(zdd_m_itemName_text);

                        zdd_m_itemName_text.SetTextNodeProperty(m_itemName);
                    }
                }

                int list_count = m_list_part.size();
                for (int ii=0;ii<list_count;++ii)
                {
                    zdd_op_elem.appendChild(m_list_part.get(ii).Get_sd_node(sd_compress));
                }

                return zdd_op_elem;
            }
            else
            {
                // Compact form. It is emitted whether or not the item is selected, with the
                // selection carried in "st". It has no "vl" and no ko/sd child.
                SD_Node zdd_op_elem = new SD_Node();
                zdd_op_elem.SetElementNodeProperty("op");

                zdd_op_elem.AddAttr("dp", m_itemName);
                zdd_op_elem.AddAttr("ss", m_bShowSelected ? "1" : "0");
                zdd_op_elem.AddAttr("st", m_bSelected ? "1" : "0");
                zdd_op_elem.AddAttr("afa", Get_afa_str());

                int list_count = m_list_part.size();
                for (int ii=0;ii<list_count;++ii)
                {
                    zdd_op_elem.appendChild(m_list_part.get(ii).Get_sd_node(sd_compress));
                }
                return zdd_op_elem;
            }
        }

        /**
         * DOM equivalent of Get_sd_node. It builds the same element structure in xmlDoc for the
         * same mode values.
         */
        public Node Get_node(int mode, Document xmlDoc)
        {
            if (mode == 0)
            {
                Element zdd_op_elem;

                if (!m_bSelected)
                    return null;

                zdd_op_elem = xmlDoc.createElement("op");

                zdd_op_elem.setAttribute("dp", m_itemName);

                zdd_op_elem.setAttribute("vl", Integer.toString(m_value));
                zdd_op_elem.setAttribute("ss", m_bShowSelected ? "1" : "0");

                if (m_bIsKs)
                {
                    Element zdd_ko_elem = xmlDoc.createElement("ko");
                    zdd_op_elem.appendChild(zdd_ko_elem);
                    {
                        zdd_ko_elem.setAttribute("sd", m_bSelected ? "1" : "0");

                        Text zdd_m_itemName_text = xmlDoc.createTextNode(m_itemName);
                        zdd_ko_elem.appendChild(zdd_m_itemName_text);

                        Element zdd_si_elem = xmlDoc.createElement("si");
                        zdd_ko_elem.appendChild(zdd_si_elem);
                        {
                            zdd_si_elem.setAttribute("id", m_si_id);
                            zdd_si_elem.setAttribute("vi", m_si_vi);
                        }
                    }
                }
                else
                {
                    Element zdd_sd_elem = xmlDoc.createElement("sd");
                    zdd_op_elem.appendChild(zdd_sd_elem);
                    {
                        Text zdd_m_itemName_text = xmlDoc.createTextNode(m_itemName);
                        zdd_sd_elem.appendChild(zdd_m_itemName_text);
                    }
                }

                int list_count = m_list_part.size();
                for (int ii=0;ii<list_count;++ii)
                    zdd_op_elem.appendChild(m_list_part.get(ii).Get_node(mode, xmlDoc));

                return zdd_op_elem;
            }
            else
            {
                Element zdd_op_elem = xmlDoc.createElement("op");

                zdd_op_elem.setAttribute("dp", m_itemName);

                zdd_op_elem.setAttribute("ss", m_bShowSelected ? "1" : "0");
                zdd_op_elem.setAttribute("st", m_bSelected ? "1" : "0");
                zdd_op_elem.setAttribute("afa", Get_afa_str());

                int list_count = m_list_part.size();
                for (int ii=0;ii<list_count;++ii)
                    zdd_op_elem.appendChild(m_list_part.get(ii).Get_node(mode, xmlDoc));

                return zdd_op_elem;
            }
        }

        /**
         * True if the selection differs from its baseline, or if any child ShokenPartData reports
         * a change.
         */
        public boolean IsModified()
        {
            boolean itemModified = (m_initialValue != m_bSelected);
            if (itemModified) {
                return true;
            }

            if (m_list_part == null) {
                return false;
            }

            int part_count = m_list_part.size();
            for(int ii=0; ii<part_count; ++ii)
            {
                XmlControl xml_control = m_list_part.get(ii);
                // Parts that are not ShokenPartData are never treated as modified.
                if (!(xml_control instanceof ShokenPartData))
                    continue;

                ShokenPartData part = (ShokenPartData)xml_control;
                if (part.IsModified())
                {
                    return true;
                }
            }

            return false;
        }

        // value of the "afa" attribute
        private String Get_afa_str()
        {
            // Always "1". Neither the item's state nor its children affect this value.
            String afa = "1";

            return afa;
        }
    }


    /**
     * Part holding a group of radio buttons. Each button keeps a back-reference to this group for
     * its name, index and list-item flag.
     */
    public static class RadioButtonGroupPartData extends ShokenPartData
    {
        /**
         * One button of a group. Output and change tracking are per button; the group only
         * aggregates them.
         */
        public static class RadioButtonData
        {
            /**
             * Written only in the compact form, and only when the button is checked and is a ks
             * button.
             */
            private String m_sn_n;
            /**
             * May be null with the one-argument use of a null group. The getters below then fall
             * back to default values.
             */
            private RadioButtonGroupPartData m_groupPartData;
            public boolean m_bChecked;
            public String m_text;
            public boolean m_bIsKs = false;
            public String m_si_id;
            public String m_si_vi;
            /**
             * Baseline for IsModified. It is not set by either constructor, so it starts as false.
             */
            public boolean m_initialValue;

            public RadioButtonData(RadioButtonGroupPartData groupPartData)
            {
                m_groupPartData = groupPartData;
            }

            public RadioButtonData(RadioButtonGroupPartData groupPartData, boolean checked, String text)
            {
                m_groupPartData = groupPartData;
                m_bChecked = checked;
                m_text = text;
            }

            /**
             * Binds the copy to newPartParent, not to this button's group. m_sn_n is not carried
             * over, so the copy writes no "sn" until Set_sn_n is called.
             */
            public RadioButtonData Clone(RadioButtonGroupPartData newPartParent)
            {
                RadioButtonData new_data = new RadioButtonData(newPartParent);

                new_data.SetChecked(m_bChecked);
                // Like ListItemData.Clone, the current checked state becomes the copy's baseline,
                // so a fresh clone is unmodified.
                new_data.SetInitialValue(m_bChecked);
                new_data.SetText(m_text);

                new_data.SetIsKs(m_bIsKs);
                new_data.Set_si_id(m_si_id);
                new_data.Set_si_vi(m_si_vi);

                return new_data;
            }

            public void SetIsKs(boolean bIsKs)
            {
                m_bIsKs = bIsKs;
            }

            public boolean IsKs()
            {
                return m_bIsKs;
            }

            public void SetInitialValue(boolean bInitialSelected)
            {
                m_initialValue = bInitialSelected;
            }

            public void SetChecked(boolean bCheckd)
            {
                m_bChecked = bCheckd;
            }

            public boolean GetChecked()
            {
                return m_bChecked;
            }

            public void SetText(String text)
            {
                m_text = text;
            }

            public String GetText()
            {
                return m_text;
            }

            /**
             * Delegates to the group. It returns false when there is no group.
             */
            public boolean IsChildPartOfListItem()
            {
                if (m_groupPartData == null)
                    return false;
                return m_groupPartData.IsChildPartOfListItem();
            }

            /**
             * Returns "" when there is no group.
             */
            public String GetPartName()
            {
                if (m_groupPartData == null)
                    return "";
                return m_groupPartData.GetPartName();
            }

            /**
             * Returns -1 when there is no group, which matches the not-found convention.
             */
            public int GetPartIndex()
            {
                if (m_groupPartData == null)
                    return -1;
                return m_groupPartData.GetPartIndex();
            }

            public void Set_si_id(String si_id)
            {
                m_si_id = si_id;
            }

            public String Get_si_id()
            {
                return m_si_id;
            }

            public void Set_si_vi(String si_vi)
            {
                m_si_vi = si_vi;
            }

            public String Get_si_vi()
            {
                return m_si_vi;
            }

            public void Set_sn_n(String sn_n)
            {
                m_sn_n = sn_n;
            }

            public String Get_sn_n()
            {
                return m_sn_n;
            }

            /**
             * The checked state is written as the text "true" or "false" ahead of the ks or cp
             * child. The ks "sd" attribute repeats the same state as "1" or "0".
             */
            public String GetXmlString()
            {
                String xmlString = "";
                xmlString += "<ip tp=\"rb\">";
                {
                    if (m_bChecked)
                        xmlString += "true";
                    else
                        xmlString += "false";

                    if (m_bIsKs)
                    {
                        xmlString += "<ks sd=\"" + (m_bChecked ? "1" : "0") + "\">";
                        xmlString += m_text;
                        xmlString += "<si id=\"" + m_si_id + "\" vi=\"" + m_si_vi + "\"/>";
                        xmlString += "</ks>";
                    }
                    else
                    {
                        xmlString += "<cp>";
                        {
                            xmlString += m_text;
                        }
                        xmlString += "</cp>";
                    }
                }
                xmlString += "</ip>";

                return xmlString;
            }

            /**
             * The full form (sd_compress 0) matches GetXmlString. The compact form produces an
             * "rd" element instead of "ip".
             */
            public SD_Node Get_sd_node(int sd_compress)
            {
                if (sd_compress == 0)
                {
                    SD_Node za_ip_elem = new SD_Node();
                    za_ip_elem.SetElementNodeProperty("ip");
                    {
                        za_ip_elem.AddAttr("tp", "rb");

                        SD_Node rb_selected_text = new SD_Node();
                        za_ip_elem.appendChild(rb_selected_text);
                        {
                            if (m_bChecked)
                                rb_selected_text.SetTextNodeProperty("true");
                            else
                                rb_selected_text.SetTextNodeProperty("false");
                        }

                        if (m_bIsKs)
                        {
                            SD_Node za_ks_elem = new SD_Node();
                            za_ip_elem.appendChild(za_ks_elem);
                            {
                                za_ks_elem.SetElementNodeProperty("ks");

                                za_ks_elem.AddAttr("sd", m_bChecked ? "1" : "0");

                                SD_Node ks_text = new SD_Node();
                                za_ks_elem.appendChild(ks_text);
                                {
                                    ks_text.SetTextNodeProperty(m_text);
                                }

                                SD_Node za_si_elem = new SD_Node();
                                za_ks_elem.appendChild(za_si_elem);
                                {
                                    za_si_elem.SetElementNodeProperty("si");

                                    za_si_elem.AddAttr("id", m_si_id);
                                    za_si_elem.AddAttr("vi", m_si_vi);
                                }
                            }
                        }
                        else
                        {
                            // The child element is attached after the "true"/"false" text node,
                            // which keeps the same child order as the ks branch.
                            SD_Node za_cp_elem = new SD_Node();
                            {
                                za_cp_elem.SetElementNodeProperty("cp");

                                za_ip_elem.appendChild(za_cp_elem);
                                {
                                    SD_Node rb_text = new SD_Node();
                                    rb_text.SetTextNodeProperty(m_text);
                                    za_cp_elem.appendChild(rb_text);
                                }
                            }
                        }
                    }
                    return za_ip_elem;
                }
                else
                {
                    // Compact form. The label goes into "dp" and the state into "st". Non-ks
                    // buttons get no children.
                    SD_Node rd_elem = new SD_Node();
                    rd_elem.SetElementNodeProperty("rd");

                    rd_elem.AddAttr("dp", m_text);

                    rd_elem.AddAttr("st", m_bChecked ? "1" : "0");
                    rd_elem.AddAttr("afa", Get_afa_str());

                    if (m_bIsKs)
                    {
                        SD_Node ks_elem = new SD_Node();
                        rd_elem.appendChild(ks_elem);
                        {
                            ks_elem.SetElementNodeProperty("ks");

                            // The compact ks element carries only "id"; "vi" is written only in
                            // the full form.
                            ks_elem.AddAttr("id", m_si_id);

                            ks_elem.AddAttr("sd", m_bChecked ? "1" : "0");

                            // Both conditions are required. An unchecked button, or a null m_sn_n,
                            // gives a ks element with no "sn" child.
                            if (m_bChecked && m_sn_n != null)
                            {
                                SD_Node sn_elem = new SD_Node();
                                ks_elem.appendChild(sn_elem);
                                {
                                    sn_elem.SetElementNodeProperty("sn");

                                    sn_elem.AddAttr("n", m_sn_n);
                                }
                            }
                        }
                    }

                    return rd_elem;
                }
            }

            /**
             * DOM equivalent of Get_sd_node with the same element layout for each mode.
             */
            public Node Get_node(int mode, Document xmlDoc)
            {
                if (mode == 0)
                {
                    Element ip_elem = xmlDoc.createElement("ip");
                    {
                        ip_elem.setAttribute("tp", "rb");

                        if (m_bChecked)
                        {
                            Text rb_selected_text = xmlDoc.createTextNode("true");
                            ip_elem.appendChild(rb_selected_text);
                        }
                        else
                        {
                            Text rb_selected_text = xmlDoc.createTextNode("false");
                            ip_elem.appendChild(rb_selected_text);
                        }

                        if (m_bIsKs)
                        {
                            Element ks_elem = xmlDoc.createElement("ks");
                            ip_elem.appendChild(ks_elem);
                            {
                                ks_elem.setAttribute("sd", m_bChecked ? "1" : "0");

                                Text ks_text = xmlDoc.createTextNode(m_text);
                                ks_elem.appendChild(ks_text);

                                Element si_elem = xmlDoc.createElement("si");
                                ks_elem.appendChild(si_elem);
                                {
                                    si_elem.setAttribute("id", m_si_id);
                                    si_elem.setAttribute("vi", m_si_vi);
                                }
                            }
                        }
                        else
                        {
                            Element cp_elem = xmlDoc.createElement("cp");
                            ip_elem.appendChild(cp_elem);
                            {
                                Text cp_text = xmlDoc.createTextNode(m_text);
                                cp_elem.appendChild(cp_text);
                            }
                        }
                    }
                    return ip_elem;
                }
                else
                {
                    Element rd_elem = xmlDoc.createElement("rd");

                    rd_elem.setAttribute("dp", m_text);

                    rd_elem.setAttribute("st", m_bChecked ? "1" : "0");
                    rd_elem.setAttribute("afa", Get_afa_str());

                    if (m_bIsKs)
                    {
                        Element ks_elem = xmlDoc.createElement("ks");
                        rd_elem.appendChild(ks_elem);
                        {
                            ks_elem.setAttribute("id", m_si_id);

                            ks_elem.setAttribute("sd", m_bChecked ? "1" : "0");

                            if (m_bChecked && m_sn_n != null)
                            {
                                Element sn_elem = xmlDoc.createElement("sn");
                                ks_elem.appendChild(sn_elem);
                                {
                                    sn_elem.setAttribute("n", m_sn_n);
                                }
                            }
                        }
                    }

                    return rd_elem;
                }
            }

            /**
             * Per-button change check against the baseline taken at clone time or by
             * SetInitialValue.
             */
            public boolean IsModified()
            {
                return (m_initialValue != m_bChecked);
            }

            // value of the "afa" attribute
            private String Get_afa_str()
            {
                String afa = "1";

                return afa;
            }
        }

        private List<RadioButtonData> m_listRadioButtonData;

        public RadioButtonGroupPartData()
        {
            super();
            m_listRadioButtonData = new LinkedList<>();
        }

        /**
         * Copies the buttons, name, index and list-item flag. The part parent is not copied, so
         * the caller must set it, as ListItemData.Clone does.
         */
        @Override
        public XmlControl Clone()
        {
            RadioButtonGroupPartData new_data = new RadioButtonGroupPartData();

            if (m_listRadioButtonData != null)
            {
                int list_count = m_listRadioButtonData.size();
                RadioButtonData radio_button_data;
                RadioButtonData new_radio_button_data;
                for(int ii=0; ii<list_count; ii++)
                {
                    radio_button_data = m_listRadioButtonData.get(ii);
                    // Each button is cloned against new_data, so its back-reference points at the
                    // new group rather than this one.
                    new_radio_button_data = radio_button_data.Clone(new_data);
                    new_data.AddRadioButton(new_radio_button_data);
                }
            }

            new_data.SetPartName(m_partName);
            new_data.SetIsChildPartOfListItem(m_bChildPartOfListItem);
            new_data.SetPartIndex(m_partIndex);

            return new_data;
        }

        public void AddRadioButton(RadioButtonData radioButtonData)
        {
            m_listRadioButtonData.add(radioButtonData);
        }

        public List<RadioButtonData> GetRadioButtonDataList()
        {
            return m_listRadioButtonData;
        }

        /**
         * Null-safe button count. It returns 0 when there is no list.
         */
        private int Get_count_radiobutton()
        {
            if (m_listRadioButtonData == null)
                return 0;

            return m_listRadioButtonData.size();
        }

        /**
         * Appends the indices of checked buttons to the caller's list without clearing it first.
         * For example, with buttons 0 and 2 checked, it adds 0 and then 2. It returns false only
         * for a null argument or a null button list.
         */
        private boolean Get_list_n_selected(List<Integer> list_n_selected)
        {
            if (list_n_selected == null)
                return false;

            List<RadioButtonData> radio_button_data_list;
            radio_button_data_list = GetRadioButtonDataList();
            if (radio_button_data_list == null)
                return false;

            int count = radio_button_data_list.size();
            for(int ii=0;ii<count;ii++)
            {
                if (radio_button_data_list.get(ii).GetChecked())
                {
                    list_n_selected.add(ii);
                }
            }
            return true;
        }

        /**
         * The buttons are wrapped in a "pt" element of type rb with a "ut" element holding the
         * part name, in list order.
         */
        @Override
        public String GetXmlString()
        {
            String xmlString = "";
            xmlString += "<pt tp=\"rb\">";
            {
                xmlString += "<ut v=\"" + m_partName + "\">";

                int list_count = m_listRadioButtonData.size();
                RadioButtonData radioButtonData;
                for(int ii=0;ii<list_count;++ii) {
                    radioButtonData = m_listRadioButtonData.get(ii);
                    xmlString += radioButtonData.GetXmlString();
                }

                xmlString += "</ut>";
            }
            xmlString += "</pt>";
            return xmlString;
        }

        @Override
        public SD_Node Get_sd_node(int sd_compress)
        {
            // Full form: pt/ut wrapper with the buttons in list order.
            if (sd_compress == 0)
            {
                SD_Node za_pt_elem = new SD_Node();
                za_pt_elem.SetElementNodeProperty("pt");
                {
                    za_pt_elem.AddAttr("tp", "rb");

                    SD_Node za_ut_elem = new SD_Node();
                    za_pt_elem.appendChild(za_ut_elem);
                    {
                        za_ut_elem.SetElementNodeProperty("ut");

                        za_ut_elem.AddAttr("v", m_partName);

                        int list_count = m_listRadioButtonData.size();
                        RadioButtonData radioButtonData;
                        for(int ii=0;ii<list_count;++ii)
                        {
                            radioButtonData = m_listRadioButtonData.get(ii);
                            za_ut_elem.appendChild(radioButtonData.Get_sd_node(sd_compress));
                        }
                    }
                }
                return za_pt_elem;
            }
            else
            {
                // Compact form: a single "rdpt" element named by the part, with the buttons as
                // direct children.
                SD_Node rdpt_elem = new SD_Node();
                rdpt_elem.SetElementNodeProperty("rdpt");

                rdpt_elem.AddAttr("nm", m_partName);

                rdpt_elem.AddAttr("afa", Get_afa_str());

                int list_count = m_listRadioButtonData.size();
                RadioButtonData radioButtonData;
                for(int ii=0;ii<list_count;++ii)
                {
                    radioButtonData = m_listRadioButtonData.get(ii);
                    rdpt_elem.appendChild(radioButtonData.Get_sd_node(sd_compress));
                }

                return rdpt_elem;
            }
        }

        @Override
        public Node Get_node(int mode, Document xmlDoc)
        {
            if (mode == 0)
            {
                Element pt_elem = xmlDoc.createElement("pt");
                {
                    pt_elem.setAttribute("tp", "rb");

                    Element ut_elem = xmlDoc.createElement("ut");
                    pt_elem.appendChild(ut_elem);
                    {
                        ut_elem.setAttribute("v", m_partName);

                        int list_count = m_listRadioButtonData.size();
                        RadioButtonData radioButtonData;
                        for(int ii=0;ii<list_count;++ii)
                        {
                            radioButtonData = m_listRadioButtonData.get(ii);
                            ut_elem.appendChild(radioButtonData.Get_node(mode, xmlDoc));
                        }
                    }
                }
                return pt_elem;
            }
            else
            {
                Element rdpt_elem = xmlDoc.createElement("rdpt");

                rdpt_elem.setAttribute("nm", m_partName);

                rdpt_elem.setAttribute("afa", Get_afa_str());

                int list_count = m_listRadioButtonData.size();
                RadioButtonData radioButtonData;
                for(int ii=0;ii<list_count;++ii)
                {
                    radioButtonData = m_listRadioButtonData.get(ii);
                    rdpt_elem.appendChild(radioButtonData.Get_node(mode, xmlDoc));
                }

                return rdpt_elem;
            }
        }

        /**
         * The part name doubles as the tag name for this part.
         */
        @Override
        public String GetTagName()
        {
            return m_partName;
        }

        /**
         * True as soon as any button differs from its baseline. An empty or null list is never
         * modified.
         */
        @Override
        public boolean IsModified()
        {
            if (m_listRadioButtonData == null) {
                return false;
            }

            boolean childModified;
            int count = m_listRadioButtonData.size();
            for(int ii=0; ii<count; ++ii)
            {
                childModified = m_listRadioButtonData.get(ii).IsModified();
                if (childModified) {
                    return true;
                }
            }

            return false;
        }

        /**
         * This part has no tag, end tag, attribute or display text; all four getters return "".
         */
        @Override
        public String GetTag()
        {
            return "";
        }

        @Override
        public String GetEndTag()
        {
            return "";
        }

        @Override
        public String GetAttribute()
        {
            return "";
        }

        @Override
        public String GetDisp()
        {
            return "";
        }
    }

}
