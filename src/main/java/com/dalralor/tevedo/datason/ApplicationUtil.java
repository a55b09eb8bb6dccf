package com.dalralor.tevedo.datason;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class ApplicationUtil {

    // the request payload as the events API reads it
    public static String toBase64(String input) {
        // NO_WRAP keeps the encoded result on one line, with no line breaks.
        return Base64.encodeToString(input.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
