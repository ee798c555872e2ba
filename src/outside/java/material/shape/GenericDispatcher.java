/*
 * Bundles many unrelated single-method implementations into one class, and its instances differ
 * only by the kind passed to the constructor. Only get() reads kind, to choose which flag value to
 * fetch; every other method behaves the same for all instances. encode picks a concrete barcode
 * writer from the format and delegates to it, and parseSettings turns a settings JSON object into
 * a Settings value, filling in defaults. The subtitle and name-lookup methods answer with fixed
 * refusals or null.
 */
package material.shape;

import androidx.fragment.app.c2_2;
import androidx.fragment.app.f0_2;

import barcode.BarcodeWriter;
import barcode.WriterException;

import com.jalvibex.library.network.NetworkEventListener;
import com.jalvibex.library.network.data.JalvibexNetworkEvent;
import com.jalvibex.library.network.data.JalvibexNetworkEventImpl;
import com.google.android.gms.internal.measurement.a7_2;
import com.google.android.gms.internal.measurement.c8_2;
import com.google.android.gms.internal.measurement.d7_2;
import com.google.android.gms.internal.measurement.e8_2;
import com.google.android.gms.internal.measurement.f7_2;
import com.google.android.gms.internal.measurement.h8_2;
import com.google.android.gms.internal.measurement.j8_2;
import com.google.android.gms.internal.measurement.y6_2;
import com.google.gson.internal.ObjectConstructor;

import crypto.EngineFactory;
import encoders.AztecWriter;
import flags.FlagSupplier;
import helpers.UpcWriter;
import logs.LogLineFilter;
import lookup.ValueLookup;
import matrix.BitMatrix;
import media.Format;
import settings.FeatureFlags;
import settings.Settings;
import settings.SettingsJsonTransform;
import stacktrace.StackTraceTrimmer;
import subtitle.SubtitleParser;
import subtitle.SubtitleParserFactory;
import support.GridWriter;
import support.InstanceSupplier;
import support.NameLookup;
import support.StackedWriter;
import support.TimeProvider;
import types.ConstraintTypes;
import writers.LinearWriter;
import writers.ProductCodeWriter;
import writers.QRCodeWriter;

