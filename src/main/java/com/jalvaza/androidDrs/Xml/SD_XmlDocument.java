/*
 * Document root built on SD_Node: it holds the top-level children in the inherited child list,
 * creates element and text nodes, and searches the tree by tag name. getElementsByTagName walks
 * each top-level child through AddElementsToListByTagName, which recurses depth first and collects
 * matching elements in document order. Most node operations pass straight to SD_Node, and the
 * document's own node type stays 0, which shapes what those inherited getters return.
 */
package com.jalvaza.androidDrs.Xml;

import java.util.List;

import org.w3c.dom.Attr;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Comment;
import org.w3c.dom.DOMConfiguration;
import org.w3c.dom.DOMException;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.EntityReference;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.ProcessingInstruction;
import org.w3c.dom.Text;

public class SD_XmlDocument extends SD_Node implements Document {

	public SD_XmlDocument() {
		super();
		// Pointing the owner at itself lets attributes added to the document through AddAttr share
		// it as their owner, while getOwnerDocument below still answers null.
		this.m_ownerDocument = this;
	}

	@Override
	public Node adoptNode(Node source) throws DOMException {
		// not implemented.
		return null;
	}
	@Override
	public Node appendChild(Node newChild) throws DOMException {
		// Only SD_Node instances are accepted; anything else is not added and null comes back.
		return super.appendChild(newChild);
	}

	@Override
	public SD_Node cloneNode(boolean deep) {
		// The new document owns itself; copySDNode then copies the type and value and clones each
		// child and attribute into it.
		SD_XmlDocument document = new SD_XmlDocument();
		document.copySDNode(this, deep);
		
		return document;
	}

	@Override
	public Attr createAttribute(String name) throws DOMException {
		//not implement
		return null;
	}

	@Override
	public Attr createAttributeNS(String namespaceURI, String qualifiedName)
			throws DOMException {
		//not implement
		return null;
	}

	@Override
	public CDATASection createCDATASection(String data) throws DOMException {
		// not implemented.
		return null;
	}

	@Override
	public Comment createComment(String data) {
		//not implement.
		return null;
	}

	@Override
	public DocumentFragment createDocumentFragment() {
		//not implement.
		return null;
	}

	@Override
	public Element createElement(String tagName) throws DOMException {
		
		// No owner document is passed in and the element is not attached to the tree; callers
		// append it themselves.
		SD_ElementNode element = new SD_ElementNode();
		element.SetElementNodeProperty(tagName);
		
		return element;
	}

	@Override
	public Element createElementNS(String namespaceURI, String qualifiedName)
			throws DOMException {
		//not implement.
		return null;
	}

	@Override
	public EntityReference createEntityReference(String name)
			throws DOMException {
		//not implemented.
		return null;
	}

	@Override
	public ProcessingInstruction createProcessingInstruction(String target,
			String data) throws DOMException {
		//not implemented.
		return null;
	}

	@Override
	public Text createTextNode(String data) {
		
		// No owner document is passed, so getOwnerDocument on the result gives null;
		// SetTextNodeProperty sets the text type and the value.
		SD_TextNode textNode = new SD_TextNode();
		textNode.SetTextNodeProperty(data);
		
		return textNode;
	}

	@Override
	public NamedNodeMap getAttributes() {
		//not implemented.
		return null;
	}

	@Override
	public NodeList getChildNodes() {
		// Returns a fresh copy of the top-level children, as in SD_Node.
		return super.getChildNodes();
	}

	@Override
	public DocumentType getDoctype() {
		//Not implemented.
		return null;
	}

	@Override
	public Element getDocumentElement() {
		//not implemented.
		return null;
	}

	@Override
	public String getDocumentURI() {
		//not implemented.
		return null;
	}

	@Override
	public DOMConfiguration getDomConfig() {
		//not implemented.
		return null;
	}

	@Override
	public Element getElementById(String elementId) {
		//not implement.
		return null;
	}

