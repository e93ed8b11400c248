/*
 * Drives every identifier endpoint through MockMvc against an in-memory H2 database, checking the
 * state code and data of each JSON response. Each test saves its rules under distinct aliases.
 */
package com.lc.ibps.cloud.identifier.provider;

import static org.hamcrest.Matchers.hasItem;
import static org.hamcrest.Matchers.not;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import com.jayway.jsonpath.JsonPath;
import com.lc.ibps.api.base.constants.StateEnum;

/** 通过 HTTP 调用流水号的各项操作 */
@SpringBootTest(properties = "spring.datasource.url=jdbc:h2:mem:identifier")
@AutoConfigureMockMvc
class IdentityProviderTest {
	/**
	 * Taken once when the class loads and used as the date in every expected number.
	 */
	private static final String TODAY = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
	/**
	 * A yearly reset (genType 3) with three-digit numbers starting at 5 and rising by 5, so the
	 * first number is HT, the year, a dash and 005.
	 */
	private static final String RULE = "\"regulation\":\"HT{yyyy}-{NO}\",\"genType\":3,\"noLength\":3,\"initValue\":5,\"step\":5";

	@Autowired
	private MockMvc mvc;

	private ResultActions call(MockHttpServletRequestBuilder request, String json) throws Exception {
		return mvc.perform(request.contentType(MediaType.APPLICATION_JSON).content(json));
	}

	/**
	 * Asserts both the numeric state code and the data field of the APIResult envelope.
	 */
	private ResultActions expect(ResultActions actions, StateEnum state, Object data) throws Exception {
		return actions.andExpect(jsonPath("$.state").value(state.getCode())).andExpect(jsonPath("$.data").value(data));
	}

	/**
	 * Saves a new rule named after the alias and returns the id reported in variables.id, failing
	 * unless the save succeeded with no data.
	 */
	private String save(String alias, String fields) throws Exception {
		ResultActions actions = call(post("/identifier/save"), "{\"name\":\"规则" + alias + "\",\"alias\":\"" + alias + "\"," + fields + "}");
		return JsonPath.read(expect(actions, StateEnum.SUCCESS, null).andReturn().getResponse().getContentAsString(), "$.variables.id");
	}

	private ResultActions byAlias(MockHttpServletRequestBuilder request, String alias) throws Exception {
		return mvc.perform(request.param("alias", alias));
	}

	@Test
	void savesGetsAndRefusesATakenAlias() throws Exception {
		String id = save("save", RULE);
		// An update by id keeps the same alias, which the alias check allows because the holder
		// has the same id.
		expect(call(post("/identifier/save"), "{\"id\":\"" + id + "\",\"name\":\"改名\",\"alias\":\"save\"}"), StateEnum.SUCCESS, null);
		mvc.perform(get("/identifier/get").param("id", id)).andExpect(jsonPath("$.data.name").value("改名"));
		// A save with no id and a taken alias is refused.
		expect(call(post("/identifier/save"), "{\"name\":\"另一个\",\"alias\":\"save\"}"), StateEnum.ERROR_IDENTITIFIER_EXIST, null);
		call(post("/identifier/query"), "{\"parameters\":{\"alias_\":\"save\"}}").andExpect(jsonPath("$.data.rows.length()").value(1));
	}

	@Test
	void queriesFindsAllAndRemoves() throws Exception {
		String id = save("order", RULE);
		save("invoice", RULE);
		// The parameter other lacks a trailing underscore, so it adds no condition and only the
		// order rule is returned.
		call(post("/identifier/query"), "{\"parameters\":{\"alias_\":\"order\",\"other\":\"x\"}}").andExpect(jsonPath("$.data.rows[*].id").value(id));
		call(post("/identifier/querySelectorData"), "{\"parameters\":{\"queryName\":\"rder\"}}").andExpect(jsonPath("$.data.rows[*].id").value(id));
		// The fragment and the alias_ condition apply together, and no rule satisfies both.
		call(post("/identifier/querySelectorData"), "{\"parameters\":{\"queryName\":\"rder\",\"alias_\":\"invoice\"}}")
				.andExpect(jsonPath("$.data.rows.length()").value(0));
		mvc.perform(get("/identifier/findAll")).andExpect(jsonPath("$.data[*].id", hasItem(id)));
		// The comma-separated ids become two entries: the unknown one deletes nothing, and the
		// known rule is gone afterwards.
		mvc.perform(post("/identifier/remove").param("ids", id + ",missing"));
		mvc.perform(get("/identifier/findAll")).andExpect(jsonPath("$.data[*].id", not(hasItem(id))));
	}

