package sequences;

import functions.ValueTransform;

import runtime.FunctionBase;

public final class NullCheck extends FunctionBase implements ValueTransform {
    /**
     * Returns true exactly when the argument is null. One shared instance is enough because it
     * holds no state.
     */
    public static final NullCheck INSTANCE = new NullCheck(1);

    public NullCheck(int i) {
        super(i);
    }

    @Override // functions.ValueTransform
    public final Object invoke(Object obj) {
        return Boolean.valueOf(obj == null);
    }
}
