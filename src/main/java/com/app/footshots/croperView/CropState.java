package com.app.footshots.croperView;

/**
 * Define the crop state
 */

public enum CropState {
    STARTED,    // when crop is started
    SUCCESS,    // when crop is success
    ERROR,      // when crop failed by exception
    FAILURE_GESTURE_IN_PROCESS, // when the touch input is in process (moving, pinching)
}
