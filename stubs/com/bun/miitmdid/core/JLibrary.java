// Stand-in for the MSA OAID SDK (not served here): its entry point, which loads nothing here.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
