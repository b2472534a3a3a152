/*
 * Stand-in for the maker's shared library, which cannot be had: a small working replacement
 * written from the calls of com.alrarix.tools.ide.project.ui (see README.md, "stubs/").
 */
package com.alrarix.tools.utils;

public final class StringUtil {
    private StringUtil() {
    }

    /** True for null, empty or white space only. */
    public static boolean isBlank(String text) {
        return text == null || text.isBlank();
    }
}
