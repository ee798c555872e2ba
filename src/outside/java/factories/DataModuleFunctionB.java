/*
 * A single callable that routes each call, by an index fixed at construction, to one of thirty
 * static factories in DataModuleKt. It passes its two arguments as a Scope and Parameters and
 * returns whatever that factory builds. Each instance therefore behaves as one fixed two-argument
 * factory.
 */
package factories;

import injection.Scope;

import params.Parameters;

import pl.privozo.onetaudio.core.di.DataModuleKt;

import lambdas.CompareFunction;

public final class DataModuleFunctionB implements CompareFunction {
    /**
     * Fixed for the instance: every invoke runs the switch again, but always reaches the same
     * target.
     */
    public final int index;

    public DataModuleFunctionB(int i) {
        this.index = i;
    }

    @Override // lambdas.CompareFunction
    public final Object invoke(Object obj, Object obj2) {
        switch (this.index) {
            case 0:
                return DataModuleKt.b((Scope) obj, (Parameters) obj2);
            case 1:
                return DataModuleKt.D((Scope) obj, (Parameters) obj2);
            case 2:
                return DataModuleKt.b0((Scope) obj, (Parameters) obj2);
            case 3:
                return DataModuleKt.N((Scope) obj, (Parameters) obj2);
            case 4:
                return DataModuleKt.S((Scope) obj, (Parameters) obj2);
            case 5:
                return DataModuleKt.P((Scope) obj, (Parameters) obj2);
            case 6:
                return DataModuleKt.I((Scope) obj, (Parameters) obj2);
            case 7:
                return DataModuleKt.f0((Scope) obj, (Parameters) obj2);
            case 8:
                return DataModuleKt.T((Scope) obj, (Parameters) obj2);
            case 9:
                return DataModuleKt.h((Scope) obj, (Parameters) obj2);
            case 10:
                return DataModuleKt.k((Scope) obj, (Parameters) obj2);
            case 11:
                return DataModuleKt.r0((Scope) obj, (Parameters) obj2);
            case 12:
                return DataModuleKt.a((Scope) obj, (Parameters) obj2);
            case 13:
                return DataModuleKt.n0((Scope) obj, (Parameters) obj2);
            case 14:
                return DataModuleKt.i((Scope) obj, (Parameters) obj2);
            case 15:
                return DataModuleKt.e0((Scope) obj, (Parameters) obj2);
            case 16:
                return DataModuleKt.u0((Scope) obj, (Parameters) obj2);
            case 17:
                return DataModuleKt.m0((Scope) obj, (Parameters) obj2);
            case 18:
                return DataModuleKt.p((Scope) obj, (Parameters) obj2);
            case 19:
                return DataModuleKt.d((Scope) obj, (Parameters) obj2);
            case 20:
                return DataModuleKt.j0((Scope) obj, (Parameters) obj2);
            case 21:
                return DataModuleKt.m((Scope) obj, (Parameters) obj2);
            case 22:
                return DataModuleKt.E((Scope) obj, (Parameters) obj2);
            case 23:
                return DataModuleKt.a0((Scope) obj, (Parameters) obj2);
            case 24:
                return DataModuleKt.U((Scope) obj, (Parameters) obj2);
            case 25:
                return DataModuleKt.c((Scope) obj, (Parameters) obj2);
            case 26:
                return DataModuleKt.i0((Scope) obj, (Parameters) obj2);
            case 27:
                return DataModuleKt.c0((Scope) obj, (Parameters) obj2);
            case 28:
                return DataModuleKt.s((Scope) obj, (Parameters) obj2);
            // Any index outside 0 to 28, negative ones included, ends here and calls
            // DataModuleKt.y.
            default:
                return DataModuleKt.y((Scope) obj, (Parameters) obj2);
        }
    }
}
