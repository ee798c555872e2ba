package resources;

/**
 * Two resource ids kept in declared order. The reference is final, but the array contents are not.
 */
public abstract class ResourceIds {
    public static final int[] ids = new int[]{2130970053, 2130970054};
}
