package com.galtedex.dvbott.contant;

/**
 * The app's constants; TContant holds the tablet build's.
 */
public class Contant {
}
