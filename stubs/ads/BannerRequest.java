// Stand-in for play-services-ads' ad request and its builder (not served): carries the request's keyword values.
package ads;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class BannerRequest {

    public final Set<String> keywords;

    public BannerRequest(Builder builder) {
        this.keywords = Collections.unmodifiableSet(new LinkedHashSet<>(builder.parameters.values));
    }

    public static final class Builder {
        public final Parameters parameters = new Parameters();
    }

    public static final class Parameters {
        public final Set<String> values = new LinkedHashSet<>();
    }
}
