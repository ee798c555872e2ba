/*
 * Gives each named view, navigation destination and navigation action an int id. All values sit
 * under the 0x7f0a prefix and rise strictly from one field to the next, so no two fields share a
 * value. Code passes these ints to lookups such as findViewById or to navigation calls to reach
 * the matching element. Because the fields are not final, their values are read at runtime rather
 * than inlined.
 */
package pl.privozo.onetaudio.core;

/**
 * The class is abstract and has only static fields, so it is referenced by name and never
 * instantiated.
 */
public abstract class R$id {
    /**
     * actionButtonLabel (0x31) is followed by actionsView at 0x47, so the values skip many
     * numbers. An id's position in this list says nothing about its value.
     */
    public static int actionButtonLabel=0x7f0a0031;
    public static int actionsView=0x7f0a0047;
    /**
     * These three fields happen to be consecutive (0x52, 0x53, 0x54), but the next one jumps to
     * 0x5b. Adjacency comes only from sorting, so never reach one id by adding to another.
     */
    public static int addToDownloadButton=0x7f0a0052;
    public static int addToMyEpisodesButton=0x7f0a0053;
    public static int addToQueueButton=0x7f0a0054;
    public static int all_episodes_button=0x7f0a005b;
    /**
     * all_episodes_button_text (0x5c) sorts before allowButton (0x5d) because an underscore comes
     * before a lowercase letter. Uppercase letters come before both.
     */
    public static int all_episodes_button_text=0x7f0a005c;
    public static int allowButton=0x7f0a005d;
    public static int appbar=0x7f0a0065;
    public static int articleLabel=0x7f0a0067;
    public static int articleNameTextView=0x7f0a0068;
    public static int articlesMoreButton=0x7f0a0069;
    public static int authorTextView=0x7f0a006d;
    public static int authorsMoreButton=0x7f0a006e;
    public static int authorsRecyclerView=0x7f0a006f;
    public static int authorsTextView=0x7f0a0070;
    public static int avatarImageView=0x7f0a0076;
    public static int avi=0x7f0a0077;
    public static int back_button=0x7f0a0078;
    public static int badge=0x7f0a007e;
    public static int bannerSectionActionButton=0x7f0a007f;
    public static int bannersRecyclerView=0x7f0a0085;
    public static int betaTestButton=0x7f0a008b;
    public static int betaTestLabel=0x7f0a008c;
    public static int betaTestView=0x7f0a008d;
    public static int bottomNavigationShadow=0x7f0a0094;
    public static int bottomNavigationView=0x7f0a0095;
    public static int bottomView=0x7f0a0097;
    public static int brandLogoImageContainer=0x7f0a009d;
    public static int brandLogoImageView=0x7f0a009e;
    public static int cancelButton=0x7f0a00ae;
    public static int categoriesRecyclerView=0x7f0a00c2;
    public static int centerView=0x7f0a00c6;
    public static int closeButton=0x7f0a00d5;
    public static int collapsingToolbar=0x7f0a00dc;
    public static int containerView=0x7f0a00f0;
    public static int contentRecyclerView=0x7f0a00f7;
    public static int contentTextView=0x7f0a00f8;
    public static int convertSubscriptionActionButton=0x7f0a00fd;
    public static int convertSubscriptionBottomSheet=0x7f0a00fe;
    public static int coverImageBarrier=0x7f0a0102;
    public static int coverImageView=0x7f0a0103;
    public static int dateLabel=0x7f0a010d;
    public static int descriptionTextView=0x7f0a0119;
    /**
     * divider1 and divider2 are separate ids (0x128 and 0x129). A view that uses both must look
     * each one up on its own.
     */
    public static int divider1=0x7f0a0128;
    public static int divider2=0x7f0a0129;
    public static int dividerView=0x7f0a012a;
    public static int downloadButton=0x7f0a012b;
    public static int downloadImageView=0x7f0a012c;
    public static int downloadProgressBarBlue=0x7f0a012d;
    public static int downloadProgressBarRed=0x7f0a012e;
    public static int downloadedEpisodesRecyclerView=0x7f0a012f;
    public static int emptyView=0x7f0a0147;
    public static int episodeDescriptionTextView=0x7f0a014f;
    public static int episodeNameTextView=0x7f0a0150;
    public static int episodeQueueRecyclerView=0x7f0a0151;
    public static int episodesLabel=0x7f0a0152;
    public static int episodesMoreButton=0x7f0a0153;
    public static int episodesRecyclerView=0x7f0a0154;
    public static int errorText=0x7f0a0158;
    /**
     * The errorView group runs from 0x159 to 0x162 but skips 0x15b between errorViewCircleImage
     * and errorViewExclamationMarkLabel. A loop over a numeric range would land on a value that no
     * field here holds.
     */
    public static int errorView=0x7f0a0159;
    public static int errorViewCircleImage=0x7f0a015a;
    public static int errorViewExclamationMarkLabel=0x7f0a015c;
    public static int errorViewFrameLayout=0x7f0a015d;
    public static int errorViewLogoImageView=0x7f0a015e;
    public static int errorViewMessageLabel=0x7f0a015f;
    public static int errorViewProgressBar=0x7f0a0160;
    public static int errorViewRetryButton=0x7f0a0161;
    public static int errorViewTitleLabel=0x7f0a0162;
    public static int finishPlaybackMoreButton=0x7f0a019e;
    public static int followButton=0x7f0a01aa;
    /**
     * guideline_bottom, guideline_end and guideline_start come first, then guidline_top at 0x1bf
     * with its own spelling. Java names are matched literally, so a reference must use
     * guidline_top exactly as written.
     */
    public static int guideline_bottom=0x7f0a01bc;
    public static int guideline_end=0x7f0a01bd;
    public static int guideline_start=0x7f0a01be;
    public static int guidline_top=0x7f0a01bf;
    public static int helpButton=0x7f0a01c1;
    public static int homePageErrorView=0x7f0a01c8;
    public static int icon=0x7f0a01cc;
    public static int iconImageView=0x7f0a01cd;
    public static int in_progress_episodes_button=0x7f0a01de;
    public static int in_progress_episodes_button_text=0x7f0a01df;
    public static int laterButton=0x7f0a01fa;
    public static int lblNoConnectionMessage=0x7f0a01fc;
    public static int lblNoConnectionTitle=0x7f0a01fd;
    public static int lblNoConnectionimage=0x7f0a01fe;
    public static int loadingView=0x7f0a020e;
    public static int loginButton=0x7f0a0211;
    public static int logoImageView=0x7f0a0212;
    public static int logoutButton=0x7f0a0213;
    public static int markAsPlayedButton=0x7f0a0218;
    public static int menuRecyclerView=0x7f0a0236;
    public static int messageTextView=0x7f0a0238;
    public static int moreEpisodesButton=0x7f0a0249;
    public static int myAccountButton=0x7f0a02a0;
    public static int mySubscriptionButton=0x7f0a02a1;
    public static int namePlayButtonPadding=0x7f0a02a2;
    public static int nameTextView=0x7f0a02a3;
    /**
     * nav_host_fragment (0x2a5) and the navigation_ ids share one numeric space with the view ids.
     * Because every value here is distinct, a navigation id never equals a view id. For example,
     * navigation_brand (0x2ae) lies between nav_host_fragment and navigation_discover (0x2b0).
     */
    public static int nav_host_fragment=0x7f0a02a5;
    public static int navigation_brand=0x7f0a02ae;
    public static int navigation_discover=0x7f0a02b0;
    public static int navigation_episode=0x7f0a02b1;
    /**
     * Each navigation_from_X_to_Y name has its own id, and the direction matters.
     * navigation_from_brand_to_episode is 0x2b5, while navigation_from_episode_to_brand is 0x2bf.
     * The block runs from 0x2b4 to 0x2cc, sorted by source and then by target.
     */
    public static int navigation_from_authors_to_podcasts=0x7f0a02b4;
    public static int navigation_from_brand_to_episode=0x7f0a02b5;
    public static int navigation_from_club_to_content=0x7f0a02b6;
    public static int navigation_from_club_to_settings=0x7f0a02b7;
    public static int navigation_from_discover_to_authors=0x7f0a02b8;
    public static int navigation_from_discover_to_brand=0x7f0a02b9;
    public static int navigation_from_discover_to_episode=0x7f0a02ba;
    public static int navigation_from_discover_to_episodes=0x7f0a02bb;
    public static int navigation_from_discover_to_not_finished_episodes=0x7f0a02bc;
    public static int navigation_from_discover_to_podcast=0x7f0a02bd;
    public static int navigation_from_discover_to_podcasts=0x7f0a02be;
    public static int navigation_from_episode_to_brand=0x7f0a02bf;
    public static int navigation_from_episode_to_podcast=0x7f0a02c0;
    public static int navigation_from_episode_to_podcasts=0x7f0a02c1;
    public static int navigation_from_episodes_to_episode=0x7f0a02c2;
    public static int navigation_from_library_to_brand=0x7f0a02c3;
    public static int navigation_from_library_to_episode=0x7f0a02c4;
    public static int navigation_from_library_to_podcast=0x7f0a02c5;
    public static int navigation_from_podcast_to_episode=0x7f0a02c6;
    /**
     * navigation_from_podcast_to_podcast has the same word on both sides and still holds a
     * distinct value, 0x2c7.
     */
    public static int navigation_from_podcast_to_podcast=0x7f0a02c7;
    public static int navigation_from_podcasts_to_podcast=0x7f0a02c8;
    public static int navigation_from_search_to_brand=0x7f0a02c9;
    public static int navigation_from_search_to_episode=0x7f0a02ca;
    public static int navigation_from_search_to_podcast=0x7f0a02cb;
    public static int navigation_from_search_to_podcasts=0x7f0a02cc;
    /**
     * navigation_library (0x2ce) sorts after the whole navigation_from_ block because "l" comes
     * after "f".
     */
    public static int navigation_library=0x7f0a02ce;
    public static int navigation_more=0x7f0a02cf;
    public static int navigation_podcast=0x7f0a02d0;
    public static int navigation_search=0x7f0a02d2;
    public static int newPlayerView=0x7f0a02d9;
    public static int newestFirstButton=0x7f0a02da;
    public static int noConnectionView=0x7f0a02db;
    /**
     * noDownloadsView, noDownloadsViewCopy and noDownloadsViewTitle are consecutive (0x2dc to
     * 0x2de). noEpisodesView (0x2e0 to 0x2e2) and noPodcastView (0x2e3 to 0x2e5) follow the same
     * pattern. Each trio is three separate ids.
     */
    public static int noDownloadsView=0x7f0a02dc;
    public static int noDownloadsViewCopy=0x7f0a02dd;
    public static int noDownloadsViewTitle=0x7f0a02de;
    public static int noEpisodesView=0x7f0a02e0;
    public static int noEpisodesViewCopy=0x7f0a02e1;
    public static int noEpisodesViewTitle=0x7f0a02e2;
    public static int noPodcastView=0x7f0a02e3;
    public static int noPodcastViewCopy=0x7f0a02e4;
    public static int noPodcastViewTitle=0x7f0a02e5;
    public static int noResultsView=0x7f0a02e6;
    public static int notLoggedView=0x7f0a02ec;
    /**
     * notification_toogle keeps its spelling as it stands, and references must match it.
     */
    public static int notification_toogle=0x7f0a02f1;
    public static int olderFirstButton=0x7f0a02f3;
    public static int orderIcon=0x7f0a030a;
    public static int orderIconBarrier=0x7f0a030b;
    public static int ordinalNumberTextView=0x7f0a030c;
    public static int overlayView=0x7f0a030f;
    public static int pageIndicator=0x7f0a0313;
    public static int playAsNextButton=0x7f0a0321;
    public static int playButton=0x7f0a0322;
    public static int playIcon=0x7f0a0323;
    public static int playLabel=0x7f0a0324;
    public static int playProgress=0x7f0a0325;
    /**
     * play_radio here is 0x7f0a0326, while R$drawable.play_radio is 0x7f080362. The names match
     * but the values differ, so the class qualifier decides which resource a reference reaches.
     */
    public static int play_radio=0x7f0a0326;
    public static int podcastLabel=0x7f0a032b;
    public static int podcastNameTextView=0x7f0a032c;
    public static int podcastsMoreButton=0x7f0a032d;
    public static int podcastsRecyclerView=0x7f0a032e;
    public static int premiumActionButton=0x7f0a0336;
    public static int premiumBottomSheet=0x7f0a0337;
    public static int premiumContainer=0x7f0a0338;
    public static int premiumSheet=0x7f0a0339;
    public static int premiumWord=0x7f0a033a;
    public static int premiumYellowDot=0x7f0a033b;
    public static int privacyButton=0x7f0a033e;
    public static int privacySettingsButton=0x7f0a033f;
    public static int profileImage=0x7f0a0340;
    public static int profileImageLetter=0x7f0a0341;
    public static int profileMessage=0x7f0a0342;
    public static int progressBar=0x7f0a0344;
    public static int pushArt=0x7f0a034a;
    public static int pushButtons=0x7f0a034b;
    public static int pushButtonsContainer=0x7f0a034c;
    public static int pushButtonsPreTitle=0x7f0a034d;
    public static int pushSubtitle=0x7f0a034e;
    public static int pushTitle=0x7f0a034f;
    public static int pushTitlesContainer=0x7f0a0350;
    public static int radio_audition_name=0x7f0a0352;
    public static int radio_equalizer=0x7f0a0353;
    public static int radio_image_view=0x7f0a0354;
    public static int radio_info_layout=0x7f0a0355;
    public static int radio_info_unavailable_layout=0x7f0a0356;
    public static int radio_section_title_divider=0x7f0a0357;
    public static int recycler_view=0x7f0a035a;
    public static int registerButton=0x7f0a035c;
    public static int remindMeButton=0x7f0a035d;
    /**
     * removeFromDownloadButton (0x35e) and removeFromDownloadedButton (0x35f) differ only by "ed"
     * and sit side by side. Swapping them still compiles but targets the other view.
     */
    public static int removeFromDownloadButton=0x7f0a035e;
    public static int removeFromDownloadedButton=0x7f0a035f;
    public static int removeFromFavouriteButton=0x7f0a0360;
    public static int removeFromMyEpisodesButton=0x7f0a0361;
    public static int removeFromQueueButton=0x7f0a0362;
    public static int resultsRecyclerView=0x7f0a0367;
    public static int resultsView=0x7f0a0368;
    public static int retryButton=0x7f0a036a;
    public static int searchTextView=0x7f0a0383;
    public static int searchView=0x7f0a0384;
    public static int sectionsRecyclerView=0x7f0a0390;
    public static int selectionIndicatorIcon=0x7f0a0397;
    public static int settingsButton=0x7f0a039b;
    public static int shadowImageView=0x7f0a039c;
    public static int shadowView=0x7f0a039d;
    public static int shareButton=0x7f0a039e;
    public static int shareImageView=0x7f0a039f;
    public static int showOfferButton=0x7f0a03a5;
    public static int sortButton=0x7f0a03be;
    public static int spacer=0x7f0a03c1;
    public static int startButton=0x7f0a03d6;
    public static int statusBarPlaceholder=0x7f0a03de;
    public static int subtitleTextView=0x7f0a03e6;
    public static int tabLayout=0x7f0a03ec;
    public static int tabLayoutUnderline=0x7f0a03ed;
    public static int tagsRecyclerView=0x7f0a03fe;
    public static int tagsTextView=0x7f0a03ff;
    public static int termsOfUseButton=0x7f0a0400;
    /**
     * title (0x41a), titleHeader (0x41c), titlePlaceholderTextView (0x41d) and titleTextView
     * (0x41e) are four different ids, not one id with variants.
     */
    public static int title=0x7f0a041a;
    public static int titleHeader=0x7f0a041c;
    public static int titlePlaceholderTextView=0x7f0a041d;
    public static int titleTextView=0x7f0a041e;
    public static int toggleMyEpisodesButton=0x7f0a0422;
    public static int toolbar=0x7f0a0423;
    public static int topEndPlaceholder=0x7f0a0427;
    public static int topGuideline=0x7f0a0428;
    public static int topStartPlaceholder=0x7f0a042b;
    public static int topView=0x7f0a042c;
    public static int underlineView=0x7f0a0438;
    public static int unfollowButton=0x7f0a0439;
    public static int unplayed_episodes_button=0x7f0a043d;
    public static int unplayed_episodes_button_text=0x7f0a043e;
    public static int valueTextView=0x7f0a0442;
    public static int versionNumber=0x7f0a0445;
    public static int versionTextView=0x7f0a0446;
    /**
     * webView (0x452) and webview (0x456) differ only in letter case. Java names are
     * case-sensitive, so both fields exist with different values. webView sorts first because an
     * uppercase letter comes before a lowercase one.
     */
    public static int webView=0x7f0a0452;
    public static int webview=0x7f0a0456;
    /**
     * The welcome ids run without gaps from 0x457 to 0x45d. welcome_buttons_header comes last
     * because an underscore sorts after uppercase letters such as the "T" in welcomeTitle.
     */
    public static int welcomeArtContainer=0x7f0a0457;
    public static int welcomeButtonContainer=0x7f0a0458;
    public static int welcomeHeader=0x7f0a0459;
    public static int welcomeImage=0x7f0a045a;
    public static int welcomeSubtitle=0x7f0a045b;
    public static int welcomeTitle=0x7f0a045c;
    public static int welcome_buttons_header=0x7f0a045d;
}
