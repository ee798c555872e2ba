/*
 * Dialog click listener that picks a handler from the action code fixed at construction; both
 * handlers return without doing anything, so a click has no effect.
 */
package dialog;

import android.content.DialogInterface;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {


	public final int action;

	public ConfirmClickListener(int action) {
		this.action = action;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// Action 0 selects the accept handler; every other value selects decline.
		switch (this.action) {
			case 0:
				this.onAcceptClick(dialog, which);
				break;
			default:
				this.onDeclineClick(dialog, which);
		}
	}

	// Nothing is done for this button.
	private final void onAcceptClick(DialogInterface dialog, int which) {
		return;
	}

	// Nothing is done for this button.
	private final void onDeclineClick(DialogInterface dialog, int which) {
		return;
	}
}
