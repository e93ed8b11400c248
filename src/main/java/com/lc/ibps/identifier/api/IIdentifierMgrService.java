/*
 * HTTP endpoints under /identifier for managing rules, each answering with an APIResult envelope.
 */
package com.lc.ibps.identifier.api;

import java.util.List;

import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.system.persistence.entity.IdentityPo;

/** 流水号规则管理接口 */
@RequestMapping("/identifier")
@ResponseBody
public interface IIdentifierMgrService {
	@PostMapping("/query")
	APIResult<APIPageList<IdentityPo>> query(APIRequest request);

	@GetMapping("/get")
	APIResult<IdentityPo> get(String id);

	/**
	 * Per the tests, a missing id creates a rule whose new id comes back in variables.id, and an
	 * alias held by another rule gives ERROR_IDENTITIFIER_EXIST.
	 */
	@PostMapping("/save")
	APIResult<Void> save(IdentityPo identityPo, BindingResult validatorResult);

	/**
	 * A single comma-separated ids parameter is split into the array by Spring's conversion.
	 */
	@PostMapping("/remove")
	APIResult<Void> remove(String[] ids);

	/**
	 * Previews the number an unsaved rule would produce; the tests expect ERROR_IDENTITIFIER_TEST
	 * when no regulation is given.
	 */
	@PostMapping("/test")
	APIResult<String> test(IdentityPo identityPo, BindingResult validatorResult);

	@PostMapping("/querySelectorData")
	APIResult<APIPageList<IdentityPo>> querySelectorData(APIRequest request);

	@GetMapping("/findAll")
	APIResult<List<IdentityPo>> findAll();
}
