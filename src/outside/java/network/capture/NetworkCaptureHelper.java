/*
 * Turns Ktor client requests and responses into NetworkEvent records. reportRequest sends a Before
 * event and stores a generated id in the request attributes; reportResponse reads that id back,
 * sends a Redirect event when a Location header is present, then sends a Complete event. Each
 * event carries a header map and a BodyInfo from buildRequestBody or buildResponseBody, which run
 * a fixed order of checks (content type, charset, encoding, size) before reading any bytes.
 * Channel bodies are read by blocking on the suspending readAvailable through
 * ReadAvailableFunction, either up to a declared length or up to a size limit.
 */
package network.capture;

import com.jalvibex.library.network.data.BodyInfo;
import com.jalvibex.library.network.data.NetworkEventGeneralCustom;
import com.jalvibex.library.network.data.NetworkEventType;
import com.jalvibex.library.network.data.NoBodyReason;
import com.jalvibex.library.serverapi.data.event.NetworkEvent;
import com.jalvibex.library.util.StringUtils;

import io.ktor.client.call.HttpClientCall;
import io.ktor.client.request.HttpRequest;
import io.ktor.client.request.HttpRequestBuilder;
import io.ktor.client.request.HttpRequestData;
import io.ktor.client.statement.HttpResponse;
import io.ktor.http.ContentType;
import io.ktor.http.Headers;
import io.ktor.http.content.ByteArrayContent;
import io.ktor.http.content.OutgoingContent;
import io.ktor.http.content.OutputStreamContent;
import io.ktor.http.content.TextContent;
import io.ktor.util.AttributeKey;
import io.ktor.util.Attributes;
import io.ktor.util.pipeline.PipelineContext;
import io.ktor.utils.io.ByteReadChannel;

import java.io.ByteArrayOutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import app.util2.CoroutineBlock;
import app.util2.Logger2;
import bundle.BundleFunction;
import coroutine.CoroutineRunner;
import filter.NetworkFilter;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;

import okhttp3copy.MediaType;

public abstract class NetworkCaptureHelper {
    /**
     * reportRequest stores the event id under this key so that reportResponse can give the
     * Complete event the same id as the Before event.
     */
    public static final AttributeKey<String> eventIdKey = new AttributeKey<String>("KTOR_JALVIBEX_EVENT_ID");

    /**
     * Prefers the body's own content length. A null length, or one whose getter throws, falls back
     * to the Content-Length header, and a missing header gives 0.
     */
    public static long requestBodySize(HttpRequestData requestData) {
        OutgoingContent body = requestData.getBody();
        if (body != null) {
            try {
                Long contentLength = body.getContentLength();
                if (contentLength != null) {
                    return contentLength;
                }
            } catch (Throwable e) {
                // fall back to the Content-Length header
            }
        }
        return parseContentLength(requestData.getHeaders());
    }

    public static long parseContentLength(Headers headers) {
        // A value such as "12a" fails to parse and, like a missing header, yields 0, so callers
        // cannot tell an empty body from an unknown length.
        String value = headers.get("content-length");
        if (value != null) {
            try {
                return Long.parseLong(value);
            } catch (Throwable e) {
                return 0L;
            }
        }
        return 0L;
    }

    /**
     * Headers go into the event as a map and the body as a BodyInfo; building the body may read
     * the request's channel content.
     */
    public static NetworkEventGeneralCustom requestCustomData(HttpRequestData requestData) {
        HashMap headerMap = headersToMap(requestData.getHeaders());
        NetworkEventGeneralCustom custom = new NetworkEventGeneralCustom(headerMap);
        custom.setBodyInfo(buildRequestBody(requestData));
        return custom;
    }

    public static NetworkEventGeneralCustom responseCustomData(HttpResponse response) {
        HashMap headerMap = headersToMap(response.getHeaders());
        NetworkEventGeneralCustom custom = new NetworkEventGeneralCustom(headerMap);
        custom.setBodyInfo(buildResponseBody(response));
        return custom;
    }