import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.util.EnumMap;
import java.util.concurrent.ConcurrentSkipListMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GenericDispatcher
        implements c2_2, BarcodeWriter, EngineFactory, FlagSupplier, SettingsJsonTransform,
        ObjectConstructor, NetworkEventListener, SubtitleParserFactory,
        StackTraceTrimmer, ValueLookup,
        InstanceSupplier, NameLookup {
    /**
     * Chooses the branch taken in get(); it is fixed at construction and no other method reads it.
     */
    public final int kind;

    public GenericDispatcher(int i) {
        kind = i;
    }

    // Long traces keep only their first and last 512 frames.
    @Override
    public StackTraceElement[] trimStackTrace(StackTraceElement[] stackTraceElements) {
        // An array of up to 1024 frames is returned as the same array, not a copy.
        if (stackTraceElements.length <= 1024) {
            return stackTraceElements;
        }
        StackTraceElement[] trimmedStackTraceElements = new StackTraceElement[1024];
        System.arraycopy(stackTraceElements, 0, trimmedStackTraceElements, 0, 512);
        // For 1500 frames this copies frames 0–511 and 988–1499, so the 476 middle frames are
        // dropped.
        System.arraycopy(stackTraceElements, stackTraceElements.length - 512, trimmedStackTraceElements, 512, 512);
        return trimmedStackTraceElements;
    }

    @Override
    public Object get() {
        // Each case first calls get() on a holder and discards the result, then reads one flag and
        // boxes it. Cases 16, 17, 19, 25 and 27 narrow a Long to int, so values beyond the int
        // range wrap. Callers must cast the result by kind to Integer, Long, Boolean or String,
        // and any kind outside 14–28, including 0, falls to the default and returns a String.
        switch (kind) {
            case 14:
                h8_2.b.get();
                return ((Boolean) j8_2.j.a()).booleanValue();
            case 15:
                h8_2.b.get();
                return ((Boolean) j8_2.g.a()).booleanValue();
            case 16:
                d7_2.b.get();
                return (int) ((Long) f7_2.d0.a()).longValue();
            case 17:
                d7_2.b.get();
                return (int) ((Long) f7_2.i0.a()).longValue();
            case 18:
                d7_2.b.get();
                return ((Long) f7_2.b.a()).longValue();
            case 19:
                d7_2.b.get();
                return (int) ((Long) f7_2.G.a()).longValue();
            case 20:
                d7_2.b.get();
                return ((Long) f7_2.Z.a()).longValue();
            case 21:
                d7_2.b.get();
                return ((Long) f7_2.h.a()).longValue();
            case 22:
                d7_2.b.get();
                return ((Long) f7_2.l0.a()).longValue();
            case 23:
                d7_2.b.get();
                return ((Long) f7_2.k.a()).longValue();
            case 24:
                y6_2.b.get();
                return ((Boolean) a7_2.a.a()).booleanValue();
            case 25:
                c8_2.b.get();
                return (int) ((Long) e8_2.d.a()).longValue();
            case 26:
                d7_2.b.get();
                return ((Long) f7_2.V.a()).longValue();
            case 27:
                d7_2.b.get();
                return (int) ((Long) f7_2.v.a()).longValue();
            case 28:
                d7_2.b.get();
                return (String) f7_2.B.a();
            default:
                d7_2.b.get();
                return (String) f7_2.j.a();
        }
    }

    /**
     * Does nothing with the target, whatever the kind.
     */
    @Override
    public void c(f0_2 target) {
    }

    @Override
    public void onEvent(JalvibexNetworkEvent jalvibexNetworkEvent) {
        // Only JalvibexNetworkEventImpl is forwarded. Other event types are ignored.
        if (jalvibexNetworkEvent instanceof JalvibexNetworkEventImpl) {
            JalvibexNetworkEventImpl jalvibexNetworkEventImpl = (JalvibexNetworkEventImpl)jalvibexNetworkEvent;
            // Hands on the inner event from getEvent(), not the wrapper, through a static accessor
            // chain.
            com.jalvibex.library.c_2.v().r().f(jalvibexNetworkEventImpl.getEvent());
        }
    }

    @Override
    public BitMatrix encode(
            String contents,
            int format,
            EnumMap hints)
            throws WriterException {
        BarcodeWriter writer;
        // Several positions share a writer class and differ only in the constructor argument.
        // Positions 9, 12 and 13 have no case and, like any other unmatched value, throw
        // IllegalArgumentException.
        switch (ConstraintTypes.ordinal(format)) {
            case 0:
                writer = new AztecWriter(5);
                break;
            case 1:
                writer = new QRCodeWriter();
                break;
            case 2:
                writer = new LinearWriter(2);
                break;
            case 3:
                writer = new LinearWriter(3);
                break;
            case 4:
                writer = new LinearWriter(1);
                break;
            case 5:
                writer = new GridWriter(6);
                break;
            case 6:
                writer = new ProductCodeWriter(1);
                break;
            case 7:
                writer = new ProductCodeWriter(0);
                break;
            case 8:
                writer = new LinearWriter(0);
                break;
            case 10:
                writer = new StackedWriter(9);
                break;
            case 11:
                writer = new GridWriter(12);
                break;
            case 14:
                writer = new UpcWriter(19);
                break;
            case 15:
                writer = new ProductCodeWriter(2);
                break;
            default:
                throw new IllegalArgumentException("No encoder available for format "
                        .concat(android.support.v4.media.c_2.C(format)));
        }

        // The chosen writer gets the original format value, not the mapped ordinal, together with
        // the unchanged contents and hints.
        return writer.encode(contents, format, hints);
    }

    public boolean isRoundedVariant() {
        return this instanceof RoundedCornerTreatment;
    }

    public void addEdgePath(float edgeLength, float interpolation, float power, ShapePathBuilder edgeOperations) {
        // Draws a straight edge to (edgeLength, 0), whatever the other arguments are.
        edgeOperations.lineTo(edgeLength, 0.0F);
    }

    @Override
    public Settings parseSettings(TimeProvider timeProvider, JSONObject json) throws JSONException {
        json.optInt("settings_version", 0);
        // Each opt call supplies a default when its key is absent: a 3600-second cache, 10 uploads
        // per minute, a backoff base of 1.2 and a 60-second step.
        int cacheDuration = json.optInt("cache_duration", 3600);
        double uploadRate = json.optDouble("on_demand_upload_rate_per_minute", 10.0d);
        double backoffBase = json.optDouble("on_demand_backoff_base", 1.2d);
        int backoffStepDuration = json.optInt("on_demand_backoff_step_duration_seconds", 60);
        // Without a session object, the limit comes from optInt on an empty object, which yields
        // the default 8.
        LogLineFilter sessionSettings = json.has("session") ? new LogLineFilter(json.getJSONObject("session").optInt("max_custom_exception_events", 8)) : new LogLineFilter(new JSONObject().optInt("max_custom_exception_events", 8));
        // Unlike the other keys, features is required: getJSONObject throws JSONException when it
        // is missing.
        JSONObject features = json.getJSONObject("features");
        // By default reports are collected, while ANRs and build IDs are not.
        FeatureFlags featureFlags = new FeatureFlags(features.optBoolean("collect_reports", true), features.optBoolean("collect_anrs", false), features.optBoolean("collect_build_ids", false));
        // expires_at is used as given when present; otherwise the expiry is now plus cacheDuration
        // seconds, so 3600 gives now + 3,600,000 ms. Multiplying by 1000L keeps the arithmetic in
        // long, so large durations don't overflow int.
        final long timestamp = json.has("expires_at") ? json.optLong("expires_at") : System.currentTimeMillis() + cacheDuration * 1000L;
        return new Settings(timestamp, sessionSettings, featureFlags, uploadRate, backoffBase, backoffStepDuration);
    }

    @Override
    public SubtitleParser createParser(Format format) {
        // Matches isSupported returning false: no format is accepted, so every call throws.
        throw new IllegalStateException("This SubtitleParser.Factory doesn't support any formats.");
    }

    @Override
    public boolean isSupported(Format format) {
        return false;
    }

    @Override
    public int getSupportLevel(Format format) {
        // Returns the constant 1 for every format, whatever isSupported says.
        return 1;
    }

    @Override
    public Object createKeyPairGenerator(String algorithm, Provider provider) throws NoSuchAlgorithmException {
        // A null provider searches the installed providers; otherwise only the given provider is
        // asked. Either way NoSuchAlgorithmException propagates when the algorithm is unavailable.
        return provider == null ? KeyPairGenerator.getInstance(algorithm) : KeyPairGenerator.getInstance(algorithm, provider);
    }

    @Override
    public String lookupName(String first, String second) {
        // Every pair of names yields null.
        return null;
    }

    @Override
    public Object construct() {
        // Each call yields a new, empty sorted concurrent map, so no two results share state. With
        // no comparator, keys must have a natural ordering.
        return new ConcurrentSkipListMap<>();
    }
}
