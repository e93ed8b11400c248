/*
 * isNotEmpty is false for null and for empty strings, arrays, collections, maps and an empty
 * Optional.
 */
package com.lc.ibps.base.core.util;

import org.springframework.util.ObjectUtils;

/** 对象工具 */
public class BeanUtils {
	public static boolean isNotEmpty(Object o) {
		return !ObjectUtils.isEmpty(o);
	}
}
