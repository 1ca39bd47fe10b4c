/*
 * Builds the shared request fields and encodes request text for sending.
 */
package com.weltatec.lovemeter.util;

import android.app.Activity;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The fields every request shares. Gson serialises them, and each call adds its own fields and
 * its method_name. The replacement server reads no shared field, so there are none yet.
 */
public class API {

    public API(Activity activity) {
    }

    public static String toBase64(String text) {
        // Encodes the UTF-8 bytes with NO_WRAP, so the result is one line without breaks.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

}
