/*
 * An abstract base that holds a shared BundleRoot and an application context, and offers a
 * reflection helper that reads public static fields of the app's generated BuildConfig class.
 * Subclasses supply onCreate().
 */
package com.dordeno.dorritro.router;

import android.content.Context;

import app.core.base.context.AppContext;
import app.log.Logger;

import com.dordeno.dorritro.router.tree.root.BundleRootImpl;
import com.dordeno.dorritro.router.tree.root.api.BundleRoot;

import java.lang.reflect.Field;

public abstract class AdvanceRouterMapXML {
    public static Context applicationContext = null;
    public static final String TAG = "AdvanceRouterMapXMLV2";

    private static BundleRoot bundleRoot = new BundleRootImpl();

    public static BundleRoot getBundleRoot() {
        // bundleRoot is created eagerly, and initBundleTree only records the context; it never
        // assigns bundleRoot.
        if (bundleRoot == null) {

            initBundleTree(AppContext.getContext());
        }
        return bundleRoot;
    }

    public synchronized static void initBundleTree(Context context) {
        applicationContext = context;
    }

    public abstract void onCreate();


    /**
     * Reads a static field of the app's BuildConfig class by reflection.
     */
    public Object getBuildConfigValue(Context context, String fieldName) {
        try {
            // getPackageName returns the application id, so this finds BuildConfig only when that
            // id equals the Java package of the generated class. For example, "com.example.app"
            // gives "com.example.app.BuildConfig".
            Class<?> clazz = Class.forName(context.getPackageName() + ".BuildConfig");
            Field field = clazz.getField(fieldName);
            // getField sees only public fields, and the null receiver works because BuildConfig
            // fields are static.
            return field.get(null);
        } catch (ClassNotFoundException e) {
            Logger.error(TAG, "getBuildConfigValue ClassNotFoundException", e);
        } catch (NoSuchFieldException e) {
            Logger.error(TAG, "getBuildConfigValue NoSuchFieldException", e);
        } catch (IllegalAccessException e) {
            Logger.error(TAG, "getBuildConfigValue IllegalAccessException", e);
        }
        // Returns null after any of the three logged failures, and also when the field itself
        // holds null, so callers cannot tell those cases apart.
        return null;
    }
}
