/*
 * Looks up resource IDs by name at run time, so code can reach resources without compiling against
 * R. Each method asks the context's Resources for one resource type in the app's own package.
 * getIdentifier returns 0 when nothing matches, so callers must check for 0 before using the ID.
 */
package com.pribevan.chpaysdk.util;

import android.content.Context;

/**
 * description: 获取(R)资源ID工具类
 */
public class ResourceIds {

    /**
     * 获取（R）layout资源的对应ID
     */
    public static int getLayoutId(Context context, String name) {
        // name is the bare entry name, the part after R.layout., and not the full R path.
        return context.getResources().getIdentifier(name, "layout",
                context.getPackageName());
    }

    /**
     * 获取（R）string资源的对应ID
     */
    public static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string",
                context.getPackageName());
    }

    /**
     * 获取（R）drawable资源的对应ID
     */
    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable",
                context.getPackageName());
    }

    /**
     * 获取（R）style资源的对应ID
     */
    public static int getStyleId(Context context, String name) {
        return context.getResources().getIdentifier(name, "style",
                context.getPackageName());
    }

    /**
     * 获取（R）id资源的对应ID
     */
    public static int getViewId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id",
                context.getPackageName());
    }

    /**
     * 获取（R）color资源的对应ID
     */
    public static int getColorId(Context context, String name) {
        return context.getResources().getIdentifier(name, "color",
                context.getPackageName());
    }
}
