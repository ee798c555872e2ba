/*
 * Wraps an input stream so that each chunk read is also written to the taps, using the same
 * all-or-nothing byte limit as the output wrapper. On close, when a close task is attached, it
 * takes the capture record from the task, builds a BufferInfo from the captured response bytes,
 * decoding them first when the body has an encoding, and reports a stream-closed event through the
 * EventDispatcher singleton. Only the three read overloads feed the taps; skip, mark, reset and
 * available pass straight to the source, so skipped bytes are never copied.
 */
package network.capture;

import com.jalvibex.library.network.data.BodyEncoding;
import com.jalvibex.library.network.data.BodyEncodingUtils;
import com.jalvibex.library.network.data.BufferInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import tasks.StreamCloseTask;
import app.util2.Logger2;

public final class CapturingInputStream extends InputStream
{
    public final InputStream source;

    public final ArrayList taps = new ArrayList();
    public int limit = Integer.MAX_VALUE;
    public int copiedCount;
    public boolean overflowed;
    public StreamCloseTask task;

    public CapturingInputStream(InputStream source)
    {
        this.source = source;
    }

    @Override
    public int read(byte[] buffer) throws IOException
    {
        int readCount = source.read(buffer);
        // A count of -1 at end of stream, or 0, copies nothing; once one chunk would exceed the
        // limit, overflowed stays set and later chunks are not copied even if they would fit.
        if (!overflowed && readCount > 0)
        {
            if (copiedCount + readCount <= limit)
            {
                for (OutputStream stream : (ArrayList<OutputStream>) taps)
                {
                    stream.write(buffer, 0, readCount);
                }
                copiedCount += readCount;
            }
            else
            {
                overflowed = true;
            }
        }
        return readCount;
    }

    @Override
    public int read(byte[] buffer, int offset, int len) throws IOException
    {
        int readCount = source.read(buffer, offset, len);
        if (!overflowed && readCount > 0)
        {
            if (copiedCount + readCount <= limit)
            {
                for (OutputStream stream : (ArrayList<OutputStream>) taps)
                {
                    // The data sits at the caller's offset, so the taps are written from there.
                    stream.write(buffer, offset, readCount);
                }
                copiedCount += readCount;
            }
            else
            {
                overflowed = true;
            }
        }
        return readCount;
    }

    @Override
    public int read() throws IOException
    {
        int readByte = source.read();
        // read() returns -1 at end of stream, so only real byte values 0 to 255 are copied.
        if (!overflowed && readByte >= 0)
        {
            if (copiedCount < limit)
            {
                for (OutputStream stream : (ArrayList<OutputStream>) taps)
                {
                    stream.write(readByte);
                }
                copiedCount++;
            }
            else
            {
                overflowed = true;
            }
        }
        return readByte;
    }

    @Override
    public int available() throws IOException
    {
        return source.available();
    }


    @Override
    public void close() throws IOException
    {
        // If closing the source throws, the event below is not reported.
        source.close();
        if (task != null)
        {
            EventDispatcher dispatcher = EventDispatcher.getInstance();
            ConnectionCapture capture = (ConnectionCapture) task.capture;
            HttpURLConnection connection = (HttpURLConnection) capture.connection;
            // The body comes from the capture's response stream, not necessarily this one; when
            // that is null, bufferInfo stays null and the event is still reported.
            CapturingInputStream responseInputStream = (CapturingInputStream) capture.responseStream;
            BufferInfo bufferInfo = null;
            if (responseInputStream != null)
            {
                byte[] data = null;
                // After overflow the captured bytes are incomplete, so data stays null and only
                // the overflow flag travels on.
                if (!responseInputStream.overflowed)
                    data = ((ByteArrayOutputStream) capture.bodyBuffer).toByteArray();
                BodyEncoding bodyEncoding = (BodyEncoding) capture.encoding;
                try
                {
                    if (BodyEncoding.hasEncoding(bodyEncoding) && data != null && data.length != 0 && !responseInputStream.overflowed)
                    {
                        InputStream responseStream = BodyEncodingUtils.getDecodeStream(bodyEncoding, data);
                        try
                        {
                            int bufferSize = com.jalvibex.library.c_2.v().x();
                            byte[] buffer = new byte[bufferSize];
                            int readCount = 0;
                            int count;
                            // The loop fills at most x() bytes of decoded output. For example,
                            // with x() of 4 and 6 decoded bytes, the buffer fills with 4, the
                            // probe read then gets more, and the result is marked truncated.
                            while (readCount < bufferSize && (count = responseStream.read(buffer, readCount, bufferSize - readCount)) > 0)
                                readCount += count;
                            // A full buffer followed by more data means the decoded body was truncated
                            if (readCount != bufferSize || responseStream.read((byte[]) capture.decodeBuffer) <= 0)
                                bufferInfo = new BufferInfo(buffer, readCount, responseInputStream.overflowed);
                            else
                                bufferInfo = new BufferInfo(buffer, true);
                        }
                        finally
                        {
                            // Closed in finally so the decoder is released even when a read fails;
                            // the IOException still reaches the catch below.
                            responseStream.close();
                        }
                    }
                    else
                    {
                        bufferInfo = new BufferInfo(data, responseInputStream.overflowed);
                    }
                }
                catch (IOException e)
                {
                    Logger2.logError("q", "Failed to decode response body from encoding " + bodyEncoding, e);
                    // A decode failure still sends the event, with no body and no overflow flag.
                    bufferInfo = new BufferInfo(null, false);
                }
            }
            String url = (String) capture.url;
            // Reporting happens only when t() is non-null and its n() returns true; any exception
            // or OutOfMemoryError raised while reporting is logged, so close() itself does not
            // fail.
            if (com.jalvibex.library.c_2.v().t() != null)
            {
                try
                {
                    if (com.jalvibex.library.c_2.v().t().n())
                        dispatcher.connectionEvents.reportStreamClosed(connection, bufferInfo, url);
                }
                catch (Exception | OutOfMemoryError e)
                {
                    Logger2.logError("i", "postInputStreamClosedEvent() method failed", e);
                }
            }
        }
    }

    @Override
    public void mark(int readlimit)
    {
        source.mark(readlimit);
    }

    @Override
    public boolean markSupported()
    {
        return source.markSupported();
    }

    @Override
    public synchronized void reset() throws IOException
    {
        source.reset();
    }


    @Override
    public long skip(long byteCount) throws IOException
    {
        return source.skip(byteCount);
    }
}
