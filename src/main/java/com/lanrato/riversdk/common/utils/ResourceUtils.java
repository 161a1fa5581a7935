package com.lanrato.riversdk.common.utils;

import android.content.Context;

/**
 * Looks up the SDK's resources by name in the app's package.
 */
public class ResourceUtils {

    public static int getIdentifier(Context context, String name, String type) {
        if (context == null || name == null) return 0;
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /** A view id. */
    public static int getResourceId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int getStringId(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    public static int getColorId(Context context, String name) {
        return getIdentifier(context, name, "color");
    }

    public static int getArrayId(Context context, String name) {
        return getIdentifier(context, name, "array");
    }

    public static String getString(Context context, String name) {
        return getString(context, name, "");
    }

    /** The string's text, or def when there is no such string. */
    public static String getString(Context context, String name, String def) {
        int id = getStringId(context, name);
        return id == 0 ? def : context.getString(id);
    }

    /** The colour's value, 0 when there is no such colour. */
    public static int getColor(Context context, String name) {
        int id = getColorId(context, name);
        return id == 0 ? 0 : context.getResources().getColor(id, context.getTheme());
    }
}
