/*
 * Converts between video standard names and their integer codes. PAL is 0, NTSC is 1 and SECAM is
 * 2.
 */
package com.mobile.myeye.entity;

public class VideoFormatInfo {
	/* PAL=0,		//PAL制式 
	 * NTSC,		//NTSC制式 
	 * SECAM		//SECAM制式 */
	private static String PAL = "PAL";
	private static String NTSC = "NTSC";
	private static String SECAM = "SECAM";
	
	public static int getIntVideoFormat(String videoFormat) {
		// Null or an unknown name returns -1. The match is exact and case-sensitive.
		int ret = -1;
		if (videoFormat != null) {
			if (videoFormat.equals(PAL)) {
				ret = 0;
			} else if (videoFormat.equals(NTSC)) {
				ret = 1;
			} else if (videoFormat.equals(SECAM)) {
				ret = 2;
			}
		}
		return ret;
	}

	public static String getStrVideoFormat(int videoFormat) {
		// Any code other than 0 or 1, including -1, maps to SECAM.
		return (videoFormat == 0) ? PAL : ((videoFormat==1) ? NTSC : SECAM);
	}
}
