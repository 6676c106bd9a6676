// Stand-in for a Minecraft server: loads the plugin named by plugin.yml and runs the lines a user
// types. "perm <player> <permission>" grants a permission, "<player>: <text>" is a player's chat
// or command, "stop" ends, and any other line is a console command.
package standin;

import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

	public final PluginManager pluginManager = new PluginManager();
	public final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final PrintStream out;
	private final CommandSender console;
	private final JavaPlugin plugin;
	private final Map<String, Map<String, Object>> commands;

	@SuppressWarnings("unchecked")
	public Server(File folder, PrintStream out) throws Exception {
		this.out = out;
		this.console = out::println;
		Map<String, Object> description;
		try (InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		commands = (Map<String, Map<String, Object>>) description.get("commands");
		String name = (String) description.get("name");
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		File plugins = new File(folder, "plugins");
		plugins.mkdir();
		plugin.init(name, new File(plugins, name));
		Bukkit.server = this;
		plugin.onEnable();
	}
	/** Runs one typed line; false once it is "stop". */
	public boolean line(String line) throws Exception {
		String[] words = line.split(" ", 3);
		int colon = line.indexOf(": ");
		if (line.equals("stop"))
			return false;
		if (words[0].equals("perm") && words.length == 3) {
			player(words[1]).permissions.add(words[2]);
		} else if (colon > 0 && !line.substring(0, colon).contains(" ")) {
			Player player = player(line.substring(0, colon));
			String text = line.substring(colon + 2);
			if (text.startsWith("/")) {
				// The command is always dispatched after the event, whereas Bukkit skips a command
				// whose preprocess event was cancelled.
				pluginManager.callEvent(new PlayerCommandPreprocessEvent(player, text));
				dispatch(player, text.substring(1));
			}
		} else {
			dispatch(console, line);
		}
		return true;
	}
	public void stop() {
		plugin.onDisable();
	}
	private Player player(String name) {
		return players.computeIfAbsent(name, n -> new Player(n, out));
	}
	private void dispatch(CommandSender sender, String text) {
		String[] words = text.split(" ");
		String label = words[0];
		String name = label.toLowerCase();
		Map<String, Object> command = commands.get(name);
		// A label that is not in the commands map is dropped silently here, and aliases are never
		// looked up, whereas Bukkit answers with an unknown-command message.
		if (command == null)
			return;
		String[] args = Arrays.copyOfRange(words, 1, words.length);
		if (!plugin.onCommand(sender, new Command(name), label, args))
			sender.sendMessage(String.valueOf(command.get("usage")).replace("<command>", label));
	}
	public static void main(String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%6$s%n");
		Server server = new Server(new File(System.getProperty("user.dir")), System.out);
		Scanner in = new Scanner(System.in);
		while (in.hasNextLine() && server.line(in.nextLine())) {
		}
		server.stop();
	}
}
