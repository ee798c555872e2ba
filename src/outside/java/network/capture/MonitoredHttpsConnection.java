/*
 * Wraps another HTTPS connection so that each request-level operation is reported to a
 * ConnectionTracker built from that connection. Network-facing calls run beginTracking, then the
 * delegate, then endTracking; if the delegate throws they call reportError and rethrow instead, so
 * a failed call is never also ended. Configuration getters and setters pass straight through. Some
 * setters and certificate queries report failures without first starting tracking. Streams come
 * from the tracker's openInputStream and openOutputStream rather than straight from the delegate,
 * and connect and getOutputStream start tracking without ending it here.
 */
package network.capture;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ProtocolException;
import java.net.URL;
import java.security.Permission;
import java.security.Principal;
import java.security.cert.Certificate;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocketFactory;

/**
 * Wraps an HttpsURLConnection and reports the start, completion and failures
 * of its network operations to a ConnectionTracker.
 */
public final class MonitoredHttpsConnection extends HttpsURLConnection {
    /**
     * Created once per wrapper. Every beginTracking, endTracking and reportError call on this
     * connection goes to this one instance, so start and finish calls from different methods
     * interleave on it.
     */
    public final ConnectionTracker tracker;
    /**
     * The real connection. URL, headers, timeouts and TLS settings all live here rather than in
     * the superclass fields.
     */
    public final HttpsURLConnection delegate;

    public MonitoredHttpsConnection(HttpsURLConnection delegate) {
        // The superclass gets a null URL, so its own url field stays null; getURL and toString
        // answer from the delegate instead.
        super(null);
        this.delegate = delegate;
        this.tracker = new ConnectionTracker(delegate, "d");
    }

    public final void beginTracking() {
        tracker.start();
    }

    public final void endTracking() {
        tracker.finish(null);
    }

    /**
     * Passes the exception to finish, whereas endTracking passes null, which is how the tracker
     * receives the two outcomes apart.
     */
    public final void reportError(Exception e) {
        tracker.finish(e);
    }

    @Override
    public void disconnect() {
        delegate.disconnect();
    }

    @Override
    public boolean getAllowUserInteraction() {
        return delegate.getAllowUserInteraction();
    }

    @Override
    public String getCipherSuite() {
        return delegate.getCipherSuite();
    }

    @Override
    public InputStream getErrorStream() {
        // getErrorStream declares no checked exception, yet catching Exception and rethrowing it
        // compiles, because Java's precise rethrow rule sees only unchecked exceptions thrown from
        // the try body.
        beginTracking();
        InputStream stream;
        try {
            stream = delegate.getErrorStream();
        } catch (Exception ex) {
            reportError(ex);
            throw ex;
        }
        // Reached only when the delegate returned, so a failure goes through reportError and never
        // also through endTracking.
        endTracking();
        return stream;
    }

    @Override
    public int getConnectTimeout() {
        return delegate.getConnectTimeout();
    }

    @Override
    public Object getContent() throws IOException {
        beginTracking();
        Object content;
        try {
            content = delegate.getContent();
        } catch (IOException ex) {
            reportError(ex);
            throw ex;
        }
        endTracking();
        return content;
    }

    @Override
    public Object getContent(Class[] types) throws IOException {
        beginTracking();
        Object content;
        try {
            content = delegate.getContent(types);
        } catch (IOException ex) {
            reportError(ex);
            throw ex;
        }
        endTracking();
        return content;
    }

    @Override
    public String getContentEncoding() {
        beginTracking();
        String encoding;
        try {
            encoding = delegate.getContentEncoding();
        } catch (Exception ex) {
            reportError(ex);
            throw ex;
        }
        endTracking();
        return encoding;
    }

    @Override
    public int getContentLength() {
        beginTracking();
        int length;
        try {
            // A -1 from the delegate for an unknown length is returned unchanged and still counts
            // as a completed tracked call.
            length = delegate.getContentLength();
        } catch (Exception ex) {
            reportError(ex);
            throw ex;
        }
        endTracking();
        return length;
    }

    @Override
    public String getContentType() {
        beginTracking();
        String type;
        try {
            type = delegate.getContentType();
        } catch (Exception ex) {
            reportError(ex);
            throw ex;
        }
        endTracking();
        return type;
    }

    @Override
    public long getDate() {
        return delegate.getDate();
    }

    @Override
    public boolean getDefaultUseCaches() {
        return delegate.getDefaultUseCaches();
    }

    @Override
    public boolean getDoInput() {
        return delegate.getDoInput();
    }

    @Override
    public boolean getDoOutput() {
        return delegate.getDoOutput();
    }

    @Override
    public long getExpiration() {
        return delegate.getExpiration();
    }

