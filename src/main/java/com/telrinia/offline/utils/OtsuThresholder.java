/*
 * Declares an empty class with no fields or methods.
 */
package com.telrinia.offline.utils;

public class OtsuThresholder {}
