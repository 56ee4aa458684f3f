// Stand-in for the ad SDK's protobuf message for a served banner ad (HTML or a single app).
package app.proto;

import app.message.ProtoBase;

public final class AdInfo extends ProtoBase {
    public String html;
    public String url;
    public String title;

    public boolean isHtml() {
        return html != null;
    }
}