    /**
     * Index-based header lookups are wrapped the same way as response reads. An index past the
     * last header gives null from the delegate and still ends with endTracking.
     */
    @Override
    public String getHeaderField(int pos) {
        beginTracking();
        String field;
        try {
            field = delegate.getHeaderField(pos);
        } catch (Exception ex) {
            reportError(ex);
            throw ex;
        }
        endTracking();
        return field;
    }

    @Override
    public long getHeaderFieldDate(String field, long defaultValue) {
        beginTracking();
        long value;
        try {
            // The default comes back from the delegate when the header is absent or cannot be
            // parsed as a date; either way the call ends as a success.
            value = delegate.getHeaderFieldDate(field, defaultValue);
        } catch (Exception ex) {
            reportError(ex);
            throw ex;
        }
        endTracking();
        return value;
    }

    @Override
    public String getHeaderField(String field) {
        beginTracking();
        String fieldValue;
        try {
            fieldValue = delegate.getHeaderField(field);
        } catch (Exception ex) {
            reportError(ex);
            throw ex;
        }
        endTracking();
        return fieldValue;
    }

    @Override
    public int getHeaderFieldInt(String field, int defaultValue) {
        beginTracking();
        int value;
        try {
            value = delegate.getHeaderFieldInt(field, defaultValue);
        } catch (Exception ex) {
            reportError(ex);
            throw ex;
        }
        endTracking();
        return value;
    }

    @Override
    public String getHeaderFieldKey(int pos) {
        beginTracking();
        String key;
        try {
            key = delegate.getHeaderFieldKey(pos);
        } catch (Exception ex) {
            reportError(ex);
            throw ex;
        }
        endTracking();
        return key;
    }

    /**
     * Returns the delegate's map object itself; the wrapper builds no map of its own.
     */
    @Override
    public Map getHeaderFields() {
        beginTracking();
        Map fields;
        try {
            fields = delegate.getHeaderFields();
        } catch (Exception ex) {
            reportError(ex);
            throw ex;
        }
        endTracking();
        return fields;
    }

    @Override
    public HostnameVerifier getHostnameVerifier() {
        return delegate.getHostnameVerifier();
    }

    @Override
    public long getIfModifiedSince() {
        return delegate.getIfModifiedSince();
    }

    @Override
    public InputStream getInputStream() throws IOException {
        beginTracking();
        InputStream stream;
        try {
            // The tracker receives the delegate and supplies the stream, instead of this method
            // calling delegate.getInputStream. endTracking runs once the stream is obtained,
            // before any of it is read.
            stream = tracker.openInputStream(delegate);
        } catch (IOException ex) {
            reportError(ex);
            throw ex;
        }
        endTracking();
        return stream;
    }

    @Override
    public boolean getInstanceFollowRedirects() {
        return delegate.getInstanceFollowRedirects();
    }

    @Override
    public long getLastModified() {
        return delegate.getLastModified();
    }

    @Override
    public Certificate[] getLocalCertificates() {
        return delegate.getLocalCertificates();
    }

    /**
     * No beginTracking here, so a failure reaches the tracker as a finish without a matching start
     * from this method.
     */
    @Override
    public Principal getLocalPrincipal() {
        try {
            return delegate.getLocalPrincipal();
        } catch (Exception ex) {
            reportError(ex);
            throw ex;
        }
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        // Tracking starts, but this method never calls endTracking or reportError; if
        // openOutputStream throws, the exception propagates with no report.
        beginTracking();
        return tracker.openOutputStream(delegate);
    }

    @Override
    public Principal getPeerPrincipal() throws SSLPeerUnverifiedException {
        try {
            return delegate.getPeerPrincipal();
        } catch (Exception ex) {
            reportError(ex);
            throw ex;
        }
    }

    @Override
    public Permission getPermission() throws IOException {
        try {
            return delegate.getPermission();
        } catch (Exception ex) {
            reportError(ex);
            throw ex;
        }
    }

    @Override
    public int getReadTimeout() {
        return delegate.getReadTimeout();
    }

    @Override
    public String getRequestMethod() {
        return delegate.getRequestMethod();
    }

    @Override
    public Map getRequestProperties() {
        return delegate.getRequestProperties();
    }

    @Override
    public String getRequestProperty(String field) {
        return delegate.getRequestProperty(field);
    }

    @Override
    public int getResponseCode() throws IOException {
        beginTracking();
        int responseCode;
        try {
            // A -1 from the delegate, meaning the response was not valid HTTP, is returned as a
            // success.
            responseCode = delegate.getResponseCode();
        } catch (IOException ex) {
            reportError(ex);
            throw ex;
        }
        endTracking();
        return responseCode;
    }

