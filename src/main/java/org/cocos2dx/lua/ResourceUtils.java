/*
 * Each method asks Resources.getIdentifier for a name of one resource type in the app's own
 * package. That call returns 0 when no such resource exists, so callers must check for 0 before
 * using the id.
 */
package org.cocos2dx.lua;

import android.content.Context;

/**
 * Looks up the app's own resources by name, for code that does not use the generated R class.
 */
public class ResourceUtils {

    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getStyleId(Context context, String name) {
        return context.getResources().getIdentifier(name, "style", context.getPackageName());
    }

    public static int getColorId(Context context, String name) {
        return context.getResources().getIdentifier(name, "color", context.getPackageName());
    }
}
