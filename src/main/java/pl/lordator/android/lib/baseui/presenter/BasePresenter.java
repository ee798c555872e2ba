/*
 * Holds a presenter's view and sorts RxJava subscriptions into three lazily created
 * CompositeDisposable buckets, each disposed at a different lifecycle point. Subclasses register a
 * Disposable with releaseOnDemand, releaseOnPause or releaseOnDestroy. release, pause and destroy
 * dispose the matching bucket and null it, so the next registration starts a fresh one. destroy
 * also drops the view reference, while releaseAll disposes every bucket but keeps the view.
 */
package pl.lordator.android.lib.baseui.presenter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import pl.lordator.android.lib.baseui.view.UiView;

public abstract class BasePresenter {

  /**
   * Null before setView is called and again after destroy, so subclasses must check it before
   * calling into the view.
   */
  protected UiView mView;

  /**
   * Each bucket is null until its first registration and again after it is disposed.
   */
  private CompositeDisposable releaseOnDemandSubscriber;
  private CompositeDisposable releaseOnPauseSubscriber;
  private CompositeDisposable releaseOnDestroySubscriber;

  public void setView(UiView view) {
    mView = view;
  }

  /**
   * Empty hook that subscribes nothing, so subclasses override it to restart work after pause.
   */
  public void resume() {

  }

  public void pause() {
    unsubscribe(releaseOnPauseSubscriber);
    // Nulling matters here: a disposed CompositeDisposable disposes anything added later, so
    // keeping it would kill subscriptions registered after the next resume.
    releaseOnPauseSubscriber = null;
  }

  public void release() {
    unsubscribe(releaseOnDemandSubscriber);
    releaseOnDemandSubscriber = null;
  }

  public void destroy() {
    unsubscribe(releaseOnDestroySubscriber);
    releaseOnDestroySubscriber = null;
    mView = null;
  }

  /**
   * Unlike destroy, this leaves mView set, so the presenter can still reach its view.
   */
  public void releaseAll() {
    unsubscribe(releaseOnDemandSubscriber);
    unsubscribe(releaseOnPauseSubscriber);
    unsubscribe(releaseOnDestroySubscriber);
    releaseOnDemandSubscriber = null;
    releaseOnPauseSubscriber = null;
    releaseOnDestroySubscriber = null;
  }

  public void releaseOnDemand(Disposable subscription) {
    releaseOnDemandSubscriber = addSubscription(releaseOnDemandSubscriber, subscription);
  }

  public void releaseOnPause(Disposable subscription) {
    releaseOnPauseSubscriber = addSubscription(releaseOnPauseSubscriber, subscription);
  }

  public void releaseOnDestroy(Disposable subscription) {
    releaseOnDestroySubscriber = addSubscription(releaseOnDestroySubscriber, subscription);
  }

  public void removeReleaseOnDemand(Disposable subscription) {
    if (releaseOnDemandSubscriber != null) {
      // CompositeDisposable.remove also disposes the subscription it takes out; a null bucket
      // means there is nothing to remove.
      releaseOnDemandSubscriber.remove(subscription);
    }
  }

  public void removeReleaseOnPause(Disposable subscription) {
    if (releaseOnPauseSubscriber != null) {
      releaseOnPauseSubscriber.remove(subscription);
    }
  }

  public void removeReleaseOnDestroy(Disposable subscription) {
    if (releaseOnDestroySubscriber != null) {
      releaseOnDestroySubscriber.remove(subscription);
    }
  }

  /**
   * Returns the queue to use from now on, which is a new one when given null, so callers must
   * store the result back into their field as the register methods do.
   */
  public static CompositeDisposable addSubscription(CompositeDisposable subscriptionsQueue,
      Disposable newSubscription) {
    if (subscriptionsQueue == null) {
      subscriptionsQueue = new CompositeDisposable();
    }

    // an already disposed queue disposes the new subscription right away
    subscriptionsQueue.add(newSubscription);

    return subscriptionsQueue;
  }

  public static void unsubscribe(CompositeDisposable subscriptionsQueue) {
    if (subscriptionsQueue != null) {
      subscriptionsQueue.dispose();
    }
  }
}
