/*
 * Holds one of several unrelated roles picked by the constructor, keeping role state in the shared
 * fields data, extra and index. Methods cast these fields to what their own role expects, so
 * calling one on the wrong role can throw ClassCastException. The roles include a floor-lookup
 * cursor over a SparseArray, a key and value builder frozen by buildOrThrow, and a transport
 * stream PCR seeker. Others are a parsed status line, a token builder and a request result
 * callback.
 */
package app.dispatch;

import android.os.Handler;
import android.util.SparseArray;

import cache.Caches;
import callbacks.Callback;
import checks.IndexChecks;
import clock.Clock;
import clock.Clocks;
import collect.DuplicateEntry;
import collect.FrozenCollection;
import collect.FrozenMap;
import collect.FrozenSet;
import collect.HashedFrozenMap;
import datasource.AssetSourceException;
import datasource.FileSourceException;
import datasource.HttpSourceException;
import datasource.RawResourceSourceException;
import datasource.SourceException;
import datasource.SourceFactory;
import datasource.UdpSourceException;
import dispatch.KeyedTask;
import futures.ResultCallback;
import http.Protocol;
import media.MediaUtil;
import media.ParsableBytes;
import media.TimestampAdjuster;
import requests.RequestController;
import requests.RequestKey;
import requests.RequestOwner;
import seeking.SearchResult;
import seeking.SeekInput;
import seeking.TimestampSeeker;
import store.ItemStore;
import tasks.ResultTask;
import text.TextUtil;
import tokens.TokenResult;
import ts.TsUtil;

