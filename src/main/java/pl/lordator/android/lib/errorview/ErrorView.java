/*
 * Error panel with a message and a retry button, inflated from a layout into this RelativeLayout.
 * Every constructor runs init to bind the two child views before any text is set. The XML
 * constructors then read the message and the button label from styled attributes. Clicks on the
 * button go through onClick to the callback set by setRetryButtonCallback.
 */
package pl.lordator.android.lib.errorview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res.ThemeAttrs;

import pl.privozo.onetaudio.R;

public class ErrorView extends RelativeLayout implements View.OnClickListener {

  public Button retryButton;
  public TextView messageView;
  public RetryButtonListener retryCallback;

  @Override
  public final void onClick(View v) {
    // Clicks that arrive before a callback is set are ignored.
    if (retryCallback != null) {
      retryCallback.onRetryButtonClicked();
    }
  }

  public ErrorView(Context context) {
    super(context);
    init(context);
  }

  public ErrorView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);

    // Indices 0 and 1 follow the order of ThemeAttrs.themeAttrIds. A missing attribute gives null,
    // which both setters skip, so the layout's own text stays.
    TypedArray ta = getContext().obtainStyledAttributes(attrs, ThemeAttrs.themeAttrIds);
    String errorMessage = ta.getString(0);
    String retry = ta.getString(1);
    setMessage(errorMessage);
    setTextRetryButton(retry);
    // Recycling hands the TypedArray back to the framework, so it must not be read after this.
    ta.recycle();
  }

  public ErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);

    TypedArray ta = getContext().obtainStyledAttributes(attrs, ThemeAttrs.themeAttrIds);
    String errorMessage = ta.getString(0);
    String retryText = ta.getString(1);
    setMessage(errorMessage);
    setTextRetryButton(retryText);
    ta.recycle();
  }

  public final void init(Context context) {
    inflate(context, R.layout.view_error, this);
    messageView = findViewById(R.id.message);
    retryButton = findViewById(R.id.retry_button);
    retryButton.setOnClickListener(this);
    // Clearing the transformation shows the label exactly as set, without a theme's text
    // transformation such as all caps.
    retryButton.setTransformationMethod(null);
  }

  public void setMessage(String message) {
    if (!TextUtils.isEmpty(message)) {
      messageView.setText(message);
    }
  }

  public void setTextRetryButton(String text) {
    if (!TextUtils.isEmpty(text)) {
      retryButton.setText(text);
    }
  }


  public void setRetryButtonCallback(RetryButtonListener retryButtonCallback) {
    this.retryCallback = retryButtonCallback;
  }
}
