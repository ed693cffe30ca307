package com.jalvaza.androidDrs.Xml;

import java.util.List;

import org.w3c.dom.Attr;
import org.w3c.dom.DOMException;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.TypeInfo;

/**
 * The tag name lives in the SD_Node name set by SetElementNodeProperty, and the attributes in the
 * SD_Node attribute map, so getTagName and the attribute methods see the same data as
 * getNodeName and getAttributes. The namespace and Attr-node methods are not implemented.
 */
public class SD_ElementNode extends SD_Node implements Element {

	public SD_ElementNode(SD_XmlDocument ownerDocument) {
		super(ownerDocument);
	}

	/**
	 * Leaves the owner document null; createElement builds nodes this way.
	 */
	public SD_ElementNode() {}

	@Override
	public SD_Node cloneNode(boolean deep) {
		SD_ElementNode element = new SD_ElementNode(this.m_ownerDocument);
		element.copySDNode(this, deep);
		
		return element;
	}

	/**
	 * A missing attribute gives "", as the DOM asks for.
	 */
	@Override
	public String getAttribute(String name) {
		Node attr = this.getAttributes().getNamedItem(name);
		if (attr == null)
			return "";
		
		return attr.getNodeValue();
	}

	@Override
	public String getAttributeNS(String namespaceURI, String localName)
			throws DOMException {
		// not implemented.
		return null;
	}

	@Override
	public Attr getAttributeNode(String name) {
		// not implemented.
		return null;
	}

	@Override
	public Attr getAttributeNodeNS(String namespaceURI, String localName)
			throws DOMException {
		// not implemented.
		return null;
	}

	/**
	 * Only descendants are listed, not this element itself. The walk is the same as
	 * SD_XmlDocument.AddElementsToListByTagName: depth-first pre-order through element nodes,
	 * with an exact, case-sensitive match.
	 */
	@Override
	public NodeList getElementsByTagName(String name) {
		
		SD_NodeList sd_nodeList = new SD_NodeList();
		
		List<SD_Node> childList = this.GetChildNodeList();
		if (childList == null)
			return sd_nodeList;
		
		int size = childList.size();
		for (int i = 0; i < size; i++) {
			AddElementsToListByTagName(sd_nodeList, childList.get(i), name);
		}
		
		return sd_nodeList;
	}
	
	private static void AddElementsToListByTagName(SD_NodeList list, SD_Node parentNode, String tagName)
	{
		if(parentNode.getNodeType()!=Node.ELEMENT_NODE)
			return;
		
		if(parentNode.getNodeName().equals(tagName))
			list.AddChildNode(parentNode);
		
		List<SD_Node> childList = parentNode.GetChildNodeList();
		if(childList==null)
			return;
		
		int size = childList.size();
		for(int i=0;i<size;i++)
		{
			AddElementsToListByTagName(list, childList.get(i), tagName);
		}
	}

	@Override
	public NodeList getElementsByTagNameNS(String namespaceURI, String localName)
			throws DOMException {
		// not implemented.
		return null;
	}

	@Override
	public TypeInfo getSchemaTypeInfo() {
		// not implemented.
		return null;
	}

	@Override
	public String getTagName() {
		return this.getNodeName();
	}

	@Override
	public boolean hasAttribute(String name) {
		return this.getAttributes().getNamedItem(name) != null;
	}

	@Override
	public boolean hasAttributeNS(String namespaceURI, String localName)
			throws DOMException {
		// not implemented.
		return false;
	}

	@Override
	public void removeAttribute(String name) throws DOMException {
		// not implemented.
	}

	@Override
	public void removeAttributeNS(String namespaceURI, String localName)
			throws DOMException {
		// not implemented.
	}

	@Override
	public Attr removeAttributeNode(Attr oldAttr) throws DOMException {
		// not implemented.
		return null;
	}

	/**
	 * An existing attribute of that name gets the new value; otherwise the attribute is added
	 * through AddAttr, after those already present.
	 */
	@Override
	public void setAttribute(String name, String value) throws DOMException {
		Node attr = this.getAttributes().getNamedItem(name);
		if (attr == null) {
			this.AddAttr(name, value);
			return;
		}
		
		((SD_Node) attr).SetNodeValue(value);
	}

	@Override
	public void setAttributeNS(String namespaceURI, String qualifiedName,
			String value) throws DOMException {
		// not implemented.
	}

	@Override
	public Attr setAttributeNode(Attr newAttr) throws DOMException {
		// not implemented.
		return null;
	}

	@Override
	public Attr setAttributeNodeNS(Attr newAttr) throws DOMException {
		// not implemented.
		return null;
	}

	@Override
	public void setIdAttribute(String name, boolean isId) throws DOMException {
		// not implemented.
	}

	@Override
	public void setIdAttributeNS(String namespaceURI, String localName,
			boolean isId) throws DOMException {
		// not implemented.
	}

	@Override
	public void setIdAttributeNode(Attr idAttr, boolean isId)
			throws DOMException {
		// not implemented.
	}

}
