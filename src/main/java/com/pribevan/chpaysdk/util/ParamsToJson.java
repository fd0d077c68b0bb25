/*
 * Turns a query string such as "a=1&b=x" into a JSON object string. The keys amount, expireMs and
 * source get their value written unquoted, as a number, and are skipped when they have no value.
 * Every other key becomes a quoted string value, with backslash, quote and newline escaped.
 */
package com.pribevan.chpaysdk.util;

import android.text.TextUtils;

/**
 * description: 参数转化为json类
 */
public class ParamsToJson {
    public static String toJson(String srcdata){
        StringBuffer sb=new StringBuffer();
        sb.append("{");
        String []params=srcdata.split("&");
        for (int i=0;i<params.length;i++){
            if (TextUtils.equals(params[i].split("=")[0],"amount")||TextUtils.equals(params[i].split("=")[0],"expireMs")||
                    TextUtils.equals(params[i].split("=")[0],"source")){
                // "amount=" splits to one element, because split drops trailing empty strings, so
                // a bare key is left out.
                if (params[i].split("=").length==1){
                    continue;
                }
                sb.append("\"").append(params[i].split("=")[0]).append("\"").append(":").append(params[i].split("=")[1]).append(",");
            } else {
                if (params[i].split("=").length==1){
                    // Both "memo" and "memo=" come out as "memo":"".
                    sb.append("\"").append(params[i].split("=")[0]).append("\"").append(":").append("\"").append("").append("\"").append(",");
                } else {
                    // The limit of 2 keeps everything after the first "=", so "note=a=b" gives
                    // "note":"a=b".
                    sb.append("\"").append(params[i].split("=")[0]).append("\"").append(":").append("\"").append(params[i].split("=", 2)[1].replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n")).append("\"").append(",");
                }
            }
        }
        // Cuts the trailing comma, if any pair was written, before closing the brace.
        return (sb.length()>1?sb.substring(0,sb.length()-1):sb.toString())+"}";
    }
}
