package com.jalvaza.androidDrs;
import android.text.format.Time;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class UI_Global {

	public static class XmlUtil {
		public static boolean ModifyNodeValue(Document doc, Node node, String newValue) {
			if(node == null)
				return false;
			// Text nodes are made from node's own document, not from doc, so they always belong to
			// the tree they are added to.
			Document docNode = node.getOwnerDocument();
			NodeList nodes = node.getChildNodes();
			int nlen = nodes.getLength();
			for(int me=0; me<nlen; me++)
			{
				// Index 0 is skipped so the first child stays, to be replaced below if it is text.
				if(me>0)
				{
					Node nodeME = nodes.item(me);
					if(nodeME.getNodeType() == Node.TEXT_NODE)
						node.removeChild(nodeME); 
				}
			}
			if(node.getFirstChild() == null)
			{
				node.appendChild(docNode.createTextNode(newValue));
				return true;
			}else
			{
				// A non-element with children, or an element whose first child is not text (a
				// nested element, say), is left unchanged and false is returned.
				if(node.getNodeType() != Node.ELEMENT_NODE)
					return false;
				if(node.getFirstChild().getNodeType() == Node.TEXT_NODE)
				{
					node.replaceChild(docNode.createTextNode(newValue), node.getFirstChild());
					return true;
				}else
				{
					return false;
				}
			}
		}

		/**
		 * Only changes an existing attribute. It returns false rather than creating one when the
		 * node is null, is not an element, or lacks the attribute.
		 */
		public static boolean ModifyAttributeValue(Node node, String attName, String newValue) {
			if(node == null)
				return false;
			NamedNodeMap attrs = node.getAttributes();
			if(attrs == null)
				return false;
			Node attNode = attrs.getNamedItem(attName);
			if(attNode == null)
				return false;
			attNode.setNodeValue(newValue);
			return true;
		}

		/**
		 * Always returns true. For an Element, DOM defines setNodeValue as having no effect, so
		 * nothing changes.
		 */
		public static boolean ModifyAttributeValue_02(Node node, String newValue) {
			if(node instanceof Attr)
				return ModifyAttributeValue_03((Attr)node, newValue);
			else
			{
				node.setNodeValue(newValue);
				return true;
			}
		}

		public static boolean ModifyAttributeValue_03(Attr node, String newValue) {
			node.setValue(newValue);
			return true;
		}

		/**
		 * Returns null only if createElement throws. If appendChild throws, the new element is
		 * still returned, with no parent.
		 */
		public static Node AddNewNode(Document doc, Node node, String newNodeName) {
			Node newNode = null;
			try{
				newNode = doc.createElement(newNodeName);
				node.appendChild(newNode);
			}catch (Exception ex)
			{
				String s = ex.toString();
			}	
			return newNode;
		}
		
		// Returns the parent node on success, null on failure.
		public static Node AddTextNode(Document doc, Node node, 
				String newNodeName, String newValue) {
			Node newNode = null;
			try{
				newNode = doc.createElement(newNodeName);
				Node NewNodeText = doc.createTextNode(newValue);
				newNode.appendChild(NewNodeText);
				node.appendChild(newNode);
			}catch (Exception ex)
			{
				String s = ex.toString();
				node = null;
			}	
			return node;
		}
		
		// Finds the element child at the given index whose tp and ut@v match, descending into the op children of sl parts.
		public static Node GetShokenPart_pt_node(
							Node ptNode,
							String sPartTypeName, String sPartTypeCat2Code, int sPartIndex) 
		{
			NodeList ptList = ptNode.getChildNodes();
			int ptN = ptList.getLength();
			int sIndAtSamePartType = 0;
			for(int hi=0; hi<ptN; hi++)
			{
				Node spNode = ptList.item(hi);
				
				if(spNode.getNodeType() != Node.ELEMENT_NODE)
					continue;
				String tpp = GetSingleAttribute(spNode, "tp");
				Node utpNode = GetSingleChildNode(spNode, "ut");
				String ucp = GetSingleAttribute(utpNode, "v");
				if(tpp.equals(sPartTypeName) && (ucp.equals(sPartTypeCat2Code)) && (sIndAtSamePartType == sPartIndex))
				{
					return spNode;
				}else if(tpp.equals("fx") && sPartTypeName.equals("fx") && sIndAtSamePartType == sPartIndex)
				{
					return spNode;
				}else if(tpp.equals("sl"))
				{
					Node slNode = GetSingleChildNode(GetSingleChildNode(spNode, "ut"), "sl");
					List<Node> opNodes = GetChildNodeList(slNode, "op");
					int opn = opNodes.size();
					for(int k=0; k<opn; k++)
					{
						Node opNode = opNodes.get(k);
						Node ptp = GetShokenPart_pt_node(opNode, sPartTypeName, sPartTypeCat2Code, sPartIndex);
						if(ptp != null)
							return ptp;
					}
				}
				// Always true here, because non-elements are skipped above. The counter therefore
				// counts every element child whatever its tp, so sPartIndex is a position among
				// element siblings, not among parts of the same type.
				if(spNode.getNodeType() == Node.ELEMENT_NODE)
					sIndAtSamePartType++;
			}
			return null;
		}
		public static Node Get_ut_node_by_kodShokenKey(Document xml, int ptid, int cvisitd, int kodSDtdId) {
			Node kodNode = null;
			Node utNode = null;
			kodNode = Get_drs_shok_node_by_kodShokenKey(xml, ptid, cvisitd, kodSDtdId);
			if(kodNode == null)
				return null;
			utNode = GetSingleChildNode(kodNode, "ut");
			return utNode;
		}
		public static Node Get_drs_shok_node_by_kodShokenKey(Document xml, int ptid, int cvisitd, int kodSDtdId) {
			return Get_drs_shok_node_by_kodShokenKey(xml, ptid, cvisitd, kodSDtdId, true);
		}
		public static Node Get_SCSHOK_CONTENT_node_by_kodShokenKey(
				Document xml, int ptid, int cvisitd,
				int kodSDtdId, boolean bKodShokenKey) 
		{
			if(xml == null)
				return null;
			List<Node> raiinNodes = Get_raiin_list(xml);
			int count = raiinNodes.size();
			for(int i=0; i<count; i++)
			{
				Node sckNode = raiinNodes.get(i);
				Node dataNode = GetSingleChildNode(GetSingleChildNode(sckNode, "SCKOD"), "data");
				List<Node> kodShokenNodes = GetChildNodeList(dataNode, "KODSHOKEN");
				int count2 = kodShokenNodes.size();
				for(int k=0; k<count2; k++)
				{
					Node kodShokenNode = kodShokenNodes.get(k);
					Node baseKeyNode = GetSingleChildNode(GetSingleChildNode(kodShokenNode, "base"), "key");
					String pidp = GetSingleAttribute(baseKeyNode, "pid");
					String cvisitp = GetSingleAttribute(baseKeyNode, "cvisit");
					String kodSDtdIdp = GetSingleAttribute(baseKeyNode, "id");
					int pidc = TryParseStringToInt(pidp);
					int cvisitc = TryParseStringToInt(cvisitp);
					int kodSDtdIdc = TryParseStringToInt(kodSDtdIdp);
					// With the flag false, cvisit is ignored, so the first KODSHOKEN matching pid
					// and id wins, in raiin order and then document order.
					if(bKodShokenKey == true)
					{
						if(pidc != ptid || cvisitc != cvisitd || kodSDtdIdc != kodSDtdId)
							continue;
					}else
					{
						if(pidc != ptid || kodSDtdIdc != kodSDtdId)
							continue;
					}
					Node SCSHOK_CONTENTNode = GetSingleChildNode(kodShokenNode, "SCSHOK_CONTENT");
					return SCSHOK_CONTENTNode;
				}
			}
			return null;
		}
		public static Node Get_drs_shok_node_by_kodShokenKey(
				Document xml, int ptid, int cvisitd,
				int kodSDtdId, boolean bKodShokenKey) 
		{
			if(xml == null)
				return null;
			List<Node> raiinNodes = Get_raiin_list(xml);
			int count = raiinNodes.size();
			for(int i=0; i<count; i++)
			{
				Node sckNode = raiinNodes.get(i);
				Node dataNode = GetSingleChildNode(GetSingleChildNode(sckNode, "SCKOD"), "data");
				List<Node> kodShokenNodes = GetChildNodeList(dataNode, "KODSHOKEN");
				int count2 = kodShokenNodes.size();
				for(int k=0; k<count2; k++)
				{
					Node kodShokenNode = kodShokenNodes.get(k);
					Node baseKeyNode = GetSingleChildNode(GetSingleChildNode(kodShokenNode, "base"), "key");
					String pidp = GetSingleAttribute(baseKeyNode, "pid");
					String cvisitp = GetSingleAttribute(baseKeyNode, "cvisit");
					String kodSDtdIdp = GetSingleAttribute(baseKeyNode, "id");
					int pidc = TryParseStringToInt(pidp);
					int cvisitc = TryParseStringToInt(cvisitp);
					int kodSDtdIdc = TryParseStringToInt(kodSDtdIdp);
					// With the flag false, cvisit is ignored, so the first KODSHOKEN matching pid
					// and id wins, in raiin order and then document order.
					if(bKodShokenKey == true)
					{
						if(pidc != ptid || cvisitc != cvisitd || kodSDtdIdc != kodSDtdId)
							continue;
					}else
					{
						if(pidc != ptid || kodSDtdIdc != kodSDtdId)
							continue;
					}
					Node drs_shokNode = GetSingleChildNode(GetSingleChildNode(kodShokenNode, "SHOK_CONTENT"), "drs_shok");
					return drs_shokNode;
				}
			}
			return null;
		}
		public static Node Get_kod_node(
				Document xml, 
				String kodSNM, int ptid, int cvisitd, int kodSId ) 
		{
			return Get_kod_node(xml, kodSNM, ptid, cvisitd, kodSId, true);
		}
		public static Node Get_kod_node(
				Document xml, 
				String kodSNM, int ptid, int cvisitd, int kodSId, boolean bKodKey ) 
		{	
			if(xml == null)
				return null;
			List<Node> raiinNodes = Get_raiin_list(xml);
			int count = raiinNodes.size();
			for(int i=0; i<count; i++)
			{
				Node sckNode = raiinNodes.get(i);
				Node dataNode = GetSingleChildNode(GetSingleChildNode(sckNode, "SCKOD"), "data");
				List<Node> kodXNodes = GetChildNodeList(dataNode, kodSNM);
				int count2 = kodXNodes.size();
				for(int k=0; k<count2; k++)
				{
					Node kodNode = kodXNodes.get(k);
					Node baseKeyNode = GetSingleChildNode(GetSingleChildNode(kodNode, "base"), "key");
					String pidp = GetSingleAttribute(baseKeyNode, "pid");
					String cvisitp = GetSingleAttribute(baseKeyNode, "cvisit");
					String kodSDtdIdp = GetSingleAttribute(baseKeyNode, "id");
					int pidc = TryParseStringToInt(pidp);
					int cvisitc = TryParseStringToInt(cvisitp);
					int kodSDtdIdc = TryParseStringToInt(kodSDtdIdp);
					// With the flag false, cvisit is ignored and the first node named kodSNM
					// matching pid and id is returned.
					if(bKodKey == true)
					{
						if(pidc != ptid || cvisitc != cvisitd || kodSDtdIdc != kodSId)
							continue;
					}else
					{
						if(pidc != ptid || kodSDtdIdc != kodSId)
							continue;		
					}
					return kodNode;
				}
			}
			return null;
		}
		/**
		 * Unlike the named overload, this one looks at every child of data whatever its name, and
		 * cvisit must always match.
		 */
		public static Node Get_kod_node(Document xml, int ptid, int cvisitd, int kodSId) 
		{
			if(xml == null)
				return null;
			List<Node> raiinNodes = Get_raiin_list(xml);
			int count = raiinNodes.size();
			for(int i=0; i<count; i++)
			{
				Node sckNode = raiinNodes.get(i);
				Node dataNode = GetSingleChildNode(GetSingleChildNode(sckNode, "SCKOD"), "data");
				NodeList kodShokenNodes = dataNode.getChildNodes();
				int count2 = kodShokenNodes.getLength();
				for(int k=0; k<count2; k++)
				{
					Node kodShokenNode = kodShokenNodes.item(k);
					Node baseKeyNode = GetSingleChildNode(GetSingleChildNode(kodShokenNode, "base"), "key");
					String pidp = GetSingleAttribute(baseKeyNode, "pid");
					String cvisitp = GetSingleAttribute(baseKeyNode, "cvisit");
					String kodSDtdIdp = GetSingleAttribute(baseKeyNode, "id");
					int pidc = TryParseStringToInt(pidp);
					int cvisitc = TryParseStringToInt(cvisitp);
					int kodSDtdIdc = TryParseStringToInt(kodSDtdIdp);
					if(pidc == ptid && cvisitc == cvisitd && kodSDtdIdc == kodSId)
						return kodShokenNode;
				}
			}
			return null;
		}
		/**
		 * Matches on the v attribute of KODSHOKEN/SHOK_CONTENT/drs_shok/ut and returns that ut,
		 * not the KODSHOKEN. The first match wins.
		 */
		public static Node Get_ut_node_by_shokenName(Document xml, String scnm) {
			if(xml == null)
				return null;
			List<Node> raiinNodes = Get_raiin_list(xml);
			int count = raiinNodes.size();
			for(int i=0; i<count; i++)
			{
				Node sckNode = raiinNodes.get(i);
				Node dataNode = GetSingleChildNode(GetSingleChildNode(sckNode, "SCKOD"), "data");
				List<Node> kodShokenNodes = GetChildNodeList(dataNode, "KODSHOKEN");
				int count2 = kodShokenNodes.size();
				for(int k=0; k<count2; k++)
				{
					Node kodShokenNode = kodShokenNodes.get(k);
					Node shokCntNode = GetSingleChildNode(kodShokenNode, "SHOK_CONTENT");
					Node drsshokNode = GetSingleChildNode(shokCntNode, "drs_shok");
					Node udrsshokNode = GetSingleChildNode(drsshokNode, "ut");
					String nmShoken = GetSingleAttribute(udrsshokNode, "v");
					if(nmShoken.equals(scnm))
						return udrsshokNode;
				}
			}
			return null;
		}
		public static Node Get_lt_child_node_of_drs_shok(Node xnRootP, String scnm) {
			List<Node> lt_drs_shok_lt_nodes = GetChildNodeList(xnRootP, "lt");
			int count = lt_drs_shok_lt_nodes.size();
			for(int i = 0; i < count; i++)
			{
				Node xltNode = lt_drs_shok_lt_nodes.get(i);
				String sltName = GetSingleAttribute(xltNode, "nm");
				if(sltName.equals(scnm))
					return xltNode;
			}
			return null;
		}
		public static Node Get_op_child_node_of_lt(Node xnRootP, String scnm) {
			List<Node> lt_op_nodes = GetChildNodeList(xnRootP, "op");
			int count = lt_op_nodes.size();
			for(int i = 0; i < count; i++)
			{
				Node xnOp = lt_op_nodes.get(i);
				// Called on scnm, so scnm must not be null, while a missing dp reads as "".
				if(scnm.equals(GetSingleAttribute(xnOp, "dp")))
					return xnOp;
			}
			return null;
		}
		
		/**
		 * The child count is read again on every pass, so removing the first child repeats until
		 * the node is empty. node must not be null.
		 */
		public static void RemoveAllChildNode(Node node) {
			if (node.hasChildNodes()) {
				while (node.getChildNodes().getLength() >= 1 ) {
					node.removeChild(node.getFirstChild());       
				}
			}
		}
		/**
		 * Only the first op whose dp matches is removed; the new op is then appended, so it always
		 * ends up as the last child of node_addTo.
		 */
		public static void Add_op_child_node_to_sl(Node node_addTo, Node opNode, String opNameOrId) {
			boolean bExsist = Check_sl_node_have_this_op_node(node_addTo, opNode, opNameOrId);
			Remove_op_child_node_of_sl(node_addTo, opNameOrId);
			node_addTo.appendChild(opNode);
		}
		public static boolean Check_sl_node_have_this_op_node(Node node_addTo, Node opNode, String opNameOrId) {
			List<Node> op_nodes = GetChildNodeList(node_addTo, "op");
			int count = op_nodes.size();
			for(int i = 0; i < count; i++)
			{
				Node opTnode = op_nodes.get(i);
				String strOnmOrId = GetSingleAttribute(opTnode, "dp");
				boolean bIdEql = strOnmOrId.equals(opNameOrId);
				if(bIdEql)
					return true;
			}
			return false;
		}
		/**
		 * utNode is the parent of a ut: the search starts at utNode/ut/pt and follows only pt
		 * children whose tp is sl.
		 */
		public static Node Get_sl_node_under_ut(String sl_name_search, Node utNode) {
			List<Node> utChixld_nodes = GetChildNodeList(GetSingleChildNode(utNode, "ut"), "pt");
			Node slNodeGeted = null;
			int count = utChixld_nodes.size();
			for(int i = 0; i < count; i++)
			{
				Node ptNodeSub = utChixld_nodes.get(i);
				String ptTypee = GetSingleAttribute(ptNodeSub, "tp");
				if(ptTypee.equals("sl"))
				{
					slNodeGeted = Get_sl_node_under_descendent_of_ut(ptNodeSub, sl_name_search);
					if(slNodeGeted != null)
						return slNodeGeted;
				}
			}
			return null;
		}
		/**
		 * Depth first. The sl under this pt is tested by nm before any of its op branches, so the
		 * shallowest, earliest match is returned.
		 */
		public static Node Get_sl_node_under_descendent_of_ut(Node ptNodeSub, String sl_name_search) {
			Node utNodeSub = GetSingleChildNode(ptNodeSub, "ut");
			Node slNodeSub = GetSingleChildNode(utNodeSub, "sl");
			String slName = GetSingleAttribute(slNodeSub, "nm");
			if(slName.equals(sl_name_search))
				return slNodeSub;
			List<Node> op_nodes = GetChildNodeList(slNodeSub, "op");
			int count = op_nodes.size();
			for(int i = 0; i < count; i++)
			{
				Node opTnode = op_nodes.get(i);
				List<Node> opChildren = GetChildNodeList(opTnode, "pt");
				int count2 = opChildren.size();
				for(int j = 0; j < count2; j++)
				{
					Node ptNodeSub2 = opChildren.get(j);
					String ptType = GetSingleAttribute(ptNodeSub2, "tp");
					if(ptType.equals("sl"))
					{
						Node genterSlNode = Get_sl_node_under_descendent_of_ut(ptNodeSub2, sl_name_search);
						if(genterSlNode != null)
							return genterSlNode;
					}
				}
			}
			return null;
		}
		public static Node Get_op_node_under_ut_sl(String op_name_search, Node utNode) {
			List<Node> utChixld_nodes = GetChildNodeList(GetSingleChildNode(utNode, "ut"), "pt");
			Node opNodeGeted = null;
			int count = utChixld_nodes.size();
			for(int i = 0; i < count; i++)
			{
				Node ptNodeSub = utChixld_nodes.get(i);
				String ptTypee = GetSingleAttribute(ptNodeSub, "tp");
				if(ptTypee.equals("sl"))
				{
					opNodeGeted = Get_op_node_under_descendent_of_ut_sl(ptNodeSub, op_name_search);
					if(opNodeGeted != null)
						return opNodeGeted;
				}
			}
			return null;
		}
		public static Node Get_op_node_under_descendent_of_ut_sl(Node ptNodeSub, String op_name_search) {
			Node utNodeSub = GetSingleChildNode(ptNodeSub, "ut");
			Node slNodeSub = GetSingleChildNode(utNodeSub, "sl");
			List<Node> op_nodes = GetChildNodeList(slNodeSub, "op");
			int count = op_nodes.size();
			for(int i = 0; i < count; i++)
			{
				Node opTnode = op_nodes.get(i);
				// Each op is tested by dp before its nested sl parts are searched, so an op wins
				// over a match deeper inside it.
				String opName = GetSingleAttribute(opTnode, "dp");
				if(opName.equals(op_name_search))
					return opTnode;
				List<Node> opChildren = GetChildNodeList(opTnode, "pt");
				int count2 = opChildren.size();
				for(int j = 0; j < count2; j++)
				{
					Node ptNodeSub2 = opChildren.get(j);
					String ptType = GetSingleAttribute(ptNodeSub2, "tp");
					if(ptType.equals("sl"))
					{
						Node gopNode = Get_op_node_under_descendent_of_ut_sl(ptNodeSub2, op_name_search);
						if(gopNode != null)
							return gopNode;
					}
				}
			}
			return null;
		}
		/**
		 * Removes at most one op, the first whose dp matches. Later duplicates stay.
		 */
		public static void Remove_op_child_node_of_sl(Node node_addTo, String opNameOrId) {
			List<Node> op_nodes = GetChildNodeList(node_addTo, "op");
			int count = op_nodes.size();
			for(int i = 0; i < count; i++)
			{
				Node opTnode = op_nodes.get(i);
				String strOnmOrId = GetSingleAttribute(opTnode, "dp");
				boolean bIdEql = strOnmOrId.equals(opNameOrId);
				if(bIdEql)
				{
					node_addTo.removeChild(opTnode);
					return;
				}
			}
		}
		public static Node Get_op_child_node_of_sl(Node node_parent, String opNameOrId) {
			List<Node> op_nodes = GetChildNodeList(node_parent, "op");
			int count = op_nodes.size();
			for(int i = 0; i < count; i++)
			{
				Node opTnode = op_nodes.get(i);
				String strOnmOrId = GetSingleAttribute(opTnode, "dp");
				boolean bIdEql = strOnmOrId.equals(opNameOrId);
				if(bIdEql)
					return opTnode;
			}
			return null;
		}
		public static Node GetKunitNodeByTime(
					Document xnRoot, Time targetTdayTime) 
		{
			if(xnRoot == null)
				return null;
			Node rslNode = null;
			// Any exception is swallowed; the result is then null unless a match was already
			// stored.
			try {
				long madeIdDate = System.currentTimeMillis();
				List<Node> arrNodes = Get_kunit_list(xnRoot);
				int count = arrNodes.size();
				for(int i=0; i<count; i++)
				{
					Node kNode = arrNodes.get(i);
					Node tsNode = GetSingleChildNode(kNode, "TS");
					if(tsNode == null)
						continue;
					Node rdNode = GetSingleChildNode(tsNode, "RD");
					if(rdNode == null)
						continue;
					String rds = GetNodeValueOfNode(rdNode);
					Time rdtime = GetTimeFromRD(rds);
					if(rdtime == null)
						continue;
					// Only an exact match under Time.compare counts. The first KUNIT in list order
					// with a matching TS/RD is returned.
					int cmpret = Time.compare(rdtime, targetTdayTime);
					if(cmpret != 0)
						continue;
					rslNode = kNode;
					break;
				}
				madeIdDate = System.currentTimeMillis();
			} catch (Exception evv)
			{
			}
			return rslNode;
		}
		
		/**
		 * Same match as GetKunitNodeByTime, but over a given list and without catching exceptions.
		 */
		public static Node GetKunitNode(List<Node> arrNodes, Time targetTdayTime) 
		{
			Node rslNode = null;
			if(arrNodes == null)
				return null;
			
			int count = arrNodes.size();
			for(int i=0; i<count; i++)
			{
				Node kNode = arrNodes.get(i);
				Node tsNode = GetSingleChildNode(kNode, "TS");
				if(tsNode == null)
					continue;
				Node rdNode = GetSingleChildNode(tsNode, "RD");
				if(rdNode == null)
					continue;
				String rds = GetNodeValueOfNode(rdNode);
				Time rdtime = GetTimeFromRD(rds);
				
				if(rdtime == null)
					continue;
				int cmpret = Time.compare(rdtime, targetTdayTime);
				if(cmpret != 0)
					continue;
				rslNode = kNode;
				break;
			}
			return rslNode;
		}		
		public static Node Get_RL_Node(Node kunitNode, int pid, int ncid) 
		{
			if(kunitNode == null)
				return null;
			List<Node> ids = GetChildNodeList(kunitNode, "RL");
			int count = ids.size();
			for(int i=0; i<count; i++)
			{
				Node ni = ids.get(i);
				if(ni == null)
					continue;
				// An RL without both an ID and an NC child cannot match and is skipped.
				Node id = GetSingleChildNode(ni, "ID");
				Node nc = GetSingleChildNode(ni, "NC");
				if(id == null || nc == null)
					continue;
				String pids = GetNodeValueOfNode(id);
				String ncid1 = GetNodeValueOfNode(nc);
				int pid1 = TryParseStringToInt(pids);
				int ncid11 = TryParseStringToInt(ncid1);
				if(!(pid1 == pid && ncid11 == ncid))
					continue;
				return ni;
			}
			return null;
		}
		public static Node Get_R_Node(Node kunitNode, int pid, int ncid) 
		{
			long madeIdDate = 0;
			Node rIdNode = null;
			if(kunitNode == null)
				return null;
			// Any exception during the search is swallowed and null is returned.
			try 
			{
				madeIdDate = System.currentTimeMillis();
				List<Node> ids = GetChildNodeList(kunitNode, "RL");
				int count = ids.size();
				for(int i=0; i<count; i++)
				{
					Node ni = ids.get(i);
					Node id = GetSingleChildNode(ni, "ID");
					Node nc = GetSingleChildNode(ni, "NC");
					Node r = GetSingleChildNode(ni, "R");
					// An RL without an R is skipped before its keys are compared, so the search
					// goes on to later RL nodes even if that RL matches.
					if(r == null)
						continue;
					String pids = GetNodeValueOfNode(id);
					String ncid1 = GetNodeValueOfNode(nc);
					int pid1 = TryParseStringToInt(pids);
					int ncid11 = TryParseStringToInt(ncid1);
					if(!(pid1 == pid && ncid11 == ncid))
						continue;
					rIdNode = r;
					break;
				}
				madeIdDate = System.currentTimeMillis();
			} catch (Exception eii)
			{
			}
			return rIdNode;
		}
		
		/**
		 * Returns "" for a null node, for a node with no attribute map (non-elements) and for a
		 * missing attribute. Callers can call equals on the result without a null check, but an
		 * absent attribute and an empty one look the same.
		 */
		public static String GetSingleAttribute(Node attrNode, String attName) {
			if(attrNode == null)
				return "";
			NamedNodeMap attrs = attrNode.getAttributes(); 
			if(attrs == null)
				return "";
			Node attNode = attrs.getNamedItem( attName );
			if(attNode == null)
				return "";
			return attNode.getNodeValue();
		}

		/**
		 * Adds name/value pairs at the same index of the two lists, which are appended to and
		 * never cleared. Names in except_str_arr are excluded only by exact match, and blank or
		 * whitespace-only values are skipped. Returns true even when nothing was added. Attribute
		 * order follows NamedNodeMap, which DOM does not define.
		 */
		public static boolean Get_list_str_attr_value_startwith_except(Node node, 
				String head_pref, 
				String[] except_str_arr,
				List<String> arr_str_attr_name,
				List<String> arr_str_attr_value
				) {
			if(node == null)
				return false;
			if(head_pref == null)
			{
				return false;
			}
			if(arr_str_attr_name == null)
				return false;
			if(arr_str_attr_value == null)
				return false;
			int count_ex = except_str_arr == null ? 0 : except_str_arr.length;
			
			NamedNodeMap attrs = node.getAttributes(); 
			if(attrs == null)
				return false;
			int count = attrs.getLength();
			for(int i=0; i<count; i++)
			{
				Node item_ni = attrs.item(i);
				if(item_ni == null )
					continue;
				String attName = item_ni.getNodeName();
				boolean bFirst5 = attName.startsWith(head_pref);
				if(!bFirst5)
					continue;
				boolean bCursrPartType = false;
				for(int j=0; j<count_ex; j++)
				{
					if(attName.equals(except_str_arr[j]))
					{
						bCursrPartType = true;
						break;
					}
				}
				if(bCursrPartType)
					continue;
				String attValue = item_ni.getNodeValue();
				if(attValue == null || attValue.trim().equals(""))
					continue;
				
				arr_str_attr_name.add(attName);
				arr_str_attr_value.add(attValue);
			}
			return true;
		}

		/**
		 * Returns a new list that is a snapshot of the direct children whose name equals
		 * searchName exactly. It is empty, never null, for a null parent, so callers can remove
		 * the listed nodes from the parent while looping over it.
		 */
		public static List<Node> GetChildNodeList(Node parentNode, String searchName)
		{
			List<Node> jsfs = new LinkedList<Node>();
			List<Node> jsfs0 = new ArrayList<Node>();
			if(parentNode == null)
				return jsfs0;
			NodeList childNodes = parentNode.getChildNodes();  
			int len = childNodes.getLength();
			for(int i = 0; i < len; i++) {
				Node node = childNodes.item(i);
				String nodename = node.getNodeName();
				if(nodename.equals(searchName))
				{
					jsfs0.add(node);
				}
			}
			return jsfs0;
		}

		public static List<Node> GetChildNodeList_2_startwith_except(
				Node parentNode, String prefix_FindName, 
				String[] except_str_arr) 
		{
			List<Node> jsfs0 = new ArrayList<Node>();
			if(parentNode == null)
				return jsfs0;
			// A null or empty prefix gives an empty list, not every child.
			if(prefix_FindName == null || prefix_FindName.equals(""))
				return jsfs0;
			int count_ex = except_str_arr == null ? 0 : except_str_arr.length;
			
			NodeList childNodes = parentNode.getChildNodes();  
			int len = childNodes.getLength();
			for(int i = 0; i < len; i++) {
				Node node = childNodes.item(i);
				String nodename = node.getNodeName();
				if(nodename == null)
					continue;
				boolean bFirst5 = nodename.startsWith(prefix_FindName);
				if(!bFirst5)
					continue;
				boolean bCursrPartType = false;
				for(int j=0; j<count_ex; j++)
				{
					if(nodename.equals(except_str_arr[j]))
					{
						bCursrPartType = true;
						break;
					}
				}
				if(bCursrPartType)	
					continue;
				jsfs0.add(node);
			}
			return jsfs0;	
		}

	}
}
