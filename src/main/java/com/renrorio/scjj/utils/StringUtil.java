/*
 * Formats server seconds as yyyy-MM-dd HH:mm in the default time zone; non-numeric input throws
 * NumberFormatException.
 */
package com.renrorio.scjj.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StringUtil {

	/** The server sends the time in seconds since 1970. */
	public static String pareData(String time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(time) * 1000));
	}
}
