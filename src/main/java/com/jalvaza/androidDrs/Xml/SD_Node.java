/*
 * Base tree node for this small DOM: one class carries element, text and attribute data, and the
 * node type field decides what getNodeName, getLocalName, getNodeValue and setNodeValue report.
 * Children sit in a lazily created list and attributes in a lazily created SD_NamedNodeMap;
 * AddChildNode also records the parent link. Cloning copies name, type and value, then clones each
 * child and attribute and attaches the copies to the new node.
 */
package com.jalvaza.androidDrs.Xml;

import com.jalvaza.androidDrs.DrsLog;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.UserDataHandler;

public class SD_Node implements Node {

	/**
	 * Stays 0 until a Set...Property method or SetNodeType changes it; type 0 makes getNodeName
	 * return an empty string and getNodeValue return null.
	 */
	private short m_nodeType = 0;// 1: element node. 2: attribute node. 3: text node .
	private String m_nodeName = "";
	private String m_value = "";
	private SD_Node m_parentNode;
	/**
	 * Null until the first child is added; the readers below treat null and empty alike.
	 */
	private List<SD_Node> m_childNodeList = null;
	private SD_NamedNodeMap m_attributes = null;
	/**
	 * Shared with attributes made by AddAttr; stays null for nodes built with the no-argument
	 * constructor.
	 */
	protected SD_XmlDocument m_ownerDocument;

	public SD_Node() {
	}
	public SD_Node(SD_XmlDocument document){
		m_ownerDocument = document;
	}

	public void SetElementNodeProperty(String element_name) {
		m_nodeName = element_name;
		m_nodeType = Node.ELEMENT_NODE; // 1
	}

	public void SetTextNodeProperty(String textString) {
		m_value = textString;
		m_nodeType = Node.TEXT_NODE; // 3;
	}
	public void SetAttributeNodeProperty(String attrName){
		m_nodeName = attrName;
		m_nodeType = Node.ATTRIBUTE_NODE;
	}

	public void SetLocalName(String name) {
		m_nodeName = name;
	}

	public String GetLocalName() {
		return m_nodeName;
	}

	public void SetNodeValue(String value) {
		m_value = value;
	}

	public String GetNodeValue() {
		return m_value;
	}

	public void SetParentNode(SD_Node parentNode) {
		m_parentNode = parentNode;

	}

	public SD_Node GetParentNode() {
		return m_parentNode;
	}

	/**
	 * The parent check runs before SetParentNode, so a node cannot be placed under a second parent
	 * through this method; then the exception is caught at once, the child is not added and only a
	 * log line records it, so callers see no error. A null child also ends in the catch, since
	 * GetParentNode is called on it.
	 */
	public void AddChildNode(SD_Node child) {

		try {
			if (child.GetParentNode() != null)
				throw new Exception("child node already have a parent node.");
			child.SetParentNode(this);
			if (m_childNodeList == null)
				m_childNodeList = new ArrayList<SD_Node>();
			m_childNodeList.add(child);
		} catch (Exception e) {
			DrsLog.i("ui_bug", "exception at SD_Node.AddChildNode(SD_Node child)");
		}
	}

	public List<SD_Node> GetChildNodeList() {
		return m_childNodeList;
	}

	private SD_NamedNodeMap GetAttributes() {
		if (m_attributes == null)
			m_attributes = new SD_NamedNodeMap();

		return m_attributes;
	}

	/**
	 * Each call appends a new attribute sharing this node's owner document, without replacing one
	 * of the same name; e.g. AddAttr("a","1") then AddAttr("a","2") leaves two entries and
	 * getNamedItem("a") finds the first.
	 */
	public void AddAttr(String attrName, String attrValue) {
		SD_Attr attr = new SD_Attr(this.m_ownerDocument);
		((SD_Node)attr).SetNodeType(Node.ATTRIBUTE_NODE);
		((SD_Node) attr).SetLocalName(attrName);
		((SD_Node) attr).SetNodeValue(attrValue);

		if (m_attributes == null)
			m_attributes = new SD_NamedNodeMap();

		m_attributes.AddAttrNode((SD_Node) attr);
	}

