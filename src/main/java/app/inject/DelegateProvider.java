/*
 * Marks the providers that ScopedProvider.create accepts and wraps, adding no methods to
 * javax.inject.Provider.
 */
package app.inject;

import javax.inject.Provider;

public interface DelegateProvider extends Provider {

}
