package pl.lordator.android.lib.baseui.view;

/**
 * The view a presenter drives. Adds no methods; each screen's view interface declares its own.
 */
public interface UiView {
}
