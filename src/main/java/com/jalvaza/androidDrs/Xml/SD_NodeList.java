/*
 * Ordered node list returned by getChildNodes and getElementsByTagName; null entries are dropped
 * on add.
 */
package com.jalvaza.androidDrs.Xml;

import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SD_NodeList implements NodeList{

	List<Node> m_node_list = new LinkedList<Node>();
	
	public void AddChildNode(Node child)
	{
		if(child==null)
			return;
		m_node_list.add(child);
	}
	@Override
	public int getLength() {
		return m_node_list.size();
	}

	@Override
	public Node item(int index) {
		// Delegates to List.get, so an index outside 0..length-1 throws IndexOutOfBoundsException
		// instead of returning null.
		return m_node_list.get(index);
	}

}
