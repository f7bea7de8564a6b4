package com.welsafen.softwaresolutions.ridgidconnect.rest.json;

/**
 * Implemented by a class that writes its own JSON, and the returned text must parse as JSON on its
 * own.
 */
public interface JSONString {
    /**
     * The <code>toJSONString</code> method allows a class to produce it's own
     * JSON serialization.
     * 
     * @return A strictly syntactically correct JSON text.
     */
    public String toJSONString();
}
