package com.jalvaza.androidDrs;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import java.util.LinkedList;
import java.util.List;

public class SD_ShokenView extends RelativeLayout
    implements SD_View, GestureDetector.OnGestureListener,
        Temp_inf.IShokenView {

    private boolean m_bWritable;
    private Context m_context;
    private int m_textSize;

    public static class SDV_Shoken_Helper_03 {

        /**
         * Width of the list item underline: basic_width times the zoom, capped at 1.6, rounded up.
         * With basic_width 3: zoom 1.0 gives 3, zoom 2.0 gives ceil(4.8) = 5, and zoom 0.3 gives
         * ceil(0.9) = 1.
         */
        private static int Calc_underline_width(float zoom_factor, int basic_width) {
            float param = Math.min(zoom_factor, 1.6f); // zoom_factor が 1.6 倍を超えても下線は太くしない
            float min_zoom_factor = 0.5f;
            Math.max(zoom_factor, min_zoom_factor);
            // Rounding up means any positive zoom yields a line at least 1 pixel wide.
            return (int)Math.ceil(basic_width * param);
        }
    }


    // 計算項目のビュー。子パートを持ち、計算結果を編集ボックスに反映する
    public static class ShokenCalcPartView implements Temp_inf.I_SDV_Shoken_Part.IShokenPartView
    {
        private Context m_context;

        private Shoken.CalcPartData m_calcPartData;
        private SD_ShokenView m_shokenView;
        private GestureDetector gestureScanner;

        private int m_textSize;

        private Temp_inf.I_SDV_Shoken_Part.IShokenListItem m_parentListItem;	// 子パートの場合、所属しているリスト項目

        private boolean m_bWritable;


        private List<Temp_inf.I_SDV_Shoken_Part.IShokenPartView> m_list_childPart =
                new LinkedList<Temp_inf.I_SDV_Shoken_Part.IShokenPartView>();

        //-----
        public ShokenCalcPartView(Context context, Shoken.CalcPartData calcPartData, SD_ShokenView shokenView
                , int textSize)
        {
            super();

            // Parts are writable by default.
            m_bWritable = true;

            m_context = context;

            this.m_calcPartData = calcPartData;
            this.m_shokenView = shokenView;

            this.m_textSize = textSize;
        }

        @Override
        public void SetFontSize(int textSize)
        {
            // Only stores the size. Child parts are not updated.
            this.m_textSize = textSize;
        }

        public void SetCalcPartData(Shoken.CalcPartData calcPartData)
        {
            m_calcPartData = calcPartData;
        }

        public Shoken.CalcPartData GetCalcPartData()
        {
            return m_calcPartData;
        }

        //-----    child List
        public List<Temp_inf.I_SDV_Shoken_Part.IShokenPartView> GetListChildPart()
        {
            return m_list_childPart;
        }

        public void AddChildPart(Temp_inf.I_SDV_Shoken_Part.IShokenPartView part, int index)
        {
            // Throws IndexOutOfBoundsException when index is outside 0..size. Unlike
            // ShokenListItem, this does not set the child's parent link.
            m_list_childPart.add(index, part);
        }

        public void AddChildPart(Temp_inf.I_SDV_Shoken_Part.IShokenPartView part)
        {
            m_list_childPart.add(part);
        }

        /**
         * Option 0 returns the position of part among the direct children, compared with equals,
         * or -1 if absent.
         */
        public int GetPartIndex(Temp_inf.I_SDV_Shoken_Part.IShokenPartView part)
        {
            return this.GetPartIndex(part, 0);
        }

        public int GetPartIndex(Temp_inf.I_SDV_Shoken_Part.IShokenPartView part, int nOption)
        {
            if(nOption == 0)
            {
                return m_list_childPart.indexOf(part);
            }
            else
            if(nOption == 1)
            {
                int nFind = m_list_childPart.indexOf(part);


                int nCount = m_list_childPart.size();
                for(int i = 0; i < nCount; i++)
                {
                    Temp_inf.I_SDV_Shoken_Part.IShokenPartView child = m_list_childPart.get(i);
                    if(child == part)
                    {
                        return -1;
                    }

                    if(child instanceof ShokenListPartView)
                    {
                    }
                    else
                    if(child instanceof ShokenListItem)
                    {
                    }
                    else
                    if(child instanceof RadioButtonView)
                    {
                        RadioButtonView rbv = (RadioButtonView) child;
                        int groupID = rbv.GetGroupId();
                    }
                }
            }

            return -1;
        }


        /**
         * A null list is ignored. Parts are appended in order, duplicates included, and no parent
         * link is set.
         */
        public void AddChildPart(List<Temp_inf.I_SDV_Shoken_Part.IShokenPartView> partList)
        {
            if(partList == null)
                return;

            int nCount = partList.size();
            for(int i = 0; i < nCount; i++)
            {
                Temp_inf.I_SDV_Shoken_Part.IShokenPartView part = partList.get(i);

                m_list_childPart.add(part);
            }
        }

        public void ClearChildPart()
        {
            m_list_childPart.clear();
        }

        // 再計算してから、計算結果の編集ボックスの表示を更新する
        public void RecalAndUpdateEditBoxValue()
        {
            if(m_calcPartData == null)
                return;

            // Recalculation must come first so that the edit box shows the new result. With no
            // data nothing is refreshed.
            m_calcPartData.Recalculate();

            UpdateEditBoxValue();
        }

        /**
         * Only the first direct child that is an EditTextPartView flagged as a calculation result
         * is refreshed. Nested parts are not searched.
         */
        public void UpdateEditBoxValue() {
            if(m_list_childPart == null)
                return;

            int nCount = m_list_childPart.size();
            for(int i = 0; i < nCount; i++)
            {
                Temp_inf.I_SDV_Shoken_Part.IShokenPartView part = m_list_childPart.get(i);
                if(part instanceof EditTextPartView)
                {
                    EditTextPartView editView = (EditTextPartView)part;

                    if(editView.IsCalcResult())
                    {
                        editView.SetValueOfDataToView();
                        break;
                    }
                }
            }
        }


        //-----
        public String GetPartName()
        {
            // An empty name is returned when no data is attached.
            if(this.m_calcPartData == null)
                return "";

            return this.m_calcPartData.GetPartName();
        }

        public boolean IsChildPartOfListItem() {
            if(m_calcPartData == null)
                return false;

            return m_calcPartData.IsChildPartOfListItem();
        }

        public int GetPartIndex() {
            // -1 is returned when no data is attached.
            if(m_calcPartData == null)
                return -1;

            return this.m_calcPartData.GetPartIndex();
        }


        public Shoken.ShokenPartData GetShokenPartData()
        {
            return this.m_calcPartData;
        }

        public Temp_inf.I_SDV_Shoken_Part.IShokenListItem GetParentListItem()
        {
            return m_parentListItem;
        }

        public void SetParentListItem(Temp_inf.I_SDV_Shoken_Part.IShokenListItem listItem)
        {
            m_parentListItem = listItem;
        }


        public void SetWritable(boolean bWritable)
        {
            m_bWritable = bWritable;
        }

        public boolean IsWritable()
        {
            return m_bWritable;
        }

        public String Get_debug_info_01() {
            return null;
        }

        /**
         * A calculation part always reports itself as unmodified.
         */
        @Override
        public boolean GetIsModified() {
            return false;
        }


        @Override
        public void Set_visibility(int visibility) {}

        /**
         * This part is not a View. It always reports 0, which equals View.VISIBLE, and
         * Set_visibility does nothing.
         */
        @Override
        public int Get_visibility() {
            return 0;
        }

        @Override
        public void Set_listener_OnShokenPartChange(Temp_listener.IOnShokenPartChangeListener listener) {

        }
    }

    /**
     * Holds a NewLineXmlControl but exposes no part data: an empty name, index -1, null part data
     * and no parent list item. Only the writable flag and the parent link are stored.
     */
    public static class NewLinePartView implements Temp_inf.I_SDV_Shoken_Part.IShokenPartView
    {
        private Shoken.NewLineXmlControl m_newLineXmlControl;

        private Temp_inf.I_SDV_Shoken_Part.IShokenListItem m_parentListItem;	// 子パートの場合、所属しているリスト項目

        private boolean m_bWritable;


        public NewLinePartView(Shoken.NewLineXmlControl newLineData)
        {
            super();

            m_bWritable = true;

            m_newLineXmlControl = newLineData;

        }


        //-----
        public Temp_inf.I_SDV_Shoken_Part.IShokenListItem GetParentListItem()
        {
            return m_parentListItem;
        }

        public void SetParentListItem(Temp_inf.I_SDV_Shoken_Part.IShokenListItem listItem)
        {
            m_parentListItem = listItem;
        }


        public void SetWritable(boolean bWritable)
        {
            m_bWritable = bWritable;
        }

        public boolean IsWritable()
        {
            return m_bWritable;
        }

        public boolean GetIsModified() {
            return false;
        }

        //----
        public String GetPartName()
        {
            return "" ;
        }

        public boolean IsChildPartOfListItem() {
            return false;
        }


        public int GetPartIndex() {
            return -1;
        }

        @Override
        public void SetFontSize(int fontSize) {

        }

        public Shoken.ShokenPartData GetShokenPartData()
        {
            return null;
        }


        public String Get_debug_info_01() {
            return null;
        }
        @Override
        public void Set_visibility(int visibility) {}

        @Override
        public int Get_visibility() {
            return 0;
        }

        @Override
        public void Set_listener_OnShokenPartChange(Temp_listener.IOnShokenPartChangeListener listener) {

        }
    }



    /**
     * A TextView for one entry of a ShokenListPartView. It is shown only while its data is
     * selected, is drawn with a red underline, and passes tap and long press to its parent list.
     */
    public static class ShokenListItem extends TextView implements GestureDetector.OnGestureListener,
            Temp_inf.I_SDV_Shoken_Part.IShokenDisplayView,
                                        Temp_inf.I_SDV_Shoken_Part.IShokenListItem{
        private GestureDetector gestureScanner;

        private Shoken.ListItemData m_listItemData;
        private Context m_context;
        private SD_ShokenView m_shokenView;
        private ShokenListPartView m_parentListPartView;	// 親リスト

        private String m_caption;
        private int m_textSize;

        private final int DEFAULT_UNDERLINE_THICKNESS = 3;
        private Paint m_paint_underline;

        private boolean m_bWritable;


        private List<Temp_inf.I_SDV_Shoken_Part.IShokenPartView> m_list_childPart =
                new LinkedList<Temp_inf.I_SDV_Shoken_Part.IShokenPartView>();		// 子パートリスト


        public ShokenListItem(Context context, Shoken.ListItemData listItemData, SD_ShokenView shokenView
                , ShokenListPartView parentListPart, String caption, int textSize) {
            super(context);

            m_bWritable = true;

            m_context = context;
            m_listItemData = listItemData;
            m_shokenView = shokenView;
            m_parentListPartView = parentListPart;
            m_textSize = textSize;

            {
                setTextColor(Color.BLACK);

                setBackgroundColor(Color.TRANSPARENT);

                // TextView.setTextSize with a plain number uses sp units.
                setTextSize(m_textSize);

                // The item stays hidden until UpdateVisibility finds it selected.
                setVisibility(GONE);   // 初期状態では非表示


                {
                    // There is no horizontal padding, so the caption starts at x = 0 like the
                    // underline.
                    int pad_top = SDV_Shoken_Helper_02.Get_top_padding_ShokenListItem(context);
                    int pad_bottom = SDV_Shoken_Helper_02.Get_bottom_padding_ShokenListItem(context);
                    int pad_left = 0;
                    int pad_right = 0;
                    setPadding(pad_left, pad_top, pad_right, pad_bottom);
                }


                SetCaption(caption);

                // This must follow SetCaption, because the check uses the caption length. A null
                // caption counts as length 0.
                if(UI_Global.Is_force_shoken_part_singleline(Get_len_caption()))
                {
                    setSingleLine();
                }

            }

            setClickable(true);

            gestureScanner = new GestureDetector(this);
        }

        private int Get_len_caption() {
            if(m_caption == null)
                return 0;

            return m_caption.length();
        }


        public void SetFontSize(int fontSize)
        {
            m_textSize = fontSize;
            setTextSize(m_textSize);
        }

        public Shoken.ListItemData GetListItemData()
        {
            return  m_listItemData;
        }



        private int Get_underline_width()
        {
            float zoomFactor = GetZoomFactor();
            return SDV_Shoken_Helper_03.Calc_underline_width(zoomFactor, DEFAULT_UNDERLINE_THICKNESS);
        }

        /**
         * Without an owning view the zoom is 1.0, so the underline keeps the default thickness of
         * 3.
         */
        private float GetZoomFactor() {
            if(m_shokenView == null)
                return 1.0f;

            return m_shokenView.GetZoomFactor();
        }

        /**
         * The Paint is created once with a fixed style and colour. Its stroke width is reset on
         * every call so that zoom changes show on the next draw.
         */
        private Paint Get_paint_underline() {
            if(m_paint_underline == null)
            {
                m_paint_underline = new Paint();

                m_paint_underline.setStyle(Paint.Style.STROKE);
                m_paint_underline.setColor(Color.rgb(200, 0, 0));
            }


            {
                int thickness = Get_underline_width();

                m_paint_underline.setStrokeWidth(thickness);
            }

            return m_paint_underline;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int w = getWidth();
            int h = getHeight();

            int underline_width = Get_underline_width();
            Paint paint = Get_paint_underline();
            // The stroke is centred on the line, so placing it at h - width keeps the whole band
            // inside the view. With h = 40 and width 3, the line sits at y = 37 and covers 35.5 to
            // 38.5.
            canvas.drawLine(0, h-underline_width, w, h-underline_width, paint);

            // The underline is drawn before super.onDraw, so the caption text paints over it.
            super.onDraw(canvas);
        }

        /**
         * Shows the item only when its data is selected. An item with no data stays hidden.
         */
        public void UpdateVisibility() {
            boolean bSelected = this.IsSelected();
            SetVisibility(bSelected, true);
        }

        /**
         * true maps to VISIBLE and false to GONE, so a hidden item takes no layout space.
         */
        public void SetVisibility(boolean bZome, boolean bForceToSet) {
            int visibility = (bZome == true) ? VISIBLE : GONE;

            SetVisibility(visibility, bForceToSet);
        }

        /**
         * Applies the visibility to this item and to every child that is a View. Children that are
         * not Views are skipped.
         */
        public void SetVisibility(int visibility, boolean bForceToSet) {
            this.setVisibility(visibility);

            {
                int nCount = m_list_childPart.size();
                for(int i = 0; i < nCount; i++)
                {
                    Temp_inf.I_SDV_Shoken_Part.IShokenPartView part = m_list_childPart.get(i);
                    if(part instanceof View)
                    {
                        View view = (View)part;

                        view.setVisibility(visibility);

                        if(part instanceof ShokenListPartView)
                        {
                            ShokenListPartView listPartView = (ShokenListPartView)part;

                            // GONE のときは子リストも GONE にし、それ以外のときは子リスト自身の選択状態に従って表示を更新する
                            if(visibility == GONE)
                            {
                                listPartView.SetVisibility(visibility, true);
                            }
                            else
                            {
                                listPartView.UpdateVisibility();
                            }
                        }
                    }
                }
            }
        }

        public ShokenListPartView GetParentListPartView()
        {
            return m_parentListPartView;
        }

        public boolean IsSelected() {
            if(m_listItemData == null)
                return false;

            return m_listItemData.IsSelected();
        }

        public String GetCaption() {
            return m_caption;
        }

        /**
         * Updates the stored caption and the shown text together. The single-line decision made in
         * the constructor is not re-evaluated here.
         */
        public void SetCaption(String caption) {
            m_caption = caption;
            setText(caption);
        }

        /**
         * Changes only the data. Call UpdateVisibility afterwards to show or hide the item.
         */
        public void SetSelected(boolean isSelected) {
            if(m_listItemData == null)
                return;

            m_listItemData.SetSelected(isSelected);
        }

        //
        public List<Temp_inf.I_SDV_Shoken_Part.IShokenPartView> GetListChildPart()
        {
            return m_list_childPart;
        }

        @Override
        public void AddChildPart(Temp_inf.I_SDV_Shoken_Part.IShokenPartView part, int index) {
            // Throws IndexOutOfBoundsException when index is outside 0..size. The child's parent
            // link is set to this item after insertion.
            m_list_childPart.add(index, part);

            part.SetParentListItem(this);
        }

        public void AddChildPart(Temp_inf.I_SDV_Shoken_Part.IShokenPartView part)
        {
            m_list_childPart.add(part);

            part.SetParentListItem(this);
        }

        public int GetPartIndex(Temp_inf.I_SDV_Shoken_Part.IShokenPartView part)
        {
            return this.GetPartIndex(part, 0);
        }

        public int GetPartIndex(Temp_inf.I_SDV_Shoken_Part.IShokenPartView part, int nOption)
        {
            if(nOption == 0)
            {
                return m_list_childPart.indexOf(part);
            }
            else
            if(nOption == 1)
            {
                int nFind = m_list_childPart.indexOf(part);


                int nCount = m_list_childPart.size();
                for(int i = 0; i < nCount; i++)
                {
                    Temp_inf.I_SDV_Shoken_Part.IShokenPartView child = m_list_childPart.get(i);
                    if(child == part)
                    {
                        return -1;
                    }

                    if(child instanceof ShokenListPartView)
                    {
                    }
                    else
                    if(child instanceof ShokenListItem)
                    {
                    }
                    else
                    if(child instanceof RadioButtonView)
                    {
                        RadioButtonView rbv = (RadioButtonView) child;
                        int groupID = rbv.GetGroupId();
                    }
                }
            }

            return -1;
        }


        public void AddChildPart(List<Temp_inf.I_SDV_Shoken_Part.IShokenPartView> partList)
        {
            if(partList == null)
                return;

            int nCount = partList.size();
            for(int i = 0; i < nCount; i++)
            {
                Temp_inf.I_SDV_Shoken_Part.IShokenPartView part = partList.get(i);
                m_list_childPart.add(part);

                // Each appended part gets this item as its parent, in list order. A null list is
                // ignored.
                part.SetParentListItem(this);
            }
        }

        /**
         * Parent links set by AddChildPart stay as they are on the removed parts.
         */
        public void ClearChildPart()
        {
            m_list_childPart.clear();
        }

        public void SetWritable(boolean bWritable)
        {
            m_bWritable = bWritable;
        }

        public boolean IsWritable()
        {
            return m_bWritable;
        }


        // ShokenListItem
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // The event goes to the detector first and then still reaches TextView handling. The
            // detector's result is not returned.
            gestureScanner.onTouchEvent(event);
            return super.onTouchEvent(event);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // A read-only item consumes the tap without notifying its parent list.
            // m_parentListPartView must be non-null for writable items.
            if(m_bWritable == false)
                return true;

            m_parentListPartView.TapUpShokenList();

            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // This is not gated by m_bWritable, so the dialog request happens even on a read-only
            // item.
            m_parentListPartView.SetShokenListDialog();
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return true;
        }


        public void Set_visibility(int visibility)
        {
            this.setVisibility(visibility);
        }

        @Override
        public int Get_visibility() {
            return this.getVisibility();
        }

        public String Get_debug_info_01() {
            return null;
        }
    }


}
