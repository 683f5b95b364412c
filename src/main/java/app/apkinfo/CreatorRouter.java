/*
 * Opens app screens through router URIs. Home goes to the main activity with a clear-top flag,
 * optionally carrying tab data as an extra. A fragment URI is resolved to a class by trying three
 * registries in turn. Dialog fragments are shown directly on a FragmentActivity; other fragments
 * are hosted in a generic fragment activity that receives the class name and argument bundle as
 * extras. Search is handed to a module service when one is registered.
 */
package app.apkinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dordeno.dorritro.router.FineRouter;
import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.dordeno.dorritro.router.VivaFragmentRouter;
import com.dordeno.dorritro.router.v2.ModuleServiceV2;
import com.selterel.garvotia.module.service.ISearchModuleService;

import org.json.JSONException;
import org.json.JSONObject;

import app.router.FragmentRegistry;

public class CreatorRouter {

    // 打开首页
    public static void openHome(Context context) {
        openHomeWithIntent(context, new Intent());
    }

    // 携带intent打开home
    public static void openHomeWithIntent(Context context, Intent intent) {
        // The flag is added to the caller's own intent, so that object still carries it after the
        // call.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        FineRouter.open(context, "http://home/MainActivity", intent);
    }

    @SuppressWarnings("unused")
    public static void openHomeForResult(Context context, Intent intent, int requestCode) {
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        FineRouter.open(context, "http://home/MainActivity", requestCode, intent);
    }

    // 打开登录模块
    @SuppressWarnings("deprecation")
    @Deprecated
    public static void openLoginFragment(Context context, String from) {
        Bundle extra = new Bundle();
        extra.putString("from", from);
        openFragment(context, "http://login/LoginFragment", extra);
    }

    // 打开某个fragment
    public static void openFragment(Context context, String fragmentUrl, Bundle extra) {
        // -1 is the sentinel for "no result requested", so the screen is opened with a plain
        // start.
        openFragmentForResult(context, fragmentUrl, extra, -1);
    }

    public static void openFragmentForResult(Context context, String fragmentUrl, Bundle extra, int requestCode) {
        Class clazz = null;
        clazz = VivaFragmentRouter.findFragment(Uri.parse(fragmentUrl));
        String uri = fragmentUrl.replace("http://", "");
        if (clazz == null) {
            clazz = FragmentRegistry.findFragment(uri);
        }

        if (clazz == null) {
            clazz = ModuleServiceV2.findFragment(uri);
        }

        // If all three lookups fail, the caller gets a RuntimeException naming the URI.
        if (clazz == null) {
            throw new RuntimeException("Not find fragment match uri:" + fragmentUrl);
        }

        // A dialog fragment is shown in place only when the context can supply a support fragment
        // manager. Its class name becomes its tag, and requestCode is ignored on this path. With
        // any other context, even a dialog fragment falls through to the host activity.
        if (DialogFragment.class.isAssignableFrom(clazz) && context instanceof FragmentActivity) {
            DialogFragment dialogFragment = (DialogFragment) Fragment.instantiate(context, clazz.getName(), extra);
            dialogFragment.show(((FragmentActivity) context).getSupportFragmentManager(), clazz.getName());
        } else {
            Intent intent = new Intent();
            intent.putExtra("SIMPLE_FRAGMENT_NAME", clazz.getName());
            intent.putExtra("SIMPLE_FRAGMENT_EXTRA", extra);
            // A result can only be requested from an Activity. With any other context, or with
            // requestCode -1, the host activity is started without a request code.
            if (context instanceof Activity && requestCode != -1) {
                FineRouter.openForResult((Activity) context, "http://base/SimpleFragmentActivity", requestCode, intent);
            } else {
                FineRouter.open(context, "http://base/SimpleFragmentActivity", intent);
            }
        }
    }

    @SuppressWarnings("unused")
    public static void openFragmentWithIntent(Context context, String fragmentUrl, Intent intent) {
        openFragmentWithIntentForResult(context, fragmentUrl, intent, -1);
    }

    public static void openFragmentWithIntentForResult(Context context, String fragmentUrl, Intent intent, int requestCode) {
        Bundle extra = new Bundle();
        // A null intent, or one without extras, yields an empty argument bundle.
        if (intent != null && intent.getExtras() != null) {
            extra.putAll(intent.getExtras());
        }
        openFragmentForResult(context, fragmentUrl, extra, requestCode);
    }

    public static void openMainTabWithData(Context context, String data) {
        Intent intent = new Intent();
        intent.putExtra("mainactivity_tab_data", data);
        openHomeWithIntent(context, intent);
    }

    public static void openMainTabWithGroup(Context context, String groupCode) {
        Intent intent = new Intent();
        JSONObject jsonObject = new JSONObject();
        try {
            // An empty or null groupCode leaves the object empty, so the extra is the string "{}".
            if (!TextUtils.isEmpty(groupCode)) {
                jsonObject.put("groupCode", groupCode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        intent.putExtra("mainactivity_tab_data", jsonObject.toString());
        openHomeWithIntent(context, intent);
    }

    public static void openUserCenter(Context context, String creatorId, String nickName, String avatarUrl, String selfStory) {
        Bundle extra = new Bundle();
        extra.putString("creatorId", creatorId);
        extra.putString("avatarUrl", avatarUrl);
        extra.putString("nickname", nickName);
        extra.putString("selfIntro", selfStory);
        openFragment(context, "http://tool/UCenterFragment", extra);
    }

    public static void openSearch(Context context) {
        ISearchModuleService iSearchModuleService = ModuleServiceMgr.getService(ISearchModuleService.class);
        // Without a registered search service the call does nothing.
        if (iSearchModuleService != null) {
            iSearchModuleService.startSearchActivity(context);
        }
    }
}
