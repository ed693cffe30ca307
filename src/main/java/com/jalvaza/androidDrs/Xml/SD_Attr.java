/*
 * Attribute node that keeps its name and value in the fields inherited from SD_Node; getName and
 * getValue read them back, and setValue writes the value field through SetNodeValue, which stores
 * it whatever the node type.
 */
package com.jalvaza.androidDrs.Xml;

import org.w3c.dom.Attr;
import org.w3c.dom.DOMException;
import org.w3c.dom.Element;
import org.w3c.dom.TypeInfo;

public class SD_Attr extends SD_Node implements Attr {

	/**
	 * The node type starts at 0 here; SD_Node.AddAttr sets it to the attribute type, and until
	 * then getName returns an empty string.
	 */
	public SD_Attr(SD_XmlDocument ownerDocument) {
		super(ownerDocument);
	}

	@Override
	public String getName() {
		return this.getNodeName();
	}

	@Override
	public Element getOwnerElement() {
		// not implemented.
		return null;
	}

	@Override
	public TypeInfo getSchemaTypeInfo() {
		// not implemented.
		return null;
	}

	@Override
	public String getValue() {
		return this.getNodeValue();
	}

	@Override
	public boolean isId() {
		// not implemented.
		return false;
	}

	@Override
	public void setValue(String value) throws DOMException {
		this.SetNodeValue(value);
	}

	@Override
	public SD_Node cloneNode(boolean deep) {
		SD_Attr attr = new SD_Attr(this.m_ownerDocument);
		attr.copySDNode(this, deep);
		
		return attr;
	}

	@Override
	public boolean getSpecified() {
		// not implemented.
		return false;
	}

	
}