	@Test
	void testsAnUnsavedRule() throws Exception {
		String rule = "\"genType\":1,\"noLength\":5,\"initValue\":1,\"step\":1}";
		// A daily rule with width 5 and start 1 gives DD, today's yyyyMMdd and 00001.
		expect(call(post("/identifier/test"), "{\"regulation\":\"DD{yyyy}{MM}{dd}{NO}\"," + rule), StateEnum.SUCCESS, "DD" + TODAY + "00001");
		expect(call(post("/identifier/test"), "{" + rule), StateEnum.ERROR_IDENTITIFIER_TEST, null);
	}

	@Test
	void givesPreviewsAndRollsBackNumbers() throws Exception {
		String prefix = "HT" + TODAY.substring(0, 4) + "-";
		save("contract", RULE);
		// The preview returns 005 without saving, so the first real call also gets 005 and the
		// second gets 010.
		expect(byAlias(get("/identifier/testGetNextIdByAlias"), "contract"), StateEnum.SUCCESS, prefix + "005");
		expect(byAlias(post("/identifier/getNextIdByAlias"), "contract"), StateEnum.SUCCESS, prefix + "005");
		expect(byAlias(post("/identifier/getNextIdByAlias"), "contract"), StateEnum.SUCCESS, prefix + "010");
		// The rollback takes the value from 10 to 5, so the next call gives 010 again.
		expect(byAlias(post("/identifier/recoverByAlias"), "contract"), StateEnum.SUCCESS, null);
		expect(byAlias(post("/identifier/getNextIdByAlias"), "contract"), StateEnum.SUCCESS, prefix + "010");
		// Three more rollbacks go from 10 to 5 to 0 and stop at the floor of initValue minus step,
		// so the next number is 005.
		for (int i = 0; i < 3; i++) {
			byAlias(post("/identifier/recoverByAlias"), "contract");
		}
		expect(byAlias(post("/identifier/getNextIdByAlias"), "contract"), StateEnum.SUCCESS, prefix + "005");
		expect(byAlias(post("/identifier/recoverByAlias"), "missing"), StateEnum.ERROR_IDENTITIFIER, null);
		expect(byAlias(post("/identifier/getNextIdByAlias"), "missing"), StateEnum.ERROR_IDENTITIFIER, null);
	}

	@Test
	void startsAgainWhenThePeriodOfTheLastNumberIsOver() throws Exception {
		String month = TODAY.substring(0, 6), year = TODAY.substring(0, 4);
		// Each case holds a genType, a stored curDate and the expected number from curValue 100,
		// step 5 and width 4. A result of 0105 means the period still matches and 100 grew by 5,
		// while 0005 means a reset to initValue. Day 00, month 00 or another year never match
		// today, and genType 0 compares nothing.
		String[][] cases = { { "0", "19990101", "0105" }, { "1", month + "00", "0005" }, { "2", month + "00", "0105" },
				{ "2", year + "00" + TODAY.substring(6), "0005" }, { "3", year + "0000", "0105" }, { "3", "1999" + TODAY.substring(4), "0005" } };
		for (int i = 0; i < cases.length; i++) {
			save("period" + i, "\"regulation\":\"{NO}\",\"noLength\":4,\"initValue\":5,\"step\":5,\"genType\":" + cases[i][0] + ",\"curDate\":\""
					+ cases[i][1] + "\",\"curValue\":100");
			expect(byAlias(post("/identifier/getNextIdByAlias"), "period" + i), StateEnum.SUCCESS, cases[i][2]);
		}
	}
}
