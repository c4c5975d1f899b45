// Stand-in for the host's com.baidu.util.Base64Encoder (host library, not served): Base64 of
// bytes, and the key of the host preference that turns off the CUID cookie.
package com.baidu.util;

import android.util.Base64;

public class Base64Encoder {
    /** Key of the "CUID cookie off" preference read by CuidManager. */
    public static int a() {
        return 1;
    }

    public static byte[] b(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }
}
