/*
 * Builder for ContainerMessage, which carries one PairMessage and four RangeMessage fields. Bits
 * 1, 2, 4, 8 and 16 of bitField0 record which fields are present. A merge either adopts an
 * incoming field or, when both sides hold a non-default value, combines the two through a
 * MultiBuilder. buildPartial snapshots the state, build adds the initialization check, and
 * mergeFromStream parses wire input, keeping whatever was read before a parse error.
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

public final class ContainerBuilder extends BaseBuilder implements MessageOrBuilder {
    public int bitField0;
    public PairMessage pairValue;
    public RangeMessage rangeOne;
    public RangeMessage rangeTwo;
    public RangeMessage rangeThree;
    public RangeMessage rangeFour;

    /**
     * Sets every submessage to its DEFAULT_INSTANCE, which mergeContainer treats as empty, so no
     * field is null before the first merge.
     */
    public static ContainerBuilder defaultInstance() {
        ContainerBuilder builder = new ContainerBuilder();
        builder.pairValue = PairMessage.DEFAULT_INSTANCE;
        RangeMessage range = RangeMessage.DEFAULT_INSTANCE;
        builder.rangeOne = range;
        builder.rangeTwo = range;
        builder.rangeThree = range;
        builder.rangeFour = range;
        return builder;
    }

    @Override
    public final Object clone() {
        // Copies by building a snapshot of this builder and merging it into a fresh default
        // builder. The copy therefore gets the same fields, presence bits and unknown fields.
        ContainerBuilder copy = ContainerBuilder.defaultInstance();
        copy.mergeContainer(this.buildPartial());
        return copy;
    }

    @Override
    public final Message build() {
        ContainerMessage built = this.buildPartial();
        // Throws UninitializedMessageException when the built message reports it is not
        // initialized; buildPartial skips this check.
        if (built.isInitialized()) {
            return built;
        }
        throw new UninitializedMessageException();
    }

    @Override
    public final BaseBuilder mergeFromStream(CodedInput input, ExtensionRegistry extensionRegistry)
            throws InvalidMessageException {
        ContainerMessage partial = null;

        ContainerMessage parsed;
        try {
            parsed = new ContainerMessage(input, extensionRegistry);
        } catch (InvalidMessageException exc) {
            partial = (ContainerMessage) exc.partialMessage;
            throw exc;
        } finally {
            // Runs only when parsing threw, so the fields decoded before the error are merged into
            // this builder before the exception propagates. On success, the whole parsed message
            // is merged below.
            if (partial != null) {
                this.mergeContainer(partial);
            }
        }

        this.mergeContainer(parsed);
        return this;
    }

    @Override
    public final BaseBuilder mergeFrom(BaseMessage other) {
        this.mergeContainer((ContainerMessage) other);
        return this;
    }

    /**
     * Every submessage reference is copied whether or not its bit is set. The bit tests only carry
     * bits 1 to 16 across, so bitField0 21 (1+4+16) stays 21 and any higher bit is dropped.
     */
    public final ContainerMessage buildPartial() {
        int from = this.bitField0;
        ContainerMessage message = new ContainerMessage(this);
        int from_bitField0_ = from;
        int to_bitField0_ = 0;
        if ((from_bitField0_ & 1) == 1) {
            to_bitField0_ = 1;
        }
        message.pairValue = this.pairValue;
        if ((from_bitField0_ & 2) == 2) {
            to_bitField0_ |= 2;
        }
        message.rangeOne = this.rangeOne;
        if ((from_bitField0_ & 4) == 4) {
            to_bitField0_ |= 4;
        }
        message.rangeTwo = this.rangeTwo;
        if ((from_bitField0_ & 8) == 8) {
            to_bitField0_ |= 8;
        }
        message.rangeThree = this.rangeThree;
        if ((from_bitField0_ & 16) == 16) {
            to_bitField0_ |= 16;
        }
        message.rangeFour = this.rangeFour;
        message.bitField0 = to_bitField0_;
        return message;
    }

    public final void mergeContainer(ContainerMessage other) {
        PairMessage currentPair;
        RangeMessage currentRange;
        MultiBuilder builder;
        // Merging the shared default ContainerMessage changes nothing, not even the unknown
        // fields.
        if (other == ContainerMessage.DEFAULT_INSTANCE) {
            return;
        }

        if ((other.bitField0 & 1) == 1) {
            currentPair = this.pairValue;
            // Fields are combined one by one only when this builder already holds a non-default
            // pair; otherwise the incoming pair replaces it. For example, a held first=3 merged
            // with an incoming second=7 yields first=3 and second=7.
            if ((this.bitField0 & 1) == 1 && currentPair != PairMessage.DEFAULT_INSTANCE) {
                builder = new MultiBuilder(0);
                builder.mergeFirst(currentPair);
                builder.mergeFirst(other.pairValue);
                this.pairValue = builder.buildFirst();
            } else {
                this.pairValue = other.pairValue;
            }

            this.bitField0 |= 1;
        }

        if ((other.bitField0 & 2) == 2) {
            currentRange = this.rangeOne;
            if ((this.bitField0 & 2) == 2 && currentRange != RangeMessage.DEFAULT_INSTANCE) {
                // Ranges follow the same rule. A builder seeded from the held range takes the
                // incoming range's set fields on top, so set values from other win.
                builder = RangeMessage.newBuilderFrom(currentRange);
                builder.mergeSecond(other.rangeOne);
                this.rangeOne = builder.buildSecond();
            } else {
                this.rangeOne = other.rangeOne;
            }

            this.bitField0 |= 2;
        }

        if ((other.bitField0 & 4) == 4) {
            currentRange = this.rangeTwo;
            if ((this.bitField0 & 4) == 4 && currentRange != RangeMessage.DEFAULT_INSTANCE) {
                builder = RangeMessage.newBuilderFrom(currentRange);
                builder.mergeSecond(other.rangeTwo);
                this.rangeTwo = builder.buildSecond();
            } else {
                this.rangeTwo = other.rangeTwo;
            }

            this.bitField0 |= 4;
        }

        if ((other.bitField0 & 8) == 8) {
            currentRange = this.rangeThree;
            if ((this.bitField0 & 8) == 8 && currentRange != RangeMessage.DEFAULT_INSTANCE) {
                builder = RangeMessage.newBuilderFrom(currentRange);
                builder.mergeSecond(other.rangeThree);
                this.rangeThree = builder.buildSecond();
            } else {
                this.rangeThree = other.rangeThree;
            }

            this.bitField0 |= 8;
        }

        if ((other.bitField0 & 16) == 16) {
            currentRange = this.rangeFour;
            if ((this.bitField0 & 16) == 16 && currentRange != RangeMessage.DEFAULT_INSTANCE) {
                builder = RangeMessage.newBuilderFrom(currentRange);
                builder.mergeSecond(other.rangeFour);
                this.rangeFour = builder.buildSecond();
            } else {
                this.rangeFour = other.rangeFour;
            }

            this.bitField0 |= 16;
        }

        // Unknown fields accumulate: the incoming bytes are appended after the ones already held.
        this.unknownFields = this.unknownFields.concat(other.unknownFields);
    }
}
