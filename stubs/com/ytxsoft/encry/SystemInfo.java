package com.ytxsoft.encry;

/**
 * Stand-in for the native hardware-identity reader used on 32-bit Windows. It reads nothing and
 * answers an empty string.
 */
public class SystemInfo {

	public String get(int serial) {
		return "";
	}
}
