/*
 * Activity lifecycle hook that adds a full-size transparent overlay to each started activity's
 * decor view and routes window touches into TouchEventTracker instances. Touches are recorded only
 * while enabled. enableEvents also starts a 100 ms fixed-rate poll unless c_2.v().d0() is true,
 * and disableEvents cancels that poll. attachToView gives popup windows a PopupTouchInterceptor,
 * and gives application-type window roots an overlay plus a touch listener. updateWindowState
 * counts application windows among the root views to update the library's dialog timestamps and
 * focus flag.
 */
package jalvibex.input;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.jalvibex.library.R;
import com.jalvibex.library.RequestPermissionsActivity;
import com.jalvibex.library.activity.EditScreenshotActivity;
import com.jalvibex.library.activity.FeedbackActivity;
import com.jalvibex.library.send.SendBundleActivity;

import app.lifecycle.ActivityCallbackAdapter;
import app.lifecycle.TraceSource;
import app.util2.Logger2;
import app.util2.ReflectionUtil;
import app.work.runtime.DispatchRunnable;

import common.ValueHolder;

import reflect.FieldCache;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class TouchMonitor extends ActivityCallbackAdapter implements TraceSource {
	public static final ArrayList ignoredActivities; // these activities get a plain overlay view instead of a touch interceptor.
	public static int sessionValue;
	/**
	 * Held weakly so a finished activity can still be garbage-collected; TouchInterceptLayout
	 * reads it to pass unconsumed touches to the activity.
	 */
	public WeakReference currentActivity;
	public Integer lastWindowCount;
	public boolean attached;
	/**
	 * Number of TYPE_APPLICATION roots counted in the previous updateWindowState call.
	 */
	public int windowCount;
	public ScheduledFuture pollTask;
	public volatile ValueHolder recorder;
	public boolean enabled;
	public final LayoutChangeHandler layoutListener;

	@Override
	public void enableEvents() {
		this.enabled = true;
		// An existing poll is left running, so repeated enables schedule only one task.
		if (this.pollTask != null) {
			return;
		}

		if (!com.jalvibex.library.c_2.v().d0()) {
			// Each tick runs DispatchRunnable kind 26 with this monitor, starting at once and
			// repeating every 100 ms.
			this.pollTask = com.jalvibex.library.c_2.v().G().scheduleAtFixedRate(new DispatchRunnable(this, 26), 0L, 100L, TimeUnit.MILLISECONDS);
		}
	}

	@Override
	public void disableEvents() {
		this.enabled = false;
		if (this.pollTask != null) {
			// cancel(false) lets a tick that is already running finish; nulling the field lets a
			// later enable schedule a new poll.
			this.pollTask.cancel(false);
			this.pollTask = null;
		}
	}

	public final void attachOverlay(ViewGroup viewGroup, boolean plainView, boolean withTouchListener) {
		// The id lookup makes this idempotent: a group that already holds an overlay does not get
		// a second one.
		View result = viewGroup.findViewById(R.id_2.jalvibex_invisible_view);
		if (result == null) {
			if (plainView) {
				result = new View(viewGroup.getContext());
			} else {
				result = new TouchInterceptLayout(this, viewGroup.getContext());
			}

			result.setId(R.id_2.jalvibex_invisible_view);
			// -1 is MATCH_PARENT for both sides, so the overlay covers the whole group.
			final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
			result.setLayoutParams(params);
			result.setBackgroundColor(com.jalvibex.library.c_2.v().i().getResources().getColor(android.R.color.transparent));
			viewGroup.addView(result);

			// Window roots also get an OnTouchListener on the group itself, with its own tracker.
			if (withTouchListener) {
				TouchDispatchListener dispatchListener = new TouchDispatchListener();
				dispatchListener.target = new TouchEventTracker(this, viewGroup);
				viewGroup.setOnTouchListener(dispatchListener);
			}
		}

		// Only overlays without the touch listener report layout sizes. Removing the listener
		// first keeps restarts from registering it twice, which works because the same
		// LayoutChangeHandler instance is reused.
		if (!withTouchListener) {
			result.removeOnLayoutChangeListener(this.layoutListener);
			result.addOnLayoutChangeListener(this.layoutListener);
		}
	}

	@Override
	public void onActivityResumed(Activity activity) {
		this.currentActivity = new WeakReference(activity);
	}

	@Override
	public void onActivityStarted(Activity activity) {
		final ViewGroup viewGroup = (ViewGroup) activity.getWindow().getDecorView();
		final String activityName = activity.getClass().getName();
		// Activities in ignoredActivities get a plain View, so no interceptor records their
		// touches.
		this.attachOverlay(viewGroup, ignoredActivities.contains(activityName), false);
	}

	public final void updateWindowState(List rootViews) {
		int dialogCount = 0;
		boolean isFocused = false;
		for (Object rootView : rootViews) {
			if (!(rootView instanceof View)) {
				continue;
			}
			if (!(((View) rootView).getLayoutParams() instanceof WindowManager.LayoutParams)) {
				continue;
			}

			isFocused |= ((View) rootView).hasWindowFocus();
			final WindowManager.LayoutParams params = (WindowManager.LayoutParams) ((View) rootView).getLayoutParams();
			// Only TYPE_APPLICATION roots are counted, but roots of every window type contribute
			// to focus.
			if (params.type == WindowManager.LayoutParams.TYPE_APPLICATION) {
				++dialogCount;
			}
		}

		// Example: going from 2 to 1 updates both timestamps, while going from 1 to 0 updates only
		// the close-dialog one.
		if (windowCount > dialogCount) {
			com.jalvibex.library.c_2.v().a.updateCloseDialogTimestamp();
		}
		if (dialogCount > 0 && windowCount > dialogCount) {
			com.jalvibex.library.c_2.v().a.updateCloseNotOnlyDialogTimestamp();
		}
		com.jalvibex.library.c_2.v().a.setAppWindowHasFocus(isFocused);
		windowCount = dialogCount;
	}

	public final void attachToView(View overlayView) {
		if (!(overlayView.getLayoutParams() instanceof WindowManager.LayoutParams)) {
			return;
		}
		WindowManager.LayoutParams p = (WindowManager.LayoutParams) overlayView.getLayoutParams();
		// On API 28 and below, a root whose class name contains '$' has its outer instance read by
		// reflection to check whether it belongs to a PopupWindow.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P && overlayView.getClass().getName().contains("$")) {
			try {
				final Object outer = ReflectionUtil.getOuterField(overlayView).get(overlayView);
				if (outer instanceof PopupWindow) {
					final PopupWindow popupWindow = (PopupWindow) outer;
					// the popup's touch interceptor field is looked up once and cached
					if (FieldCache.popupTouchInterceptor == null) {
						(FieldCache.popupTouchInterceptor = PopupWindow.class.getDeclaredField("mTouchInterceptor")).setAccessible(true);
					}
					// Checking the current interceptor stops a popup from being wrapped again on
					// every call.
					if (!(FieldCache.popupTouchInterceptor.get(popupWindow) instanceof PopupTouchInterceptor)) {
						popupWindow.setTouchInterceptor(new PopupTouchInterceptor(this, overlayView));
					}
					// A popup is covered by its interceptor alone and gets no overlay.
					return;
				}
			} catch (Exception e) {
				// A reflection failure is logged, and the view falls through to the
				// application-window check.
				Logger2.error("j", "Failed to get this$0 field for " + overlayView.getClass().getSimpleName(), e);
			}
		}

		if (p.type == WindowManager.LayoutParams.TYPE_APPLICATION && (overlayView instanceof ViewGroup)) {
			attachOverlay((ViewGroup) overlayView, false, true);
		}
	}

	static {
		ignoredActivities = new ArrayList<>(Arrays.asList(
			RequestPermissionsActivity.class.getName(),
			SendBundleActivity.class.getName(),
			EditScreenshotActivity.class.getName(),
			FeedbackActivity.class.getName()
		));
		sessionValue = 0;
	}

	@Override
	public HashMap getTraceEvents() {
		return null;
	}

	public TouchMonitor() {
		this.layoutListener = new LayoutChangeHandler();

		// The counter is seeded from c_2.v().B().E() only while it is still 0.
		if (sessionValue == 0) {
			sessionValue = com.jalvibex.library.c_2.v().B().E();
		}
	}
}
