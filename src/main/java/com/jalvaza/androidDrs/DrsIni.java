/*
 * Keeps key/value settings, grouped into named sections, in an XML file named drs.ini under the
 * folder from DrsDirectory.GetPath(). Every public read or write first calls Init, which loads the
 * whole file once into the static _sections list. Reads are then served from that list, and each
 * write or removal changes the list and rewrites the full file through WriteFile. Reset deletes
 * the file and drops the cache, so the next access starts empty. All methods are synchronized on
 * the class, so the shared list and flag change under one lock.
 */
package com.jalvaza.androidDrs;

import android.util.Log;
import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlSerializer;

public class DrsIni
{
	private static final String _filename = "drs.ini";
	/**
	 * Set by Reset and Init. WriteFile builds its path from it and is only called after Init has
	 * succeeded.
	 */
	private static String _drs_folder_path = "";
	private static final String TAG = "Preference";

	/**
	 * One element under the DRSINI root: name is the element's tag, and each property is a child
	 * element whose text is val.
	 */
	private static class PreferenceSection
	{
		public static class PreferenceProperty
		{
			public String name = "";
			public String val = "";
		}

		public String name = "";
		public List< PreferenceProperty > items = new ArrayList< PreferenceSection.PreferenceProperty > ();
	}

	/**
	 * In-memory copy of the file, in file order. Init fills it and the write methods edit it in
	 * place; lookups take the first section and the first key whose name matches.
	 */
	private static List< PreferenceSection > _sections = new ArrayList< DrsIni.PreferenceSection >();
	/**
	 * True only after Init has loaded the file or found none. A failed load leaves it false, so
	 * the next call tries again.
	 */
	private static boolean _bInited = false;

	/**
	 * Creates the folder if it is missing. Clearing _bInited makes the next call reload, and
	 * because the file is gone, that reload starts with no sections.
	 */
	public static synchronized void Reset()
	{
        _drs_folder_path = DrsDirectory.GetPath();
        File folder = new File( _drs_folder_path );
        if( folder != null && folder.exists() == false )
        {
        	folder.mkdirs();
        }

        File file = new File( _drs_folder_path , _filename );
        if( file != null && file.exists() )
        {
        	file.delete();
        }
		_sections.clear();
		_bInited = false;
	}

	/**
	 * Returns false without touching the cache when the folder is not both readable and writable,
	 * so callers fall back to defaults or skip the write. A missing file counts as success with an
	 * empty list.
	 */
	private static synchronized boolean Init()
	{
		try
		{
			if( _bInited )
				return true;

			if( ! DrsDirectory.IsReadable() || !DrsDirectory.IsWritable() )
				return false;

	        _drs_folder_path = DrsDirectory.GetPath();
	        File folder = new File( _drs_folder_path );
	        if( folder != null && folder.exists() == false )
	        {
	        	folder.mkdirs();
	        }

	        File file = new File( _drs_folder_path , _filename );
	        if( file != null && file.exists() )
	        {
		        // The finally block closes the stream even when parsing throws; the error still
		        // reaches the outer catch.
		        FileInputStream inputStream = new FileInputStream ( file );

		        DocumentBuilderFactory builderfactory = DocumentBuilderFactory.newInstance ();
		        DocumentBuilder builder = builderfactory.newDocumentBuilder ();
		        Document document;
		        try
		        {
		        	document = builder.parse ( inputStream );
		        }
		        finally
		        {
		        	inputStream.close ();
		        }

		        Element root = document.getDocumentElement ();
		        // Every child node of the root becomes a section named by its node name. Inside a
		        // section only element children become properties, so text and comment nodes there
		        // are skipped.
		        NodeList sections = root.getChildNodes ();
		        for( int i = 0 ; i < sections.getLength () ; i++ )
		        {
		            Node section_node = sections.item ( i );

		            PreferenceSection pref_section = new PreferenceSection();
		            pref_section.name = section_node.getNodeName ();

		            NodeList props = section_node.getChildNodes ();
		            for( int j = 0 ; j < props.getLength () ; j++ )
		            {
				        Node prop = props.item ( j );
				        if( prop.getNodeType () == Node.ELEMENT_NODE )
				        {
				        	PreferenceSection.PreferenceProperty prop_info = new PreferenceSection.PreferenceProperty ();
				        	prop_info.name = prop.getNodeName ();
				        	// A property element with no text has no first child, so its value is empty.
				        	Node text_node = prop.getFirstChild ();
				        	prop_info.val = text_node != null ? text_node.getNodeValue () : "";

				        	pref_section.items.add ( prop_info );

				        }
			        }

		            _sections.add ( pref_section );
		        }
	        }
		}
		catch( Exception ex )
		{
			// On any load error the partial list is dropped and the file is deleted. A file that
			// cannot be parsed then stops failing on every call and is replaced by the next write.
			Log.e( TAG , "Failed to init preference" , ex );
			_sections.clear();
			try
	        {
	        	File file = new File ( DrsDirectory.GetPath () + _filename );
	        	if( file != null && file.exists () )
	            {
	            	file.delete ();
	            }
	        }
			catch( Exception tmp_ex2 )
	        {
	        }
			return false;
		}

		_bInited = true;
		return true;
	}

