// Stand-in for the ad SDK's record of alerts shown in this process (id to alert).
package app.banner;

import java.util.HashMap;

public final class AlertScheduler {
    public static final HashMap shownAlerts = new HashMap();
}
