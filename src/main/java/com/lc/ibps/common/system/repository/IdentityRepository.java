/*
 * Loads rules from sys_identity and computes serial numbers: testAlways writes the next value and
 * date into a po, nextNo then saves it, and testNextNo only previews.
 */
package com.lc.ibps.common.system.repository;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Repository;

import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.api.base.query.QueryOP;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.common.system.domain.Identity;
import com.lc.ibps.common.system.persistence.entity.IdentityPo;

/** 流水号规则的读取与编号生成 */
@Repository
public class IdentityRepository {
	/** 列名为属性名加下划线，如 noLength 对应 no_length_ */
	private static final RowMapper<IdentityPo> ROW_MAPPER = new BeanPropertyRowMapper<IdentityPo>(IdentityPo.class) {
		@Override
		protected String underscoreName(String name) {
			return super.underscoreName(name) + "_";
		}
	};
	/** 按 genType（0 不重置、1 每天、2 每月、3 每年）须与今天相同的 yyyyMMdd 前缀长度 */
	private static final int[] PERIOD_LENGTH = { 0, 8, 6, 4 };

	@Resource
	private NamedParameterJdbcTemplate namedParameterJdbcTemplate;

	public Identity newInstance() {
		return newInstance(new IdentityPo());
	}

	public Identity newInstance(IdentityPo po) {
		return new Identity(namedParameterJdbcTemplate, po);
	}

	public IdentityPo get(String id) {
		return getBy("id_", id);
	}

	public IdentityPo getPoByAlias(String alias) {
		return getBy("alias_", alias);
	}

	public List<IdentityPo> findAll() {
		return query(new QueryFilter());
	}

	public List<IdentityPo> query(QueryFilter queryFilter) {
		// Uses the plain JdbcOperations because QueryFilter emits positional ? placeholders; an
		// empty filter returns every row.
		return namedParameterJdbcTemplate.getJdbcOperations().query("select * from sys_identity" + queryFilter.getWhereSql(), ROW_MAPPER,
				queryFilter.getValues().toArray());
	}

	public void isExistByIdAndAlias(String alias, String id) {
		IdentityPo po = getPoByAlias(alias);
		// Passes when no rule holds the alias or the holder has this id; a new rule with a null id
		// clashes with any holder.
		if (po != null && !po.getId().equals(id)) {
			throw new BaseException("别名 " + alias + " 已被其他流水号使用");
		}
	}

	/**
	 * synchronized stops two calls on this bean from reading the same curValue before either
	 * saves; po already has an id, so save updates its row.
	 */
	public synchronized String nextNo(String alias) {
		IdentityPo po = getExisting(alias);
		String no = testAlways(po);
		newInstance(po).save();
		return no;
	}

	public String testNextNo(String alias) {
		// Uses a freshly loaded po and never saves, so repeated previews give the same number.
		return testAlways(getExisting(alias));
	}

	/** 算出下一个编号，并把其值与日期写入 po（不保存） */
	public String testAlways(IdentityPo po) {
		String today = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
		// Resets when no value exists yet or when curDate lacks today's period prefix, and genType
		// must be 0 to 3. With genType 2 the prefix is today's yyyyMM. With genType 0 the prefix
		// is empty, so once a value exists it only grows.
		boolean reset = po.getCurValue() == null || !String.valueOf(po.getCurDate()).startsWith(today.substring(0, PERIOD_LENGTH[po.getGenType()]));
		po.setCurValue(reset ? po.getInitValue() : po.getCurValue() + po.getStep());
		po.setCurDate(today);
		String no = String.valueOf(po.getCurValue());
		// Zero-pads to noLength without truncating: 5 with noLength 3 gives 005, while 1234 stays
		// 1234.
		no = "0".repeat(Math.max(0, po.getNoLength() - no.length())) + no;
		// With value 5 and noLength 3, "HT{yyyy}-{NO}" gives HT, the current four-digit year, a
		// dash and 005.
		return po.getRegulation().replace("{yyyy}", today.substring(0, 4)).replace("{MM}", today.substring(4, 6))
				.replace("{dd}", today.substring(6)).replace("{NO}", no);
	}

	private IdentityPo getExisting(String alias) {
		IdentityPo po = getPoByAlias(alias);
		if (po == null) {
			throw new BaseException("流水号不存在：" + alias);
		}
		return po;
	}

	private IdentityPo getBy(String column, String value) {
		QueryFilter queryFilter = new QueryFilter();
		queryFilter.addFilter(column, value, QueryOP.EQUAL);
		return query(queryFilter).stream().findFirst().orElse(null);
	}
}
