// Stand-in for the ad SDK's mediation bookkeeping: hands out request ids and forgets finished ones.
package app.mediation;

import java.util.HashSet;

import app.api.AdId;

public final class MediationManager {
    static final MediationManager INSTANCE = new MediationManager();
    public final HashSet<String> open = new HashSet<>();
    int counter;

    public static MediationManager get() {
        return INSTANCE;
    }

    public synchronized String newRequestId(AdId adId, int type) {
        String id = (adId == null ? "none" : adId.toString()) + "-" + type + "-" + (++counter);
        open.add(id);
        return id;
    }

    public synchronized void finish(String requestId) {
        open.remove(requestId);
    }
}
