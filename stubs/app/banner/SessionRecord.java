// Stand-in for the ad SDK's session event record sent to its server: send keeps it in sent.
package app.banner;

import java.util.ArrayList;
import java.util.List;

public final class SessionRecord {
    public static final List<String> sent = new ArrayList<>();
    public final int type;
    public final String name;

    SessionRecord(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public static SessionRecord create(int type, String name) {
        return new SessionRecord(type, name);
    }

    public void send() {
        synchronized (sent) {
            sent.add(name);
        }
    }
}
