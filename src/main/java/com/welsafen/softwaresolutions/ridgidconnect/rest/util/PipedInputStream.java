/*
 * Implements a fixed-size circular byte buffer that one thread fills through the paired
 * PipedOutputStream and another thread drains with read. Writes reach the buffer through receive,
 * which blocks while the buffer is full; read blocks while it is empty. Both sides lock this
 * object and wake each other with wait and notifyAll. Each stream must be connected to its partner
 * once before use, and the reader sees end of stream only after the writer closes and the buffer
 * is empty.
 */
package com.welsafen.softwaresolutions.ridgidconnect.rest.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;

public class PipedInputStream extends InputStream {
	protected static final int PIPE_SIZE = 8192;
	PipedOutputStream source;
	boolean closed;
	protected byte buffer [] =
		new byte [PIPE_SIZE];
	/**
	 * in is the next slot to fill and is -1 when the buffer is empty; out is the next slot to
	 * read, and in == out with in >= 0 means the buffer is full.
	 */
	protected int in =-1;
	protected int out=0;
	private byte [] read_buf = new byte[ 1];
	private byte [] write_buf = new byte[ 1];

	public PipedInputStream(){}

	public PipedInputStream(PipedOutputStream source) throws IOException {
		connect(source);
	}
	public void connect(PipedOutputStream source) throws IOException {
		// Either side already being paired is rejected, so each pair is one-to-one.
		if(this.source!=null || source.sink!=null)
			throw new IOException("Already connected");
		source.sink  =  this;
		this.source  =  source;
	}
	/**
	 * This uses its own write_buf, apart from the read_buf that read() fills, so a reader cannot
	 * overwrite the byte while the writer waits for space.
	 */
	protected synchronized void receive (int b) throws IOException {
		write_buf [ 0] =(byte) (b&0xff);
		receive(write_buf, 0, 1);
	}
	synchronized void receive ( byte []  buf, int offset,
			int len) throws IOException {
		if (closed)
			throw new IOException("Pipe closed");

		int bufpos = offset;
		while(len > 0){
			try {
				// buffer is full: wake the reader and wait for space
				while(in  == out){
					notifyAll();

					wait();
					if (closed) {
						throw new IOException("Pipe closed");
					}
				}
			} catch (InterruptedException ex) {
				throw new InterruptedIOException();
			}
			// The first byte into an empty buffer starts at slot 0, matching out, which read
			// resets to 0 when it empties the buffer.
			if (in < 0)
				in = 0;
			int copylen;
			// Copies up to out if the buffer has wrapped, otherwise up to the array end; with
			// in=8000, out=100 and len=500, 192 bytes go in, in wraps to 0, then 100 more go in,
			// and in == out makes the writer wait.
			if(in < out)
				copylen = Math.min(len, out - in);
			else
				copylen = Math.min(len, buffer.length - in);
			System.arraycopy(buf, bufpos, buffer, in, copylen);
			len -= copylen;
			bufpos += copylen;
			in += copylen;
			if(in == buffer.length)
				in = 0;
		}
		notifyAll();
	}
	public int read() throws IOException {
		int r=read(read_buf, 0, 1);
		return (r != -1 ? ( int) read_buf [ 0] & 0xff : -1);
	}
	public synchronized int read( byte[] buf, int offset,
			int len) throws IOException {


		if (source == null)
			throw new IOException("Not connected");
		if (closed) 
			throw new IOException("Pipe closed");

		try {
			// Blocks while empty; -1 is returned only once the writer is closed and nothing is
			// left.
			while(in < 0) {
				if(source.closed)
					return -1;
				wait();
			}
		} catch (InterruptedException ex) {
			throw new InterruptedIOException();
		}
		int total = 0;
		while(true){
			int copylen;
			if(out < in)
				copylen = Math.min(len, in - out);
			else
				copylen = Math.min(len, buffer.length - out);
			System.arraycopy(buffer, out, buf, offset, copylen);
			offset += copylen;
			len -= copylen;
			out += copylen;
			total += copylen;
			if(out == buffer.length)
				out = 0;
			// Draining the last byte restores the empty state.
			if(out == in) {
				in = -1; // empty
				out  = 0;
			}
			// Returns as soon as the request is met or the buffer is empty, without waiting for
			// more data, and wakes any writer blocked on a full buffer.
			if(len == 0 || in  == -1)
			{
				notifyAll();
				return total;
			}
		}
	}
	public synchronized int available() throws IOException {
		// With a wrapped buffer, for example out=8000 and in=100, this gives 8192-8000+100 = 292.
		return(in < 0)? 0 :(out < in)? in - out :(buffer.length - out + in);
	}
	public synchronized void close() throws IOException {
		closed = true;
		notifyAll();
	}
}
