/*
 * Forwards every write to the wrapped sink and also copies the same bytes to each registered tap
 * until a byte limit would be crossed. From then on the overflowed flag is set and taps get
 * nothing more, while the sink still gets everything. flush and close act on the sink first, then
 * on each tap in list order.
 */
package network.capture;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public final class CapturingOutputStream extends OutputStream
{
    public final OutputStream sink;

    /**
     * Taps are held in a raw list and cast to OutputStream on each pass, so any other kind of
     * entry fails with a ClassCastException at the next write.
     */
    public final ArrayList taps = new ArrayList();
    public int limit = Integer.MAX_VALUE;
    /**
     * Counts bytes copied to the taps, not bytes written to the sink.
     */
    public int writtenCount;
    public boolean overflowed;

    public CapturingOutputStream(OutputStream sink)
    {
        this.sink = sink;
    }


    @Override
    public void write(int oneByte) throws IOException
    {
        sink.write(oneByte);
        // The sink has already taken the byte, so after overflow the call only skips the taps.
        if (overflowed)
            return;

        // With writtenCount equal to limit, this byte is not copied and overflowed is set instead.
        if (writtenCount < limit)
        {
            for (OutputStream stream : (ArrayList<OutputStream>) taps)
            {
                stream.write(oneByte);
            }
            writtenCount++;
        }
        else
        {
            overflowed = true;
        }
    }

    @Override
    public void write(byte[] buffer) throws IOException
    {
        sink.write(buffer);
        if (overflowed)
            return;

        // A buffer is copied whole or not at all: with limit 10 and writtenCount 8, a 5-byte
        // buffer sets overflowed, and the taps keep only the first 8 bytes.
        if (writtenCount + buffer.length <= limit)
        {
            for (OutputStream stream : (ArrayList<OutputStream>) taps)
            {
                stream.write(buffer);
            }
            writtenCount += buffer.length;
        }
        else
        {
            overflowed = true;
        }
    }

    @Override
    public void write(byte[] buffer, int offset, int count) throws IOException
    {
        sink.write(buffer, offset, count);
        if (overflowed)
            return;

        if (writtenCount + count <= limit)
        {
            for (OutputStream stream : (ArrayList<OutputStream>) taps)
            {
                stream.write(buffer, offset, count);
            }
            writtenCount += count;
        }
        else
        {
            overflowed = true;
        }
    }

    @Override
    public void flush() throws IOException
    {
        sink.flush();
        for (OutputStream stream : (ArrayList<OutputStream>) taps)
        {
            stream.flush();
        }
    }

    @Override
    public void close() throws IOException
    {
        sink.close();
        for (OutputStream stream : (ArrayList<OutputStream>) taps)
        {
            stream.close();
        }
    }
}
