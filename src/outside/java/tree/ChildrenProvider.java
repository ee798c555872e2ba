/*
 * Neighbor function for value descriptors, shared through INSTANCE: a node's neighbors are the
 * originals of the descriptors it overrides, gathered into a new list sized with
 * CollectionUtils.sizeOf.
 */
package tree;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import collections.CollectionUtils;

import descriptors.ValueDescriptor;

import graph.NodeNeighbors;

import impl.ValueDescriptorImpl;

public final class ChildrenProvider implements NodeNeighbors {


    final public static ChildrenProvider INSTANCE = new ChildrenProvider();


    @Override
    public final Iterable getNeighbors(Object node) {


        ValueDescriptor descriptor = (ValueDescriptor)node;

        // A node that is not a ValueDescriptorImpl throws ClassCastException; an empty overridden
        // collection gives an empty list.
        Collection overridden = ((ValueDescriptorImpl)descriptor).getOverridden();
        Collection result = (new ArrayList(CollectionUtils.sizeOf(overridden)));
        Iterator iterator = overridden.iterator();

        while(iterator.hasNext()) {
            Object item = iterator.next();
            Object original = ((ValueDescriptorImpl)item).getOriginal();

            result.add(original);
        }

        return (Iterable)result;


    }

}
