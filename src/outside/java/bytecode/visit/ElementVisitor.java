/*
 * Callback interface that receives named constants, field references, enum values and nested
 * structures; visitMethod and visitAnnotation return further visitors for nested content, and
 * visitEnd closes the sequence.
 */
package bytecode.visit;

import symbols.Name;
import symbols.TypeRef;
import constants.Value;

public interface ElementVisitor
{
	void visitConstant(Name name, Object value);

	ElementVisitor visitMethod(TypeRef typeRef, Name name);

	ValueVisitor visitAnnotation(Name typeName);

	void visitFieldRef(Name declaringType, TypeRef fieldType, Name fieldName);

	void visitEnumValue(Name declaringType, Value value);

	void visitEnd();
}
