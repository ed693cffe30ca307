/*
 * Shows sync history entries in a full-screen vertical panel, one page at a time, under a black
 * header that reports how many entries are loaded. Reload, and ClearAll after its confirmation
 * dialog, resets the paging state and posts a message to LoadNextPageHandler. The handler fetches
 * the next PAGE_SIZE entries from SyncHistory, peeks at the page after it, and appends the entries
 * to SyncHistoryListviewAdapter. While more entries may remain, the adapter reports one extra
 * trailing row. Building that row's SyncHistoryAdapterView posts another load message, so
 * scrolling to the end pulls in the next page. Nothing is loaded at construction; the list stays
 * empty until Reload or ClearAll runs.
 */
package com.jalvaza.androidDrs.sync_hist;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvaza.androidDrs.UI_Global;

import java.util.LinkedList;
import java.util.List;

public class SyncHistoryPanel_01 extends LinearLayout implements SyncHistoryPanel {

	@Override
	public boolean IsLandscape() {
		// True only when UI_Global reports landscape; any other orientation value counts as not
		// landscape.
		return 
		UI_Global.GetOrientation2(m_context)==Configuration.ORIENTATION_LANDSCAPE;
	}

	@Override
	public int GetCurrentOrientation() {
		return UI_Global.GetOrientation2(m_context);
	}

	@Override
	public void SetLayoutParams(View view, int left, int top, int width, int height) 
	{
		// The view's layout params must already be margin layout params (for example
		// RelativeLayout.LayoutParams or LinearLayout.LayoutParams) or this cast
		// throws. Negative values such as MATCH_PARENT (-1) and WRAP_CONTENT (-2) pass through
		// unchanged; non-negative ones are multiplied by 1.0, which leaves them as they are.
		ViewGroup.MarginLayoutParams layoutParams_backgroundpicture = (ViewGroup.MarginLayoutParams)view.getLayoutParams();

		layoutParams_backgroundpicture.leftMargin = (left >= 0 ? (int)(left * 1.0F) : left);
		layoutParams_backgroundpicture.topMargin = (top >= 0 ? (int)(top * 1.0F) : top);
		layoutParams_backgroundpicture.width = (width >=0 ? (int)(width * 1.0F) : width);
		layoutParams_backgroundpicture.height = (height >= 0 ? (int)(height * 1.0F) : height);
		view.setLayoutParams(layoutParams_backgroundpicture);
	}

	/**
	 * Being static, it needs only a context, not a panel; a null context is ignored instead of
	 * reaching Toast.makeText.
	 */
	public static void ShowToast(Context context, String msg) {
		if (context == null)
			return;
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	private void ShowToast(String msg) {
		ShowToast(m_context, msg);
	}
	
	@Override
	public void LayoutThisPage(int orientation) {
		if (this.m_context==null)
			return;

		// Width and height of -1 are MATCH_PARENT, so the list fills the space below the header in
		// any orientation, and zero left and top clear its margins.
		SetLayoutParams(m_histListview, 0, 0, -1, -1);

	}

	@Override
	public void BringToFront_view() {
		bringToFront();
	}

	/**
	 * Callers that hold only the SyncHistoryPanel interface get this same LinearLayout here to
	 * place or inspect it.
	 */
	@Override
	public View Get_view_instance() {
		return this;
	}

	private Activity m_parentActivity = null;
	private RelativeLayout m_parentLayout = null;
	private Context m_context = null;
	private TextView m_headerTextview = null;
	private ListView m_histListview = null;

	/**
	 * Counts the pages appended so far and is the page argument of the next
	 * SyncHistory.ListSyncHistory call; Reload and ClearAll set it back to 0.
	 */
	private int _currLoadedPageCt = 0;
	private final static int PAGE_SIZE = 30;
	/**
	 * Holds every entry loaded since the last reset; its size drives the header text and the empty
	 * check, while the adapter keeps its own list of the same entries.
	 */
	private List<SyncHistory> _showingList = new LinkedList<SyncHistory>();

	/**
	 * It is created along with the panel, so it is bound to the looper of the thread that built
	 * the panel and runs handleMessage there.
	 */
	private LoadNextPageHandler _loadNextPageHandler = new LoadNextPageHandler();

	/**
	 * Posting a message instead of loading directly puts the fetch and the adapter change on a
	 * later turn of the looper. This keeps them out of the getView call in which the loading row's
	 * constructor asks for the next page.
	 */
	private void LoadNextPage()
	{
		Message msg = new Message();
		this._loadNextPageHandler.sendMessage(msg);
	}

	/**
	 * The panel attaches itself to parentLayout at full size, then stacks the header above the
	 * list.
	 */
	public SyncHistoryPanel_01(Context context, RelativeLayout parentLayout) {
		super(context);

		// The context is cast to Activity, so any other kind of context throws ClassCastException
		// here.
		m_parentActivity = (Activity) context;
		m_parentLayout = parentLayout;
		m_context = context;

		m_parentLayout.addView(this, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		this.setOrientation(LinearLayout.VERTICAL);
		this.setBackgroundColor(0xffffffff);
		// Because the panel is clickable, touches on its blank areas stop at the panel rather than
		// reaching views beneath it in parentLayout.
		this.setClickable(true);


		m_headerTextview = new TextView(m_context);
		m_headerTextview.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		m_headerTextview.setBackgroundColor(0xff000000);
		// Text sizes here and in the rows pass through UI_Global.AdjustByDensityAndResol rather
		// than being used as fixed values.
		m_headerTextview.setTextSize(UI_Global.AdjustByDensityAndResol(12, m_context));
		m_headerTextview.setTextColor(0xffffffff);
		m_headerTextview.setPadding(3, 3, 3, 3);
		m_headerTextview.setGravity(Gravity.RIGHT);
		m_headerTextview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		m_headerTextview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				// tapping the header scrolls back to the top
				if (m_histListview.getCount()>0)
					m_histListview.setSelection(0);
			}
		});
		this.addView(m_headerTextview);


