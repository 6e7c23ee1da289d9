/*
 * Integer role codes, from visitor 0 to school administrator 3, kept as shared constants.
 */
package com.michael.wheel.config;

public class AppConfig {
	/**
	 * guest
	 */
	public static final int ROLE_VISITOR = 0;
	/**
	 * parent
	 */
	public static final int ROLE_PARENT = 1;

	/**
	 * teacher
	 */
	public static final int ROLE_TEACHER = 2;
	/**
	 * school administrator
	 */
	public static final int ROLE_SCHOOL = 3;
}
