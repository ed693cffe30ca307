/*
 * Shows a scrollable, page-by-page list of sync history records inside a full-screen white panel,
 * with a black header that reports how many records are loaded. The constructor attaches the panel
 * to the given RelativeLayout, builds the header and ListView, creates the adapter and fetches
 * page 0 through SyncHistory.ListSyncHistory. Each later page comes from LoadNextPage, which adds
 * the page both to the panel's own record list and to the adapter, then refreshes the header.
 * Reload and the clear-all dialog reset the page counter and the list, then start again from page
 * 0.
 */
package com.jalvaza.androidDrs.sync_hist;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvaza.androidDrs.UI_Global;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Panel view that also serves as its own SyncHistoryPanel; Get_view_instance returns this same
 * LinearLayout.
 */
public class SyncHistoryPanel_02 extends LinearLayout implements SyncHistoryPanel {
    
    public static final int PAGE_SIZE = 30 ; // number of sync history records loaded in one page
    
    // members
    
    private Context m_context = null ;
    
    /**
     * Created once in Init_adapter and kept for the panel's lifetime; Reload reuses it through its
     * Reload method rather than replacing it.
     */
    private SyncHistoryListviewAdapter2 m_adapter = null ;
    
    private TextView m_headerTextview = null ;
    private ListView m_listview_history = null ;

    /**
     * Despite its comment, this is incremented after every fetch, so it holds the number of pages
     * loaded so far and is also the zero-based index of the next page to fetch.
     */
    private int m_curr_nth_page = 0 ; // current nth page just loaded to the adapter

    /**
     * Holds every record fetched since the last reset; its size is the count shown in the header.
     */
    private List<SyncHistory> m_list_sync_hist = new LinkedList<SyncHistory>() ;
    
    // constructor
    
    public SyncHistoryPanel_02(Context context, RelativeLayout relativeLayout)
    {        
        super(context) ;
        
        Init(context, relativeLayout) ;
    }

    /**
     * Layout order matters: the header is added before the list so it sits above it in this
     * vertical LinearLayout, and the ListView must exist before Init_adapter sets its adapter.
     */
    private void Init(Context context, RelativeLayout relativeLayout)
    {
        m_context = context ;
        
        // The panel adds itself to the parent, filling it, so callers only construct it and never
        // add it themselves.
        relativeLayout.addView(this, new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT) ) ;
        setOrientation(VERTICAL) ;
        setBackgroundColor(Color.WHITE) ;
        // A clickable panel consumes touches, so taps on empty areas do not reach views behind it
        // in the parent.
        setClickable(true) ;
        
        // header        
        m_headerTextview = new TextView(context) ;
        m_headerTextview.setTypeface(Typeface.DEFAULT, Typeface.BOLD) ;
        m_headerTextview.setBackgroundColor(Color.BLACK) ;
        
        final int PIXEL_SIZE = 12 ; 
        final int ADJUSTED_PIXEL_SIZE = UI_Global.AdjustByDensityAndResol(PIXEL_SIZE, context) ;
        // setTextSize(float) reads the value in scaled pixels, so the density-adjusted number is
        // applied as sp.
        m_headerTextview.setTextSize(ADJUSTED_PIXEL_SIZE) ;
        
