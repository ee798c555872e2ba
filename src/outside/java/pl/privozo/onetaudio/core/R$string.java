/*
 * Maps string resource names to int ids under the 0x7f13 prefix. Each int is an id rather than the
 * text itself, so it must go through a string lookup before it is shown. The values rise with the
 * sorted names.
 */
package pl.privozo.onetaudio.core;

/**
 * The class is abstract and has only static, non-final fields. It is never instantiated, and its
 * values are read at runtime.
 */
public abstract class R$string {
    public static int article_to_listen=0x7f130020;
    public static int button_cancel=0x7f130066;
    /**
     * club_have_accont and episod_mark_as_played keep their spelling as it stands, and Java
     * references must match it exactly.
     */
    public static int club_have_accont=0x7f1300b9;
    public static int club_privacy_policy=0x7f1300bd;
    public static int club_terms_of_use=0x7f1300c0;
    public static int club_version=0x7f1300c1;
    public static int download_download_error=0x7f13012f;
    public static int download_episode_added=0x7f130130;
    public static int download_episode_removed=0x7f130131;
    /**
     * download_should_remove_message, _remove_button and _title are consecutive (0x132 to 0x134).
     * They are still three separate ids, each looked up on its own.
     */
    public static int download_should_remove_message=0x7f130132;
    public static int download_should_remove_remove_button=0x7f130133;
    public static int download_should_remove_title=0x7f130134;
    public static int episod_mark_as_played=0x7f130139;
    public static int episod_play_as_next=0x7f13013a;
    public static int episode_collapse=0x7f13013c;
    public static int episode_currently_played=0x7f13013d;
    public static int episode_expand=0x7f130140;
    public static int episode_played=0x7f130141;
    /**
     * The three episode_remaining_time_ forms (0x142 to 0x144) are distinct strings. The caller
     * chooses which id to pass; one form cannot be reached by arithmetic from another.
     */
    public static int episode_remaining_time_hours=0x7f130142;
    public static int episode_remaining_time_hours_without_minutes=0x7f130143;
    public static int episode_remaining_time_minutes=0x7f130144;
    public static int episode_share=0x7f130145;
    public static int episode_to_listen=0x7f130147;
    public static int finish_listening_title=0x7f13019a;
    public static int fragment_to_listen=0x7f13019b;
    public static int generic_error=0x7f13019e;
    public static int library_downloaded=0x7f1301a9;
    public static int library_following=0x7f1301aa;
    /**
     * The copy variants (0x1ab to 0x1b0) come before the title variants (0x1b1 to 0x1b6) because
     * "copy" sorts before "title". Here each title sits six above its copy: copy_downloaded is
     * 0x1ab and title_downloaded is 0x1b1. That spacing comes only from sorting, so read every
     * variant from its field.
     */
    public static int library_no_content_copy_downloaded=0x7f1301ab;
    public static int library_no_content_copy_downloaded_subscriber=0x7f1301ac;
    public static int library_no_content_copy_followed=0x7f1301ad;
    public static int library_no_content_copy_followed_logged=0x7f1301ae;
    public static int library_no_content_copy_queued=0x7f1301af;
    public static int library_no_content_copy_queued_subscriber=0x7f1301b0;
    public static int library_no_content_title_downloaded=0x7f1301b1;
    public static int library_no_content_title_downloaded_subscriber=0x7f1301b2;
    public static int library_no_content_title_followed=0x7f1301b3;
    public static int library_no_content_title_followed_logged=0x7f1301b4;
    public static int library_no_content_title_queued=0x7f1301b5;
    public static int library_no_content_title_queued_subscriber=0x7f1301b6;
    public static int library_queue=0x7f1301b7;
    public static int menu_discover=0x7f13021e;
    public static int menu_library=0x7f13021f;
    public static int menu_profile=0x7f130220;
    public static int menu_search=0x7f130221;
    public static int my_episodes_episode_added=0x7f130287;
    public static int my_episodes_episode_removed=0x7f130288;
    public static int nine_plus=0x7f13028f;
    public static int no_browser_available=0x7f130290;
    public static int no_google_play_error=0x7f130297;
    public static int observed_podcast_added=0x7f13029d;
    public static int observed_podcast_removed=0x7f13029e;
    public static int paywall_tag=0x7f1302bb;
    public static int player_error_message=0x7f1302c7;
    public static int player_file_error_message=0x7f1302c8;
    public static int podcast_season=0x7f1302ce;
    /**
     * The push_activity_ strings come in _followed and _on_boarding forms.
     * allow_button_on_boarding (0x2d8) is followed by subtitle_followed at 0x2dc, so the group is
     * not contiguous.
     */
    public static int push_activity_allow_button_followed=0x7f1302d7;
    public static int push_activity_allow_button_on_boarding=0x7f1302d8;
    public static int push_activity_subtitle_followed=0x7f1302dc;
    public static int push_activity_subtitle_on_boarding=0x7f1302dd;
    public static int push_activity_title_followed=0x7f1302de;
    public static int push_activity_title_on_boarding=0x7f1302df;
    public static int queue_episode_added=0x7f1302e3;
    public static int queue_episode_removed=0x7f1302e4;
    public static int search_authors=0x7f1302eb;
    public static int search_episodes=0x7f1302ec;
    public static int search_podcast_categories=0x7f1302f2;
    public static int search_podcasts=0x7f1302f3;
    /**
     * toast_cannot_enable_jalvibex (0x32c) and toast_enable_jalvibex (0x32d) are adjacent but
     * distinct ids.
     */
    public static int toast_cannot_enable_jalvibex=0x7f13032c;
    public static int toast_enable_jalvibex=0x7f13032d;
}
