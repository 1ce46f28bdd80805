// Plain stand-in for the media server's AbstractPluginFactory: a named plug-in factory.
package com.torvatro.plugin;

public abstract class AbstractPluginFactory implements PluginFactory
{
   private String name;

   public AbstractPluginFactory(String name)
   {
      this.name = name;
   }
}
