package pl.lordator.android.lib.paywall.subscription.status;

public final class R {

    public static final class string {
        public static int subscription_dialog_active_subscription = 2131952408;
        public static int subscription_dialog_ask_to_buy = 2131952409;
        public static int subscription_dialog_ask_to_login_when_not_subscribing = 2131952410;
        public static int subscription_dialog_ask_to_login_when_subscribing = 2131952411;
        public static int subscription_dialog_assigned_to = 2131952412;
        public static int subscription_dialog_buy_offer = 2131952413;
        public static int subscription_dialog_cancel = 2131952414;
        public static int subscription_dialog_description_external = 2131952415;
        public static int subscription_dialog_description_inapp = 2131952416;
        public static int subscription_dialog_inactive_for_user = 2131952417;
        public static int subscription_dialog_inactive_subscription = 2131952418;
        public static int subscription_dialog_login = 2131952419;
        public static int subscription_dialog_manage_subscription = 2131952420;
        public static int subscription_dialog_valid_to = 2131952421;

        private string() {
        }
    }

    private R() {
    }
}
