/*
 * Immutable singly linked cell pairing one ChainItem with the next cell.
 */
package app.model;

import elements.ChainItem;

public final class Chain {
    public final Chain next;
    public final ChainItem node;

    public Chain(ChainItem node, Chain next) {
        this.node = node;
        this.next = next;
    }
}
