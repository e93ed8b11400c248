/*
 * Serves serial-number records and number generation through the identifier service interfaces:
 * paged and selector queries, lookup by id, full listing, save, delete, rule testing, and issuing
 * or rolling back the number for an alias. Each method hands the work to the injected
 * IdentityRepository, either directly or through an Identity domain object built from a record. It
 * then wraps the outcome in an APIResult. Failures inside each try block are caught, logged, and
 * reported as an error state, message and cause on the result, so callers must read the state
 * instead of expecting exceptions.
 */
package com.lc.ibps.cloud.identifier.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.api.base.query.QueryOP;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.cloud.utils.RequestUtil;
import com.lc.ibps.common.system.domain.Identity;
import com.lc.ibps.common.system.persistence.entity.IdentityPo;
import com.lc.ibps.common.system.repository.IdentityRepository;
import com.lc.ibps.identifier.api.IIdentifierMgrService;
import com.lc.ibps.identifier.api.IIdentifierService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 流水号提供者
 */
@Api(tags = "编号中心", value = "流水号")
@Service
public class IdentityProvider extends GenericProvider implements IIdentifierService,IIdentifierMgrService {
	/**
	 * The only backend used here; every read, write and generation call goes through it, sometimes
	 * by way of Identity objects it creates.
	 */
	@Resource
	private IdentityRepository identityRepository;
	
	@Override
	@ApiOperation(value="流水号列表", notes="根据传入参数查询，并返回流水号列表")
	public APIResult<APIPageList<IdentityPo>> query(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
		APIResult<APIPageList<IdentityPo>> result = new APIResult<APIPageList<IdentityPo>>();
		try {
			// The inherited helper turns the request into a filter, and getAPIPageList wraps the
			// repository's list into the page structure returned to the caller.
			QueryFilter queryFilter = getQueryFilter(request);
			List<IdentityPo> data = identityRepository.query(queryFilter);
			APIPageList<IdentityPo> pageData = getAPIPageList(data);
			result.setData(pageData);
			result.setMessage("流水号数据查询成功！");
		} catch (Exception e) {
			// 设置返回状态相关 异常数据
			result.setState(StateEnum.ERROR_IDENTITIFIER.getCode());
			result.setMessage(StateEnum.ERROR_IDENTITIFIER.getText());
			// The fixed state text goes in message, while cause carries the raw exception text for
			// diagnosis.
			result.setCause(e.getMessage());
			logger.error("query failed:", e);
		}
		return result;
	}

	@Override
	@ApiOperation(value="获取流水号数据", notes="根据id获取流水号数据")
	public APIResult<IdentityPo> get(@ApiParam(name = "id", value = "流水号ID", required = true) @RequestParam(name = "id", required = true) String id) {
		APIResult<IdentityPo> result = new APIResult<IdentityPo>();
		try {
			// There is no existence check, so whatever the repository returns, including an empty
			// result, is set as data under the success message.
			IdentityPo identityPo = identityRepository.get(id);
			result.setData(identityPo);
			result.setMessage("流水号查询成功");
		} catch (Exception e) {
			// 设置返回状态相关 异常数据
			result.setState(StateEnum.ERROR_IDENTITIFIER.getCode());
			result.setMessage(StateEnum.ERROR_IDENTITIFIER.getText());
			result.setCause(e.getMessage());
			logger.error("get failed", e);
		}
		return result;
	}

	
	@Override
	@ApiOperation(value="流水号保存", notes="根据传入数据，保存流水号")
	public APIResult<Void> save(@ApiParam(name = "identityPo", value = "流水号对象", required = true) @RequestBody(required = true) IdentityPo identityPo,
			BindingResult validatorResult) {
		APIResult<Void> result = new APIResult<Void>();
		logger.info("identityPo: {}", identityPo.toString());
		
		try {
			// This check must run before the save, and its return value is discarded, so it can
			// only affect the outcome by throwing. A BaseException here, or from the save, is
			// reported as the "exists" state.
			identityRepository.isExistByIdAndAlias(identityPo.getAlias(), identityPo.getId());
			Identity identity = identityRepository.newInstance(identityPo);
			identity.save();
			// The result type is Void, so the id is passed back as the named variable "id" rather
			// than as data.
			result.addVariable("id", identityPo.getId());
			result.setMessage("流水号保存成功");
		} catch (BaseException e) {
			result.setState(StateEnum.ERROR_IDENTITIFIER_EXIST.getCode());
			result.setMessage(StateEnum.ERROR_IDENTITIFIER_EXIST.getText());
			result.setCause(e.getMessage());
			logger.error("save failed", e);
		}  catch (Exception e) {
			// 设置返回状态相关 异常数据
			result.setState(StateEnum.ERROR_IDENTITIFIER.getCode());
			result.setMessage(StateEnum.ERROR_IDENTITIFIER.getText());
			result.setCause(e.getMessage());
			logger.error("save failed", e);
		}
		return result;
	}

