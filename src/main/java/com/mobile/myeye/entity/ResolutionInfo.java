package com.mobile.myeye.entity;

public class ResolutionInfo {
	/* The index of a name is its bit in the device's resolution masks, the same order as
	 * EncodeSettingPage.resolutionNames. */
	private static final String[] NAMES = {
			"D1", "HD1", "BCIF", "CIF", "QCIF", "VGA", "QVGA",
			"SVCD", "QQVGA", "ND1", "960H", "720P", "960P",
			"UXGA", "1080P", "WUXGA", "2_5M", "3M", "4M", "5M"
	};

	/**
	 * "1080P" gives 14, "720P" 11; null or an unknown name gives -1.
	 */
	public static int GetIndex(String resolution) {
		if (resolution != null) {
			for (int i = 0; i < NAMES.length; i++) {
				if (NAMES[i].equals(resolution.trim())) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * The inverse of GetIndex; an index out of range gives "".
	 */
	public static String GetString(int index) {
		return (index >= 0 && index < NAMES.length) ? NAMES[index] : "";
	}
}
