/*
 * Holds one constant: the application's custom permission name for JPush messages.
 */
package com.talnoza.mjbmallclient;

public final class Manifest { 
    public static final class permission {
		public static final String JPUSH_MESSAGE="com.talnoza.mjbmallclient.permission.JPUSH_MESSAGE";
	}
}
