/*
 * A scrolling grid that lays out examination and prescription data in rows against month and day
 * columns. Arrange_grid___data_view loads an ASV_Data into the view's own data object, sorts it,
 * rebuilds the row collection and sets the column range from the data's dates. The nested
 * GridBufferLayout then reports a size taken from those two collections, so the scroll range
 * follows them, and onDraw hands the canvas to a Grid_Draw_obj created on first use. Row
 * visibility combines type filters read from the shared control object with two setting flags.
 * When that control is absent, every query falls back to showing everything and to a width ratio
 * of 1.
 */
package com.jalvaza.androidDrs.asv;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.jalvaza.androidDrs.DrsLog;
import com.jalvaza.androidDrs.Global_Main;
import com.jalvaza.androidDrs.SD_Helper.DeviceHelper;
import com.jalvaza.androidDrs.ScrollView2D;
import com.jalvaza.androidDrs.TempCombo;

import java.util.ArrayList;

public class ASV_GridView extends ScrollView2D  implements GestureDetector.OnGestureListener
{
////   field   ////////////////////////////////////

	//  仮 : columnの幅を変更可能にするなら初期化タイミング要検討。
	private Grid_col_collection 				m_col_collection;
	/**
	 * Created on first use by Get_row_collection, which passes in the setting object held at that
	 * moment; its row heights and show flags give Get_total_height.
	 */
	private Grid_row_collection                 m_row_collection;

    /**
     * Gets every touch event from onTouchEvent, but each listener callback below returns false or
     * does nothing, so scrolling is left to the superclass.
     */
    private GestureDetector                     m_gestureScanner;

	/**
	 * Shared filter and width control set through Set_ctrl_11; while it is null, each filter query
	 * returns true and the width ratio is 1.
	 */
	private ASV_control_11__ButtonLayout_GridView m_ctrl_11;

    /**
     * The per-element text sizes are never reassigned in this class, so their getters always
     * return these defaults.
     */
    private int                                 m_text_size_kensa_scale_ruler_text
                                                    = TEXT_SIZE_KENSA_SCALE_RULER_TEXT_DEFAULT;
    private int                                 m_text_size_kensa_val
                                                    = TEXT_SIZE_KENSA_VAL_DEFAULT;
    private int                                 m_text_size_dis_end_status
                                                    = TEXT_SIZE_DIS_END_STATUS_DEFAULT;

    private int                                 m_text_size_month_row
                                                    = TEXT_SIZE_MONTH_ROW_DEFAULT;
    private int                                 m_text_size_day_row
                                                    = TEXT_SIZE_DAY_ROW_DEFAULT;

    private Context 							m_context;
	/**
	 * Filled by Init_asv_data through Copy_data_to_self, so this field keeps its own ASV_Data
	 * object rather than taking the caller's reference.
	 */
	private ASV_Data 							m_asv_data;

    /**
     * The single child of this scroll view; because its measured size comes from the row and
     * column collections, it sets the scrollable extent.
     */
    private GridBufferLayout                    m_buffer_layout;
    private Grid_Draw_obj                       m_draw_obj;

    /**
     * Must be set before the row collection is first created and before row visibility is updated,
     * since both read it.
     */
    private Setting_ASV                         m_setting;


////   static value   ////////////////////////////////////

    public static final int KENSA_ROW_HEIGHT_DEFAULT    = 100;
    /**
     * The day width is not scaled by the column-width ratio, unlike the month width.
     */
    public static final int DAY_WIDTH_DEFAULT         = 25;
    /**
     * Scaled by Get_f_ratio_column_width in Get_month_width; a ratio of 1.5 gives (int)(30 * 1.5)
     * = 45.
     */
    public static final int MONTH_WIDTH_DEFAULT       = 30;
    public static final int LINE_HEIGHT_DEFAULT       = 20;


    /**
     * Get_title_width picks one of these four from screen size and orientation.
     */
    public static final int TITLE_WIDTH_SMALL_SCREEN_PORTRAIT_DEFAULT   = 100;
    public static final int TITLE_WIDTH_SMALL_SCREEN_LANDSCAPE_DEFAULT  = 200;
    public static final int TITLE_WIDTH_LARGE_SCREEN_PORTRAIT_DEFAULT   = 200;
    public static final int TITLE_WIDTH_LARGE_SCREEN_LANDSCAPE_DEFAULT   = 300;

