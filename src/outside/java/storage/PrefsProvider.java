/*
 * Deferred supplier bound to one SecureSharedPreferences. Each invoke calls a static factory on
 * it, createDecrypt when mode is 0 and createEncrypt for any other mode, and returns the result.
 */
package storage;

import pl.lordator.android.lib.onetkonto.storage.SecureSharedPreferences;

import lambdas.Function0;

public final class PrefsProvider implements Function0 {
    public final int mode;
    public final SecureSharedPreferences preferences;

    public PrefsProvider(SecureSharedPreferences secureSharedPreferences, int mode) {
        this.mode = mode;
        this.preferences = secureSharedPreferences;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                return SecureSharedPreferences.createDecrypt(this.preferences);
            default:
                return SecureSharedPreferences.createEncrypt(this.preferences);
        }
    }
}
