/*
 * Resolves module services and lazy fragments by class or class name: service lookups try
 * LocalServiceRegistry first and fall back to the bundle tree from AdvanceRouterMapXML, which init
 * builds from a Context.
 */
package com.dordeno.dorritro.router.v2;

import android.content.Context;

import androidx.fragment.app.Fragment;

import app.route.service.LocalServiceRegistry;

import com.dordeno.dorritro.router.AdvanceRouterMapXML;

public class ModuleServiceV2 {

    public static <T> T getService(Class<T> clazz){
        // Locally registered services take precedence over the bundle tree
        Object ins = LocalServiceRegistry.getService(clazz);
        if(ins == null){
            // Fallback lookup uses the fully qualified class name, and the unchecked cast means a
            // wrong type only fails at the caller's assignment.
            return (T) AdvanceRouterMapXML.getBundleRoot().findService(clazz.getName());
        }else{
            return (T) ins;
        }
    }


    public static void removeService(Class clazz){
        // The bundle tree is touched only when the local registry's removal returns false, so a
        // class held in both keeps its bundle-tree entry.
        if(!LocalServiceRegistry.removeService(clazz)){
            AdvanceRouterMapXML.getBundleRoot().removeService(clazz.getName());
        }
    }

    /**
     * Fragments are found only in the bundle tree, keyed by the given name string.
     */
    public static Class<? extends Fragment> findFragment(String clazz){
        return AdvanceRouterMapXML.getBundleRoot().findLazyFragment(clazz);
    }

    public static void init(Context context) {
        AdvanceRouterMapXML.initBundleTree(context);
    }
}