    /**
     * Lengths below 1 give null. Otherwise this waits until contentLength bytes have arrived or the
     * channel ends, and returns the bytes read.
     */
    public static byte[] readBytesFully(int contentLength, ByteReadChannel channel) {
        // A non-positive length returns before allocating, so ByteBuffer.allocate never sees a
        // negative size.
        if (contentLength < 1) {
            return null;
        }
        ByteBuffer buffer = ByteBuffer.allocate(contentLength);
        // Each round blocks on one readAvailable. A null result, a negative count meaning the
        // channel ended, or an exception (which leaves result null) stops the loop early.
        while (buffer.hasRemaining()) {
            Object result = null;
            try {
                BundleFunction block = new BundleFunction(new ReadAvailableFunction(channel, buffer), 1);
                result = CoroutineRunner.runBlocking(EmptyCoroutineContext.INSTANCE, new CoroutineBlock(block));
            } catch (Exception e) {
                // a failed read ends the loop
            }
            if (result == null || (Integer) result < 0) {
                break;
            }
        }
        // A full buffer is returned as its backing array; otherwise only the bytes before position
        // are copied. For example, a length of 10 with the channel ending after 6 bytes gives a
        // 6-byte array.
        return buffer.hasRemaining() ? Arrays.copyOf(buffer.array(), ((Buffer) buffer).position()) : buffer.array();
    }

