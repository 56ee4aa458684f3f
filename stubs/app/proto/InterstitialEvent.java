// Stand-in for the ad SDK's protobuf message for a remote interstitial rule (type, sampling rules,
// skip rate, event name, screen type, and the comeback trigger oneof).
package app.proto;

import app.message.ProtoBase;

public final class InterstitialEvent extends ProtoBase {
    /** Event types: 1 user comeback, 2 activity started. */
    public static final int USER_COMEBACK = 1;
    public static final int ACTIVITY_STARTED = 2;

    public int bitField;
    public int type;
    public String eventName;
    public double skipRate;
    public int screenType;
    public SamplingRule interstitialRule;
    public SamplingRule offerWallRule;
    public Object trigger;
    public int triggerCase;

    public int getType() {
        return type;
    }

    /** The enum ordinal of a type number: USER_COMEBACK 0, ACTIVITY_STARTED 1, else -1. */
    public static int typeOrdinal(int type) {
        return type == USER_COMEBACK || type == ACTIVITY_STARTED ? type - 1 : -1;
    }

    public static ProtoBase.Builder<InterstitialEvent> newBuilder() {
        return new ProtoBase.Builder<>(new InterstitialEvent());
    }

    public static final class UserComebackTrigger extends ProtoBase {
        public static final UserComebackTrigger DEFAULT_INSTANCE = new UserComebackTrigger();
        public int bitField;
        public long intervalMillis;

        public static ProtoBase.Builder<UserComebackTrigger> newBuilder() {
            return new ProtoBase.Builder<>(new UserComebackTrigger());
        }
    }

    public static final class SamplingRule extends ProtoBase {
        public static final SamplingRule DEFAULT_INSTANCE = new SamplingRule();
        public int bitField;
        public long minIntervalMillis;
        public double samplingRate;

        public static ProtoBase.Builder<SamplingRule> newBuilder() {
            return new ProtoBase.Builder<>(new SamplingRule());
        }
    }
}
