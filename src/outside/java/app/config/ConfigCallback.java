/*
 * Adapts a config listener to a RemoteConfigReader by forwarding each event to one of two static
 * handlers chosen by kind: 0 goes to handleConfigEvent, and any other value, negative ones
 * included, goes to handleConfigUpdate.
 */
package app.config;

import configevents.ConfigListener;
import configevents.ConfigEvent;

import pl.privozo.onetaudio.RemoteConfigReader;

public final class ConfigCallback implements ConfigListener {
    public final int kind;
    public final RemoteConfigReader reader;

    @Override
    public final void onEvent(ConfigEvent configEvent) {
        switch (this.kind) {
            case 0:
                RemoteConfigReader.handleConfigEvent(this.reader, configEvent);
                return;
            default:
                RemoteConfigReader.handleConfigUpdate(this.reader, configEvent);
                return;
        }
    }

    public ConfigCallback(RemoteConfigReader remoteConfigReader, int i) {
        this.kind = i;
        this.reader = remoteConfigReader;
    }
}
