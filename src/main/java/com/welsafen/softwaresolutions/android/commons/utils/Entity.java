/*
 * An empty class with no fields or methods of its own.
 */
package com.welsafen.softwaresolutions.android.commons.utils;

public class Entity {
}