	/**
	 * Passes the default to ReadString as text, so a missing key parses back to default_val. A
	 * stored "12" yields 12, while a stored "abc" makes parseInt throw and also yields
	 * default_val.
	 */
	public static synchronized int ReadInt( String section , String key , int default_val )
	{
		try
		{
			String str = new Integer( default_val ).toString();
			str = ReadString( section , key , str );

			return Integer.parseInt( str );
		}
		catch( Exception ex )
		{
			return default_val;
		}
	}

	public static synchronized void WriteInt( String section , String key , int val )
	{
		String str = new Integer( val ).toString();
		WriteString( section , key , str );
	}

	/**
	 * Linear search. Returns default_val when Init fails, when the section or key is absent, or
	 * when anything throws. A key stored with empty text reads as "", not as the default.
	 */
	public static synchronized String ReadString( String section , String key , String default_val )
	{
		try
		{
			if( !Init () )
				return default_val;

			for( int i = 0 ; i < _sections.size () ; i++ )
			{
				if( _sections.get ( i ).name.equals ( section ) )
				{
					for( int j = 0 ; j < _sections.get ( i ).items.size () ; j++ )
					{
						if( _sections.get ( i ).items.get ( j ).name.equals ( key ) )
						{
							return _sections.get ( i ).items.get ( j ).val;
						}
					}
				}
			}
		}
		catch( Exception ex )
		{
			return default_val;
		}
		return default_val;
	}

	/**
	 * Creates the section and the key on first use, appending them at the end, then rewrites the
	 * whole file. If Init fails nothing changes, and exceptions are swallowed, so callers get no
	 * signal either way.
	 */
	public static synchronized void WriteString( String section , String key , String val )
	{
		try
		{
			if( Init () )
			{
				PreferenceSection sec = null;
				for( int i =0 ; i < _sections.size () ; i++ )
				{
					if( _sections.get ( i ).name.equals ( section ) )
					{
						sec = _sections.get ( i );
						break;
					}
				}
				if( sec == null )
				{
					sec = new PreferenceSection();
					sec.name = section;
					_sections.add ( sec );
				}

				PreferenceSection.PreferenceProperty ppp = null;
				for( int i = 0 ; i < sec.items.size () ; i++ )
				{
					if( sec.items.get ( i ).name.equals ( key ) )
					{
						ppp = sec.items.get ( i );
						break;
					}
				}
				if( ppp == null )
				{
					ppp = new PreferenceSection.PreferenceProperty();
					ppp.name = key;
					sec.items.add ( ppp );
				}

				ppp.val = val;

				WriteFile ();
			}
		}
		catch( Exception ex )
		{
		}
	}

	/**
	 * A missing section returns without writing. A missing key still rewrites the file, with the
	 * same content.
	 */
	public static synchronized void RemoveKey( String section , String key )
	{
		try
		{
			if( Init () )
			{
				PreferenceSection sec = null;
				for( int i = 0 ; i < _sections.size () ; i++ )
				{
					if( _sections.get ( i ).name.equals ( section ) )
					{
						sec = _sections.get ( i );
						break;
					}
				}
				if( sec == null )
					return;

				PreferenceSection.PreferenceProperty ppp = null;
				for( int i = 0 ; i < sec.items.size () ; i++ )
				{
					if( sec.items.get ( i ).name.equals ( key ) )
					{
						ppp = sec.items.get ( i );
						sec.items.remove ( i );
						break;
					}
				}
				WriteFile ();
			}
		}
		catch( Exception ex )
		{
		}
	}

	/**
	 * Section and key names become tag names as they stand, and values become element text.
	 * FileOutputStream truncates the file, so the whole file is replaced. Errors are ignored, and
	 * the in-memory list keeps the change.
	 */
	private static synchronized void WriteFile()
	{
		try
		{
	        XmlSerializer serializer = Xml.newSerializer();
	        StringWriter writer = new StringWriter();
            serializer.setOutput(writer);

            serializer.startDocument("UTF-8", true);
            serializer.startTag ( "" , "DRSINI" );

            for( int i = 0 ; i < _sections.size () ; i++ )
            {
            	PreferenceSection sec = _sections.get ( i );
            	serializer.startTag ( "" , sec.name );

            	for( int j = 0 ; j < sec.items.size () ; j++ )
            	{
            		PreferenceSection.PreferenceProperty ppp = sec.items.get ( j );
            		serializer.startTag ( "" , ppp.name );
            		serializer.text ( ppp.val );
            		serializer.endTag ( "" , ppp.name );
            	}

            	serializer.endTag ( "" , sec.name );
            }

            serializer.endTag ( "" , "DRSINI" );
            serializer.endDocument();

            String xml = writer.toString ();

            File file = new File ( _drs_folder_path , _filename );
            if( !file.exists () )
            {
            	file.createNewFile ();
            }

        	FileOutputStream output = new FileOutputStream ( file );
        	output.write ( xml.getBytes () );
        	output.flush ();
        	output.close ();
		}
		catch( Exception ex )
		{
		}
	}
}
