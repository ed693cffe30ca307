/*
 * Text node whose text is stored in the inherited value field and read back through getNodeValue;
 * it adds no state of its own, and cloneNode keeps the copy an SD_TextNode.
 */
package com.jalvaza.androidDrs.Xml;

import org.w3c.dom.DOMException;
import org.w3c.dom.Text;

public class SD_TextNode extends SD_Node implements Text {

	/**
	 * Used by cloneNode so the copy shares the source's owner document.
	 */
	public SD_TextNode(SD_XmlDocument ownerDocument) {
		super(ownerDocument);
	}

	/**
	 * Leaves the owner document null and the type at 0 until SetTextNodeProperty runs;
	 * SD_XmlDocument.createTextNode builds nodes this way.
	 */
	public SD_TextNode() {}

	@Override
	public void appendData(String data) throws DOMException {

	}

	@Override
	public SD_Node cloneNode(boolean deep) {
		SD_TextNode textNode = new SD_TextNode(this.m_ownerDocument);
		textNode.copySDNode(this, deep);
		
		return textNode;
	}

	@Override
	public void deleteData(int offset, int count) throws DOMException {

	}

	@Override
	public String getData() throws DOMException {
		return null;
	}

	@Override
	public int getLength() {
		return 0;
	}

	@Override
	public String getWholeText() {
		return null;
	}

	@Override
	public void insertData(int offset, String arg) throws DOMException {

	}

	@Override
	public boolean isElementContentWhitespace() {
		return false;
	}

	@Override
	public void replaceData(int offset, int count, String arg)
			throws DOMException {

	}

	@Override
	public Text replaceWholeText(String content) throws DOMException {
		return null;
	}

	@Override
	public void setData(String data) throws DOMException {

	}

	@Override
	public Text splitText(int offset) throws DOMException {
		return null;
	}

	@Override
	public String substringData(int offset, int count) throws DOMException {
		return null;
	}

}
