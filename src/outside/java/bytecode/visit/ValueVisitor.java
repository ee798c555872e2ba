/*
 * Callback interface for values: elements, primitives and class references arrive one call at a
 * time, visitArray returns an ElementVisitor for array content, and visitEnd finishes.
 */
package bytecode.visit;

import symbols.Name;
import symbols.TypeRef;
import constants.Value;

public interface ValueVisitor
{
	void visitElement(Value value);

	void visitPrimitive(Object value);

	ElementVisitor visitArray(TypeRef typeRef);

	void visitClassValue(TypeRef typeRef, Name name);

	void visitEnd();
}
