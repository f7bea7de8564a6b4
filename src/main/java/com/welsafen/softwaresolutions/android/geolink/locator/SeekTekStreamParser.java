package com.welsafen.softwaresolutions.android.geolink.locator;

import android.location.Location;
import android.os.Handler;
import android.util.Log;

import com.welsafen.softwaresolutions.android.geolink.activities.R;
import com.welsafen.softwaresolutions.android.geolink.analytics.Analytics;
import com.welsafen.softwaresolutions.android.geolink.application.GeolinkApplication;
import com.welsafen.softwaresolutions.android.geolink.googleAnalytics.AnalyticsLogger;
import com.welsafen.softwaresolutions.android.geolink.utils.StreamingDataDelegate;

import java.io.InputStream;

/**
 * Turns locator text lines into updates of the shared LocatorData and reports them to the
 * delegate.
 */
public class SeekTekStreamParser
{

	private InputStream locatorInputStream; // Locator input stream
	private LocatorStreamReader locatorSimulator;
	private LocatorData locatorData; // Data payload from locator
	private boolean streamingFinished; // Has streaming ended or not	
	private Handler fHandler = new Handler();
	private boolean simulationMode; // Simulation mode or not
	private String currentGPPGA = null;
	private Location location; // Location of the device	
	private LocatorDataDelegate locatorDataDelegate; // Locator data delegate
	StreamingDataReceivedDelegate streamingDataReceivedDelegate; // Streaming delegate
	AnalyticsLogger mAnalyticsLogger;

	// Constructor that accepts an object of LocatorDataDelegate for receiving events
	public SeekTekStreamParser(LocatorDataDelegate delegate)
	{
		this.locatorDataDelegate = delegate; // local delegate
        // The reader keeps this delegate, so it must exist before the reader is built.
        streamingDataReceivedDelegate = new StreamingDataReceivedDelegate();
        this.locatorSimulator = new LocatorStreamReader(streamingDataReceivedDelegate);
	}

	// Method that is invoked from outside as start point for parsing stream
	// either in Simulator mode, or in real mode
	// argument boolean to indicate if it is simulation mode or not for parsing
	public void startParsingStreamTimer(boolean simulation, final InputStream auxInputStream)
	{	
		this.simulationMode = simulation;

		
		// in simulation mode, read from Text file for output received from 'SeekTek' locator
		if (simulationMode)
		{
			// In simulation the given stream is ignored. The bundled resource is reopened on each
			// start, so each restart replays it from the beginning.
			locatorInputStream = GeolinkApplication.getContext().getResources().openRawResource(R.raw.example_output_3);
			Analytics.recordSelectSimulator(GeolinkApplication.getContext());
		}
		else
			// in real mode, read from Bluetooth stream coming from Locator
		{
			locatorInputStream = auxInputStream;
			Analytics.recordSelectRealLocator(GeolinkApplication.getContext());
		}

		// start parsing the locator stream - for both Simulator and real mode
		Log.i("SeekTekStreamParser", "start parsing stream timer");
		
		// Blocks until the reader finishes.
		this.startStreaming(locatorSimulator); // start streaming the data from locator
	}

	// Delegate method to start streaming the data from locator
	public void startStreaming(LocatorStreamReader locatorSimulator)
	{
		locatorSimulator.startStreaming(locatorInputStream); // start streaming from locator output stream
	}

	// Method that is invoked from outside as end point for parsing stream
	public void stopStreamingStream()
	{
		// Closes and clears the current stream. If there is none, a socket-closed event is sent
		// instead.
		locatorSimulator.stopStreamingFromTextFile(); // for both Simulation mode and real mode
	}

	// ----------------------------------------------------------
	// Getters and setters for all the variables of this class
	// ----------------------------------------------------------
	public boolean isSimulationMode()
	{
		return simulationMode;
	}

	public void setSimulationMode(boolean simulationMode)
	{
		this.simulationMode = simulationMode;
	}

