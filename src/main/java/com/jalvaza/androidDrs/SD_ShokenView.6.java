package com.jalvaza.androidDrs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import java.util.LinkedList;
import java.util.List;

public class SD_ShokenView extends RelativeLayout
                           implements GestureDetector.OnGestureListener
                                     ,SD_View
                                     ,Temp_inf.IShokenView{
 
 //Variables
 //Private Variables
 private Context m_context;

 private int      m_textSize;
 private Listener_tapup_ShokenList.OnShokenListTapUpListener m_onShokenListTapUpListener;
 private Temp_listener.IOnShokenPartChangeListener m_listener_OnShokenPartChange;
 private boolean  m_bWritable;

 public static class SDV_Shoken_Helper_03 {

  /**
   * Clamps the zoom to 0.5..1.6 before scaling, then rounds up. With a default width of 3: zoom
   * 1.0 gives 3, zoom 2.0 is clamped to 1.6 and gives 4.8, so 5, and zoom 0.2 is clamped to 0.5
   * and gives 1.5, so 2.
   */
  private static int Calc_underline_width (float zoom_factor
                                          ,int default_width) {

   float zoom_factor_lowest = 0.5F;
   float zoom_factor_highest = 1.6F;
   zoom_factor = Math.max (zoom_factor
                           ,zoom_factor_lowest);
   zoom_factor = Math.min (zoom_factor
                           ,zoom_factor_highest);
   float result = ((float) default_width) * zoom_factor;
   int width = (int) Math.ceil (result);
   return width;
  }

 }//class SDV_Shoken_Helper_03

 /**
  * Caption text for one list part, drawn with an underline. A tap or long press opens a single- or
  * multi-choice dialog over the items in m_list_item. The order of m_list_item is the index order
  * used by every selection array and index here.
  */
 public static class ShokenListPartView extends TextView
         implements GestureDetector.OnGestureListener
                    ,Temp_inf.I_SDV_Shoken_Part.IShokenPartView
                    ,Temp_inf.I_SDV_Shoken_Part.IShokenListPartView {

  private SD_ShokenView m_shokenView;
  private List<ShokenListItem> m_list_item;

  private Context m_context;

  private ShokenListPartView m_activeShokenListPartControl;
  private boolean[] m_tempBuf_arrSelected;
  private int      m_idx_singleSelected;

  private boolean m_bWritable = true;
  private int     m_textSize;
  private String  m_caption;
  private GestureDetector gestureScanner;
  private final int DEFAULT_UNDERLINE_THICKNESS = 3; //pixel
  private Paint m_paint_underline;
  private Temp_listener.IOnShokenPartChangeListener m_listener_OnShokenPartChange;
  private Shoken.ListPartData m_listPartData;
  private Temp_inf.I_SDV_Shoken_Part.IShokenListItem m_parentListItem;

  private boolean m_bHold = false;

  public ShokenListPartView (Context context
                             ,SD_ShokenView shokenView
                             ,String caption
                             ,int textSize) {
  super (context);
  this.m_list_item = new LinkedList<>();
  this.m_context = context;
  this.m_shokenView = shokenView;
  m_textSize = textSize;
  m_caption = caption;
  // Whether to force a single line depends only on the caption length. A null caption counts as 0.
  if (UI_Global.Is_force_shoken_part_singleline(Get_len_caption())) {
   setSingleLine();
  }

  setClickable (true);
  setScrollContainer (true);

  setTextColor (Color.BLACK);
  setBackgroundColor (Color.TRANSPARENT);
  setTextSize (m_textSize);
  setText (m_caption);
  setPadding(0
            ,SDV_Shoken_Helper_02.Get_top_padding_ShokenListPartView(context)
            ,0
            ,SDV_Shoken_Helper_02.Get_bottom_padding_ShokenListPartView(context));
  gestureScanner = new GestureDetector (this);
 }

 private int Get_len_caption () {
  if (m_caption == null) {
   return 0;
  } else {
   return m_caption.length ();
  }
 }

 public void SetListPartData (Shoken.ListPartData listPartData) {

  this.m_listPartData = listPartData;
 }

 @Override
 public void SetFontSize (int textSize) {

  m_textSize = textSize;
  setTextSize(m_textSize);
 }

 @Override
 public boolean GetIsModified () {

  return !UI_Global.Compare2Array(GetArrSelected(), m_initialValue);
 }

 @Override
 public boolean IsChildPartOfListItem () {

  if (m_listPartData == null) {
   return false;
  }

  return  m_listPartData.IsChildPartOfListItem ();
 }

 @Override
 public String GetPartName() {

  if (m_listPartData == null) {
   return "";
  }
  return m_listPartData.GetPartName ();
 }


 @Override
 public boolean Is_point_to_global_shoken_list_template () {

  if (m_listPartData == null) {
   return false;
  }

  return m_listPartData.Is_point_to_global_shoken_list_template ();
 }

 /**
  * 1 is the default when no part data is set, so UpdateVisibility never hides the caption in that
  * case.
  */
 public int GetPositionMode () {

  if (m_listPartData == null) {
   return 1;
  }

  return m_listPartData.GetPositionMode();
 }


 @Override
 public int GetPartIndex() {

  // -1 marks a part without data.
  if (m_listPartData == null) {
   return -1;
  }

  return m_listPartData.GetPartIndex ();
 }

 public boolean IsMultiple_select () {

  if (m_listPartData == null) {
   return false;
  }

  return m_listPartData.IsMultiple();
 }


 @Override
 public Shoken.ShokenPartData GetShokenPartData() {

  return m_listPartData;
 }

 private int Get_underline_width () {

  float zoom_factor = GetZoomFactor ();
  int result = SDV_Shoken_Helper_03.Calc_underline_width (zoom_factor, DEFAULT_UNDERLINE_THICKNESS);
  return result;
 }

 /**
  * Without a shoken view the underline uses zoom 1.0, that is the default width of 3 pixels.
  */
 private float GetZoomFactor () {

  if (m_shokenView == null) {
   return 1.0F;
  }

  float result = m_shokenView.GetZoomFactor ();
  return result;
 }

 private Paint Get_paint_underline () {

  // The Paint is built once, but its stroke width is set again on every call so a changed zoom
  // factor shows on the next draw.
  if (m_paint_underline == null) {
   m_paint_underline = new Paint ();
   m_paint_underline.setStyle(Paint.Style.STROKE);
   m_paint_underline.setColor(Color.rgb(0, 0, 200));
  }

  int underline_width = Get_underline_width ();
  m_paint_underline.setStrokeWidth (underline_width);
  return m_paint_underline;
 }

 @Override
 protected void onDraw (Canvas canvas) {

  int w = getWidth ();
  int h = getHeight ();
  int w2 = Get_underline_width ();
  Paint paint = Get_paint_underline ();
  // The stroke is centred on y_draw, so lifting it by one full stroke width keeps the whole line
  // inside the view's height.
  float y_draw = (float) (h - w2);
  float start_x = 0;
  float end_x = w;

  // Drawn before super.onDraw so the caption text paints over the underline.
  canvas.drawLine (start_x, y_draw, end_x, y_draw, paint);
  super.onDraw (canvas);
 }

 public List<ShokenListItem> Get_list_item () {

  return m_list_item;
 }

 /**
  * Creates the item, adds it as a child of the shoken view with wrap-content size, and appends it
  * to the current m_list_item.
  */
 public ShokenListItem AddShokenListItem (Shoken.ListItemData listItem_d
                                      ,String caption) {

  ShokenListItem item = new ShokenListItem(m_context
                   ,listItem_d
                   ,m_shokenView
                   ,this
                   ,caption
                   ,m_textSize);

  SD_ShokenView shokenView = m_shokenView;
  Temp_inf.I_SDV_Shoken_Part.IShokenDisplayView shokenItemView = item;
  ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                                               ,ViewGroup.LayoutParams.WRAP_CONTENT);

  shokenView.AddShokenDisplayViewAsChild(shokenItemView
                                         ,layoutParams);

  this.m_list_item.add(item);
  return item;
 }

 private boolean[] m_initialValue;

 /**
  * Snapshot compared by GetIsModified. It must be taken after the items are added, or the snapshot
  * length will differ from later selections.
  */
 public void SetInitialValue () {

  this.m_initialValue = (boolean[]) GetArrSelected ().clone();
 }

 public String GetShokenListCaption () {

  return m_caption;
 }

 public List<String> Get_str_list_item () {

  List<String> result = new LinkedList<>();
  List<ShokenListItem> list_item = Get_list_item ();
  int i;
  int i_end = list_item.size ();

  //取出component item的title
  for (i = 0; i < i_end; i++) {

   ShokenListItem item = list_item.get(i);
   String caption = item.GetCaption ();
   result.add(caption);
  }

  return result;
 }

 /**
  * A fresh array on each call, one entry per item in list order. It is empty when there are no
  * items.
  */
 public boolean[] GetArrSelected() {

  List<ShokenListItem> list_item = Get_list_item ();

  int i;
  int count = list_item.size();
  boolean[] result = new boolean[count];

  for (i = 0; i < count; i++) {

   ShokenListItem item = list_item.get(i);
   boolean bSelected = item.IsSelected();
   result[i] = bSelected;
  }

  return result;
 }

 public void SetSelected (int idx_item
                          ,boolean bSelected) {

  List<ShokenListItem> list_item = Get_list_item ();

  // An index past the last item is ignored.
  if ((list_item.size() - 1) < idx_item) {
   return;
  }

  ShokenListItem item = list_item.get(idx_item);
  item.SetSelected(bSelected);
 }

 /**
  * Returns the first selected item, or -1 when none is selected or the list is empty.
  */
 public int GetIdxSingleSelected () {

  List<ShokenListItem> list_item = Get_list_item ();

  int count = list_item.size();
  boolean[] arr = new boolean[count];

  int i;

  for (i = 0; i < count; i++) {

   ShokenListItem item = list_item.get(i);
   boolean bSelected = item.IsSelected();

   if (bSelected) {
    return i;
   }

  }

  return -1;
 }

 /**
  * An index past the end returns without changing anything. Any index not matching an item,
  * including -1, clears all items.
  */
 public void SetSingleSelected (int idx) {

  List<ShokenListItem> list_item = Get_list_item ();
  int i;
  int count = list_item.size();

  if ((count - 1) < idx) {
   return;
  }

  for (i = 0; i < count; i++) {
   ShokenListItem item = list_item.get(i);
   if (i == idx) {
    item.SetSelected(true);
   } else {
    item.SetSelected(false);
   }

  }
 }

 public void SetVisibility (int visibility
                            ,boolean bClearSelected_when_set_invisible) {

  int i;
  int count = this.m_list_item.size();

  for (i = 0; i < count; i++) {
   ShokenListItem item = this.m_list_item.get(i);
   item.SetVisibility(visibility
                      ,bClearSelected_when_set_invisible);
  }

 }

 public void SetVisibility (boolean bClearSelected_when_set_invisible
                            ,boolean bClearInputValue_when_set_invisible) {

  int i;
  int count = this.m_list_item.size();

  for (i = 0; i < count; i++) {
   ShokenListItem item = this.m_list_item.get(i);
   item.SetVisibility(bClearSelected_when_set_invisible
                      ,bClearInputValue_when_set_invisible);
  }


 }

 private boolean IsAtLeastOneItemSelected () {

  if (this.m_listPartData == null) {
   return false;
  }

  return this.m_listPartData.IsAtLeastOneItemSelected();
 }

 /**
  * Only in position mode 0 does the caption hide once any item is selected, and reappear when none
  * is. With no part data the mode is 1, so the caption is never hidden here. Items always refresh
  * their own visibility.
  */
 public void UpdateVisibility () {

  if (GetPositionMode() == 0) { //動的位置

   if (IsAtLeastOneItemSelected()) {

    setVisibility(GONE);
   } else {
    setVisibility(VISIBLE);
   }

  }


  int i;
  int count = this.m_list_item.size();

  for (i = 0; i < count; i++) {
   ShokenListItem item = this.m_list_item.get(i);
   item.UpdateVisibility();
  }
 }

 @Override
 public void SetWritable(boolean bWritable) {

  this.m_bWritable = bWritable;
 }

 @Override
 public boolean IsWritable() {

  return this.m_bWritable;
 }

 @Override
 public boolean onTouchEvent(MotionEvent event) {

  // The detector's result is ignored. The touch's consumption is decided by the TextView.
  gestureScanner.onTouchEvent(event);
  return super.onTouchEvent(event);
 }

 @Override
 public void onShowPress(MotionEvent event) {

 }

 /**
  * Returning true lets the detector go on to report the tap-up and the long press.
  */
 @Override
 public boolean onDown(MotionEvent e) {

  return true;
 }

 /**
  * Opens the dialog even when the part is not writable, and without reloading the list data.
  */
 @Override
 public void onLongPress(MotionEvent e) {

  SetShokenListDialog();
 }

 @Override
 public boolean onScroll(MotionEvent e1
                         ,MotionEvent e2
                         ,float distanceX
                         ,float distanceY) {

  return false;
 }

 @Override
 public boolean onFling(MotionEvent e1
                        ,MotionEvent e2
                        ,float velocityX
                        ,float velocityY) {

  return true;
 }

 @Override
 public boolean onSingleTapUp(MotionEvent e) {

  // When not writable, the tap is consumed and nothing opens.
  if (m_bWritable == false) {
   return true;
  }

  TapUpShokenList ();
  return true;
 }

 public void TapUpShokenList () {

  // Without a shoken view or a registered tap-up listener, the dialog opens at once with the
  // current items and no reload.
  if (m_shokenView == null) {
   SetShokenListDialog ();
   return;
  }

  if (m_shokenView.m_onShokenListTapUpListener == null) {
   SetShokenListDialog ();
   return;
  }

  final Listener_tapup_ShokenList.OnShokenListTapUpListener onShokenListTapUpListener = m_shokenView.m_onShokenListTapUpListener;
  final ShokenListPartView me = this;
  onShokenListTapUpListener.SetShokenListPartView (me);

  onShokenListTapUpListener.OnShokenListTapUp();

  // wait for the list data in the background, then refresh the items and show the dialog on the UI thread
  Thread thread = new Thread() {

   @Override
   public void run () {

    UpdateDataOfListItem ();

    Activity activity = (Activity) m_context;
    activity.runOnUiThread(new Runnable() {
     @Override
     public void run() {

      UpdateListItem();
      SetShokenListDialog ();

     }//run
    });//runOnUiThread

   }//run
  };

  thread.start();

 }//TapUpShokenList

 /**
  * Blocking poll, run on the worker thread from TapUpShokenList. It checks every 250 ms and gives
  * up after 61 sleeps (about 15 s) without touching the item data. The caller still refreshes the
  * items and opens the dialog after a timeout. An interrupt does not end the wait.
  */
 public void UpdateDataOfListItem () {

  Listener_tapup_ShokenList.OnShokenListTapUpListener onShokenListTapUpListener = m_shokenView.m_onShokenListTapUpListener;
  int count_timeout = 0;

  // wait until the list template has been loaded, give up on timeout
  for (;;) {
   boolean b = onShokenListTapUpListener.HaveLoadedShokenListTemplateFromDB();
   if (b == true) {
    break;
   }
   if (count_timeout > 60) {
    return;
   }
   try {
    Thread.sleep(250);
   } catch (InterruptedException e) {

   }
   count_timeout++;
  }//for

  Shoken.ShokenPartData shokenPartData = GetShokenPartData();

  if (shokenPartData instanceof Shoken.ListPartData) {
   Shoken shoken = m_shokenView.GetShokenKOD();
   shoken.UpdateListItem((Shoken.ListPartData) shokenPartData);
  }

 }//public void UpdateDataOfListItem ()

 /**
  * Chooses the dialog kind from the part data. Without data it falls back to single choice. Any
  * exception while building the dialog is logged and reported as false.
  */
 public boolean SetShokenListDialog () {

  if (IsMultiple_select()) {
   return SetShokenListDialog_multi_select();
  } else {
   return SetShokenListDialog_single_select();
  }

 }

  public boolean SetShokenListDialog_single_select () {

   try {
    List<String> list_item = Get_str_list_item();
    int idx_selected = GetIdxSingleSelected ();
    String title = GetShokenListCaption ();

    SetShokenListDialog_single_select (list_item
                                       ,idx_selected
                                       ,title
                                       ,this);


   } catch (Exception ex) {
    DrsLog.i ("ui_bug", "exception", ex);
    return false;
   }

  return true;
 }




 public boolean SetShokenListDialog_multi_select () {

  try {
   List<String> list_item = Get_str_list_item();
   boolean[] arrSelected = GetArrSelected ();
   String title = GetShokenListCaption ();
   SetShokenListDialog_multi_select (list_item
                                     ,arrSelected
                                     ,title
                                     ,this);


  } catch (Exception ex) {
   DrsLog.i ("ui_bug", "exception", ex);
   return false;
  }

  return true;
 }


 //multiselect
 public void SetShokenListDialog_multi_select(List<String> list_item
                                              ,boolean[] arrSelected
                                              ,String title
                                              ,ShokenListPartView activeShokenListControl) {

  String []arrListItem;

  arrListItem = new String[list_item.size()];
  list_item.toArray(arrListItem);

  SetShokenListDialog_multi_select(arrListItem
                                    ,arrSelected
                                    ,title
                                    ,activeShokenListControl);

 }


 //singleselect
 public void SetShokenListDialog_single_select(List<String> list_item
                                               ,int idx_selected
                                               ,String title
                                               ,ShokenListPartView activeShokenListControl) {


  String []arrListItem;

  arrListItem = new String[list_item.size()];
  list_item.toArray(arrListItem);

  SetShokenListDialog_single_select(arrListItem
                                     ,idx_selected
                                     ,title
                                     ,activeShokenListControl);

 }


 //multiselect
 public void SetShokenListDialog_multi_select(final String []str_list_item
                                              ,boolean[] arrSelected
                                              ,String title
                                              ,final ShokenListPartView activeShokenListControl) {

  m_activeShokenListPartControl = activeShokenListControl;
  // The dialog edits a copy, so checks only reach the items when OK is pressed. Cancel or dismiss
  // leaves the selection unchanged.
  m_tempBuf_arrSelected = (boolean []) arrSelected.clone();
  AlertDialog.Builder builder = new AlertDialog.Builder(this.m_context);

  builder.setMultiChoiceItems(str_list_item, m_tempBuf_arrSelected,
                              new DialogInterface.OnMultiChoiceClickListener() {
                               @Override
                               public void onClick(DialogInterface dialog
                                                   ,int which
                                                   ,boolean isChecked) {

                                if (m_tempBuf_arrSelected == null) {
                                 return;
                                }

                                // Ignores an index past the end of the copied array.
                                boolean b = (m_tempBuf_arrSelected.length - 1) < which;
                                if (b == true) {
                                 return;
                                }

                                m_tempBuf_arrSelected[which] = isChecked;
                               }
                              }); //setMultiChoiceItems

  builder.setTitle(title)
         .setPositiveButton("OK"
                            , new DialogInterface.OnClickListener() {
                             @Override
                             public void onClick(DialogInterface dialog
                                                 ,int which) {

                              if (m_activeShokenListPartControl == null) {
                               return;
                              }

                              if (m_tempBuf_arrSelected == null) {
                               return;
                              }
                              int i;
                              int i_end = m_tempBuf_arrSelected.length;

                              // Applies the copied checks by index. Positions beyond the current
                              // item count are ignored by SetSelected.
                              for (i = 0; i < i_end; i++) {
                               boolean bSelected = m_tempBuf_arrSelected[i];
                               m_activeShokenListPartControl.SetSelected (i
                                                                          ,bSelected);
                              }

                              m_activeShokenListPartControl.UpdateVisibility ();

                             }
                            })
         .setNegativeButton("Cancel"
                            , new DialogInterface.OnClickListener() {
                             @Override
                             public void onClick(DialogInterface dialog
                                                 ,int which) {

                             }
                            });

  final AlertDialog alertDialog = builder.create();
  final ListView listView = alertDialog.getListView();
  // The same scrollbar setting is applied here as in the multi-choice dialog.
  if (listView != null) {
   // Keeps the scrollbar shown so a long list visibly scrolls.
   listView.setScrollbarFadingEnabled(false);
  }

  alertDialog.show();
 }


 //singleselect
 public void SetShokenListDialog_single_select(final String []str_list_item
                                               ,int idx_selected
                                               ,String title
                                               ,final ShokenListPartView activeShokenListControl) {



  m_activeShokenListPartControl = activeShokenListControl;
  // Seeded with the current selection, so OK without tapping a row keeps it. -1 means nothing is
  // selected.
  m_idx_singleSelected = activeShokenListControl.GetIdxSingleSelected (); //tapup to get the value of single selected
  boolean bAtLeastOneItemSelected = activeShokenListControl.IsAtLeastOneItemSelected();

  AlertDialog.Builder builder = new AlertDialog.Builder(this.m_context);

  builder.setSingleChoiceItems(str_list_item, idx_selected ,
                               new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog
                                                    ,int which) {
                                 m_idx_singleSelected = which;
                                }
                               }); //setSingleChoiceItems




  builder.setTitle(title)
         .setPositiveButton("OK"
                            , new DialogInterface.OnClickListener() {
                             @Override
                             public void onClick(DialogInterface dialog
                                                 ,int which) {

                              if (m_activeShokenListPartControl == null) {
                               return;
                              }

                              // Applies the index last tapped in the dialog. Tapping a row alone
                              // does not change the items.
                              m_activeShokenListPartControl.SetSingleSelected (m_idx_singleSelected);
                              m_activeShokenListPartControl.UpdateVisibility ();

                             }
                            })
         .setNegativeButton("Cancel"
                            , new DialogInterface.OnClickListener() {
                             @Override
                             public void onClick(DialogInterface dialog
                                                 ,int which) {
                             }
                            });


  // The Clear button is offered only when the part data reports a selection. It passes -1, which
  // deselects every item.
  if (bAtLeastOneItemSelected == true) {

   builder.setNeutralButton("Clear", new DialogInterface.OnClickListener() {
    @Override
    public void onClick(DialogInterface dialog, int which) {

     if (m_activeShokenListPartControl == null) {
      return;
     }

     final ShokenListPartView shokenListControl;

     shokenListControl = m_activeShokenListPartControl;
     shokenListControl.SetSingleSelected (-1);
     shokenListControl.UpdateVisibility ();
    }
   });

  }


  final AlertDialog alertDialog = builder.create();
  final ListView listView = alertDialog.getListView();
  if (listView != null) {
   listView.setScrollbarFadingEnabled(false);
  }

  alertDialog.show();


 }

 /**
  * Rebuilds the items only when the item count differs from the new data. A list with the same
  * count but different names is left as it is. Old items are kept by exact caption match, and
  * every old item with that caption is carried over. The new order follows the new data.
  */
 public void UpdateListItem () {

  try {

   List<Shoken.ListItemData> list_item_data_new;
   int count_new;
   int count_old;
   String caption;
   String str;

   list_item_data_new = this.m_listPartData.GetItemList ();

   count_new = list_item_data_new.size();

   if (list_item_data_new == null) {
    return;
   }

   if (this.m_list_item == null) {
    return;
   }

   count_old = this.m_list_item.size ();
   if (count_new == count_old) {
    return;
   }

   List<ShokenListItem> list_item_old = this.m_list_item;

   // The field is swapped before the loop because AddShokenListItem appends to m_list_item, so new
   // items land in the rebuilt list.
   this.m_list_item = new LinkedList<ShokenListItem>();

   int idx;
   int idx_end_new = list_item_data_new.size();

   for (idx = 0; idx < idx_end_new; idx++) {

    Shoken.ListItemData item_new = list_item_data_new.get(idx);
    str = item_new.GetItemName ();
    boolean bFound = false;
    int i;
    int i_end_old = count_old;
    for (i = 0; i < i_end_old; i++) {
     ShokenListItem item_old = list_item_old.get(i);
     caption = item_old.GetCaption ();
     if (str.equals(caption)) {
      this.m_list_item.add(item_old);
      bFound = true;
     }
    }

    if (bFound) {
     continue;
    }

    Shoken shoken = m_shokenView.GetShokenKOD();
    String xsdName = shoken.GetShokenName();
    Shoken.KodShokenKey shokenKey = shoken.GetKodShokenKey();
    ShokenListItem shokenListItem = this.AddShokenListItem (item_new ,item_new.GetItemName ());

    List<Shoken.XmlControl> list_shokenPart_new = item_new.GetShokenPartDataList();
    int idx_end = list_shokenPart_new.size();
    int idx_shokenPart;

    for (idx_shokenPart = 0; idx_shokenPart < idx_end; idx_shokenPart++) {

     Shoken.XmlControl shokenXmlControl = list_shokenPart_new.get(idx_shokenPart);
     List<Temp_inf.I_SDV_Shoken_Part.IShokenPartView> shokenPartView
                 = m_shokenView.AddShokenDisplayItem (shokenXmlControl
                      ,xsdName ,shokenKey );

     shokenListItem.AddChildPart(shokenPartView);
    }

    shokenListItem.UpdateVisibility ();
   }//for (idx = 0; idx < idx_end_new; idx++)

  } catch (Exception e) {
   // Any failure in the rebuild is logged only once per process. Later failures are swallowed
   // silently.
   if (UI_Global.m_err43_count < 1) {
    DrsLog.e ("ui_bug", "m_err43");
    UI_Global.m_err43_count++;
   }
  }

 }

 @Override
 public Temp_inf.I_SDV_Shoken_Part.IShokenListItem GetParentListItem () {

  return m_parentListItem;
 }

 @Override
 public void SetParentListItem (Temp_inf.I_SDV_Shoken_Part.IShokenListItem listItem_parent) {
  m_parentListItem = listItem_parent;
 }

 @Override
 public String GetGroupName () {

  if (m_shokenView == null) {
   return null;
  }

  Shoken shokenKOD = this.m_shokenView.GetShokenKOD();
  if (shokenKOD == null) {
   return null;
  }
  else {
   return shokenKOD.GetGroupName();
  }
 }

 @Override
 public void Set_listener_OnShokenPartChange (Temp_listener.IOnShokenPartChangeListener listener) {

  m_listener_OnShokenPartChange = listener;
 }

 private void Callback_OnShokenPartChange () {

  if (m_listener_OnShokenPartChange == null) {
   return;
  }

  m_listener_OnShokenPartChange.OnShokenPartChange ();
 }


  @Override
  public void Set_visibility (int flag_visible) {

   setVisibility(flag_visible);
  }

  @Override
  public int Get_visibility () {

   int flagVisiblity = getVisibility();
   return flagVisiblity;
  }

  @Override
  public String Get_debug_info_01() {

   return null;
  }



 }//class ShokenListPartView

}//class SD_ShokenView
