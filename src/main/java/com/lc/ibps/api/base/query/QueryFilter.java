/*
 * Collects and-joined conditions with ? placeholders, keeping their values in the same order for
 * positional binding.
 */
package com.lc.ibps.api.base.query;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

/** 以 and 连接的查询条件，值作为参数绑定 */
public class QueryFilter {
	private final List<String> conditions = new ArrayList<>();
	@Getter
	private final List<Object> values = new ArrayList<>();

	public void addFilter(String field, Object value, QueryOP op) {
		// The field text goes into the SQL as is, while the value is bound unchanged, so any like
		// wildcards must already be in it.
		conditions.add(field + (op == QueryOP.LIKE ? " like ?" : " = ?"));
		values.add(value);
	}

	public String getWhereSql() {
		return conditions.isEmpty() ? "" : " where " + String.join(" and ", conditions);
	}
}
