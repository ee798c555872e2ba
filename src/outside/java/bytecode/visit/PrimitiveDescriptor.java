/*
 * Type descriptor for a primitive type, identified by its PrimitiveKind; the shared instances are
 * the constants in TypeDescriptor.
 */
package bytecode.visit;

import primitives.PrimitiveKind;

public final class PrimitiveDescriptor extends TypeDescriptor
{
	public final PrimitiveKind kind;

	public PrimitiveDescriptor(PrimitiveKind kind)
	{
		this.kind = kind;
	}
}
