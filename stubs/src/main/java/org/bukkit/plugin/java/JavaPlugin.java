// Stand-in for the Bukkit API: the base of a plugin, given its name and data folder by the server.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public abstract class JavaPlugin {

	private Logger logger;
	private File dataFolder;

	public void init(String name, File dataFolder) {
		this.logger = Logger.getLogger(name);
		this.dataFolder = dataFolder;
	}
	public Logger getLogger() {
		return logger;
	}
	public File getDataFolder() {
		return dataFolder;
	}
	public void onEnable() {
	}
	public void onDisable() {
	}
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		return false;
	}
}
