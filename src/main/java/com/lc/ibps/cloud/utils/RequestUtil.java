/*
 * Reads one request parameter by name, returning null when it is absent.
 */
package com.lc.ibps.cloud.utils;

import com.lc.ibps.cloud.entity.APIRequest;

/** 查询请求的参数读取 */
public class RequestUtil {
	public static String getString(APIRequest request, String name) {
		return request.getParameters().get(name);
	}
}
