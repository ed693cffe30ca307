/*
 * Builds a dialog with an Input tab and a Preview tab the first time it is shown, then reuses it
 * on later shows. In the Input tab, a search row drives a KusuriListView, whose adapter fills a
 * list of Kusuri rows, and the B and F buttons page that list by 50 positions. Tapping a row
 * appends an item to one Shohou, which is created on the first tap and registered with the Comeh.
 * The tap then refreshes the Preview view if that tab has been built. The adapter's search methods
 * may run off the UI thread, so they swap the row list and show result toasts through
 * runOnUiThread on the hosting Activity.
 */
package com.jalvaza.androidDrs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvaza.androidDrs.SD_Helper.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class ShohouDialog {
	
	/**
	 * Built once by ShowDialog and kept. Later calls only show it again, so the tabs, list
	 * contents and typed text persist between shows.
	 */
	AlertDialog m_dialog;
	Context	m_context;
	/**
	 * Null until the first row tap. From then on, every tap appends to this same Shohou instead of
	 * creating another.
	 */
	Shohou m_currShohou;
	/**
	 * Set by the Preview tab's content factory. The item click handler refreshes it after each
	 * added item.
	 */
	SD_ShohouView m_shohouView;
	SD_ShohouView m_refShohouView;
	Comeh m_comeh;
	
	List<Kusuri> m_list = new ArrayList<Kusuri>();
	
	/**
	 * Stores the references only. No views exist until ShowDialog runs.
	 */
	public ShohouDialog(Context	context,SD_ShohouView	refShohouView,Comeh comeh) {
		m_context = context;
		m_refShohouView	=	refShohouView;
		m_comeh = comeh;
	}
	
	public void ShowDialog() {

		// Building happens only on the first call; every later call skips straight to show().
		if (m_dialog == null) {
			// A TabHost created in code rather than inflated needs children with the ids
			// android.R.id.tabs and android.R.id.tabcontent, and then setup(), before any addTab
			// call.
			TabHost tabHost	= new TabHost(m_context, null);
			tabHost.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			TabWidget tabs	=	new	TabWidget(m_context);
			tabs.setId(android.R.id.tabs);
			tabHost.addView(tabs, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 140));
			FrameLayout tabContent = new FrameLayout(m_context);
			tabContent.setId(android.R.id.tabcontent);
			tabContent.setPadding(0, 65, 0, 0);
			tabHost.addView(tabContent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			tabHost.setup();	
			
			// Declared before the tab specs and final so the factory below can capture it. The
			// factory returns this same instance, so children added to it after addTab still
			// appear in the Input tab.
			final LinearLayout dlgView = new LinearLayout(m_context);
			TabHost.TabSpec spec	=	tabHost.newTabSpec("tab1");
			spec.setIndicator("Input");
			spec.setContent(new TabHost.TabContentFactory() {
				public
				View
				createTabContent(
					String tag)
				{
					return dlgView;
				}
			});
			TabHost.TabSpec spec3	=	tabHost.newTabSpec("tab2");
			spec3.setIndicator("Preview");
		    spec3.setContent(new TabHost.TabContentFactory() {
		    	public View createTabContent(String tag) {
		    		
		    		// The Preview content is empty when there is no reference view or no linked
		    		// KOD_Shohou. m_shohouView stays null until this factory has run, which is why
		    		// the click handler checks it.
		    		if	(m_refShohouView ==	null) {
		    			return new TextView(m_context);
		    		}
		    		
		    		ScrollView	sv	=	new	ScrollView(m_context);
		    		sv.setBackgroundColor(Color.WHITE);
		    		sv.setFillViewport(true);
		    		
		    		List<Shohou> list_shohou	=	m_comeh.GetShohouList();
		    		KarteSheet.KovShohou kovShohou	=	m_refShohouView.Get_kovShohou();
		    		SCKOD.KOD_Shohou kodShohou =	KO_Helper.Get_kodshohou_linked_to_kovshohou(m_comeh,kovShohou);
		    				
		    		if	(kodShohou ==	null) {
		    			return sv;
		    		}
		    		m_shohouView =	new	SD_ShohouView(m_context,kodShohou,kovShohou,m_comeh,list_shohou,18);
		    		m_shohouView.setBackgroundColor(Color.WHITE);
		    		sv.addView(m_shohouView);
					return sv;
		    	}
		    });
			// Adding the first tab makes it current, which runs its factory right away. The
			// Preview factory runs only when that tab is first selected.
			tabHost.addTab(spec);
			tabHost.addTab(spec3);		


			dlgView.setOrientation(LinearLayout.VERTICAL);
			dlgView.setBackgroundColor(Color.WHITE);

			LinearLayout soting_layout = new LinearLayout(m_context); 
			dlgView.addView(soting_layout); 
			soting_layout.setOrientation(LinearLayout.HORIZONTAL);
			// With a weight sum of 1, the edit text's zero width and 0.4 weight give it 40 percent
			// of the width left after the three wrap-content buttons.
			soting_layout.setWeightSum((float) 1); 
			
		    final Button sortButton = ViewHelper.DefaultViewFactory.Get_instance_Default_Button(m_context);
			soting_layout.addView(sortButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));		
			
			final EditText editText	= new EditText(m_context);
			soting_layout.addView(editText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,(float) 0.4));
			editText.setLines(1);
			editText.setSingleLine();
			editText.setTextSize(24);
			editText.setBackgroundResource(android.R.drawable.editbox_background_normal);

		    final Button prevButton = ViewHelper.DefaultViewFactory.Get_instance_Default_Button(m_context);
			soting_layout.addView(prevButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));		
		    prevButton.setText("  B  ");
		    
		    final Button nextButton = ViewHelper.DefaultViewFactory.Get_instance_Default_Button(m_context);
			soting_layout.addView(nextButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));		
		    nextButton.setText("  F  ");		    

			final KusuriListView listView = new KusuriListView(m_context);
			dlgView.addView(listView);
			listView.setVerticalFadingEdgeEnabled(false);
			listView.setCacheColorHint(Color.WHITE);
			// B and F move the list by 50 positions through Backward and Foward, which delegate to
			// Impl_1_Backward and Impl_1_Foward.
			prevButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					listView.Backward();
				}
			});
			nextButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					listView.Foward();
				}
			});
			
		    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		      public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

		    	// Only rows built by KusuriListAdapter.getView are KusuriContent; a tap on any
		    	// other view adds nothing.
		    	if	(v	instanceof KusuriListView.KusuriListAdapter.KusuriContent) {
		    		KusuriListView.KusuriListAdapter.KusuriContent content =(KusuriListView.KusuriListAdapter.KusuriContent) v;
		    		Toast.makeText(m_context,"Item added.\n\n"+	
		    				+ content.m_idx	+"  "
			    			+content.m_yomi	
			    			+  "  "
			    			+ content.m_name,Toast.LENGTH_SHORT).show();
		    		
		    		// The first tap creates the Shohou and adds it to the Comeh once. Later taps
		    		// reuse it, so all picks made in this dialog land in one Shohou.
		    		if (m_currShohou == null) {
		    			m_currShohou = new Shohou(1);
		    			m_comeh.AddShohou(m_currShohou);
		    		}
 		    		
		    		// The tapped row's name, unit string and three integer keys are copied into
		    		// the new item; the other arguments are fixed values.
		    		m_currShohou.AddItem(true, content.m_name, 
		    									true, "1", 
		    									content.m_unitStr, 
		    								0, 
		    								content.m_id,
		    								content.m_nc,
		    								content.m_seq,
		    								0, "", "");
		    		
		    		if (m_shohouView !=	null) {
		    			m_shohouView.RefreshItem();
		    		}
		    		
		    	}
		      }
		    });

		    
		    sortButton.setText("Search");
		    sortButton.setOnClickListener(new View.OnClickListener() {
				
				public
				void
				onClick(
					View v)
				{
					// The box text is passed as typed, with no trimming, so leading or trailing
					// spaces become part of the substring match.
					String text	=	editText.getText().toString();
					listView.SearchFullTextAndShow(text);
				}
			});

			AlertDialog.Builder builder = new AlertDialog.Builder(m_context);
			// The Back handler adds no work of its own; the dialog's default button handling
			// dismisses it, and m_dialog is kept for the next ShowDialog.
			builder.setView(tabHost)
					.setPositiveButton("Back", new DialogInterface.OnClickListener() {
						
						public
						void
						onClick(
							DialogInterface dialog,
							int which)
						{

						
						}
					});
			


			m_dialog = builder.create();
		}
		m_dialog.show();
	}
	
	
	/**
	 * Plain value holder for one list entry, with public fields set by the constructors.
	 */
	public static class Kusuri {

		/**
		 * This shorter form leaves m_unitStr null and m_ten at 0.0.
		 */
		public Kusuri(int id,int nc,int seq,String name,String yomi) {
			m_id	=	id;
			m_nc = nc;
			m_seq =	seq;
			m_name	=	name;
			m_yomi	=	yomi;
		}


		public Kusuri(int id,int nc,int seq,String name,String yomi,String unitStr,double ten) {
			m_id	=	id;
			m_nc = nc;
			m_seq =	seq;
			m_name	=	name;
			m_yomi	=	yomi;
			m_unitStr =unitStr;
			m_ten =	ten;
		}

		/**
		 * Returns a new Kusuri with the same field values through the seven-argument constructor.
		 * The String references are shared, since Java strings cannot change.
		 */
		public Kusuri Clone()
		{
			Kusuri rval	=	new	Kusuri(m_id, m_nc, m_seq,	m_name,m_yomi,m_unitStr,m_ten);
			return	rval;
		}
		
		
		public double m_ten;
		public String m_unitStr;
		public int m_id;
		public int m_nc;
		public int m_seq;
		public String m_name;
		public String m_yomi;
	}
	
	/**
	 * ListView that creates its own KusuriListAdapter in the constructor and forwards search,
	 * clear and paging calls to it or to itself.
	 */
	public static	class	KusuriListView	extends	ListView {
		
		private Context m_context;
		private KusuriListAdapter m_listAdapter;

		
		public	KusuriListView(
			Context	context)
		{
			super(context);
			m_context	=	context;
			m_listAdapter	=	new	KusuriListAdapter(m_context);
			setAdapter(m_listAdapter);	
		}
		
	    /**
	     * Lets callers force a redraw of the rows without holding the adapter.
	     */
	    public void notifyDataSetChanged() {
	    	m_listAdapter.notifyDataSetChanged();
	    }
		
		public
		void
		SearchAndShow(
			String	searchStr,int[] nameColumnFilters)
		{
			SearchAndShow(searchStr,nameColumnFilters,true);
		}
		
		public
		void
		SearchAndShow(
			String	searchStr
			,int[] nameColumnFilters
			,boolean bShowToast)
		{
			if	(m_listAdapter	==	null)
				return;
			m_listAdapter.SearchAndShow(searchStr,nameColumnFilters,bShowToast);			
		}

				
		public
		void
		SearchAndShow(
				String strName,String strKODId)
		{
			SearchAndShow(strName,strKODId,true);

		}
		
		/**
		 * For callers that have only a name and a KOD id, this passes a null month id and a fixed
		 * naifuku code string.
		 */
		public
		void
		SearchAndShow(
				String strName,String strKODId,boolean bShowToast)
		{
			SearchAndShow(strName,strKODId,null,"0,50-255",bShowToast);

		}
		
		public
		void
		SearchAndShow(
				String strName,String strKODId,String strMonthrecvId,String strNaifukuCode,boolean bShowToast)
		{
			if	(m_listAdapter	==	null)
				return;
			m_listAdapter.SearchAndShow(strName,strKODId,strMonthrecvId,strNaifukuCode,bShowToast);			
		}
		
		public
		void
		SearchFullTextAndShow(String	searchStr)
		{
			if	(m_listAdapter	==	null)
				return;

			m_listAdapter.SearchFullTextAndShow(searchStr);
		}
		
		/**
		 * Detaches the item click listener and empties the adapter's row list. The view itself can
		 * still be searched again afterwards.
		 */
		public
		void		
		Clear_this()
		{	
			Clear_onItemClickListener();
			Clear_adapter();
		}
		
		private
		void
		Clear_onItemClickListener()
		{
			this.setOnItemClickListener(null);
		}
		
		private
		void
		Clear_adapter()
		{
			if	(m_listAdapter	==	null)
				return;
			
			m_listAdapter.Clear_this();
		}
		
  
		public
		void
		Foward()
		{
			Impl_1_Foward();
		}
		

		public
		void
		Backward()
		{
			Impl_1_Backward();
		}
		
		
		/**
		 * Jumps 50 rows past the first visible one; for example, first visible 120 goes to 170.
		 * setSelection moves without animation.
		 */
		public
		void
		Impl_1_Foward()
		{
			int	nNextIndex	=	getFirstVisiblePosition()+50;
			this.setSelection(nNextIndex);	
		}
		

		/**
		 * Clamped at 0, so with the first visible row at 30 the list goes to row 0 rather than
		 * -20.
		 */
		public
		void
		Impl_1_Backward()
		{
			int	nNextIndex	=	Math.max(0,getFirstVisiblePosition()-50);
			this.setSelection(nNextIndex);	
		}
		

		/**
		 * Another paging form: it scrolls smoothly by one list height, down here and up in
		 * Impl_2_Backward through the negative distance.
		 */
		public
		void
		Impl_2_Foward()
		{
		    this.smoothScrollBy(this.getHeight(), 0);
		}
		

		public
		void
		Impl_2_Backward()
		{
		    this.smoothScrollBy(-this.getHeight(), 0);
		}
		
		public
		void
		Impl_3_unused_Foward()
		{			
			int	nLastIndex	=	this.getLastVisiblePosition();

			Thread	th	=	new	Thread(){
				public void run(){					
					Looper.prepare(); 
					int	itemcnt	=	KusuriListView.this.getCount();
					int nPrevFirstIndex	=	-1;
					
					while(true) {
						int	nFirstIndex	=	KusuriListView.this.getFirstVisiblePosition();
						int nLastVisibleIndex	=	KusuriListView.this.getLastVisiblePosition();
						
						if	(nFirstIndex >=	itemcnt)
							break;						
						
						//最初の項目と、ひとつ前に表示した最初の項目と同じであり
						//まだ、最後の項目ではないならば処理しない
						if	(nPrevFirstIndex	==	nFirstIndex)
						{
							try {
								sleep(10);
							} catch (InterruptedException e) {
							}							
							continue;
						}
						
						//最初の項目は最後の項目を飛ばしていた。処理しなくてよい
						if	(nFirstIndex	==	nLastIndex)
							break;
						
						nPrevFirstIndex	=	nFirstIndex;
						
						final int	nNextIndex	=	Math.max(0,nFirstIndex+1);
						((ShohouInputActivity)m_context).runOnUiThread(new Runnable(){
						    public void run(){                        
						    	KusuriListView.this.setSelection(nNextIndex);	
						    }});						
					}					
					Looper.loop();
				}
			};
				
			th.start();
		}
		

		public
		void
		Impl_3_unused_Backward()
		{
			int	nOrigFirstIndex	=	getFirstVisiblePosition();

			Thread	th	=	new	Thread(){
				public void run(){					
					Looper.prepare(); 
					int nPrevFirstIndex	=	-1;
					
					while(true) {
						int	nFirstIndex	=	KusuriListView.this.getFirstVisiblePosition();
						int nLastVisibleIndex	=	KusuriListView.this.getLastVisiblePosition();
						
						if	(nFirstIndex <=	0)
							break;						
						
						//最初の項目と、ひとつ前に表示した最初の項目と同じであり
						//まだ、最後の項目ではないならば処理しない
						if	(nPrevFirstIndex	==	nFirstIndex)
						{
							try {
								sleep(10);
							} catch (InterruptedException e) {
							}							
							continue;
						}
						
						//最後の項目が元の最初の項目に達した。処理しなくてよい
						if	(nLastVisibleIndex	==	nOrigFirstIndex)
							break;
						
						nPrevFirstIndex	=	nFirstIndex;
						
						final int	nNextIndex	=	Math.max(0,nFirstIndex-1);
						((ShohouInputActivity)m_context).runOnUiThread(new Runnable(){
						    public void run(){                        
						    	KusuriListView.this.setSelection(nNextIndex);	
						    }});						
					}					
					Looper.loop();
				}
			};
				
			th.start();
		}

		
		
	    /**
	     * Holds the found rows in m_list_kusuri_found and serves them to the list. Searches are
	     * synchronized on the adapter, and the row list is replaced on the UI thread just before
	     * notifyDataSetChanged.
	     */
	    public	static	class KusuriListAdapter	extends	BaseAdapter	{
	    	
	    	private	Context	m_context;
	    	/**
	    	 * Set by StopSearch and read by IsStopSearch. Nothing in this class resets it, so once
	    	 * set it stays true for this adapter.
	    	 */
	    	private	boolean m_bStopSearch	=	false;
	    	
	    	public KusuriListAdapter(Context context)
			{
	    		m_context	=	context;
	    		// Ensures a non-null, empty row list, so getCount returns 0 before the first
	    		// search.
	    		Init_list_kusuri_found();
			}
	    	
	    	private
	    	void
	    	Init_list_kusuri_found()
	    	{
	    		if	(m_list_kusuri_found	==	null)
	    			m_list_kusuri_found	=	new	ArrayList<Kusuri>();
	    	}
	    	
	    	private
	    	void
	    	Clear_list_kusuri_found()
	    	{
	    		if	(m_list_kusuri_found	==	null)
	    			return;
	    		m_list_kusuri_found.clear();
	    	}
	    	
	    	public
	    	void
	    	Clear_this()
	    	{
	    		Clear_list_kusuri_found();
	    	}
			

			public
			void
			StopSearch()
			{
				m_bStopSearch	=	true;
			}
			
			public
			boolean
			IsStopSearch()
			{
				return	m_bStopSearch;
			}
	    	
	    	/**
	    	 * Copies the given list into a fresh ArrayList inside the UI-thread runnable, so the
	    	 * adapter never shares the caller's list and the swap and notify happen together.
	    	 * m_context must be an Activity, or the cast throws ClassCastException.
	    	 */
	    	public
	    	void
	    	Refresh_list_view_in_ui_thread(final List<Kusuri> list_kusuri_found)
	    	{
				((Activity)m_context).runOnUiThread(new Runnable(){
				    public void run(){                        
				 
						m_list_kusuri_found	=	new	ArrayList<Kusuri>();
				    	m_list_kusuri_found.addAll(list_kusuri_found);
				    	
				    	
				    	KusuriListAdapter.this.notifyDataSetChanged();						    
				    }});
	    	}
	    	
	    	/**
	    	 * A search is stale when m_currSearchString has moved on since it was recorded. A null
	    	 * current string counts as empty, so a null name, which the callers turn into "",
	    	 * still matches.
	    	 */
	    	private
	    	boolean
	    	IsSearchStillValid(String	currSearchString)
	    	{
	    		if	(!currSearchString.equals(m_currSearchString == null ? "" : m_currSearchString))
	    			return	false;
	    		return	true;
	    	}
	    	
	    	
	    	public	List<Kusuri>	m_list_kusuri_found;
	    	/**
	    	 * Text of the latest SearchAndShow call. It is set outside the synchronized search, so
	    	 * a newer call can mark an older, waiting one as stale.
	    	 */
	    	private	String	m_currSearchString;
	    	
	    	public
	    	void
	    	SearchAndShow(
				String	searchStr
				,int[] nameColumnFilters
				,boolean bShowToast
					)
			{
	    		
	    		// Recording the string before taking the lock lets IsSearchStillValid drop this
	    		// search if a newer one is recorded while it waits.
	    		m_currSearchString	=	searchStr;
	    		
	    		Search_Add_Refresh(searchStr,nameColumnFilters,bShowToast);
			}
	    	
	    	
	    	public
	    	void
	    	SearchAndShow(
					String   strName
					,String strKODId
					,String strMonthrecvId
					,String strNaifukuCode
					,boolean	bShowToast
	    			)
	    	{
	    			// Any exception from the search stops here. Only the first one, counted in the
	    			// shared UI_Global.m_err53_count, is logged; later ones are dropped with no
	    			// trace.
	    			try
		    		{
		    			m_currSearchString	=	strName;
		    			Search_Add_Refresh(strName,strKODId,strMonthrecvId,strNaifukuCode,bShowToast);
		    		}
		    		catch(Exception	e)
		    		{
		    			if	(UI_Global.m_err53_count < 1)
		    			{
		    				DrsLog.e("ui_bug","exception",e);
		    				UI_Global.m_err53_count++;
		    			}
		    		}
	    	}

	    	
	    	/**
	    	 * Runs one database search under the adapter lock. Example: call A records "a" and
	    	 * waits for the lock, then call B records "ab". When A runs, it sees "ab" is not "a",
	    	 * posts an empty list and returns 0.
	    	 */
	    	public
	    	synchronized
	    	int
	    	Search_Add_Refresh(
					String   strName
					,String strKODId
					,String strMonthrecvId
					,String strNaifukuCode
					,boolean	bShowToast
					) throws Exception
	    	{	    		
				if	(strName ==	null)
					strName	=	"";
				
				List<Kusuri> list_kusuri_found	=	new	ArrayList<Kusuri>();
				// A stale search still posts an empty list, which clears the rows until the newer
				// search posts its own.
				if	(!IsSearchStillValid(strName))
				{
					Refresh_list_view_in_ui_thread(list_kusuri_found);
					return	0;
				}

				List<Kusuri> list_kusuri_seached = null;
				
				// Only a ShohouInputActivity host can run the query. With any other context, the
				// result is an empty list and a count of 0.
				if	(	m_context != null
				&&	m_context	instanceof	ShohouInputActivity
				) {
					list_kusuri_seached
						=	((ShohouInputActivity)m_context).SearchKusuriFromDB(strKODId
							,strMonthrecvId
							,strNaifukuCode
							,strName);	

				}

				// A null result from the query is treated as no rows.
				List<Kusuri> list_add	=	list_kusuri_seached	==	null ?  new	ArrayList<Kusuri>()
											:	list_kusuri_seached;
				
				list_kusuri_found.addAll(list_add);
				Refresh_list_view_in_ui_thread(list_kusuri_found);

				// The count comes from the local list, so it is correct before the UI-thread swap
				// has run.
				int	kensu	=	list_kusuri_found.size();		    	
				if	(bShowToast)
					ShowToast_SearchResults(kensu);

				return	kensu;
	    	}
	    	
	    	/**
	    	 * A row passes only if its m_yomi starts with the search string and its m_id appears
	    	 * in nameColumnFilters. A null filter array therefore passes nothing.
	    	 */
	    	public
	    	synchronized
	    	int
			Search_Add_Refresh(
				String	searchStr
				,int[] nameColumnFilters
				,boolean	bShowToast
			)
			{	
				if	(searchStr ==	null)
					searchStr	=	"";
				
				List<Kusuri> list_kusuri_found	=	new	ArrayList<Kusuri>();
				if	(!IsSearchStillValid(searchStr))
				{
					Refresh_list_view_in_ui_thread(list_kusuri_found);
					return	0;
				}
				

				List<Kusuri> list_all	=	new	ArrayList<Kusuri>();
				int kensu	=	list_all.size();
				
				for	(	int	i	=	0;	i	<	kensu;	i++)
				{
					Kusuri kusuri	=	list_all.get(i);
					if	(kusuri.m_yomi.startsWith(searchStr)

					&& HaveThisElementInArray(nameColumnFilters,kusuri.m_id)
					)	
					{
						list_kusuri_found.add(kusuri);
					}
				}
				
				// This overload assigns the field directly before posting. The UI-thread runnable
				// then replaces it with a copy holding the same rows.
				m_list_kusuri_found	=	list_kusuri_found;

				Refresh_list_view_in_ui_thread(m_list_kusuri_found);

				kensu	=	list_kusuri_found.size();
				
				if	(bShowToast)
					ShowToast_SearchResults(kensu);
				
		    	return	kensu;
			}
	    	
	    	/**
	    	 * Example: 1200 gives "1200+ items found" and 12 gives "12 items found". The length 0
	    	 * passed on is Toast.LENGTH_SHORT.
	    	 */
	    	private
	    	void
	    	ShowToast_SearchResults(int	kensu)
	    	{
				String	s_kensu	=	Integer.toString(kensu);		    	
		    	if	(kensu	>=	1000)
		    		s_kensu	+=	"+";
		    	
		    	s_kensu	+=	" items found";				
				
				Show_toast_in_ui_thread(m_context,s_kensu,0);
	    	}
	    	
	    	/**
	    	 * Does nothing when the context is null or is not an Activity, because runOnUiThread
	    	 * is an Activity method.
	    	 */
	    	private
	    	static
	    	void
	    	Show_toast_in_ui_thread(final Context	context,final String	toast_str,final int	toast_length)
	    	{	    		
	 
				if	(context ==	null)
				{
					return;
				}
				
				if	(context	instanceof	Activity) {
					
				} else {
					return;
				}
				
				((Activity)context).runOnUiThread(new	Runnable(){
				    public void run(){                        
				 
						Toast	toast	=	Toast.makeText(context,toast_str,toast_length);
						toast.show();
				    	
				    }});
		    	
	    	}
	    	
	    	/**
	    	 * Linear scan that stops at the first equal value. A null array returns false.
	    	 */
	    	public	static	boolean HaveThisElementInArray(final	int[]	columnNo_exam_display_status,final int	no)
			{
				if	(columnNo_exam_display_status	==	null)
					return	false;
				for	(int	i	:	columnNo_exam_display_status)
				{
					if	(i	==	no)
						return	true;
				}
				return	false;
			}

	    	
	    	public
	    	void
	    	SearchFullTextAndShow(
					String	searchStr
			)
	    	{
				SearchFullText_Add_Refresh(searchStr);
	    	}

	    	/**
	    	 * Matches rows whose m_name contains the string, case-sensitively. Unlike the other
	    	 * searches, it has no staleness check and no toast flag, so it toasts the count every
	    	 * time.
	    	 */
	    	public
	    	synchronized
	    	int
	    	SearchFullText_Add_Refresh(
				String	searchStr
	    	)
	    	{
				if	(searchStr ==	null)
					searchStr	=	"";

				List<Kusuri> list_kusuri_found	=	new	ArrayList<Kusuri>();
				
				List<Kusuri> list_all = new	ArrayList<Kusuri>();
				int kensu	=	list_all.size();				
				
				for	(	int	i	=	0;	i	<	kensu;	i++)
				{
					Kusuri kusuri	=	list_all.get(i);
					if	(	   kusuri.m_name.contains(searchStr)
							 )
					{
						list_kusuri_found.add(kusuri);
					}
				}
				
				m_list_kusuri_found	=	list_kusuri_found;

		    	Refresh_list_view_in_ui_thread(m_list_kusuri_found);

				
				kensu	=	list_kusuri_found.size();  	
				ShowToast_SearchResults(kensu);
				
		    	return	kensu;
	    	}
	    	
	    	
		    
		    
			public int getCount() {
				if	(m_list_kusuri_found ==	null)
					return	0;
				return	m_list_kusuri_found.size();
			}
		
			/**
			 * Returns the boxed position, not the Kusuri. The dialog's click handler reads row
			 * data from the KusuriContent view instead.
			 */
			public Object getItem(int position) {
				return	position;
			}
		
			public long getItemId(int position) {
				return	position;
			}
			/**
			 * A recycled view is reused only if it is a KusuriContent, and each bind resets all of
			 * its fields through SetInfo. The shown index is 1-based, so position 0 reads " 1 ".
			 */
			public View getView(int position, View convertView, ViewGroup parent) {
		
				KusuriContent	view	=	null;
		
				if	(	convertView	!=	null
					&&	convertView instanceof	KusuriContent	)
				{
					view	=	(KusuriContent)	convertView;
				}
				else
				{
					view	=	new	KusuriContent(m_context);
				}
									
				if	(m_list_kusuri_found ==	null)
				{
					return	view;
				}
				
				Kusuri kusuri =	m_list_kusuri_found.get(position);
				
				view.SetInfo(position+1,kusuri.m_id,kusuri.m_nc,kusuri.m_seq,kusuri.m_yomi, kusuri.m_name,kusuri.m_unitStr);
				
				// The yomi column is shown or hidden from the global flag on every bind, so a
				// recycled row takes the current setting.
				if	(UI_Global.m_b_show_yomi_ShohouInput)
				{
					view.Show_yomi();
				}
				else
				{
					view.Hide_yomi();
				}
				
				
				return	view;
			}
			
			
			/**
			 * One list row: an index cell, a fixed-width yomi cell and a name cell filling the
			 * rest. It keeps the row's keys and texts so the dialog's click handler can build an
			 * item from the tapped view alone.
			 */
			public	static	class	KusuriContent	extends	LinearLayout 
			{
				public	int m_idx;
				public int	m_id;
				public int	m_nc;
				public int	m_seq;
				public	String	m_yomi;
				public	String	m_name;	
				public	String	m_unitStr;	
				public	Context	m_context;
				private	static	int	DEFAULT_TEXT_SIZE	=	18;
				private	int	m_textSize;
				public	TextView	m_idx_view;
				public	TextView	m_yomi_view;
				public	WrapTextView	m_name_view;
		
				public	KusuriContent(
					Context	context	
					,int	idx
					,int id
					,int nc
					,int	seq
					,String	yomi
					,String	name
					,String	unitStr)
				{
					super(context);
					m_context	=	context;
					m_idx	=	idx;
					m_id	=	id;
					m_nc	=	nc;
					m_seq	=	seq;
					m_yomi	=	yomi;
					m_name	=	name;
					m_unitStr	=	unitStr;
					

					Init();
				}
				
				/**
				 * Used by getView. m_id, m_nc and m_seq stay 0 and m_unitStr stays null until
				 * SetInfo fills them.
				 */
				public	KusuriContent(
						Context	context	
						)
					{
						super(context);
						m_context	=	context;
						m_idx	=	0;
						m_yomi	=	"";
						m_name	=	"";
						
	
						Init();
					}			
				
				private
				void
				Init()
				{												
					// m_textSize must be set before Get_yomi_text_view_width, which measures with
					// it.
					m_textSize	=	DEFAULT_TEXT_SIZE;		
					int	w_yomi	=	Get_yomi_text_view_width();
					this.setWeightSum((float) 1);	
					this.setOrientation(LinearLayout.HORIZONTAL);
					
					m_idx_view	=	new	TextView(m_context);
					this.addView(m_idx_view,new	LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					m_idx_view.setText(" "+Integer.toString(m_idx) + " ");
					m_idx_view.setTextSize(m_textSize);	
					m_idx_view.setTextColor(Color.BLACK);
					m_idx_view.setGravity(Gravity.CENTER);
					
					m_yomi_view	=	new	TextView(m_context);
					this.addView(m_yomi_view);
					m_yomi_view.setWidth(w_yomi );					
					m_yomi_view.setText(m_yomi);
					m_yomi_view.setTextSize(m_textSize);			
					m_yomi_view.setTextColor(Color.BLACK);						
					
					m_name_view	=	new	WrapTextView(m_context);
					this.addView(m_name_view,new	LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					m_name_view.SetContentStr(m_name);
					m_name_view.SetTextSize(m_textSize);			
					m_name_view.SetIndent(false);
					// MakeLayout runs after the text and size are set, and SetInfo calls it again
					// after every new name.
					m_name_view.MakeLayout();
				}
				
				//独立して設定されたテキストビュー群が最大想定テキスト長のときにきれいに整列するための最低幅
				private
				int
				Get_yomi_text_view_width()
				{
					String	str	=	"あああ"	+	"  " ;
					
					int	w_yomi	=	ViewHelper.MeasureText(str,m_textSize);
					return	w_yomi;
				}

				
				/**
				 * Rebinds a recycled row: it stores the new fields, updates the index and yomi
				 * texts, and re-lays out the name cell.
				 */
				public	void	SetInfo(int	idx, int id,int nc,int	seq,String	yomi,String	name,String	unitStr)
				{
					m_idx	=	idx;
					m_id	=	id;
					m_nc	=	nc;
					m_seq	=	seq;
					m_yomi	=	yomi;
					m_name	=	name;
					m_unitStr	=	unitStr;					
					
					if	(m_idx_view !=	null)
						m_idx_view.setText(" "+Integer.toString(m_idx) + " ");
					if	(m_yomi_view !=	null)
						m_yomi_view.setText(m_yomi);
					if	(m_name_view !=	null)
					{
						m_name_view.SetContentStr(name);
						m_name_view.MakeLayout();
					}
				}
				
				public	void	Show_yomi()
				{
					if	(m_yomi_view	==	null)
					{
						return;
					}
					
					if	(m_yomi_view.getVisibility()	==	VISIBLE)
						return;				
					
					m_yomi_view.setVisibility(	VISIBLE);				
				}				
				
				/**
				 * GONE, unlike INVISIBLE, frees the yomi cell's width, so the name cell's
				 * FILL_PARENT width can take that space.
				 */
				public	void	Hide_yomi()
				{
					if	(m_yomi_view	==	null)
					{
						return;
					}
					
					if	(m_yomi_view.getVisibility()	==	GONE)
						return;				
					
					m_yomi_view.setVisibility(	GONE);				
				}


			}
			

	    }
			
	}

	

}
