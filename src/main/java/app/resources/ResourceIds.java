package app.resources;

/**
 * Abstract holder of a one-element id array; never instantiated directly.
 */
public abstract class ResourceIds {
    // Styleable attribute ids.
    public static final int[] resourceIds = {2130969111};
}
