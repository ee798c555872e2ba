/*
 * Index fields locate attributes inside the attribute array declared last.
 */
package pl.privozo.onetaudio.core;

public abstract class R$styleable {
    /**
     * Each index is a position in the ScrollingPagerIndicator array, not a resource id. For
     * example, spi_looped = 5 reads 2130969804, the sixth entry, so index order must match array
     * order.
     */
    public static int ScrollingPagerIndicator_spi_dotColor=0;
    public static int ScrollingPagerIndicator_spi_dotSelectedColor=1;
    public static int ScrollingPagerIndicator_spi_dotSelectedSize=2;
    public static int ScrollingPagerIndicator_spi_dotSize=3;
    public static int ScrollingPagerIndicator_spi_dotSpacing=4;
    public static int ScrollingPagerIndicator_spi_looped=5;
    public static int ScrollingPagerIndicator_spi_visibleDotCount=6;
    public static int ScrollingPagerIndicator_spi_visibleDotThreshold=7;
    public static int[] ScrollingPagerIndicator=new int[]{2130969799,2130969800,2130969801,2130969802,2130969803,2130969804,2130969805,2130969806};
}
