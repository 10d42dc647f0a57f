package com.telrinia.offline.models.roi;

/**
 * A region of interest of a response (roi, security_features); no reader fills one yet.
 */
public class ROI {
}
