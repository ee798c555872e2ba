/*
 * Holds a group of disposable resources that are disposed together once. The volatile disposed
 * flag is read outside the lock as a fast path and checked again inside synchronized(this) before
 * the list is touched. Once the flag is set, the list is dropped, add disposes each new resource
 * at once, and remove and delete return false. dispose calls each resource's dispose outside the
 * lock and gathers their failures.
 */
package disposable;

import errors.ExceptionWrapper;

import exceptions.MultipleErrorsException;

import network.NetworkFilter;

import resource.DisposableResource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class CompositeDisposable implements DisposableResource, DisposableContainer {

    /**
     * Created by the first add; null before then and after dispose.
     */
    public LinkedList list;
    public volatile boolean disposed;

    @Override
    public final boolean remove(DisposableResource task) {
        if (this.disposed) {
            return false;
        } else {
            synchronized (this) {
                if (!this.disposed) {
                    LinkedList list = this.list;
                    // LinkedList.remove drops only the first equal entry, so a resource added
                    // twice stays in the list once.
                    if (list != null && list.remove(task)) {
                        return true;
                    }
                }
            }

            return false;
        }
    }

    @Override
    public final boolean delete(DisposableResource task) {

        if (this.remove(task)) {
            task.dispose();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final boolean add(DisposableResource task) {
        if (!this.disposed) {
            synchronized (this) {
                if (!this.disposed) {
                    LinkedList list = this.list;
                    if (list == null) {
                        list = new LinkedList();
                        this.list = list;
                    }

                    list.add(task);
                    return true;
                }
            }
        }

        // Reached only when the container is already disposed: the resource is disposed right away
        // instead of being kept.
        task.dispose();
        return false;
    }

    public final void dispose() {
        if (!disposed) {
            LinkedList set;
            synchronized(this) {
                if (disposed) {
                    return;
                }

                disposed = true;
                // The list is taken and cleared under the lock, so a concurrent dispose sees the
                // flag and returns, and only this call disposes the list's entries.
                set = this.list;
                this.list = null;
            }

            if (set != null) {
                Iterator i = set.iterator();
                List exceptions = null;
                while(i.hasNext()) {
                    DisposableResource disposable = (DisposableResource)i.next();

                    try {
                        disposable.dispose();
                    } catch (Throwable e) {
                        // Each failure goes through NetworkFilter.throwIfFatal before it is
                        // recorded; if that returns, the remaining resources are still disposed.
                        NetworkFilter.throwIfFatal(e);
                        if (exceptions == null) {
                            exceptions = new ArrayList();
                        }

                        exceptions.add(e);
                    }
                }

                if (exceptions != null) {
                    // One failure is rethrown through ExceptionWrapper.wrap; two or more are
                    // thrown together as a MultipleErrorsException.
                    if (exceptions.size() == 1) {
                        throw ExceptionWrapper.wrap((Throwable)exceptions.get(0));
                    }

                    throw new MultipleErrorsException(exceptions);
                }

            }
        }
    }

    public final boolean isDisposed() {
        return this.disposed;
    }
}
