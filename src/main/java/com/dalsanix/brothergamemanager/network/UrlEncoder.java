package com.dalsanix.brothergamemanager.network;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;

public class UrlEncoder {

    /**
     * 编码一个查询参数的值
     */
    public static String encode(String value) {
        try {
            // Form encoding: a space becomes + and & becomes %26.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 转义整个地址中的空格和非ASCII字符，保留地址本身的 :/?&=
     */
    public static String encodeUrl(String url) {
        StringBuilder sb = new StringBuilder();
        for (byte b : url.getBytes(Charset.forName("UTF-8"))) {
            // Java bytes are signed, so every byte of a multi-byte UTF-8 character is negative and
            // gets escaped, along with space, control bytes and 0x7f. Example: space becomes %20,
            // and the bytes of 图 become %E5%9B%BE.
            if (b > ' ' && b < 0x7f) {
                sb.append((char) b);
            } else {
                // The mask turns a negative byte into its unsigned value for two-digit hex.
                sb.append(String.format("%%%02X", b & 0xff));
            }
        }
        return sb.toString();
    }
}
