/*
 * Immutable record of five permission flags plus links to parent, fallback and alternate sets,
 * built through a constructor whose bit mask swaps chosen arguments for defaults. The static block
 * builds a base set from every default and then builds DEFAULT on top of it, with base as its
 * parent.
 */
package bytecode.visit;

public final class FlagSet
{
	public final boolean allowRead;
	public final boolean allowWrite;
	public final boolean allowExec;
	public final boolean allowDelete;
	public final boolean allowAdmin;
	public final FlagSet parent;
	public final boolean inherit;
	public final FlagSet fallback;
	public final FlagSet alternate;
	public final boolean strict;

	// Each set bit of the mask replaces the matching argument with its default value.
	public FlagSet(boolean allowRead, boolean allowWrite, boolean allowExec, boolean allowDelete, boolean allowAdmin, FlagSet parent, boolean inherit, FlagSet fallback, FlagSet alternate, boolean strict, int $default$mask)
	{
		if(($default$mask & 1) != 0)
		{
			allowRead = true;
		}
		if(($default$mask & 2) != 0)
		{
			allowWrite = true;
		}
		if(($default$mask & 4) != 0)
		{
			allowExec = false;
		}
		if(($default$mask & 8) != 0)
		{
			allowDelete = false;
		}
		if(($default$mask & 16) != 0)
		{
			allowAdmin = false;
		}
		if(($default$mask & 32) != 0)
		{
			parent = null;
		}
		if(($default$mask & 64) != 0)
		{
			inherit = true;
		}
		if(($default$mask & 128) != 0)
		{
			// This default copies parent after bit 32 may already have reset it to null, so with
			// both bits set fallback ends up null; the order of these checks matters.
			fallback = parent;
		}
		if(($default$mask & 256) != 0)
		{
			alternate = parent;
		}
		if(($default$mask & 512) != 0)
		{
			strict = false;
		}
		this.allowRead = allowRead;
		this.allowWrite = allowWrite;
		this.allowExec = allowExec;
		this.allowDelete = allowDelete;
		this.allowAdmin = allowAdmin;
		this.parent = parent;
		this.inherit = inherit;
		this.fallback = fallback;
		this.alternate = alternate;
		this.strict = strict;
	}

	static
	{
		// Mask 1023 sets all ten bits, so base allows read and write, has inherit true, has all
		// three links null and has every other flag false.
		FlagSet base = new FlagSet(false, false, false, false, false, null, false, null, null, false, 1023);
		// 988 is 512+256+128+64+16+8+4, so bits 1, 2 and 32 are clear: read and write stay false
		// and parent stays base, while inherit becomes true and fallback and alternate both
		// default to base.
		DEFAULT = new FlagSet(false, false, false, false, false, base, false, null, null, false, 988);
	}

	public static final FlagSet DEFAULT;
}
