// Stand-in for the Bukkit API: answers from the stand-in server (standin.Server) that is running.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {

	public static standin.Server server;

	public static PluginManager getPluginManager() {
		return server.pluginManager;
	}
	public static Collection<Player> getOnlinePlayers() {
		return server.players.values();
	}
}
