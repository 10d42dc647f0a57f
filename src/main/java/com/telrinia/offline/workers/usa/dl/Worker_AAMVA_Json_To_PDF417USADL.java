/*
 * Declares an empty public class with no fields or methods.
 */
package com.telrinia.offline.workers.usa.dl;

public class Worker_AAMVA_Json_To_PDF417USADL {

}
