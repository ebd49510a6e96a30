package com.dravevo.utility;

import static org.junit.Assert.assertEquals;

import com.dravevo.Person;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

public class JsonGeneratorTest {
	private final JsonGenerator json = new JsonGenerator(Person.class);

	//四行数据，其中三行的名字以A开头
	private JdbcTemplate FourPeople() {
		JdbcTemplate jdbc = Person.Open("json");
		SqlUtility sql = new SqlUtility(Person.class);
		String[] names = { "Ann", "Bob", "Amy", "Abe" };
		for (int i = 0; i < names.length; i++) {
			jdbc.update(sql.GenInsertSql(Person.Row(String.valueOf(i + 1), names[i])));
		}
		return jdbc;
	}

	@Test
	public void GenJsonStringPagesFilteredSortedRows() {
		JdbcTemplate jdbc = FourPeople();
		assertEquals("{\"total\":3,\"rows\":[{\"ID\":\"4\",\"PERSON_NAME\":\"Abe\",\"RN\":\"1\"},"
				+ "{\"ID\":\"3\",\"PERSON_NAME\":\"Amy\",\"RN\":\"2\"}]}",
				json.GenJsonString(1, 2, "person_name like 'A%'", "person_name", jdbc));
		assertEquals("{\"total\":3,\"rows\":[{\"ID\":\"1\",\"PERSON_NAME\":\"Ann\",\"RN\":\"3\"}]}",
				json.GenJsonString(2, 2, "person_name like 'A%'", "person_name", jdbc));
		assertEquals("{\"total\":3,\"rows\":[]}", json.GenJsonString(3, 2, "person_name like 'A%'", "person_name", jdbc));
	}

	@Test
	public void GenJsonStringEscapesQuoteBackslashAndNewline() {
		JdbcTemplate jdbc = Person.Open("escape");
		jdbc.update(new SqlUtility(Person.class).GenInsertSql(Person.Row("1", "a\"b\\c\nd")));
		assertEquals("{\"total\":1,\"rows\":[{\"ID\":\"1\",\"PERSON_NAME\":\"a\\\"b\\\\c\\u000ad\",\"RN\":\"1\"}]}",
				json.GenJsonString(1, 10, null, null, jdbc));
	}

	@Test
	public void GetRowCountWithAndWithoutCondition() {
		JdbcTemplate jdbc = FourPeople();
		assertEquals("3", json.GetRowCount("person_name like 'A%'", jdbc));
		assertEquals("4", json.GetRowCount(null, jdbc));
	}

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
