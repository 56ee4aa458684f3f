// Stand-in for the ad SDK's protobuf-lite Parser.
package app.serial;

import app.message.CorruptDataException;

public interface MessageParser<M> {
    M parseFrom(byte[] bytes) throws CorruptDataException;
}