    /**
     * Reads from the channel until it ends or more than maxContentLength bytes have been read.
     */
    public static byte[] readBytesUpTo(ByteReadChannel channel, int maxContentLength) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // The one extra byte lets a single read go past the limit, which is how an over-limit body
        // shows up.
        ByteBuffer buffer = ByteBuffer.allocate(maxContentLength + 1);
        int totalRead = 0;
        while (true) {
            ((Buffer) buffer).clear();
            ReadAvailableFunction readFunction = new ReadAvailableFunction(channel, buffer);
            Object result = null;
            try {
                BundleFunction block = new BundleFunction(readFunction, 1);
                result = CoroutineRunner.runBlocking(EmptyCoroutineContext.INSTANCE, new CoroutineBlock(block));
            } catch (Exception e) {
                // a failed read ends the loop
            }
            if (result != null) {
                int readCount = (Integer) result;
                if (readCount >= 0) {
                    totalRead += readCount;
                    stream.write(buffer.array(), 0, readCount);
                    // Reading stops only once the total exceeds the limit, so the result can be
                    // longer than maxContentLength. With a limit of 100, reads of 60 and 60 return
                    // 120 bytes, so callers must check the length. A zero-byte read also keeps the
                    // loop going.
                    if (totalRead <= maxContentLength) {
                        continue;
                    }
                }
            }
            // End of channel, a failed read and an over-limit total all return the bytes collected
            // so far, never null.
            return stream.toByteArray();
        }
    }

    public static boolean hasEncodedContent(Headers headers) {
        String encoding = headers.get("Content-Encoding");
        // Any encoding other than identity, compared case-insensitively (gzip, for example),
        // counts as encoded; a missing header does not.
        return encoding != null && !encoding.equalsIgnoreCase("identity");
    }

    public static boolean isLoggableContentType(ContentType contentType, boolean loggableIfNull) {
        // A missing content type is judged by the caller's flag. Otherwise the Ktor type and
        // subtype are rewrapped for NetworkFilter.
        if (contentType == null) {
            return loggableIfNull;
        }
        return NetworkFilter.isSupportedContentType(new com.jalvibex.library.network.data.ContentType(
                contentType.getContentType(), contentType.getContentSubtype()));
    }

    public static BodyInfo buildRequestBody(HttpRequestData requestData) {
        Throwable error;
        try {
            OutgoingContent body = requestData.getBody();
            if (body == null) {
                return BodyInfo.fromNoBodyReason(NoBodyReason.NoData);
            }
            // The Charset header is consulted only when the content type gives no usable charset.
            String charsetHeader = requestData.getHeaders().get("Charset");
            boolean loggableIfNull = com.jalvibex.library.c_2.v().t().q();
            ContentType contentType = body.getContentType();
            if (!isLoggableContentType(contentType, loggableIfNull)) {
                return BodyInfo.fromNoBodyReason(NoBodyReason.UnsupportedContentType);
            }
            byte[] bytes = null;
            Charset charset;
            if (contentType != null) {
                try {
                    // A content type without a charset parameter passes null to Charset.forName,
                    // which throws IllegalArgumentException. That case and unknown names are
                    // caught here and leave charset null.
                    charset = Charset.forName(contentType.parameter("charset"));
                } catch (Throwable e) {
                    charset = null;
                }
            } else {
                charset = null;
            }
            if (charset == null) {
                // An illegal name makes Charset.isSupported throw IllegalCharsetNameException,
                // which the outer catch turns into CantReadData; a legal but unsupported name
                // gives UnsupportedCharset.
                if (!StringUtils.isNullOrEmpty(charsetHeader) && !Charset.isSupported(charsetHeader)) {
                    Logger2.warn("f", StringUtils.formatWithDefaultLocale("Charset {0} is not supported on Android", charsetHeader));
                    return BodyInfo.fromNoBodyReason(NoBodyReason.UnsupportedCharset);
                }
                charset = StringUtils.isNullOrEmpty(charsetHeader) ? Charset.defaultCharset() : Charset.forName(charsetHeader);
            }
            // Encoded bodies are rejected before any bytes are read; no decoding happens in this
            // class.
            if (hasEncodedContent(requestData.getHeaders())) {
                return BodyInfo.fromNoBodyReason(NoBodyReason.EncodedContent);
            }
            Long contentLength = body.getContentLength();
            long size = 0L;
            long declaredLength;
            // A null and a zero declared length are treated alike as unknown. Both leave
            // declaredLength at 0, so the body is read up to the limit instead.
            if (contentLength != null && body.getContentLength().longValue() != 0L) {
                declaredLength = body.getContentLength();
                // A declared length above c_2.v().x() is rejected without reading. Passing this
                // check keeps declaredLength within the int value it was compared to, so the (int)
                // cast below cannot overflow.
                if (declaredLength > com.jalvibex.library.c_2.v().x()) {
                    return BodyInfo.fromNoBodyReason(NoBodyReason.SizeTooLarge, declaredLength);
                }
            } else {
                declaredLength = 0L;
            }
            // Text and byte-array bodies are taken from memory and channel bodies are read here.
            // Output-stream and any other bodies leave bytes null and are recorded as an empty
            // string.
            if (body instanceof TextContent) {
                bytes = ((TextContent) body).bytes();
            } else if (body instanceof ByteArrayContent) {
                bytes = ((ByteArrayContent) body).bytes();
            } else if (body instanceof OutgoingContent.ReadChannelContent) {
                if (declaredLength > 0L) {
                    bytes = readBytesFully((int) declaredLength, ((OutgoingContent.ReadChannelContent) body).readFrom());
                } else {
                    bytes = readBytesUpTo(((OutgoingContent.ReadChannelContent) body).readFrom(),
                            com.jalvibex.library.c_2.v().x());
                    if (bytes == null) {
                        return BodyInfo.fromNoBodyReason(NoBodyReason.CantReadData, declaredLength);
                    }
                }
            } else if (body instanceof OutputStreamContent) {
                // output stream bodies are not captured
            }
            // Size is the declared length when one exists, else the number of bytes read. With no
            // declared length and a limit of 100, a 120-byte read gives size 120 and SizeTooLarge
            // below.
            if (declaredLength == 0L) {
                if (bytes != null) {
                    size = bytes.length;
                }
            } else {
                size = declaredLength;
            }
            if (size > com.jalvibex.library.c_2.v().x()) {
                return BodyInfo.fromNoBodyReason(NoBodyReason.SizeTooLarge, size);
            }
            return BodyInfo.fromBody(bytes != null ? new String(bytes, charset) : "", size);
        } catch (Exception e) {
            error = e;
        } catch (OutOfMemoryError e) {
            error = e;
        }
        Logger2.error("f", "Failed to read response body", error);
        return BodyInfo.fromNoBodyReason(NoBodyReason.CantReadData);
    }

    public static BodyInfo buildResponseBody(HttpResponse response) {
        Throwable error;
        try {
            // The length comes only from the Content-Length header (0 when absent) and is attached
            // to most of the rejection results below.
            long contentLength = parseContentLength(response.getHeaders());
            String charsetHeader = response.getHeaders().get("Charset");
            // The content type is parsed from the raw header; when parseMediaType gives null,
            // control falls through to UnsupportedContentType at the end.
            MediaType mediaType = NetworkFilter.parseMediaType(response.getHeaders().get("Content-Type"));
            if (mediaType != null && NetworkFilter.isSupportedContentType(
                    new com.jalvibex.library.network.data.ContentType(mediaType.type(), mediaType.subtype()))) {
                com.jalvibex.library.c_2.v().t().q();
                if (!NetworkFilter.isSupportedContentType(
                        new com.jalvibex.library.network.data.ContentType(mediaType.type(), mediaType.subtype()))) {
                    return BodyInfo.fromNoBodyReason(NoBodyReason.UnsupportedContentType, contentLength);
                }
                // A charset parameter in the media type takes precedence over the Charset header.
                Charset charset = mediaType.charset();
                if (charset == null) {
                    if (!StringUtils.isNullOrEmpty(charsetHeader) && !Charset.isSupported(charsetHeader)) {
                        Logger2.warn("f", StringUtils.formatWithDefaultLocale("Charset {0} is not supported on Android", charsetHeader));
                        return BodyInfo.fromNoBodyReason(NoBodyReason.UnsupportedCharset, contentLength);
                    }
                    charset = StringUtils.isNullOrEmpty(charsetHeader) ? Charset.defaultCharset() : Charset.forName(charsetHeader);
                }
                if (hasEncodedContent(response.getHeaders())) {
                    return BodyInfo.fromNoBodyReason(NoBodyReason.EncodedContent, contentLength);
                }
                int maxSize = com.jalvibex.library.c_2.v().x();
                byte[] bytes;
                // A declared length is checked against the limit before anything is read, then
                // read exactly. Otherwise the body is read up to the limit, and its own length
                // becomes contentLength.
                if (contentLength > 0L) {
                    if (contentLength > maxSize) {
                        return BodyInfo.fromNoBodyReason(NoBodyReason.SizeTooLarge, contentLength);
                    }
                    bytes = readBytesFully((int) contentLength, response.getContent());
                } else {
                    bytes = readBytesUpTo(response.getContent(), maxSize);
                    if (bytes == null) {
                        return BodyInfo.fromNoBodyReason(NoBodyReason.CantReadData);
                    }
                    // readBytesUpTo can overshoot the limit, so the length is checked here. For
                    // example, a limit of 100 with 101 bytes read gives SizeTooLarge.
                    if (bytes.length > maxSize) {
                        return BodyInfo.fromNoBodyReason(NoBodyReason.SizeTooLarge);
                    }
                    contentLength = bytes.length;
                }
                return BodyInfo.fromBody(bytes != null ? new String(bytes, charset) : "", contentLength);
            }
            return BodyInfo.fromNoBodyReason(NoBodyReason.UnsupportedContentType, contentLength);
        } catch (Exception e) {
            error = e;
        } catch (OutOfMemoryError e) {
            error = e;
        }
        Logger2.error("f", "Failed to read response body", error);
        return BodyInfo.fromNoBodyReason(NoBodyReason.CantReadData);
    }

    /**
     * Single-valued headers become a plain value, while repeated ones stay a list, so two
     * Set-Cookie lines keep both values. Null headers give an empty map.
     */
    public static HashMap headersToMap(Headers headers) {
        HashMap map = new HashMap<>();
        if (headers != null && headers.names() != null) {
            for (String name : headers.names()) {
                List values = headers.getAll(name);
                Object value = values;
                // single-valued headers are stored as a plain value
                if (value != null && values.size() == 1) {
                    value = values.get(0);
                }
                map.put(name, value);
            }
        }
        return map;
    }

    /**
     * Calls the suspending readAvailable from Java. The return is either the Integer count or
     * Kotlin's suspension marker, with the eventual result delivered to the continuation.
     */
    public static Object readAvailable(ByteReadChannel channel, ByteBuffer buffer, Continuation<? super Integer> continuation) {
        return channel.readAvailable(buffer, continuation);
    }

    public static void reportRequest(HttpRequestBuilder requestBuilder) {
        HttpRequestData requestData = requestBuilder.build();
        String url = requestData.getUrl().toString();
        // Untracked URLs are skipped before an id is generated, so no event is sent for them.
        if (!NetworkFilter.isTracked(url)) {
            return;
        }
        String eventId = UUID.randomUUID().toString();
        Attributes attributes = requestData.getAttributes();
        if (attributes != null) {
            // Storing the id on the request attributes lets reportResponse match its Complete
            // event to this Before event.
            attributes.put(eventIdKey, eventId);
        }
        NetworkEvent event = new NetworkEvent(eventId, NetworkEventType.Before.toString());
        event.url = url;
        event.method = requestBuilder.getMethod().getValue();
        event.custom = requestCustomData(requestData);
        long size = requestBodySize(requestData);
        // When requestBodySize gives 0, the size held in the custom body data is used instead.
        event.setSize(size == 0L ? event.custom.size : size);
        NetworkEventDispatcher.getInstance().dispatch(event);
    }

    public static void reportResponse(PipelineContext pipelineContext) {
        // The pipeline context is cast to HttpClientCall; a null context sends nothing.
        HttpClientCall clientCall = (HttpClientCall) pipelineContext.getContext();
        if (clientCall != null) {
            if (!NetworkFilter.isTracked(clientCall.getRequest().getUrl().toString())) {
                return;
            }
            Attributes attributes = clientCall.getAttributes();
            // The id is looked up on the call attributes, then on the request attributes; a fresh
            // UUID is used only when both are empty, leaving the Complete event unmatched.
            String eventId = attributes.getOrNull(eventIdKey);
            if (StringUtils.isNullOrEmpty(eventId)) {
                eventId = clientCall.getRequest().getAttributes().getOrNull(eventIdKey);
            }
            if (StringUtils.isNullOrEmpty(eventId)) {
                eventId = UUID.randomUUID().toString();
            }
            // Redirect is dispatched before Complete, and both use the same id.
            reportRedirect(clientCall, eventId);
            HttpRequest request = clientCall.getRequest();
            HttpResponse response = clientCall.getResponse();
            NetworkEvent event = new NetworkEvent(eventId, NetworkEventType.Complete.toString());
            if (request != null) {
                event.url = request.getUrl().toString();
                event.method = request.getMethod().getValue();
            }
            event.custom = responseCustomData(clientCall.getResponse());
            event.status = response.getStatus().getValue();
            long size = parseContentLength(response.getHeaders());
            event.setSize(size == 0L ? event.custom.size : size);
            NetworkEventDispatcher.getInstance().dispatch(event);
        }
    }

    public static void reportRedirect(HttpClientCall clientCall, String eventId) {
        HttpResponse response = clientCall.getResponse();
        if (response == null) {
            return;
        }
        // Any response with a non-empty Location header produces a Redirect event, whatever its
        // status. The event URL is the Location value, not the request URL.
        String location = response.getHeaders().get("location");
        if (!StringUtils.isNullOrEmpty(location)) {
            NetworkEvent event = new NetworkEvent(eventId, NetworkEventType.Redirect.toString());
            event.url = location;
            event.status = response.getStatus().getValue();
            HttpRequest request = clientCall.getRequest();
            if (request != null) {
                event.method = request.getMethod().getValue();
            }
            NetworkEventDispatcher.getInstance().dispatch(event);
        }
    }
}
