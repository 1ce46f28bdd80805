// Plain stand-in for the media server's PluginFactory: what the server calls to make a
// plug-in's root for a user.
package com.torvatro.plugin;

public interface PluginFactory
{
   PluginRoot makePluginForUser(String user);
}
