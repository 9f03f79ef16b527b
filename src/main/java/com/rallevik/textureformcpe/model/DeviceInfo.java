/*
 * A Serializable set of device details: registration id, device id and name, app version and OS
 * version.
 */
package com.rallevik.textureformcpe.model;

import java.io.Serializable;

public class DeviceInfo implements Serializable {

    public String regid;
    public String device_id;
    public String device_name;
    public String app_version;
    public String os_version;

}
