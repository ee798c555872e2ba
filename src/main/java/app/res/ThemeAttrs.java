/*
 * Holds a shared array of two fixed integers; final fixes only the reference, so callers can still
 * change its elements.
 */
package app.res;

public abstract class ThemeAttrs {
    public static final int[] themeAttrIds = new int[]{
            2130969526,
            2130969968,
    };
}
