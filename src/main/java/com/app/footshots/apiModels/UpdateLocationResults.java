package com.app.footshots.apiModels;

/**
 * Reply of the location upload. No caller reads any of it.
 */
public class UpdateLocationResults {
}
