/*
 * Acts as a listener callback that only checks the type of the object it receives. The int kind is
 * fixed at construction and picks one branch of a switch in invoke. Every branch does the same
 * thing: it casts the argument to EventDispatcher and calls getClass. The call therefore throws
 * ClassCastException for an object of another type and NullPointerException for null. No state
 * beyond kind is read or written.
 */
package app.serialization;

import listener.ItemTransform;

public final class NoOpConsumer implements ItemTransform {
    /**
     * Set once by the constructor; values 0 to 28 have their own case, and any other value,
     * including negatives, goes to the default branch.
     */
    public final int kind;

    public NoOpConsumer(int i) {
        this.kind = i;
    }

    // Every kind ignores the event; only the listener reference is checked.
    @Override
    public final void invoke(Object obj) {
        // The switch adds no filtering because each branch runs the same cast; changing the
        // behaviour for one kind means editing only that case.
        switch (this.kind) {
            case 0:
                ((EventDispatcher) obj).getClass();
                break;
            case 1:
                ((EventDispatcher) obj).getClass();
                break;
            case 2:
                ((EventDispatcher) obj).getClass();
                break;
            case 3:
                ((EventDispatcher) obj).getClass();
                break;
            case 4:
                ((EventDispatcher) obj).getClass();
                break;
            case 5:
                ((EventDispatcher) obj).getClass();
                break;
            case 6:
                ((EventDispatcher) obj).getClass();
                break;
            case 7:
                ((EventDispatcher) obj).getClass();
                break;
            case 8:
                ((EventDispatcher) obj).getClass();
                break;
            case 9:
                ((EventDispatcher) obj).getClass();
                break;
            case 10:
                ((EventDispatcher) obj).getClass();
                break;
            case 11:
                ((EventDispatcher) obj).getClass();
                break;
            case 12:
                ((EventDispatcher) obj).getClass();
                break;
            case 13:
                ((EventDispatcher) obj).getClass();
                break;
            case 14:
                ((EventDispatcher) obj).getClass();
                break;
            case 15:
                ((EventDispatcher) obj).getClass();
                break;
            case 16:
                ((EventDispatcher) obj).getClass();
                break;
            case 17:
                ((EventDispatcher) obj).getClass();
                break;
            case 18:
                ((EventDispatcher) obj).getClass();
                break;
            case 19:
                ((EventDispatcher) obj).getClass();
                break;
            case 20:
                ((EventDispatcher) obj).getClass();
                break;
            case 21:
                ((EventDispatcher) obj).getClass();
                break;
            case 22:
                ((EventDispatcher) obj).getClass();
                break;
            case 23:
                ((EventDispatcher) obj).getClass();
                break;
            case 24:
                ((EventDispatcher) obj).getClass();
                break;
            case 25:
                ((EventDispatcher) obj).getClass();
                break;
            case 26:
                ((EventDispatcher) obj).getClass();
                break;
            case 27:
                ((EventDispatcher) obj).getClass();
                break;
            case 28:
                ((EventDispatcher) obj).getClass();
                break;
            // Kinds outside 0 to 28 land here; with kind 40, for example, invoke still throws
            // ClassCastException when given a String.
            default:
                ((EventDispatcher) obj).getClass();
                break;
        }
    }
}
