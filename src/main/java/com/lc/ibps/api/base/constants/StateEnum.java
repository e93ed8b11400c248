/*
 * Result codes with display texts, returned in APIResult.state: 200 for success, and 60001 to
 * 60003 for serial-number failures.
 */
package com.lc.ibps.api.base.constants;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** 接口返回状态 */
@Getter
@AllArgsConstructor
public enum StateEnum {
	SUCCESS(200, "成功"),
	ERROR_IDENTITIFIER(60001, "流水号操作失败"),
	ERROR_IDENTITIFIER_EXIST(60002, "流水号别名已存在"),
	ERROR_IDENTITIFIER_TEST(60003, "流水号测试失败");

	private final int code;
	private final String text;
}
