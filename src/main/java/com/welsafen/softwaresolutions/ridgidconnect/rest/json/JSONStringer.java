package com.welsafen.softwaresolutions.ridgidconnect.rest.json;

import java.io.StringWriter;

/**
 * A JSONStringer instance provides a <code>toString</code> method for
 * obtaining the JSON text built through the <code>JSONWriter</code> calls.
 */
public class JSONStringer extends JSONWriter {
    /**
     * Make a fresh JSONStringer. It can be used to build one JSON text.
     */
    public JSONStringer() {
        // The whole text is buffered in memory, and one instance builds exactly one JSON text.
        super(new StringWriter());
    }

    /**
     * Return the JSON text. This method is used to obtain the product of the
     * JSONStringer instance. It will return <code>null</code> if there was a
     * problem in the construction of the JSON text (such as the calls to
     * <code>array</code> were not properly balanced with calls to
     * <code>endArray</code>).
     * 
     * @return The JSON text.
     */
    @Override
    public String toString() {
        // Text comes back only when mode is 'd'. Any other mode gives null, so callers must check
        // for null.
        return mode == 'd' ? writer.toString() : null;
    }

}
