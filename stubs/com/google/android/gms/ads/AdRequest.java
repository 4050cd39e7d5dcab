/*
 * Plain stand-in for a Google Mobile Ads request; it shows no ads and makes no network call.
 */
package com.google.android.gms.ads;

public class AdRequest {
	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
