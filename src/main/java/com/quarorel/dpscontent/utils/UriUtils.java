package com.quarorel.dpscontent.utils;

public class UriUtils {

    /**
     * Joins two path parts with exactly one slash between them: ("a/", "/b") gives "a/b".
     */
    public static String combinePathParts(String first, String second) {
        int end = first.length();
        while (end > 0 && first.charAt(end - 1) == '/') {
            end--;
        }
        int start = 0;
        while (start < second.length() && second.charAt(start) == '/') {
            start++;
        }
        return first.substring(0, end) + "/" + second.substring(start);
    }
}
