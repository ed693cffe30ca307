package com.jalvaza.androidDrs;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class UI_Global
{
    /**
     * Log counters shared by every caller; each site logs only while its count is below five.
     */
    public static int m_info1_count = 0;
    public static int m_err5_count = 0;

    /**
     * Helpers over org.w3c.dom nodes. Lookups compare node names exactly and look only at direct
     * children unless a method recurses.
     */
    public static class XmlUtil
    {
        // number of items shown since the last line break
        public static int m_displayItemCountBetweenBR;

        //----------------------------
        public static Node GetSingleChildNode(Node root, String tag)
        {
            if(root == null){return null;}
            Node result = null;
            Node child = null;
            //-----------------------
            NodeList nl = root.getChildNodes();
            int i, size = nl.getLength();
            for(i = 0; i < size; i++)
            {
                child = nl.item(i);
                // Exact name match on direct children only; the first match wins and later
                // siblings with the same name are ignored.
                if(child.getNodeName().equals(tag))
                {
                    result = child;
                    break;
                }
            }
            if(result == null){return null;}
            //-----------------------
            return result;
        }
        //----------------------------
        public static Node GetDescendantNodeFromDoc(Document doc, String[] tags)
        {
            Node curNode = (Node)doc;//cast doc to Node
            Node result = null;
            // Each tag steps one level down to the first child of that name. After a miss, curNode
            // is null and GetSingleChildNode keeps returning null to the end. An empty tags array
            // returns null, not the document.
            for(String tag: tags){result = GetSingleChildNode(curNode, tag); curNode = result;}
            return result;
        }
        //----------------------------
        public static int GetIntValueOfChildNode(Node parent, String name)
        {
            if(parent == null){return 0;}
            Node node = GetSingleChildNode(parent, name);
            // A missing child is parsed as the empty string.
            return TryParseStringToInt(GetNodeValueOfNode(node));
        }
        //----------------------------
        public static String GetNodeValueOfNode(Node node)
        {
            // A null node reads as "", so lookups can be chained without null checks.
            if(node == null){return "";}
            String value = "";
            //-----------------------
            try
            {
                NodeList nl = node.getChildNodes();
                int size = nl.getLength(), i;
                for(i = 0; i < size; i++)
                {
                    // Only direct text children are joined; CDATA sections and text inside child
                    // elements are left out.
                    if(nl.item(i).getNodeType() == Node.TEXT_NODE)
                    { value += nl.item(i).getNodeValue(); }
                }
                value = ConvertFromEntity(value);
                value = RemoveQuote(value);
            }
            catch(Exception ex){DrsLog.i("ui_", "GetNodeValueOfNode", ex);ex.toString();value = "";}
            return value;
        }

        //----------------------------
        public static String ConvertToEntity(String value)
        {
            if(value == null){return null;}
            //-----------------
            String new_value = value;
            // '&' is replaced first so that the '&' of the entities added below is not escaped a
            // second time.
            try
            {
            //-----------------
        new_value = new_value.replace("&", "&amp;");
        new_value = new_value.replace("<", "&lt;");
        new_value = new_value.replace(">", "&gt;");
        new_value = new_value.replace("\'", "&apos;");
        new_value = new_value.replace("\"", "&quot;");
        new_value = new_value.replace(" ", "&#32;");
        // "\r\n" goes before "\n" and "\r", so a CRLF pair becomes one "&#13;&#10;" and not two.
        new_value = new_value.replace("\r\n", "&#13;&#10;");
        // A lone "\n" or "\r" also becomes "&#13;&#10;", so after ConvertFromEntity it comes back
        // as "\r\n".
        new_value = new_value.replace("\n", "&#13;&#10;");
        new_value = new_value.replace("\r", "&#13;&#10;");
        return new_value;
      } catch(Exception ex) {
        // On failure the text converted so far is returned.
        if(m_err5_count < 5){ DrsLog.e("ui_bug", "exception", ex); m_err5_count++; }
      }
      return new_value;
    }

        /**
         * Decodes the five predefined XML entities and decimal "&#n;" references; all other text,
         * including unknown references, is copied in order. value must not be null.
         */
        public static String ConvertFromEntity(String value) {
                StringBuilder decodedString = new StringBuilder();
                int searchFormIndex = 0,
                    ampIndex = 0,
                    spIndex = 0,
                    semiclnIndex = 0;
                String ampStr;
                while ((ampIndex = value.indexOf('&', searchFormIndex)) >= 0) {
                    decodedString.append(value.substring(searchFormIndex, ampIndex));
                    semiclnIndex = value.indexOf(';', ampIndex);
                    spIndex = value.indexOf('&', ampIndex+1);
                    // no terminating ';' before the next '&': keep the '&' as it is
                    if (semiclnIndex < 0 || (spIndex >= 0 && spIndex < semiclnIndex)) {
                        // ampStr becomes just "&", which matches no entity and is copied, and
                        // scanning resumes right after it.
                        semiclnIndex = ampIndex;
                    }
                    int idx2 = semiclnIndex + 1;
                    ampStr = value.substring(ampIndex, idx2);
                    if (ampStr.equals("&amp;")) {
                        decodedString.append('&');
                    } else if (ampStr.equals("&lt;")) {
                        decodedString.append('<');
                    } else if (ampStr.equals("&gt;")) {
                        decodedString.append('>');
                    } else if (ampStr.equals("&quot;")) {
                        decodedString.append('\"');
                    } else if (ampStr.equals("&apos;")) {
                        decodedString.append('\'');
                    } else if (ampStr.startsWith("&#")) {
                        // For "&#32;" the digits "32" are parsed and char 32, a space, is
                        // appended. A result of zero or less drops the whole reference, and the
                        // cast keeps only the low 16 bits of the number.
                        int idx = TryParseStringToInt(ampStr.substring(2, ampStr.length() - 1));
                        if (idx > 0) {
                            decodedString.append((char) idx);
                        }
                    } else {
                        // Unknown named references such as "&nbsp;" are kept unchanged.
                        decodedString.append(ampStr);
                    }
                    searchFormIndex = idx2;
                }
                if (searchFormIndex < value.length()) {
                    decodedString.append(value.substring(searchFormIndex, value.length()));
                }
                return decodedString.toString();
        }

        //----------------------------
        public static void Node_InsertAfter(Node newChild, Node refChild)
        {
            // Find the node's parent
            Node parent = refChild.getParentNode();
            // Add the new node
            if (parent.getLastChild() == refChild)
            {
                // refChild must have a parent. When it is the last child, newChild is appended;
                // otherwise it goes before the following sibling, landing directly after refChild.
                parent.appendChild(newChild);
            }
            else
            {
                parent.insertBefore(newChild,refChild.getNextSibling());
            }
        }

        //----------------------------
        public static List<Node> Get_raiin_list(Document doc, List<Document> siblingDocs) {
            List<Node> raiinList1 = new LinkedList<Node>();
            Add_raiin_node_from_doc_to_raiin_node_list(doc, raiinList1, false);

            // The result lists the RAIIN nodes of doc first, then those of siblingDocs in list
            // order.
            List<Node> raiinList2 = Get_raiin_list(siblingDocs);

            List<Node> raiinList3 = new LinkedList<Node>();
            raiinList3.addAll(raiinList1);
            raiinList3.addAll(raiinList2);

            return raiinList3;
        }

        //----------------------------
        public static List<Node> Get_raiin_list(List<Document> doclist)
        {
            List<Node> allRaiinList = new LinkedList<Node>();
            ArrayList<Node> raiinList = new ArrayList<>();

            for (int i = 0; i < doclist.size(); i++) {
                Document doc = doclist.get(i);
                Add_raiin_node_from_doc_to_raiin_node_list(doc, raiinList, true);
            }

            return raiinList;
        }

        //----------------------------
        public static List<Node> Get_raiin_list(Document doc)
        {
            List<Node> allRaiinList = new LinkedList<Node>();
            ArrayList<Node> raiinList = new ArrayList<>();

            Add_raiin_node_from_doc_to_raiin_node_list(doc, raiinList, true);

            return raiinList;
        }

        //----------------------------
        private static void Add_raiin_node_from_doc_to_raiin_node_list(Document doc, List<Node> raiinNodeList, boolean isAddToTop)
        {
            String[] tags = { "PDE_FILE", "DATA_SECTION", "KANJA", "SHOHOU_DATA" };
            Node SHOHOU_DATA_node = GetDescendantNodeFromDoc(doc, tags);
            // A document without the full PDE_FILE/DATA_SECTION/KANJA/SHOHOU_DATA path adds
            // nothing.
            if (SHOHOU_DATA_node == null){return;}
            NodeList raiinNodes = SHOHOU_DATA_node.getChildNodes();
            int raiinSize = raiinNodes.getLength(), i1;
            String raiinCdt = "";
            for(i1 = 0; i1 < raiinSize; i1++)
            {
                Node raiin_node = raiinNodes.item(i1);
                if(!raiin_node.getNodeName().equals("RAIIN")){continue;}
                if(isAddToTop)
                {
                    // get RAIIN CDT
                    NodeList raiinChildNodes = raiin_node.getChildNodes();
                    int raiinChildSize = raiinChildNodes.getLength();
                    for(int i2 = 0; i2 < raiinChildSize; i2++)
                    {
                        Node node = raiinChildNodes.item(i2);
                        if(!node.getNodeName().equals("CDT")){continue;}
                        raiinCdt = GetNodeValueOfNode(node);
                        break;
                    }
                }

                // add <RAIIN>
                if(isAddToTop)
                {
                    // Both branches append at the end, so nodes keep document order within a
                    // document and list order across documents.
                    raiinNodeList.add(raiin_node);
                }
                else
                {
                    raiinNodeList.add(raiin_node);
                }
            }
        }

        //----------------------------
        public static Node Get_pde_version_node(Document doc)
        {
            //----------------------------
            String[] tags = { "PDE_FILE", "PDE_VERSION" };
            return GetDescendantNodeFromDoc(doc, tags);
        }

        //----------------------------
        public static Node Get_kensakekka_node(Document doc)
        {
            //----------------------------
            String[] tags = { "PDE_FILE", "DATA_SECTION", "KANJA", "KENSAKEKKA" };
            return GetDescendantNodeFromDoc(doc, tags);
        }

        //----------------------------
        public static List<Node> Get_kunit_list(List<Document> doclist)
        {
            List<Node> allKunitList = new LinkedList<Node>();
            //----------------------------
            List<Node> kunitList = new ArrayList<Node>();
            //----------------------------
            for (int i = 0; i < doclist.size(); i++)
            {
                Document doc = doclist.get(i);
                String[] tags = { "PDE_FILE", "DATA_SECTION", "KANJA", "KENSAKEKKA" };
                            Node KENSAKEKKA_node = GetDescendantNodeFromDoc(doc, tags);
                // Each document must contain the PDE_FILE/DATA_SECTION/KANJA/KENSAKEKKA path; the
                // single-document overload returns an empty list in that case.
                NodeList KUNITs = KENSAKEKKA_node.getChildNodes();
                int kunitSize = KUNITs.getLength(), u;
                for (u = 0; u < kunitSize; u++) {
                    Node KUNIT_node = KUNITs.item(u);
                    if(!KUNIT_node.getNodeName().equals("KUNIT")){continue;}
                    // add <KUNIT>
                    kunitList.add(KUNIT_node);
                }
            }
            //----------------------------
            return kunitList;
        }

        //----------------------------
        public static List<Node> Get_kunit_list(Document doc)
        {
            List<Node> allKunitList = new LinkedList<Node>();
            //----------------------------
            List<Node> kunitList = new ArrayList<Node>();
            String[] tags = { "PDE_FILE", "DATA_SECTION", "KANJA", "KENSAKEKKA" };
                    Node KENSAKEKKA_node = GetDescendantNodeFromDoc(doc, tags);
            // A missing KENSAKEKKA path gives an empty list and not null.
            if(KENSAKEKKA_node == null){return kunitList;}
            //----------------------------
            NodeList KUNITs = KENSAKEKKA_node.getChildNodes();
            //----------------------------
            int kunitSize = KUNITs.getLength(), i;
            for (i = 0; i < kunitSize; i++)
            {
                Node KUNIT_node = KUNITs.item(i);
                if(!KUNIT_node.getNodeName().equals("KUNIT")){continue;}
                // add <KUNIT>
                kunitList.add(KUNIT_node);
            }
            //----------------------------
            return kunitList;
        }

        //----------------------------
        public static Node GetMemoNode(Document doc)
        {
            //----------------------------
            String[] tags = { "PDE_FILE", "DATA_SECTION", "KANJA", "MEMO" };
            return GetDescendantNodeFromDoc(doc, tags);
        }

        //----------------------------
        public static Node Get_kus_master(Document doc)
        {
            //----------------------------
            String[] tags = { "PDE_FILE", "MASTER_SECTION", "KUS_MASTER" };
            return GetDescendantNodeFromDoc(doc, tags);
        }

        //----------------------------
        public static Node Get_kensa_master(Document doc)
        {
            //----------------------------
            String[] tags = { "PDE_FILE", "MASTER_SECTION", "KENSA_MASTER" };
            return GetDescendantNodeFromDoc(doc, tags);
        }

        //----------------------------
        public static Node Get_tanni_table(Document doc)
        {
            //----------------------------
            String[] tags = { "PDE_FILE", "MASTER_SECTION", "TANNI_TABLE" };
            return GetDescendantNodeFromDoc(doc, tags);
        }

        //----------------------------
        public static List<Node> Get_tanni_list(Document doc)
        {
            //----------------------------
            return GetChildNodeList(Get_tanni_table(doc), "TANNI");
        }

        //----------------------------
        public static List<Node> Get_kus_list(Document doc)
        {
            //----------------------------
            return GetChildNodeList(Get_kus_master(doc), "KUS");
        }

        //----------------------------
        public static List<Node> Get_stdv_list(Document doc)
        {
            //----------------------------
            return GetChildNodeList(Get_kensa_master(doc), "STDV");
        }

        //----------------------------
        public static boolean Is_sbl_format(Document doc)
        {
            //----------------------------
            Node pde_version_node = Get_pde_version_node(doc);
            String pde_version = GetNodeValueOfNode(pde_version_node);
            // A missing or empty PDE_VERSION counts as the older format. Otherwise versions below
            // 3 are that format: "2.5" gives true, "3" or "3.10" gives false, because the value is
            // compared as a number.
            if(pde_version == null || pde_version.equals("")){return true;}
            double pde_version_value = TryParseStringToDouble(pde_version.trim());
            //----------------------------
            if(m_info1_count < 5){DrsLog.i("ui_info", "PDE_VERSION       " + pde_version_value);m_info1_count++;}
            //----------------------------
            if(pde_version_value >= 3){return false;}
            else{return true;}
        }

        //----------------------------
        public static boolean HaveSelectedItems(int type, Node node)
        {
            // 0 selects the ip/op/ko/ut rules; every other value selects HaveSelectedItems1.
            if(type == 0){return HaveSelectedItems0(node);}
            else{return HaveSelectedItems1(node);}
        }

        //----------------------------
        public static boolean HaveSelectedItems0(Node node)
        {
            //----------------------------
            if(node.getNodeName().equals("ip"))
            {
                String attr1 = GetSingleAttribute(node, "tp");
                if(attr1.equals("rb") || attr1.equals("cb"))
                {
                    NodeList nl = node.getChildNodes();
                    int size = nl.getLength(), i;
                    for(i = 0; i < size; i++)
                    {
                        Node child = nl.item(i);
                        if (child.getNodeType() != Node.TEXT_NODE) {continue;}
                        // A checkbox or radio button counts as selected when any direct text child
                        // trims to "true".
                        if (child.getNodeValue().trim().equals("true")){return true;}
                    }
                }
                else if(attr1.equals("tx"))
                {
                    String value = GetNodeValueOfNode(node);
                    // The text is not trimmed here, so whitespace alone counts as an entry, while
                    // ut below trims first.
                    if(!value.equals("")){return true;}
                }
            }
            //----------------------------
            else if(node.getNodeName().equals("op"))
            {
                // Every op counts as selected, so every ancestor of an op is selected too.
                return true;
            }
            //----------------------------
            else if(node.getNodeName().equals("ko"))
            {
                String attr1 = GetSingleAttribute(node, "sd");
                if(attr1.equals("1")){return true;}
            }
            //----------------------------
            else if(node.getNodeName().equals("ut"))
            {
                String value = GetNodeValueOfNode(node).trim();
                if(!value.equals("")){return true;}
            }
            //----------------------------
            NodeList nl = node.getChildNodes();
            //----------------------------
            int size = nl.getLength(), i;
            // Otherwise the children are searched depth first, and the first match ends the
            // search.
            for(i = 0; i < size; i++)
            {
                Node child = nl.item(i);
                if(HaveSelectedItems0(child)){return true;}
            }
            //----------------------------
            return false;
        }

        //----------------------------
        public static boolean HaveSelectedItems1(Node node)
        {
            //----------------------------
            String node_name = node.getNodeName();

            // cb, rd, sl and op count only with st="1"; ed and ce count with any non-empty dp.
            if(node_name.equals("cb") || node_name.equals("rd")){if(GetSingleAttribute(node, "st").equals("1")){return true;} }
            else if(node_name.equals("ed"))
            {
                if(!GetSingleAttribute(node, "dp").equals("")){return true;}
            }
            else if(node_name.equals("ce"))
            {
                if(!GetSingleAttribute(node, "dp").equals("")){return true;}
            }
            else if(node_name.equals("sl")){if(GetSingleAttribute(node, "st").equals("1")){return true;} }
            else if(node_name.equals("op")){if(GetSingleAttribute(node, "st").equals("1")){return true;} }
            else if(node_name.equals("text"))
            {
                // A text node counts when it has a non-empty dp, an html or rich fmt even with no
                // content, or non-empty content.
                String dp = GetSingleAttribute(node, "dp");
                if(!dp.equals("")){return true;}
                String fmt = GetSingleAttribute(node, "fmt");
                if (fmt != null)
                {
                    if (fmt.equals("html")){return true;}
                    if (fmt.equals("rich")){return true;}
                }
                String value = GetNodeValueOfNode(node);
                if(value == null || value.equals("")){}
                else{return true;}
            }
            //----------------------------
            NodeList nl = node.getChildNodes();
            //----------------------------
            int size = nl.getLength(), i;
            for(i = 0; i < size; i++)
            {
                Node child = nl.item(i);
                if(HaveSelectedItems1(child)){return true;}
            }
            //----------------------------
            return false;
        }

        //----------------------------
        public static String DisplayNode(int type, Node node, String text)
        {
            // Shows only selected items by default.
            return DisplayNode(type, node, text, true);
        }

        //----------------------------
        public static String DisplayNode(int type, Node node, String text, boolean onlySelected)
        {
            // 0 selects the pt/ut/sl/ip rendering; every other value selects DisplayNode1.
            if(type == 0){return DisplayNode0(node, text, onlySelected);}
            else{return DisplayNode1(node, text, onlySelected);}
        }

        //----------------------------
        public static String DisplayNode0(Node node, String text)
        {
            return DisplayNode0(node, text, true);
        }

        //----------------------------
        // appends the display text of the node and its children to text
        public static String DisplayNode0(Node node, String text, boolean onlySelected)
        {
            String node_name = node.getNodeName();
            //----------------------------
            if(node_name.equals("pt"))
            {
                NodeList nl = node.getChildNodes();
                int size = nl.getLength(), i;
                // Children are rendered through the two-argument overload, so onlySelected falls
                // back to true below this node; only the node passed in directly honours false.
                // The same holds for every recursive call in this method.
                for(i = 0; i < size; i++){text = DisplayNode0(nl.item(i), text);}
            }
            //----------------------------
            else if(node_name.equals("ut"))
            {
                if(onlySelected && !HaveSelectedItems0(node)){return text;}
                NodeList nl = node.getChildNodes();
                int size = nl.getLength(), i;
                for(i = 0; i < size; i++){text = DisplayNode0(nl.item(i), text);}
            }
            //----------------------------
            else if(node_name.equals("sl"))
            {
                if(onlySelected && !HaveSelectedItems0(node)){return text;}
                NamedNodeMap attrs = node.getAttributes();
                // The ps and dp attributes are required; without one, getNamedItem returns null
                // and the call throws.
                int ps = TryParseStringToInt(attrs.getNamedItem("ps").getNodeValue());
                String dp = attrs.getNamedItem("dp").getNodeValue();
                NodeList nl = node.getChildNodes();
                int size = nl.getLength(), i;
                int elementCount = GetNumberOfChildElements(node);
                // ps: 0 = label only without child elements, 1 = label before children, 2 = label after children
                if(ps == 0 && elementCount == 0){text += dp + " ";}
                else if(ps == 1){text += dp + " ";}
                for(i = 0; i < size; i++){text = DisplayNode0(nl.item(i), text);}
                // Example: ps=2, dp="mg" and a child text "5" give "5 mg ".
                if(ps == 2){text += dp + " ";}
                // The selection counts as one item on top of whatever its children counted.
                m_displayItemCountBetweenBR++;
            }
            //----------------------------
            else if(node_name.equals("op"))
            {
                NodeList nl = node.getChildNodes();
                for(int i = 0; i < nl.getLength(); i++)
                {
                    Node child = nl.item(i);
                    if(child.getNodeType() == Node.TEXT_NODE)
                    {
                        // The op is shown without the onlySelected check. Each direct text child
                        // is trimmed, appended and counted, even one that is only whitespace.
                        text += child.getNodeValue().trim() + " ";
                        m_displayItemCountBetweenBR++;
                    }
                    else{text = DisplayNode0(child, text);}
                }
            }
            //----------------------------
            else if(node_name.equals("sd"))
            {
                // Appended and counted even when empty, unlike fx and plain text.
                text += GetNodeValueOfNode(node) + " ";
                m_displayItemCountBetweenBR++;
            }
            //----------------------------
            else if(node_name.equals("ip"))
            {
                if(onlySelected && !HaveSelectedItems0(node)){return text;}
                // tp is taken from the first attribute, not looked up by name, so an ip element
                // must have tp as the first entry of its parsed attribute map.
                String tp = node.getAttributes().item(0).getNodeValue();
                NodeList nl = node.getChildNodes();
                if(tp.equals("tx"))
                {
                    text += GetNodeValueOfNode(node) + " ";
                    m_displayItemCountBetweenBR++;
                }
                else if(tp.equals("cb"))
                {
                    String item = "[";
                    // The first child holds "true" or "false"; any other value gives "[]".
                    // Example: "true" with a ks label "A" shows "[v]A ".
                    String checked = nl.item(0).getNodeValue();
                    String label = "";
                    Node labelNode = nl.item(1);
                    if(labelNode != null)
                    {
                        if(labelNode.getNodeName().equals("ks")){label = nl.item(1).getChildNodes().item(0).getNodeValue();}
                        else{label = GetNodeValueOfNode(nl.item(1));}
                        label = label.trim();
                    }
                    if(checked.trim().equals("true")){item += "v";}
                    else if(checked.trim().equals("false")){item += " ";}
                    text += item + "]" + label + " ";
                    m_displayItemCountBetweenBR++;
                }
                else if(tp.equals("rb"))
                {
                    String item = "(";
                    String checked = nl.item(0).getNodeValue();
                    // Unlike the checkbox, the second child is required here and its text is shown
                    // untrimmed: "true" with label "B" gives "(*)B ".
                    String label = nl.item(1).getChildNodes().item(0).getNodeValue();
                    if(checked.trim().equals("true")){item += "*";}
                    else if(checked.trim().equals("false")){item += " ";}
                    text += item + ")" + label + " ";
                    m_displayItemCountBetweenBR++;
                }
            }
            //----------------------------
            else if(node_name.equals("br"))
            {
                // A line break is written only if something was shown since the last one, so
                // repeated br elements collapse into one and a br with nothing before it writes
                // nothing. The counter is static and survives between calls, so a count left over
                // from an earlier rendering still lets the first br break, and renderings running
                // at the same time on several threads mix their counts.
                if(m_displayItemCountBetweenBR > 0)
                {
                    text += "\n";
                    m_displayItemCountBetweenBR = 0;
                }
            }
            //----------------------------
            else if(node_name.equals("fx"))
            {
                // After whitespace is trimmed, the value also goes through UI_Global.trim with
                // U+3000, the ideographic space. An empty result adds nothing and is not counted.
                String value = UI_Global.trim(GetNodeValueOfNode(node).trim(), '\u3000');
                if(!value.equals(""))
                {
                    text += value + " ";
                    m_displayItemCountBetweenBR++;
                }
            }
            //----------------------------
            else if(node_name.equals("dt"))
            {
                String date = GetNodeValueOfNode(node);
                // keep the text before the third '/'
                int slash1 = date.indexOf('/', 0);
                int slash2 = date.indexOf('/', slash1 + 1);
                int slash3 = date.indexOf('/', slash2 + 1);
                // The value must contain at least three '/'; with fewer, slash3 is -1 and
                // substring throws. For "a/b/c/d" the text shown is "a/b/c".
                text += date.substring(0, slash3) + " ";
                m_displayItemCountBetweenBR++;
            }
            //----------------------------
            else if(node_name.equals("cl"))
            {
                for(int i = 0; i < node.getChildNodes().getLength(); i++){text = DisplayNode0(node.getChildNodes().item(i), text);}
            }
            //----------------------------
            else if(node_name.equals("ko"))
            {
                for(int i = 0; i < node.getChildNodes().getLength(); i++){text = DisplayNode0(node.getChildNodes().item(i), text);}
            }
            //----------------------------
            else if(node.getNodeType() == Node.TEXT_NODE)
            {
                // Entity references left in the text, such as "&#32;", are decoded before
                // trimming. Text that is only whitespace adds nothing and does not count toward
                // the next br.
                String value = ConvertFromEntity(node.getNodeValue()).trim();
                if(!value.equals(""))
                {
                    text += value + " ";
                    m_displayItemCountBetweenBR++;
                }
            }
            //----------------------------
            return text;
        }

        //----------------------------
        public static String DisplayNode1(Node node, String text)
        {
            return DisplayNode1(node, text, true);
        }

    } // class XmlUtil
}
