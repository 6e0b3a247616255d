// Stand-in for the Socialize SDK's com.socialize.util.StringUtils.
package com.socialize.util;

public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}
}
