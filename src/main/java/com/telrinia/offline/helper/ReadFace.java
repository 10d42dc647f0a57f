/*
 * Declares an empty class with no fields or methods.
 */
package com.telrinia.offline.helper;

public class ReadFace {

}
