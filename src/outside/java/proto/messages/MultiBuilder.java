/*
 * One builder class serves two message types: kind 0 builds PairMessage and any other kind builds
 * RangeMessage. Both shapes share firstValue and secondValue, which map to first/second or to
 * start/length, and bits 1 and 2 of presence mark which values are set. A merge copies only the
 * set fields of its source, so later merges overwrite earlier values field by field. build, clone,
 * mergeFrom and mergeFromStream all dispatch on kind.
 */
package proto.messages;

import errors.UninitializedMessageException;

import wire.BaseBuilder;
import wire.BaseMessage;
import wire.CodedInput;
import wire.ExtensionRegistry;
import wire.InvalidMessageException;
import wire.Message;
import wire.MessageOrBuilder;

public final class MultiBuilder extends BaseBuilder implements MessageOrBuilder {
    /**
     * Fixed at construction, kind decides which message type every method builds, parses or casts
     * to. mergeFrom casts its argument to that type, so the argument must match the kind.
     */
    public final int kind;
    public int firstValue;
    public int secondValue;
    public int presence;

    public MultiBuilder(int kind) {
        super();
        this.kind = kind;
    }

    @Override
    public final Object clone() {
        // Rebuilds a message from the current state and merges it into a fresh builder of the same
        // shape. Any kind other than 0 clones as kind 1, which behaves the same.
        switch (kind) {
            case 0:
                MultiBuilder firstCopy = new MultiBuilder(0);
                firstCopy.mergeFirst(this.buildFirst());
                return firstCopy;
            default:
                MultiBuilder secondCopy = new MultiBuilder(1);
                secondCopy.mergeSecond(this.buildSecond());
                return secondCopy;
        }
    }

    @Override
    public final Message build() {
        switch (kind) {
            case 0:
                PairMessage pair = this.buildFirst();
                if (pair.isInitialized()) {
                    return pair;
                }
                throw new UninitializedMessageException();
            default:
                RangeMessage range = this.buildSecond();
                if (range.isInitialized()) {
                    return range;
                }
                throw new UninitializedMessageException();
        }
    }

    @Override
    public final BaseBuilder mergeFromStream(CodedInput input, ExtensionRegistry extensionRegistry)
            throws InvalidMessageException {
        switch (kind) {
            case 0: {
                PairMessage partial = null;

                PairMessage parsed;
                try {
                    parsed = new PairMessage(input);
                } catch (InvalidMessageException exc) {
                    partial = (PairMessage) exc.partialMessage;
                    throw exc;
                } finally {
                    // Runs only when the parse threw, so fields decoded before the failure are
                    // merged before the exception propagates.
                    if (partial != null) {
                        this.mergeFirst(partial);
                    }
                }
                this.mergeFirst(parsed);
                return this;
            }

            default: {
                RangeMessage partial = null;

                RangeMessage parsed;
                try {
                    parsed = new RangeMessage(input);
                } catch (InvalidMessageException exc) {
                    partial = (RangeMessage) exc.partialMessage;
                    throw exc;
                } finally {
                    // Same partial merge, for a failed RangeMessage parse.
                    if (partial != null) {
                        this.mergeSecond(partial);
                    }
                }
                this.mergeSecond(parsed);
                return this;
            }
        }
    }

    @Override
    public final BaseBuilder mergeFrom(BaseMessage other) {
        switch (kind) {
            case 0:
                this.mergeFirst((PairMessage) other);
                return this;
            default:
                this.mergeSecond((RangeMessage) other);
                return this;
        }
    }

    /**
     * Presence bits 1 and 2 are copied and any others are dropped. Both values are copied even
     * when unset, so presence 2 with firstValue 0 and secondValue 9 gives a message with only
     * second marked present.
     */
    public PairMessage buildFirst() {
        int from = this.presence;
        PairMessage message = new PairMessage(this);
        int from_bitField0_ = from;
        int to_bitField0_ = 0;
        if ((from_bitField0_ & 1) == 1) {
            to_bitField0_ = 1;
        }
        message.first = this.firstValue;
        if ((from_bitField0_ & 2) == 2) {
            to_bitField0_ |= 2;
        }
        message.second = this.secondValue;
        message.bitField0 = to_bitField0_;
        return message;
    }

    /**
     * Same as buildFirst, but firstValue becomes start and secondValue becomes length.
     */
    public RangeMessage buildSecond() {
        int from = this.presence;
        RangeMessage message = new RangeMessage(this);
        int from_bitField0_ = from;
        int to_bitField0_ = 0;
        if ((from_bitField0_ & 1) == 1) {
            to_bitField0_ = 1;
        }
        message.start = this.firstValue;
        if ((from_bitField0_ & 2) == 2) {
            to_bitField0_ |= 2;
        }
        message.length = this.secondValue;
        message.bitField0 = to_bitField0_;
        return message;
    }

    public void mergeFirst(PairMessage default_instance) {
        // The shared default instance is skipped outright, which leaves the unknown fields
        // untouched too.
        if (default_instance == PairMessage.DEFAULT_INSTANCE) {
            return;
        }

        // Only set fields are copied, and presence only ever gains bits. Merging a pair holding
        // just first=4 into state first=1, second=2 yields first=4, second=2, presence 3.
        if ((default_instance.bitField0 & 1) == 1) {
            this.firstValue = default_instance.first;
            this.presence = 1 | this.presence;
        }

        if ((default_instance.bitField0 & 2) == 2) {
            this.secondValue = default_instance.second;
            this.presence = 2 | this.presence;
        }

        this.unknownFields = this.unknownFields.concat(default_instance.unknownFields);
    }

    public void mergeSecond(RangeMessage default_instance) {
        if (default_instance == RangeMessage.DEFAULT_INSTANCE) {
            return;
        }

        // Same rule for ranges: start feeds firstValue and length feeds secondValue.
        if ((default_instance.bitField0 & 1) == 1) {
            this.firstValue = default_instance.start;
            this.presence = 1 | this.presence;
        }

        if ((default_instance.bitField0 & 2) == 2) {
            this.secondValue = default_instance.length;
            this.presence = 2 | this.presence;
        }

        this.unknownFields = this.unknownFields.concat(default_instance.unknownFields);
    }
}
