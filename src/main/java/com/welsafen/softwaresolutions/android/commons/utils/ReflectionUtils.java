/*
 * Reads and writes String properties by building accessor names at run time: the first letter of
 * the name is upper-cased and prefixed with set or get, and the method is looked up with
 * getDeclaredMethod on the object's runtime class, so inherited accessors are not found. Failures
 * are absorbed: the setter prints the stack trace and returns, and the getter returns null.
 * getTypeOfClass reads the first type argument of a generic superclass.
 */
package com.welsafen.softwaresolutions.android.commons.utils;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ReflectionUtils {
    public static void setObjectValue(Object object, String value, String propertyName)  {
        String setMethodString = "set";
        // "name" becomes setName, which must take one String parameter; an empty name throws from
        // charAt before the try is reached.
        String tagMethod = setMethodString.concat(Character.toUpperCase(propertyName.charAt(0)) + propertyName.substring(1));
        Method method;

        try {
            method = object.getClass().getDeclaredMethod(tagMethod, new Class[]{String.class});
            method.invoke(object, value);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public static String getObjectValue(Object object, String methodName) {
        String getMethodString = "get";
        String getMethod = getMethodString.concat(Character.toUpperCase(methodName.charAt(0)) + methodName.substring(1));
        Method method;
        String returnValue = null;
        try
        {
            method = object.getClass().getDeclaredMethod(getMethod, null);
            Object obj = method.invoke(object, (Object[])null);
            // A getter returning something other than a String throws ClassCastException here,
            // which the catch turns into a null result.
            returnValue = (String)obj;
        }catch(Exception e){

        }
        return returnValue;
    }

    public static Type getTypeOfClass(Class theClass)
    {
        Type type = null;
        Type genericSuperclass = theClass.getGenericSuperclass();
        if (genericSuperclass instanceof ParameterizedType)
        {
            ParameterizedType pt = (ParameterizedType) genericSuperclass;
            // For a class declared as extending Base<String>, this yields String; a non-generic
            // superclass leaves the result null.
            type = pt.getActualTypeArguments()[0];
        }
        return type;
    }
}
