package com.lanrato.riversdk.plugin;

/** Marks a channel login plugin (LoginHandler). */
public interface BaseLoginPlugin {
}
