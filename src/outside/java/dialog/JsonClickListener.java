/*
 * Dialog click listener that reads a field from the held JSON payload and hands its value to
 * ResponseHelper.handleField; action 0 reads key "r", and any other action reads "g".
 */
package dialog;

import android.content.DialogInterface;

import response.ResponseHelper;

import org.json.JSONObject;

public final class JsonClickListener implements DialogInterface.OnClickListener {


	public final JSONObject payload;
	public final int action;

	public JsonClickListener(JSONObject payload, int action) {
		this.action = action;
		this.payload = payload;
	}


	public final void onClick(DialogInterface view, int i) {
		switch (this.action) {
			case 0:
				String s0 = ResponseHelper.getField(payload, "r");
				ResponseHelper.handleField(s0);
				return;
			default:
				String s = ResponseHelper.getField(payload, "g");
				ResponseHelper.handleField(s);
				return;
		}


	}


}