    /**
     * Zero, so the fixed column width equals the title width alone.
     */
    public static final int SEL_COL_WIDTH_DEFAULT               = 0;
    /**
     * Together with DAY_ROW_HEIGHT this gives a fixed header height of 27 + 18 = 45.
     */
    public static final int MONTH_ROW_HEIGHT              = 27;
    public static final int DAY_ROW_HEIGHT                = 18;

    /**
     * Returned by Get_text_size according to whether the device counts as a large screen.
     */
    private static final int TEXT_SIZE_LARGE_SCREEN_DEFAULT             = 16;
    private static final int TEXT_SIZE_SMALL_SCREEN_DEFAULT             = 13;

    private static final int TEXT_SIZE_KENSA_SCALE_RULER_TEXT_DEFAULT   = 10;
    private static final int TEXT_SIZE_KENSA_VAL_DEFAULT                = 13;
    private static final int TEXT_SIZE_DIS_END_STATUS_DEFAULT           = 13;

    private static final int TEXT_SIZE_MONTH_ROW_DEFAULT                = 11;
    private static final int TEXT_SIZE_DAY_ROW_DEFAULT                  = 14;



////   initialize   /////////////////////////////////////

    public ASV_GridView(Context context)
    {
        this(context, null);
    }

	public ASV_GridView(Context context, AttributeSet attrs)
	{
		// Passes the platform scroll view style as the default style attribute.
		this(context, attrs, android.R.attr.scrollViewStyle);
	}

	public ASV_GridView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		m_context = context;

        // Uses this view itself as the gesture listener.
        m_gestureScanner = new GestureDetector(this);

		Init();
	}

	private void Init()
	{
        // View groups skip onDraw by default; clearing the flag lets Draw_impl paint the grid.
        setWillNotDraw(false);  //onDraw()使う際に必要らしい。
        setClickable(true);
        setHorizontalScrollBarEnabled(true);
        setVerticalScrollBarEnabled(true);
        setHorizontalFadingEdgeEnabled(false);
        setVerticalFadingEdgeEnabled(false);


		Init_view();
	}

    private void Init_view()
    {
        //  add initial child
        m_buffer_layout = new GridBufferLayout(m_context, this);
        addView(m_buffer_layout);
        m_buffer_layout.setOrientation(LinearLayout.VERTICAL);

        View v = new View(m_context);
        // GridBufferLayout.onMeasure sets its own size without measuring this empty child, so the
        // buffer's size comes only from the grid collections.
        m_buffer_layout.addView(v);
    }


    /**
     * Call before Arrange_grid___data_view, because the row collection is built with whatever
     * setting is held when it is first created.
     */
    public void Set_setting_obj(Setting_ASV setting)
    {
        m_setting = setting;
    }


//---------------------------------------------------------------------

