/*
 * Turns a byte array into a zlib stream with Deflater and back with Inflater, so
 * Decompress(Compress(x)) returns the bytes of x.
 */
package com.jalvaza.androidDrs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public class DrsZip {
	public static byte[] Compress( byte[] data )
    {
        Deflater compresser = new Deflater();
        
        compresser.setLevel( Deflater.DEFAULT_COMPRESSION );

        compresser.setInput( data );
        compresser.finish();
        
        ByteArrayOutputStream bos = new ByteArrayOutputStream( data.length );

        byte[] buf = new byte[1024];
        
        // Output is pulled 1024 bytes at a time until the deflater reports the end of the stream.
        // The stream starts sized to the input and grows as needed.
        while( !compresser.finished() )
        {
            int i = compresser.deflate(buf);
            bos.write(buf, 0, i);
        }
        compresser.end();

        try
        {
        	bos.close();
	    } catch( IOException e )
	    {
	    	return null;
	    }
	    
	    return bos.toByteArray();
    }

    public static byte[] Decompress( byte[] data )
    {
    	Inflater decompresser = new Inflater();

    	decompresser.setInput( data );
    	ByteArrayOutputStream bos = new ByteArrayOutputStream( data.length );

	    byte[] buf = new byte[1024];
	    
	    while( !decompresser.finished() )
	    {
	        int i;
			try
			{
				i = decompresser.inflate(buf);
		        bos.write(buf, 0, i);
		        // No output while more input is needed means the data ended before the end marker,
		        // as with truncated or empty input. Null is returned then, as for corrupt data.
		        if( i == 0 && decompresser.needsInput() && !decompresser.finished() )
		        {
		        	decompresser.end();
		        	return null;
		        }
			}
			catch( DataFormatException e )
			{
				decompresser.end();
				return null;
			}
	    }
	    
	    decompresser.end();
	    try
	    {
			bos.close();
		} catch( IOException e )
		{
			return null;
		}
	    
	    return bos.toByteArray();
    }
}
