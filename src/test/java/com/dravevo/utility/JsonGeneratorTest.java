package com.dravevo.utility;

import static org.junit.Assert.assertEquals;

import com.dravevo.Person;

import org.junit.Test;

public class JsonGeneratorTest {
	private final JsonGenerator json = new JsonGenerator(Person.class);

	@Test
	public void GenSqlPagesWithConditionAndSort() {
		assertEquals("select * from (select t1.* ,rownum rn from (select id,person_name from person where 1=1"
				+ " and person_name like 'A%' order by id) t1 where rownum<=20) where rn>10",
				json.GenSql(2, 10, "person_name like 'A%'", "id"));
	}

	@Test
	public void GenSqlLeavesOutEmptyConditionAndSort() {
		String expected = "select * from (select t1.* ,rownum rn from (select id,person_name from person where 1=1)"
				+ " t1 where rownum<=10) where rn>0";
		assertEquals(expected, json.GenSql(1, 10, null, null));
		assertEquals(expected, json.GenSql(1, 10, "", ""));
	}
}