	public LocatorDataDelegate getLocatorDataDelegate()
	{
		return locatorDataDelegate;
	}

	public void setLocatorDataDelegate(LocatorDataDelegate locatorDataDelegate)
	{
		this.locatorDataDelegate = locatorDataDelegate;
	}

	public StreamingDataReceivedDelegate getStreamingDataReceivedDelegate()
	{
		return streamingDataReceivedDelegate;
	}

	public void setStreamingDataReceivedDelegate(StreamingDataReceivedDelegate streamingDataReceivedDelegate)
	{
		this.streamingDataReceivedDelegate = streamingDataReceivedDelegate;
	}

	public InputStream getLocatorInputStream()
	{
		return locatorInputStream;
	}

	public void setLocatorInputStream(InputStream locatorInputStream)
	{
		this.locatorInputStream = locatorInputStream;
	}

	public boolean isStreamingFinished()
	{
		return streamingFinished;
	}

	public void setStreamingFinished(boolean streamingFinished)
	{
		this.streamingFinished = streamingFinished;
	}

	public Location getLocation()
	{
		return location;
	}

	public void setLocation(Location location)
	{
		this.location = location;
	}

	// Inner Classes
	// This is the actual implementation class for stream delegate
	protected class StreamingDataReceivedDelegate implements StreamingDataDelegate
	{
		@Override
		// Interface method - when data from streaming is received
		public boolean streamingDataReceived(String data)
		{
			// If the stream is not null
			if (locatorInputStream != null)
			{
				// SEEK T string buffer
				String currentSEEKT = null;
				String currentGPPGA = null;
				
				// GPGGA is checked first, so a line containing both tags is treated as GPGGA. Of
				// the SEEKT sentences, only SIG and LCD are used.
				if (data.indexOf("$GPGGA") != -1)
				{
					currentGPPGA = data.toString();
				}
				else
					if ((data.indexOf("$SEEKT,SIG") != -1) || (data.indexOf("$SEEKT,LCD") != -1))
					{
						currentSEEKT = data.toString();
					}
				//If Seek T string is not null, use it to create locator data object
				if (currentSEEKT != null)
				{
					// locator data from singleton instance
					locatorData = LocatorData.getInstance();
					// Now call the method to parse the string contents and set the properties
					locatorData.setPropertiesFromSeekTekText(currentSEEKT);
					// Notify the delegate of the new locator data
					locatorDataDelegate.didReceiveLocatorData(locatorData);
					return true;
				}
				else
					// if GPGGA is available and simulation mode is not selected
					// then use that for reading and parsing locator data
					if ((currentGPPGA != null) && (!simulationMode))
					{
						// locator data from singleton instance
						locatorData = LocatorData.getInstance();
						
						// Seek T text is not available, then use GPGGA text for setting locator data
						locatorData.setPropertiesFromGpggaText(currentGPPGA);
						return true;
					}
			}
			return false;
		}

		
		@Override
		public InputStream getInputStream()
		{
			return locatorInputStream;
		}
		@Override
		public void setInputStream(InputStream inputStream)
		{
			locatorInputStream = inputStream;
			
		}

		@Override
		public void setIsFinished(boolean isFinished)
		{
			// End of stream sets the flag and sends null data, which the service uses to loop the
			// simulator. In real mode the socket is also reported closed.
			setStreamingFinished(isFinished);	
			if (locatorDataDelegate != null){
				locatorDataDelegate.didReceiveLocatorData(null);
				if (!simulationMode){
					locatorDataDelegate.didReceiveBTSocketClosed();
				}

			}
		}

		@Override
		public void setBTSocketClossed() {
			
			// The delegate is null while the simulator restarts, so no close event is sent then.
			if (locatorDataDelegate != null){
				locatorDataDelegate.didReceiveBTSocketClosed();

			}			
		}

	}
}
