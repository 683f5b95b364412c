/*
 * Encodes share-link attribution fields into one referrer query parameter and decodes them back.
 * buildReferrer joins mediaSource=share, campaign, adset and the optional ad and extra into an
 * inner query. It URL-encodes each value, then URL-encodes the whole string. parseShareLink takes
 * the first referrer parameter of a long link; getQueryParameters undoes the outer encoding. It
 * then hands the inner query to parseReferrerQuery, which splits it and decodes the pairs. A
 * result is marked as a share model only when both mediaSource and campaign are non-empty.
 */
package app.link.params;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dordeno.mobile.platform.mediasource.link.ShareLinkParams;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;

public class ShareLinkCodec {

    /**
     * Each value is encoded before joining so that an & or = typed by a user cannot split a pair.
     * The joined string is then encoded again so it travels as a single query value. Example:
     * campaign a&b and adset x give the inner query mediaSource=share&campaign=a%26b&adset=x and
     * the result referrer=mediaSource%3Dshare%26campaign%3Da%2526b%26adset%3Dx.
     */
    public static String buildReferrer(ShareLinkParams params) {
        //分隔符用户在名称中输入也进行编码处理
        try {
            //1.构造mediaSource、campaign
            String referrerStr = "mediaSource" + "=" + "share"
                    + "&" + "campaign" + "=" + URLEncoder.encode(params.campaign, "UTF-8")
                    + "&" + "adset" + "=" + URLEncoder.encode(params.adset, "UTF-8");
            //2.构造ad
            //如果用户不输入，则不拼接进referrer
            if (!TextUtils.isEmpty(params.ad)) {
                referrerStr += "&" + "ad" + "=" + URLEncoder.encode(params.ad, "UTF-8");
            }

            //3.构造extra
            //如果用户不输入，则不拼接进referrer
            if (!TextUtils.isEmpty(params.extra)) {
                referrerStr += "&" + "extra" + "=" + URLEncoder.encode(params.extra, "UTF-8");
            }

            referrerStr = "referrer" + "=" + URLEncoder.encode(referrerStr, "UTF-8");
            return referrerStr;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // Falls back to a referrer parameter with an empty value, which parseReferrerQuery
            // turns into an empty, non-share result.
            return "referrer" + "=";
        }
    }

    @NonNull
    public static ShareLinkParams parseShareLink(String longLink) {

        Uri uri = Uri.parse(longLink);
        if(uri == null){
            return new ShareLinkParams();
        }
        List<String> referrers = uri.getQueryParameters("referrer");
        if (referrers == null || referrers.size() == 0) {
            return new ShareLinkParams();
        }

        ShareLinkParams params = parseReferrerQuery(referrers.get(0));
        List<String> pathLists = Uri.parse(longLink).getPathSegments();
        // appName is set only when the path has exactly five segments, and it comes from the
        // fourth. For example, /a/b/c/name/e gives name; any other depth leaves appName unset.
        if (pathLists.size() == 5) {
            params.appName = pathLists.get(3);
        }
        params.domain = uri.getScheme() + "://" + uri.getHost();
        return params;
    }

    public static ShareLinkParams parseReferrerQuery(String query) {
        if (TextUtils.isEmpty(query)) {
            return new ShareLinkParams();
        }

        String[] argPairs = query.split("&");
        // A query made only of separators, such as &&, splits into zero elements because split
        // drops trailing empty strings.
        if (argPairs == null || argPairs.length == 0) {
            return new ShareLinkParams();
        }

        ShareLinkParams params = new ShareLinkParams();
        boolean matchMediaSource = false;
        boolean matchCompaign = false;
        for (String argPair : argPairs) {
            String[] args = argPair.split("=");
            // Pairs that do not split into exactly two parts are skipped. split drops a trailing
            // empty part, so ad= is ignored, and a raw = inside a value yields three parts.
            if (args.length == 2) {
                // Any non-empty mediaSource counts as a match, not only share. A later duplicate
                // key overwrites an earlier one.
                if (args[0].equals("mediaSource")) {
                    //如果不是share model，则认为是仍按老的deeplink处理，直接返回无匹配的值
                    try {
                        params.mediaSource = args[1] == null ? null : URLDecoder.decode(args[1], "UTF-8");
                        if (!TextUtils.isEmpty(params.mediaSource)) {
                            matchMediaSource = true;
                        }
                    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                } else if (args[0].equals("campaign")) {
                    try {
                        params.campaign = args[1] == null ? null : URLDecoder.decode(args[1], "UTF-8");
                        if (!TextUtils.isEmpty(params.campaign)) {
                            matchCompaign = true;
                        }
                    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                } else if (args[0].equals("adset")) {
                    try {
                        params.adset = args[1] == null ? null : URLDecoder.decode(args[1], "UTF-8");
                    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                } else if (args[0].equals("ad")) {
                    try {
                        params.ad = args[1] == null ? null : URLDecoder.decode(args[1], "UTF-8");
                    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                } else if (args[0].equals("extra")) {
                    try {
                        params.extra = args[1] == null ? null : URLDecoder.decode(args[1], "UTF-8");
                    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        //mediaSource、campaign必须有
        if (!matchMediaSource || !matchCompaign) {
            return new ShareLinkParams();
        }

        params.isShareModel = true;
        return params;
    }
}
