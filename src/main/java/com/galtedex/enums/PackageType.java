/*
 * Distinguishes the phone build from the tablet build.
 */
package com.galtedex.enums;

/**
 * Which build of the app this is: the phone build or the tablet build.
 */
public enum PackageType {
	TOPWAY, TOPWAY_PAD
}
