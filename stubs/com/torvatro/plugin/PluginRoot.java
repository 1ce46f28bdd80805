// Plain stand-in for the media server's PluginRoot: a plug-in's root for one user.
package com.torvatro.plugin;

public interface PluginRoot
{
   void stop();
}
