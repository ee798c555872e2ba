/*
 * Memberless Handler implementation; it compiles only if Handler declares no abstract methods.
 */
package empty;

import common.Handler;

public final class EmptyHandler implements Handler {
}
