// Stand-in for the Bukkit API / server host: the options of a file configuration, written for this plug-in's calls.
package org.bukkit.configuration.file;

public class FileConfigurationOptions {
    private final FileConfiguration config;
    String header;

    FileConfigurationOptions(FileConfiguration config) { this.config = config; }

    public FileConfigurationOptions copyDefaults(boolean value) { config.copyDefaults(value); return this; }
    public String header() { return header; }
    public FileConfigurationOptions header(String value) { header = value; return this; }
}
