/*
 * Drives the plugin end to end through the Server from the standin package, checking the log files
 * it writes in a temporary folder and the messages it prints. run starts the Server on its first
 * call in each test, then clears the captured output, so each result holds only what those lines
 * printed.
 */
package com.gmail.zbryant832.StaffLogg;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Server;

/** Loads the plugin through the stand-in server and types lines as a user would. */
class SLoggTest {

	@TempDir
	File dir;
	/**
	 * The PrintStream over this buffer autoflushes, so toString sees every line printed so far.
	 */
	final ByteArrayOutputStream out = new ByteArrayOutputStream();
	Server server;

	String run(String... lines) throws Exception {
		if (server == null)
			server = new Server(dir, new PrintStream(out, true));
		out.reset();
		for (String line : lines)
			server.line(line);
		return out.toString();
	}
	File data(String name) {
		return new File(dir, "plugins/StaffLogg/" + name);
	}
	@Test
	void startCreatesNotifyFile() throws Exception {
		run();
		// Starting the plugin alone must create notify.dat.
		assertTrue(data("notify.dat").isFile());
	}
	@Test
	void logsPlayersWithLogPermissionOnly() throws Exception {
		// Alex also holds the bypass permission and Bob holds none, so only Steve's command should
		// be logged.
		run("perm Steve stafflogg.log", "Steve: /GameMode Creative", "perm Alex stafflogg.log",
				"perm Alex stafflogg.bypass", "Alex: /gamemode creative", "Bob: /gamemode creative");
		List<String> log = Files.readAllLines(data("Players/Steve.txt").toPath());
		String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
		assertEquals(1, log.size());
		// The command is stored in lower case, after today's date in dd-MM-yyyy form and a
		// hh:mm:ss time inside brackets.
		assertTrue(log.get(0).matches("\\[" + today + " \\d\\d:\\d\\d:\\d\\d\\] \\| /gamemode creative"), log.get(0));
		assertFalse(data("Players/Alex.txt").exists());
		assertFalse(data("Players/Bob.txt").exists());
	}
	@Test
	void notifiesForListedCommands() throws Exception {
		run();
		// The list is written only after the plugin has started, so the plugin must read it when a
		// command arrives rather than at start.
		Files.writeString(data("notify.dat").toPath(), "/gamemode\n");
		String said = run("perm Steve stafflogg.log", "perm Alex stafflogg.notified", "Steve: /gamemode creative", "Steve: /tp Alex");
		assertEquals("[Alex] §f[§bStaffLogg§f] §bSteve§f just executed the command: §b/gamemode creative\n", said);
	}
	@Test
	void helpAndUsage() throws Exception {
		String help = run("sl");
		assertTrue(help.contains("/sl search <player> <searchTerm>"));
		assertEquals(help, run("sl help"));
		assertEquals("[Alex] /sl [help | search <player> <searchTerm> | purge <player>]\n", run("Alex: /sl"));
	}
	@Test
	void searchFindsWholeWords() throws Exception {
		run("perm Steve stafflogg.log", "Steve: /gamemode creative", "Steve: /tp Alex", "perm Alex stafflogg.sl");
		String found = run("sl search Steve CREATIVE");
		assertTrue(found.contains("Your search results for §bSteve") && found.contains("] | /gamemode creative\n"));
		assertFalse(found.contains("/tp"));
		// Only whole words match, and case is ignored: CREATIVE finds the line, but the fragment
		// creat does not.
		assertTrue(run("sl search Steve creat").contains("Search term not found."));
		assertTrue(run("sl search Nobody creative").contains("Cannot find §bNobody§f's file!"));
		// A name that climbs out of the Players folder must not reach Steve's file.
		assertTrue(run("sl search ../Players/Steve creative").contains("Cannot find"));
		assertTrue(run("Alex: /sl search Steve creative").contains("[Alex] §cIncorrect usage or permissions"));
	}
	@Test
	void purgeDeletesLogs() throws Exception {
		run("perm Steve stafflogg.log", "Steve: /gamemode creative", "perm Alex stafflogg.log", "Alex: /tp Steve",
				"perm Bob stafflogg.sl");
		assertTrue(run("sl purge Steve").contains("Deletion successful!"));
		assertFalse(data("Players/Steve.txt").exists());
		assertTrue(run("sl purge Steve").contains("Unable to delete §bSteve§f's file!"));
		assertTrue(run("Bob: /sl purge Alex").contains("[Bob] §cIncorrect usage or permissions"));
		assertTrue(run("sl purge all").contains("Successfully purged all files!"));
		// purge all empties the Players folder but keeps the folder itself.
		assertEquals(0, data("Players").list().length);
	}
}
