package com.welsafen.softwaresolutions.ridgidconnect.rest.geolink;

/**
 * Container class that is returned by the web service layer whenever an item is
 * saved. Contains the data needed to track the <code>NoteID</code> and
 * <code>GeoLinkItemID</code> in the onConnect system.
 * 
 * 
 */
public class SavedGeoLinkItemAndNoteIDs
{
    /**
     * Both IDs are plain ints with no range check; the setters accept any value.
     */
    private int  geoLinkItemID;
    private int  noteID;
    
    /**
     * Basic empty constructor.
     */
    public SavedGeoLinkItemAndNoteIDs()
    {
        // -1 marks an ID that has not been set. The service's deserializer always overwrites both
        // fields from the server reply.
        this.geoLinkItemID = -1;
        this.noteID = -1;
    }
    
    /**
     * Basic parameter constructor.
     * 
     * @param theGeoLinkItemID
     *            The GeoLinkItemID of an item.
     * @param theNoteID
     *            The NoteID related to a GeoLinkItemID
     */
    public SavedGeoLinkItemAndNoteIDs(final int theGeoLinkItemID, final int theNoteID)
    {
        this.geoLinkItemID = theGeoLinkItemID;
        this.noteID = theNoteID;
    }
    
    /**
     * @return the geoLinkItemID
     */
    public int getGeoLinkItemID() {
		return geoLinkItemID;
	}

	/**
	 * @param geoLinkItemID the geoLinkItemID to set
	 */
	public void setGeoLinkItemID(int geoLinkItemID) {
		this.geoLinkItemID = geoLinkItemID;
	}

	/**
	 * @return the noteID
	 */
	public int getNoteID() {
		return noteID;
	}

	/**
	 * @param noteID the noteID to set
	 */
	public void setNoteID(int noteID) {
		this.noteID = noteID;
	}
}
