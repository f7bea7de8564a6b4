/*
 * Reads lines of text from a locator stream and feeds them, one at a time, to a
 * StreamingDataDelegate, which also holds the stream reference used to stop reading.
 * startStreaming blocks its caller until the stream ends, is released or fails, and then tells the
 * delegate which of those happened.
 */
package com.welsafen.softwaresolutions.android.geolink.locator;

import android.content.res.AssetManager;

import com.welsafen.softwaresolutions.android.geolink.utils.StreamingDataDelegate;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;

public class LocatorStreamReader {

	public static final int LOCATION_UPDATE_INTERVAL = 1;

	private ByteBuffer readData = ByteBuffer.allocate(0);
	private InputStream locatorInputStream;

	StringBuffer sb;

	private StreamingDataDelegate delegate;

	public LocatorStreamReader(StreamingDataDelegate delegate)
	{
		this.delegate = delegate;
	}

	public void startStreaming(final InputStream inputStream)
	{
		locatorInputStream = inputStream;
		readData();
	}

	public void stopStreamingFromTextFile()
	{
		// Closing and nulling the delegate's stream makes the read loop in readData exit. When the
		// stream is already null, the delegate is told the socket closed instead.
		if (delegate.getInputStream() != null)
		{
			try
			{
				this.delegate.getInputStream().close();
				this.delegate.setInputStream(null);
			} catch (IOException e)
			{
			}
		}
		else{
			this.delegate.setBTSocketClossed();
		}
	}

	// Reads the stream line by line and hands each line to the delegate until the stream ends or is released
	private void readData()
	{
		boolean isSimulator = (locatorInputStream instanceof AssetManager.AssetInputStream);
		try
		{
			// ISO-8859-1 maps each byte to exactly one char, so any byte sequence decodes without
			// error.
			BufferedReader br = new BufferedReader(new InputStreamReader(locatorInputStream,"ISO-8859-1"));

			// The loop tests the delegate's stream rather than locatorInputStream, so
			// stopStreamingFromTextFile ends it before the next line is read.
			while (delegate.getInputStream() != null)
			{
				String line = br.readLine();
				if (line == null)
				{
					break;
				}
				delegate.streamingDataReceived(line);
				//emulation delay
				if (isSimulator)
				{
					try
					{
						// Asset streams, which are used for simulation, are paced at 100 ms per
						// line.
						Thread.sleep(100);
					} catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				}
			}

			// If the stream is still set here, input simply ended and is reported as finished. If
			// it was released, the stop is reported as a closed socket.
			if (delegate.getInputStream() != null) {
				delegate.setIsFinished(true);
			}
			else{
				delegate.setBTSocketClossed();
			}
		} catch (IOException e)
		{
			e.printStackTrace();
			if ("bt socket closed, read return: -1".equals(e.getMessage())){
			}
			
			delegate.setBTSocketClossed();
			System.out.println ("exception 2");
		}
	}


	public int bytesAvailable() {

		return readData.capacity();
	}


}
