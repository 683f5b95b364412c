// Stand-in for Google Mobile Ads (play-services-ads, not served here): the activity that shows full-screen ads.
package com.google.android.gms.ads;

import android.app.Activity;

public final class AdActivity extends Activity {
}
