// Stand-in for play-services-ads' AdRequest and its Builder (not served): carries the request's keywords.
package com.google.android.gms.ads;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class AdRequest {

    private final Set<String> keywords;

    protected AdRequest(Builder builder) {
        this.keywords = Collections.unmodifiableSet(new LinkedHashSet<>(builder.keywords));
    }

    public Set<String> getKeywords() {
        return keywords;
    }

    public static class Builder {
        private final Set<String> keywords = new LinkedHashSet<>();

        public Builder addKeyword(String keyword) {
            keywords.add(keyword);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
