/*
 * Converts encoded text to plain strings and strings to byte streams. ParseRTF strips RTF markup,
 * then hands each run of \'hh byte escapes to GetBytesAndAddToString, which decodes the buffered
 * bytes with the charset named by EncodingHelper and clears the buffer.
 * Parse_shoken_html_plain_text parses markup under a wrapper root element and flattens the tree to
 * its text. The remaining helpers return the input, null or zero for null or empty input.
 */
package com.jalvaza.androidDrs.SD_Helper;

import android.util.Log;

import com.jalvaza.androidDrs.DrsLog;
import com.jalvaza.androidDrs.SD_Node_Helper;
import com.jalvaza.androidDrs.UI_Global;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TextHelper {
  
  public static String ParseRTF(String rtfString) {
    try {
      // Removes brace groups that open with a backslash (optionally after *) and hold no inner
      // braces, then lone braces, then control words like \par or \fs20 with their optional signed
      // number and one trailing space; \' escapes remain because an apostrophe is not a letter.
      String trimmedString = rtfString.replaceAll(
          "\\{\\*?\\\\[^{}]+}|[{}]|\\\\\n?[A-Za-z]+\n?(?:-?\\d+)?[ ]?", // replace tags
          ""
      ).trim().replace(
          "&apos;", "'"
      );

      // Bytes from adjacent escapes collect here so that a character spread over several bytes is
      // decoded in one piece.
      List<Byte> _bytes_to_convert_to_str = null;

      String text_str = "";
      int found_idx = -2;
      while (true) {
        // An escaped backslash is emitted as one "\". Checking it before the \' search
        // keeps \\' from being read as a byte escape.
        int bs_idx = trimmedString.indexOf("\\\\");
        found_idx = trimmedString.indexOf("\\'");
        if (bs_idx != -1 && (found_idx == -1 || bs_idx < found_idx)) {
          text_str = GetBytesAndAddToString(text_str, _bytes_to_convert_to_str, true);
          text_str += trimmedString.substring(0, bs_idx) + "\\";
          trimmedString = trimmedString.substring(bs_idx + 2, trimmedString.length());
          continue;
        }

        if (found_idx == -1) {
          text_str = GetBytesAndAddToString(text_str, _bytes_to_convert_to_str, true);
          text_str += trimmedString;
          break;
        }
        // An escape at the very front continues the current byte run, while any text before it
        // ends the run first. For a\'82\'a0b, both bytes are buffered and decoded together when b
        // is reached.
        if (found_idx == 0) {
        }
        else {
          text_str = GetBytesAndAddToString(text_str, _bytes_to_convert_to_str, true);
        }
        text_str += trimmedString.substring(0, found_idx);
        // two hex digits after \' form one byte of the encoded text
        String _tmpStr2 = trimmedString.substring(found_idx + 2, found_idx + 4);
        if (_bytes_to_convert_to_str == null) {
          _bytes_to_convert_to_str = new LinkedList<Byte>();
        }
        _bytes_to_convert_to_str.add(((byte)UI_Global.Utilities.Hex2Decimal(_tmpStr2)));

        trimmedString = trimmedString.substring(found_idx + 4, trimmedString.length());
      }
      return text_str;
    }
    catch (Exception ex) {
      // Only the first failure is logged, through the shared counter. Any failure, such as null
      // input or a \' with fewer than two characters after it, returns the input unchanged.
      if (UI_Global.m_err54_count < 1) {
        DrsLog.e("ui_bug", "ParseRTF     " + rtfString);
        DrsLog.e("ui_bug", "exception", ex);
        UI_Global.m_err54_count++;
      }
      return rtfString;
    }
  }
  
  public static String Parse_shoken_html_plain_text(String str) {
    // A single root element lets text with several top-level tags parse as one document.
    String xml_text = "<Root>" + UI_Global.XmlUtil.ConvertFromEntity(str) + "</Root>";

    Node _root_node = SD_Node_Helper.Convert_string_to_sd_node(xml_text);

    return Parse_shoken_html_plain_by_node(_root_node);
  }
  
  /**
   * Appends text nodes in document order and recurses into elements. A br element becomes \r\n and
   * its children are skipped; other node types, such as comments, add nothing.
   */
  private static String Parse_shoken_html_plain_by_node(Node xnode) {
    if (xnode == null) {
      return "";
    }
    
    String _result_str = "";

    NodeList childNodes = xnode.getChildNodes();
    int num_child = childNodes.getLength();
    for (int i = 0; i < num_child; i++) {
      Node childNode = childNodes.item(i);
      short _node_type = childNode.getNodeType();
      if (_node_type == Node.TEXT_NODE) {
        _result_str += childNode.getNodeValue();
      }
      else if (_node_type == Node.ELEMENT_NODE) {
        if (childNode.getNodeName().equals("br")) {
          _result_str += "\r\n";
          continue;
        }

        _result_str += Parse_shoken_html_plain_by_node(childNode);
      }
    } // end loop

    return _result_str;
  }
  
  private static byte[] ByteListToByteArr(List<Byte> byteList) {
    if (byteList == null || byteList.size() == 0) {
      return null;
    }
    byte[] _to_convert_bytes = new byte[byteList.size()];
    int i = 0;
    for (byte i_byte : byteList) {
      _to_convert_bytes[i] = i_byte;
      i++;
    }
    return _to_convert_bytes;
  }

  /**
   * Returns the text unchanged when no bytes are pending. A decoding exception propagates to
   * ParseRTF's catch.
   */
  private static String GetBytesAndAddToString(String _current_str, List<Byte> byteList, boolean to_empty_byte) throws Exception {
    if (byteList == null || byteList.size() == 0) {
      return _current_str;
    }

    byte[] _to_convert_bytes = ByteListToByteArr(byteList);
    if (_to_convert_bytes != null) {
      String encodingType = EncodingHelper.EncodingHelper_01.Get_xml_encode_string_01();
      _current_str += new String(_to_convert_bytes, encodingType);
    }

    if (to_empty_byte) {
      byteList.clear();
    }
    return _current_str;
  }
  
  /**
   * Turns abc into "abc" and "abc into "abc". A lone " counts as both ends and is returned as is.
   */
  public static String AddQuotationIfNeeded(String str) {
    if (str == null || str.equals("")) {
      return str;
    }
    char first_char = str.charAt(0);
    if (first_char != '"') {
      str = '"' + str;
    }
    char last_char = str.charAt(str.length() - 1);
    if (last_char != '"') {
      str += '"';
    }
    return str;
  }
 
  public static InputStream ConvertStringToInputStream(String convert_str) {
    return ConvertStringToByteArrayInputStream(convert_str);
  }
  
  /**
   * Null input, or an encoding failure after it is logged, yields null.
   */
  public static ByteArrayInputStream ConvertStringToByteArrayInputStream(String prev01_xml_string) {
    ByteArrayInputStream member01_input_stream = null;
    try {
      if (prev01_xml_string == null) {
        return null;
      }

      String encodingType = EncodingHelper.EncodingHelper_01.Get_xml_encode_string_02();
      byte[] _temp_xml_bytes = prev01_xml_string.getBytes(encodingType);
      member01_input_stream = new ByteArrayInputStream(_temp_xml_bytes);
      
    } catch (Exception e) {
      Log.i("ui_log", "error", e);
    }

    return member01_input_stream;
  }
  
  public static boolean Is_str_null_or_empty(String str) {
    if (str == null) {
      return true;
    }
    if (str.equals("")) { 
      return true;
    }
    return false;
  }

  public static int Get_text_length(String text) {
    if (text == null) {
      return 0;
    }
    else {
      return text.length();
    }
  }
}
