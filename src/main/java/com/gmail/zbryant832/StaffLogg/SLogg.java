/*
 * Plugin entry point: on enable it makes sure the data folder and notify.dat exist and registers
 * CommandListener, which writes the per-player logs that this class reads and deletes. The /sl
 * command shows help, purges one player's log or all logs, or searches one player's log for a
 * word. Console senders skip every permission check, while players need stafflogg.sl plus
 * stafflogg.purge or stafflogg.search for those actions.
 */
package com.gmail.zbryant832.StaffLogg;

import java.io.File;
import java.io.IOException;
import java.util.Scanner;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class SLogg extends JavaPlugin {

	public void onEnable() {
		getLogger().info("Enabled StaffLogg!");
		File NotifyFile = new File(getDataFolder(), "notify.dat");
		try{
			getDataFolder().mkdir();
			// createNewFile leaves an existing notify.dat untouched, so entries added by admins
			// survive restarts.
			NotifyFile.createNewFile();
		}catch(IOException e1) {
			getLogger().severe("Unable to create notify.dat!");
		}
		Bukkit.getPluginManager().registerEvents(new CommandListener(this), this);
	}
	public void onDisable(){
		getLogger().info("Disabled StaffLogg!");
	}
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
		Player player = null;
		if(sender instanceof Player)
			player = (Player) sender;

			// Returning false makes Bukkit show the command's usage text instead of any reply from
			// here.
			if(sender instanceof Player && !player.hasPermission("stafflogg.sl")) return false;
			if (cmd.getName().equalsIgnoreCase("sl")) {
				// The args.length test comes first, so args[0] is only read when at least one
				// argument exists.
				if (args.length == 0 || args[0].equalsIgnoreCase("help")) {
					sender.sendMessage(ChatColor.WHITE + "-----------------[" + ChatColor.AQUA + "StaffLogg" + ChatColor.WHITE + "]-----------------");
					sender.sendMessage(ChatColor.WHITE + "<command> is" + ChatColor.AQUA + ChatColor.ITALIC + " required " + ChatColor.WHITE + "~ [command] is " + ChatColor.AQUA + ChatColor.ITALIC + "optional");
					sender.sendMessage(ChatColor.WHITE + "/sl" + ChatColor.AQUA + " - " + ChatColor.WHITE + "StaffLogg help command");
					sender.sendMessage(ChatColor.WHITE + "/sl search <player> <searchTerm>" + ChatColor.AQUA + " - " + ChatColor.WHITE + "shows a specific player's log or commands containing search terms");
					sender.sendMessage(ChatColor.WHITE + "/sl purge <player>" + ChatColor.AQUA + " - " + ChatColor.WHITE + "purges a players entire log file");
					sender.sendMessage(ChatColor.WHITE + "Page 1" + ChatColor.AQUA + " of " + ChatColor.WHITE + "1");
				}
				else if(args[0].equalsIgnoreCase("purge") && args.length > 1) {
					if(player != null && player.hasPermission("stafflogg.purge") && args[1] != null){
						purge(args[1], sender);
					}
					else if(args[1] != null && player == null){
						purge(args[1], sender);
					}
					else
						sender.sendMessage(ChatColor.RED + "Incorrect usage or permissions. Use /sl help.");
				}
				else if(args[0].equalsIgnoreCase("search") && args.length > 2) {
					if(player != null && player.hasPermission("stafflogg.search")){
						if(args[1] instanceof String && args[2] instanceof String){
							searchFor(args[1], args[2], sender);
						}
						else
							sender.sendMessage(ChatColor.RED + "Incorrect usage or permissions. Use /sl help.");
					}else if(args.length > 2 && player == null){
						searchFor(args[1], args[2], sender);
					}
					else
						sender.sendMessage(ChatColor.RED + "Incorrect usage or permissions. Use /sl help.");
				}
				else
					sender.sendMessage(ChatColor.RED + "Incorrect usage or permissions. Use /sl help.");
			}
		return true;
	}
	public void purge(String who, CommandSender sender) {
		// The word all, in any case, empties the whole Players folder, so a player literally named
		// all cannot be purged on their own.
		if(who.equalsIgnoreCase("all")) {
			File folder = new File (getDataFolder(), "Players");
			File[] files = folder.listFiles();
			// listFiles() gives null when the folder does not exist yet
			if(files != null){
				for(File f : files){
					f.delete();
				}
			}
			sender.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "StaffLogg" + ChatColor.WHITE + "] Successfully purged all files!");
			return;
		}
		File toDel = new File (getDataFolder() + File.separator + "Players", who + ".txt");
		// The name check runs before delete, so a name containing a path separator gets the
		// failure message; a missing file also makes delete return false and gives the same
		// message.
		if(isPlainName(who) && toDel.delete())
			sender.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "StaffLogg" + ChatColor.WHITE + "] Deletion successful!");
		else
			sender.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "StaffLogg" + ChatColor.WHITE + "] Unable to delete " + ChatColor.AQUA + who + ChatColor.WHITE + "'s file!");
		return;
	}
	/**
	 * Used by purge and searchFor to turn away names containing a slash or backslash before they
	 * are joined onto the Players path.
	 */
	private boolean isPlainName(String name) {
		return name.indexOf('/') < 0 && name.indexOf('\\') < 0;
	}
	public void searchFor(String who, String arg, CommandSender sender){
		if(!isPlainName(who)) {
			sender.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "StaffLogg" + ChatColor.WHITE + "] "  + "Cannot find " + ChatColor.AQUA + who + ChatColor.WHITE + "'s file!");
			return;
		}
		try{
			String fullMsg = "";
			// A missing log file makes this constructor throw, which lands in the catch below and
			// reports that the file cannot be found.
			Scanner scan = new Scanner(new File(getDataFolder() + File.separator + "Players", who + ".txt"));
			while(scan.hasNextLine()) {

				String line = scan.nextLine();
				// Matching is per whole space-separated word, ignoring case: in [dd-MM-yyyy
				// HH:mm:ss] | /gamemode creative, the term creative or /gamemode matches but game
				// does not.
				String [] lineList = line.split(" ");

				for(int j = 0; j < lineList.length; j++) {
					if(lineList[j].equalsIgnoreCase(arg)) {
						fullMsg += line + "\n";
						// Setting j past the end stops the scan at the first matching word, so
						// each line is added at most once.
						j = lineList.length;
					}
				}
			}
			scan.close();
			if(fullMsg.length() > 0) {
				sender.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "StaffLogg" + ChatColor.WHITE + "] " + "Your search results for " + ChatColor.AQUA + who + ChatColor.WHITE + ":");
				// All matches go out as a single message, one log line per newline.
				sender.sendMessage(fullMsg);
				return;
			}
			sender.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "StaffLogg" + ChatColor.WHITE + "] "  + "Search term not found.");
			return;
	}catch(Exception e) {
		sender.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "StaffLogg" + ChatColor.WHITE + "] "  + "Cannot find " + ChatColor.AQUA + who + ChatColor.WHITE + "'s file!");
	}
}
	public static void main(String [] args) {

	}
}
