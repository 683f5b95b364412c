/*
 * Keeps one shared, ordered registry of launch parameters and normalizes a Bundle against it.
 * getInstance() lazily builds the singleton, whose constructor fills the registry with the
 * built-in entries, and addParam() appends more. parse() passes the Bundle through each entry's
 * unify() in registration order, so each recognized short key is rewritten to its long key with a
 * typed value, and then runs check() on the result. remove() deletes both spellings of one
 * registered parameter.
 */
package com.elnerex.mobile.h5core.core;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.elnerex.mobile.h5api.api.H5BizParam;
import com.elnerex.mobile.h5api.api.H5Param;
import com.elnerex.mobile.h5api.util.H5UrlHelper;
import com.elnerex.mobile.h5core.util.H5Utils;

import java.util.LinkedList;
import java.util.List;

public class H5ParamParser {
    public static final String TAG = "H5ParamParser";

    private static H5ParamParser instance;

    private List<H5ParamImpl> paramList;

    private H5ParamParser() {
        // On a fresh instance paramList is always null, so initList() runs once per instance.
        if (paramList == null) {
            paramList = new LinkedList<H5ParamImpl>();
            initList();
        }
    }

    /**
     * Reads the url entry that parse() has just normalized under its long key, and only URLs with
     * a non-empty scheme go further.
     */
    private void check(Bundle params) {
        String url = H5Utils.getString(params, "url");
        Uri uri = H5UrlHelper.parseUrl(url);
        if (uri != null && !TextUtils.isEmpty(uri.getScheme())) {
            // file URLs and URLs without a host return before the remaining calls.
            boolean isFile = TextUtils.equals("file", uri.getScheme());
            if (isFile) {
                return;
            }
            if (TextUtils.isEmpty(uri.getHost())) {
                return;
            }

            H5UrlHelper.isSpecial(uri);
            H5Utils.getBoolean(params, "canPullDown", false);
            H5Utils.getBoolean(params, "pullRefresh", false);
        }
    }

    public static H5ParamParser getInstance() {
        // The outer test skips the lock once the instance exists, and the inner test stops two
        // threads that both saw null from each building a registry.
        if (instance == null) {
            synchronized (H5ParamParser.class) {
                if (instance == null) {
                    instance = new H5ParamParser();
                }
            }
        }
        return instance;
    }

    /**
     * Each entry's default has the class its type demands, because H5ParamImpl.unify() casts it.
     */
    private final void initList() {
        paramList.add(new H5ParamImpl("url", "u", H5Param.ParamType.STRING, ""));
        paramList.add(new H5ParamImpl("defaultTitle", "dt", H5Param.ParamType.STRING,
                ""));
        paramList.add(new H5ParamImpl("showTitleBar", "st",
                H5Param.ParamType.BOOLEAN, true));
        paramList.add(new H5ParamImpl("showToolBar", "sb", H5Param.ParamType.BOOLEAN,
                false));
        paramList.add(new H5ParamImpl("showLoading", "sl", H5Param.ParamType.BOOLEAN,
                false));
        paramList.add(new H5ParamImpl("closeButtonText", "cb", H5Param.ParamType.STRING, ""));
        paramList.add(new H5ParamImpl("ssoLoginEnabled", "le", H5Param.ParamType.BOOLEAN, true));
        paramList.add(new H5ParamImpl("safePayEnabled", "pe", H5Param.ParamType.BOOLEAN, true));
        paramList.add(new H5ParamImpl("safePayContext", "sc", H5Param.ParamType.STRING, ""));
        paramList.add(new H5ParamImpl("readTitle", "rt", H5Param.ParamType.BOOLEAN, true));
        paramList.add(new H5ParamImpl("bizScenario", "bz",
                H5Param.ParamType.STRING, ""));
        paramList.add(new H5ParamImpl("antiPhishing", "ap", H5Param.ParamType.BOOLEAN,
                true));
        paramList.add(new H5ParamImpl("backBehavior", "bb",
                H5Param.ParamType.STRING, "back"));
        paramList.add(new H5ParamImpl("pullRefresh", "pr", H5Param.ParamType.BOOLEAN,
                false));
        paramList.add(new H5ParamImpl("CCBPlugin", "cp", H5Param.ParamType.BOOLEAN,
                false));
        paramList.add(new H5ParamImpl("showProgress", "sp",
                H5Param.ParamType.BOOLEAN, true));
        paramList.add(new H5ParamImpl("smartToolBar", "tb",
                H5Param.ParamType.BOOLEAN, false));

        paramList.add(new H5ParamImpl("enableProxy", "ep",
                H5Param.ParamType.BOOLEAN, false));
        paramList.add(new H5ParamImpl("canPullDown", "pd",
                H5Param.ParamType.BOOLEAN, false));
        paramList.add(new H5ParamImpl("transparentTitleBar", "ttb", H5Param.ParamType.STRING,
                ""));
        paramList.add(new H5ParamImpl("titleColor", "tc", H5Param.ParamType.STRING,
                ""));
        paramList.add(new H5ParamImpl("optionPic", "opc", H5Param.ParamType.STRING,
                ""));

        paramList.add(new H5ParamImpl("canRefresh", "cf", H5Param.ParamType.BOOLEAN,
                true));
    }

    /**
     * Must be called before parse() for the parameter to take effect.
     */
    public final void addParam(H5BizParam param) {
        // New entries unify after the built-ins; a repeated long name is allowed, and its later
        // entry reads the value the earlier one wrote under the long key.
        paramList.add(new H5ParamImpl(param.longName, param.shortName, param.type, param
                .defaultValue));
    }

    public Bundle parse(Bundle params, boolean forceOverride) {
        // A null Bundle is returned as is, skipping check().
        if (params == null) {
            return params;
        }
        // Each unify() writes into and returns the same Bundle; for example, entries u and sb =
        // "YES" with forceOverride false become url and showToolBar = true, and with forceOverride
        // true every built-in long key is also filled with its default.
        for (H5ParamImpl p : paramList) {
            params = p.unify(params, forceOverride);
        }
        this.check(params);
        return params;
    }

    public void remove(Bundle params, String name) {
        if (params == null || TextUtils.isEmpty(name)) {
            return;
        }
        for (H5ParamImpl p : paramList) {
            String longName = p.getLongName();
            String shortName = p.getShortName();
            // Either spelling matches and both are removed, so "st" removes showTitleBar and st;
            // break stops at the first matching entry, and an unregistered name removes nothing.
            if (name.equals(longName) || name.equals(shortName)) {
                params.remove(longName);
                params.remove(shortName);
                break;
            }
        }
    }
}
