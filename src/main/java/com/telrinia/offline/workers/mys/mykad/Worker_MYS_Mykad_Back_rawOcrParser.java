/*
 * Declares a class with no members, so it holds no state and does nothing.
 */
package com.telrinia.offline.workers.mys.mykad;

public class Worker_MYS_Mykad_Back_rawOcrParser {
}
