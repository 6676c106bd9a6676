// Stand-in for the Bukkit API: the colour codes StaffLogg uses.
package org.bukkit;

public enum ChatColor {
	WHITE('f'), AQUA('b'), RED('c'), ITALIC('o');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}
	public String toString() {
		return "\u00a7" + code;
	}
}
