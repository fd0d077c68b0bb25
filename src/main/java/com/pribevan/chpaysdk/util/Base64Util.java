package com.pribevan.chpaysdk.util;

import android.annotation.TargetApi;
import android.util.Base64;

/**
 * description:Base64 工具类
 */
@TargetApi(8)
public class Base64Util {

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private Base64Util() {
    }

    /**
     * 解码
     *
     * @param base64 待解码文本
     * @return 返回字节级的解码后的数据
     * @throws Exception 异常信息
     */
    public static byte[] decode(String base64) throws Exception {

        return Base64.decode(base64, Base64.DEFAULT);
    }

    /**
     * 编码
     *
     * @param bytes 待编码字节数据
     * @return 参数字节数据的base64编码文本
     * @throws Exception 异常信息
     */
    public static String encode(byte[] bytes) throws Exception {
        // The DEFAULT flag wraps long output with line breaks.
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }
}
