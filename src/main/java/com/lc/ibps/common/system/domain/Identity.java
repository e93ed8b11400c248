/*
 * Wraps one IdentityPo with a JDBC template so that a rule can be inserted or updated, deleted by
 * ids, or stepped back one number and saved.
 */
package com.lc.ibps.common.system.domain;

import java.util.Arrays;
import java.util.Collections;
import java.util.UUID;

import org.springframework.jdbc.core.namedparam.BeanPropertySqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.common.system.persistence.entity.IdentityPo;

import lombok.AllArgsConstructor;

/** 流水号领域对象：保存、删除与回滚 */
@AllArgsConstructor
public class Identity {
	private final NamedParameterJdbcTemplate jdbcTemplate;
	private final IdentityPo po;

	public void save() {
		String sql = "update sys_identity set name_ = :name, alias_ = :alias, regulation_ = :regulation, gen_type_ = :genType, no_length_ = :noLength,"
				+ " cur_date_ = :curDate, init_value_ = :initValue, cur_value_ = :curValue, step_ = :step where id_ = :id";
		// A null or empty id means a new row: a random UUID is written into po before the insert,
		// so the caller can read it afterwards.
		if (!StringUtil.isNotEmpty(po.getId())) {
			po.setId(UUID.randomUUID().toString());
			sql = "insert into sys_identity (id_, name_, alias_, regulation_, gen_type_, no_length_, cur_date_, init_value_, cur_value_, step_)"
					+ " values (:id, :name, :alias, :regulation, :genType, :noLength, :curDate, :initValue, :curValue, :step)";
		}
		jdbcTemplate.update(sql, new BeanPropertySqlParameterSource(po));
	}

	public void deleteByIds(String[] ids) {
		// The list expands to one placeholder per id; ids with no row delete nothing.
		jdbcTemplate.update("delete from sys_identity where id_ in (:ids)", Collections.singletonMap("ids", Arrays.asList(ids)));
	}

	/** 回退一步，但不低于 initValue - step，即下一个仍为 initValue */
	public void recover() {
		// With initValue 5 and step 5 the floor is 0, so curValue 10 becomes 5, then 0, then stays
		// at 0, and the next number is 5 again.
		int floor = po.getInitValue() - po.getStep();
		po.setCurValue(po.getCurValue() == null ? floor : Math.max(po.getCurValue() - po.getStep(), floor));
		save();
	}
}
