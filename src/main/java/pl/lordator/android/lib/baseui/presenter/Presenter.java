/*
 * Interface for a presenter tied to a UiView subtype, with resume, pause and destroy, plus methods
 * that register or unregister Reactive Streams subscriptions against pause or destroy.
 */
package pl.lordator.android.lib.baseui.presenter;

import pl.lordator.android.lib.baseui.view.UiView;

import org.reactivestreams.Subscription;

public interface Presenter<V extends UiView, M> {
    void setView(V view);
    void resume();
    void pause();
    void destroy();
    void releaseOnDestroy(Subscription subscription);
    void releaseOnPause(Subscription subscription);
    void removeReleaseOnDestroy(Subscription subscription);
    void removeReleaseOnPause(Subscription subscription);

}