        m_headerTextview.setTextColor(Color.WHITE) ;
        m_headerTextview.setPadding(3, 3, 3, 3) ;
        m_headerTextview.setGravity(Gravity.RIGHT);
        m_headerTextview.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        m_headerTextview.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // On an empty list there is no item 0 to select, so the tap does nothing.
                if ( m_listview_history.getCount() > 0 )
                {
                    // scroll to the top of the listview by selecting item 0
                    m_listview_history.setSelection(0);
                }
            }
        }) ;
        addView(m_headerTextview) ;
        
        // listview_history
        m_listview_history = new ListView(context);
        m_listview_history.setCacheColorHint(Color.WHITE) ;
        m_listview_history.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        addView(m_listview_history) ;
        
        Init_adapter() ;

    }
    
    /**
     * Leaves m_curr_nth_page at 1 after the first fetch; the header text is not set here, only in
     * Reload and LoadNextPage__impl(boolean).
     */
    private void Init_adapter()
    {
        if (m_adapter == null) {
            
            m_adapter = new SyncHistoryListviewAdapter2(m_context, SyncHistoryPanel_02.this) ;
            // set listview a new adapter
            m_listview_history.setAdapter(m_adapter);           
         }
         
        Append_next_page_of_sync_hist_and_update_adapter() ; // first
    }
    
    private void Append_next_page_of_sync_hist_and_update_adapter()
    {
        List<SyncHistory> list = Append_next_page_of_global_list_sync_hist_to_this_list_sync_hist() ;
        
        Append_to_adapter__impl(list) ;
    }
    
    /**
     * The page is fetched with the current index before incrementing, so the first call asks for
     * page 0, the next for page 1, and so on.
     */
    private List<SyncHistory> Append_next_page_of_global_list_sync_hist_to_this_list_sync_hist()
    {
        List<SyncHistory> _list_ = Append_next_page_of_global_list_sync_hist_to_this_list_sync_hist__impl(m_curr_nth_page) ;
        
        m_curr_nth_page++ ;
        
        return _list_ ;
    }
    
    /**
     * Returns null only when the record list is null; otherwise returns just the newly fetched
     * page, which the caller forwards to the adapter.
     */
    private List<SyncHistory> Append_next_page_of_global_list_sync_hist_to_this_list_sync_hist__impl(int curr_nth_page)
    {
        if ( m_list_sync_hist == null ) {
            
            return null ;
        }
        
        List<SyncHistory> list = SyncHistory.ListSyncHistory(PAGE_SIZE, curr_nth_page) ;
        
        m_list_sync_hist.addAll(list) ;
        
        return list ;
    }
    
    private void Append_to_adapter__impl(List<SyncHistory> curr_page_list_sync)
    {
        if ( m_adapter == null ) {
            
            return ;
        }
        
        m_adapter.Append(curr_page_list_sync) ;
    }
    
    private void Clear_list_sync_hist()
    {
        if (m_list_sync_hist == null) {
            
            return ;
        }
        
        m_list_sync_hist.clear() ;
    }
    
    /**
     * Example: 45 records loaded gives "45 sync history loaded"; zero records gives "no history
     * found". Locale.US keeps the digits in ASCII form on any device locale.
     */
    private void Update_header_text_view()
    {
        if ( m_list_sync_hist == null ) {
            
            return ;
        }
        
        int the_num_of_the_sync_history_will_be_shown_on_the_next_viewer_led = m_list_sync_hist.size() ;
        
        String header_text_indicating_the_num_of_the_history_will_be_shown ;
        
        if (the_num_of_the_sync_history_will_be_shown_on_the_next_viewer_led == 0) {
            
            header_text_indicating_the_num_of_the_history_will_be_shown = "no history found" ;
        }
        else {
            
            header_text_indicating_the_num_of_the_history_will_be_shown = String.format(Locale.US,"%d sync history loaded", the_num_of_the_sync_history_will_be_shown_on_the_next_viewer_led) ;
        }
        
        m_headerTextview.setText(header_text_indicating_the_num_of_the_history_will_be_shown) ;
    }
    
    
    /**
     * The confirmation dialog is non-cancelable, so the user must press Yes or No; only Yes erases
     * data.
     */
    public void Pop_dialog__ClearAll()
    {
        
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder( m_context );

        alertDialogBuilder.setTitle("DRS Mobile") ;
            
            // set dialog message
        final String dialog_message = "Are you sure to remove all sync history?" ;
        alertDialogBuilder.setMessage(dialog_message) ;
        alertDialogBuilder.setCancelable(false) ;
        alertDialogBuilder.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog,int id) {
            // if this button is clicked, remove all sync history
            // and reload the panel
            
            SyncHistory.Reset() ;
            
            // Reload runs after SyncHistory.Reset so the panel fetches page 0 of the now-cleared
            // history, and it also shows the "Refreshed" toast before the second dialog appears.
            Reload() ;
            
            dialog.cancel() ;
            
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder( m_context );
            
            alertDialogBuilder.setTitle("DRS Mobile") ;
            
            // set dialog message
            final String dialog_message = "All sync history removed." ;
            alertDialogBuilder.setMessage(dialog_message) ;
            alertDialogBuilder.setCancelable(true) ;
            alertDialogBuilder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,int id) {
                // if this button is clicked, close the dialog box
                dialog.cancel();
                
                }
            });

            // create alert dialog
            AlertDialog alertDialog = alertDialogBuilder.create() ;
            // show it
            alertDialog.show() ;
        }
      });
        
        alertDialogBuilder.setNegativeButton("No",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id) {
                // if this button is clicked, just close
                // the dialog box and do nothing
                dialog.cancel() ;
            }
        }) ;
            
            // create alert dialog
            AlertDialog alertDialog = alertDialogBuilder.create() ;
                    
            // show it
            alertDialog.show() ;
    }
    
    /**
     * The order is required: the counter returns to 0 and the list is emptied before the fetch, so
     * page 0 is requested and the header counts only the new records; the list is scrolled to the
     * top so the view does not stay at an old position.
     */
    @Override
    public void Reload()
    {
        Reset__nth_page() ;
        
        Reset__list_sync_history() ;
        
        Reload__adapter() ;
        
        Reset__listview_position() ;
        
        
        Append_next_page_of_sync_hist_and_update_adapter() ; // first page
        
        Notify_adapter_DataSetChanged() ;
        Update_header_text_view() ;
        
        ShowToast("Refreshed sync history") ;
    }
    
    private void Reset__nth_page()
    {
        final int NTH_PAGE = 0 ;
        m_curr_nth_page = NTH_PAGE ;
    }
    
    private void Reset__list_sync_history()
    {
        if ( m_list_sync_hist == null ) {
            
            return ;
        }
        
        m_list_sync_hist.clear() ;
    }
    
    private void Reload__adapter()
    {
        if ( m_adapter == null ) {
            
            return ;
        }
        
        m_adapter.Reload() ;
    }
    
    private void Reset__listview_position()
    {
        if ( m_listview_history == null ) {
            
            return ;
        }
        
        int selection_nth = 0 ; // 0 = top 
        
        m_listview_history.setSelection(selection_nth) ;
    }
    
    /**
     * Does nothing once every page has been fetched, so repeated calls at the end of the list make
     * no extra requests.
     */
    public void LoadNextPage(final boolean bg)
    {
        if ( Is_showing_last_page_of_sync_history() ) {
                   
            return ;
        }
        
        LoadNextPage__impl(bg) ;
    }
    
    /**
     * With bg true, a new thread is started, but the fetch and view updates are posted with
     * runOnUiThread, so they still run on the UI thread, as view changes require. This path casts
     * m_context to Activity and throws ClassCastException if it is another Context.
     */
    public void LoadNextPage__impl(final boolean bg)
    {
        if (bg) {
             
            Thread t = new Thread() {
                 @Override
                 public void run()
                 {
                     Looper.prepare();

                     ((Activity)m_context).runOnUiThread(new Runnable() {
                        @Override
                        public void run()
                        {
                            LoadNextPage__impl() ;
                            Notify_adapter_DataSetChanged() ;
                            Update_header_text_view() ;
                            
                        }
                    }) ;
                    
                    Looper.myLooper().quit() ;
                    Looper.loop(); 
                 }
             } ;
             t.start() ;
        }
        else {
            
            LoadNextPage__impl() ;
            Notify_adapter_DataSetChanged() ;
            Update_header_text_view() ;
        }

    }
    
    /**
     * Only fetches and appends; callers must then call Notify_adapter_DataSetChanged and
     * Update_header_text_view themselves, as LoadNextPage__impl(boolean) does.
     */
    public void LoadNextPage__impl()
    {
        Append_next_page_of_sync_hist_and_update_adapter() ;
    }

    /**
     * Example with 65 records: ceil(65/30.0) = 3, so pages 0 to 2 exist and this returns true once
     * m_curr_nth_page reaches 3. With 0 records the last page is 0, so it is always true.
     */
    public boolean Is_showing_last_page_of_sync_history()
    {
        final int PAGE_SIZE = SyncHistoryPanel_02.PAGE_SIZE ;
        
        final int total_sync_hist_count = SyncHistory.Get_cnt_total_sync_history() ;
        
        double the_num_of_last_page_of_sync_hist = Math.ceil(total_sync_hist_count/(double)PAGE_SIZE) ;

        if ( m_curr_nth_page >= the_num_of_last_page_of_sync_hist ) {
            
            return true ;
        }
        
        return false ;
    }
    
    public void Notify_adapter_DataSetChanged()
    {
        if (m_adapter == null) {
            
            return ;
        }

        // Tells the ListView to redraw from the adapter after pages were appended or reloaded.
        m_adapter.notifyDataSetChanged() ;
    }
    
    @Override
    public boolean IsLandscape()
    {
        // Returns true only for ORIENTATION_LANDSCAPE, so portrait and any other value give false.
        int orientation = UI_Global.GetOrientation2(m_context) ;
         
        if ( orientation == Configuration.ORIENTATION_LANDSCAPE )
        {
            return true ;
        }
         
        return false ;
    }
    
    @Override
    public int GetCurrentOrientation()
    {
        return UI_Global.GetOrientation2(m_context) ;
    }    
    
    @Override
    public void SetLayoutParams(View view, int left_margin, int top_margin, int width, int height)
    {
        // The view's layout params must already be margin layout params, otherwise this
        // cast throws ClassCastException.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams() ;

        // Negative values such as FILL_PARENT (-1) or WRAP_CONTENT (-2) pass through unchanged;
        // non-negative values come out as the same int after the float multiply and truncation.
        lp.leftMargin   = (left_margin >= 0) ? (int)(left_margin*1.0f) : left_margin ;
        lp.topMargin    = (top_margin >= 0) ? (int)(top_margin*1.0f) : top_margin ;
        lp.width        = (width >= 0) ? (int)(width*1.0f) : width ;
        lp.height       = (height >= 0) ? (int)(height*1.0f) : height ;
            
        view.setLayoutParams(lp) ;
    }
    
    /**
     * Delegates to the static helper on SyncHistoryPanel_01, so both panels show toasts the same
     * way.
     */
    private void ShowToast(String s)
    {
        SyncHistoryPanel_01.ShowToast(m_context, s) ;
    }
    
    // override functions
    
    // - SyncHistoryPanel
    
    @Override
    public void LayoutThisPage(int orientation)
    {
        // The orientation argument is not read: the list always fills the panel with zero margins,
        // in portrait and landscape alike.
        if (m_context == null) {
            
            return ;
        }
        
        // listview_history
        final int LISTVIEW_LEFT_MARGIN = 0 ;
        final int LISTVIEW_TOP_MARGIN   = 0 ;
        final int LISTVIEW_WIDTH        = LayoutParams.FILL_PARENT ;
        final int LISTVIEW_HEIGHT       = LayoutParams.FILL_PARENT ;
        
        SetLayoutParams(m_listview_history, LISTVIEW_LEFT_MARGIN, LISTVIEW_TOP_MARGIN, LISTVIEW_WIDTH, LISTVIEW_HEIGHT) ;
    }

    /**
     * Raises the panel above its siblings in the parent RelativeLayout.
     */
    @Override
    public void BringToFront_view()
    {
        bringToFront() ;
    }

    /**
     * Only opens the confirmation dialog; the history is erased later, and only if the user
     * presses Yes.
     */
    @Override
    public void ClearAll()
    {
        Pop_dialog__ClearAll() ;
    }

    @Override
    public View Get_view_instance()
    {
        return this ;
    }
    
}
