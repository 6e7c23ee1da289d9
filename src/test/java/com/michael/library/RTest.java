/*
 * Checks, by reflection over every nested type class of both R classes, that each resource name
 * the library and the app share has the same value.
 */
package com.michael.library;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.*;

public class RTest {

	/** Every name the library R shares with the app's R has the same number (public.xml pins them). */
	@Test
	public void sharedNamesHaveEqualNumbers() throws Exception {
		List<String> differ = new ArrayList<String>();
		int shared = 0;
		for (Class<?> lib : R.class.getClasses()) {
			Class<?> app;
			try {
				// A nested class that only the library has is skipped.
				app = Class.forName("com.michael.wheel.R$" + lib.getSimpleName());
			} catch (ClassNotFoundException e) {
				continue;
			}
			for (Field f : lib.getFields()) {
				Field g;
				try {
					g = app.getField(f.getName());
				} catch (NoSuchFieldException e) {
					continue;
				}
				shared++;
				Object a = f.get(null), b = g.get(null);
				// Styleable entries are int arrays, so they are compared by content; all other
				// fields are compared with equals.
				if (a instanceof int[] ? !Arrays.equals((int[]) a, (int[]) b) : !a.equals(b))
					differ.add(lib.getSimpleName() + "." + f.getName());
			}
		}
		// The count keeps the test from passing when reflection finds next to nothing in common.
		assertTrue(shared > 50);
		// Comparing the string form makes a failure list the names that differ.
		assertEquals("[]", differ.toString());
	}
}
