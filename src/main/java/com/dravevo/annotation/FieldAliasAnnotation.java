package com.dravevo.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记类属性的别名
 */
@Retention(RetentionPolicy.RUNTIME)  
@Target(ElementType.FIELD) 
public @interface FieldAliasAnnotation {
	//字段在数据库中的别名
	String value();
}
