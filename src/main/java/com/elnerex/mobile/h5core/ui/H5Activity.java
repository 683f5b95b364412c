/*
 * Hosts one H5 page in an activity. onCreate parses the intent extras into start parameters and
 * asks HybridExtService to create the page. It then builds a vertical layout with an optional
 * title bar above the page view, registers a plugin that puts page titles into the bar, joins the
 * page to its session and only then loads "url". onDestroy undoes this in reverse: the page leaves
 * its session, the session is dropped once it is empty, and the page is released. Back first tries
 * the page's own history.
 */
package com.elnerex.mobile.h5core.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.elnerex.mobile.h5api.api.H5ActionFilter;
import com.elnerex.mobile.h5api.api.H5Bundle;
import com.elnerex.mobile.h5api.api.H5Context;
import com.elnerex.mobile.h5api.api.H5Event;
import com.elnerex.mobile.h5api.api.H5Page;
import com.elnerex.mobile.h5api.api.H5Plugin;
import com.elnerex.mobile.h5api.api.H5Session;
import com.elnerex.mobile.h5api.api.H5Title;
import com.elnerex.mobile.h5api.provided.H5ViewProvider;
import com.elnerex.mobile.h5api.service.HybridExtService;
import com.elnerex.mobile.h5api.view.H5TitleView;
import com.elnerex.mobile.h5core.H5CoreManager;
import com.elnerex.mobile.h5core.core.H5PageImpl;
import com.elnerex.mobile.h5core.core.H5ParamParser;
import com.elnerex.mobile.h5core.env.H5Environment;
import com.elnerex.mobile.h5core.util.H5Utils;

/**
 * The web page container that HybridExtServiceImpl.startPage opens with the page's parameters
 * (url, defaultTitle, showTitleBar, readTitle, sessionId ...): a title bar from the H5ViewProvider
 * and the page, which joins its session.
 */
public class H5Activity extends AppCompatActivity {
    private HybridExtService service;
    private H5Page page;
    /**
     * Stays null when onCreate ends early, which is why onDestroy checks it.
     */
    private H5Session session;
    /**
     * Null when "showTitleBar" is false; the title plugin then ignores all titles.
     */
    private H5TitleView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // Missing extras become an empty Bundle, so parsing and every later read see the defaults.
        final Bundle params = H5ParamParser.getInstance().parse(extras == null ? new Bundle() : extras, false);
        service = H5CoreManager.getService();
        H5Context context = new H5Context(this);
        H5Bundle bundle = new H5Bundle();
        bundle.setParams(params);
        page = service.createPage(context, bundle);
        // With no page there is nothing to show, so the activity closes; onDestroy then finds page
        // null and skips all cleanup.
        if (page == null) {
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // showTitleBar defaults to true, and only a Boolean value counts: a string "false" is
        // ignored by getBoolean.
        if (H5Utils.getBoolean(params, "showTitleBar", true)) {
            H5ViewProvider viewProvider = (H5ViewProvider) service.getProviderManager().getProvider(H5ViewProvider.class.getName());
            // A registered H5ViewProvider supplies the bar; otherwise the default H5Title is used.
            titleView = viewProvider != null ? viewProvider.createTitleView() : new H5Title(this);
            titleView.setTitle(H5Utils.getString(params, "defaultTitle"));
            // The bar's back control behaves like system back, so it also walks the page history
            // first.
            titleView.setOnBackListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            root.addView(titleView.getContentView(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Height 0 with weight 1 lets the page fill whatever space the title bar leaves.
        root.addView(page.getContentView(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        final boolean readTitle = H5Utils.getBoolean(params, "readTitle", true);
        // Registered before loadUrl, so titles reported during the first load are already caught.
        page.getPluginManager().register(new H5Plugin() {
            @Override
            public void getFilter(H5ActionFilter filter) {
                filter.addAction("setTitle");
                filter.addAction(H5PageImpl.ACTION_RECEIVED_TITLE);
            }

            @Override
            public boolean interceptEvent(H5Event event) {
                return false;
            }

            @Override
            public boolean handleEvent(H5Event event) {
                boolean received = H5PageImpl.ACTION_RECEIVED_TITLE.equals(event.getAction());
                String title = event.getParam() == null ? "" : event.getParam().optString("title");
                // "setTitle" always applies a non-empty title, while a received page title applies
                // only when readTitle (default true) is set; an empty title never replaces the bar
                // text.
                if (titleView != null && !TextUtils.isEmpty(title) && (!received || readTitle)) {
                    titleView.setTitle(title);
                }
                // Answers success even when the title was not applied.
                event.sendBack("success", true);
                return true;
            }

            @Override
            public void onRelease() {
            }
        });
        // Joining happens after the plugin is registered and before loading; getSessionId writes a
        // newly made id into params when none was given.
        session = service.getSession(H5Environment.getSessionId(context, params));
        session.addPage(page);
        page.loadUrl(H5Utils.getString(params, "url"));
    }

    public H5Page getPage() {
        return page;
    }

    @Override
    public void onBackPressed() {
        // When goBack returns false (no page history), back closes the activity.
        if (page == null || !page.goBack()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (page != null) {
            // removePage returns true when the session has no pages left, and only then is the
            // session removed by its id.
            if (session != null && session.removePage(page)) {
                service.removeSession(session.getId());
            }
            // The page is released after it has left its session, so the listeners are told about
            // it before release.
            page.onRelease();
        }
        super.onDestroy();
    }
}
