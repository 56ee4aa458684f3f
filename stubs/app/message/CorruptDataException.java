// Stand-in for the ad SDK's protobuf-lite parse error (InvalidProtocolBufferException).
package app.message;

public class CorruptDataException extends Exception {
    public CorruptDataException(String message) {
        super(message);
    }
}
