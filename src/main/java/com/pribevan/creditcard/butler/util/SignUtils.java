/*
 * Signs a payment order using SignatureGenerator's join and PasswordEncoder's MD5.
 */
package com.pribevan.creditcard.butler.util;

import com.pribevan.chpaysdk.dao.CHOrder;

import java.util.TreeMap;

/**
 * 支付订单签名: MD5 hex of the order's non-null fields as sorted k=v&… plus "&key=" + appKey.
 */
public class SignUtils {

    public static String signOrder(String appKey, CHOrder order) {
        // TreeMap sorts keys in String order, so amount, appid, body, clientIp, mchntOrderNo,
        // notifyUrl, subject is the signed order whatever the put order.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("amount", String.valueOf(order.getAmount()));
        params.put("appid", order.getAppid());
        params.put("body", order.getBody());
        params.put("clientIp", order.getClientIp());
        params.put("mchntOrderNo", order.getMchntOrderNo());
        params.put("notifyUrl", order.getNotifyUrl());
        params.put("subject", order.getSubject());
        // For example, "amount=100&appid=X&…&subject=Y&key=K" is hashed. A null field is left out
        // of the text.
        return PasswordEncoder.encode(SignatureGenerator.join(params) + "&key=" + appKey);
    }
}
