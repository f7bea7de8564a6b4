package com.welsafen.softwaresolutions.android.commons.records;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

/**
 * Factory to create records or beans.
 *
 * Use to create records of JSONObjects returned in a Web Caller object
 * 
 */
public class RecordFactory {

  /**
   * Static factory instance
   */
  private static RecordFactory _factory = null;
  
  /**
   * @return a static valid factory object
   */
  public static synchronized RecordFactory getFactory(){

    // The single instance is created on first use; the method is synchronized so concurrent first
    // calls get one shared factory.
    if (_factory == null) {
      _factory = new RecordFactory();
    }
    return _factory;
  }
  
  /**
   * Given the JSONResponse object by a WebServiceCaller object, this method creates REcords of object (represent
   * the persisted class) from the information returned in the WebCallResponse object. 
   * Use makeRecordFromJSONArray instead of this method, if the web service call requests multiple records
   * 
   * @param persistClass type of the class whose records need to be created
   * @param jsonObject the object returned from the WebServiceCaller object
   * @return persist class object
   */
  public Object makeRecordFromJSONObject(    
      Class persistClass,    
      JSONObject jsonObject){

    Object record = null;

    // Create the record from the JSON Object
    try {
      // A null object gives a null record, and any Gson failure is printed and also gives null.
      if (jsonObject != null) {
        Gson thisGsonObject = new Gson();
        record = thisGsonObject.fromJson(jsonObject.toString(), persistClass);
      }
    } catch (Exception e) {
        e.printStackTrace();
    }
    return record;    
  }
  
  
  
  /**
   * Given the JSONResponse object by a WebServiceCaller object, this method creates Records of an object (represent
   * the persisted class) from the information returned in the WebCallResponse object. 
   * Use makeRecordFromJSONArray instead of this method, if the web service call requests multiple records 
   * @param persistClass type of the class whose records need to be created
   * @param jsonObject the object returned from the WebServiceCaller object
   * @throws Exception if the object is null or cannot be converted
   * @return persist class object
   */
  public Object makeRecordFromJSONObjectAndSaveToDB(
          Class persistClass, 
          JSONObject jsonObject) throws Exception {
    try {
      // Unlike makeRecordFromJSONObject, null input and conversion failures throw; the catch below
      // rethrows a bare Exception with no message or cause.
      if (jsonObject == null) {
        throw new Exception();
      }
      Gson thisGsonObject = new Gson();
      return thisGsonObject.fromJson(jsonObject.toString(), persistClass);
    } catch (Exception e) {
      throw new Exception();
    }
  }
  
  
  /**
   * Given a JSON string, this method creates an object (represent
   * the persisted class) from the information passed to it.
   * @param persistClass type of the class whose record needs to be created
   * @param jsonString the JSON string to convert
   * @return persist class object, or null if it cannot be converted
   */
  public Object makeRecordFromString(
      Class persistClass, 
      String jsonString
     ) {

    Object record = null;

    // Create the record from the JSON string
    try {
      // Null input and unparseable JSON both give null, and errors are dropped without output.
      if (jsonString != null) {
        Gson thisGsonObject = new Gson();
        record = thisGsonObject.fromJson(jsonString, persistClass);
        }
    } catch (Exception e) {
        
    }
    return record;    
  }
  

  /**
   * Given the JSONResponse object, this method creates Records of an object (represent
   * the persisted class) from the information passed to it.
   * Use this method instead of makeRecordFromJSONObject, if the web service call requests multiple records
   * @param persistClass type of the class whose records need to be created
   * @param jsonArray the object returned from the WebServiceCaller 
   * @return persist class object array
   */
  public Object[] makeRecordFromJSONArray(
      Class persistClass, 
      JSONArray jsonArray) {
    Object[] object = null;
    // A null array gives null and an empty array gives an empty result. A failing element becomes
    // a null entry and does not stop the loop, since makeRecordFromJSONObject returns null on
    // error.
    if (jsonArray != null) {
      try {
        object =  new Object[jsonArray.length()];
        for (int i = 0; i < jsonArray.length(); i++) {
          object[i] = makeRecordFromJSONObject(persistClass, jsonArray.optJSONObject(i));
        }
      } catch (Exception e) {

      }
    }
    return object;
  }

  /**
   * Given the JSONResponse object, this method creates Records of an object (represent
   * the persisted class) from the information passed to it.
   * Use this method instead of makeRecordFromJSONObject, if the web service call requests multiple records
   * @param persistClass type of the class whose records need to be created
   * @param jsonArray the object returned from the WebServiceCaller 
   * @throws Exception if any record cannot be created
   * @return persist class object array 
   */
  public Object[] makeRecordFromJSONArrayAndSaveToDB(
      Class persistClass, 
      JSONArray jsonArray) throws Exception {
    Object[] object = null;
    if (jsonArray != null) {
      try {
        object =  new Object[jsonArray.length()];
        // One element that is null or cannot be converted aborts the whole array with an
        // Exception, and no partial result is returned.
        for (int i = 0; i < jsonArray.length(); i++) {
          object[i] = makeRecordFromJSONObjectAndSaveToDB(persistClass, jsonArray.optJSONObject(i));
        }
      } catch (Exception e) {
        throw new Exception();
      }
    }
    if (object != null) {
      // Copying into a DomainObject array throws ArrayStoreException unless every record is a
      // DomainObject, so persistClass has to implement it.
      List<Object> list = Arrays.asList(object);
      DomainObject[] thisArray = list.toArray(new DomainObject[object.length]);
    }
    return object;
  }
  
  
  /**
   * Given a record, this method creates a String object that represents the
   * record.
   * @param recordObject the object for which the json format needs to be created
   * @return String object
   */
  public String makeJsonFromObject(Object recordObject) {
    String json = null;
    try {
      // Gson writes a null object as the text "null"; a serialisation failure returns null
      // instead.
      Gson thisGsonObject = new Gson();
      json  = thisGsonObject.toJson(recordObject);    

    } catch (Exception e) {

    }
    return json;
  }
  
  /**
   * Not implemented.
   * @param recordObject the object for which the json format needs to be created
   * @return always null
   */
  public String makeJsonFromObjectwithRecordIdExcluded(Object recordObject) {
    return null;
  }
  
}
