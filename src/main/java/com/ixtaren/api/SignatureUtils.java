package com.ixtaren.api;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Collection;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * String helpers of the request builders: joining id lists into one param value, decoding query
 * values, and signing claims for the server.
 */
public final class SignatureUtils {

    private SignatureUtils() {
    }

    /**
     * The items joined with the separator; null for a null list, so the param is not sent.
     */
    public static String join(Collection<String> items, String separator) {
        return items == null ? null : TextUtils.join(separator, items);
    }

    public static String joinArray(String[] items, String separator) {
        return items == null ? null : TextUtils.join(separator, items);
    }

    /**
     * URL-decodes a query value (UTF-8); null stays null.
     */
    public static String decode(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return value;
        }
    }

    /**
     * The claims as a token signed with HMAC-SHA256 under the key: base64url(header) + "." +
     * base64url(claims as JSON) + "." + base64url(signature of the first two parts).
     */
    public static String sign(Map<String, Object> claims, String key) {
        String header = encode("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        String payload = encode(new Gson().toJson(claims).getBytes(StandardCharsets.UTF_8));
        String signingInput = header + "." + payload;
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return signingInput + "." + encode(mac.doFinal(signingInput.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
