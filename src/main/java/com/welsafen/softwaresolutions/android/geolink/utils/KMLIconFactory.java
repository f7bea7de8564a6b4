/*
 * Lazily created single instance that maps an icon character and marker type to an asset PNG file
 * name. IconsChocolateFactory opens that file from the app's assets.
 */
package com.welsafen.softwaresolutions.android.geolink.utils;

public class KMLIconFactory {
    private static KMLIconFactory instance = null;
    private static Object sync = new Object();

    protected KMLIconFactory() {

    }

    public static KMLIconFactory getInstance() {
        if (instance == null) {
            synchronized (sync) {
                if (instance == null) {
                    instance = new KMLIconFactory();
                }
            }
        }
        return instance;
    }

    public String getIconPNG(Character character, IconsChocolateFactory.Type type) {
        String result = null;
        // A null character gives the current location image for any type. Otherwise, for 'A':
        // KMLStart gives A_a.png, KMLEnd gives A_b.png, KMLSinglePoint gives A.png and
        // CurrentLocation gives A_loc.png. Any other type returns null.
        if (character == null) {
            result = "current_location.png";
        } else if (type == IconsChocolateFactory.Type.KMLStart) {
            result = character + "_a.png";
        } else if (type == IconsChocolateFactory.Type.KMLEnd) {
            result = character + "_b.png";
        } else if (type == IconsChocolateFactory.Type.KMLSinglePoint) {
            result = character + ".png";
        } else if (type == IconsChocolateFactory.Type.CurrentLocation) {
            result = character + "_loc.png";
        }
        return result;
    }
}
