/*
 * Describes one device configuration to read or write: its key, the object holding its data, the
 * buffer size, channel, device id, timeout and encoding type.
 */
package com.mobile.myeye.setting;

import com.mobile.myeye.data.DeviceManager;

/**
 * 读取/修改配置文件项
 */
public class ConfigItem {
    /**
     * 配置文件名称或id
     */
    public Object key;
    /**
     * 配置文件对应的数据结构
     */
    public Object obj;
    /**
     * 缓冲区大小
     */
    public int size;
    /**
     * 通道号
     */
    public int configChannel;
    /**
     * 设备ID
     */
    public String devId;
    /**
     * 超时时间
     */
    public int timeout;
    /**
     * 是否读取配置成功
     */
    public boolean bInitSuccess;
    /**
     * 1：JSON方式读取和修改；2：自定义JSON方式读取和修改；其他：二进制方式读取和修改
     */
    public int type;
    /**
     * 类类型
     */
    public Class<?> beanClass;


    /**
     * For type 2 items: obj stays null until a read decodes JSON into an instance of beanClass.
     * Channel and device id are copied from DeviceManager when the item is built.
     */
    public ConfigItem(Object key,Class<?> beanClass) {
        obj = null;
        size = 1024;
        configChannel = DeviceManager.getInstance().spareField;
        devId = DeviceManager.getInstance().currentDevId;
        timeout = 5000;
        bInitSuccess = false;
        type = 2;
        this.key = key;
        this.beanClass = beanClass;
    }

    /**
     * For binary items: obj is the caller's struct, filled in place on read and serialized on
     * write; beanClass is left null.
     */
    public ConfigItem(Object key,Object obj) {
        this.obj = null;
        size = 1024;
        configChannel = DeviceManager.getInstance().spareField;
        devId = DeviceManager.getInstance().currentDevId;
        timeout = 5000;
        bInitSuccess = false;
        type = 0;
        this.key = key;
        this.obj = obj;
    }
}
