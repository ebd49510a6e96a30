/*
 * Checks the exact insert, update and delete text that SqlUtility builds for Person, then runs it
 * on H2 to confirm that only the keyed row changes. A null key makes update and delete return
 * null.
 */
package com.dravevo.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static com.dravevo.Person.Row;

import com.dravevo.Person;

import java.util.Arrays;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

public class SqlUtilityTest {
	/**
	 * JUnit makes a new instance for each test method, so each test reopens and drops the table
	 * and starts empty.
	 */
	private final JdbcTemplate jdbc = Person.Open("sql");

	private final SqlUtility sql = new SqlUtility(Person.class);

	private String NameOf(String id) {
		return jdbc.queryForObject("select person_name from person where id=?", String.class, id);
	}

	private void Insert(String id, String name) {
		jdbc.update(sql.GenInsertSql(Row(id, name)));
	}

	@Test
	public void InsertFillsAliasedColumnAndKeepsQuotes() {
		String insert = sql.GenInsertSql(Row("1", "O'Brien"));
		// The single quote in O'Brien is doubled, and name goes to the aliased person_name column.
		assertEquals("insert into person(id,person_name) values ('1','O''Brien')", insert);
		jdbc.update(insert);
		assertEquals("O'Brien", NameOf("1"));
	}

	@Test
	public void UpdateChangesOnlyTheKeyedRow() {
		Insert("1", "Ann");
		Insert("2", "Bob");
		String update = sql.GenUpdateSql(Row("1", "Amy"));
		assertEquals("update person set person_name='Amy' where id='1'", update);
		jdbc.update(update);
		assertEquals("Amy", NameOf("1"));
		assertEquals("Bob", NameOf("2"));
		// With no id, the generator returns null instead of an update with no key.
		assertNull(sql.GenUpdateSql(Row(null, "Amy")));
	}

	@Test
	public void DeleteRemovesOnlyTheKeyedRow() {
		Insert("1", "Ann");
		Insert("2", "Bob");
		String delete = sql.GenDeleteSql(Row("1", null));
		assertEquals("delete from person where id='1'", delete);
		jdbc.update(delete);
		assertEquals(Arrays.asList("2"), jdbc.queryForList("select id from person", String.class));
		assertNull(sql.GenDeleteSql(Row(null, null)));
	}
}