    @Override
    public String getResponseMessage() throws IOException {
        beginTracking();
        String responseMessage;
        try {
            responseMessage = delegate.getResponseMessage();
        } catch (IOException ex) {
            reportError(ex);
            throw ex;
        }
        endTracking();
        return responseMessage;
    }

    @Override
    public SSLSocketFactory getSSLSocketFactory() {
        return delegate.getSSLSocketFactory();
    }

    /**
     * Unlike getPeerPrincipal, an SSLPeerUnverifiedException here propagates without reaching the
     * tracker.
     */
    @Override
    public Certificate[] getServerCertificates() throws SSLPeerUnverifiedException {
        return delegate.getServerCertificates();
    }

    @Override
    public URL getURL() {
        return delegate.getURL();
    }

    @Override
    public boolean getUseCaches() {
        return delegate.getUseCaches();
    }

    @Override
    public void addRequestProperty(String field, String newValue) {
        delegate.addRequestProperty(field, newValue);
    }

    @Override
    public void connect() throws IOException {
        // On success tracking is left started. A later tracked call such as getResponseCode calls
        // beginTracking again.
        beginTracking();
        try {
            delegate.connect();
        } catch (Exception ex) {
            reportError(ex);
            throw ex;
        }
    }

    @Override
    public void setAllowUserInteraction(boolean newValue) {
        delegate.setAllowUserInteraction(newValue);
    }

    @Override
    public void setChunkedStreamingMode(int chunklen) {
        try {
            // The delegate throws IllegalStateException when already connected or when another
            // streaming mode is set; that exception is reported and rethrown.
            delegate.setChunkedStreamingMode(chunklen);
        } catch (Exception ex) {
            reportError(ex);
            throw ex;
        }
    }

    @Override
    public void setConnectTimeout(int timeoutMillis) {
        delegate.setConnectTimeout(timeoutMillis);
    }

    @Override
    public void setDefaultUseCaches(boolean newValue) {
        delegate.setDefaultUseCaches(newValue);
    }

    @Override
    public void setDoInput(boolean newValue) {
        delegate.setDoInput(newValue);
    }

    @Override
    public void setDoOutput(boolean newValue) {
        delegate.setDoOutput(newValue);
    }

    @Override
    public void setFixedLengthStreamingMode(int contentLength) {
        try {
            delegate.setFixedLengthStreamingMode(contentLength);
        } catch (Exception ex) {
            reportError(ex);
            throw ex;
        }
    }

    @Override
    public void setFixedLengthStreamingMode(long contentLength) {
        // Same reporting as the int overload, for lengths beyond int range.
        try {
            delegate.setFixedLengthStreamingMode(contentLength);
        } catch (Exception ex) {
            reportError(ex);
            throw ex;
        }
    }

    @Override
    public void setHostnameVerifier(HostnameVerifier v) {
        try {
            // A null verifier makes the delegate throw IllegalArgumentException, which is reported
            // and then rethrown.
            delegate.setHostnameVerifier(v);
        } catch (Exception ex) {
            reportError(ex);
            throw ex;
        }
    }

    @Override
    public void setIfModifiedSince(long newValue) {
        delegate.setIfModifiedSince(newValue);
    }

    @Override
    public void setInstanceFollowRedirects(boolean followRedirects) {
        delegate.setInstanceFollowRedirects(followRedirects);
    }

    @Override
    public void setReadTimeout(int timeoutMillis) {
        delegate.setReadTimeout(timeoutMillis);
    }

    @Override
    public void setRequestMethod(String method) throws ProtocolException {
        try {
            // A ProtocolException for a method that cannot be set is caught as Exception and
            // rethrown with its own type, which the throws clause allows.
            delegate.setRequestMethod(method);
        } catch (Exception ex) {
            reportError(ex);
            throw ex;
        }
    }

    @Override
    public void setRequestProperty(String field, String newValue) {
        delegate.setRequestProperty(field, newValue);
    }

    @Override
    public void setSSLSocketFactory(SSLSocketFactory sf) {
        try {
            // A null factory makes the delegate throw IllegalArgumentException, which is reported
            // before it propagates.
            delegate.setSSLSocketFactory(sf);
        } catch (Exception ex) {
            reportError(ex);
            throw ex;
        }
    }

    @Override
    public void setUseCaches(boolean newValue) {
        delegate.setUseCaches(newValue);
    }

    @Override
    public String toString() {
        // Describes the delegate, so the text reflects the real connection rather than the null
        // URL given to the superclass.
        return delegate.toString();
    }

    @Override
    public boolean usingProxy() {
        return delegate.usingProxy();
    }
}
