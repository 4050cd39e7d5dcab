/*
 * Plain stand-in for the Google Mobile Ads banner size; it shows no ads and makes no network call.
 */
package com.google.android.gms.ads;

public class AdSize {
	/**
	 * Unlike the real 320x50 banner size, this carries no dimensions.
	 */
	public static final AdSize BANNER = new AdSize();
}
