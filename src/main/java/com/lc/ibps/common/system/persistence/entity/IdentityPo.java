/*
 * One row of sys_identity, where genType picks the reset period, noLength sets the zero-padded
 * width of {NO}, and step is the increment after initValue.
 */
package com.lc.ibps.common.system.persistence.entity;

import lombok.Data;

/** 流水号规则：regulation 为规则，curDate（yyyyMMdd）与 curValue 为上次生成的日期与值 */
@Data
public class IdentityPo {
	private String id;
	private String name;
	private String alias;
	private String regulation;
	private Integer genType;
	private Integer noLength;
	private String curDate;
	private Integer initValue;
	private Integer curValue;
	private Integer step;
}
