/*
 * Declares an empty interface; implementing it adds no methods to satisfy.
 */
package com.telrinia.offline.controller;

public interface InterfaceMediator {

}
