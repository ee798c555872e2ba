/*
 * Holds the int ids of three dimension resources, read at runtime through a dimension lookup.
 */
package pl.privozo.onetaudio.core;

public abstract class R$dimen {
    public static int oaCornerRadiusSmall=0x7f07039b;
    public static int onet_premium_banner_height=0x7f0703a1;
    public static int radio_item_offset=0x7f0703ab;
}
