// A stand-in for Play services' ad request, which no registry here serves: it carries nothing,
// since the stand-in banner loads no ad.
package com.google.android.gms.ads;

public class AdRequest {
	public static class Builder {
		/**
		 * Ignores deviceId, which the real builder records as a test device.
		 */
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
