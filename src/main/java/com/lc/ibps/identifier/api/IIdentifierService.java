/*
 * Endpoints under /identifier that issue, preview and roll back serial numbers by alias; the tests
 * expect ERROR_IDENTITIFIER for an unknown alias.
 */
package com.lc.ibps.identifier.api;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

import com.lc.ibps.cloud.entity.APIResult;

/** 流水号生成接口 */
@RequestMapping("/identifier")
@ResponseBody
public interface IIdentifierService {
	@PostMapping("/getNextIdByAlias")
	APIResult<String> getNextIdByAlias(String alias);

	/**
	 * A GET preview that leaves the stored value unchanged.
	 */
	@GetMapping("/testGetNextIdByAlias")
	APIResult<String> testGetNextIdByAlias(String alias);

	@PostMapping("/recoverByAlias")
	APIResult<Void> recoverByAlias(String alias);
}
