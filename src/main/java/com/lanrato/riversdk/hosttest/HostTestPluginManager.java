/*
 * Acts as a single HostTestPlugin that forwards each host check to a static list. The list is
 * filled once, when the class loads, with one DefaultHostTestPlugin.
 */
package com.lanrato.riversdk.hosttest;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.hostplugin.DefaultHostTestPlugin;
import com.lanrato.riversdk.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * host 测试插件管理类
 */
public class HostTestPluginManager implements HostTestPlugin {
    private static final String logTag = "HostTestPluginManager";
    private static final List<HostTestPlugin> plugins = new ArrayList<HostTestPlugin>();

    static {
        /* 添加插件 */
        plugins.add(new DefaultHostTestPlugin());
    }

    @Override
    public boolean matchesHost(String host) {
        if(JsonUtils.isEmpty(host)){
            return false;
        }
        // Only the first activated plugin decides, and its result is returned whether true or
        // false without asking later plugins. With no activated plugin, or with an empty host, the
        // answer is false.
        for(HostTestPlugin plugin : plugins){
            if(plugin.isActivated()){
                LogHelper.i(logTag, "plugin:"+plugin.getName() +" isActivated.");
                boolean result = plugin.matchesHost(host);
                LogHelper.i(logTag, "plugin:"+plugin.getName()+" return "+result);
                return result;
            }
        }

        return false;
    }

    @Override
    public boolean isActivated() {
        // The manager always reports itself as inactive.
        return false;
    }

    @Override
    public String getName() {
        return logTag;
    }
}
