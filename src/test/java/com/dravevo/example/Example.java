/*
 * Runs the SQL generators end to end on an in-memory H2 database. It inserts four people, renames
 * id 2 and deletes id 3, then prints two pages of two rows sorted by id and the total row count.
 * Each statement is printed before it runs.
 */
package com.dravevo.example;

import static com.dravevo.Person.Row;

import com.dravevo.Person;
import com.dravevo.utility.JsonGenerator;
import com.dravevo.utility.SqlUtility;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 示例：调用方在H2(Oracle模式)上增删改，再分页查询
 */
public class Example {
	public static void main(String[] args) {
		JdbcTemplate jdbc = Person.Open("example");
		SqlUtility sql = new SqlUtility(Person.class);
		String[] names = { "Ann", "Bob", "Amy", "Abe" };
		for (int i = 0; i < names.length; i++) {
			Run(jdbc, sql.GenInsertSql(Row(String.valueOf(i + 1), names[i])));
		}
		Run(jdbc, sql.GenUpdateSql(Row("2", "Bea")));
		// A delete only needs the key, so the name is null.
		Run(jdbc, sql.GenDeleteSql(Row("3", null)));
		JsonGenerator json = new JsonGenerator(Person.class);
		for (int page = 1; page <= 2; page++) {
			System.out.println(json.GenSql(page, 2, null, "id"));
			System.out.println(json.GenJsonString(page, 2, null, "id", jdbc));
		}
		System.out.println("count: " + json.GetRowCount(null, jdbc));
	}

	//先打印语句，再执行
	private static void Run(JdbcTemplate jdbc, String statement) {
		System.out.println(statement);
		jdbc.update(statement);
	}
}
