/*
 * Holds the cpuid field of a device id reply, read through getCpuid.
 */
package com.lanvelor.model;

/**
 * data of DeviceIdResp.
 */
public class DeviceIdInfo {
    private String cpuid;

    public String getCpuid() {
        return cpuid;
    }
}
