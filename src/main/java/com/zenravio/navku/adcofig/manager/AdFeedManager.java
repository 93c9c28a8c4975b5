/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.zenravio.navku.adcofig.manager;

public class AdFeedManager {}
