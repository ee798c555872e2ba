package pl.lordator.android.lib.onetkonto;

public final class R {
  private R() {}

  public static final class color {
    public static int okonto_dashboard_background_color=2131100528;
    public static int okonto_dashboard_progress_bar_color=2131100529;
    public static int okonto_dashboard_toolbar_color=2131100530;
    private color() {}
  }
  public static final class drawable {
    public static int ic_action_back=2131231221;
    private drawable() {}
  }
  public static final class id {
    public static int fragment_container=2131362221;
    public static int progress_spinner=2131362632;
    public static int root_layout=2131362674;
    public static int toolbar=2131362851;
    public static int web_view_error=2131362901;
    private id() {}
  }
  public static final class layout {
    public static int activity_account_dashboard=2131558428;
    private layout() {}
  }
  public static final class string {
    public static int no_browser_message=2131952273;
    public static int okonto_redirect_host=2131952288;
    public static int okonto_redirect_scheme=2131952289;
    private string() {}
  }
  public static final class style {
    public static int OnetKontoDashboardToolbar=2132017671;
    private style() {}
  }
}
