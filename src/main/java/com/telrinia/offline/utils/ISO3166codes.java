/*
 * Declares an empty public class with no fields or methods.
 */
package com.telrinia.offline.utils;

public class ISO3166codes 
{
}
