package com.jalvaza.androidDrs;
import com.jalvaza.androidDrs.SD_Helper.TextHelper;
import com.jalvaza.androidDrs.Xml.SD_Node;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Shoken
{
	public interface ListItemParent
	{
		public void AddListItemData(ListItemData data);
	}

	public interface PartParent
	{
		public void InsertBeforePartData(XmlControl pElem, XmlControl handle);
		public void InsertAfterPartData(XmlControl pElem, XmlControl handle);
	}
	
	public interface XmlControl
	{
		public XmlControl Clone();
		public String GetTagName();
		public String GetAttribute();
		public String GetDisp();
		public String GetTag();
		public String GetEndTag();
		public String GetXmlString();
		public Node Get_node(int ndx,  Document document);
		public SD_Node Get_sd_node(int ndx);
		public void SetPartParent(PartParent parent);
		public PartParent GetPartParent();
		
	}
	
	/**
	 * Base part with empty tag, markup and XML output and null nodes; subclasses override what
	 * they serialize. m_afa starts true, so Get_afa_str gives "1" until it is set false.
	 */
	public static class ShokenPartData implements XmlControl
	{
		protected String m_partName;
		protected boolean m_bChildPartOfListItem = false; 
		protected int m_partIndex = -1;

		private PartParent m_partParent = null;
		protected boolean m_afa = true;
		
		/**
		 * The copy keeps name, list-item flag and index, but not the part parent or afa; the clone
		 * gets afa true and a null parent.
		 */
		public XmlControl Clone()
		{
			ShokenPartData cloneData = new ShokenPartData();
			cloneData.SetPartName(m_partName);
			cloneData.SetIsChildPartOfListItem(m_bChildPartOfListItem);
			cloneData.SetPartIndex(m_partIndex);			
			
			return cloneData;
		}
			
			
		public void SetPartIndex(int partIndex)
		{
			m_partIndex = partIndex;
		}
		
		public int GetPartIndex()
		{
			return m_partIndex;
		}
		
		public void SetPartName(String partName)
		{
			m_partName = partName;
		}
		
		public String GetPartName()
		{
			return m_partName;
		}
		
		public void SetIsChildPartOfListItem(boolean bChd)
		{
			m_bChildPartOfListItem = bChd;
		}
		
		public boolean IsChildPartOfListItem()
		{
			return  m_bChildPartOfListItem;
		}
		
		/**
		 * Only "1" changes the flag, and it sets it true. Any other value, or null, leaves the
		 * current value unchanged.
		 */
		public void Set_afa(String afa)
		{
			if (afa != null && afa.equals("1")) 			
				m_afa = true;
		}
		
		public String Get_afa_str()
		{
			if (m_afa) return "1";
			return "0";
		}
		
		public void Set_afa(boolean afa)
		{
			m_afa = afa;
		}
		
		public boolean Get_afa()
		{
			return m_afa;
		}
		
		public boolean IsModified()
		{
			return false;
		}
		
		public String GetTagName()
		{
			return m_partName;
		}
		
		public String GetAttribute()
		{
			return "";
		}
		
		public String GetDisp()
		{
			return "";
		}
		
		public String GetTag()
		{
			return "";
		}
		
		public String GetEndTag() 
		{
			return "";
		}
		
		public String GetXmlString()
		{
			return "";
		}

		public Node Get_node(int ndx,  Document document)
		{
			return null;
		}
		
		public SD_Node Get_sd_node(int ndx)
		{
			return null;
		}
		
		public void SetPartParent(PartParent parent)
		{
			m_partParent = parent;
		}
		
		public PartParent GetPartParent()
		{
			return m_partParent;
		}
	}

	public static class UserInputTextData extends ShokenPartData
	{
		public String m_content;
		private String m_initialValue;
		
		@Override
		public UserInputTextData Clone()
		{
			// Initial value is taken from the current content, so a fresh clone reports IsModified
			// false. The clone also starts with afa true and no part parent.
			UserInputTextData cloneData = new UserInputTextData();
			cloneData.SetContent(this.m_content);
			cloneData.SetInitialValue(this.m_content);
			cloneData.SetPartName(m_partName);
			cloneData.SetIsChildPartOfListItem(this.m_bChildPartOfListItem);
			cloneData.SetPartIndex(this.m_partIndex);	
			
			return cloneData;
		}
		
		/**
		 * Goes through the same br conversion as SetContent, so IsModified compares like with
		 * like. A null value throws in Replace_br.
		 */
		public void SetInitialValue(String value)
		{
			m_initialValue = value;
			Parse_initial__html_to_plain();
            Replace_initial_content_br();
		}
		
		/**
		 * The value must not be null, since Replace_br calls replaceAll on it.
		 */
		public void SetContent(String value)
		{
			m_content = value;
			Parse_content__html_to_plain();
            Replace_content_br();
		}
		
		public String GetContent()
		{
			return  m_content;
		}


        // Turns "<br/>" and "br/" markers into line breaks
        private String Replace_br(String content)
		{
  			// "<br/>" must be replaced before "br/", or "a<br/>b" would become "a<\r\nb" instead
  			// of "a\r\nb".
  			String content_plain = content.replaceAll("<br/>", "\r\n");
            content_plain = content_plain.replaceAll("br/", "\r\n");
            return content_plain;
		}

        private void Replace_initial_content_br()
        {
            m_initialValue = Replace_br(m_initialValue);
        }


        private void Replace_content_br()
        {
            m_content = Replace_br(m_content);
        }


        private String Parse_html_to_plain(String content)
        {
            String content_plain = TextHelper.Parse_shoken_html_plain_text(content);

            return content_plain;
        }


        private void Parse_initial__html_to_plain()
        {
        }


        private void Parse_content__html_to_plain()
        {
        }
		
		@Override
		public String GetAttribute()
		{
			return "";
		}
		
		@Override
		public String GetDisp()
		{
			return "";
		}
		
		@Override
		public String GetTag()
		{
			return "";
		}
		
		@Override
		public String GetEndTag() 
		{
			return "";
		}
		
		@Override
		public String GetXmlString()
		{
			return "" + m_content;
		}

		@Override
		public Node Get_node(int ndx,  Document dom)
		{
			Node _node;
			
			if (ndx == 0)
			{
				_node = dom.createTextNode(m_content);
			}
			else
			{
	    		Element elem = dom.createElement("text");
	    		elem.setAttribute("dp", m_content);
	    		elem.setAttribute("afa", this.Get_afa_str());
	    		_node = elem;
			}
			
			return _node;
		}
		
		@Override
		public SD_Node Get_sd_node(int ndx)
		{
			SD_Node _node;
			
			if (ndx == 0)
			{
				_node = new SD_Node();
				_node.SetTextNodeProperty(m_content);
			}
			else
			{
				_node = new SD_Node();
	    		_node.SetElementNodeProperty("text");
	    		_node.AddAttr("dp", m_content);
	    		_node.AddAttr("afa", this.Get_afa_str());
			}
			
			return _node;
		}
		
		
		@Override
		public String GetTagName()
		{
			return m_partName;
		}
		
		/**
		 * Throws if content was never set. Both sides have already had br markers converted.
		 */
		public boolean IsModified()
		{
			if (!m_content.equals(m_initialValue))
			{
				return true;
			}
			else
			{
				return false;
			}
		}
	}
	
	public static class FixedTextPartData extends ShokenPartData
	{
		public String m_fixedText;

        public FixedTextPartData(String text)
        {
            m_fixedText = text;
        }
		
		public XmlControl Clone()
		{
			FixedTextPartData cloneData = new FixedTextPartData(this.m_fixedText);
			cloneData.SetPartName(this.m_partName);
			cloneData.SetIsChildPartOfListItem(this.m_bChildPartOfListItem);
			cloneData.SetPartIndex(this.m_partIndex);
			
			return cloneData;
		}

        public void SetFixedText(String text)
        {
            m_fixedText = text;
        }

        public String GetFixedText()
        {
            return m_fixedText;
        }
				
		/**
		 * For text "abc" this gives <pt tp="fx"><fx>abc</fx></pt>, and a null text gives an empty
		 * fx. GetTag and GetEndTag return this outer pt wrapper.
		 */
		public String GetXmlString()
		{
			String pchs = "";
			
			pchs += "<pt tp=\"";
			pchs += "fx";
			pchs += "\">";
			
			pchs += "<fx>";
			
			pchs += (m_fixedText == null) ? "" : m_fixedText;
			
			pchs += "</fx>";

            pchs += "</pt>";
			return pchs;
		}
		
		@Override
		public String GetTag()
		{
           String pchs = "";
			
			pchs += "<pt tp=\"";
			pchs += "fx";
			pchs += "\">";
			
			return pchs;
		}
		
		@Override
		public String GetEndTag() 
		{
			String pchs = "";
			pchs += "</pt>";
			
			return pchs;
		}


		@Override
		public Node Get_node(int ndx,  Document dom)
		{
			Node _node;
			
			if (ndx == 0)
			{
				Element pt = dom.createElement("pt");
				pt.setAttribute("tp", "fx");
				Element fx = dom.createElement("fx");
				pt.appendChild(fx);
				
	        	String pchs = (m_fixedText == null) ? "" : m_fixedText;
	            
	            fx.appendChild(dom.createTextNode(pchs));
				_node = pt;
			}
			else
			{
				Element fxpt = dom.createElement("fxpt");
		    	fxpt.setAttribute("nm", "");
		    	fxpt.setAttribute("afa", this.Get_afa_str());
		    	
		    	Element fx = dom.createElement("fx");
		    	fxpt.appendChild(fx);
	    		fx.setAttribute ("dp", GetFixedText() != null ? GetFixedText() : "");
				fx.setAttribute("afa", this.Get_afa_str()); 

				_node = fxpt;
			}
			
			return _node;
		}
		
		@Override
		public SD_Node Get_sd_node(int ndx)
		{
			SD_Node _node;
			
			if (ndx == 0)
			{
				SD_Node pt = new SD_Node();
				pt.SetElementNodeProperty("pt");
				pt.AddAttr("tp", "fx");
				
				SD_Node fx = new SD_Node();
				pt.appendChild(fx);
				fx.SetElementNodeProperty("fx");
				
				SD_Node fxVal = new SD_Node();
				fx.appendChild(fxVal);
				
	        	String pchs = (m_fixedText == null) ? "" : m_fixedText;
	            
	            fxVal.SetTextNodeProperty(pchs);
				_node = pt;
			}
			else
			{
				SD_Node fxpt = new SD_Node();

		    	fxpt.SetElementNodeProperty("fxpt");
		    	fxpt.AddAttr("nm", "");
		    	fxpt.AddAttr("afa", this.Get_afa_str());

		    	SD_Node fx = new SD_Node();
		    	fxpt.appendChild(fx);
		    	fx.SetElementNodeProperty("fx");
	    		fx.AddAttr ("dp", GetFixedText() != null ? GetFixedText() : "");
				fx.AddAttr("afa", this.Get_afa_str()); 

				_node = fxpt;
			}
			
			return _node;
		}
		
		public boolean IsModified()
		{
			return false;
		}
	}
}
