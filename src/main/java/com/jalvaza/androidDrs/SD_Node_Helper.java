/*
 * Converts DOM nodes to XML text, parses XML strings back into SD_Node trees, and logs node trees
 * for debugging. GetString is the single serialization entry point: WriteTagsToLog,
 * Convert_node_to_string and Convert_sd_node_to_string all route through it to GetString2, which
 * fills one StringBuilder by recursing through GetString2_impl. Convert_string_to_sd_node goes the
 * other way, feeding the string's bytes to a SAX-style handler and taking the element it built.
 * Test1 walks an SD_Node tree on its own and writes each child's name, attributes or text to
 * DrsLog.
 */
package com.jalvaza.androidDrs;

import android.util.Log;

import com.jalvaza.androidDrs.SD_Helper.TextHelper;
import com.jalvaza.androidDrs.Xml.SD_Node;

import java.io.ByteArrayInputStream;
import java.util.List;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SD_Node_Helper
{

	/**
	 * Walks the tree depth-first through GetChildNodeList, stopping at nodes whose list is null.
	 * An element child is logged only when its attribute map is non-null, as the parent name
	 * followed by the child name with each attribute's local name and value appended. A text child
	 * is logged with its value, and every child is then recursed into whatever its type.
	 */
	public static void Test1(SD_Node node)
	{
		String name = node.getNodeName();
		
		List<SD_Node> childs = node.GetChildNodeList();
		if (childs == null) return;
		
		int nb_childs = childs.size();
		for (int i = 0; i < nb_childs; i++)
		{
			SD_Node child = childs.get(i);
			String child_name = child.getNodeName();
			
			if (child.getNodeType() == Node.ELEMENT_NODE)
			{
				NamedNodeMap org_attrs = child.getAttributes();				
				
				NamedNodeMap attrs = child.getAttributes();
				if (attrs != null)
				{
					int nb_attrs = attrs.getLength();
					for (int j = 0; j < nb_attrs; j++)
					{						
						String attr_name = attrs.item(j).getLocalName();
						// The value is looked up again by local name in the same map rather than
						// read from attrs.item(j).
						child_name += ("    " + attr_name + "     " + org_attrs.getNamedItem(attr_name).getNodeValue());
					}
					
					DrsLog.i("test1", name + "      " + child_name);
				}
			}
			else if (child.getNodeType() == Node.TEXT_NODE)
			{
				DrsLog.i("test1", name + "      " + child.getNodeValue());
			}
			
			Test1(child);
		}
	}

	public static void WriteTagsToLog(Node node)
	{
		String tags = GetString(node);
		DrsLog.i("SD_Node_Helper", tags);
	}
	
	public static String GetString(Node node)
	{
		return GetString2(node);		
	}
		
	/**
	 * Gives the same text as GetString2_impl but builds it by string concatenation, and a null
	 * node gives an empty string. Node types other than element and text, such as comments, add
	 * nothing.
	 */
	private static String GetString1(Node node)
	{
		String tag = "" ;
		
		if (node == null)
		{
			return "";
		}
		
		short type = node.getNodeType();
		if (type == Node.ELEMENT_NODE)
		{
			String node_name = node.getNodeName() ;			
			String attrs_str = "" ;
			
			NamedNodeMap attrs = node.getAttributes() ;
			if (attrs != null)
			{
				int nb_attrs = attrs.getLength() ;
				for (int idx_attr = 0; idx_attr < nb_attrs; idx_attr++)
				{
					Node attr = attrs.item(idx_attr) ;
					String attr_name = attr.getNodeName() ;
					String attr_value = attr.getNodeValue() ;
					attr_value = UI_Global.XmlUtil.ConvertToEntity(attr_value);
										
					attrs_str += " " + attr_name + "=" + "\"" + attr_value + "\"" ;
				}
			}
			
			tag = "<" + node_name + attrs_str + ">" ;
			
			NodeList childs = node.getChildNodes();
			int nb_childs = childs.getLength() ;
			for (int i=0; i < nb_childs; i++)
			{
				Node child = childs.item(i);
				tag += GetString1(child);				
			}
			
			tag += "</" + node_name + ">\n";
		}
		else if (type == Node.TEXT_NODE)
		{
			// The ampersand is replaced first so the entities added next are not escaped again:
			// "a<b&c" becomes "a&lt;b&amp;c". A null value becomes "null" through String.valueOf.
			tag += String.valueOf(node.getNodeValue()).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") ;
		}
		
		return tag ;
	}
	
	private static String GetString2(Node node)
	{
		// Checked here because GetString2_impl reads the node type without a null test.
		if (node == null)
		{
			return "";
		}
		
		String str = "" ;
		StringBuilder sb = new StringBuilder() ;		
		GetString2_impl(node, sb) ;
		str = sb.toString() ;
		return str ;
	}
	
	/**
	 * Attribute values pass through ConvertToEntity, and text values have &, < and > escaped.
	 * Every closing tag is followed by a newline, so <a><b>x</b></a> comes out as
	 * "<a><b>x</b>\n</a>\n".
	 */
	private static void GetString2_impl(Node node, StringBuilder sb)
	{			
		// Only element and text nodes write output; any other node type, with its subtree, is
		// dropped.
		short type = node.getNodeType();
		if (type == Node.ELEMENT_NODE)
		{
			String node_name = node.getNodeName() ;
			
			sb.append("<") ;
			sb.append(node_name) ;			
			
			NamedNodeMap attrs = node.getAttributes() ;
			if (attrs != null)
			{
				int nb_attrs = attrs.getLength() ;
				for (int idx_attr = 0; idx_attr < nb_attrs; idx_attr++)
				{
					Node attr = attrs.item(idx_attr) ;
					String attr_name = attr.getNodeName() ;
					String attr_value = attr.getNodeValue() ;
					attr_value = UI_Global.XmlUtil.ConvertToEntity(attr_value);
										
					sb.append(" ") ;
					sb.append(attr_name) ;
					sb.append("=") ;
					sb.append("\"") ;
					sb.append(attr_value) ;
					sb.append("\"") ;					
				}
			}
			
			sb.append(">");
			
			NodeList childs = node.getChildNodes();
			int nb_childs = childs.getLength() ;
			for (int i=0; i < nb_childs; i++)
			{
				Node child = childs.item(i);
				GetString2_impl(child, sb) ;
			}
			
			sb.append("</") ;
			sb.append(node_name) ;
			sb.append(">") ;
			sb.append("\n") ;
		}
		else if (type == Node.TEXT_NODE)
		{
			// Same escaping as in GetString1, with the ampersand replaced first.
			sb.append(String.valueOf(node.getNodeValue()).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")) ;
		}
	}

	public static String Convert_node_to_string (Node node)
	{
		String str = GetString(node);		
		return str ;
	}
	
	public static String Convert_sd_node_to_string(SD_Node node)
	{
		return Convert_node_to_string(node);
	}
	
	/**
	 * Parse failures are logged and give null. The
	 * parsed element is that root's first child; null is returned when that child is not an
	 * SD_Node.
	 */
	public static SD_Node Convert_string_to_sd_node(String str)
	{
		Node node = null;
		String xml = str;
		
		// The handler receives the text as a byte stream built from the string.
		ByteArrayInputStream source = TextHelper.ConvertStringToByteArrayInputStream(xml);
		
		XmlHandler_string_to_node handler = new XmlHandler_string_to_node();
		try
		{
			UI_Global.XmlUtil.ParseInputStreamWithDefaultHandler(source, handler);
		}
		catch (Exception e)
		{
			Log.i("ui_log", "error", e) ;
			return null;
		}
		
		Node root_node = handler.GetRootNode();
		node = root_node.getFirstChild();		
		
		if (node instanceof SD_Node)	return (SD_Node)node ;
		else
		{
			return null;
		}
	}
}
