/*
 * Response wrapper that pairs an int result code with a DeviceIdInfo payload. data stays null
 * until setData runs.
 */
package com.lanvelor.model;

public class DeviceIdResp {
    private DeviceIdInfo data;
    private int ret_code;

    public DeviceIdInfo getData() {
        return data;
    }

    public int getRet_code() {
        return ret_code;
    }

    public void setData(DeviceIdInfo data) {
        this.data = data;
    }

    public void setRet_code(int ret_code) {
        this.ret_code = ret_code;
    }
}
