/*
 * Exposes a Cast client whose sendMessages builds a call description and runs it through the
 * inherited execute. The static API definition uses ClientFactory mode 0, which creates a
 * CastServiceClient.
 */
package app.cast;

import android.content.Context;

import api.ApiClient;
import api.ApiOptions;
import api.Settings;

import apicall.TimedFlag;

import apidef.ApiDefinition;

import c.ViewTreeCapturer;

import castapi.CastFeatures;

import feature.Feature;

import tasks.Task;

public final class CastApi extends ApiClient {
    public static final ApiDefinition API = new ApiDefinition("CastApi.API", new ClientFactory(0), new ViewTreeCapturer(13));

    public CastApi(Context context, ApiDefinition api, ApiOptions options, Settings settings) {
        super(context, api, options, settings);
    }

    public final Task sendMessages(String[] str) {
        TimedFlag builder = TimedFlag.builder();
        // Mode 1 makes StringArgs.accept send the strings with code 5 and a mode-0
        // BundleCallbackStub.
        builder.call = new StringArgs(this, str, 1);
        builder.features = new Feature[] { CastFeatures.feature };
        builder.methodKey = 8425;
        builder.autoResolve = false;
        return execute(0, builder.build());
    }

}
