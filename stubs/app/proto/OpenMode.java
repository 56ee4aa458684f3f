// Stand-in for the ad SDK's protobuf enum for how the offer wall opens.
package app.proto;

public enum OpenMode {
    DIRECT
}
