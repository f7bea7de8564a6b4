/*
 * Provides the writing end of the pipe; each write passes straight to the connected input stream's
 * receive, so a write can block until the reader frees space. Closing marks this side closed and
 * wakes the reader.
 */
package com.welsafen.softwaresolutions.ridgidconnect.rest.util;

import java.io.IOException;
import java.io.OutputStream;

public class PipedOutputStream extends OutputStream {
	// The object we are connected to.
	PipedInputStream sink;
	boolean closed;

	public PipedOutputStream() {
	}
	public PipedOutputStream(PipedInputStream sink)
			throws IOException {
		sink.connect(this);
	}
	public void connect(PipedInputStream sink)
			throws IOException {
		// A null argument is reported as an IOException.
		if(sink!=null)
			sink.connect(this);
		else
			throw new IOException("Already connected");
	}
	public void write(int b) throws IOException {
		if(sink == null)
			throw new IOException("Not connected");
		if (closed)
				throw new IOException("Pipe closed");
		sink.receive(b);
	}
	public void write( byte[] b, int off, int len)
			throws IOException {
		if(sink == null)
			throw new IOException("Not connected");
		if (closed) 
			throw new IOException("Pipe closed");
		sink.receive(b, off, len);
	}
	public void flush () {
	}
	public void close() {
		// Closing an unconnected stream does nothing.
		if(sink!=null){
			closed = true;
			// The sink's monitor must be held to call notifyAll on it.
			synchronized(sink){
				sink.notifyAll();
			}
		}
	}
}
