/*
 * Holds the single font resource id, used for font lookups.
 */
package pl.privozo.onetaudio.core;

public abstract class R$font {
    public static int fira_sans_medium=0x7f090002;
}
