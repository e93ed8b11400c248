/*
 * Wraps query results as rows only, with no paging totals.
 */
package com.lc.ibps.cloud.entity;

import java.util.List;

import lombok.Data;

/** 列表数据 */
@Data
public class APIPageList<T> {
	private List<T> rows;
}
