/*
 * Builds paged SELECT and COUNT queries for one annotated class and renders the results as JSON.
 * The constructor reads the table name from the class's table annotation and derives the column
 * list from its declared fields, using an alias where present. GenJsonString then runs both
 * queries through a JdbcTemplate and joins each row into a JSON object of string values under a
 * total count.
 */
package com.dravevo.utility;

import com.dravevo.annotation.FieldAliasAnnotation;
import com.dravevo.annotation.TableAnnotation;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.JdbcTemplate;

public class JsonGenerator {

	private String tablename = null;

	/**
	 * Column names in declared-field order, filled once by GetFieldList and used as the select
	 * list of GenSql.
	 */
	private List<String> fieldList;

	Field[] fields;

	/**
	 * Throws NullPointerException if the class lacks the table annotation, because its value is
	 * read directly.
	 */
	public JsonGenerator(Class<?> cls) {
		TableAnnotation tableAnnotation = cls.getAnnotation(TableAnnotation.class);
		this.tablename = tableAnnotation.value();
		this.fields = cls.getDeclaredFields();
		this.fieldList = new ArrayList<String>();
		this.GetFieldList();
	}

	public String GenJsonString(int currentPageNum, int pageSize, String condition, String sortStr,
			JdbcTemplate jdbc) {
		String countsql = this.GenCountSql(this.tablename, condition);
		String querysql = this.GenSql(currentPageNum, pageSize, condition, sortStr);
		Integer totalcount = jdbc.queryForInt(countsql);
		List<Map<String, Object>> rows = jdbc.queryForList(querysql);
		StringBuilder result = new StringBuilder();
		StringBuilder sb = new StringBuilder();
		for (Map<String, Object> row : rows) {
			// One builder is reused for all rows; clearing it here keeps the previous row's pairs
			// out.
			sb = sb.delete(0, sb.length());
			sb.append('{');
			Iterator<String> keys = row.keySet().iterator();
			while (keys.hasNext()) {
				String key = keys.next();
				String value = "";
				if (row.get(key) != null) {
					value = row.get(key).toString();
				}
				// Every value is written as a JSON string, numbers included, and a null column
				// becomes "".
				sb.append(String.format("\"%s\":\"%s\"", key, EscapeJson(value))).append(',');
			}
			// Replaces the comma after the last pair with the closing brace.
			result.append(sb.substring(0, sb.length() - 1)).append('}').append(',');
		}
		String data = "";
		// With no rows the array stays empty, giving {"total":0,"rows":[]}.
		if (result.length() > 0) {
			data = result.substring(0, result.length() - 1);
		}
		return String.format("{\"total\":%s,\"rows\":[%s]}", totalcount, data);
	}

	public String GetRowCount(String condition, JdbcTemplate jdbc) {
		String countsql = this.GenCountSql(this.tablename, condition);
		Integer count = jdbc.queryForInt(countsql);
		return count.toString();
	}

	public String GenSql(int currentPageNum, int pageSize, String condition, String sortStr) {
		if (this.tablename != null && !this.tablename.isEmpty()) {
			StringBuilder sb = new StringBuilder("select ");
			StringBuilder fieldSb = new StringBuilder();
			for (String f : this.fieldList) {
				fieldSb.append(f).append(',');
			}
			// Drops the last comma; with no declared fields the end index is -1 and substring
			// throws.
			sb.append(fieldSb.substring(0, fieldSb.length() - 1));
			sb.append(" from ").append(this.tablename).append(" where 1=1");
			if (condition != null && !condition.isEmpty()) {
				sb.append(" and ").append(condition);
			}
			if (sortStr != null && !sortStr.isEmpty()) {
				sb.append(" order by ").append(sortStr);
			}
			// Wraps the query in Oracle-style ROWNUM paging with a 1-based page number: page 2 of
			// size 10 keeps rownum<=20, then rn>10, so rows 11 to 20.
			sb.insert(0, "select * from (select t1.* ,rownum rn from (").append(") t1 where rownum<=")
					.append(currentPageNum * pageSize).append(") where rn>").append((currentPageNum - 1) * pageSize);
			return sb.toString();
		}
		return null;
	}

	private void GetFieldList() {
		if (this.fieldList.isEmpty()) {
			for (Field f : this.fields) {
				FieldAliasAnnotation alias = f.getAnnotation(FieldAliasAnnotation.class);
				if (alias != null) {
					this.fieldList.add(alias.value());
				} else {
					this.fieldList.add(f.getName());
				}
			}
		}
	}

	private String GenCountSql(String tableName, String queryCondition) {
		StringBuilder sb = new StringBuilder("select count(*) as count from ");
		sb.append(tableName);
		if (queryCondition != null && !queryCondition.isEmpty()) {
			sb.append(" where 1=1 ").append("and ").append(queryCondition);
		}
		return sb.toString();
	}

	//转义JSON字符串中的引号、反斜杠和控制字符
	private static String EscapeJson(String value) {
		StringBuilder sb = new StringBuilder();
		for (char c : value.toCharArray()) {
			if (c == '"' || c == '\\') {
				sb.append('\\').append(c);
			} else if (c < 0x20) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
