/*
 * Walks every code LineCodes lists and checks that each has a non-empty name, that its selected
 * text colour can be looked up, and that each of four icon types opens as an asset and decodes to
 * a bitmap. It also pins the order of the codes and checks that a null code and type still name an
 * existing asset.
 */
package com.welsafen.softwaresolutions.android.geolink.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.welsafen.softwaresolutions.android.geolink.utils.IconsChocolateFactory;
import com.welsafen.softwaresolutions.android.geolink.utils.KMLIconFactory;
import com.welsafen.softwaresolutions.android.geolink.utils.LineCodes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;

/**
 * The line_codes table and the marker icons of each utility. A value that matches no utility
 * name, or a missing icon, fails silently in the app (an empty label, a transparent marker).
 */
@RunWith(RobolectricTestRunner.class)
public class RecordingLineCodesTest {

    @Test
    public void everyUtilityHasANameAColourAndItsMapIcons() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LineCodes lineCodes = LineCodes.getInstance();
        StringBuilder order = new StringBuilder();
        for (Character code : lineCodes.getCodes()) {
            order.append(code);
            assertFalse(lineCodes.getValueForCode(code).isEmpty());
            // The return value is ignored; the call only has to complete for this code.
            lineCodes.getTextColorSelected(code);
            for (IconsChocolateFactory.Type type : new IconsChocolateFactory.Type[] {
                    IconsChocolateFactory.Type.KMLSinglePoint, IconsChocolateFactory.Type.KMLStart,
                    IconsChocolateFactory.Type.KMLEnd, IconsChocolateFactory.Type.CurrentLocation}) {
                try (InputStream in = context.getAssets().open(KMLIconFactory.getInstance().getIconPNG(code, type))) {
                    // decodeStream returns null for data that is not an image, so a wrong or empty
                    // file fails here; try-with-resources closes each stream.
                    assertNotNull(BitmapFactory.decodeStream(in));
                }
            }
        }
        assertEquals("RYOBVGPW", order.toString());
        // open throws if no asset has the returned name, so this proves the fallback icon exists.
        context.getAssets().open(KMLIconFactory.getInstance().getIconPNG(null, null)).close();
    }
}