////   override : view   ////////////////////////////////////


    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        Draw_impl(canvas);
    }

    private void Draw_impl(Canvas canvas)
    {
        Get_draw_obj().Draw_impl(canvas);
    }


    /**
     * Created on the first draw and reused afterwards.
     */
    private Grid_Draw_obj Get_draw_obj()
    {
        if(m_draw_obj == null)
        {
            m_draw_obj = new Grid_Draw_obj(this);
        }

        return m_draw_obj;
    }


    /**
     * For every result of every item in kensa_row, appends one entry to each of the three lists,
     * so the lists stay index-aligned. x comes from the item's date column with is_end_date false,
     * and y from the row's scale for the result string. The lists are not cleared first. Hour and
     * minute are read but do not affect the position, so results on the same day share an x.
     */
    public void Get_list_pos_result(KensaRow kensa_row,
                                    ArrayList<Integer> list_x_pos,
                                    ArrayList<Integer> list_y_pos,
                                    ArrayList<String> list_result)
    {
        // Called only to make sure the row collection exists; its return value is not used.
        Get_row_collection();


        ArrayList<TempKensaItemData> list_temp_kensa = new ArrayList<TempKensaItemData>();
        kensa_row.GetListKensaItemData(list_temp_kensa);


        int n_kensa_item = list_temp_kensa.size();
        for(int cnt_kensa_item = 0; cnt_kensa_item < n_kensa_item; cnt_kensa_item++)
        {
            TempKensaItemData temp_kensa_item_data = list_temp_kensa.get(cnt_kensa_item);
            int year = temp_kensa_item_data.GetYear();
            int month = temp_kensa_item_data.GetMonth();
            int day = temp_kensa_item_data.GetDay();

            ArrayList<TempKensaKekka> list_kekka = temp_kensa_item_data.GetListKensaKekka();
            int n_kekka = list_kekka.size();
            for(int cnt_kekka = 0; cnt_kekka < n_kekka; cnt_kekka++)
            {
                TempKensaKekka temp_kekka = list_kekka.get(cnt_kekka);
                int hour = temp_kekka.Get_hour();
                int min = temp_kekka.Get_min();
                String result = temp_kekka.Get_result();


                int x_pos = Get_x_pos(year, month, day, false);
                int y_pos = kensa_row.Get_y_pos(result);


                list_x_pos.add(x_pos);
                list_y_pos.add(y_pos);
                list_result.add(result);

            }
        }

    }


    /**
     * Valid only after Update_col_info has set the month range and the column widths in the
     * collection.
     */
    public int Get_x_pos(int year, int month, int day, boolean is_end_date)
    {
        return Get_col_collection().Get_x_pos(year, month, day, is_end_date);
    }


    /**
     * Sums the sizes of three lists from the view's data object.
     */
    private int Get_temp_val_01()
    {
        int temp_val = Get_asv_data().Get_list_indep_sho_item().size();
        temp_val += Get_asv_data().Get_pAllKensaItemAllCvisit().GetListKensaItemDataAllCvisit().size();
        temp_val += Get_asv_data().Get_list_disease_name_row_data().size();

        return temp_val;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // The detector sees each event first and its result is ignored, so the superclass handles
        // scrolling and clicks as usual.
        m_gestureScanner.onTouchEvent(event);

        return super.onTouchEvent(event);
    }

    public int Get_text_size()
    {
        boolean is_large = DeviceHelper.ScreenHelper_02.Is_device_large_screen();
        if(is_large)    return TEXT_SIZE_LARGE_SCREEN_DEFAULT;
        else            return TEXT_SIZE_SMALL_SCREEN_DEFAULT;
    }


    public int Get_text_size_kensa_scale_ruler_text()   {return m_text_size_kensa_scale_ruler_text;}
    public int Get_text_size_kensa_val()                {return m_text_size_kensa_val;}
    public int Get_text_size_dis_end_status()           {return m_text_size_dis_end_status;}

    public int Get_text_size_month_row()                {return m_text_size_month_row;}
    public int Get_text_size_day_row()                  {return m_text_size_day_row;}



    /**
     * Never returns null; an empty ASV_Data is created on first access.
     */
    public ASV_Data Get_asv_data()
    {
        if(m_asv_data == null)
        {
            m_asv_data = new ASV_Data();
        }

        return m_asv_data;
    }


    public void Init_asv_data(ASV_Data asv_data)
    {
        // Clearing first keeps data from an earlier call from carrying over into this one.
        Clear_asv_data();

        ASV_Data my_asv_data = Get_asv_data();
        my_asv_data.Copy_data_to_self(asv_data);
    }


    private void Clear_asv_data()
    {
        Get_asv_data().Clear_all();
    }

    public void Sort_shohou_data()
    {
        Get_asv_data().Sort_shohou_data();
    }


    /**
     * Created on first use, so column queries work even before Update_col_info, though with
     * whatever state the new collection starts in.
     */
    public Grid_col_collection Get_col_collection()
    {
        if(m_col_collection == null)
        {
            m_col_collection = new Grid_col_collection();
        }

        return m_col_collection;
    }


    public void Update_col_info()
    {
        // The month range is set before the left and column widths, the same order as in
        // Arrange_grid___data_view.
        Update_col_info__start_end_ym();
        Set_md_left_width();
    }


    /**
     * Reads the earliest and latest dates in the data and keeps only their year and month. For
     * example, data from month 11 of one year to month 2 of the next gives columns from 11 to 2
     * across the two years, whatever the days.
     */
    private void Update_col_info__start_end_ym()
    {
        ASV_Data asv_data = Get_asv_data();

        TempCombo.TempCombo_ymd temp_max_date = new  TempCombo.TempCombo_ymd();
        TempCombo.TempCombo_ymd temp_min_date = new  TempCombo.TempCombo_ymd();

        asv_data.GetMaxDate_asv_data(temp_max_date);
        asv_data.GetMinDate_asv_data(temp_min_date);

        int start_year = temp_min_date.m_year;
        int start_month = temp_min_date.m_month;
        int end_year = temp_max_date.m_year;
        int end_month = temp_max_date.m_month;

        Get_col_collection().Set_start_end_ym(start_year, start_month,
                                            end_year, end_month, true);
    }


    /**
     * For example, a large portrait screen gives 200 + 0 = 200.
     */
    public int Get_fixed_col_width()
    {
        return Get_title_width() + Get_sel_col_width();
    }


    /**
     * Always 27 + 18 = 45.
     */
    public int Get_fixed_row_height()
    {
        return Get_month_row_height() + Get_day_row_height();
    }


    public int Get_sel_col_width()  { return  SEL_COL_WIDTH_DEFAULT;    }

    public int Get_day_row_height() { return DAY_ROW_HEIGHT;            }

    public int Get_month_row_height() { return MONTH_ROW_HEIGHT;        }



    /**
     * Re-evaluated on every call rather than cached, so a change of orientation changes the width
     * on the next layout. For example, a small landscape screen gives 200.
     */
    public int Get_title_width()
    {
        int title_width = 0;

        boolean is_large_device = DeviceHelper.ScreenHelper_02.Is_device_large_screen();
        boolean is_portrait = Global_Main.G_GetIsPortrait();

        if(is_large_device && is_portrait)      title_width = TITLE_WIDTH_LARGE_SCREEN_PORTRAIT_DEFAULT;
        else if(is_large_device && !is_portrait) title_width = TITLE_WIDTH_LARGE_SCREEN_LANDSCAPE_DEFAULT;
        else if(!is_large_device && is_portrait) title_width = TITLE_WIDTH_SMALL_SCREEN_PORTRAIT_DEFAULT;
        else                                     title_width = TITLE_WIDTH_SMALL_SCREEN_LANDSCAPE_DEFAULT;


        return title_width;
    }


    public int Get_day_width()
    {
        int day_width = DAY_WIDTH_DEFAULT;

        return day_width;
    }


    /**
     * Multiplying an int by a float truncates the result, so ratios that do not give whole numbers
     * round down.
     */
    public int Get_month_width()
    {
        int month_width = MONTH_WIDTH_DEFAULT;
        month_width *= Get_f_ratio_column_width();

        return  month_width;
    }


    /**
     * Gives the same value as Get_total_width; the buffer layout uses it as its measured width.
     */
    public int Get_grid_width()
    {
        int m_l_w = Get_fixed_col_width();
        int w = Get_col_collection().Get_total_width();

        int grid_row_width = m_l_w + w;


        return grid_row_width;
    }


    public void Update_md_left_width()
    {
        Set_md_left_width();
    }


    /**
     * Must be rerun after the width ratio or orientation changes, because the collection keeps the
     * widths it was last given rather than asking for them again.
     */
    public void Set_md_left_width()
    {
        Get_col_collection().Set_md_left_width(Get_fixed_col_width(), Get_month_width(), Get_day_width());
    }


    public int Get_total_width()
    {
        return Get_fixed_col_width() + Get_col_collection().Get_total_width();
    }


    public int Get_kensa_row_height()   { return KENSA_ROW_HEIGHT_DEFAULT;  }   //  仮


    public int Get_line_height()        { return LINE_HEIGHT_DEFAULT;   }   // 仮


    /**
     * The setting passed here is the one held on first call; a later Set_setting_obj does not
     * reach an existing collection.
     */
    public Grid_row_collection Get_row_collection()
    {
        if(m_row_collection == null)
        {
            m_row_collection = new Grid_row_collection(m_setting);
        }

        return m_row_collection;
    }


    /**
     * The order matters: heights are assigned to the rows just rebuilt, so swapping the two calls
     * would position stale rows.
     */
    public void Update_row_collection()
    {
        Update_row_collection__data();      //asv_dataをもとに、標準化された行のリストを作る段階。
        Set_row_top_height();               //標準化された行の個数をもとに、部分領域の高さを決める段階。
    }


    public void Update_row_collection__data()
    {
        ASV_Data asv_data = Get_asv_data();
        Get_row_collection().Remake_rows(asv_data);
    }


    /**
     * Hands the header height, line height and examination row height to the collection, which
     * assigns the rows' positions; Update_row_visibility reruns it because the set of shown rows
     * changes.
     */
    private void Set_row_top_height()
    {
        int fixed_row_height = Get_fixed_row_height();
        int line_height = Get_line_height();
        int kensa_row_height = Get_kensa_row_height();

        Get_row_collection().Set_rows_top_height(fixed_row_height, line_height, kensa_row_height);
    }


    public int Get_total_height()
    {
        return Get_fixed_row_height() + Get_row_collection().Get_total_height();
    }


    /**
     * The content child of the grid; its measured size sets how far the grid can scroll.
     */
    public static class GridBufferLayout extends LinearLayout
    {
        private Context m_context;
        private ASV_GridView m_grid_view;

        public GridBufferLayout(Context context, ASV_GridView grid_view)
        {
            super(context);
            m_context = context;
            m_grid_view = grid_view;
        }


        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
        {
            if(m_grid_view == null) //暫定
            {
                setMeasuredDimension(1000, 1000);
            }
            else
            {
                // The incoming measure specs are ignored, so the size always comes from the
                // collections and never from the parent's limits.
                int grid_width = m_grid_view.Get_grid_width();
                int total_height = m_grid_view.Get_total_height();
                DrsLog.i("test", "test7021a     " + total_height);
                setMeasuredDimension(grid_width, total_height);
            }

        }
    }


    /**
     * Init_asv_data must run first, because sorting, row building and the column range all read
     * the data it fills in. Row visibility is not applied here; the shell's Update_grid__rows_01
     * does that afterwards.
     */
    public void Arrange_grid___data_view(ASV_Data asv_data)
    {
        //  各種、GridViewのdata objを作る。

        Init_asv_data(asv_data);            //asv_dataにしたdata_setをもとに、必要なdata objをGridViewに作る。
        Sort_shohou_data();                 //  仮
        Update_row_collection();            //  grid_viewの各行objを更新する。
        Update_col_info();                  //  col_collectionの設定を更新する。
    }


    public void Set_ctrl_11(ASV_control_11__ButtonLayout_GridView ctrl_11)
    {
        m_ctrl_11 = ctrl_11;
    }


    /**
     * Falls back to VAL_CATEGORY_ALL when no control is attached.
     */
    private  int Get_n_category()
    {
        int n_category_all = ASV_control_11__ButtonLayout_GridView.VAL_CATEGORY_ALL;
        if(m_ctrl_11==null)   return n_category_all;

        int n_category = m_ctrl_11.Get_n_category();
        return n_category;
    }

    /**
     * This and the filter queries below forward to the control, and each returns true when none is
     * attached, so the grid shows everything.
     */
    private boolean IsShowAllShohou()
    {
        if(m_ctrl_11==null)         return true;
        return m_ctrl_11.IsShowAllShohou();
    }


    private boolean IsShowNoneShohou()
    {
        if(m_ctrl_11==null)         return true;
        return m_ctrl_11.IsShowNoneShohou();
    }


    private boolean IsShowNoneShohou_defaultCategory()
    {
        if(m_ctrl_11==null)         return true;
        return m_ctrl_11.IsShowNoneShohou_defaultCategory();
    }

    private boolean IsShowMedicine()
    {
        if(m_ctrl_11==null)         return true;
        return m_ctrl_11.IsShowMedicine();
    }

    private boolean IsShowInjection()
    {
        if(m_ctrl_11==null)         return true;
        return m_ctrl_11.IsShowInjection();
    }

    private boolean IsShowTestResult()
    {
        if(m_ctrl_11==null)         return true;
        return m_ctrl_11.IsShowTestResult();
    }

    private boolean IsShowShohouImage()
    {
        if(m_ctrl_11==null)         return true;
        return m_ctrl_11.IsShowShohouImage();
    }

    private boolean IsShowTreatment()
    {
        if(m_ctrl_11==null)         return true;
        return m_ctrl_11.IsShowTreatment();
    }

    private boolean IsShowNoneShohouNorDiseaseName()
    {
        if(m_ctrl_11==null)         return true;
        return m_ctrl_11.IsShowNoneShohouNorDiseaseName();
    }

    private boolean IsShowDiseaseName()
    {
        if(m_ctrl_11==null)         return true;
        return m_ctrl_11.IsShowDiseaseName();
    }


    private boolean IsNoneCustomCategorySelected()
    {
        if(m_ctrl_11 == null)       return true;
        return m_ctrl_11.IsNoneCustomCategorySelected();
    }


    /**
     * With no control attached the ratio is 1, so month columns keep MONTH_WIDTH_DEFAULT.
     */
    private float Get_f_ratio_column_width()
    {
        if(m_ctrl_11 == null)       return 1;
        return m_ctrl_11.Get_f_ratio_column_width();
    }


    private int Get_n_column_width_level()
    {
        if(m_ctrl_11 == null)       return 1;
        return m_ctrl_11.Get_n_column_width_level();
    }


    /**
     * A row is shown only when it passes both the type filter and the prescription-content check.
     * Row positions are then recomputed because the set of shown rows may have changed.
     */
    public void Update_row_visibility()
    {
        //  ja    グリッド各行の、showの値を更新   //


        ArrayList<GridRow> list_grid_row = Get_row_collection().Get_list_grid_row();
        int n_grid_row = list_grid_row.size();
        for(int cnt_row = 0; cnt_row < n_grid_row; cnt_row++)
        {
            GridRow grid_row = list_grid_row.get(cnt_row);


            boolean b_show_01 = Get_b_show_01(grid_row);
            boolean b_show_02 = Get_b_show_02(grid_row);


            boolean b_show = b_show_01 && b_show_02;
            grid_row.Set_b_show(b_show);
        }

        Set_row_top_height();
    }


    /**
     * && binds tighter than ||. The result is: show all, or the row matches any type filter that
     * is switched on. Example: medicine and injection both on keeps rows that are either. With
     * no filter on, every row passes.
     */
    private boolean Get_b_show_01(GridRow grid_row)
    {
        //  ja    表示対象となるgrid rowか否か。      //

        boolean b_IsShowAllShohou = IsShowAllShohou();

        boolean b_IsShowMedicine = IsShowMedicine();
        boolean b_IsShowInjection = IsShowInjection();
        boolean b_IsShowShohouImage = IsShowShohouImage();
        boolean b_IsShowTreatment = IsShowTreatment();
        boolean b_IsShowTestResult = IsShowTestResult();


        boolean b_row_IsMedicine = grid_row.IsMedicine();
        boolean b_row_IsInjection = grid_row.IsInjection();
        boolean b_row_IsImage = grid_row.IsImage();
        boolean b_row_IsKentaiKekka = grid_row.IsKensaKekka();
        boolean b_row_IsTreatment = grid_row.IsTreatment();


        // Example: with only the test-result filter on, a medicine row fails every term and is
        // hidden, unless show-all is also on.
        boolean b_show_01 = b_IsShowAllShohou
                            || !(b_IsShowMedicine || b_IsShowInjection || b_IsShowShohouImage
                                 || b_IsShowTestResult || b_IsShowTreatment)
                            || (b_IsShowMedicine && b_row_IsMedicine)
                            || (b_IsShowInjection && b_row_IsInjection)
                            || (b_IsShowShohouImage && b_row_IsImage)
                            || (b_IsShowTestResult && b_row_IsKentaiKekka)
                            || (b_IsShowTreatment && b_row_IsTreatment)
                            ;

        return b_show_01;
    }


    /**
     * Rows that are not prescription rows always pass. A prescription row passes only if at least
     * one item counts under the two setting flags; zero items hides it. Is_shohou_row must be true
     * only for ShohouRow instances, or the cast throws ClassCastException.
     */
    private boolean Get_b_show_02(GridRow grid_row)
    {

        if(!grid_row.Is_shohou_row())  return true;

        ShohouRow shohou_row = (ShohouRow) grid_row;


        boolean b_show_unnecessary_id3 = Get_b_show_unnecessary_id3();
        boolean b_show_nomikata = Get_b_show_nomikata();

        int n_item_shohou = shohou_row.Get_count_item_by_criterion_02(b_show_unnecessary_id3, b_show_nomikata);
        boolean b_show_02 = (n_item_shohou > 0) ? true : false;


        return b_show_02;
    }


    public void Update_column_width(int width)
    {
        // Recomputes the column positions from the current title, month and day widths.
        Set_md_left_width();
    }


    /**
     * Measures with unconstrained specs and then requests layout, so the buffer child's new size
     * from the collections reaches the scroll range.
     */
    public void Relayout()
    {
        int widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);


        measure(widthMeasureSpec, heightMeasureSpec);
        requestLayout();
    }


    public Setting_ASV Get_setting() { return m_setting; }


    /**
     * Dereferences m_setting, so Set_setting_obj must have been called before any row visibility
     * update.
     */
    private boolean Get_b_show_unnecessary_id3()
    {
        return m_setting.Get_b_show_unnecessary_id3();
    }


    private boolean Get_b_show_nomikata()
    {
        return m_setting.Get_b_show_nomikata();
    }


    /**
     * All six gesture callbacks return false or do nothing, so the detector consumes no gesture.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    public void Update_grid_row_visibility_and_relayout()
    {
        // Visibility must be updated first, because Relayout measures with the row positions that
        // Update_row_visibility sets.
        Update_row_visibility();
        Relayout();
    }
}
