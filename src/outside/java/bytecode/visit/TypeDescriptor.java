/*
 * Base type for type descriptors, holding one shared PrimitiveDescriptor for each primitive kind
 * so callers can reuse those constants instead of building new ones.
 */
package bytecode.visit;

import primitives.PrimitiveKind;

public abstract class TypeDescriptor
{
	public static final PrimitiveDescriptor booleanType = new PrimitiveDescriptor(PrimitiveKind.BOOLEAN);
	public static final PrimitiveDescriptor charType = new PrimitiveDescriptor(PrimitiveKind.CHAR);
	public static final PrimitiveDescriptor byteType = new PrimitiveDescriptor(PrimitiveKind.BYTE);
	public static final PrimitiveDescriptor shortType = new PrimitiveDescriptor(PrimitiveKind.SHORT);
	public static final PrimitiveDescriptor intType = new PrimitiveDescriptor(PrimitiveKind.INT);
	public static final PrimitiveDescriptor floatType = new PrimitiveDescriptor(PrimitiveKind.FLOAT);
	public static final PrimitiveDescriptor longType = new PrimitiveDescriptor(PrimitiveKind.LONG);
	public static final PrimitiveDescriptor doubleType = new PrimitiveDescriptor(PrimitiveKind.DOUBLE);

	/**
	 * Declared final so that every subclass prints through TypeFormatter and none can change the
	 * text form.
	 */
	@Override
	public final String toString()
	{
		return TypeFormatter.format(this);
	}
}
