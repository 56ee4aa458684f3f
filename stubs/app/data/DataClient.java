// Stand-in for the ad SDK's data server client. The server runs nowhere here: it answers a method
// with the bytes served for it (put in served), or null when nothing is served.
package app.data;

import java.util.HashMap;

import app.message.ProtoBase;

public final class DataClient {
    public final HashMap<String, byte[]> served = new HashMap<>();
    public final HashMap<String, ProtoBase> asked = new HashMap<>();

    public synchronized byte[] query(ProtoBase request, String method) {
        asked.put(method, request);
        return served.get(method);
    }
}
