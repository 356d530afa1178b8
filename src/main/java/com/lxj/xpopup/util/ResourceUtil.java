/*
 * Looks up resource IDs by name at run time, each method asking the context's Resources for one
 * resource type within the context's own package. Every method returns 0 when no resource of that
 * type and name exists, so callers that pass the result on should check for 0.
 */
package com.lxj.xpopup.util;

import android.content.Context;

/**
 * Description: 获取各种资源的工具类
 */
public class ResourceUtil {

    /**
     * The name is the bare entry name, with no type prefix or file extension. The package comes
     * from the context, so resources of other packages are not found.
     */
    public static int getDrawableId(Context context, String drawableName) {
        return context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
    }

    public static int getLayoutId(Context context, String layoutName) {
        return context.getResources().getIdentifier(layoutName, "layout", context.getPackageName());
    }

    public static int getId(Context context, String IdName) {
        return context.getResources().getIdentifier(IdName, "id", context.getPackageName());
    }
    public static int getStringId(Context context, String IdName) {
        return context.getResources().getIdentifier(IdName, "string", context.getPackageName());
    }
    public static int getStyleId(Context context, String IdName) {
        return context.getResources().getIdentifier(IdName, "style", context.getPackageName());
    }
    public static int getColorId(Context context, String IdName) {
        return context.getResources().getIdentifier(IdName, "color", context.getPackageName());
    }
    public static int getAnim(Context context, String IdName) {
        return context.getResources().getIdentifier(IdName, "anim", context.getPackageName());
    }
    public static int getMenu(Context context, String IdName) {
        return context.getResources().getIdentifier(IdName, "menu", context.getPackageName());
    }
    public static int getAttrs(Context context, String IdName) {
        return context.getResources().getIdentifier(IdName, "attr", context.getPackageName());
    }

    /**
     * Searches the mipmap type, not drawable, so an icon placed only in drawable folders yields 0
     * here.
     */
    public static int getMipapId(Context context, String IdName) {
        return context.getResources().getIdentifier(IdName, "mipmap", context.getPackageName());
    }

    public static int getDimen(Context context, String IdName) {
        return context.getResources().getIdentifier(IdName, "dimen", context.getPackageName());
    }


}
