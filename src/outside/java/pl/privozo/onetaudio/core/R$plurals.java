/*
 * Holds plural resource ids; each is passed with a count to a quantity lookup that picks the
 * wording for that count.
 */
package pl.privozo.onetaudio.core;

public abstract class R$plurals {
    public static int episode_days_ago=0x7f110000;
    public static int episode_hours_ago=0x7f110001;
    public static int episode_minutes_ago=0x7f110002;
    public static int episode_months_ago=0x7f110003;
    public static int episode_seconds_ago=0x7f110004;
    public static int episode_weeks_ago=0x7f110005;
}
