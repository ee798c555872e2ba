package radio;

import androidx.lifecycle.b0_2;

import pl.privozo.onetaudio.core.radio.model.RadioStatus;
import pl.privozo.onetaudio.core.radio.ui.RadioItemViewHolder;

import functions.OneArgFunction;

/**
 * One function object that stands for two holder callbacks. The kind value picks which one, so a
 * single class serves both call sites.
 */
public final class RadioItemAction implements OneArgFunction {

    public final int kind;
    public final RadioItemViewHolder holder;
    public final String key;

    public RadioItemAction(RadioItemViewHolder holder, String key, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.key = key;
    }

    @Override
    public final Object invoke(Object value) {
        // kind selects which of the two callbacks this instance stands for
        switch (this.kind) {
            case 0:
                b0_2 source = (b0_2) value;
                return RadioItemViewHolder.bindRadioStatusObserver(this.holder, this.key, source);
            // Any kind other than 0 is handled as the status callback, so the argument must then
            // be a RadioStatus or the cast throws.
            default:
                value = RadioItemViewHolder.handleRadioStatus(this.holder, this.key, (RadioStatus) value);
                return value;
        }
    }
}
