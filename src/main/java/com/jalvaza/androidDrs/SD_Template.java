/*
 * Shows one patient's visits (cvisits) as a vertical stack in descending cvisit order, with 103 at
 * the top, where each visit is a gray date header followed by a single SD_ComehView for the chosen
 * sheet. The LoadToday and LoadTemplate overloads work out a Comeh and a KarteSheet and all end in
 * LoadTemplate(Comeh, KarteSheet). That method skips a cvisit whose header is already a child,
 * inserts the header where GetViewPosForInsert says, records the cvisit, and makes that sheet the
 * current one. UpdateLoadComehButton rebuilds rows of load buttons wherever the shown cvisits skip
 * some of the patient's cvisits. A button click looks at the headers next to its row, picks a
 * cvisit from the patient's array, loads it on a background thread under a progress dialog, and
 * then displays it on the UI thread.
 */
package com.jalvaza.androidDrs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.jalvaza.androidDrs.SD_Helper.ViewHelper;

import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class SD_Template extends LinearLayout
{
    /**
     * Null when the one-argument constructor is used; every use is guarded, so the page title and
     * the touch listeners are then simply skipped.
     */
    private KarteSheetPanel m_karteSheetPanel;
    private Patient m_activePatient;
    private String m_curr_sheet_name;
    private int m_curr_sheet_type;
    
    /**
     * Cvisits in the order they were first loaded, with no duplicates. SwitchTemplate replays
     * them; the shown code only adds to this list and never removes from it.
     */
    private List<Integer> m_list_loaded_cvisit  = new LinkedList<Integer>();
    
    private final int DEFAULT_KARTE_SHEET_TEXT_SIZE   = 16;
    private final int DEFAULT_DATE_HEADER_TEXT_SIZE   = DEFAULT_KARTE_SHEET_TEXT_SIZE;

    
    
    /**
     * Must be an Activity whenever a visit is loaded in the background, because that path casts it
     * to post work to the UI thread.
     */
    private Context m_context;
    private int m_karteSheetTextSize;
    private int m_date_header_text_size;
    
    
    /**
     * Leaves the panel and the active patient null; the button handlers and the background loads
     * return early until a patient is set.
     */
    public SD_Template (Context context)
    {
        super(context);
        
        m_context = context;
        
        setOrientation(VERTICAL);

        
        m_karteSheetTextSize    = DEFAULT_KARTE_SHEET_TEXT_SIZE;
        m_date_header_text_size = DEFAULT_DATE_HEADER_TEXT_SIZE;
        
        InitializeControl();
    }
    
    public SD_Template(Context context, KarteSheetPanel kp, Patient active_patient)
    {
        // Runs the base constructor first, so InitializeControl runs before the panel and the
        // patient are assigned.
        this(context);
        m_karteSheetPanel = kp;
        m_activePatient = active_patient;
    }
    
    public void InitializeControl()
    {
        setBackgroundColor(Color.WHITE);
    }

    
    public void SetActivePatient(Patient active_patient)
    {
        m_activePatient = active_patient;
    }

    public Patient GetActivePatient()
    {
        return m_activePatient;
    }

    
    
    
    /**
     * 今日の Comeh を現在のシートで読込みます(シート名が未設定の場合は最初のシート).
     * @param patient   Patient
     * @param updateLoadButton 読み込み後に、下部の LoadComehButton を更新するかどうか(false の場合は LoadComehButton の呼び出しが必要な場合があります。)
     */
    public void LoadToday(Patient patient, boolean updateLoadButton)
    {
        // The current sheet name is null until the first load; the String overload then falls back
        // to today's first sheet.
        LoadToday(patient, GetCurrentSheetName(), updateLoadButton);
    }
    
    
    
    /**
     * 今日の Comeh を指定したインデックスのシートで読込みます.
     * @param patient   Patient
     * @param sheetIndex  第何番目のシートか(0 から始まります)
     * @param updateLoadButton 読み込み後に、下部の LoadComehButton を更新するかどうか(false の場合は LoadComehButton の呼び出しが必要な場合があります。)
     * 
     */
    public void LoadToday(Patient patient, int sheetIndex, boolean updateLoadButton)
    {
        // A negative index falls back to the current sheet instead of being rejected.
        if( sheetIndex<0 ) {
            LoadToday(patient, updateLoadButton);
            return;
        }
        
        Comeh today = patient.GetTodayComeh();
        
        if(today==null) {
            return;
        }
        
        List<KarteSheet> list_sheet;
        
        list_sheet = today.GetKarteSheetList(false);
        
        // An index past the end returns silently; with three sheets, index 3 loads nothing.
        if(list_sheet==null || list_sheet.size()<=sheetIndex) {
            return;
        }
        
        String sheet_name = list_sheet.get(sheetIndex).GetName();
        
        this.LoadToday(patient, sheet_name, updateLoadButton);
    }

    /**
     * 今日の Comeh を指定した名称のシートで読込みます.
     * シート名が空の場合は、今日の最初のシートで読込みます.
     * @param patient   Patient
     * @param sheet_name   シート名
     * @param updateLoadButton 読み込み後に、下部の LoadComehButton を更新するかどうか(false の場合は LoadComehButton の呼び出しが必要な場合があります。)
     */
    public void LoadToday(Patient patient, String sheet_name, boolean updateLoadButton)
    {
        // When there is no today Comeh it is only logged here; the method then returns at the
        // empty-sheet check below, because list_sheet stays null.
        Comeh today = patient.GetTodayComeh();
        
        if(today==null){
            DrsLog.w("SD_Template", "LoadToday today=null");
        }

        List<Comeh> list_comeh = patient.GetComehList();
        
        List<Comeh> list_comeh_for_load = new LinkedList<Comeh>();
        
        list_comeh_for_load.add(today);
        list_comeh_for_load.addAll(list_comeh);

        
        List<KarteSheet> list_sheet;
        
        if(today==null) {
            list_sheet = null;
        } else {
            list_sheet = today.GetKarteSheetList(false);
        }
        
        if(list_sheet==null || list_sheet.size()<=0) {
            return;
        }

        KarteSheet selected_sheet;
        
        // A name with no matching sheet leaves selected_sheet null, and the method returns before
        // anything is added.
        if( sheet_name!=null && !sheet_name.equals("") ) {
            selected_sheet = today.GetKarteSheet(sheet_name);
        } else {
            //シート名が指定されていなければ、最初のシートを読み込む
            selected_sheet = list_sheet.get(0);
            selected_sheet.GetName();
        }
        
        if (selected_sheet == null) return;
        
        // Both branches load the same way; the flag only decides whether the button rows are
        // rebuilt straight away.
        if (updateLoadButton) {
            LoadTemplate(today, selected_sheet);
            this.UpdateLoadComehButton(); // 下部の順次読込ボタンの更新
        } else {
           LoadTemplate(today, selected_sheet);
        }
    }

    
    //読み込み＆表示(該当 cvisit が表示されている場合はしない)
    public void LoadTemplate (Patient patient, int cvisit)
    {
        // Linear search over the patient's Comeh list; the first Comeh whose cvisit matches wins.
        Comeh target_comeh = null;
        
        List<Comeh> list_comeh = patient.GetComehList();

        int size = list_comeh.size();
        int i;

        for (i = 0; i < size; i++) {
            Comeh comeh = list_comeh.get(i);
            int comeh_cvisit = comeh.GetCvisit();
            if(comeh_cvisit == cvisit) {
                target_comeh = comeh;
                break;
            }
        }
        if(target_comeh==null) {
            DrsLog.i("ui_bug", "in SD_Template.LoadComeh(Patient patient, int cvisit)     comeh is null");
            return;
        }
        
        // A visit without the current sheet (another patient's) shows its first sheet, as today's
        // does.
        this.LoadTemplate(target_comeh, target_comeh.Is_karte_sheet_exist(GetCurrentSheetName()) ? GetCurrentSheetName() : "");
        
        // Refreshes the rows here because the inserted visit may close or open a gap between
        // headers.
        UpdateLoadComehButton();
    }
    
    //今のシートを読み込む
    public void LoadTemplate(Comeh comeh)
    {
        // With no current sheet name, the String overload uses the Comeh's first sheet.
        String sheet_name = GetCurrentSheetName();
        this.LoadTemplate(comeh, sheet_name );
    }
    
    // シートを読み込む
    public void LoadTemplate(Comeh comeh, KarteSheet sheet)
    {
        // Every other load path ends here, so this is the single place where views are inserted
        // and the current sheet is updated.
        int cvisit = comeh.GetCvisit();
        
        // The check looks at the header views, not at m_list_loaded_cvisit, so a visit whose
        // header is still shown is never inserted twice.
        if( LoadedThisCvisit(cvisit) ) { //表示中のcvisitなら、読込み＆表示しない
            return;
        }
        
        // The header goes at view_pos and the content goes at view_pos + 1, so each visit's
        // content sits directly under its own header.
        int view_pos = GetViewPosForInsert(cvisit);
        this.AddDateHeaderView(cvisit, view_pos);
        
        int init_view_pos = view_pos + 1;
        
        if( ! m_list_loaded_cvisit.contains(cvisit)) {
            m_list_loaded_cvisit.add(cvisit);
        }
        
        // A failure while setting the title or the sheet is logged, at most five times in total
        // through a shared UI_Global counter, and loading continues with the views.
        try {
            String sheet_name = sheet.GetName();
            int sheet_type = sheet.GetKarteSheetType();
            
            if (m_karteSheetPanel != null) 
            {
                String page_title = MakePageTitleString( m_activePatient, sheet_name );
                m_karteSheetPanel.SetPageTitle(page_title);
            }
            
            // Later calls that take the current sheet name (LoadTemplate(Comeh),
            // LoadTemplate(List), UpdateLoadComehButton's callers) now follow this sheet.
            SetCurrentSheetName(sheet_name);
            SetCurrentSheetType(sheet_type);
        } 
        catch(Exception e)
        {
            if(UI_Global.m_err22_count < 5) {
                DrsLog.e ("ui_bug", "exception", e);
                UI_Global.m_err22_count++;
            }
        }
        
        
        boolean is_ondoban = sheet.IsOndoban();
        
        List<KarteSheet.ScKov> l_kov = sheet.GetScKovList();
        
        int size_l_kov = l_kov.size();

        // 最初の KovComeh のみを表示する
        for (int i_kov = 0; i_kov < size_l_kov; i_kov++)
        {
            KarteSheet.ScKov kov = l_kov.get(i_kov);
            
            if( ! (kov instanceof KarteSheet.KovComeh))   continue;
            
            KarteSheet.KovComeh kov_comeh = (KarteSheet.KovComeh) kov;

            int k_font_size = m_karteSheetTextSize;
            
            SD_ComehView sdv = new SD_ComehView(m_context, comeh, kov_comeh, k_font_size);
                    
            this.addView(sdv, init_view_pos);

            boolean sdv_is_ondoban = is_ondoban;

            sdv.Init_sdv_child(sdv_is_ondoban);

            // Content is closely packed when the sheet is ondoban, or otherwise when the sheet has
            // a category view.
            if (is_ondoban)
            {
                sdv.SetIsCloselyPacked(true);
            }
            else
            {
               if (sheet.HaveCategoryView()) {
                   sdv.SetIsCloselyPacked(true);
               }
            }

            
            
            int left = kov.GetLeft();
            int top = kov.GetTop();
            int width = kov.GetWidth();
            int height = kov.GetHeight();
            

            // Positive offsets are clamped to 0 and negative ones are kept; a left of 12 becomes
            // 0, while -5 stays -5. The same four values go to both the _NB and the _SD setters.
            if(left > 0) left = 0;
            if(top > 0) top = 0;
            
            sdv.SetLeft_NB(left);
            sdv.SetTop_NB(top);
            sdv.SetWidth_NB(width);
            sdv.SetHeight_NB(height);

            sdv.SetLeft_SD(left);
            sdv.SetTop_SD(top);
            sdv.SetWidth_SD(width);
            sdv.SetHeight_SD(height);
            
            break;
            
        }
        
        // The listeners are registered again on every load, even when no KovComeh view was added.
        if (m_karteSheetPanel != null) m_karteSheetPanel.SetOnTouchListenerVitalListControl(this);
        if (m_karteSheetPanel != null) m_karteSheetPanel.SetOnTouchListenerVitalListBoxItemNameLayout(this);
    }

    // シートを読み込む
    public void LoadTemplate(Comeh comeh, String sheet_name)
    {
        // Covers a cvisit the patient has no Comeh for, for example in SwitchTemplate or after a
        // background load.
        if(comeh==null) return;

        KarteSheet ksheet = null;
        
        if( sheet_name==null || sheet_name.equals("") ) {
            ksheet = comeh.GetFirstKarteSheet();
        } else {
            ksheet = comeh.GetKarteSheet(sheet_name);
        }
        
        if(ksheet==null){
            return;
        }

        this.LoadTemplate(comeh, ksheet);
    }

    public void LoadTemplate(List<Comeh> list_comeh)
    {
        this.LoadTemplate(list_comeh, GetCurrentSheetName());
    }
    
    /**
     * Only Comehs that have a sheet with exactly this name are shown; the others are skipped
     * without a header. The button rows are rebuilt once at the end, not once per Comeh.
     */
    public void LoadTemplate(List<Comeh> list_comeh_for_load, String sheet_name)
    {
        Iterator<Comeh> iterator_c = list_comeh_for_load.iterator();
        
        while(iterator_c.hasNext()) 
        {
            Comeh next_comeh = iterator_c.next();
            
            KarteSheet next_k = next_comeh.GetKarteSheet(sheet_name);

            if(next_k==null) 
            {
                continue;
            }

            next_comeh.GetCvisit();

            LoadTemplate(next_comeh, next_k);
        }

        UpdateLoadComehButton();

    }
    
    /**
     * Walks the recorded cvisits and asks for sheetName on each, mapping 103 to today's Comeh.
     * LoadTemplate returns early for any cvisit whose header is still a child, so the new sheet
     * only appears for visits whose views were removed before this call.
     */
    public void SwitchTemplate(Patient activePatient, String sheetName)
    {
        boolean pt_exist = (activePatient!=null);
        boolean list_loaded_cvisit_exist = (m_list_loaded_cvisit!=null);
        
        if( !pt_exist || !list_loaded_cvisit_exist )   return;

        // The count is read once. The list cannot grow during the loop, because every cvisit
        // loaded here is already in it.
        int loaded_cvisit_count = m_list_loaded_cvisit.size();
        
        for(int i=0; i< loaded_cvisit_count; i++)
        {
            int loaded_cvisit = m_list_loaded_cvisit.get(i);
            
            Comeh loaded_comeh = null;
            
            if( loaded_cvisit == 103 ) {
                //newVisit -> Today
                loaded_comeh = activePatient.GetTodayComeh();
                
                LoadTemplate( loaded_comeh, sheetName );
            } else {
                loaded_comeh = activePatient.GetComeh(loaded_cvisit);
                
                LoadTemplate( loaded_comeh, sheetName );
            }

        }
        
        UpdateLoadComehButton();
    }

    /**
     * Only direct children are passed on; the static overload does the recursion.
     */
    public void SetZoomFactor(float zoom_factor)
    {
        try 
        {
            int this_child_count = this.getChildCount();
            for(int i=0 ; i<this_child_count; i++)
            {
                View v = this.getChildAt(i);
                
                SetZoomFactor(v, zoom_factor);
            }
        } 
        catch(Exception e)
        {
            if(UI_Global.m_err21_count < 5) {
                DrsLog.e ("ui_bug", "exception", e);
                UI_Global.m_err21_count++;
            }
        }
    }
    
    /**
     * Depth-first: a ViewGroup's descendants get the factor before the view itself does, if it is
     * an SD_View. Errors share the five-entry log cap kept in m_err21_count.
     */
    private static void SetZoomFactor(View v, float zoom_factor)
    {
        try {
            if( v instanceof ViewGroup )
            {
                int count = ((ViewGroup) v).getChildCount();
                for(int i=0 ; i< count; i++)
                {
                    View v2 = ((ViewGroup) v).getChildAt(i);
                    
                    SetZoomFactor( v2, zoom_factor);
                }
            }
            
            if( v instanceof SD_View )
            {
                ((SD_View) v).SetZoomFactor(zoom_factor);
            }
        }
        catch(Exception e)
        {
            if(UI_Global.m_err21_count < 5) {
                DrsLog.e ("ui_bug", "exception", e);
                UI_Global.m_err21_count++;
            }
        }
    }
    
    /**
     * Returns true at the first direct SD_View child that reports a change; nested SD_Views are
     * not visited here.
     */
    public boolean IsModified()
    {
        int cnt = this.getChildCount();
        for(int i=0; i<cnt; i++)
        {
            View v = this.getChildAt(i);
            
            if( v instanceof SD_View && ((SD_View) v).IsModified() )
            {
                return true;
            }
        }
        
        return false;
    }
    
    
    /**
     * Converts the date to a cvisit with UI_Global and then builds the same header as the int
     * overload.
     */
    private void AddDateHeaderView(Date comeh_day, int view_pos)
    {
        int comeh_cvisit = UI_Global.Utilities.ConvertDateToCvisit(comeh_day);
        
        this.AddDateHeaderView(comeh_cvisit, view_pos);
    }
    
    private void AddDateHeaderView(int cvisit, int view_pos)
    {
        // For cvisit 103 the header shows the device's current date instead of a converted one.
        boolean is_newVisit = (103 == cvisit);
        
        Date comeh_date;

        if (is_newVisit) //新規 の場合、TodayDateとする
        {
            comeh_date = new Date();
        } else {
            comeh_date = UI_Global.Utilities.ConvertCvisitToDate(cvisit);
        }

        // Date's getYear counts from 1900 and getMonth from 0, hence the +1900 and +1.
        String today_date = UI_Global.Utilities.Get_iso_date_string(
                              comeh_date.getYear()+1900, 
                              comeh_date.getMonth()+1, 
                              comeh_date.getDate());
        
        String text;

        if (is_newVisit) // Today の場合
        {
            text = today_date + " (新規)";
        } else {
            // The count in brackets is cvisit % 8 + 1; for example, cvisit 21 gives 21 % 8 = 5,
            // shown as "(6回目)".
            text = today_date  + " (" + Integer.toString( (cvisit%8) +1 ) + "回目)";
        }

        
        DateHeaderView tb = new DateHeaderView(m_context, cvisit);

        tb.setBackgroundColor(Color.rgb(220, 220, 220));

        tb.setTextColor(Color.BLACK);
        
        tb.setText(text);

        tb.setTextSize(m_date_header_text_size);
        
        // A zero frame width with only the top edge enabled.
        tb.SetFrameWidth(0);
        tb.Set_bTopFrame(true);
        tb.Set_bLeftFrame(false);
        tb.Set_bRightFrame(false);
        tb.Set_bBottomFrame(false);
        
        this.addView( tb, view_pos );
    
    }

    /**
     * Carries its cvisit. Every scan in this class finds visits by this type, so each loaded visit
     * has exactly one of these as its marker.
     */
    private static class DateHeaderView extends SD_TextView.FrameTextView
    {
        int m_cvisit;
        
        public DateHeaderView(Context context, int cvisit)
        {
            super(context);
            m_cvisit = cvisit;
        }
        
        public int GetCvisit()
        {
            return m_cvisit;
        }
    }

    
    /**
     * Returns the child index before the first header whose cvisit is smaller, so headers stay in
     * descending order. For headers 103, 50, 30, inserting 40 skips 103, fails against 50 and
     * returns 30's index, which gives 103, 50, 40, 30. With no smaller header it returns the end.
     */
    private int GetViewPosForInsert(int cvisit)
    {
        if(cvisit == 103) { //新規の場合
            return 0;
        }
        
        
        int this_child_count = this.getChildCount();

        int i;
        
        for(i=0; i< this_child_count; i++)
        {
            View v = this.getChildAt(i);
            
            if( v instanceof DateHeaderView )
            {
                int v_cvisit = ((DateHeaderView) v).GetCvisit();
                
                // Headers with non-positive cvisits, and the 103 header, never decide the
                // position.
                if(v_cvisit <= 0 ) {
                    continue;
                } else if(v_cvisit == 103) { //new
                    continue;
                } else {
                    // Because a button row sits directly before a header, inserting at the
                    // header's index puts the new visit after that row; UpdateLoadComehButton then
                    // rebuilds the rows.
                    if( cvisit > v_cvisit ) {
                        return i;
                    }
                }
            }
        }
        
        return this_child_count;
    }
    
    /**
     * The answer comes from the header views, not from m_list_loaded_cvisit, so it turns false
     * again once a header is removed.
     */
    public boolean LoadedThisCvisit( int cvisit )
    {
        boolean return_value = false;
            
        int cnt = this.getChildCount();
        
        for(int i=0 ; i<cnt; i++)
        {
            View v = this.getChildAt(i);
            
            if( v instanceof DateHeaderView )
            {
                DateHeaderView dv = (DateHeaderView) v;
                int child_cvisit = dv.GetCvisit();
                if( child_cvisit == cvisit ) {
                    return_value = true;
                    break;
                }
            }
        }
        
        return return_value;
    }

    
    /**
     * A horizontal row of three buttons. Their visibilities are passed in as View constants, and
     * each click passes the row itself to the template, which finds the row's child position to
     * know which headers surround it.
     */
    private static class LoadComehButtonLayout extends LinearLayout
    {
        private Button m_button_next;
        private Button m_button_past;
        private Button m_button_load_until;
        
        private SD_Template m_sdTemplate;
        
        
        public LoadComehButtonLayout(Context context, SD_Template sdTemplate, int next_v, int past_v, int load_until_v)
        {
            super(context);
            
            m_sdTemplate = sdTemplate;
            
            this.Init(context, next_v, past_v, load_until_v);
        }

        
        
        private void Init(Context context, int next_v, int past_v, int load_until_v)
        {
            this.setOrientation(LinearLayout.HORIZONTAL);

            m_button_next = ViewHelper.DefaultViewFactory.Get_instance_Default_Button(context);
            this.addView(m_button_next);
            SetButton(m_button_next, "Next Visit", next_v);
            
            m_button_past = ViewHelper.DefaultViewFactory.Get_instance_Default_Button(context);
            this.addView(m_button_past);
            SetButton(m_button_past, "Past Visit", past_v);
            
            m_button_load_until = ViewHelper.DefaultViewFactory.Get_instance_Default_Button(context);
            this.addView(m_button_load_until);
            SetButton(m_button_load_until, "Load Until", load_until_v);

            
            m_button_next.setOnClickListener(
            new OnClickListener()
            {
                public void onClick(View v)
                {
                    LoadNextVisit();
                }
            });

            
            m_button_past.setOnClickListener(
            new OnClickListener()
            {
                public void onClick(View v)
                {
                    LoadPastVisit();
                }
            });
            
            m_button_load_until.setOnClickListener(
            new OnClickListener()
            {
                public void onClick(View v)
                {
                    ShowLoadUntilDialog();
                }
            });


        } 

        private void SetButton(Button bt, String text, int visibility)
        {
            bt.setText(text);
            bt.setVisibility(visibility);
        }

        private void LoadNextVisit()
        {
            // Kept as a guard even though the constructor always receives the owning template.
            if( m_sdTemplate == null )   return;
            
            this.m_sdTemplate.LoadNextVisit(this);
        }

        private void LoadPastVisit()
        {
            if( m_sdTemplate == null )   return;
            
            this.m_sdTemplate.LoadPastVisit(this);
        }
        
        private void ShowLoadUntilDialog()
        {
            if( m_sdTemplate == null )   return;
            
            this.m_sdTemplate.ShowLoadUntilDialog(this);
        }
        
    }

    /**
     * Uses the nearest header above the button row; when there is none, nothing is loaded.
     */
    private void LoadNextVisit(LoadComehButtonLayout caller)
    {
        if( m_activePatient == null )   return;
        
        int cur_pos = ViewHelper.GetViewPos(this, caller);
        
        int next_cvisit = -1;
        
        int i;
        
        // ボタンより上にある最も近い DateHeaderView の cvisit
        for(i = (cur_pos-1); i >= 0; i--) {

            View v = this.getChildAt(i);
            if( v instanceof DateHeaderView ) {
                next_cvisit = ((DateHeaderView) v).GetCvisit();
                break;
            }
        }
        
        if(next_cvisit<0)   return;
        
        this.LoadNextVisit(next_cvisit);
    }
    
    /**
     * Treats the patient's cvisit array as ascending and scans it from the end for the first value
     * below cvisit, which is the largest smaller one. For [10, 20, 30] and cvisit 30, it passes 30
     * and loads 20. For 103 it loads the last element.
     */
    public void LoadNextVisit(int cvisit)
    {
        if( m_activePatient == null )   return;
        
        Patient pt = m_activePatient;
        
        Integer cvisit_to_load = null;
        
        int[] ar_cvisit = pt.GetCvisitArr();
        
        if ((ar_cvisit != null) && (ar_cvisit.length != 0)) {
            int cv_count = ar_cvisit.length;
            
            int i;
            
            if( cvisit == 103 ) { //新規の場合
                cvisit_to_load = ar_cvisit[cv_count - 1];
            } else {
                for(i=0; i<cv_count; i++) {
                    int ar_cvisit_rev_i = ar_cvisit[cv_count-1-i];
                    if( ar_cvisit_rev_i < cvisit ) {
                        cvisit_to_load = ar_cvisit_rev_i;
                        break;
                    }
                }
            }
        }

        // Returns when the array is empty or no smaller cvisit exists.
        if(cvisit_to_load==null)   return;
        
        Load_cvisit_by_new_thread_and_show_in_template_by_ui_thread(cvisit_to_load);
        
    }

    /**
     * Uses the nearest header below the button row, which marks the lower edge of the gap.
     */
    private void LoadPastVisit(LoadComehButtonLayout caller)
    {
        if( m_activePatient == null )   return;
        
        int this_child_count = this.getChildCount();

        int cur_pos_             = ViewHelper.GetViewPos(this, caller);
        int next_pos    = cur_pos_ + 1;

        int prev_cvisit = -1;

        int i;
        
        // ボタンより下にある最も近い DateHeaderView の cvisit
        for( i=next_pos; i<=(this_child_count-1); i++ )
        {
            View v = this.getChildAt(i);
            if( v instanceof DateHeaderView )
            {
                prev_cvisit = ((DateHeaderView) v).GetCvisit();
                break;
            }
        }
        
        if(prev_cvisit<0)   return;
        
        this.LoadPastVisit(prev_cvisit);
    }

    
    /**
     * Takes the first value above cvisit in ascending order, which is the smallest larger one. For
     * [10, 20, 30] and cvisit 10, it loads 20. The 103 header has nothing after it, so the method
     * returns.
     */
    private void LoadPastVisit(int cvisit)
    {
        if( cvisit == 103 ) { //新規の場合
            return;
        }

        if( m_activePatient == null )   return;
        
        Patient pt = m_activePatient;
        
        int[] ar_cvisit = pt.GetCvisitArr();
        
        Integer cvisit_to_load = null;
        
        if ((ar_cvisit != null) && (ar_cvisit.length != 0))
        {
            for( int cv : ar_cvisit )
            {
                int cv_i = cv;
                
                if( cv_i > cvisit ) {
                    cvisit_to_load = cv_i;
                    break;
                }
            }

            
        }

        if(cvisit_to_load==null)   return;
    
        Load_cvisit_by_new_thread_and_show_in_template_by_ui_thread(cvisit_to_load);
    }
    
    
    /**
     * Shows an indeterminate progress dialog, then on a new thread loads the cvisit only if the
     * patient reports it as Unloaded. It then closes the dialog, looks up the Comeh and posts the
     * display step to the UI thread, because views may only be changed there.
     */
    private void Load_cvisit_by_new_thread_and_show_in_template_by_ui_thread(int cvisit_to_load)
    {
        if( m_activePatient == null )   return;
        
        final int cvisit_ = cvisit_to_load;
        final Patient pt = m_activePatient;
        
        final ProgressDialog dialog = ProgressDialog.show(m_context,
                                                                                                    "",
                                                                                                    "Loading...", true);
        
        Thread th = new Thread()
        {
            public void run()
            {
                // ***** MULTI-THREADED (BEGIN) *****
                
                Patient.LoadStatus load_status = pt.GetLoadingStatus(cvisit_);
                
                if(load_status==Patient.LoadStatus.Unloaded)
                {
                    pt.LoadCvisit_201205(cvisit_, false, false);
                }
                // ***** MULTI-THREADED (END) *****
                
                dialog.dismiss();
                
                // Can be null if nothing was loaded for this cvisit; LoadTemplate(Comeh) then
                // returns at its null check.
                final Comeh comeh = pt.GetComeh(cvisit_);
                
                ((Activity) m_context).runOnUiThread(
                new Runnable()
                {
                    public void run()
                    {
                         // ***** UI-THREAD (BEGIN) *****
                    
                        LoadTemplate(comeh);

                        UpdateLoadComehButton();
                
                         // ***** UI-THREAD (END) *****
                    }
                });
            }
        };
        th.start();
        
    }
    
    /**
     * Takes the cvisits of the headers directly above and below the row as the range for the
     * dialog.
     */
    private void ShowLoadUntilDialog(LoadComehButtonLayout caller)
    {
        if( m_activePatient == null )   return;
        
        int cur_pos = ViewHelper.GetViewPos(this, caller);
        
        int from_cvisit = -1;
        int to_cvisit   = -1;
        
        int init_pos_f = cur_pos-1;
        int init_pos_t = cur_pos+1;
        
        int i;
        
        for(i=init_pos_f; i>=0; i--)
        {
            View v = this.getChildAt(i);
            
            if( v instanceof DateHeaderView ) {
                from_cvisit = ((DateHeaderView) v).GetCvisit();
                break;
            }
        }
        
        int this_child_count = this.getChildCount();
        
        for(int j=init_pos_t; j<=(this_child_count-1); j++)
        {
            View v = this.getChildAt(j);
            
            if( v instanceof DateHeaderView ) {
                to_cvisit = ((DateHeaderView) v).GetCvisit();
                break;
            }
        }
        
        // A 103 header above is swapped for 1000000 before the range is passed to GetSubArr.
        if(from_cvisit==103) from_cvisit = 1000000;
        
        // With no header below the row, the lower bound becomes 0.
        if( to_cvisit == -1 ) {
            to_cvisit = 0;
        }

        this.ShowLoadUntilDialog(from_cvisit, to_cvisit);
    }
    
    /**
     * Offers the patient's cvisits in descending order, trimmed to the range by GetSubArr with its
     * flag set to true, each labelled with a date description. Picking an item loads everything
     * from the first listed cvisit down to the chosen one.
     */
    private void ShowLoadUntilDialog(int from_cvisit, int to_cvisit)
    {
        int[] cv_arr_all = GetCvisitArr(false);
        int[] cv_arr_to_use = UI_Global.Utilities.GetSubArr(cv_arr_all, from_cvisit, to_cvisit, true);
        
        if ((cv_arr_to_use == null) || (cv_arr_to_use.length == 0))   return;
        
        final int[] cv_arr = cv_arr_to_use;
        
        String[] snames = new String[cv_arr.length];
        
        for(int i=0; i < snames.length; i++ )
        {
            snames[i] = UI_Global.Utilities.GetDateDescriptionString( cv_arr[i], true );
        }
        
        
        AlertDialog.Builder ab = new AlertDialog.Builder(m_context);
        
        String title_string = "Load data until";
        
        ab.setTitle(title_string)
        .setNegativeButton(
        "Cancel",
        new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                return;
            }
        })
        .setSingleChoiceItems(
        snames,
        -1,
        new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.cancel();
                
                // cv_arr is descending, so element 0 is the largest cvisit in the range and
                // element "which" is the chosen lower end.
                int cv_max = cv_arr[0];
                int cv_min = cv_arr[which];   
                
                int[] cv_arr_to_load = UI_Global.Utilities.GetSubArr( cv_arr, cv_max, cv_min, false );
                
                if( (cv_arr_to_load == null) || (cv_arr_to_load.length == 0) )   return;
                
                // Each cvisit starts its own thread and its own progress dialog; the loads may
                // finish, and be inserted, in any order, and GetViewPosForInsert keeps the headers
                // sorted anyway.
                for( int cv : cv_arr_to_load )
                {
                    int cv_i = cv;
                    
                    Load_cvisit_by_new_thread_and_show_in_template_by_ui_thread(cv_i);
                }
            }
        });
        
        AlertDialog ad = ab.create();
        
        ad.show();
        
    }

    // 表示中の cvisit が連続していない箇所に LoadComehButton を配置する
    public void UpdateLoadComehButton () {

        // Rows are only managed in multi-cvisit mode and when a patient is set.
        if (!UI_Global.GetIsShowMultiCvisitInTemplateMode()) return;
        if (m_activePatient == null) return;

        // Cvisit 配列を得る (新規を表す 103 を 0 番目の要素として含む)
        int [] cv_arr = GetCvisitArr(true);
            
        int cv_count = cv_arr.length;
            
        if ((cv_arr == null) || (cv_count == 0)) return;

        // 全 LoadComehButton の削除
        RemoveAllLoadComehButton();

        // Starts at -1, so the first header other than 103 is compared with -1.
        int last_cv = -1; // 直前の DateHeaderView の cvisit
               
        // The child count is read again on each pass because inserting a row makes the list
        // longer.
        for (int i = 0; i < this.getChildCount(); i ++) {
            View v = this.getChildAt(i);

            if (v instanceof DateHeaderView) {
                int test_cv = ((DateHeaderView) v).GetCvisit();

                // A row goes before every header other than 103 that AreConsecutiveElements does
                // not report as next to the previous header in cv_arr. For cv_arr [103, 30, 20,
                // 10] and headers 103, 30, 10, only 10 gets a row, because 20 is missing.
                if (test_cv != 103 && !UI_Global.Utilities.AreConsecutiveElements(cv_arr, test_cv, last_cv)) {
                    final LoadComehButtonLayout load_button_layout = new LoadComehButtonLayout(m_context,
                                                                                               this,
                                                                                               LinearLayout.VISIBLE,
                                                                                               LinearLayout.VISIBLE,
                                                                                               LinearLayout.VISIBLE);
                    this.addView(load_button_layout, i);

                    // The header has moved to i + 1; the increment makes the loop continue after
                    // it instead of visiting it twice.
                    i++; // 追加したボタンの分を飛ばす
                }

                last_cv = test_cv;
            }
        }

        // 最も古い cvisit まで読み込まれていなければ、末尾に LoadComehButton を追加
        if( last_cv != cv_arr[cv_count-1] ) {

            final LoadComehButtonLayout load_button_layout = new LoadComehButtonLayout(m_context, 
                                                                                       this,
                                                                                       LinearLayout.VISIBLE, 
                                                                                       LinearLayout.GONE, 
                                                                                       LinearLayout.VISIBLE);
            
            this.addView(load_button_layout);
        }
    }

    /**全 LoadComehButton を削除します。
     */
    public void RemoveAllLoadComehButton() {
        // Iterates from the end so that removing a child does not shift the indices that are still
        // to be visited.
        int i = this.getChildCount() - 1;
            
        while(i >= 0) {
            View v = this.getChildAt(i);
            if( v instanceof LoadComehButtonLayout )  {
                    this.removeView(v);
                }
            i--;
        }
    }

    /**
     * Requires m_activePatient to be set. Reverses the patient's array into descending order and,
     * when incInvisible is true, puts 103 first. For [10, 20, 30] that gives [103, 30, 20, 10], or
     * [30, 20, 10] when false. An empty or null array gives {103} when true and null when false.
     */
    private int[] GetCvisitArr(boolean incInvisible)
    {
        int[] ar_cvisit = m_activePatient.GetCvisitArr();
        
        if ((ar_cvisit == null) || (ar_cvisit.length == 0))
        {
            if (incInvisible)
            {
                int[] ar_inc = new int[] {103}; //記録１つもなし(新規のみ)
                
                return ar_inc; 
            }
            else
                return null;
        }
        else
        {
            int cv_count =  ar_cvisit.length;
            
            int[] ar_for_return;

            // 新しい順に並べ替える
            if( incInvisible )
            {
                    ar_for_return = new int[cv_count+1];
            
                    int i;
                    
                    ar_for_return[0] = 103;
                    
                    for(i=0; i < cv_count; i++)
                    {
                        int cv = ar_cvisit[cv_count-1-i];
                        ar_for_return[i+1] = cv;   
                    }
            }
            else
            {   
                    ar_for_return = new int[cv_count];
                    
                    int i;
                    
                    for( i=0; i < cv_count; i++)
                    {
                        int cv = ar_cvisit[cv_count-1-i];
                        ar_for_return[i] = cv;   
                    }
                    
            }   
            
            return ar_for_return;
        }
    }

    /**
     * Returns 0 both when the header is missing and when it is the topmost child, so callers
     * cannot tell these two cases apart.
     */
    public int GetTopPositionOfCvisit(int cvisit)
    {
        DateHeaderView vlcl = this.GetDateHeaderView(cvisit);

        if(vlcl==null){
             return 0;
        }else{
             return vlcl.getTop();
        }
    }

    /**
     * Returns the first header with the given cvisit; LoadTemplate's duplicate check means there
     * is at most one.
     */
    public DateHeaderView GetDateHeaderView(int cvisit)
        {
           DateHeaderView return_view = null;
           
           int this_child_count = this.getChildCount();

           int i;
           
           for(i=0; i< this_child_count; i++)
           {
               View v = this.getChildAt(i);
               
               if( v instanceof DateHeaderView )
               {
                   DateHeaderView vlcl = (DateHeaderView) v;
                   if( cvisit == vlcl.GetCvisit() ) {
                       return_view = vlcl;
                       break;
                   }
               }
           }

           return return_view;
       }

    
    /**
     * Null until a sheet has been loaded; LoadTemplate(Comeh, KarteSheet) is the only method in
     * this class that sets it.
     */
    public String GetCurrentSheetName()
    {
        return m_curr_sheet_name;
    }

    public void SetCurrentSheetName(String sheet_name)
    {
        m_curr_sheet_name = sheet_name;
    }

    
    public int GetCurrentSheetType()
    {
        return m_curr_sheet_type;
    }

    public void SetCurrentSheetType(int sheet_type)
    {
        m_curr_sheet_type = sheet_type;
    }

    
    /**
     * The ondoban test is made on the stored type, which defaults to 0 before the first load.
     */
    public boolean Is_current_sheet_ondoban()
    {
        return KarteSheet.IsOndoban(m_curr_sheet_type);
    }

    
    /**
     * Only direct SD_ComehView children are told to separate their overlapping views.
     */
    public void SeparateOverlappedView()
    {
        int cnt = this.getChildCount();
        
        for(int i=0; i<cnt; i++) {
            View v = this.getChildAt(i);
            if( v instanceof SD_ComehView)
            {
                SD_ComehView sdv = (SD_ComehView) v;
                sdv.SeparateOverlappedView();

            }
        }
    }



     /**
      * Joins name, id, sex, birthday and the sheet name with two spaces between them; a null
      * patient gives an empty title.
      */
     public String MakePageTitleString( Patient patient, String sheetname ) {
        if( patient == null )
            return "";
        int pt_id = patient.GetPid();
        
        String string_pt_id = Integer.toString(pt_id);
        String pt_name = patient.GetName();
        String pt_sex = patient.GetSexStringForPatientList();
        String birthday = patient.GetBirthday();

        String page_title = pt_name + "  " + string_pt_id + "  " + pt_sex + "  " + birthday;
        page_title += "  " + sheetname;
        return page_title;
    }
    
}
