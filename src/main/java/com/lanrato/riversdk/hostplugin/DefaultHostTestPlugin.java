package com.lanrato.riversdk.hostplugin;

import android.net.Uri;

import com.lanrato.riversdk.domain.DomainResolver;

/**
 * The default host test: always active; a host matches when it is one of the SDK's own servers,
 * i.e. the configured domain (&lt;name&gt;.&lt;DOMAIN&gt;.com) or the host of the riversdk.baseUrl setting.
 */
public class DefaultHostTestPlugin implements com.lanrato.riversdk.hosttest.HostTestPlugin {

    @Override
    public boolean matchesHost(String host) {
        if (host == null || host.isEmpty()) return false;
        String h = host.toLowerCase();
        String domain = DomainResolver.getInstance().getDomainName() + ".com";
        if (h.equals(domain) || h.endsWith("." + domain)) return true;
        String base = System.getProperty(DomainResolver.BASE_URL_PROPERTY);
        return base != null && h.equals(Uri.parse(base).getHost());
    }

    @Override
    public boolean isActivated() {
        return true;
    }

    @Override
    public String getName() {
        return "DefaultHostTestPlugin";
    }
}
