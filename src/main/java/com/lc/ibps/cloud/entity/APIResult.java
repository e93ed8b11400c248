/*
 * Response envelope in which state defaults to the success code, so only failures need to set it;
 * variables carry extra named values such as a saved id.
 */
package com.lc.ibps.cloud.entity;

import java.util.HashMap;
import java.util.Map;

import com.lc.ibps.api.base.constants.StateEnum;

import lombok.Data;

/** 接口返回结果 */
@Data
public class APIResult<T> {
	private int state = StateEnum.SUCCESS.getCode();
	private String message;
	private String cause;
	private T data;
	private Map<String, Object> variables = new HashMap<>();

	public void addVariable(String name, Object value) {
		variables.put(name, value);
	}
}
