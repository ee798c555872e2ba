package disposable;

import resource.DisposableResource;

public interface DisposableContainer {

    /**
     * Adds the resource. Implementations report whether it was taken.
     */
    boolean add(DisposableResource disposable);

    // Removes the resource and disposes it.
    boolean delete(DisposableResource disposable);

    // Removes the resource without disposing it.
    boolean remove(DisposableResource disposable);
}
