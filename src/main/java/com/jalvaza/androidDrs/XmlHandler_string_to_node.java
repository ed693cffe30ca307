package com.jalvaza.androidDrs;

import com.jalvaza.androidDrs.Xml.SD_Node;
import com.jalvaza.androidDrs.Xml.SD_XmlDocument;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that copies the whole parsed document into an SD_Node tree under a synthetic "Root"
 * element; read the result with GetRootNode after parsing.
 */
public class XmlHandler_string_to_node extends DefaultHandler
{
	private SD_XmlDocument
		m_rootNode				// root
		= new SD_XmlDocument();

	private SD_Node
		m_currentNode;			// curr node ( set element and text)

	public XmlHandler_string_to_node ()
	{
		m_rootNode.SetElementNodeProperty ("Root");
		// Element and text nodes are always added under m_currentNode, so it must start at the
		// root.
		m_currentNode = m_rootNode;
	}

	// start document
	public void startDocument () throws SAXException
	{
	};

	// end document
	public void endDocument () throws SAXException
	{
	};

	// start element
	public void startElement (
		String uri, String localName,
		String qName, Attributes attributes) throws SAXException
	{
		// set element node
		SD_Node node = SetElementNodeChildToCurrentNode( localName );

		// add all attr to elem node
		XmlHandler_string_to_node.AddAllAttrToSdNode( node, attributes );
		if (node != null) {
			m_currentNode = node;
		}

	}

	// end element
	public void endElement (String uri, String localName,
		String qName) throws SAXException
	{
		SD_Node node = m_currentNode.GetParentNode();
		// At the root there is no parent, so the current node stays there; an extra end tag cannot
		// move above it.
		if (node != null) {
			m_currentNode = node;
		}
	}

	// text content
	public void characters (char[] ch, int start, int length)
	{
		// set node
		SetTextNodeChildToCurrentNode( new String(ch, start, length) );
	}

	public SD_Node SetElementNodeChildToCurrentNode (String elemName)
	{
		SD_Node child_node = new SD_Node( m_rootNode );
		child_node.SetElementNodeProperty( elemName );
		m_currentNode.AddChildNode(child_node);

		return child_node;
	}

	/**
	 * SAX may split one text run over several characters calls, and whitespace between tags
	 * arrives here too; each call adds its own text node.
	 */
	public SD_Node SetTextNodeChildToCurrentNode (String text)
	{
		SD_Node child_node = new SD_Node( m_rootNode );
		child_node.SetTextNodeProperty( text );
		m_currentNode.AddChildNode(child_node);

		return child_node;
	}

	// get root node
	public SD_XmlDocument GetRootNode ()
	{
		return m_rootNode;
	}

	// add all attr
	//	node : target node
	//	attrs : attr info
	public static void AddAllAttrToSdNode (SD_Node node, Attributes attrs)
	{
		XmlHandler.AddAllAttrToSdNode(node, attrs);
	}



}
