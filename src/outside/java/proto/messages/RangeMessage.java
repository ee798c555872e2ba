/*
 * Message with two optional int fields, start (field 1) and length (field 2), with bits 1 and 2 of
 * bitField0 marking presence. It is decoded from a CodedInput, assembled by a kind-1 MultiBuilder,
 * and serialized as its present fields followed by any unknown bytes. ContainerBuilder holds four
 * of these and merges them through newBuilderFrom.
 */
package proto.messages;

import encoding.CodedOutput;

import java.io.IOException;

import parsing.MessageParser;

import wire.BaseBuilder;
import wire.BaseMessage;
import wire.ByteSequence;
import wire.ByteSequenceOutput;
import wire.CodedInput;
import wire.InvalidMessageException;
import wire.MessageOrBuilder;

public final class RangeMessage extends BaseMessage implements MessageOrBuilder {
    public static final MessageParser PARSER = new MessageParser(25);
    /**
     * Empty shared instance whose bitField0 is 0, so neither field is present. Merge code tests
     * identity against it to treat a range as unset.
     */
    public static final RangeMessage DEFAULT_INSTANCE = new RangeMessage();
    public final ByteSequence unknownFields;
    /**
     * -1 means unchecked; isInitialized stores 1 on its first call.
     */
    public byte memoizedIsInitialized = -1;
    public int bitField0;
    /**
     * Holds -1 until the first size computation and is not cleared later, so field changes after
     * that point are not reflected.
     */
    public int memoizedSerializedSize = -1;
    public int start;
    public int length;

    static {
        DEFAULT_INSTANCE.start = 0;
        DEFAULT_INSTANCE.length = 0;
    }

    public RangeMessage() {
        unknownFields = ByteSequence.EMPTY;
    }

    public RangeMessage(CodedInput input) throws InvalidMessageException {
        this.start = 0;
        this.length = 0;
        ByteSequenceOutput byteOutput = new ByteSequenceOutput();
        int done = 0;
        CodedOutput output = CodedOutput.newInstance(byteOutput, 1);

        try {
            while (done == 0) {
                try {
                    int tag = input.readTag();
                    if (tag == 0) {
                        done = 1;
                        continue;
                    }

                    // Tag 8 (field 1, varint) fills start and tag 16 (field 2, varint) fills
                    // length, and a later duplicate wins. Other tags are skipped into output,
                    // while tag 0 or a tag skipField rejects stops the loop.
                    if (tag != 8) {
                        if (tag == 16) {
                            this.bitField0 |= 2;
                            this.length = input.readInt();
                            continue;
                        }

                        if (input.skipField(tag, output)) {
                            continue;
                        }

                        done = 1;
                        continue;
                    }

                    this.bitField0 |= 1;
                    this.start = input.readInt();
                } catch (InvalidMessageException exc) {
                    // The partly read message rides on the exception so a failed parse can still
                    // be merged; an IOException is turned into an InvalidMessageException carrying
                    // its text.
                    exc.partialMessage = this;
                    throw exc;
                } catch (IOException exc) {
                    InvalidMessageException iae = new InvalidMessageException(exc.getMessage());
                    iae.partialMessage = this;
                    throw iae;
                }
            }
        } finally {
            // Runs whether parsing ends normally or throws, so unknownFields always holds the
            // bytes skipped up to that point. A failing flush is swallowed.
            try {
                output.flush();
            } catch (IOException ignored) {
            } finally {
                this.unknownFields = byteOutput.toByteSequence();
            }
        }
    }

    public RangeMessage(MultiBuilder builder) {
        // Only the unknown fields come from the builder; buildSecond assigns start, length and
        // bitField0 right after.
        this.unknownFields = builder.unknownFields;
    }

    /**
     * Returns a kind-1 builder holding this message's set fields. For the default instance, the
     * builder stays empty because mergeSecond skips it.
     */
    public static MultiBuilder newBuilderFrom(RangeMessage message) {
        MultiBuilder builder = new MultiBuilder(1);
        builder.mergeSecond(message);
        return builder;
    }

    @Override
    public final boolean isInitialized() {
        int initialized = this.memoizedIsInitialized;

        if (initialized == 1) {
            return true;
        }
        if (initialized == 0) {
            return false;
        }

        // No field is required, so the first call caches 1 and returns true.
        this.memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public final BaseBuilder toBuilder() {
        return RangeMessage.newBuilderFrom(this);
    }

    @Override
    public final int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }

        int size_ = 0;
        // Only fields whose presence bit is set add their tagged size, and the raw unknown bytes
        // are added last. With bitField0 0 and no unknown bytes, the size is 0.
        if ((this.bitField0 & 1) == 1) {
            size_ = 0 + CodedOutput.computeIntSize(1, start);
        }

        if ((this.bitField0 & 2) == 2) {
            size_ += CodedOutput.computeIntSize(2, length);
        }

        size_ += this.unknownFields.size();
        this.memoizedSerializedSize = size_;
        return size_;
    }

    @Override
    public final void writeTo(CodedOutput output) {
        // Ensures the size cache is filled before writing; the value is discarded.
        getSerializedSize();

        if ((this.bitField0 & 1) == 1) {
            output.writeInt(1, this.start);
        }

        if ((this.bitField0 & 2) == 2) {
            output.writeInt(2, this.length);
        }

        output.writeBytes(this.unknownFields);
    }

    @Override
    public final BaseBuilder newBuilderForType() {
        return new MultiBuilder(1);
    }
}
