// Stand-in for Google Mobile Ads' AdRequest; the builder's members carry both names this app calls them by.
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public Builder c(String deviceId) {
            return addTestDevice(deviceId);
        }

        public AdRequest build() {
            return new AdRequest();
        }

        public AdRequest d() {
            return build();
        }
    }
}
