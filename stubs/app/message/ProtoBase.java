// Stand-in for the ad SDK's protobuf-lite runtime (its GeneratedMessageLite): a message is a plain
// holder of public fields; bytes are the message's Java serialization.
package app.message;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.serial.MessageParser;

public abstract class ProtoBase implements Serializable, Cloneable {

    /** Writes go to instance after copyOnWrite; a built instance is copied before the next write. */
    public static class Builder<M extends ProtoBase> {
        public M instance;
        boolean built;

        public Builder(M instance) {
            this.instance = instance;
        }

        public void copyOnWrite() {
            if (built) {
                instance = instance.copy();
                built = false;
            }
        }

        public M build() {
            built = true;
            return instance;
        }
    }

    @SuppressWarnings("unchecked")
    public <M extends ProtoBase> M copy() {
        try {
            return (M) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @SuppressWarnings("unchecked")
    public <M extends ProtoBase> Builder<M> toBuilder() {
        return new Builder<>((M) copy());
    }

    public byte[] toBytes() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ObjectOutputStream stream = new ObjectOutputStream(out);
            stream.writeObject(this);
            stream.close();
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public static <M extends ProtoBase> M parseFrom(M defaultInstance, byte[] data) throws CorruptDataException {
        try {
            Object message = new ObjectInputStream(new ByteArrayInputStream(data)).readObject();
            // Unlike protobuf, which never checks what message wrote the bytes, this stub rejects
            // any object not of the default instance's class.
            if (!defaultInstance.getClass().isInstance(message)) {
                throw new CorruptDataException("not a " + defaultInstance.getClass().getSimpleName());
            }
            return (M) message;
        } catch (IOException | ClassNotFoundException e) {
            throw new CorruptDataException(e.toString());
        }
    }

    public <M extends ProtoBase> MessageParser<M> getParserForType() {
        final ProtoBase self = this;
        return bytes -> parseFrom((M) self, bytes);
    }

    /** A list read from a message may be shared with it, so it is copied before appending. */
    public static boolean isMutable(List<?> list) {
        // Always false here, so every list is copied before appending; protobuf's lists report
        // whether they are still modifiable.
        return false;
    }

    public static <E> List<E> mutableCopy(List<E> list) {
        return new ArrayList<>(list);
    }
}