	public void SetNodeType(short nodeType) {
		m_nodeType = nodeType;

	}

	public short GetNodeType() {
		return m_nodeType;
	}

	@Override
	public Node appendChild(Node newChild) throws DOMException {
		if (!(newChild instanceof SD_Node))
			return null;

		SD_Node sd_childNode = (SD_Node) newChild;
		if (m_childNodeList == null)
			m_childNodeList = new ArrayList<SD_Node>();
		m_childNodeList.add(sd_childNode);

		return sd_childNode;
	}

	@Override
	public Node cloneNode(boolean deep) {
		
		SD_Node element = new SD_Node(this.m_ownerDocument);
		element.copySDNode(this, deep);
		
		return element;
	}

	/**
	 * Children are appended after any this node already has, while the name, type and value fields
	 * are overwritten.
	 */
	public void copySDNode(SD_Node node,boolean deep)
	{
		this.m_nodeName = node.m_nodeName;
		this.m_nodeType = node.m_nodeType;
		this.m_value = node.m_value;
		
		if(node.m_childNodeList!=null)
		{
			int size = node.m_childNodeList.size();
			for(int i=0;i<size;i++)
			{
				SD_Node child = node.m_childNodeList.get(i);
				// Each clone comes back with no parent, which lets AddChildNode below accept it
				// and point it at this node.
				child = (SD_Node)child.cloneNode(deep);
				
				this.AddChildNode(child);
			}
		}
		if(node.m_attributes!=null)
		{
			// The attribute map is replaced, not merged, by a copy whose entries are cloned one by
			// one.
			this.m_attributes = node.m_attributes.Clone(deep);
		}
	}
	
	@Override
	public short compareDocumentPosition(Node other) throws DOMException {
		// not implemented.
		return 0;
	}

	@Override
	public NamedNodeMap getAttributes() {
		// Creates an empty map on first call, so the result is never null; hasAttributes still
		// reports false until an attribute is added.
		if (m_attributes == null)
			m_attributes = new SD_NamedNodeMap();

		return m_attributes;
	}

	@Override
	public String getBaseURI() {
		// not implemented.
		return null;
	}

	@Override
	public NodeList getChildNodes() {

		// Builds a new list on each call, a copy of the children at that moment; later additions
		// or removals do not show in it.
		SD_NodeList sd_nodeList = new SD_NodeList();
		if(m_childNodeList==null)
			return sd_nodeList;

		int size = m_childNodeList.size();
		for (int i = 0; i < size; i++) {
			sd_nodeList.AddChildNode(m_childNodeList.get(i));
		}

		return sd_nodeList;
	}

	@Override
	public Object getFeature(String feature, String version) {
		// not implemented.
		return null;
	}

	@Override
	public Node getFirstChild() {
		if (m_childNodeList == null)
			return null;
		if (m_childNodeList.size() == 0)
			return null;

		return m_childNodeList.get(0);
	}

	@Override
	public Node getLastChild() {
		if (m_childNodeList == null)
			return null;
		int size = m_childNodeList.size();
		if (size == 0)
			return null;
		return m_childNodeList.get(size - 1);
	}

	@Override
	public String getLocalName() {
		// Text nodes and type-0 nodes, such as an SD_XmlDocument, give null.
		if (m_nodeType == Node.ELEMENT_NODE)
			return m_nodeName;
		else if (m_nodeType == Node.TEXT_NODE)
			return null;
		else if (m_nodeType == Node.ATTRIBUTE_NODE)
			return m_nodeName;
		else
			return null;
	}

	@Override
	public String getNamespaceURI() {
		return null;
	}

	@Override
	public Node getNextSibling() {
		return null;
	}

	@Override
	public String getNodeName() {
		// Only element and attribute nodes report their stored name; every other type gives an
		// empty string.
		if (m_nodeType == Node.ELEMENT_NODE)
			return m_nodeName;
		else if (m_nodeType == Node.TEXT_NODE)
			return "";
		else if (m_nodeType == Node.ATTRIBUTE_NODE)
			return m_nodeName;
		else
			return "";
	}

	@Override
	public short getNodeType() {
		return m_nodeType;
	}

