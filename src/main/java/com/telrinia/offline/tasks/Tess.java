/*
 * A Callable that keeps image bytes from its constructor and whose call yields null as its
 * RawText.
 */
package com.telrinia.offline.tasks;

import com.telrinia.offline.tasks.models.RawText;

import java.util.concurrent.Callable;

public class Tess implements Callable<RawText> 
{
	private byte[] image;
	
	public Tess(byte[] image){
		this.image = image;
	}

	@Override
	public RawText call() throws Exception {
		return null;
	}

}
