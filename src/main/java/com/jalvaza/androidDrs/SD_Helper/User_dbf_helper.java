/*
 * Builds a list of user number and name pairs from a user XML document. Temp_obj_01 locates the
 * USERDBF element under PDE_FILE/DATA and turns each USER child into a UserInfo by reading its
 * USER_NO and USER_NAME children. It appends the results either to its own lazily created list or
 * to a list the caller passes in.
 */
package com.jalvaza.androidDrs.SD_Helper;

import com.jalvaza.androidDrs.UI_Global;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class User_dbf_helper {

  /**
   * Holds one user's number and name, both set only by the constructor.
   */
  public static class UserInfo {
    private int m_n_user_no;
    private String m_str_user_name;
    public UserInfo(int n_user_no, String str_user_name) {
      m_n_user_no = n_user_no;
      m_str_user_name = str_user_name;
    }
  }
  
  public static class Temp_obj_01 {
    

    private List<UserInfo> m_list_user_info;
    
    /**
     * Creates the list on first access, so a read through here never returns null.
     */
    private List<UserInfo> Get_list_user_info() {
      if (m_list_user_info == null) {
        m_list_user_info = new ArrayList<UserInfo>();
      }
      return m_list_user_info;
    }
    
    private void Parse_user_dbf_doc(Document user_dbf_doc) {
      Parse_user_dbf_doc__and_add_to_list(user_dbf_doc, Get_list_user_info());
    }

    /**
     * Fills the caller's list instead of the object's own. Entries are appended and never cleared.
     */
    private void Parse_user_dbf_doc(Document user_dbf_doc, List<UserInfo> user_info_list) {
      Parse_user_dbf_doc__and_add_to_list(user_dbf_doc, user_info_list);
    }

    private void Parse_user_dbf_doc__and_add_to_list(Document user_dbf_doc, List<UserInfo> user_info_list) {
      Node user_dbf_node = Get_user_dbf_node(user_dbf_doc);

      List<Node> user_node_list01 = UI_Global.XmlUtil.GetChildNodeList(user_dbf_node, "USER");
      int len = user_node_list01.size();
      for (int i = 0; i < len; i++) {
        user_info_list.add(Make_object__user_info(user_node_list01.get(i)));
      }
    }

    private Node Get_user_dbf_node(Document user_dbf_doc) {
      Node user_dbf_node = UI_Global.XmlUtil.GetDescendantNodeFromDoc(user_dbf_doc, new String[] {"PDE_FILE", "DATA", "USERDBF"});
      
      return user_dbf_node;
    }
    
    /**
     * A null node is ignored, so the list gains an entry only for a real node.
     */
    public void Add_list_user_info(Node user_info_node) {
      if (user_info_node == null) {
        return;
      }
      Get_list_user_info().add(Make_object__user_info(user_info_node));
    }
    
    /**
     * A null node gives null. Otherwise USER_NO is parsed to an int through TryParseStringToInt
     * and USER_NAME is kept as text.
     */
    public UserInfo Make_object__user_info(Node user_dbf_node) {
      if (user_dbf_node == null) {
        return null;
      }

      Node user_no_node;
      Node user_name_node;
      user_no_node = UI_Global.XmlUtil.GetSingleChildNode(user_dbf_node, "USER_NO");
      user_name_node = UI_Global.XmlUtil.GetSingleChildNode(user_dbf_node, "USER_NAME");

      int n_user_no = UI_Global.TryParseStringToInt(UI_Global.XmlUtil.GetNodeValueOfNode(user_no_node));
      String str_user_name = UI_Global.XmlUtil.GetNodeValueOfNode(user_name_node);

      return new UserInfo(n_user_no, str_user_name);
    }
  } // end class.
}
