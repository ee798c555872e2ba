/*
 * Holds the int resource ids of this module's colors. Every value shares the 0x7f06 prefix, and
 * the values rise in the same order as the names. Each id must go through a color lookup before it
 * can be drawn.
 */
package pl.privozo.onetaudio.core;

public abstract class R$color {
    public static int my_episodes_active_filter=0x7f060367;
    public static int my_episodes_active_filter_text=0x7f060368;
    public static int my_episodes_inactive_filter=0x7f060369;
    public static int my_episodes_inactive_filter_text=0x7f06036a;
    public static int onetAudio_eerieBlack=0x7f06037c;
    public static int onetAudio_mainLabel=0x7f060385;
    public static int premium_menu_indicator=0x7f060396;
    public static int premium_menu_indicator_background=0x7f060397;
}