	@Override
	@ApiOperation(value="删除", notes="删除流水号")
	public APIResult<Void> remove(@ApiParam(name = "ids", value = "流水号id数组", required = true) @RequestParam(name = "ids", required = true) String[] ids) {
		APIResult<Void> result = new APIResult<Void>();
		
		try {
			// A blank domain instance is enough here, because deleteByIds receives the whole id
			// array in one call.
			Identity identity = identityRepository.newInstance();
			identity.deleteByIds(ids);
			result.setMessage("删除流水号成功");
		} catch (Exception e) {
			// 设置返回状态相关 异常数据
			result.setState(StateEnum.ERROR_IDENTITIFIER.getCode());
			result.setMessage(StateEnum.ERROR_IDENTITIFIER.getText());
			result.setCause(e.getMessage());
			logger.error("remove failed", e);
		}
		
		return result;
	}

	@Override
	@ApiOperation(value="流水号测试", notes="根据传入数据，测试流水号")
	public APIResult<String> test(@ApiParam(name = "identityPo", value = "测试的数据", required = true) @RequestBody(required = true) IdentityPo identityPo,
			BindingResult validatorResult) {

		APIResult<String> result = new APIResult<String>();
		logger.info("identityPo: {}", identityPo.toString());
		
		try {
			// The value the repository produces for the submitted record is returned as data.
			// Unlike the other methods, no success message is set, and failures use the separate
			// test error state.
			String always = identityRepository.testAlways(identityPo);
			result.setData(always);
		} catch (Exception e) {
			// 设置返回状态相关 异常数据
			result.setState(StateEnum.ERROR_IDENTITIFIER_TEST.getCode());
			result.setMessage(StateEnum.ERROR_IDENTITIFIER_TEST.getText());
			result.setCause(e.getMessage());
			logger.error("test failed", e);
		}
		return result;
	}

	
	@ApiOperation(value="获取流水号选择器数据", notes="获取流水号选择器数据")
	public APIResult<APIPageList<IdentityPo>> querySelectorData(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
		APIResult<APIPageList<IdentityPo>> result = new APIResult<APIPageList<IdentityPo>>();
		try {
			QueryFilter queryFilter = getQueryFilter(request);
			
			// queryName is optional. When it is non-empty, a LIKE condition on name_ is added on
			// top of the request's own filter. For example, "order" becomes "%order%" and matches
			// any name containing it.
			String queryName = RequestUtil.getString(request, "queryName");
			
			if(StringUtil.isNotEmpty(queryName)){
				queryFilter.addFilter("name_", "%" + queryName + "%", QueryOP.LIKE);
			}
			
			List<IdentityPo> data = identityRepository.query(queryFilter);
			APIPageList<IdentityPo> pageData = getAPIPageList(data);
			result.setData(pageData);
			result.setMessage("流水号数据查询成功！");
		} catch (Exception e) {
			// 设置返回状态相关 异常数据
			result.setState(StateEnum.ERROR_IDENTITIFIER.getCode());
			result.setMessage(StateEnum.ERROR_IDENTITIFIER.getText());
			result.setCause(e.getMessage());
			logger.error("querySelectorData failed:", e);
		}
		return result;
	}

