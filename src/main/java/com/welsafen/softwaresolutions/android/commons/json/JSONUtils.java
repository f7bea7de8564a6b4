package com.welsafen.softwaresolutions.android.commons.json;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;

public class JSONUtils {
	
	/**
	 * Helper method to read the given stream and turn its
	 * content into a JSONArray. The stream is closed.
	 * @return
	 * 			JSONArray, or null if reading or parsing fails
	 */
	public static JSONArray getJSONArrayFromResource(InputStream contactJsonIS){
		JSONArray returnArray;
		try {
            // The buffer is sized from available() and filled by one read call, so only the bytes
            // that call returns are parsed.
            int size = contactJsonIS.available();            
            byte[] buffer = new byte[size];
            contactJsonIS.read(buffer);
            contactJsonIS.close();	
            // Bytes are decoded with the platform default charset.
            String bufferStringBuffer = new String(buffer);
            returnArray = new JSONArray(bufferStringBuffer);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
		return returnArray;
	}
	
	
	/**
	 * Helper method to read the given stream and turn its
	 * content into a JSONObject. The stream is closed.
	 * @return
	 * 			JSONObject, or null if reading or parsing fails
	 */
	public static JSONObject getJSONObjectFromResource(InputStream inputStream){

		JSONObject returnObject;
		try {
            // Same single-read approach as getJSONArrayFromResource.
            int size = inputStream.available();            
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();	
            String bufferStringBuffer = new String(buffer);
            returnObject = new JSONObject(bufferStringBuffer);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
		return returnObject;
	}

}
