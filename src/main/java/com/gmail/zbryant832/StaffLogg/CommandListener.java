/*
 * Logs each command from a player who holds stafflogg.log, unless they also hold stafflogg.bypass,
 * to a per-player text file in the plugin's Players folder. It then alerts online holders of
 * stafflogg.notified when the command's first word is listed in notify.dat. The whole log is read
 * into writingText, the new entry is appended, and the file is rewritten, so every command costs a
 * full read and write of that player's log.
 */
package com.gmail.zbryant832.StaffLogg;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Scanner;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class CommandListener implements Listener {

	SLogg plugin;
	public ArrayList<String> writingText;

	public CommandListener(SLogg plugin) {
		this.plugin = plugin;
	}
	@EventHandler
	public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent event) {

		Player player = event.getPlayer();
		// Bypass is checked first, so a player holding both permissions is never logged.
		if(player.hasPermission("stafflogg.bypass"))return;
		if(player.hasPermission("stafflogg.log")) {
			String playername = player.getName();
			// The message keeps its leading slash, so both the log entry and the notify match see
			// text like /gamemode creative.
			String CommandName = event.getMessage().toLowerCase();

			long TimeNow = System.currentTimeMillis();
			SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
			String FormattedTime = format.format(TimeNow);

			File Players = new File(plugin.getDataFolder(),"Players");
			File PlayerLogFile = new File(plugin.getDataFolder() + File.separator + "Players", playername + ".txt");
			// Creating the folders and file here lets the read below open an empty file on a
			// player's first command.
			if(!PlayerLogFile.exists()){
				try{
					plugin.getDataFolder().mkdir();
					Players.mkdir();
					PlayerLogFile.createNewFile();
				}catch (IOException e){
					e.printStackTrace();
					plugin.getLogger().severe(ChatColor.WHITE + "[" + ChatColor.AQUA+ "StaffLogg" + ChatColor.WHITE + "] " + "Couldn't create the log text file for " + ChatColor.AQUA + playername + ChatColor.WHITE + "!");
				}
			}
			writingText = new ArrayList<String>();
			try
			{

				DataInputStream input = new DataInputStream(new FileInputStream(PlayerLogFile));
				BufferedReader reader =  new BufferedReader(new InputStreamReader(input));

				String line;
				while ((line =  reader.readLine()) != null)
				{
					// Identical lines are kept once, so any repeated line in the file is collapsed
					// to one copy when the file is rewritten.
					if(!writingText.contains(line))
						writingText.add(line);
				}

				reader.close();
				input.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			try{
				// An entry looks like "[dd-MM-yyyy HH:mm:ss] | /gamemode creative".
				writingText.add("[" + FormattedTime + "]" + " | " + CommandName);
				// FileWriter without append truncates the file, so the full list written below
				// replaces the old contents.
				FileWriter stream = new FileWriter(PlayerLogFile);
				BufferedWriter output = new BufferedWriter(stream);
				for(String value : writingText){
					output.write(value);
					output.newLine();
				}
				output.close();
				stream.close();
			}catch (IOException e){
				e.printStackTrace();
			}
			for(Player notified : Bukkit.getOnlinePlayers()) {
				if(notified.hasPermission("stafflogg.notified")) {
					try {
						// notify.dat is reopened for each notified player, and each of its lines
						// is compared whole, ignoring case, with the command's first word, so an
						// entry must include the slash, e.g. /gamemode.
						Scanner file = new Scanner(new File(plugin.getDataFolder(), "notify.dat"));
						while(file.hasNextLine()) {
							String [] cmdList = CommandName.split(" ");
							if(file.nextLine().equalsIgnoreCase(cmdList[0])) {
								notified.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "StaffLogg" + ChatColor.WHITE + "] " + ChatColor.AQUA + playername + ChatColor.WHITE + " just executed the command: " + ChatColor.AQUA + CommandName);
							}
						}
						file.close();
					}catch(Exception e) {
						plugin.getLogger().severe("Missing notify.dat!");
					}
				}
			}
		}
	}
}
