/*
 * Request body holding named query parameters; the map starts empty, so a request without
 * parameters adds no conditions.
 */
package com.lc.ibps.cloud.entity;

import java.util.HashMap;
import java.util.Map;

import lombok.Data;

/** 查询请求：参数名到值 */
@Data
public class APIRequest {
	private Map<String, String> parameters = new HashMap<>();
}