	/**
	 * The walk starts at the document's children and only continues through element nodes. The
	 * document itself is never listed.
	 */
	@Override
	public NodeList getElementsByTagName(String tagname) {
		
		SD_NodeList sd_nodeList = new SD_NodeList();
		// The search only starts when the document has at least one child; otherwise the empty
		// list is returned.
		List<SD_Node> childList = GetChildNodeList();
		if(childList!=null)
		{
			for(int i=0;i<childList.size();i++)
				AddElementsToListByTagName(sd_nodeList, childList.get(i), tagname);
		}

		return sd_nodeList;
	}
	/**
	 * Pre-order walk: a matching element is added before its descendants, so for <a><b/><a/></a> a
	 * search for "a" lists the outer a, then the inner one.
	 */
	public void AddElementsToListByTagName(SD_NodeList list,SD_Node parentNode,String tagName)
	{
		if(list==null)
			return;
		
		// Any non-element node stops the walk there, its children included.
		if(parentNode.getNodeType()!=Node.ELEMENT_NODE)
			return;
		
		// Exact, case-sensitive comparison of node names.
		if(parentNode.getNodeName().equals(tagName))
			list.AddChildNode(parentNode);

		List<SD_Node> childList = parentNode.GetChildNodeList();
		if(childList==null)
			return;

		int size = childList.size();
		for(int i=0;i<size;i++)
		{
			SD_Node child = childList.get(i);
			AddElementsToListByTagName(list, child, tagName);
		}
		return;
	}
	@Override
	public NodeList getElementsByTagNameNS(String namespaceURI,
			String localName) {
		//not implemented.
		return null;
	}

	@Override
	public DOMImplementation getImplementation() {
		//not implemented.
		return null;
	}

	@Override
	public String getInputEncoding() {
		//not implemented.
		return null;
	}

	@Override
	public String getLocalName() {
		// With the type left at 0, SD_Node.getLocalName returns null for the document.
		return super.getLocalName();
	}

	@Override
	public String getNamespaceURI() {
		//not implemented.
		return null;
	}

	@Override
	public Node getNextSibling() {		
		return null;
	}

	@Override
	public String getNodeName() {
		// Type 0 gives an empty string from SD_Node.getNodeName.
		return super.getNodeName();
	}

	@Override
	public short getNodeType() {
		return super.getNodeType();
	}

	@Override
	public String getNodeValue() throws DOMException {
		// Type 0 falls through to the last branch of SD_Node.getNodeValue, so this gives null.
		return super.getNodeValue();
	}

	@Override
	public Document getOwnerDocument() {
		//This node is Document.So return null.
		return null;
	}

	@Override
	public Node getParentNode() {
		return super.getParentNode();
	}

	@Override
	public String getPrefix() {
		//not implemented;
		return null;
	}

	@Override
	public Node getPreviousSibling() {
		//No previousSibling.
		return null;
	}

	@Override
	public boolean getStrictErrorChecking() {
		//Not implemented
		return false;
	}

	@Override
	public String getXmlEncoding() {
		//Not implemented
		return null;
	}

	@Override
	public boolean getXmlStandalone() {
		//Not implemented
		return false;
	}

	@Override
	public String getXmlVersion() {
		//Not implemented
		return null;
	}

	@Override
	public boolean hasAttributes() {
		return super.hasAttributes();
	}

	@Override
	public boolean hasChildNodes() {
		return super.hasChildNodes();
	}

	@Override
	public Node importNode(Node importedNode, boolean deep) throws DOMException {
		//Not implemented
		return null;
	}

	@Override
	public Node insertBefore(Node newChild, Node refChild) throws DOMException {
		// Child editing passes to SD_Node, so refChild and oldChild must be the very objects held
		// as top-level children.
		return super.insertBefore(newChild, refChild);
	}

	@Override
	public boolean isSupported(String feature, String version) {
		//Not implemented
		return false;
	}

	@Override
	public void normalize() {
		//Not implemented
	}

	@Override
	public void normalizeDocument() {
		//Not implemented
	}

	@Override
	public Node removeChild(Node oldChild) throws DOMException {
		return super.removeChild(oldChild);
	}

	@Override
	public Node renameNode(Node n, String namespaceURI, String qualifiedName)
			throws DOMException {
		//Not implemented
		return null;
	}

	@Override
	public Node replaceChild(Node newChild, Node oldChild) throws DOMException {
		return super.replaceChild(newChild, oldChild);
	}

	@Override
	public void setDocumentURI(String documentURI) {
		//Not implemented
	}

	@Override
	public void setNodeValue(String nodeValue) throws DOMException {
		// SD_Node.setNodeValue only stores values for text and attribute types, so with type 0
		// this call changes nothing.
		super.setNodeValue(nodeValue);
	}

	@Override
	public void setPrefix(String prefix) throws DOMException {
		//Not implemented
	}

	@Override
	public void setStrictErrorChecking(boolean strictErrorChecking) {
		//Not implemented
	}

	@Override
	public void setXmlStandalone(boolean xmlStandalone) throws DOMException {
		//Not implemented
	}

	@Override
	public void setXmlVersion(String xmlVersion) throws DOMException {
		//Not implemented
	}

}
