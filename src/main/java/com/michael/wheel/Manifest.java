/*
 * Holds the permission name string for push messages as a constant.
 */
package com.michael.wheel;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.michael.wheel.permission.JPUSH_MESSAGE";
    }
}