		// The list takes the height left below the header and has no adapter until the first page
		// arrives.
		m_histListview = new ListView(m_context);
		// The cache color hint matches the white background set on the panel above.
		m_histListview.setCacheColorHint(Color.WHITE);
		m_histListview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		this.addView(m_histListview);

	}




	@Override
	public void ClearAll()
	{    
		AlertDialog.Builder builder = new AlertDialog.Builder(m_context);
		// Because the dialog is not cancelable, the back key does not dismiss it; only Yes or No
		// closes it, and No changes nothing.
		builder.setTitle("DRS Mobile")
		.setMessage("Are you sure to remove all sync history?")
		.setCancelable(false)
		.setPositiveButton("Yes", new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				// On Yes, the local paging state is cleared before SyncHistory.Reset runs. Reload
				// then repeats that reset, queues a load for page 0 and shows its toast. The
				// second dialog opens while that load message is still waiting, so the header
				// reads "no history found" only once the handler has run on an empty result.
				_currLoadedPageCt = 0;
				_showingList.clear();
				m_histListview.setAdapter(null);
				SyncHistory.Reset();

				Reload();
				dialog.cancel();
				new AlertDialog.Builder(m_context)
				.setTitle("DRS Mobile")
				.setMessage("All sync history removed.")
				.setCancelable(true)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						dialog.cancel();
					}

				})
				.show();
			}    	  
		})
		.setNegativeButton("No", new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int id) 
			{
				dialog.cancel();
			}
		});

		builder.create().show();  
	}


	@Override
	public void Reload()
	{
		// Dropping the adapter makes the next handler pass build a fresh one with an empty view
		// cache. Each call queues its own message, and each message loads the page at the current
		// count. So two Reload calls before the handler runs append page 0 and then page 1.
		this._currLoadedPageCt = 0;
		this._showingList.clear();
		this.m_histListview.setAdapter((BaseAdapter)null);
		this.LoadNextPage();
		ShowToast("Refreshed sync history");
	}


	/**
	 * Runs one paging step for each posted message, then always refreshes the header.
	 */
	class LoadNextPageHandler extends Handler
	{	
		public void handleMessage(Message msg)
		{
			// Asks for PAGE_SIZE entries at page _currLoadedPageCt; a null or empty result means
			// there is nothing to append.
			List<SyncHistory> nextPageList = SyncHistory.ListSyncHistory(PAGE_SIZE, _currLoadedPageCt);
			if (nextPageList!=null && nextPageList.size()>0)
			{
				_showingList.addAll(nextPageList);

				// The count is advanced before the peek, so the peek asks for the page right after
				// the one just appended.
				_currLoadedPageCt++;

				// peek at the following page to know whether more items remain
				boolean bAllItemIncluded = false;
				List<SyncHistory> followingPageList = SyncHistory.ListSyncHistory(PAGE_SIZE,
						_currLoadedPageCt);
				// Suppose pages come back with 30, then 15, then no entries. The first pass
				// appends 30, moves to page 1 and finds the peek non-empty, so the adapter shows
				// 31 rows with a loading row last. Reaching that row appends 15, moves to page 2
				// and finds the peek empty, so the row count becomes 45 and the loading row is
				// gone.
				if (followingPageList==null || followingPageList.size() == 0)
				{
					bAllItemIncluded = true;
				}

				// The cast holds because this handler is the only place that sets a non-null
				// adapter on the list.
				SyncHistoryListviewAdapter adapter = (SyncHistoryListviewAdapter) m_histListview
						.getAdapter();

				if (adapter == null)
				{
					adapter = new SyncHistoryListviewAdapter(m_context);
					m_histListview.setAdapter(adapter);
				}
				// Append must run before notifyDataSetChanged, so the list re-reads getCount and
				// the rows after the new entries and the loading flag are in place.
				adapter.Append(nextPageList, bAllItemIncluded);
				adapter.notifyDataSetChanged();

				m_histListview.setOnItemClickListener(new AdapterView.OnItemClickListener() 
				{
					@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
					{
					}
				});
			} 
			else 
			{
				// An empty result with entries already shown leaves the adapter untouched; the
				// list is cleared only when nothing has been loaded at all.
				if (_showingList.size() == 0) 
				{
					m_histListview.setAdapter((BaseAdapter) null);
				}
			}

			// After a first page of 30 the header reads "30 sync history loaded"; with nothing
			// loaded it reads "no history found".
			int currFileSize = _showingList.size();
			if (currFileSize == 0)
			{
				m_headerTextview.setText("no history found");
			} 
			else
			{
				m_headerTextview.setText(currFileSize + " sync history loaded");
			}
		}
	}


	/**
	 * Builds each row once and keeps it in _viewCache by position, ignoring the recycled view the
	 * list offers. While _bAllItemIncluded is false, the cache holds one slot per item plus one
	 * for the trailing loading row.
	 */
	private class SyncHistoryListviewAdapter extends BaseAdapter
	{
		private Context _context = null;

		private List<SyncHistory> _itemList = new LinkedList<SyncHistory>();

		private boolean _bAllItemIncluded = false;
		private List<SyncHistoryAdapterView> _viewCache = new LinkedList<SyncHistoryAdapterView>();

		public SyncHistoryListviewAdapter(Context context) 
		{
			this._context = context;
		}

		public void Append(List<SyncHistory> list, final boolean bAllItemIncluded)
		{
			// drop the cached "loading" row that sat after the last item
			if (this._viewCache.size()>this._itemList.size()) 
			{
				// With 30 items and 31 slots, slot 30 held the loading view. Clearing it lets
				// getView build the real entry there once the new page fills that position.
				this._viewCache.set(this._viewCache.size()-1, null);
			}

			this._itemList.addAll(list);

			// After appending 15 entries to 30 items, this grows the cache from 31 to 45 null
			// slots, so every entry gets a slot.
			while (this._viewCache.size()<this._itemList.size()) 
			{
				this._viewCache.add(null);
			}

			this._bAllItemIncluded  = bAllItemIncluded;
			// reserve a slot for the trailing "loading" row
			if (!this._bAllItemIncluded) 
			{
				this._viewCache.add(null);
			}
		}

		@Override
		public long getItemId(int position) 
		{
			// Ids are just positions, so the loading row's id equals the item count.
			return position;
		}

		@Override
		public Object getItem(int index) 
		{
			// The loading row's position equals the item count, so it has no entry and yields
			// null.
			if (index >= _itemList.size())
				return null;
			else
				return _itemList.get(index);
		}

		@Override
		public int getCount() 
		{
			// For example, 30 items with more pending gives 31 rows; once all items are included
			// it gives exactly 30.
			return _itemList.size() + (_bAllItemIncluded ? 0 : 1);
		}

		@Override
		public View getView(final int index, View currview, ViewGroup parent) 
		{
			// A position past the last cache slot gets no view.
			if (index > this._viewCache.size()-1)
				return null;

			// A cached view is returned as is. So each row, including the loading row whose
			// constructor posts a load, is built only once per adapter.
			if (this._viewCache.get(index)!=null) 
			{
				return this._viewCache.get(index);
			} 
			else 
			{
				SyncHistory syncHistPtr = null;

				// A position equal to the item count is the loading row, built with a null entry
				// so the row view shows loading text.
				if (index == _itemList.size())
				{
					SyncHistoryAdapterView viewContainer = new SyncHistoryAdapterView(
							this._context, index, null);
					this._viewCache.set(index, viewContainer);
					return viewContainer;
				}
				else
					syncHistPtr = _itemList.get(index);

				SyncHistoryAdapterView viewContainer = new SyncHistoryAdapterView(
						this._context, index, syncHistPtr);

				this._viewCache.set(index, viewContainer);
				return viewContainer;
			}
		}

	}

	/**
	 * Builds every child in its constructor, either the loading text when the entry is null or the
	 * lines describing one sync history entry.
	 */
	private class SyncHistoryAdapterView extends LinearLayout
	{

		private final int DEFAULT_PADDING_TEXTVIEW1 = 12;
		private final int DEFAULT_PADDING_BASE = 3;
		private final int DEFAULT_PADDING_UP = 10;
		private final int DEFAULT_PADDING_DOWN = 25;
		private final int DEFAULT_PADDING_TEXTVIEW2 = 40;

		private int m_padding_textView1 = DEFAULT_PADDING_TEXTVIEW1;
		private int m_padding_base = DEFAULT_PADDING_BASE ;
		private int m_padding_up = DEFAULT_PADDING_UP;
		private int m_padding_down = DEFAULT_PADDING_DOWN;
		private int m_padding_textView2 = DEFAULT_PADDING_TEXTVIEW2;


		public SyncHistoryAdapterView(Context context, int index,SyncHistory syncHist) 
		{
			super(context);

			// Each padding is the default passed through UI_Global.AdjustByDensityAndResol for
			// this context.
			m_padding_textView1 = UI_Global.AdjustByDensityAndResol(DEFAULT_PADDING_TEXTVIEW1, context);
			m_padding_base = UI_Global.AdjustByDensityAndResol(DEFAULT_PADDING_BASE, context) ;
			m_padding_up = UI_Global.AdjustByDensityAndResol(DEFAULT_PADDING_UP, context);
			m_padding_down = UI_Global.AdjustByDensityAndResol(DEFAULT_PADDING_DOWN, context);
			m_padding_textView2 = UI_Global.AdjustByDensityAndResol(DEFAULT_PADDING_TEXTVIEW2, context);

			// The row's id is its list position.
			this.setId(index);
			this.setOrientation(LinearLayout.VERTICAL);
			this.setPadding(0, 0, 0, 0);
			this.setVerticalScrollBarEnabled(true);
			// The layout draws nothing of its own, only its children, so its own drawing pass can
			// be skipped.
			this.setWillNotDraw(true);

			// no history entry: this is the trailing row that triggers loading of the next page
			if (syncHist==null) 
			{
				TextView tv_loading = new TextView(context);
				tv_loading.setPadding(0, m_padding_textView1, 0, m_padding_textView1);
				tv_loading.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				tv_loading.setGravity(Gravity.CENTER);
				tv_loading.setTextColor(0xff000000);
				tv_loading.setTextSize(UI_Global.AdjustByDensityAndResol(20, context));
				tv_loading.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
				tv_loading.setText("Loading next " + PAGE_SIZE + " items...");
				this.addView(tv_loading);


				// The adapter caches this view, so this load request fires once each time a new
				// loading row is built, not on every scroll past it.
				LoadNextPage();
				return;
			}



			// This vertical container stacks the row's lines: date and status first, then the
			// detail lines.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout nameHeader_layout = new LinearLayout(context);
			nameHeader_layout.setOrientation(LinearLayout.VERTICAL);
			nameHeader_layout.setGravity(Gravity.CENTER);
			nameHeader_layout.setPadding(0, m_padding_base, 0, m_padding_base );
			this.addView(nameHeader_layout, layoutParams);


			layoutParams = new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.MATCH_PARENT);

			LinearLayout info1_layout = new LinearLayout(context);
			info1_layout.setOrientation(LinearLayout.HORIZONTAL);
			info1_layout.setPadding(m_padding_up, 0, 0, 0);
			nameHeader_layout.addView(info1_layout, layoutParams);

			layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			LinearLayout info2_layout = new LinearLayout(context);
			info2_layout.setOrientation(LinearLayout.HORIZONTAL);		
			info2_layout.setPadding(UI_Global.AdjustByDensityAndResol(DEFAULT_PADDING_DOWN, context), 0, 0, 0);
			nameHeader_layout.addView(info2_layout, layoutParams);

			// The screen width in pixels sizes the fixed-width columns below as fractions of the
			// screen.
			Display display = ((WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay();
			int width = display.getWidth();

			TextView textview = new TextView(context);
			textview.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			textview.setGravity(Gravity.BOTTOM);
			// Both the date and the status text take their color from whether _Error is 0.
			textview.setTextColor(syncHist._Error==0?0xff008000:0xff800000);
			textview.setTextSize(UI_Global.AdjustByDensityAndResol(18, context));
			textview.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			// Date.getYear counts from 1900 and getMonth from 0, hence the offsets; zero padding
			// gives four-digit years and two-digit fields, with two spaces before the time.
			String strSyncDate = String.format("%04d", syncHist._SyncDate.getYear()+1900)
					+"-"+String.format("%02d", syncHist._SyncDate.getMonth()+1)
					+"-"+String.format("%02d", syncHist._SyncDate.getDate())+"  "
					+String.format("%02d", syncHist._SyncDate.getHours())
					+":"+String.format("%02d", syncHist._SyncDate.getMinutes())
					+":"+String.format("%02d", syncHist._SyncDate.getSeconds());
			textview.setText(strSyncDate);
			info1_layout.addView(textview);

			textview = new TextView(context);
			textview.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			textview.setGravity(Gravity.BOTTOM);
			textview.setPadding(m_padding_textView2, 0, 0, 0);
			textview.setTextColor(syncHist._Error==0?0xff008000:0xff800000);
			textview.setTextSize(UI_Global.AdjustByDensityAndResol(15, context));
			textview.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			textview.setText(syncHist._Error==0?"Succeed":"Failed");
			info1_layout.addView(textview);

			if (syncHist._Error==0) 
			{
				textview = new TextView(context);
				// The success line's widths add up to 0.4 + 3 × 0.15 = 0.85 of the screen; on a
				// 1080-pixel-wide screen they are 432 pixels and three columns of 162.
				textview.setLayoutParams(new LinearLayout.LayoutParams((int)(width*0.4), LayoutParams.MATCH_PARENT));
				textview.setTextColor(0xff008000);
				textview.setTextSize(UI_Global.AdjustByDensityAndResol(15, context));
				textview.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
				textview.setText(syncHist._SS);
				info2_layout.addView(textview);

				textview = new TextView(context);
				textview.setLayoutParams(new LinearLayout.LayoutParams((int)(width*0.15), LayoutParams.MATCH_PARENT));
				textview.setGravity(Gravity.RIGHT);
				textview.setTextColor(0xff008000);
				textview.setTextSize(UI_Global.AdjustByDensityAndResol(15, context));
				textview.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
				textview.setText(syncHist._PidCt+" Pid");
				info2_layout.addView(textview);

				textview = new TextView(context);
				textview.setLayoutParams(new LinearLayout.LayoutParams((int)(width*0.15), LayoutParams.MATCH_PARENT));
				textview.setGravity(Gravity.RIGHT);
				textview.setTextColor(0xff008000);
				textview.setTextSize(UI_Global.AdjustByDensityAndResol(15, context));
				textview.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
				textview.setText(syncHist._DateCt+" Cv");
				info2_layout.addView(textview);


				textview = new TextView(context);
				textview.setLayoutParams(new LinearLayout.LayoutParams((int)(width*0.15), LayoutParams.MATCH_PARENT));
				textview.setGravity(Gravity.RIGHT);
				textview.setTextColor(0xff008000);
				textview.setTextSize(UI_Global.AdjustByDensityAndResol(15, context));
				textview.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
				textview.setText(syncHist._ElapsedSec+" s");
				info2_layout.addView(textview);

				layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				LinearLayout info3_layout = new LinearLayout(context);
				info3_layout.setOrientation(LinearLayout.HORIZONTAL);		
				info3_layout.setGravity(Gravity.CENTER_HORIZONTAL);
				info2_layout.setPadding(UI_Global.AdjustByDensityAndResol(DEFAULT_PADDING_DOWN, context), 0, 0, 0);
				nameHeader_layout.addView(info3_layout, layoutParams);

				textview = new TextView(context);
				// Each detail line is 0.90 of the screen width and wraps its height, so long text
				// takes more lines instead of being clipped.
				textview.setLayoutParams(new LinearLayout.LayoutParams((int)(width*0.90), LayoutParams.WRAP_CONTENT));
				textview.setGravity(Gravity.LEFT);
				textview.setTextColor(0xff008000);
				textview.setTextSize(UI_Global.AdjustByDensityAndResol(15, context));
				textview.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
				String strSyncOp = syncHist._syncResultInfo.strSyncOp;
				textview.setText("sync option: " + strSyncOp);
				info3_layout.addView(textview);

				layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				LinearLayout info4_layout = new LinearLayout(context);
				info4_layout.setOrientation(LinearLayout.HORIZONTAL);		
				info4_layout.setGravity(Gravity.CENTER_HORIZONTAL);
				info2_layout.setPadding(UI_Global.AdjustByDensityAndResol(DEFAULT_PADDING_DOWN, context), 0, 0, 0);
				nameHeader_layout.addView(info4_layout, layoutParams);

				textview = new TextView(context);
				textview.setLayoutParams(new LinearLayout.LayoutParams((int)(width*0.90), LayoutParams.WRAP_CONTENT));
				textview.setGravity(Gravity.LEFT);
				textview.setTextColor(0xff008000);
				textview.setTextSize(UI_Global.AdjustByDensityAndResol(15, context));
				textview.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
				textview.setText("Total items: " + syncHist._syncResultInfo.numTotal);
				info4_layout.addView(textview);

				layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				LinearLayout info5_layout = new LinearLayout(context);
				info5_layout.setOrientation(LinearLayout.HORIZONTAL);		
				info5_layout.setGravity(Gravity.CENTER_HORIZONTAL);
				info2_layout.setPadding(UI_Global.AdjustByDensityAndResol(DEFAULT_PADDING_DOWN, context), 0, 0, 0);
				nameHeader_layout.addView(info5_layout, layoutParams);

				textview = new TextView(context);
				textview.setLayoutParams(new LinearLayout.LayoutParams((int)(width*0.90),LayoutParams.WRAP_CONTENT));
				textview.setGravity(Gravity.LEFT);
				textview.setTextColor(0xff008000);
				textview.setTextSize(UI_Global.AdjustByDensityAndResol(15, context));
				textview.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
				textview.setText("Uploaded: "
						+ syncHist._syncResultInfo.numImpFinished + "/"
						+ syncHist._syncResultInfo.numImp);
				info5_layout.addView(textview);

				layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				LinearLayout info6_layout = new LinearLayout(context);
				info6_layout.setOrientation(LinearLayout.HORIZONTAL);		
				info6_layout.setGravity(Gravity.CENTER_HORIZONTAL);
				info2_layout.setPadding(UI_Global.AdjustByDensityAndResol(DEFAULT_PADDING_DOWN, context), 0, 0, 0);
				nameHeader_layout.addView(info6_layout, layoutParams);

				textview = new TextView(context);
				textview.setLayoutParams(new LinearLayout.LayoutParams((int)(width*0.90), LayoutParams.WRAP_CONTENT));
				textview.setGravity(Gravity.LEFT);
				textview.setTextColor(0xff008000);
				textview.setTextSize(UI_Global.AdjustByDensityAndResol(15, context));
				textview.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
				textview.setText("Downloaded: "
						+ syncHist._syncResultInfo.numExpFinished+"/"
						+ syncHist._syncResultInfo.numExp);
				info6_layout.addView(textview);

				// The Deleted line and the Synchronized line below appear only when their counts
				// are nonzero, so rows for entries without them are shorter.
				if (syncHist._syncResultInfo.numDel!= 0) 
				{
					layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
					LinearLayout info7_layout = new LinearLayout(context);
					info7_layout.setOrientation(LinearLayout.HORIZONTAL);		
					info7_layout.setGravity(Gravity.CENTER_HORIZONTAL);
					info2_layout.setPadding(UI_Global.AdjustByDensityAndResol(DEFAULT_PADDING_DOWN, context), 0, 0, 0);
					nameHeader_layout.addView(info7_layout, layoutParams);

					textview = new TextView(context);
					textview.setLayoutParams(new LinearLayout.LayoutParams((int)(width*0.90), LayoutParams.WRAP_CONTENT));
					textview.setGravity(Gravity.LEFT);
					textview.setTextColor(0xff008000);
					textview.setTextSize(UI_Global.AdjustByDensityAndResol(15, context));
					textview.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
					textview.setText("Deleted: "
							+ syncHist._syncResultInfo.numDelFinished + "/"
							+ syncHist._syncResultInfo.numDel);
					info7_layout.addView(textview);
				}

				if ( syncHist._syncResultInfo.numSync!= 0) 
				{
					layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
					LinearLayout info8_layout = new LinearLayout(context);
					info8_layout.setOrientation(LinearLayout.HORIZONTAL);		
					info8_layout.setGravity(Gravity.CENTER_HORIZONTAL);
					info2_layout.setPadding(UI_Global.AdjustByDensityAndResol(DEFAULT_PADDING_DOWN, context), 0, 0, 0);
					nameHeader_layout.addView(info8_layout, layoutParams);

					textview = new TextView(context);
					textview.setLayoutParams(new LinearLayout.LayoutParams((int)(width*0.90), LayoutParams.WRAP_CONTENT));
					textview.setGravity(Gravity.LEFT);
					textview.setTextColor(0xff008000);
					textview.setTextSize(UI_Global.AdjustByDensityAndResol(15, context));
					textview.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
					textview.setText("Synchronized: "+ syncHist._syncResultInfo.numSync);
					info8_layout.addView(textview);
				}
			} 
			else 
			{
				// On failure, the message takes 0.7 of the width and the elapsed time 0.1.
				textview = new TextView(context);
				textview.setLayoutParams(new LinearLayout.LayoutParams((int)(width*0.7), LayoutParams.MATCH_PARENT));
				textview.setGravity(Gravity.LEFT);
				textview.setTextColor(0xff800000);
				textview.setTextSize(UI_Global.AdjustByDensityAndResol(14, context));
				textview.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
				// Codes -2, -3 and -8 each get a fixed message and -5 and -6 share one; any other
				// nonzero code is shown by number as Unknown Error.
				if (syncHist._Error==-2) 
				{
					textview.setText("SS is not reachable.");
				} 
				else if (syncHist._Error==-3) 
				{
					textview.setText("failed to authenticate with SS ("	+ (!syncHist._SS.equals("") ? syncHist._SS : "N/A") + ").");
				} 
				else if (syncHist._Error==-5 || syncHist._Error==-6) 
				{
					textview.setText("Transmission Error.");
				} 
				else if (syncHist._Error==-8) 
				{
					textview.setText("WiFi is not enabled.");
				} 
				else 
				{
					textview.setText("Unknown Error (" + syncHist._Error+")");
				}
				info2_layout.addView(textview);

				textview = new TextView(context);
				textview.setLayoutParams(new LinearLayout.LayoutParams((int)(width*0.1),LayoutParams.MATCH_PARENT));
				textview.setGravity(Gravity.RIGHT);
				textview.setTextColor(0xff800000);
				textview.setTextSize(UI_Global.AdjustByDensityAndResol(15, context));
				textview.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
				textview.setText(syncHist._ElapsedSec+"s");
				info2_layout.addView(textview);



				// Failed rows end with only the sync option line, without the success counts.
				String strSyncOp = syncHist._syncResultInfo.strSyncOp;

				layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				LinearLayout info3_layout = new LinearLayout(context);
				info3_layout.setOrientation(LinearLayout.HORIZONTAL);		
				info3_layout.setGravity(Gravity.CENTER_HORIZONTAL);
				info2_layout.setPadding(UI_Global.AdjustByDensityAndResol(DEFAULT_PADDING_DOWN, context), 0, 0, 0);
				nameHeader_layout.addView(info3_layout, layoutParams);

				textview = new TextView(context);
				textview.setLayoutParams(new LinearLayout.LayoutParams((int)(width*0.9),LayoutParams.WRAP_CONTENT));
				textview.setGravity(Gravity.LEFT);
				textview.setTextColor(0xff800000);
				textview.setTextSize(UI_Global.AdjustByDensityAndResol(15, context));
				textview.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
				textview.setText("sync option: " + strSyncOp);
				info3_layout.addView(textview);


			}


		}
	}


}
