/*
 * Empty marker interface that declares no methods for implementing classes.
 */
package com.telrinia.offline.camera.interfaces;

public interface InterfaceCameraType {
}
