/*
 * Adds two int constants, both 100, to those of Contant.
 */
package com.galtedex.dvbott.contant;

public class TContant extends Contant{
    public final static int RECOMMEND_COUNT_MAX = 100;
    public final static int RECOMMEND_LIVE_COUNT_MAX = 100;
}
