/*
 * Ordered list of attribute nodes behind SD_Node's attributes: nodes are appended, looked up by
 * position or by exact node name, and copied node by node when the owning node is cloned.
 */
package com.jalvaza.androidDrs.Xml;

import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.DOMException;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class SD_NamedNodeMap implements NamedNodeMap{
	
	List<SD_Node> m_att_node_list = new LinkedList<SD_Node>();
	/**
	 * Appends without checking names, so two attributes with the same name can both be held.
	 */
	public void AddAttrNode(SD_Node atttr_node)
	{
		m_att_node_list.add(atttr_node);
	}
	
	@Override
	public int getLength() {
		
		return m_att_node_list.size();
	}

	@Override
	public Node getNamedItem(String name) {
		
		int size =  m_att_node_list.size();
		for(int i=0;i<size;i++)
		{
			SD_Node att = m_att_node_list.get(i);
			// The first match in insertion order wins, compared with equals on the node name, so
			// case matters.
			if(att.getNodeName().equals(name))
				return att;
		}
		
		return null;
	}

	@Override
	public Node getNamedItemNS(String namespaceURI, String localName) {
		return null;
	}

	@Override
	public Node item(int index) {
		// With 2 nodes, item(2) gives null since 2 > 1; a negative index reaches List.get, which
		// throws IndexOutOfBoundsException.
		if(index>m_att_node_list.size()-1)
			return null;
		else
			return m_att_node_list.get(index);
	}

	@Override
	public Node removeNamedItem(String name) throws DOMException {
		return null;
	}

	@Override
	public Node removeNamedItemNS(String namespaceURI, String localName)
			throws DOMException {
		return null;
	}

	@Override
	public Node setNamedItem(Node arg) throws DOMException {
		return null;
	}

	@Override
	public Node setNamedItemNS(Node arg) throws DOMException {
		return null;
	}
	
	public SD_NamedNodeMap Clone(boolean bDeep)
	{
		SD_NamedNodeMap atts = new SD_NamedNodeMap();
		
		int size = this.m_att_node_list.size();
		for(int i=0;i<size;i++)
		{
			Node _attrNode = this.m_att_node_list.get(i);
			SD_Node sd_attrNode = (SD_Node)_attrNode;
			
			// cloneNode dispatches on the runtime type, so SD_Attr entries come back as SD_Attr
			// copies.
			atts.AddAttrNode((SD_Node)sd_attrNode.cloneNode(bDeep));
		}
		
		return atts;
	}
}
