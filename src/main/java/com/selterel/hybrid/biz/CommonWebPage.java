/*
 * Shows a single full-screen WebView that loads the URL passed under WEBVIEW_URL_KEY. onCreate
 * builds the view, turns off caching, installs a client that keeps link clicks inside the view,
 * enables JavaScript, and only then loads the URL. A back press first steps through the WebView
 * history before closing the activity, and onDestroy tears the view down.
 */
package com.selterel.hybrid.biz;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.hybrid.web.core.R;

public class CommonWebPage extends Activity
{

    /**
     * Extra key for the page URL. VidHybirdServiceImpl.startNormalWebview fills it when it
     * launches this activity.
     */
    public static final String WEBVIEW_URL_KEY = "webview_url";
    /**
     * Stays null until onCreate runs, which is why onBackPressed and onDestroy check it before
     * use.
     */
    private WebView webView = null;

    @SuppressLint("JavascriptInterface")
    private void initWebView() 
    {
        webView.setWebViewClient(new WebViewClient() 
        {

            @Override
            public void onPageFinished(WebView view, String url) 
            {
            	
            }
            
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) 
            {
                // keep navigation inside this WebView
                view.loadUrl(url);
                // Returning true tells the WebView the URL was handled here. Because the URL was
                // already loaded into the same view, the link opens in place instead of leaving
                // the app.
                return true;
            }
            
        });

        WebSettings settings = webView.getSettings();

        settings.setJavaScriptEnabled(true);
    }
    
    
    
    @Override
    public void onBackPressed()
    {
    		if(webView!=null)
    		{
    			if(webView.canGoBack())
    			{
    				webView.goBack();
    			}
    			else
    			{
    	    		super.onBackPressed();
    			}
    		}
    		else
    		{
        		super.onBackPressed();
    		}
    		
    }
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        webView= new WebView(this);
        webView.setBackgroundColor(getResources().getColor(R.color.black));
        setContentView(webView);

        // The URL stays "" when the intent has no extras at all. If there are extras but no such
        // key, getString yields null.
        String url = "";
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            url = bundle.getString(WEBVIEW_URL_KEY);
        }

        // The cache mode is set before loadUrl so that even the first load bypasses the cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        initWebView();
        webView.loadUrl(url);
        
    }
    
    @Override
    public void onDestroy()
    {
    		if(webView!=null)
    		{
    			// The view is hidden, emptied and destroyed before super.onDestroy runs, so
    			// nothing touches it after destroy().
    			webView.setVisibility(View.GONE);
    			webView.removeAllViews();
    			webView.destroy();
    		}
    		super.onDestroy();
    		System.gc();
    }
    
}