	@Override
	public String getNodeValue() throws DOMException {
		
		// Elements report an empty string even when m_value holds text; types other than element,
		// text and attribute give null.
		if (m_nodeType == Node.ELEMENT_NODE)
			return "";
		else if (m_nodeType == Node.TEXT_NODE)
			return m_value;
		else if(m_nodeType == Node.ATTRIBUTE_NODE)
			return m_value;
		else
			return null;
	}

	@Override
	public Document getOwnerDocument() {

		return this.m_ownerDocument;
	}

	@Override
	public Node getParentNode() {
		return m_parentNode;
	}

	@Override
	public String getPrefix() {
		return null;
	}

	@Override
	public Node getPreviousSibling() {
		return null;
	}

	@Override
	public String getTextContent() throws DOMException {
		return null;
	}

	@Override
	public Object getUserData(String key) {
		return null;
	}

	@Override
	public boolean hasAttributes() {
		if(m_attributes==null)
			return false;
		else
			return (m_attributes.getLength()>0)?true:false;
	}

	@Override
	public boolean hasChildNodes() {
		if (m_childNodeList == null)
			return false;
		else {

			int size = m_childNodeList.size();
			return (size > 0) ? true : false;
		}
	}

	@Override
	public Node insertBefore(Node newChild, Node refChild) throws DOMException {
		if (m_childNodeList == null)
			return null;

		// contains and indexOf rely on equals, which SD_Node does not override, so refChild must
		// be the same object held in the list; the list never holds null, so a null refChild leads
		// to a null return.
		if (!m_childNodeList.contains(refChild))
			return null;

		if (!(newChild instanceof SD_Node))
			return null;

		int index = m_childNodeList.indexOf(refChild);
		SD_Node sd_newChild = (SD_Node) newChild;

		// Inserting at refChild's index shifts it right: children [A, B] with insertBefore(N, B)
		// become [A, N, B].
		m_childNodeList.add(index, sd_newChild);

		return sd_newChild;
	}

	@Override
	public boolean isDefaultNamespace(String namespaceURI) {
		return false;
	}

	@Override
	public boolean isEqualNode(Node arg) {
		return false;
	}

	@Override
	public boolean isSameNode(Node other) {
		return false;
	}

	@Override
	public boolean isSupported(String feature, String version) {
		return false;
	}

	@Override
	public String lookupNamespaceURI(String prefix) {
		return null;
	}

	@Override
	public String lookupPrefix(String namespaceURI) {
		return null;
	}

	@Override
	public void normalize() {
	}

	@Override
	public Node removeChild(Node oldChild) throws DOMException {
		if (m_childNodeList == null)
			return null;

		// A node not in the list is left alone and null is returned.
		if (!m_childNodeList.contains(oldChild))
			return null;

		m_childNodeList.remove(oldChild);

		return oldChild;
	}

	@Override
	public Node replaceChild(Node newChild, Node oldChild) throws DOMException {
		if (m_childNodeList == null)
			return null;

		if (!m_childNodeList.contains(oldChild))
			return null;

		if (!(newChild instanceof SD_Node))
			return null;

		int index = m_childNodeList.indexOf(oldChild);
		SD_Node sd_newChild = (SD_Node) newChild;
		// The new child takes the old one's slot: [A, B] with replaceChild(N, B) becomes [A, N],
		// and B is returned.
		m_childNodeList.set(index, sd_newChild);
		return oldChild;
	}

	@Override
	public void setNodeValue(String nodeValue) throws DOMException {
		// Element values are ignored, and so are nodes of any type other than text or attribute,
		// since no branch matches them.
		if (m_nodeType == Node.ELEMENT_NODE)
			return;
		else if (m_nodeType == Node.TEXT_NODE)
			m_value = nodeValue;
		else if(m_nodeType == Node.ATTRIBUTE_NODE)
			this.m_value = nodeValue;
	}

	@Override
	public void setPrefix(String prefix) throws DOMException {

	}

	@Override
	public void setTextContent(String textContent) throws DOMException {

	}

	@Override
	public Object setUserData(String key, Object data, UserDataHandler handler) {
		// not implemented.
		return null;
	}

}
