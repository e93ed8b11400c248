/*
 * isNotEmpty is false for null and "", but true for whitespace such as " ".
 */
package com.lc.ibps.base.core.util.string;

import org.springframework.util.StringUtils;

/** 字符串工具 */
public class StringUtil {
	public static boolean isNotEmpty(String s) {
		return StringUtils.hasLength(s);
	}
}
