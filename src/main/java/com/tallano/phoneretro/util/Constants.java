/*
 * Shared string keys and five distinct integer message codes, 1 through 5, visible to any
 * implementing class.
 */
package com.tallano.phoneretro.util;

public interface Constants {

    String DEVICE_NAME = "device_name";
    String TOAST = "toast";

    // Message types
    int MESSAGE_STATE_CHANGE = 1;
    int MESSAGE_READ = 2;
    int MESSAGE_WRITE = 3;
    int MESSAGE_DEVICE_NAME = 4;
    int MESSAGE_TOAST = 5;
}
