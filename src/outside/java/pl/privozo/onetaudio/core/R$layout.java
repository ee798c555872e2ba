/*
 * Holds the int ids of this module's layout resources, all under the 0x7f0d prefix. An id is
 * passed to an inflation call or set as an activity's content view. The values rise with the
 * names, in an order where an underscore comes before lowercase letters.
 */
package pl.privozo.onetaudio.core;

/**
 * The class is abstract with only static, non-final fields. It is used by name, and its values are
 * read at runtime, so they cannot be switch case labels.
 */
public abstract class R$layout {
    /**
     * activity_main (0x1d) and activity_push_onboarding (0x1e) are adjacent, but activity_welcome
     * jumps to 0x21. Read each layout from its own field.
     */
    public static int activity_main=0x7f0d001d;
    public static int activity_push_onboarding=0x7f0d001e;
    public static int activity_welcome=0x7f0d0021;
    public static int button_download=0x7f0d0032;
    public static int convert_subscription_banner=0x7f0d0041;
    public static int convert_subscription_sheet=0x7f0d0042;
    /**
     * dialog_episode_settings is 0x54 and dialog_podcast_settings is 0x56, so 0x55 is skipped even
     * though the names are neighbours here.
     */
    public static int dialog_downloaded_episode_settings=0x7f0d0053;
    public static int dialog_episode_settings=0x7f0d0054;
    public static int dialog_podcast_settings=0x7f0d0056;
    public static int dialog_premium=0x7f0d0057;
    public static int dialog_sort_order=0x7f0d0059;
    /**
     * The fragment_ block spans 0x69 to 0x77 but has no 0x70 or 0x72. So fragment_library (0x71)
     * and fragment_podcast (0x73) are not one step apart.
     */
    public static int fragment_authors=0x7f0d0069;
    public static int fragment_brand=0x7f0d006a;
    public static int fragment_content=0x7f0d006b;
    public static int fragment_discover=0x7f0d006c;
    public static int fragment_episode=0x7f0d006d;
    public static int fragment_episodes=0x7f0d006e;
    public static int fragment_finish_episodes=0x7f0d006f;
    public static int fragment_library=0x7f0d0071;
    public static int fragment_podcast=0x7f0d0073;
    public static int fragment_podcasts=0x7f0d0074;
    public static int fragment_profile=0x7f0d0075;
    public static int fragment_search=0x7f0d0076;
    public static int fragment_settings=0x7f0d0077;
    public static int onet_audio_bottom_sheet_root=0x7f0d00d7;
    public static int premium_banner=0x7f0d00e8;
    /**
     * premium_sheet (0x7f0d00e9) is a layout id, while R$id.premiumSheet (0x7f0a0339) is a view
     * id. They live in different classes and hold different values.
     */
    public static int premium_sheet=0x7f0d00e9;
    public static int view_articles_section=0x7f0d00f0;
    public static int view_articles_section_item=0x7f0d00f1;
    /**
     * view_author_horizontal (0xf3) and view_author_vertical (0xf4) come before
     * view_authors_section (0xf5) because an underscore sorts before "s".
     */
    public static int view_author_horizontal=0x7f0d00f3;
    public static int view_author_vertical=0x7f0d00f4;
    public static int view_authors_section=0x7f0d00f5;
    public static int view_authors_section_item=0x7f0d00f6;
    public static int view_banner_section_item=0x7f0d00f7;
    public static int view_banners_section=0x7f0d00f8;
    /**
     * view_bottom_navigation (0xfa) follows view_banners_section (0xf8) with 0xf9 skipped between
     * them.
     */
    public static int view_bottom_navigation=0x7f0d00fa;
    public static int view_bottom_navigation_item=0x7f0d00fb;
    public static int view_brand_details=0x7f0d00fc;
    public static int view_brand_vertical=0x7f0d00fd;
    public static int view_category=0x7f0d00fe;
    public static int view_custom_toast=0x7f0d00ff;
    public static int view_divider=0x7f0d0100;
    public static int view_downloaded_episode=0x7f0d0101;
    public static int view_empty=0x7f0d0102;
    public static int view_episode=0x7f0d0103;
    public static int view_episode_extended=0x7f0d0104;
    public static int view_episodes_section=0x7f0d0105;
    public static int view_episodes_section_item=0x7f0d0106;
    /**
     * view_episodes_section_item is 0x106, and the view_finish_playback_ group starts at 0x108, so
     * the ids are not dense.
     */
    public static int view_finish_playback_no_episodes=0x7f0d0108;
    public static int view_finish_playback_not_premium=0x7f0d0109;
    public static int view_finish_playback_section=0x7f0d010a;
    public static int view_finish_playback_section_item=0x7f0d010b;
    /**
     * view_header (0x10c) is followed by view_my_episodes_filters at 0x10e.
     */
    public static int view_header=0x7f0d010c;
    public static int view_my_episodes_filters=0x7f0d010e;
    public static int view_new_observed=0x7f0d010f;
    public static int view_new_observed_item=0x7f0d0110;
    public static int view_podcast_details=0x7f0d0111;
    public static int view_podcast_horizontal=0x7f0d0112;
    public static int view_podcast_vertical=0x7f0d0113;
    public static int view_podcasts_section=0x7f0d0114;
    public static int view_podcasts_section_item=0x7f0d0115;
    public static int view_radio_item=0x7f0d0116;
    public static int view_radio_section=0x7f0d0117;
    public static int view_ranking_section=0x7f0d0118;
    public static int view_ranking_section_item=0x7f0d0119;
    public static int view_search=0x7f0d011a;
    public static int view_tab=0x7f0d011b;
}
