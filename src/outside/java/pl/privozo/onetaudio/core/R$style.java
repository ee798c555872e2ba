/*
 * Holds one style id. R$styleable has an int array with the same name.
 */
package pl.privozo.onetaudio.core;

public abstract class R$style {
    public static int ScrollingPagerIndicator=0x7f14024c;
}
