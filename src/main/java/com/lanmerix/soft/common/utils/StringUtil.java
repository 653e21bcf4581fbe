/*
 * Formats integers into fixed-width strings through a pattern built per call.
 */
package com.lanmerix.soft.common.utils;

import android.content.Context;

public class StringUtil {

	private Context context;

	public StringUtil() {

	}

	public StringUtil(Context context) {
		this.context = context;
	}

	/**
	 * fill "0" and len 3 give "%03d", so 7 becomes "007".
	 */
	public String FormateNumber(int intSrc, int len, String fill) {
		String result = String.format("%03d", 7);
		String src = "%" + fill + len + "d";
		result = String.format(src, intSrc);
		return result;
	}

}
