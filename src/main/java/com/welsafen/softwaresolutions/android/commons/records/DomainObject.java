package com.welsafen.softwaresolutions.android.commons.records;

/**
 * Ordering comes from Comparable, so each implementation decides how two objects compare.
 */
public interface DomainObject extends Comparable<DomainObject> {
  /**
   * @return the display name of this object
   */
  public String getDisplayName();

  /**
   * @return the id of this object
   */
  public int getId();

  /**
   * @return the id of the filter that this object belongs to
   */
  public int getFilterId();

}
