/*
 * Models one connection point of a ConstraintWidget that links to at most one target anchor.
 * Connecting adds this anchor to the target's dependents set, so notifyDependents on the target
 * can pass each dependent's owner widget to ConstraintSolver.processDependent. canConnect limits
 * which anchor types may pair, and reset undoes the link on both sides. Margins are kept in two
 * separate pairs. setMargin and getMargin handle margin and hasMargin. connectionMargin and
 * finalMargin feed getResolvedMargin. The solver Rank is created lazily and reused on later calls.
 */
package app.constraint;

import app.util.ConstraintSolver;
import app.util.Measurer;
import core.ConstraintTypes;
import core.Rank;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public final class ConstraintAnchor {
    /**
     * Anchors whose target is this one. It is null rather than empty when there are none:
     * connectAnchor creates it, and reset drops it.
     */
    public HashSet dependents = null;

    public int margin;
    public final ConstraintWidget owner;
    public boolean hasMargin = false;
    public ConstraintAnchor target = null;
    public int connectionMargin = 0;
    /**
     * Integer.MIN_VALUE means unset, and getResolvedMargin then falls back to connectionMargin.
     */
    public int finalMargin = Integer.MIN_VALUE;
    public Rank solverVariable = null;

    public final void connect(ConstraintAnchor constraintAnchor, int i) {
        connectAnchor(constraintAnchor, i, Integer.MIN_VALUE, false);
    }

    /**
     * A null target disconnects through reset and still returns true. Passing true for z skips the
     * canConnect check. A false result leaves every field unchanged.
     */
    public final boolean connectAnchor(ConstraintAnchor constraintAnchor, int i, int i2, boolean z) {
        if (constraintAnchor == null) {
            reset();
            return true;
        } else if (z || canConnect(constraintAnchor)) {
            this.target = constraintAnchor;
            if (constraintAnchor.dependents == null) {
                constraintAnchor.dependents = new HashSet();
            }
            HashSet hashSet = this.target.dependents;
            if (hashSet != null) {
                hashSet.add(this);
            }
            this.connectionMargin = i;
            this.finalMargin = i2;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Each dependent's owner widget is handed to the solver. HashSet iteration order is
     * unspecified, so the processing order is too.
     */
    public final void notifyDependents(int i, Measurer measurer, ArrayList arrayList) {
        HashSet hashSet = this.dependents;
        if (hashSet != null) {
            Iterator it = hashSet.iterator();
            while (it.hasNext()) {
                ConstraintSolver.processDependent(((ConstraintAnchor) it.next()).owner, i, arrayList, measurer);
            }
        }
    }

    public final int getMargin() {
        // Returns 0 until setMargin has been called, and again after reset clears hasMargin.
        return !this.hasMargin ? 0 : this.margin;
    }

    /**
     * Example: with connectionMargin 16 and finalMargin 4, the result is 4 if the target's widget
     * has visibility 8, and 16 otherwise. If this anchor's own owner has visibility 8, the result
     * is 0 before either margin is considered.
     */
    public final int getResolvedMargin() {
        if (this.owner.visibility == 8) {
            return 0;
        }
        // finalMargin applies only while the target's widget is gone
        ConstraintAnchor constraintAnchor;
        return (this.finalMargin == Integer.MIN_VALUE || (constraintAnchor = this.target) == null || constraintAnchor.owner.visibility != 8) ? this.connectionMargin : this.finalMargin;
    }

    /**
     * Maps type ordinal 1 to the owner's right anchor, 2 to bottom, 3 to left and 4 to top.
     * Ordinals 0 and 5 to 8 have no paired anchor and return null. Any other ordinal throws
     * AssertionError.
     */
    public final ConstraintAnchor getAnchor() {
        int i = this.type;
        switch (ConstraintTypes.ordinal(i)) {
            case 0:
            case 5:
            case 6:
            case 7:
            case 8:
                return null;
            case 1:
                return this.owner.rightAnchor;
            case 2:
                return this.owner.bottomAnchor;
            case 3:
                return this.owner.leftAnchor;
            case 4:
                return this.owner.topAnchor;
            default:
                throw new AssertionError(com.google.android.datatransport.runtime.backends.d.z(i));
        }
    }

    /**
     * True as soon as one dependent's paired anchor (from getAnchor) has a target. A null
     * dependents set gives false.
     */
    public final boolean hasAnchoredDependents() {
        HashSet hashSet = this.dependents;
        if (hashSet == null) {
            return false;
        }
        Iterator it = hashSet.iterator();
        while (it.hasNext()) {
            if (((ConstraintAnchor) it.next()).getAnchor().isConnected()) {
                return true;
            }
        }
        return false;
    }

    public final boolean isConnected() {
        return this.target != null;
    }

    /**
     * Same-type pairs are allowed, except type 6, which needs hasBaseline on both widgets.
     * Otherwise the switch decides using this anchor's ordinal against the raw type of the other
     * anchor. Example: ordinal 1 accepts type 2 or 4, and also type 8 when the other anchor's
     * owner is a HelperWidget. Ordinal 5 accepts anything except types 2 and 4.
     */
    public final boolean canConnect(ConstraintAnchor constraintAnchor) {
        if (constraintAnchor == null) {
            return false;
        }
        int i = this.type;
        ConstraintWidget constraintWidget = constraintAnchor.owner;
        int i2 = constraintAnchor.type;
        if (i2 == i) {
            return i != 6 || (constraintWidget.hasBaseline && this.owner.hasBaseline);
        }
        switch (ConstraintTypes.ordinal(i)) {
            case 0:
            case 7:
            case 8:
                return false;
            case 1:
            case 3:
                boolean z = i2 == 2 || i2 == 4;
                return constraintWidget instanceof HelperWidget ? z || i2 == 8 : z;
            case 2:
            case 4:
                boolean z2 = i2 == 3 || i2 == 5;
                return constraintWidget instanceof HelperWidget ? z2 || i2 == 9 : z2;
            case 5:
                return (i2 == 2 || i2 == 4) ? false : true;
            case 6:
                return (i2 == 6 || i2 == 8 || i2 == 9) ? false : true;
            default:
                throw new AssertionError(com.google.android.datatransport.runtime.backends.d.z(i));
        }
    }

    /**
     * Removes this anchor from the target's dependents and nulls that set once it is empty,
     * keeping the null-when-none rule. It then clears this anchor's own link, margins and
     * dependents reference.
     */
    public final void reset() {
        ConstraintAnchor constraintAnchor = this.target;
        if (constraintAnchor != null) {
            HashSet hashSet = constraintAnchor.dependents;
            if (hashSet != null) {
                hashSet.remove(this);
                if (this.target.dependents.size() == 0) {
                    this.target.dependents = null;
                }
            }
        }
        this.dependents = null;
        this.target = null;
        this.connectionMargin = 0;
        this.finalMargin = Integer.MIN_VALUE;
        this.hasMargin = false;
        this.margin = 0;
    }

    /**
     * Resetting an existing Rank keeps one solver variable per anchor across solver runs instead
     * of allocating a new one each time.
     */
    public final void createSolverVariable() {
        Rank rank = this.solverVariable;
        if (rank == null) {
            this.solverVariable = new Rank(1);
        } else {
            rank.reset();
        }
    }

    public final void setMargin(int i) {
        this.margin = i;
        this.hasMargin = true;
    }

    @Override
    public final String toString() {
        return this.owner.debugName + ":" + com.google.android.datatransport.runtime.backends.d.z(this.type);
    }

    public final int type;

    public ConstraintAnchor(ConstraintWidget constraintWidget, int i) {
        this.owner = constraintWidget;
        this.type = i;
    }
}
