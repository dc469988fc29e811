package com.galtedex.dvbott.IDFManager;

/**
 * Calls whose results go to a screen's Handler as messages; each area adds its own.
 */
public class IDFManager {
}
