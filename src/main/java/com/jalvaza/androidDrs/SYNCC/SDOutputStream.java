/*
 * Buffers written bytes in memory and, on close, passes the whole buffer to the engine's
 * writeComeh for the pid and cvisit given at construction, logging the size and any negative
 * result.
 */
package com.jalvaza.androidDrs.SYNCC;

import com.jalvaza.androidDrs.DrsLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class SDOutputStream extends ByteArrayOutputStream
{
	Engine	engine = null;
	int		pid = 0;
	int		cvisit = 0;
	
	public SDOutputStream(Engine eg, int pid, int cvisit){
		engine = eg;
		this.pid = pid;
		this.cvisit = cvisit;
	}
	
	@Override
	public void close() throws IOException {
		super.close();
		
		byte[] data = super.toByteArray();
		int size = -1;
		if(data != null){
			size = data.length;
		}
		
		DrsLog.i("SYNCC", "stream close("+pid+","+cvisit+")," + size);
		// This runs on each call to close; a negative result is only logged, never thrown.
		int re = engine.writeComeh(pid, cvisit, data);
		if( re < 0 ){
			DrsLog.e("SYNCC", "SDOutputStream.close writeComeh error "+re);
		}
	}
}
