// Stand-in for the request signer of the app's native library (libmastsign), which cannot load on
// the JVM. It signs with the same MD5 rule as the app's own fallback in RetrofitParamBuilder:
// md5(method + api + body + timestamp + base64url(appKey)), lower-case hex.
package com.lorlavia.sign;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

public class MastSign {

    public String getReqSign(String appKey, String method, String body, String api, String timestamp) throws Exception {
        String key = Base64.getUrlEncoder().encodeToString((appKey == null ? "" : appKey).getBytes(StandardCharsets.UTF_8));
        byte[] digest = MessageDigest.getInstance("MD5")
                .digest((method + api + body + timestamp + key).getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
