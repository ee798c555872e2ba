/*
 * Injectable singleton with no fields or methods; constructing it does nothing.
 */
package pl.lordator.android.lib.toolkit.domain.executor.implicitly;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class UiExecutor {

  @Inject
  public UiExecutor() {
  }
}
