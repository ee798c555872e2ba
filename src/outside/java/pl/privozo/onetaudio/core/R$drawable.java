/*
 * Holds the int ids of this module's drawable resources. Every value shares the 0x7f08 prefix, and
 * the values rise in name order. In that order an underscore comes before a lowercase letter, so
 * ic_ac_search (0x7f0801f1) precedes ico_black_rounded_circle (0x7f0802d0).
 */
package pl.privozo.onetaudio.core;

/**
 * The class is abstract and has only static fields, so it is used through its name and is never
 * instantiated. The fields are not final, so they are not compile-time constants and cannot serve
 * as switch case labels.
 */
public abstract class R$drawable {
    public static int download=0x7f080155;
    public static int download_cancel=0x7f080157;
    public static int download_completed=0x7f080158;
    public static int download_error=0x7f080159;
    /**
     * The names sort as text, not as numbers: eq_10, eq_11 and eq_12 sit between eq_1 and eq_2. So
     * eq_2 is 0x7f080165, while eq_1 + 1 gives eq_10 (0x7f080162). Pick each frame by its field,
     * never by adding an offset to eq_1.
     */
    public static int eq_1=0x7f080161;
    public static int eq_10=0x7f080162;
    public static int eq_11=0x7f080163;
    public static int eq_12=0x7f080164;
    public static int eq_2=0x7f080165;
    public static int eq_3=0x7f080166;
    public static int eq_4=0x7f080167;
    public static int eq_5=0x7f080168;
    public static int eq_6=0x7f080169;
    public static int eq_7=0x7f08016a;
    public static int eq_8=0x7f08016b;
    public static int eq_9=0x7f08016c;
    public static int ic_ac_add_to_my_episodes=0x7f0801d0;
    public static int ic_ac_author_placeholder=0x7f0801d4;
    public static int ic_ac_discover=0x7f0801da;
    public static int ic_ac_library=0x7f0801dc;
    public static int ic_ac_mark=0x7f0801dd;
    public static int ic_ac_no_connection=0x7f0801df;
    public static int ic_ac_pause_small=0x7f0801e2;
    public static int ic_ac_play_small=0x7f0801e5;
    public static int ic_ac_play_small_disabled=0x7f0801e6;
    public static int ic_ac_profile_sub=0x7f0801ea;
    public static int ic_ac_profile_unsub=0x7f0801ec;
    public static int ic_ac_remove_from_my_episodes=0x7f0801ed;
    public static int ic_ac_search=0x7f0801f1;
    public static int ic_banner_placeholder=0x7f0801fa;
    public static int ico_black_rounded_circle=0x7f0802d0;
    public static int ico_profile_active=0x7f0802d2;
    public static int ico_profile_inactive=0x7f0802d3;
    public static int ico_white_rounded_circle=0x7f0802d4;
    public static int onet_premium_banner_background=0x7f080355;
    public static int play_radio=0x7f080362;
    public static int play_radio_inactive=0x7f080363;
    public static int shape_ac_positive_message_background=0x7f0803a1;
    public static int shape_ac_rect_red=0x7f0803a3;
    public static int shape_ac_separator=0x7f0803a5;
}
