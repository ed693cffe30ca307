/*
 * Builds a test dialog that shows findings views read from XML files, with prev and next buttons
 * below them. M1_Helper.Pop_dialog_01 creates an M1_ContainerView and shows it in an AlertDialog.
 * The container's constructor fills its content area by calling Test11_Make_sd_shoken_view, which
 * reads two KODSHOKEN files and two KOVSHOKEN files from DrsDirectory.GetPath(), pairs them by
 * index and turns each pair into a view through SDV_Helper. Test3_Make_doc_from_file parses each
 * file to a document, and the first element with the wanted tag becomes a Shoken or a KovShoken. A
 * missing or unreadable file cuts its list short, and lists of unequal length leave the content
 * area empty.
 */
package com.jalvaza.androidDrs.SD_Helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalvaza.androidDrs.DrsDirectory;
import com.jalvaza.androidDrs.DrsLog;
import com.jalvaza.androidDrs.KarteSheet;
import com.jalvaza.androidDrs.SCKOD;
import com.jalvaza.androidDrs.SC_XmlHelper.SC_XmlHelper_01;
import com.jalvaza.androidDrs.SC_XmlHelper.SC_XmlUtil;
import com.jalvaza.androidDrs.SDV_Helper;
import com.jalvaza.androidDrs.Shoken;
import com.jalvaza.androidDrs.Temp_inf;
import com.jalvaza.androidDrs.UI_Global;
import com.jalvaza.androidDrs.Xml.SD_XmlDocument;
import com.jalvaza.androidDrs.XmlHandler_string_to_node;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MoshinTest {

	public static class KOD_M1 extends SCKOD {
	}
	
	public static class Kov_M1 extends KarteSheet.KovBase{
		
		private boolean m_b_or;
		
		private Kov_M1 m_prev_kov_monshin;

		public boolean GetStatus() {
			return true;
		}

		public void AddSelection() {
		}

		public void RemoveSelection(int param_step) {
		}
		
	}
	
	/**
	 * A RelativeLayout with slots for one KOD_M1 and one Kov_M1; the constructor only hands the
	 * context to the base class.
	 */
	public static class M1_View extends RelativeLayout{
		
		private KOD_M1 m_kod_m1;
		private Kov_M1 m_kov_m1;
		
		public M1_View( Context context ) {
			super(context);
		}
	}
	
	// 所見ビュー群と前後ボタンを並べるコンテナ
	public static class M1_ContainerView extends LinearLayout{
		
		private Button			m_button_next;
		private Button			m_button_prev;
		private LinearLayout	m_layout_button;
		private LinearLayout	m_layout_content;
		private List<M1_View>	m_list_m1_view;
		
		public M1_ContainerView( Context context ) {
			super(context);
			
			Init( context );
		}
		
		/**
		 * The content area is added before the button row, and a vertical LinearLayout stacks
		 * children in the order they are added, so the buttons sit under the findings views.
		 */
		private void Init( Context context ) {
			setOrientation( LinearLayout.VERTICAL );
			// -1 is the ARGB int 0xFFFFFFFF, which is opaque white.
			setBackgroundColor( -1 );
			
			// content
			{
				m_layout_content = new LinearLayout( context );
				addView( m_layout_content );
				m_layout_content.setOrientation( LinearLayout.VERTICAL );
				
				// The content area is filled during construction, so the XML files are read as
				// soon as the container is built.
				Add_list_shoken_view( context );
			}
			
			// button
			{
				m_layout_button = new LinearLayout( context );
				addView( m_layout_button );
				m_layout_button.setOrientation( LinearLayout.HORIZONTAL );
				
				// Both buttons share this size; setTextSize with a single float takes scaled
				// pixels (sp).
				float f_text_size = 18;
				
				// prev is added first, so it sits to the left of next in the horizontal row.
				m_button_prev = new Button( context );
				m_layout_button.addView( m_button_prev, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT
				) );
				m_button_prev.setText( "prev" );
				m_button_prev.setTextSize( f_text_size );
				
				m_button_next = new Button( context );
				m_layout_button.addView( m_button_next, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT
				) );
				m_button_next.setText( "next" );
				m_button_next.setTextSize( f_text_size );
			}
		}
		
		private void Add_list_shoken_view( Context context ) {
			// Test11_Make_sd_shoken_view fills this empty list; if it adds nothing, the content
			// area stays empty.
			List<Temp_inf.IShokenView> f_list = new ArrayList<Temp_inf.IShokenView>();
			
			M1_Helper.Test11_Make_sd_shoken_view( context, f_list );
			
			int f_count = f_list.size();
			for( int f_i = 0 ; f_i < f_count ; f_i++ ) {
				View f_view = f_list.get( f_i ).Get_view_instance();
				// Each view spans the full content width and takes only its own height.
				m_layout_content.addView( f_view, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT
				) );
			}
		}
		
		private void Next() {
		}
		
		private void Prev() {
		}
	}
	
	public static class M1_Helper{
		
		public static void Pop_dialog_01( Context context ) {
			// Every dialog gets a new container, and so a fresh read of the XML files.
			M1_ContainerView f_view = Get_m1_contain_view( context );
			
			AlertDialog.Builder f_builder = new AlertDialog.Builder( context );
			f_builder.setTitle( "title" )
				.setView( f_view )
				.setPositiveButton( "OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick( DialogInterface dialog, int which ) {
					}
				} )
				.setNegativeButton( "Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick( DialogInterface dialog, int which ) {
					}
				} );
			
			// create() builds the dialog from the builder's settings, with the container as its
			// content view, and show() displays it.
			f_builder.create().show();
		}
		
		public static M1_ContainerView Create_M1( Context context ) {
			return new M1_ContainerView( context );
		}
		
		/**
		 * Delegates to Create_M1, so each call returns a new container.
		 */
		public static M1_ContainerView Get_m1_contain_view( Context context ) {
			return Create_M1( context );
		}
		
		// ファイルから読んだ所見と Kov を組にしてビューを作る
		private static void Test11_Make_sd_shoken_view(
				Context context,
				List<Temp_inf.IShokenView> param_list
			) {
			
			List<Shoken> f_list_shoken = new ArrayList<Shoken>();
			Test1_get_list_shoken( f_list_shoken );
			
			List<KarteSheet.KovShoken> f_list_kovshoken = new ArrayList<KarteSheet.KovShoken>();
			Test4_get_list_kovshoken( f_list_kovshoken );
			
			// Views are made only when both lists have the same length, pairing entry i with entry
			// i. If kodshoken_02.xml is missing, there is 1 Shoken but 2 KovShoken, and since 1 !=
			// 2 nothing is added. With no files at all, both sizes are 0 and the loop does
			// nothing.
			int f_count = f_list_shoken.size();
			if( f_count != f_list_kovshoken.size() ) {
				return;
			}
			
			for( int f_i = 0 ; f_i < f_count ; f_i++ ) {
				// The values 16 and null are passed through as given. One view per pair goes into
				// param_list, in file order.
				param_list.add( SDV_Helper.Make_sd_shoken_view(
					context,
					f_list_shoken.get( f_i ),
					f_list_kovshoken.get( f_i ),
					16,
					null
				) );
			}
		}
		
		private static void Test1_get_list_shoken( List<Shoken> param_list ) {
			// Files are read in the fixed order _01 then _02. The first missing file or failed
			// parse ends the method but keeps what was already added, so the list ends with 0, 1
			// or 2 entries.
			String f_str_dir = DrsDirectory.GetPath();
			
			for( String f_str_file_name : new String[]{ "kodshoken_01.xml", "kodshoken_02.xml" } ) {
				File f_file = new File( f_str_dir, f_str_file_name );
				if( !f_file.exists() ) {
					return;
				}
				Shoken f_shoken = Test2_make_shoken_from_file( f_file );
				if( f_shoken == null ) {
					return;
				}
				param_list.add( f_shoken );
			}
		}
		
		private static void Test4_get_list_kovshoken( List<KarteSheet.KovShoken> param_list ) {
			// Applies the same stop-at-first-failure rule as Test1_get_list_shoken, over the
			// kovshoken files.
			String f_str_dir = DrsDirectory.GetPath();
			
			for( String f_str_file_name : new String[]{ "kovshoken_01.xml", "kovshoken_02.xml" } ) {
				File f_file = new File( f_str_dir, f_str_file_name );
				if( !f_file.exists() ) {
					return;
				}
				KarteSheet.KovShoken f_kovshoken = Test5_make_kovshoken_from_file( f_file );
				// Only a failed parse reaches this, since Test111_make_kovshoken always returns a
				// new object.
				if( f_kovshoken == null ) {
					return;
				}
				param_list.add( f_kovshoken );
			}
		}
		
		// 読み込みに失敗したときは null
		private static SD_XmlDocument Test3_Make_doc_from_file( File param_file ) {
			// Declared outside the try so that finally can close it; it stays null if opening the
			// file throws.
			FileInputStream f_stream = null;
			try {
				f_stream = new FileInputStream( param_file );
				XmlHandler_string_to_node f_handler = new XmlHandler_string_to_node();
				// The handler collects the parsed tree while the stream is read, and its root node
				// is returned as the document.
				UI_Global.XmlUtil.ParseInputStreamWithDefaultHandler( f_stream, f_handler );
				return f_handler.GetRootNode();
			} catch( Exception e ) {
				DrsLog.i( "test", "exception", e );
				return null;
			} finally {
				// The close runs on success and failure alike. An error while closing is ignored,
				// so it cannot replace the result already chosen.
				if( f_stream != null ) {
					try {
						f_stream.close();
					} catch( IOException e ) {
					}
				}
			}
		}
		
		private static Shoken Test2_make_shoken_from_file( File param_file ) {
			SD_XmlDocument f_doc = Test3_Make_doc_from_file( param_file );
			// A null document is returned as null, which stops Test1_get_list_shoken.
			return f_doc == null ? null : Test101_make_shoken( f_doc );
		}
		
		private static KarteSheet.KovShoken Test5_make_kovshoken_from_file( File param_file ) {
			SD_XmlDocument f_doc = Test3_Make_doc_from_file( param_file );
			return f_doc == null ? null : Test111_make_kovshoken( f_doc );
		}
		
		/**
		 * SD_XmlDocument is used here as a DOM Document. If no KODSHOKEN element exists, null is
		 * passed on as the node.
		 */
		private static Shoken Test101_make_shoken( Document param_doc ) {
			return SC_XmlUtil.Make_shoken_by__KODSHOKEN_node(
				Test102_Get_kodshoken_node( param_doc ),
				new TempParam.TempParam_10__Make_shoken()
			);
		}
		
		public static Node Test102_Get_kodshoken_node( Document param_doc ) {
			// getElementsByTagName searches the whole tree in document order, so only the first
			// KODSHOKEN element is used and any later ones are ignored.
			NodeList f_list_node = param_doc.getElementsByTagName( "KODSHOKEN" );
			return f_list_node != null && f_list_node.getLength() > 0 ? f_list_node.item( 0 ) : null;
		}
		
		private static KarteSheet.KovShoken Test111_make_kovshoken( Document param_doc ) {
			Node f_node = Test112_Get_kovshoken_node( param_doc );
			// A new KovShoken is returned for whatever node is found, including null when no
			// KOVSHOKEN element exists.
			KarteSheet.KovShoken f_kov = new KarteSheet.KovShoken();
			SC_XmlHelper_01.AddChildAndSetScKovProperty( f_kov, f_node );
			return f_kov;
		}
		
		public static Node Test112_Get_kovshoken_node( Document param_doc ) {
			// Applies the same first-match rule as Test102_Get_kodshoken_node, here for KOVSHOKEN.
			NodeList f_list_node = param_doc.getElementsByTagName( "KOVSHOKEN" );
			return f_list_node != null && f_list_node.getLength() > 0 ? f_list_node.item( 0 ) : null;
		}
	}
}
