/*
 * Immutable holder for three raw HashMaps; the constructor stores the references it is given as
 * they are.
 */
package bytecode.visit;

import java.util.HashMap;

public final class MemberTable
{
	public final HashMap primaryMap;
	public final HashMap secondaryMap;
	public final HashMap tertiaryMap;

	public MemberTable(HashMap primary, HashMap secondary, HashMap tertiary)
	{
		primaryMap = primary;
		secondaryMap = secondary;
		tertiaryMap = tertiary;
	}
}
