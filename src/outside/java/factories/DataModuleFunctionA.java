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

public final class DataModuleFunctionA implements CompareFunction {
    /**
     * Fixed for the instance: every invoke runs the switch again, but always reaches the same
     * target.
     */
    public final int index;

    public DataModuleFunctionA(int i) {
        this.index = i;
    }

    @Override // lambdas.CompareFunction
    public final Object invoke(Object obj, Object obj2) {
        switch (this.index) {
            case 0:
                return DataModuleKt.X((Scope) obj, (Parameters) obj2);
            case 1:
                return DataModuleKt.C((Scope) obj, (Parameters) obj2);
            case 2:
                return DataModuleKt.G((Scope) obj, (Parameters) obj2);
            case 3:
                return DataModuleKt.z((Scope) obj, (Parameters) obj2);
            case 4:
                return DataModuleKt.A((Scope) obj, (Parameters) obj2);
            case 5:
                return DataModuleKt.v((Scope) obj, (Parameters) obj2);
            case 6:
                return DataModuleKt.s0((Scope) obj, (Parameters) obj2);
            case 7:
                return DataModuleKt.t((Scope) obj, (Parameters) obj2);
            case 8:
                return DataModuleKt.n((Scope) obj, (Parameters) obj2);
            case 9:
                return DataModuleKt.l0((Scope) obj, (Parameters) obj2);
            case 10:
                return DataModuleKt.q0((Scope) obj, (Parameters) obj2);
            case 11:
                return DataModuleKt.l((Scope) obj, (Parameters) obj2);
            case 12:
                return DataModuleKt.w((Scope) obj, (Parameters) obj2);
            case 13:
                return DataModuleKt.f((Scope) obj, (Parameters) obj2);
            case 14:
                return DataModuleKt.L((Scope) obj, (Parameters) obj2);
            case 15:
                return DataModuleKt.B((Scope) obj, (Parameters) obj2);
            case 16:
                return DataModuleKt.w0((Scope) obj, (Parameters) obj2);
            case 17:
                return DataModuleKt.V((Scope) obj, (Parameters) obj2);
            case 18:
                return DataModuleKt.j((Scope) obj, (Parameters) obj2);
            case 19:
                return DataModuleKt.g0((Scope) obj, (Parameters) obj2);
            case 20:
                return DataModuleKt.v0((Scope) obj, (Parameters) obj2);
            case 21:
                return DataModuleKt.t0((Scope) obj, (Parameters) obj2);
            case 22:
                return DataModuleKt.o0((Scope) obj, (Parameters) obj2);
            case 23:
                return DataModuleKt.Z((Scope) obj, (Parameters) obj2);
            case 24:
                return DataModuleKt.k0((Scope) obj, (Parameters) obj2);
            case 25:
                return DataModuleKt.K((Scope) obj, (Parameters) obj2);
            case 26:
                return DataModuleKt.J((Scope) obj, (Parameters) obj2);
            case 27:
                return DataModuleKt.o((Scope) obj, (Parameters) obj2);
            case 28:
                return DataModuleKt.d0((Scope) obj, (Parameters) obj2);
            // Any index outside 0 to 28, negative ones included, ends here and calls
            // DataModuleKt.q.
            default:
                return DataModuleKt.q((Scope) obj, (Parameters) obj2);
        }
    }
}
