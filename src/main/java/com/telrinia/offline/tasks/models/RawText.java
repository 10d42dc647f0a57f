package com.telrinia.offline.tasks.models;

/**
 * The text that a Tess task reads.
 */
public class RawText {
}
