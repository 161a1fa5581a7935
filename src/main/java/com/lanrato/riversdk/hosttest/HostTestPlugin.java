/*
 * Defines a host-name match check with an activation flag and a name.
 */
package com.lanrato.riversdk.hosttest;

/**
 * host 测试插件
 */
public interface HostTestPlugin {

    /**
     * host名称是否匹配
     */
    boolean matchesHost(String host);

    boolean isActivated();

    String getName();

}
