/*
 * One layout-change listener class serves several unrelated targets, with the branch chosen by the
 * kind given at construction. The target must be of the type that its kind casts to, or the first
 * layout pass throws ClassCastException. Several branches drop geometry cached from an earlier
 * layout: the tracker's screen offset, capture view bounds, or a per-view offset entry.
 */
package jalvibex.input;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.widget.SearchView;

import com.google.android.material.navigation.NavigationBarItemView;

import tasks.DispatchTask;

import app.capture.CaptureBase;
import app.capture.WindowSurfaceCapture;
import app.util2.AppExecutor;

import pl.privozo.onetaudio.R;

import t.h3_2;

public final class LayoutDispatchListener implements View.OnLayoutChangeListener {

	public final int kind;
	public final Object target;

	@Override
	public void onLayoutChange(final View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		switch (kind) {
			// Clearing the flag makes TouchEventTracker re-read the view's on-screen location on
			// its next touch, because a relayout can move the view.
			case 0:
				((TouchEventTracker) target).offsetCached = false;
				return;

			case 1:
				final NavigationBarItemView itemView = ((NavigationBarItemView) target);
				if (itemView.n.getVisibility() == View.VISIBLE && itemView.p0 != null) {
					final of.a_2 badgeUtils = itemView.p0;
					final Rect rect = new Rect();
					final View icon = itemView.n;
					icon.getDrawingRect(rect);
					badgeUtils.setBounds(rect);
					badgeUtils.i(icon, null);
				}
				return;

			case 2:
				((CaptureBase) target).removeViewBounds(view);
				return;

			case 3:
				final WindowSurfaceCapture windowCapture = (WindowSurfaceCapture) target;
				// The removal runs under the cache's own monitor, so any access that must not
				// interleave with it has to lock the same object.
				synchronized (windowCapture.offsetCache) {
					windowCapture.offsetCache.remove(view);
				}
				return;

			case 4:
				// The view is handed to an executor task instead of being handled on the layout
				// callback's thread.
				AppExecutor.execute(new DispatchTask(18, this, false, view));
				return;

			case 5: {
				final SearchView searchView = (SearchView) target;
				final View anchor = searchView.h0;
				// Widths of 0 or 1 are skipped. Example: with anchor width 400, left padding 16,
				// background padding 8 left and 8 right, and icon offset 0, LTR gives horizontal
				// offset 16 - 8 = 8 and width 400 + 8 + 8 + 0 - 16 = 400, while RTL gives offset
				// -8.
				if (anchor.getWidth() > 1) {
					final Resources resources = searchView.getContext().getResources();
					final int paddingLeft = searchView.x.getPaddingLeft();
					final Rect padding = new Rect();
					final boolean isRtl = h3_2.a(searchView);
					final int iconOffset;
					if (searchView.w0) {
						// When w0 is set, the offset reserves the dropdown item icon width plus
						// its text left padding.
						final int iconWidth = resources.getDimensionPixelSize(R.dimen.abc_dropdownitem_icon_width);
						iconOffset = resources.getDimensionPixelSize(R.dimen.abc_dropdownitem_text_padding_left)
							+ iconWidth;
					} else {
						iconOffset = 0;
					}
					final AutoCompleteTextView textView = searchView.p;
					textView.getDropDownBackground().getPadding(padding);
					textView.setDropDownHorizontalOffset(isRtl ? -padding.left : paddingLeft - (padding.left + iconOffset));
					textView.setDropDownWidth(anchor.getWidth() + padding.left + padding.right + iconOffset - paddingLeft);
				}
				return;
			}

			default: {
				// Any kind outside 0 to 5 lands here and needs a yg.a_2 target; only the x of the
				// on-screen location is used.
				final yg.a_2 owner = (yg.a_2) target;
				final int[] location = new int[2];
				view.getLocationOnScreen(location);
				owner.q0 = location[0];
				view.getWindowVisibleDisplayFrame(owner.k0);
				return;
			}
		}
	}

	/**
	 * The arguments are target first, then kind, the reverse of the field order.
	 */
	public LayoutDispatchListener(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}
}
