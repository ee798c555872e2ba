/*
 * Pairs a MessageComparator with a Descriptor in two final fields; the constructor's second
 * argument becomes the descriptor.
 */
package reflect;

import descriptors.Descriptor;

import messages.MessageComparator;

public final class TypePair {
    public final MessageComparator type;
    public final Descriptor descriptor;

    public TypePair(MessageComparator type, Descriptor constructor) {
        this.type = type;
        this.descriptor = constructor;
    }
}
