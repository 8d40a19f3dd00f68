/*
 * Adds an interface number, which stays -1 until setNum is called. It keeps its address as a
 * BroadcastIPAndMask in its own field instead of the parent's.
 */
package com.fenbetix.util;

// 扩展了InterfaceInfo类，通过接口编号来获取并储存这些接口的信息
public class NumberedInterfaceInfo extends InterfaceInfo {
    private int num; // 接口的编号
    private BroadcastIPAndMask broadcastIPAndMask; // 广播IP 地址及其掩码类

    // 获得接口的信息
    public String toString() {
        String s = "ifName: " + _ifname + "; num: " + num;
        // Mask and broadcast appear only after setIPAndMask has been called.
        if (broadcastIPAndMask != null) {
            s = s + "; mask: " + broadcastIPAndMask._mask + "; broadcast: " + broadcastIPAndMask.broadcast;
        }
        return s;
    }

    // 根据AdapterSet和接口名称创建了一个NumberedInterfaceInfo对象，对编号进行初始化
    public NumberedInterfaceInfo(NetworkConfigManager adapterset, String name) {
        super(adapterset, name);
        num = -1;
    }
    public void setNum(int numNum) {
        num = numNum;
    }
    public int getNum() {
        return num;
    }
    public void setIPAndMask(IpAddressMask ipandmask) {
        // Any IpAddressMask that is not a BroadcastIPAndMask throws ClassCastException here. The
        // parent's field is never set, which is why getIPAndMask is overridden too.
        broadcastIPAndMask = (BroadcastIPAndMask) ipandmask;
    }
    public IpAddressMask getIPAndMask() {
        return broadcastIPAndMask;

    }
}
