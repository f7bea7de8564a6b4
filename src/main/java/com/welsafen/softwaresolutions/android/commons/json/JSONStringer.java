package com.welsafen.softwaresolutions.android.commons.json;

/**
 * A JSONWriter that writes into a string buffer. The built JSON text is
 * returned by <code>toString()</code> once the writer is done, otherwise
 * <code>null</code>.
 * 
 * @see JSONWriter
 */
@SuppressWarnings("serial")
public class JSONStringer extends JSONWriter {
    /**
     * Constructor. Make a fresh JSONWriter. It can be used to build one JSON text.
     */
    public JSONStringer() {
        super(new StringWriter());
    }

    @Override
    public String toString() {
        // Mode 'd' means the text is finished; before that the text is incomplete, so null is
        // returned.
        return mode == 'd' ? writer.toString() : null;
    }
}
