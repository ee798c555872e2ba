/*
 * Wraps one annotation as a SourceMarker, keeping it in a final public field.
 */
package reflect;

import java.lang.annotation.Annotation;

import descriptors.SourceMarker;

public final class AnnotationHolder implements SourceMarker {


    public final Annotation annotation;

    public AnnotationHolder(Annotation annotation) {
        this.annotation = annotation;
    }
}
