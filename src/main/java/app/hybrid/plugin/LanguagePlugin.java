/*
 * Sends the page the two language tags the app works with. handleEvent asks LanguageHelper for the
 * app language and the community language and puts both in one JSON object. It reads no parameters
 * and always replies.
 */
package app.hybrid.plugin;

import app.language.LanguageHelper;

import com.elnerex.mobile.h5core.env.H5Environment;

import com.elnerex.mobile.h5api.annotation.H5ActionFilterAnnotation;
import com.elnerex.mobile.h5api.api.H5ActionFilter;
import com.elnerex.mobile.h5api.api.H5Event;
import com.elnerex.mobile.h5api.api.H5Plugin;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * "getLanguage": the app language {language} and the community language {communityLanguage}.
 */
@H5ActionFilterAnnotation(actions = {"getLanguage"})
public class LanguagePlugin implements H5Plugin {

    @Override
    public void getFilter(H5ActionFilter filter) {

    }

    @Override
    public boolean interceptEvent(H5Event event) throws JSONException {
        return false;
    }

    @Override
    public boolean handleEvent(H5Event event) throws JSONException {
        JSONObject result = new JSONObject();
        // Both tags are looked up at call time, so a language change in the app shows in the next
        // request.
        result.put("language", LanguageHelper.getLanTag(H5Environment.getContext()));
        result.put("communityLanguage", LanguageHelper.getCommunityLanTag(H5Environment.getContext()));
        event.sendBack(result);
        return true;
    }

    @Override
    public void onRelease() {

    }
}
