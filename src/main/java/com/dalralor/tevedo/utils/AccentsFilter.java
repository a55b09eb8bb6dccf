/*
 * Decomposes the input with NFD, then deletes every run of combining diacritical marks and every
 * run of whitespace, so "é t" becomes "et".
 */
package com.dalralor.tevedo.utils;

import java.text.Normalizer;
import java.util.regex.Pattern;

public class AccentsFilter {

    public static String removeAccents(String input) {
        String nfdNormalizedString = Normalizer.normalize(input, Normalizer.Form.NFD);
        Pattern pattern = Pattern.compile("[\\p{InCombiningDiacriticalMarks}\\s]+");
        return pattern.matcher(nfdNormalizedString).replaceAll("");
    }

}
