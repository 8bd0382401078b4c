/*
 * Loads a font file from the app's assets and writes it by reflection into a named static field of
 * Typeface, so code that reads that field afterwards gets the new font.
 */
package com.niit.teacherapp.curUser;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;

/**
 * Replaces one of Typeface's static fonts (e.g. "DEFAULT", "MONOSPACE", "SANS_SERIF") with a font
 * from assets.
 */
public final class FontsOverride {

    public static void setDefaultFont(Context context, String staticTypefaceFieldName, String fontAssetName) {
        final Typeface regular = Typeface.createFromAsset(context.getAssets(), fontAssetName);
        replaceFont(staticTypefaceFieldName, regular);
    }

    protected static void replaceFont(String staticTypefaceFieldName, final Typeface newTypeface) {
        try {
            // getDeclaredField sees only fields declared on Typeface itself; a wrong name is
            // logged, not thrown.
            final Field staticField = Typeface.class.getDeclaredField(staticTypefaceFieldName);
            staticField.setAccessible(true);
            // The target is null because the field is static; Typeface objects already taken from
            // the field keep the old font.
            staticField.set(null, newTypeface);
        } catch (NoSuchFieldException e) {
            Log.e("FontsOverride", "No Typeface field " + staticTypefaceFieldName, e);
        } catch (IllegalAccessException e) {
            Log.e("FontsOverride", "Cannot replace Typeface field " + staticTypefaceFieldName, e);
        }
    }
}
