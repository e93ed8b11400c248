/*
 * Comparison modes that QueryFilter understands; anything other than LIKE yields an equality test.
 */
package com.lc.ibps.api.base.query;

/** 查询条件的比较方式 */
public enum QueryOP {
	EQUAL, LIKE
}
