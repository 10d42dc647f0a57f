/*
 * Declares an empty class that holds no fields, methods or behaviour.
 */
package com.telrinia.offline.workers.can.dl;

public class Worker_AAMVA_Json_To_PDF417CANDL {
}