	@ApiOperation(value="获取流水号所有数据", notes="获取流水号所有数据")
	public APIResult<List<IdentityPo>> findAll() {
		APIResult<List<IdentityPo>> result = new APIResult<List<IdentityPo>>();
		try {
			// Unfiltered and unpaged, so the full list comes back as plain data.
			List<IdentityPo> identityList = identityRepository.findAll();
			result.setData(identityList);
			result.setMessage("流水号数据查询成功！");
		} catch (Exception e) {
			// 设置返回状态相关 异常数据
			result.setState(StateEnum.ERROR_IDENTITIFIER.getCode());
			result.setMessage(StateEnum.ERROR_IDENTITIFIER.getText());
			result.setCause(e.getMessage());
			logger.error("findAll failed:", e);
		}
		return result;
	}

	@Override
	@ApiOperation(value="获取下一个流水号编号", notes="获取下一个流水号编号")
	public APIResult<String> getNextIdByAlias(@ApiParam(name = "alias", value = "别名", required = true) @RequestParam(name = "alias", required = true) String alias) {
		APIResult<String> result = new APIResult<String>();
		try {
			// Generation is keyed only by alias, and the repository's result is returned unchanged
			// as the data string.
			String nextId = identityRepository.nextNo(alias);
			result.setData(nextId);
			result.setMessage("流水号生成成功！");
		} catch (Exception e) {
			// 设置返回状态相关 异常数据
			result.setState(StateEnum.ERROR_IDENTITIFIER.getCode());
			result.setMessage(StateEnum.ERROR_IDENTITIFIER.getText());
			result.setCause(e.getMessage());
			logger.error("getNextIdByAlias failed:", e);
		}
		return result;
	}

	@Override
	@ApiOperation(value="测试获取下一个流水号编号", notes="测试获取下一个流水号编号，表单预览时使用该请求")
	public APIResult<String> testGetNextIdByAlias(@ApiParam(name = "alias", value = "别名", required = true) @RequestParam(name = "alias", required = true) String alias) {
		APIResult<String> result = new APIResult<String>();
		try {
			// Same shape as getNextIdByAlias but calls testNextNo; the API notes say form preview
			// uses this request.
			String nextId = identityRepository.testNextNo(alias);
			result.setData(nextId);
			result.setMessage("流水号生成成功！");
		} catch (Exception e) {
			// 设置返回状态相关 异常数据
			result.setState(StateEnum.ERROR_IDENTITIFIER.getCode());
			result.setMessage(StateEnum.ERROR_IDENTITIFIER.getText());
			result.setCause(e.getMessage());
			logger.error("testGetNextIdByAlias failed:", e);
		}
		return result;
	}

	@Override
	@ApiOperation(value="回滚流水号编号", notes="回滚流水号编号")
	public APIResult<Void> recoverByAlias(@ApiParam(name = "alias", value = "别名", required = true) @RequestParam(name = "alias", required = true) String alias) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// The record is loaded by alias first, because recover works on a domain instance
			// built from it.
			IdentityPo po = identityRepository.getPoByAlias(alias);
			if(BeanUtils.isNotEmpty(po)){
				Identity identity = identityRepository.newInstance(po);
				identity.recover();
			}else throw new BaseException("流水号不存在");
			// Reached only after recover returns without throwing.
			result.setMessage("流水号回滚成功！");
		} catch (Exception e) {
			// 设置返回状态相关 异常数据
			result.setState(StateEnum.ERROR_IDENTITIFIER.getCode());
			result.setMessage(StateEnum.ERROR_IDENTITIFIER.getText());
			result.setCause(e.getMessage());
			logger.error("recoverByAlias failed:", e);
		}
		return result;
	}
	
}
