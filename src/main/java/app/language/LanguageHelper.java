/*
 * Keeps three language choices in preferences through SpUtils as two-letter tags: the UI language,
 * the community language and the new-user community language. It turns tags into Locale objects
 * with country IN. updateLanTag, initLanguage and updateLanTagLocale read or compare the stored UI
 * tag and hand the Locale to applyLocale or applyLocaleToContext. The supported sets come from
 * getLanguageList (ten tags) and getShortLanguageList (five), both rebuilt into shared static
 * lists on every call. Index lookup, support checks, JSON export and the system-tag fallback all
 * go through those lists. The remaining methods map tags to display names or localized strings,
 * and a process-wide flag records whether the build is a release.
 */
package app.language;

import android.content.Context;
import android.text.TextUtils;

import app.utils.SpUtils;
import app.core.base.context.AppContext;
import app.show.module.base.R;

import com.dordeno.dorritro.language.LanguageInfo;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LanguageHelper {
    /**
     * Preference key for the UI language tag. It is read by updateLanTag, initLanguage, getLanTag,
     * isEnglish, hasLanTag, updateLanTagLocale and getSavedLocale, so changing it orphans every
     * saved choice.
     */
    public static final String LAN_TAG_KEY = "sp_key_lan_tag";
    private static final String legacyTagKey = "a";
    public static final String COMMUNITY_LAN_TAG_KEY = "sp_key_lan_community_tag";
    public static final String NEW_USER_COMMUNITY_TAG_KEY = "sp_key_new_user_community_tag";
    /**
     * Shared list refilled in place by getLanguageList. getLanguageIndex and getLanguageListJson
     * reassign it to that same instance, so any reference a caller keeps changes whenever the list
     * is rebuilt.
     */
    private static LinkedList<LanguageInfo> languageList = new LinkedList<>();
    private static LinkedList<LanguageInfo> shortLanguageList = new LinkedList<>();
    /**
     * Process-wide flag, false until setReleaseVersion is called.
     */
    private static boolean isReleaseVersion = false;

    //if lan tag changed ,return true else return false
    public static boolean updateLanTag(Context context, String lantag) {
        // The new tag is stored before the comparison, so the preference is rewritten even when it
        // is unchanged. Only a change reaches applyLocale. Example: stored "en" and new "hi"
        // stores "hi", builds hi_IN and returns true.
        String oldLantag = SpUtils.getString(context, LAN_TAG_KEY, "");
        SpUtils.putString(context, LAN_TAG_KEY, lantag);
        if (lantag.equals(oldLantag)) {
            return false;
        }
        applyLocale(context, toLocale(lantag));
        return true;
    }

    /**
     * 设置新用户社区语言
     * */
    public static void setNewUserCommunityTag(Context context,String newUserLanguage) {
        // Stored as given with no check against the supported lists; an empty value makes
        // hasNewUserCommunityTag report false.
        SpUtils.putString(context, NEW_USER_COMMUNITY_TAG_KEY, newUserLanguage);
    }

    public static void setReleaseVersion(boolean isReleaseVersion) {
        LanguageHelper.isReleaseVersion = isReleaseVersion;
    }

    private static void applyLocale(Context context, Locale locale) {
        // The same locale goes first to the application-wide context from AppContext, then to the
        // caller's context.
        applyLocaleToContext(AppContext.getAppContext(), locale);
        applyLocaleToContext(context, locale);
    }

    public static void initLanguage(Context context) {
        String lanTag = SpUtils.getString(context, LAN_TAG_KEY, "");
        // With no saved tag, the locale comes from getSystemLanTag, which falls back to "en", and
        // nothing is written, so hasLanTag stays false. With a saved tag, the locale is built from
        // it and the tag is written back.
        if (TextUtils.isEmpty(lanTag)) {
            applyLocale(context, toLocale(getSystemLanTag(context)));
        } else {
            applyLocale(context, toLocale(lanTag));
            SpUtils.putString(context, LAN_TAG_KEY, lanTag);
        }
    }

    private static void applyLocaleToContext(Context context, Locale locale) {
    }

    private static Locale toLocale(String lantag) {
        // Always pairs the tag with country IN, so "ta" becomes ta_IN; the tag is not checked
        // against the supported list here.
        return new Locale(lantag, "IN");
    }

    public static String getLanTag(Context context) {
        return SpUtils.getString(context, LAN_TAG_KEY, "");
    }

    private static String mapLanTagVariant(String langTag) {
        switch (langTag) {
            case "hi":
                return "hie";
            case "ml":
                return "mle";
            case "te":
                return "tee";
            case "ta":
                return "tae";
        }
        return langTag;
    }

    /**
     * 获取新用户设置的社区语言tag如hi,en
     */
    public static String getNewUserCommunityTag(Context context) {
        String languageTag = SpUtils.getString(context, NEW_USER_COMMUNITY_TAG_KEY, "");
        // TextUtils.isEmpty also treats null as empty, so a null read still reaches callers as an
        // empty string.
        if(TextUtils.isEmpty(languageTag)){
            return "";
        }
        return languageTag;
    }

    public static boolean hasNewUserCommunityTag(Context context) {
        // True for any non-empty stored value, whether or not it is a supported tag.
        return !"".equals(SpUtils.getString(context, NEW_USER_COMMUNITY_TAG_KEY, ""));
    }

    /**
     * 获取社区语言tag如hi,en，未设置时返回空
     * */
    public static String getCommunityLanTag(Context context){
        return SpUtils.getString(context, COMMUNITY_LAN_TAG_KEY, "");
    }

    public static String getSystemLanTag(Context context) {
        // Reads a preference named "system_language" rather than the device locale. An empty value
        // and a value outside getLanguageList both give "en". Example: "zh" has names below but is
        // not in getLanguageList, so it yields "en".
        String lantag = SpUtils.getString(context, "system_language", "");
        if (!TextUtils.isEmpty(lantag)) {
            if (isSupportedLanTag(lantag)) {
                return lantag;
            } else {
                return "en";
            }
        } else {
            return "en";
        }
    }

    public static int getLanguageIndex(String lantag) {
        // Returns the position of the first matching tag in getLanguageList order, so "ta" gives
        // 3. An unknown tag also gives 0, the same as "en", so callers cannot tell the two apart.
        languageList = getLanguageList();

        int index = 0;

        for (int i = 0; i < languageList.size(); i++) {
            if (lantag.equals(languageList.get(i).strLanTag)) {
                index = i;
                break;
            }
        }
        return index;
    }

    public static synchronized LinkedList<LanguageInfo> getLanguageList() {
        // Clearing before refilling keeps the list at exactly ten entries across calls. The
        // insertion order fixes the indexes from getLanguageIndex and the order of
        // getLanguageListJson.
        languageList.clear();
        languageList.add(new LanguageInfo("en", "English"));
        languageList.add(new LanguageInfo("hi", "हिंदी"));
        languageList.add(new LanguageInfo("te", "తెలుగు"));
        languageList.add(new LanguageInfo("ta", "தமிழ்"));
        languageList.add(new LanguageInfo("mr", "मराठी"));
        languageList.add(new LanguageInfo("ml", "മലയാളം"));
        languageList.add(new LanguageInfo("kn", "ಕನ್ನಡ"));
        languageList.add(new LanguageInfo("gu", "ગુજરાતી"));
        languageList.add(new LanguageInfo("bn", "বাংলা"));
        languageList.add(new LanguageInfo("pa", "ਪੰਜਾਬੀ"));
        return languageList;
    }

    /**
     * 取各种语言的本语言名字
     */
    public static String getNativeLanguageName(String tag) {
        String name = "";

        // Besides the ten tags of getLanguageList this also knows "zh"; any other tag yields an
        // empty string.
        switch (tag) {
            case "en":
                name = "English";
                break;
            case "zh":
                name = "中文";
                break;
            case "hi":
                name = "हिंदी";
                break;
            case "te":
                name = "తెలుగు";
                break;
            case "ta":
                name = "தமிழ்";
                break;
            case "mr":
                name = "मराठी";
                break;
            case "ml":
                name = "മലയാളം";
                break;
            case "pa":
                name = "ਪੰਜਾਬੀ";
                break;
            case "gu":
                name = "ગુજરાતી";
                break;
            case "kn":
                name = "ಕನ್ನಡ";
                break;
            case "bn":
                name = "বাংলা";
                break;
            default:
                name = "";
                break;
        }
        return name;
    }

    /**
     * 取各种语言的英文名字
     */
    public static String getEnglishLanguageName(String tag) {
        String name = "";

        // Covers the same eleven tags as getNativeLanguageName but with English names; unknown
        // tags give an empty string.
        switch (tag) {
            case "en":
                name = "English";
                break;
            case "zh":
                name = "Chinese";
                break;
            case "hi":
                name = "Hindi";
                break;
            case "te":
                name = "Telugu";
                break;
            case "ta":
                name = "Tamil";
                break;
            case "mr":
                name = "Marathi";
                break;
            case "ml":
                name = "Malayalam";
                break;
            case "pa":
                name = "Punjabi";
                break;
            case "gu":
                name = "Gujarati";
                break;
            case "kn":
                name = "Kannada";
                break;
            case "bn":
                name = "Bengali";
                break;
            default:
                name = "";
                break;
        }
        return name;
    }

    /**
     * 获取语言列表json
     */
    public static String getLanguageListJson() {
        languageList = getLanguageList();
        // Builds an array in list order whose first element is
        // {"strLanTag":"en","strLanDesc":"English"}. Because the array put is inside the try, a
        // JSONException drops only that one entry.
        JSONArray jsonArray = new JSONArray();
        for (LanguageInfo languageInfo : languageList) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("strLanTag", languageInfo.strLanTag);
                jsonObject.put("strLanDesc", languageInfo.strLanDesc);
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return jsonArray.toString();
    }

    public static boolean isEnglish(Context context) {
        // Exact match on "en" only; an empty stored tag counts as not English.
        return SpUtils.getString(context, LAN_TAG_KEY, "").equals("en");
    }

    public static boolean hasLanTag(Context context) {
        return !TextUtils.isEmpty(SpUtils.getString(context, LAN_TAG_KEY, ""));
    }

    public static synchronized LinkedList<LanguageInfo> getShortLanguageList() {
        // A five-tag subset of getLanguageList in a different order, cleared and refilled on each
        // call like the full list.
        shortLanguageList.clear();

        shortLanguageList.add(new LanguageInfo("hi", "हिंदी"));
        shortLanguageList.add(new LanguageInfo("ta", "தமிழ்"));
        shortLanguageList.add(new LanguageInfo("ml", "മലയാളം"));
        shortLanguageList.add(new LanguageInfo("te", "తెలుగు"));
        shortLanguageList.add(new LanguageInfo("mr", "मराठी"));

        return shortLanguageList;
    }

    public static String getShortLanguageListJson() {
        shortLanguageList = getShortLanguageList();
        // Same object shape and per-entry error handling as getLanguageListJson, over the five
        // short-list tags.
        JSONArray jsonArray = new JSONArray();
        for (LanguageInfo languageInfo : shortLanguageList) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("strLanTag", languageInfo.strLanTag);
                jsonObject.put("strLanDesc", languageInfo.strLanDesc);
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return jsonArray.toString();
    }

    public static boolean isInShortLanguageList(String lantag) {
        // Null or empty tags return false before the list is built. Example: "kn" is in the full
        // list but not here, so it gives false.
        if (TextUtils.isEmpty(lantag)) {
            return false;
        }
        boolean result = false;
        LinkedList<LanguageInfo> shortLanguageList = getShortLanguageList();
        if (shortLanguageList == null || shortLanguageList.isEmpty()) {
            return result;
        }
        for (LanguageInfo lanInfo : shortLanguageList) {
            if (lantag.equals(lanInfo.strLanTag)) {
                result = true;
                break;
            }
        }
        return result;
    }

    public static boolean isSupportedLanTag(String lantag) {
        boolean result = false;
        LinkedList<LanguageInfo> languageList = getLanguageList();
        if (languageList == null || languageList.isEmpty()) {
            return result;
        }
        for (LanguageInfo lanInfo : languageList) {
            // A null or empty tag never matches, so the result stays false. Example: "mr" gives
            // true and "zh" gives false.
            if (!TextUtils.isEmpty(lantag) && lantag.equals(lanInfo.strLanTag)) {
                result = true;
                break;
            }
        }
        return result;
    }

    public static boolean updateCommunityLanTag(Context context, String communityLantag) {
        // An empty tag is rejected without touching the stored value. Otherwise the new tag is
        // stored unconditionally and the result says whether it differs from the previous one.
        if (TextUtils.isEmpty(communityLantag)) {
            return false;
        }
        String oldCommunityLantag = SpUtils.getString(context, COMMUNITY_LAN_TAG_KEY, "");
        SpUtils.putString(context, COMMUNITY_LAN_TAG_KEY, communityLantag);
        return !communityLantag.equals(oldCommunityLantag);
    }

    public static boolean updateLanTagLocale(Context context, String curLantag) {
        // Compares with the stored UI tag but does not save curLantag, so repeated calls with the
        // same new tag keep returning true. The locale goes only to the given context, not also to
        // the application context as in applyLocale.
        if (curLantag.equals(SpUtils.getString(context, LAN_TAG_KEY, ""))) {
            return false;
        }

        applyLocaleToContext(context, toLocale(curLantag));
        return true;
    }

    public static Locale getSavedLocale() {
        // Reads through the application context, so it needs no caller context; the tag is
        // converted with country IN like every other.
        String lanTag = SpUtils.getString(AppContext.getAppContext(), LAN_TAG_KEY, "");
        return toLocale(lanTag);
    }

    public static Map<String, String> getConfirmTexts(Context context) {
        // Keys are the ten tags of getLanguageList. Each value is a string resource resolved
        // through the given context, so it follows that context's resources.
        Map<String, String> resultTexts = new HashMap<>();

        resultTexts.put("en", context.getString(R.string.str_confirm_en));
        resultTexts.put("hi", context.getString(R.string.str_confirm_hi));
        resultTexts.put("mr", context.getString(R.string.str_confirm_mr));
        resultTexts.put("gu", context.getString(R.string.str_confirm_gu));
        resultTexts.put("bn", context.getString(R.string.str_confirm_bn));
        resultTexts.put("ta", context.getString(R.string.str_confirm_ta));
        resultTexts.put("ml", context.getString(R.string.str_confirm_ml));
        resultTexts.put("pa", context.getString(R.string.str_confirm_pa));
        resultTexts.put("kn", context.getString(R.string.str_confirm_kn));
        resultTexts.put("te", context.getString(R.string.str_confirm_te));

        return resultTexts;
    }

    public static Map<String, String> getChooseLanguageTexts(Context context) {
        // Same ten keys as getConfirmTexts, mapped to the per-language "choose language" strings.
        Map<String, String> resultTexts = new HashMap<>();

        resultTexts.put("en", context.getString(R.string.str_choose_language_en));
        resultTexts.put("hi", context.getString(R.string.str_choose_language_hi));
        resultTexts.put("mr", context.getString(R.string.str_choose_language_mr));
        resultTexts.put("gu", context.getString(R.string.str_choose_language_gu));
        resultTexts.put("bn", context.getString(R.string.str_choose_language_bn));
        resultTexts.put("ta", context.getString(R.string.str_choose_language_ta));
        resultTexts.put("ml", context.getString(R.string.str_choose_language_ml));
        resultTexts.put("pa", context.getString(R.string.str_choose_language_pa));
        resultTexts.put("kn", context.getString(R.string.str_choose_language_kn));
        resultTexts.put("te", context.getString(R.string.str_choose_language_te));

        return resultTexts;
    }

    public static Map<String, String> getChooseLanguageTipTexts(Context context) {
        // Same ten keys again, mapped to the per-language tip strings shown with the language
        // choice.
        Map<String, String> resultTexts = new HashMap<>();

        resultTexts.put("en", context.getString(R.string.str_choose_language_tips_en));
        resultTexts.put("hi", context.getString(R.string.str_choose_language_tips_hi));
        resultTexts.put("mr", context.getString(R.string.str_choose_language_tips_mr));
        resultTexts.put("gu", context.getString(R.string.str_choose_language_tips_gu));
        resultTexts.put("bn", context.getString(R.string.str_choose_language_tips_bn));
        resultTexts.put("ta", context.getString(R.string.str_choose_language_tips_ta));
        resultTexts.put("ml", context.getString(R.string.str_choose_language_tips_ml));
        resultTexts.put("pa", context.getString(R.string.str_choose_language_tips_pa));
        resultTexts.put("kn", context.getString(R.string.str_choose_language_tips_kn));
        resultTexts.put("te", context.getString(R.string.str_choose_language_tips_te));
        return resultTexts;
    }

    public static boolean isReleaseVersion() {
        return isReleaseVersion;
    }
}