import java.io.EOFException;
import java.io.InterruptedIOException;
import java.io.Serializable;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class ResponseHolder implements TimestampSeeker, ResultCallback {
    // Selects which of the roles this instance plays; the other fields are read according to it.
    public final int type;
    public Object extra;
    public Object data;
    public int index;

    /**
     * data starts as an empty SparseArray; index -1 tells floorValue that its cursor is not yet
     * placed.
     */
    public ResponseHolder(ConnectionTracker trucksRequestsHandler) {
        type = 1;
        this.data = new SparseArray();
        this.extra = trucksRequestsHandler;
        this.index = -1;
    }

    /**
     * Kind 3 stores only size in index; any other kind starts an empty builder for put whose array
     * has two slots, key then value, for each of size pairs.
     */
    public ResponseHolder(int size, int kind) {
        type = kind;
        switch (kind) {
            case 3:
                this.index = size;
                return;
            default:
                this.data = new Object[size * 2];
                this.index = 0;
                return;
        }
    }

    /**
     * parseStatusLine passes protocol, code and message with kind 12; build expects data to be a
     * String and extra a Long.
     */
    public ResponseHolder(Object value, int number, Serializable detail, int kind) {
        type = kind;
        this.data = value;
        this.index = number;
        this.extra = detail;
    }

    /**
     * Unless kind is 5, data and extra point at one shared five-slot array, so a write through
     * either field shows through the other.
     */
    public ResponseHolder(byte tag, int kind) {
        this.type = kind;
        if (kind != 5) {
            this.extra = this.data = new Object[5];
            return;
        }
    }

    public ResponseHolder(SourceFactory factory) {
        type = 11;
        Clock clock = Clocks.DEFAULT;
        this.extra = clock;
        this.data = factory;
        index = 1;
    }

    /**
     * Seeker role: index is the pcrPid given to the PCR reader, data converts raw PCR values, and
     * extra is the reusable packet buffer.
     */
    public ResponseHolder(int pcrPid, TimestampAdjuster adjuster) {
        type = 6;
        this.index = pcrPid;
        this.data = adjuster;
        this.extra = new ParsableBytes();
    }

    /**
     * The unmodifiable view still reflects later changes to items; a null items becomes an empty
     * list.
     */
    public ResponseHolder(int id, String name, int status, ArrayList items, byte[] payload) {
        type = 7;
        this.index = status;
        this.data = items == null ? Collections.emptyList() : Collections.unmodifiableList(items);
        this.extra = payload;
    }

    public ResponseHolder(ItemStore store) {
        type = 10;
        this.extra = Caches.create(150, new Callback(this, 28));
        this.data = store;
    }

    public ResponseHolder(RequestOwner objectRef, RequestKey key, int requestId) {
        type = 8;
        this.extra = objectRef;
        this.data = key;
        this.index = requestId;
    }

    /**
     * Resets the packet buffer to the shared zero-length array; seekPosition calls reset with its
     * own size before each peek.
     */
    @Override
    public void writePadding() {
        byte[] empty = MediaUtil.EMPTY_BYTE_ARRAY;
        ParsableBytes packetBuffer = (ParsableBytes) this.extra;
        packetBuffer.resetWith(empty.length, empty);
    }

    /**
     * Only extra is checked, so a null token in data still builds; with extra null the message is
     * "Missing required properties: tokenExpirationTimestamp", its space coming from the appended
     * name.
     */
    public TokenResult build() {
        String missing = "";
        if ((Long) this.extra == null) {
            missing = missing + " tokenExpirationTimestamp";
        }
        if (missing.isEmpty()) {
            return new TokenResult((String) this.data, (Long) this.extra, this.index);
        }
        throw new IllegalStateException("Missing required properties:".concat(missing));
    }

    /**
     * Freezes the pairs added by put: a duplicate already stored in extra throws at once, zero
     * pairs give the shared empty map, and one pair is null-checked and stored without a hash
     * table.
     */
    public FrozenMap buildOrThrow() {
        HashedFrozenMap map;
        DuplicateEntry duplicate = (DuplicateEntry) this.extra;
        if (duplicate == null) {
            int size = this.index;
            Object[] entries = (Object[]) this.data;
            switch (size) {
                case 0:
                    map = HashedFrozenMap.EMPTY;
                    break;
                case 1:
                    Object firstKey = entries[0];
                    Objects.requireNonNull(firstKey);
                    Object firstValue = entries[1];
                    Objects.requireNonNull(firstValue);
                    map = new HashedFrozenMap(entries, 1, null);
                    break;
                default:
                    IndexChecks.checkPositionIndex(size, entries.length >> 1);
                    Object table = HashedFrozenMap.createHashTable(entries, size, FrozenSet.chooseTableSize(size), 0);
                    // An Object[] result carries the table, a new pair count and any duplicate
                    // entry; the duplicate is kept in extra so this call and any later one throw
                    // it, and entries is trimmed to the new count.
                    if (table instanceof Object[]) {
                        Object[] result = (Object[]) table;
                        this.extra = (DuplicateEntry) result[2];
                        table = result[0];
                        size = (Integer) result[1];
                        entries = Arrays.copyOf(entries, size * 2);
                    }
                    map = new HashedFrozenMap(entries, size, table);
                    break;
            }
            DuplicateEntry found = (DuplicateEntry) this.extra;
            if (found != null) {
                throw found.toException();
            }
            return map;
        }
        throw duplicate.toException();
    }

    /**
     * Returns the value of the greatest key not above key, or the first value when key is below
     * all keys, moving the cursor in index step by step from its last place. Example with keys 0,
     * 10 and 20 and the cursor at 0: key 15 moves it forward to 10, then key 5 moves it back to 0.
     */
    public Object floorValue(int key) {
        if (this.index == -1) {
            this.index = 0;
        }
        SparseArray sparseArray;
        while (true) {
            int current = this.index;
            sparseArray = (SparseArray) this.data;
            if (current <= 0 || key >= sparseArray.keyAt(current)) break;
            this.index--;
        }
        while (this.index < sparseArray.size() - 1 && key >= sparseArray.keyAt(this.index + 1)) {
            this.index++;
        }
        return sparseArray.valueAt(this.index);
    }

    public int getFlagsForType() {
        int kind = this.index;
        if (kind != 2) {
            return kind != 3 ? 0 : 512;
        }
        return 2048;
    }

    /**
     * Appends a pair at slots 2n and 2n + 1, n being the count in index, and returns this for
     * chaining; duplicate keys are only detected in buildOrThrow. Example: 2 pairs in 4 slots need
     * 6, so the array is first copied to the size expandedCapacity picks.
     */
    public ResponseHolder put(Object key, Object value) {
        int size = this.index;
        int needed = (size + 1) * 2;
        Object[] entries = (Object[]) this.data;
        if (needed > entries.length) {
            this.data = Arrays.copyOf(entries, FrozenCollection.expandedCapacity(entries.length, needed));
        }
        if (key != null) {
            if (value == null) {
                throw new NullPointerException("null value in entry: " + key + "=null");
            }
            Object[] grown = (Object[]) this.data;
            int count = this.index;
            int slot = count * 2;
            grown[slot] = key;
            grown[slot + 1] = value;
            this.index = count + 1;
            return this;
        }
        throw new NullPointerException(TextUtil.withPrefix(value, "null key in entry: null="));
    }

    /**
     * Peeks up to 112800 bytes, 600 packets of 188, from the input's position, reading each
     * packet's PCR for the pid in index and converting it with the adjuster in data. A PCR from 0
     * to under 100000 below targetTime gives an exact position. A PCR past the target returns the
     * last earlier PCR's packet, or this PCR's time with type -1 if none came before. With only
     * earlier PCRs, type -2 reports the last time and the end of the scanned packets.
     */
    @Override
    public SearchResult seekPosition(SeekInput input, long targetTime) throws EOFException, InterruptedIOException,
            AssetSourceException, UdpSourceException, SourceException, FileSourceException, HttpSourceException,
            RawResourceSourceException {
        long inputPosition = input.position;
        int bytesToSearch = (int) Math.min(112800, input.length - inputPosition);
        ParsableBytes packetBuffer = (ParsableBytes) this.extra;
        packetBuffer.reset(bytesToSearch);
        input.peekFully(packetBuffer.data, 0, bytesToSearch, false);
        int limit = packetBuffer.limit;
        long lastPacketEnd = -1L;
        long lastPcrPosition = -1L;
        // -9223372036854775807 is the no-time sentinel, used for lastPcrTime before any PCR and as
        // the reader's no-PCR result below.
        long lastPcrTime = -9223372036854775807L;
        while (packetBuffer.bytesLeft() >= 188) {
            byte[] bytes = packetBuffer.data;
            int start;
            // advance to the next sync byte (0x47)
            for (start = packetBuffer.position; start < limit && bytes[start] != 71; start++) {}
            int end = start + 188;
            if (end > limit) {
                break;
            }
            long pcr = TsUtil.readPcrFromPacket(packetBuffer, start, this.index);
            if (pcr != -9223372036854775807L) {
                long pcrTime = ((TimestampAdjuster) this.data).adjustTsTimestamp(pcr);
                if (pcrTime > targetTime) {
                    return lastPcrTime == -9223372036854775807L ? new SearchResult(pcrTime, inputPosition, -1)
                            : new SearchResult(-9223372036854775807L, inputPosition + lastPcrPosition, 0);
                }
                // Example: targetTime 5000000 and PCR time 4950000 give 5050000 > 5000000, so this
                // packet's start is returned.
                if (100000L + pcrTime > targetTime) {
                    return new SearchResult(-9223372036854775807L, inputPosition + start, 0);
                }
                lastPcrTime = pcrTime;
                lastPcrPosition = start;
            }
            packetBuffer.setPosition(end);
            lastPacketEnd = end;
        }
        if (lastPcrTime != -9223372036854775807L) {
            return new SearchResult(lastPcrTime, inputPosition + lastPacketEnd, -2);
        }
        return SearchResult.NO_RESULT;
    }

    /**
     * Accepts "HTTP/1.0 " or "HTTP/1.1 ", or "ICY " which is treated as HTTP/1.0, then a
     * three-character code and an optional message after one space. Example: "HTTP/1.1 404 Not
     * Found" gives HTTP/1.1, 404 and "Not Found"; "ICY 200" gives HTTP/1.0, 200 and an empty
     * message; "HTTP/1.2 200" throws.
     */
    public static ResponseHolder parseStatusLine(String statusLine) throws ProtocolException {
        boolean startsWith = statusLine.startsWith("HTTP/1.");
        Protocol protocol = Protocol.HTTP_1_0;
        int codeStart;
        if (startsWith) {
            codeStart = 9;
            if (statusLine.length() < 9 || statusLine.charAt(8) != ' ') {
                throw new ProtocolException("Unexpected status line: ".concat(statusLine));
            }
            int minorVersion = statusLine.charAt(7) - 48;
            if (minorVersion != 0) {
                if (minorVersion != 1) {
                    throw new ProtocolException("Unexpected status line: ".concat(statusLine));
                }
                protocol = Protocol.HTTP_1_1;
            }
        } else if (!statusLine.startsWith("ICY ")) {
            throw new ProtocolException("Unexpected status line: ".concat(statusLine));
        } else {
            codeStart = 4;
        }
        int codeEnd = codeStart + 3;
        if (statusLine.length() < codeEnd) {
            throw new ProtocolException("Unexpected status line: ".concat(statusLine));
        }
        int code;
        try {
            code = Integer.parseInt(statusLine.substring(codeStart, codeEnd));
        } catch (NumberFormatException e) {
            throw new ProtocolException("Unexpected status line: ".concat(statusLine));
        }
        String message;
        if (statusLine.length() > codeEnd) {
            if (statusLine.charAt(codeEnd) != ' ') {
                throw new ProtocolException("Unexpected status line: ".concat(statusLine));
            }
            message = statusLine.substring(codeStart + 4);
        } else {
            message = "";
        }
        return new ResponseHolder(protocol, code, message, 12);
    }

    @Override
    public void onFailure(Throwable error) {
    }

    /**
     * Wraps the result list, this holder and the request id from index in a task keyed by the
     * request key in data. It hands that task to MediaUtil.postOrRun with the owner controller's
     * handler.
     */
    @Override
    public void onSuccess(Object result) {
        List list = (List) result;
        RequestController controller = ((RequestOwner) this.extra).controller;
        Handler handler = controller.handler;
        ResultTask task = new ResultTask(this, this.index, list, 5);
        MediaUtil.postOrRun(handler, new KeyedTask(controller, (RequestKey) this.data, task));
    }

    /**
     * Only the status-line role has its own text; an ICY line prints as HTTP/1.0, since parsing
     * stored that protocol.
     */
    @Override
    public String toString() {
        switch (this.type) {
            case 12:
                StringBuilder sb = new StringBuilder();
                Protocol http10 = Protocol.HTTP_1_0;
                sb.append(http10 == ((Protocol) this.data) ? "HTTP/1.0" : "HTTP/1.1");
                sb.append(' ');
                sb.append(this.index);
                String str = (String) this.extra;
                if (str != null) {
                    sb.append(' ');
                    sb.append(str);
                }
                return sb.toString();
            default:
                return super.toString();
        }
    }
}
