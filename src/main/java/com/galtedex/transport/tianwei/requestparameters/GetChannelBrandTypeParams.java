package com.galtedex.transport.tianwei.requestparameters;

/**
 * Asks for the kinds of brands.
 */
public class GetChannelBrandTypeParams {
}
