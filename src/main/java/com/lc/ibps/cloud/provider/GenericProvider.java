/*
 * Base class for providers that turns request parameters into a QueryFilter and wraps result lists
 * in an APIPageList.
 */
package com.lc.ibps.cloud.provider;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.api.base.query.QueryOP;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;

/** 服务提供者基类：列名参数（如 alias_）成为相等条件 */
public abstract class GenericProvider {
	protected final Logger logger = LoggerFactory.getLogger(getClass());

	protected QueryFilter getQueryFilter(APIRequest request) {
		QueryFilter queryFilter = new QueryFilter();
		request.getParameters().forEach((name, value) -> {
			// Only a name matching \w+_ becomes an equality condition, using the name as the
			// column. The name must be at least one word character followed by an underscore, as
			// in alias_. Other names, such as queryName or other, are skipped.
			if (name.matches("\\w+_")) {
				queryFilter.addFilter(name, value, QueryOP.EQUAL);
			}
		});
		return queryFilter;
	}

	protected <T> APIPageList<T> getAPIPageList(List<T> list) {
		APIPageList<T> pageList = new APIPageList<>();
		pageList.setRows(list);
		return pageList;
	}
}
