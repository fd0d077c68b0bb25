/*
 * Builds request signatures: join flattens a sorted map into query-style text, and sign hashes it
 * with PasswordEncoder.
 */
package com.pribevan.creditcard.butler.util;

import java.util.Map;
import java.util.TreeMap;

/**
 * 请求签名: MD5 hex of the non-null parameters as k=v joined by & in key order.
 */
public class SignatureGenerator {

    public static String sign(TreeMap<String, String> params) {
        return PasswordEncoder.encode(join(params));
    }

    /**
     * "k=v&k=v" of the non-null values, in the map's key order.
     */
    static String join(TreeMap<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getValue() != null) {
                // The & goes before every pair except the first one written, so a skipped null
                // never leaves a stray separator.
                sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
            }
        }
        return sb.toString();
    }
}
