package com.jalvaza.androidDrs;

import com.jalvaza.androidDrs.SD_Helper.MonshinStuff;
import com.jalvaza.androidDrs.SD_Helper.TempValueHelper;
import com.jalvaza.androidDrs.Xml.SD_Node;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class Shoken
{
  public static interface XmlControl
  {
    String GetTag();
    String GetTagName();
    String GetAttribute();
    String GetEndTag();
    String GetXmlString();
    String GetDisp();
    PartParent GetPartParent();
    void SetPartParent(PartParent parent);
    XmlControl Clone();
    SD_Node Get_sd_node( int order_num );
    Node Get_node( int order_num, Document doc );
  }

  public static class KodShokenKey
  {
    public int m_pid;
    public int m_cvisit;
    public int m_id;

    public KodShokenKey( int pid, int cvisit, int id )
    {
      super();

      m_pid = pid;
      m_cvisit = cvisit;
      m_id = id;

      return;
    }
  }
  private String m_shokenName;
  private String m_groupName;

  private KodShokenKey m_kodShokenKey;
  private String m_str;
  private int m_xmlFormatVersion = 0;
  private List< XmlControl > m_list_shokenPartData = new LinkedList< XmlControl >();
  private boolean m_bStoreNbPosition = false;
  private int m_nb_left = 0;
  private int m_nb_top = 0;
  private int m_nb_right = 0;
  private int m_nb_bottom = 0;
  /**
   * While this is null no node or string can be built from this shoken.
   */
  private String m_str_xml = null;
  private String m_str_his_upd = "";
  private int m_his_attr = 0;
  /**
   * Stored as an int. Values above 0 mark the shoken as newly created for
   * Get_newly_created_list_shoken.
   */
  private int m_bNewlyCreated = 0;
  private boolean m_bDeleted = false;

  private int m_src_pid;
  private int m_src_cvisit;
  private int m_src_objid;

  /**
   * Copies content, the key, the position and the property data. The deleted flag and the source
   * pid, cvisit and objid are not copied, so the clone keeps their defaults.
   */
  public Shoken Clone( int newly_created )
  {
    Shoken shoken = new Shoken();

    shoken.SetShokenXmlFormatVersion( m_xmlFormatVersion );
    shoken.SetString( m_str );
    shoken.SetShokenName( m_shokenName );
    shoken.SetGroupName( m_groupName );
    shoken.SetKodShokenKey( m_kodShokenKey.m_pid, m_kodShokenKey.m_cvisit, m_kodShokenKey.m_id );
    shoken.SetIsStroreNbPosition( m_bStoreNbPosition );
    shoken.Set_nb_position( m_nb_left, m_nb_top, m_nb_right, m_nb_bottom );
    shoken.Append_list_ShokenPartData( Clone_list_XmlControl( m_list_shokenPartData ) );

    // Get_ms_prop creates the property on first use, so the source always passes a non-null value
    // here.
    shoken.Copy_ms_prop_from_param_to_this( Get_ms_prop() );

    shoken.Set_xml_string( m_str_xml );
    shoken.Set_str_his_upd( m_str_his_upd );
    shoken.Set_his_attr( m_his_attr );

    // A value of 0 or less leaves the clone's flag at its default of 0. The source's own flag is
    // never inherited.
    if( newly_created > 0 )
    {
      shoken.Set_bNewlyCreated( newly_created );
    }

    return( shoken );
  }

  private void Copy_ms_prop_from_param_to_this( MonshinStuff.Monshin_Shoken_Property ms_prop_param )
  {
    if( ms_prop_param == null )
    {
      return;
    }

    MonshinStuff.Monshin_Shoken_Property.Copy_ms_prop_from_param1_to_param2( ms_prop_param, Get_ms_prop() );

    return;
  }

  public static String Make_new_kod_string( Shoken shoken, boolean b_saveDataInto, String str_xml )
  {
    if( shoken == null )
    {
      return( "" );
    }

    // With b_saveDataInto false the caller must supply the xml, and it replaces the stored xml on
    // the shoken. That change stays after this call returns. With true, the xml already stored is
    // used.
    if( ( b_saveDataInto == false ) && ( str_xml == null ) )
    {
      return( "" );
    }

    if( b_saveDataInto == false )
    {
      shoken.Set_xml_string( str_xml );
    }

    SD_Node psn_Root = shoken.Make_new_kodshoken_sd_node();
    if( psn_Root == null )
    {
      return( "" );
    }

    String strXML = SD_Node_Helper.GetString( psn_Root );

    return( strXML );
  }

  /**
   * Returns null only for a null list. Otherwise it joins the strings of the non-null entries in
   * list order; an entry that fails gives "" and adds nothing.
   */
  public static String Make_new_kod_string_of_list_shoken( List< Shoken > list_shoken )
  {
    String ret_text = null;
    String ret_text_add = null;
    if( list_shoken == null )
    {
      return( ret_text );
    }
    ret_text = "";

    int n = list_shoken.size();
    for( int k = 0; k < n; ++k )
    {
      Shoken shoken = list_shoken.get( k );

      if( shoken == null )
      {
        continue;
      }

      ret_text_add = Make_new_kod_string( shoken, true, null );
      if( ret_text_add == null )
      {
        continue;
      }

      ret_text += ret_text_add;
    }

    return( ret_text );
  }

  public void Set_xml_string( String str_xml )
  {
    m_str_xml = str_xml;

    return;
  }

  public void Set_str_his_upd( String str_his_upd )
  {
    m_str_his_upd = str_his_upd;

    return;
  }

  public String Get_str_his_upd()
  {
    return( m_str_his_upd );
  }

  public void Set_his_attr( int his_attr )
  {
    m_his_attr = his_attr;

    return;
  }

  public int Get_his_attr()
  {
    return( m_his_attr );
  }

  public void Set_src_pid_cvisit_objid( int pid, int cvisit, int objid )
  {
    m_src_pid = pid;
    m_src_cvisit = cvisit;
    m_src_objid = objid;

    return;
  }

  public int Get_src_pid()
  {
    return( m_src_pid );
  }

  public int Get_src_cvisit()
  {
    return( m_src_cvisit );
  }

  public int Get_src_objid()
  {
    return( m_src_objid );
  }

  public void Set_bNewlyCreated( int b_newly_created )
  {
    m_bNewlyCreated = b_newly_created;

    return;
  }

  public int Get_bNewlyCreated()
  {
    return( m_bNewlyCreated );
  }

  public void Set_bDeleted( boolean b_deleted )
  {
    m_bDeleted = b_deleted;

    return;
  }

  public boolean Get_bDeleted()
  {
    return( m_bDeleted );
  }

  /**
   * Parses the stored xml again on every call, so the adjustments below change only the returned
   * tree and never m_str_xml. Returns null when nothing is stored or parsing fails.
   */
  public SD_Node Make_new_kodshoken_sd_node()
  {
    if( m_str_xml == null )
    {
      // log only the first few occurrences
      if( UI_Global.m_err60_count < 5 )
      {
        DrsLog.i( "ui_bug", "Shoken.Make_new_kodshoken_sd_node       " + this + "      m_str_xml    is    null   " );
        ++UI_Global.m_err60_count;
      }
      return( null );
    }
    SD_Node psn_Root = SD_Node_Helper.Convert_string_to_sd_node( m_str_xml );
    if( psn_Root == null )
    {
      return( null );
    }

    Adjust_kod_sd_node__for_property( psn_Root );

    return( psn_Root );
  }

  /**
   * The base key and source attributes are applied to the new tree before the part data is saved
   * into it.
   */
  private void Adjust_kod_sd_node__for_property( SD_Node psn_Root )
  {
    Adjust_kod_sd_node__for_base_property( psn_Root );
    SaveData_by_kodshoken_node( psn_Root );

    return;
  }

  private void Adjust_kod_sd_node__for_base_property( SD_Node psn_Root )
  {
    // Without a key the tree keeps whatever base attributes the stored xml already had.
    if( m_kodShokenKey == null )
    {
      return;
    }

    Adjust_kod_sd_node__for_base_property( psn_Root, m_kodShokenKey.m_pid, m_kodShokenKey.m_cvisit, m_kodShokenKey.m_id, 
      m_src_pid, m_src_cvisit, m_src_objid, m_str_his_upd );

    return;
  }

  private void Adjust_kod_sd_node__for_base_property( SD_Node psn_Root, int pid, int cvisit, int data_id, int src_pid, int src_cvisit, int src_objid, String str_his_upd )
  {
    SCKOD.Adjust_kod_sd_node__for_base_property( psn_Root, pid, cvisit, data_id, src_pid, src_cvisit, src_objid, str_his_upd );

    return;
  }

  /**
   * A linear scan that returns the first entry matching all three values. Null entries are
   * skipped.
   */
  public static Shoken Get_shoken_from_list_shoken( List< Shoken > list_shoken, int pid, int cvisit, int data_id )
  {
    if( list_shoken == null )
    {
      return( null );
    }

    int nCount = list_shoken.size();

    for( int i = 0; i < nCount; ++i )
    {
      Shoken shoken = list_shoken.get( i );

      if( shoken == null )
      {
        continue;
      }

      int    shoken_pid = shoken.GetKeyPid();
      int    shoken_cvisit = shoken.GetKeyCvisit();
      int    shoken_data_id = shoken.GetDataId();

      if( ( shoken_pid == pid ) && ( shoken_cvisit == cvisit ) && ( shoken_data_id == data_id ) )
      {
        return( shoken );
      }
    }

    return( null );
  }

  /**
   * Appends to ret_list_shoken without clearing it first. Returns false only when either list is
   * null. An entry is taken when its flag is above 0, unless deleted entries are being excluded.
   */
  public static boolean Get_newly_created_list_shoken( List< Shoken > src_list_shoken, List< Shoken > ret_list_shoken, boolean b_exclude_deleted )
  {
    if( src_list_shoken == null )
    {
      return( false );
    }
    if( ret_list_shoken == null )
    {
      return( false );
    }

    int nCount_shoken = src_list_shoken.size();
    for( int k = 0; k < nCount_shoken; ++k )
    {
      Shoken shoken = src_list_shoken.get( k );
      boolean b_add = false;

      int b_newly_created = shoken.Get_bNewlyCreated();
      if( b_newly_created > 0 )
      {
        b_add = true;
      }

      if( b_exclude_deleted == true )
      {
        boolean b_deleted = shoken.Get_bDeleted();
        if( b_deleted == true )
        {
          b_add = false;
        }
      }
      if( b_add == true )
      {
        ret_list_shoken.add( shoken );
      }
    }

    return( true );
  }

  private static class Temp_Criterion01
  {
    public static boolean Is_all_matched__criterion01( List< Integer > list_criterion01, List< XmlControl > list_shokenPartData )
    {
      // A null criterion list never matches. An empty one always matches without walking the
      // parts.
      if( list_criterion01 == null )
      {
        return( false );
      }

      if( list_criterion01.size() <= 0 )
      {
        return( true );    //  already   matched
      }

      // Walks every part in display order and gives each a run of slot numbers from one shared
      // counter. The numbers of selected parts are collected and compared against the criterion
      // list, so the slot widths used here decide which numbers a criterion must hold.
      List< Integer > list_n_selected = new ArrayList< Integer >();
      TempValueHelper.Temp_int temp_n_current = new TempValueHelper.Temp_int();
      Get_list_n_selected__list_ctrl( list_n_selected, temp_n_current, list_shokenPartData );

      boolean b_ret = UI_Global.Utilities.Is_all_matched__int( list_criterion01, list_n_selected );

      return( b_ret );
    }

    private static boolean Get_list_n_selected__list_ctrl( List< Integer > list_n_selected, TempValueHelper.Temp_int temp_n_current, List< XmlControl > list_shokenPartData )
    {
      if( list_n_selected == null )
      {
        return( false );
      }
      if( temp_n_current == null )
      {
        return( false );
      }
      if( list_shokenPartData == null )
      {
        return( false );
      }

      int wk_nCount_shokenPartData = list_shokenPartData.size();
      for( int m = 0; m < wk_nCount_shokenPartData; ++m )
      {
        XmlControl shokenPartData = list_shokenPartData.get( m );

        Get_list_n_selected__ctrl( list_n_selected, temp_n_current, shokenPartData );
      }

      return( true );
    }

    private static boolean Get_list_n_selected__ctrl( List< Integer > list_n_selected, TempValueHelper.Temp_int temp_n_current, XmlControl shokenPartData )
    {
      if( list_n_selected == null )
      {
        return( false );
      }
      if( temp_n_current == null )
      {
        return( false );
      }
      // A negative counter stops numbering for this part and its children. The callers then return
      // false, except at the top level, where the loop keeps going.
      if( temp_n_current.Get_val() < 0 )
      {
        return( false );
      }
      if( shokenPartData == null )
      {
        return( false );
      }

      // Plain text, free text, dates and new lines only move the counter (by 2, 1, 2 and 1) and
      // never add a selected number. A type not listed here takes no slot at all.
      if( shokenPartData instanceof FixedTextPartData )    //     NO   SELECTABLE     OBJECT
      {
        temp_n_current.Plus( CRITERION01_CNT_FIX );
      }
      else if( shokenPartData instanceof UserInputTextData )    //    NO   SELECTABLE     OBJECT
      {
        temp_n_current.Plus( CRITERION01_CNT_FREETEXT );
      }
      else if( shokenPartData instanceof EditBoxPartData )
      {
        if( Get_list_n_selected__edpt( list_n_selected, temp_n_current, ( EditBoxPartData )shokenPartData ) == false )
        {
          return( false );
        }
      }
      else if( shokenPartData instanceof CheckBoxGroupPartData )
      {
        if( Get_list_n_selected__cbpt( list_n_selected, temp_n_current, ( CheckBoxGroupPartData )shokenPartData ) == false )
        {
          return( false );
        }
      }
      else if( shokenPartData instanceof RadioButtonGroupPartData )
      {
        if( Get_list_n_selected__rdpt( list_n_selected, temp_n_current, ( RadioButtonGroupPartData )shokenPartData ) == false )
        {
          return( false );
        }
      }
      else if( shokenPartData instanceof ListPartData )
      {
        if( Get_list_n_selected__slpt( list_n_selected, temp_n_current, ( ListPartData )shokenPartData ) == false )
        {
          return( false );
        }
      }
      else if( shokenPartData instanceof ListItemData )
      {
        if( Get_list_n_selected__op( list_n_selected, temp_n_current, ( ListItemData )shokenPartData ) == false )
        {
          return( false );
        }
      }
      else if( shokenPartData instanceof DatePartData )
      {
        temp_n_current.Plus( CRITERION01_CNT_DATE );
      }
      else if( shokenPartData instanceof NewLineXmlControl )
      {
        temp_n_current.Plus( CRITERION01_CNT_NEWLINE );
      }
      else if( shokenPartData instanceof CalcPartData )
      {
        if( Get_list_n_selected__clpt( list_n_selected, temp_n_current, ( CalcPartData )shokenPartData ) == false )
        {
          return( false );
        }
      }

      return( true );
    }

    private static boolean Get_list_n_selected__edpt( List< Integer > list_n_selected, TempValueHelper.Temp_int temp_n_current, EditBoxPartData edpt )
    {
      if( list_n_selected == null )
      {
        return( false );
      }
      if( temp_n_current == null )
      {
        return( false );
      }
      if( temp_n_current.Get_val() < 0 )
      {
        return( false );
      }
      if( edpt == null )
      {
        return( false );
      }

      boolean b_pre_text_specified = edpt.Is_pre_text_specified();
      boolean b_post_text_specified = edpt.Is_post_text_specified();

      // An edit box takes two to four slots: the whole box, an optional pre text, the inner text
      // box and an optional post text. Example: with both texts specified, a counter at 10 ends at
      // 14.
      temp_n_current.PP();    //    EntireEditBox
      if( b_pre_text_specified == true )
      {
        temp_n_current.PP();    //    pre text
      }
      temp_n_current.PP();    //    InnerTextBox
      if( b_post_text_specified == true )
      {
        temp_n_current.PP();    //    post text
      }

      return( true );
    }

    private static boolean Get_list_n_selected__cbpt( List< Integer > list_n_selected, TempValueHelper.Temp_int temp_n_current, CheckBoxGroupPartData cbpt )
    {
      if( list_n_selected == null )
      {
        return( false );
      }
      if( temp_n_current == null )
      {
        return( false );
      }
      if( temp_n_current.Get_val() < 0 )
      {
        return( false );
      }
      if( cbpt == null )
      {
        return( false );
      }

      List< Integer > list_sub_n_selected = new ArrayList< Integer >();
      cbpt.Get_list_n_selected( list_sub_n_selected );

      // This slot stands for the group itself. Its checkboxes take the slots right after it, so
      // sub index i maps to current_value + 1 + i, and the counter then moves past all of them.
      // Example: counter 5 before, group at 6, three checkboxes at 7 to 9 with index 1 selected
      // giving 8, counter ends at 9.
      temp_n_current.PP();    //    CheckBoxGroupPartData
      int current_value = temp_n_current.Get_val();

      Iterator< Integer > i_selected = list_sub_n_selected.iterator();
      while( i_selected.hasNext() == true )
      {
        Integer ni_selected = i_selected.next();
        list_n_selected.add( 1 + current_value + ni_selected.intValue() );
      }

      int count_checkbox = cbpt.Get_count_checkbox();
      temp_n_current.Plus( count_checkbox );

      return( true );
    }

    private static boolean Get_list_n_selected__rdpt( List< Integer > list_n_selected, TempValueHelper.Temp_int temp_n_current, RadioButtonGroupPartData rdpt )
    {
      if( list_n_selected == null )
      {
        return( false );
      }
      if( temp_n_current == null )
      {
        return( false );
      }
      if( temp_n_current.Get_val() < 0 )
      {
        return( false );
      }
      if( rdpt == null )
      {
        return( false );
      }

      List< Integer > list_sub_n_selected = new ArrayList< Integer >();
      rdpt.Get_list_n_selected( list_sub_n_selected );

      // Same layout as the checkbox group: one slot for the group, then one slot per radio button,
      // with sub index i at current_value + 1 + i.
      temp_n_current.PP();    //    RadioButtonGroupPartData
      int current_value = temp_n_current.Get_val();

      Iterator< Integer > i_selected = list_sub_n_selected.iterator();
      while( i_selected.hasNext() == true )
      {
        Integer ni_selected = i_selected.next();
        list_n_selected.add( 1 + current_value + ni_selected.intValue() );
      }

      int count_radiobutton = rdpt.Get_count_radiobutton();
      temp_n_current.Plus( count_radiobutton );

      return( true );
    }

    private static boolean Get_list_n_selected__slpt( List< Integer > list_n_selected, TempValueHelper.Temp_int temp_n_current, ListPartData slpt )
    {
      if( list_n_selected == null )
      {
        return( false );
      }
      if( temp_n_current == null )
      {
        return( false );
      }
      if( temp_n_current.Get_val() < 0 )
      {
        return( false );
      }
      if( slpt == null )
      {
        return( false );
      }

      List< ListItemData > list_items = slpt.GetItemList();
      if( list_items == null )
      {
        return( false );
      }
      boolean b_At_least_one_item_selected = slpt.IsAtLeastOneItemSelected();

      // A list takes two slots of its own before its items. Both are recorded as selected whenever
      // any item is selected, and are never recorded when none is.
      temp_n_current.PP();
      if( b_At_least_one_item_selected == true )
      {
        list_n_selected.add( temp_n_current.Get_val() );
      }

      temp_n_current.PP();
      if( b_At_least_one_item_selected == true )
      {
        list_n_selected.add( temp_n_current.Get_val() );
      }

      int wk_nCount_list_items = list_items.size();
      Iterator< ListItemData > i_items = list_items.iterator();
      while( i_items.hasNext() == true )
      {
        ListItemData opt = i_items.next();

        if( Get_list_n_selected__op( list_n_selected, temp_n_current, opt ) == false )
        {
          return( false );
        }
      }

      return( true );
    }

    private static boolean Get_list_n_selected__op( List< Integer > list_n_selected, TempValueHelper.Temp_int temp_n_current, ListItemData opt )
    {
      if( list_n_selected == null )
      {
        return( false );
      }
      if( temp_n_current == null )
      {
        return( false );
      }
      if( temp_n_current.Get_val() < 0 )
      {
        return( false );
      }
      if( opt == null )
      {
        return( false );
      }

      // Each item takes one slot, recorded only when the item is selected. Its nested parts are
      // numbered right after it through the same dispatcher, so nesting lengthens the run.
      temp_n_current.PP();    //    LISTITEM      ALL1

      int b_selected = ( opt.IsSelected() == true ) ? 1 : 0;
      if( b_selected == 1 )
      {
        list_n_selected.add( temp_n_current.Get_val() );
      }

      List< XmlControl > sub_list_shokenPartData = opt.GetShokenPartDataList();
      Iterator< XmlControl > i_sub_shokenPartData = sub_list_shokenPartData.iterator();
      while( i_sub_shokenPartData.hasNext() == true )
      {
        XmlControl ctrl = i_sub_shokenPartData.next();

        if( Get_list_n_selected__ctrl( list_n_selected, temp_n_current, ctrl ) == false )
        {
          return( false );
        }
      }

      return( true );
    }

    private static boolean Get_list_n_selected__clpt( List< Integer > list_n_selected, TempValueHelper.Temp_int temp_n_current, CalcPartData clpt )
    {
      if( list_n_selected == null )
      {
        return( false );
      }
      if( temp_n_current == null )
      {
        return( false );
      }
      if( temp_n_current.Get_val() < 0 )
      {
        return( false );
      }
      if( clpt == null )
      {
        return( false );
      }

      // A calc part takes two fixed slots that are never recorded as selected, followed by the
      // slots of its nested parts.
      temp_n_current.PP();    //    ComboBox
      temp_n_current.PP();    //    INNERONE

      List< XmlControl > list_xml_control = clpt.GetShokenPartDataList();
      if( list_xml_control == null )
      {
        return( false );
      }

      Iterator< XmlControl > i_control = list_xml_control.iterator();
      while( i_control.hasNext() == true )
      {
        XmlControl ctrl = i_control.next();

        boolean b_ret = Get_list_n_selected__ctrl( list_n_selected, temp_n_current, ctrl );
        if( b_ret == false )
        {
          return( false );
        }
      }

      return( true );
    }

    /**
     * Slot widths for parts that cannot be selected. The counting methods below and the numbering
     * walk above both read them, so a change here shifts every later slot number in both.
     */
    private static int CRITERION01_CNT_FIX = 2;
    private static int CRITERION01_CNT_FREETEXT = 1;
    private static int CRITERION01_CNT_DATE = 2;
    private static int CRITERION01_CNT_NEWLINE = 1;

    /**
     * Gives how many slots a part takes without recording selections. Each branch has to agree
     * with the matching numbering method above, or the two give different slot numbers for the
     * same part.
     */
    private static int Get_count__criterion01( XmlControl shokenPartData )
    {
      if( shokenPartData == null )
      {
        return( 0 );
      }

      if( shokenPartData instanceof FixedTextPartData )
      {
        return( CRITERION01_CNT_FIX );
      }
      if( shokenPartData instanceof UserInputTextData )
      {
        return( CRITERION01_CNT_FREETEXT );
      }
      if( shokenPartData instanceof EditBoxPartData )
      {
        return( Get_count__criterion01_edpt( ( EditBoxPartData )shokenPartData ) );
      }
      if( shokenPartData instanceof CheckBoxGroupPartData )
      {
        return( Get_count__criterion01_cbpt( ( CheckBoxGroupPartData )shokenPartData ) );
      }
      if( shokenPartData instanceof RadioButtonGroupPartData )
      {
        return( Get_count__criterion01_rdpt( ( RadioButtonGroupPartData )shokenPartData ) );
      }
      if( shokenPartData instanceof ListPartData )
      {
        return( Get_count__criterion01_slpt( ( ListPartData )shokenPartData ) );
      }
      if( shokenPartData instanceof ListItemData )
      {
        return( Get_count__criterion01_op( ( ListItemData )shokenPartData ) );
      }
      if( shokenPartData instanceof DatePartData )
      {
        return( CRITERION01_CNT_DATE );
      }
      if( shokenPartData instanceof NewLineXmlControl )
      {
        return( CRITERION01_CNT_NEWLINE );
      }
      if( shokenPartData instanceof CalcPartData )
      {
        return( Get_count__criterion01_clpt( ( CalcPartData )shokenPartData ) );
      }

      return( 0 );
    }

    private static int Get_count__criterion01_edpt( EditBoxPartData edpt )
    {
      if( edpt == null )
      {
        return( 0 );
      }

      boolean b_pre_text_specified = edpt.Is_pre_text_specified();
      boolean b_post_text_specified = edpt.Is_post_text_specified();

      int count = 0;

      count += 1;    //    EntireEditBox
      // A specified pre text adds its own slot plus the inner box; without it only the inner box
      // counts. Example: pre and post both specified gives 1 + 2 + 1 = 4.
      count = ( b_pre_text_specified == true ) ? count + 2 : count + 1;
      count = ( b_post_text_specified == true ) ? count + 1 : count;

      return( count );
    }

    private static int Get_count__criterion01_cbpt( CheckBoxGroupPartData cbpt )
    {
      if( cbpt == null )
      {
        return( 0 );
      }

      int count = 1;

      int count_checkbox = cbpt.Get_count_checkbox();
      count += count_checkbox;

      return( count );
    }

    private static int Get_count__criterion01_rdpt( RadioButtonGroupPartData rdpt )
    {
      if( rdpt == null )
      {
        return( 0 );
      }

      int count = 1;

      int count_checkbox = rdpt.Get_count_radiobutton();
      count += count_checkbox;

      return( count );
    }

    private static int Get_count__criterion01_slpt( ListPartData slpt )
    {
      if( slpt == null )
      {
        return( 0 );
      }

      // Two slots for the list itself, matching the two counter steps in the numbering walk.
      int count = 2;

      List< ListItemData > list_options = slpt.GetItemList();
      if( list_options == null )
      {
        return( count );
      }

      int wk_nCount_op = list_options.size();
      for( int p = 0; p < wk_nCount_op; ++p )
      {
        ListItemData op = list_options.get( p );

        int count_op = Get_count__criterion01_op( op );

        count += count_op;
      }

      return( count );
    }

    private static int Get_count__criterion01_op( ListItemData opt )
    {
      if( opt == null )
      {
        return( 0 );
      }

      int count = 1;    //    ALL1

      List< XmlControl > list_shokenPartData = opt.GetShokenPartDataList();
      int wk_nCount_shokenPartData = list_shokenPartData.size();
      for( int r = 0; r < wk_nCount_shokenPartData; ++r )
      {
        XmlControl shokenPartData = list_shokenPartData.get( r );

        int count_itemData = Get_count__criterion01( shokenPartData );
        count += count_itemData;
      }

      return( count );
    }

    private static int Get_count__criterion01_clpt( CalcPartData clpt )
    {
      if( clpt == null )
      {
        return( 0 );
      }

      // Two fixed slots, matching the two counter steps before the nested parts in the numbering
      // walk.
      int count = 2;    //    COMBOBOX,   INNERONE

      List< XmlControl > list_shokenPartData = clpt.GetShokenPartDataList();
      if( list_shokenPartData == null )
      {
        return( count );
      }

      int wk_nCount_shokenPartData = list_shokenPartData.size();
      for( int p = 0; p < wk_nCount_shokenPartData; ++p )
      {
        XmlControl shokenPartData = list_shokenPartData.get( p );

        int count_itemData = Get_count__criterion01( shokenPartData );
        count += count_itemData;
      }

      return( count );
    }
  }

  public boolean Is_all_conditions_of_shoken_parts_matched( List< Integer > list_criterion01 )
  {
    boolean b_is_all_conditions_of_shoken_parts_matched = Temp_Criterion01.Is_all_matched__criterion01( list_criterion01, Get_list_shokenPartData() );

    return( b_is_all_conditions_of_shoken_parts_matched );
  }

  private MonshinStuff.Monshin_Shoken_Property m_ms_prop;

  /**
   * Created lazily, so this never returns null. Even a read-only query such as
   * Is_any_monshin_mapping_specified creates it.
   */
  public MonshinStuff.Monshin_Shoken_Property Get_ms_prop()
  {
    if( m_ms_prop == null )
    {
      m_ms_prop = new MonshinStuff.Monshin_Shoken_Property();
    }
    return( m_ms_prop );
  }

  private int Get_count_monshin_mapping()
  {
    int count_monshin_mapping = Get_ms_prop().Get_count_monshin_mapping();

    return( count_monshin_mapping );
  }

  public boolean Is_any_monshin_mapping_specified()
  {
    if( Get_count_monshin_mapping() > 0 )
    {
      return( true );
    }

    return( false );
  }

  public enum ShokenPartType
  {
    NOTHING,
    USER_INPUT_TEXT,
    EDIT_BOX,
    CHECK_BOX_GROUP,
    RADIO_BUTTON_GROUP
  }

  public interface ListItemParent
  {
    abstract public void AddListItemData( ListItemData itemData );
  }

  public static class ShokenListTemplate implements ListItemParent
  {
    private String m_groupName;
    private String m_templateName;
    private List< ListItemData > m_list_item = new LinkedList< ListItemData >();

    public ShokenListTemplate Clone()
    {
      ShokenListTemplate shokenListTemplate = new ShokenListTemplate();

      shokenListTemplate.SetGroupName( m_groupName );
      shokenListTemplate.SetTemplateName( m_templateName );

      if( m_list_item != null )
      {
        int nCount = m_list_item.size();
        for( int i = 0; i < nCount; ++i )
        {
          ListItemData itemData = m_list_item.get( i );

          // Each item is added as its own Clone, so the copy does not share the original item
          // objects.
          shokenListTemplate.AddListItemData( itemData.Clone() );
        }
      }

      return( shokenListTemplate );
    }

    public void SetGroupName( String groupName )
    {
      m_groupName = groupName;

      return;
    }

    public String GetGroupName()
    {
      return( m_groupName );
    }

    public void SetTemplateName( String templateName )
    {
      m_templateName = templateName;

      return;
    }

    public String GetTemplateName()
    {
      return( m_templateName );
    }

    @Override
    public void AddListItemData( ListItemData itemData )
    {
      m_list_item.add( itemData );

      return;
    }

    public void ClearListItemData()
    {
      m_list_item.clear();
    }

    public List< ListItemData > GetItemList()
    {
      return( m_list_item );
    }

    /**
     * A null group or template name on a template is compared as "". Since equals(null) is false,
     * a null argument never matches. This must use the same matching rule as
     * GetShokenListTemplate.
     */
    public static boolean Is_lt_found( List< ShokenListTemplate > list_shokenListTemplate, String groupName, String templateName )
    {
      if( list_shokenListTemplate == null )
      {
        return( false );
      }

      int nCount = list_shokenListTemplate.size();

      for( int i = 0; i < nCount; ++i )
      {
        ShokenListTemplate shokenListTemplate = list_shokenListTemplate.get( i );

        String wk_groupName = shokenListTemplate.GetGroupName();
        String wk_templateName = shokenListTemplate.GetTemplateName();

        if( wk_groupName == null )
        {
          wk_groupName = "";
        }
        if( wk_templateName == null )
        {
          wk_templateName = "";
        }

        if( ( wk_groupName.equals( groupName ) == true ) && ( wk_templateName.equals( templateName ) == true ) )
        {
          return( true );
        }
      }

      return( false );
    }

    /**
     * Returns the first template whose names match under the same rule as Is_lt_found.
     */
    public static ShokenListTemplate GetShokenListTemplate( List< ShokenListTemplate > list_shokenListTemplate, String groupName, String templateName )
    {
      if( list_shokenListTemplate == null )
      {
        return( null );
      }

      int nCount = list_shokenListTemplate.size();

      for( int i = 0; i < nCount; ++i )
      {
        ShokenListTemplate shokenListTemplate = list_shokenListTemplate.get( i );

        String wk_groupName = shokenListTemplate.GetGroupName();
        String wk_templateName = shokenListTemplate.GetTemplateName();

        if( wk_groupName == null )
        {
          wk_groupName = "";
        }
        if( wk_templateName == null )
        {
          wk_templateName = "";
        }

        if( ( wk_groupName.equals( groupName ) == true ) && ( wk_templateName.equals( templateName ) == true ) )
        {
          return( shokenListTemplate );
        }
      }

      return( null );
    }
  }
}
