// Stand-in for the Bukkit API: an online player, whose messages the stand-in server prints.
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.command.CommandSender;

public class Player implements CommandSender {

	private final String name;
	private final PrintStream out;
	public final Set<String> permissions = new HashSet<String>();

	public Player(String name, PrintStream out) {
		this.name = name;
		this.out = out;
	}
	public String getName() {
		return name;
	}
	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}
	public void sendMessage(String message) {
		out.println("[" + name + "] " + message);
	}
}
