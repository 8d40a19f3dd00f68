/*
 * Holds a network interface's name and an optional IP address and mask, which is set after
 * construction through setIPAndMask, so getIPAndMask returns null until then.
 */
package com.fenbetix.util;

// 这个类储存着接口的信息，可以将接口的名字以及ip地址和子网掩码保存下来

public class InterfaceInfo {
    protected String _ifname; // 定义接口的名字，是一个字符串
    private IpAddressMask ipAndMask; // 定义了InterfaceInfo类中的IP地址和掩码，创建了一个ipAndMask对象

    public InterfaceInfo(NetworkConfigManager adapterset, String name) {
        _ifname = name;
    }

    public void setIPAndMask(IpAddressMask ipandmask) {
        ipAndMask = ipandmask;
    }

    public String getIfname() {
        return _ifname;
    }

    public IpAddressMask getIPAndMask() {
        return ipAndMask;
    }

    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof InterfaceInfo)) {
            return false;
        }
        InterfaceInfo interfaceinfo = (InterfaceInfo) obj;
        // Names must match; the masks are compared only when this object has one, so a null mask
        // here matches any mask on the other object.
        boolean flag = getIfname().equals(interfaceinfo.getIfname());
        if (getIPAndMask() != null) {
            flag = flag && getIPAndMask().equals(interfaceinfo.getIPAndMask());
        }
        return flag;
    }
}
