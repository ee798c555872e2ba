/*
 * Single provider type that yields one of several dependencies, chosen by switchId and built from
 * the source object given at construction. get dispatches on the id: 0 returns source itself, 1 to
 * 3 wrap or read a module value, 4 assembles RPC request headers, and any other id builds a
 * SystemClock. The source must have the type its id expects, because get casts it without
 * checking. As a DelegateProvider it can be wrapped by ScopedProvider.create, so its value is
 * computed once.
 */
package app.inject;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import encoding.ByteEncoding;

import com.google.firebase.inappmessaging.internal.SharedPreferencesUtils;
import com.google.firebase.inappmessaging.internal.TestDeviceHelper;
import com.google.firebase.inappmessaging.internal.injection.modules.ApplicationModule;
import com.google.firebase.inappmessaging.internal.injection.modules.GrpcChannelModule;
import com.google.firebase.inappmessaging.internal.time.SystemClock;

import app.measurement.ClockModule;

import component.AppComponent;

import core.Checks;
import core.FeedbackManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.BitSet;

import prefs.SharedPreferencesUtilsProvider;

import rpc.BaseHeaderKey;
import rpc.EventDispatcher;
import rpc.HeaderKey;
import rpc.RequestHeaders;

import connection.ConnectionTracker;

public final class SwitchingProvider implements DelegateProvider {

  public final int switchId;
  public final Object source;

  public SwitchingProvider(Object caller, int switchId) {
    this.switchId = switchId;
    source = caller;
  }

  /**
   * Fixes the id at 1, so get builds a TestDeviceHelper from the preferences provider; the
   * component argument is not kept.
   */
  public SwitchingProvider(AppComponent component, SharedPreferencesUtilsProvider preferencesProvider) {
    this.switchId = 1;
    this.source = preferencesProvider;
  }



  @Override
  public final Object get() {
    // Ids 1, 4 and the default build a new object on every call, so repeated calls give distinct
    // instances unless the provider is wrapped in a caching provider.
    switch (switchId) {
      case 0:
        return source;
      case 1:
        return new TestDeviceHelper(
                (SharedPreferencesUtils) ((SharedPreferencesUtilsProvider) source).get());
      case 2:
        {
          Application application = ((ApplicationModule) source).providesApplication();
          Checks.checkNotNull(application);
          return application;
        }
      case 3:
        {
          String serviceHost = ((GrpcChannelModule) source).providesServiceHost();
          Checks.checkNotNull(serviceHost);
          return serviceHost;
        }
      case 4:
        return createHeadersInternal((ConnectionTracker) source);
      default:
        // fails fast when no module was supplied
        ((ClockModule) source).getClass();
        return new SystemClock();
    }


  }

  /**
   * Fills a RequestHeaders with the API key and the package name. It adds a certificate digest
   * header only when that digest can be computed.
   */
  private Object createHeadersInternal(ConnectionTracker component) {
    EventDispatcher stringDispatcher = RequestHeaders.STRING_DISPATCHER;
    // reading the field loads the key class before the keys are created
    BitSet validChars = BaseHeaderKey.VALID_CHARS;
    HeaderKey apiKeyHeader = new HeaderKey("X-Goog-Api-Key", stringDispatcher);
    HeaderKey packageHeader = new HeaderKey("X-Android-Package", stringDispatcher);
    HeaderKey certHeader = new HeaderKey("X-Android-Cert", stringDispatcher);
    RequestHeaders headers = new RequestHeaders();
    FeedbackManager fbMan = (FeedbackManager) component.feedbackManager;
    // ensureInitialized is called before each read of the manager's state, so every read of
    // applicationContext and options comes after a call to it.
    fbMan.ensureInitialized();
    Context ctx = fbMan.applicationContext;
    String appName = ctx.getPackageName();
    fbMan.ensureInitialized();
    String apiKey = fbMan.options.apiKey;
    headers.put(apiKeyHeader, apiKey);
    headers.put(packageHeader, appName);
    fbMan.ensureInitialized();
    PackageManager packageManager = ctx.getPackageManager();
    // Stays null when the package is not found, the signature list is null or empty, the first
    // signature is null, or SHA1 is unavailable; in each of these cases the certificate header is
    // left out.
    String certSha1Digest = null;
    try {
      PackageInfo pkgInfo = packageManager.getPackageInfo(appName, 64);

      if (pkgInfo != null) {
        Signature[] certSignature = pkgInfo.signatures;
        if (certSignature != null && certSignature.length != 0) {
          // Only the first signature is hashed, and any further signatures are ignored.
          Signature sig = certSignature[0];
          if (sig != null) {
            byte[] signature = sig.toByteArray();

            try {
              byte[] digest = MessageDigest.getInstance("SHA1").digest(signature);
              // The digest bytes are encoded with the default byte encoding in upper case before
              // they become the header value.
              certSha1Digest = ByteEncoding.DEFAULT.upperCase().encode(digest);
            } catch (NoSuchAlgorithmException ignored) {
              // no certificate header is sent
            }
          }
        }
      }

    } catch (PackageManager.NameNotFoundException ignored) {
      // no certificate header is sent
    }
    if (certSha1Digest != null) {
      headers.put(certHeader, certSha1Digest);
    }

    return headers;
  }
}
