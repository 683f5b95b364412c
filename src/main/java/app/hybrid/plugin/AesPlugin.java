/*
 * Answers the page's encrypt and decrypt requests. handleEvent reads the content parameter and
 * picks the direction from the action name. It replies with the AESUtil output as result, or with
 * an error event when the input is missing or the cipher call throws.
 */
package app.hybrid.plugin;

import com.elnerex.mobile.component.sharedpref.encrypt.AESUtil;
import com.elnerex.mobile.h5core.env.H5Environment;

import com.elnerex.mobile.h5api.annotation.H5ActionFilterAnnotation;
import com.elnerex.mobile.h5api.api.H5ActionFilter;
import com.elnerex.mobile.h5api.api.H5Event;
import com.elnerex.mobile.h5api.api.H5Plugin;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * "aesEncrypt" {content} and "aesDecrypt" {content}: the text encrypted or decrypted with the app's AES key, as {result}.
 */
@H5ActionFilterAnnotation(actions = {"aesEncrypt", "aesDecrypt"})
public class AesPlugin implements H5Plugin {

    // Registers nothing here; the handled actions are named in the class annotation.
    @Override
    public void getFilter(H5ActionFilter filter) {

    }

    // Claims no event at the intercept stage, so all the work is done in handleEvent.
    @Override
    public boolean interceptEvent(H5Event event) throws JSONException {
        return false;
    }

    @Override
    public boolean handleEvent(H5Event event) throws JSONException {
        // A missing params object and a missing key both give the empty string, so one check below
        // covers both cases.
        String content = event.getParam() == null ? "" : event.getParam().optString("content");
        if (content.isEmpty()) {
            event.sendError(H5Event.Error.INVALID_PARAM);
            return true;
        }
        try {
            AESUtil aes = AESUtil.getInstance(H5Environment.getContext());
            // Any action other than aesEncrypt decrypts; only the two annotated actions are
            // expected to reach this plugin.
            event.sendBack("result", "aesEncrypt".equals(event.getAction()) ? aes.encrypt(content) : aes.decrypt(content));
        } catch (Exception e) {
            // Any exception from AESUtil becomes UNKNOWN_ERROR instead of leaving the handler.
            event.sendError(H5Event.Error.UNKNOWN_ERROR);
        }
        return true;
    }

    @Override
    public void onRelease() {

    }
}
