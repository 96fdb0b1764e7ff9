/*
 * Drives the ClearChat plug-in through StandInServer console lines and checks the exact text it
 * prints. Before each test, System.out and System.err are swapped for byte buffers, and after it
 * they are restored. start() builds a new server and loads the plug-in from the test class loader,
 * so config.yml in the temporary plugins folder persists across several start() calls in one test.
 * run() empties the out buffer, feeds lines and returns what they printed. Update-check tests set
 * the JVM's HTTP proxy properties so the plug-in's requests reach a local UpdateServer, then poll
 * with assertSoon because that output comes from another thread.
 */
package de.zalsaria.ClearChat;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.bukkit.StandInServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

import com.sun.net.httpserver.HttpServer;

import updateapi.UpdateServer;

/** Each job typed at the stand-in server's console, with the plug-in loaded by its own loading code. */
class ClearChatTest {

	/**
	 * The default Prefix "&3Server &6>>" as the plug-in prints it, with each & turned into §.
	 */
	private static final String PREFIX = "§3Server §6>>";
	/**
	 * Online.sendMessage puts "[Bob] " in front, so this is the refusal as the player Bob receives
	 * it.
	 */
	private static final String REFUSED = "[Bob] " + PREFIX + " §cYou dont have the Permission to use that!\n";
	/**
	 * A cleared player receives 100 messages of a single space, each printed with the "[Bob] "
	 * tag.
	 */
	private static final String BLANKS = "[Bob]  \n".repeat(100);

	/**
	 * JUnit gives each test a fresh directory, so every test starts without config.yml.
	 */
	@TempDir
	Path plugins;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final ByteArrayOutputStream err = new ByteArrayOutputStream();
	/**
	 * Read when the test instance is built, which happens before captureOutput, so these hold the
	 * real streams.
	 */
	private final PrintStream stdout = System.out;
	private final PrintStream stderr = System.err;
	private StandInServer server;

	@BeforeEach
	void captureOutput() {
		// Autoflush and UTF-8 let the buffers be decoded with UTF_8 so that § comes back intact.
		System.setOut(new PrintStream(out, true, UTF_8));
		System.setErr(new PrintStream(err, true, UTF_8));
	}

	@AfterEach
	void restoreOutput() {
		System.setOut(stdout);
		System.setErr(stderr);
	}

	/**
	 * Each call makes a new server whose constructor repoints Bukkit.server, so players joined on
	 * the previous server are gone.
	 */
	private void start() throws Exception {
		server = new StandInServer();
		server.load(getClass().getClassLoader(), plugins.toFile());
	}

	/** What the console lines print. */
	private String run(String... lines) {
		// Reset first, so the result holds only what these lines print.
		out.reset();
		for (String line : lines) {
			server.console(line);
		}
		return out.toString(UTF_8);
	}

	/** The update check prints from its own thread: the stream must read as expected within five seconds. */
	private void assertSoon(String expected, ByteArrayOutputStream stream) throws InterruptedException {
		// Stops polling as soon as the text matches or five seconds pass; the final assertEquals
		// then shows the difference.
		for (long end = System.currentTimeMillis() + 5000; !stream.toString(UTF_8).equals(expected) && System.currentTimeMillis() < end;) {
			Thread.sleep(20);
		}
		assertEquals(expected, stream.toString(UTF_8));
	}

	private Path config() {
		return plugins.resolve("ClearChat/config.yml");
	}

	private void editConfig(String from, String to) throws Exception {
		// replace changes every occurrence, so editConfig("true", "false") switches off every true
		// value in the file.
		Files.writeString(config(), Files.readString(config()).replace(from, to));
	}

	private Map<String, Object> yaml(String text) {
		return new Yaml().load(text);
	}

	@Test
	void enableWritesAValidConfigOnceAndTheNextStartLeavesIt() throws Exception {
		start();
		assertTrue(out.toString(UTF_8).contains("Version: 1.2"));
		Map<String, Object> written = yaml(Files.readString(config()));
		// The written config must have the same top-level keys as the /update.yml resource.
		assertEquals(yaml(new String(getClass().getResourceAsStream("/update.yml").readAllBytes(), UTF_8)).keySet(), written.keySet());
		assertEquals("&3Server &6>>", written.get("Prefix"));
		assertEquals(true, written.get("ToggleLocal"));

		// The appended comment makes the file differ from a freshly written one, so an unchanged
		// file after the second start shows it was not rewritten.
		Files.writeString(config(), "# edited by hand\n", StandardOpenOption.APPEND);
		String edited = Files.readString(config());
		start();
		assertEquals(edited, Files.readString(config()));
	}

	@Test
	void enableRewritesAnOlderConfigWithEveryKeyKeepingItsValues() throws Exception {
		Files.createDirectories(config().getParent());
		// Two keys with non-default values; the rewrite must keep both and fill the other 28 keys
		// from defaults, 30 in all.
		Files.writeString(config(), "Prefix: '&aOld'\nMessageLocal: '%prefix% gone'\n");
		start();
		Map<String, Object> rewritten = yaml(Files.readString(config()));
		assertEquals(30, rewritten.size());
		assertEquals("&aOld", rewritten.get("Prefix"));
		assertEquals("%prefix% gone", rewritten.get("MessageLocal"));
		assertEquals("ClearChat.local", rewritten.get("PermissionLocal"));
	}

	@Test
	void ccClearsTheSendersOwnChat() throws Exception {
		start();
		assertEquals(BLANKS + "[Bob] " + PREFIX + " §cYou cleared your Chat\n", run("join Bob ClearChat.local", "as Bob cc"));
	}

	@Test
	void ccGlobalClearsEveryChatButABypassHoldersOne() throws Exception {
		start();
		run("join Bob", "join Vip ClearChat.Bypass");
		// The console's sender name is CONSOLE; Vip holds ClearChat.Bypass, so only Bob gets the
		// blank lines.
		String cleared = PREFIX + " §cThe Globalchat has been cleared by CONSOLE\n";
		assertEquals(BLANKS + "[Bob] " + cleared + "[Vip] " + cleared, run("cc global"));
	}

	@Test
	void ccNameClearsThatPlayersChatUnlessOfflineOrBypassing() throws Exception {
		start();
		run("join Bob", "join Vip ClearChat.Bypass");
		// Order matters: Bob's blank lines, then the console's confirmation, then Bob's notice.
		assertEquals(BLANKS + PREFIX + " §cSuccessfully cleared the Chat of Bob\n[Bob] " + PREFIX + " §cYour Chat was been cleared by CONSOLE\n", run("cc Bob"));
		assertEquals(PREFIX + " §cThe Player Nobody is not online!\n", run("cc Nobody"));
		assertEquals(PREFIX + " You cannot Clear the Chat of Vip\n", run("cc Vip"));
	}

	@Test
	void ccHelpShowsTheHelpPage() throws Exception {
		start();
		assertEquals("§9ClearChat §7- Help Page\n§7=========================\n§9/cc §7Clears the Local Chat\n"
				+ "§9/cc global §7Clears the Global Chat\n§9/cc [player] §7Clears the other Player Chat\n"
				+ "§9/cc reload §7Reload the ClearChat config\n§9/cc help §7Shows this Help Page\n", run("cc help"));
	}

	@Test
	void ccOmbraAndIdGiveTheirFixedReplies() throws Exception {
		start();
		assertEquals(PREFIX + " §9You want to clear my chat?\n", run("cc ombra"));
		assertEquals("cc29005\n", run("cc iD"));
	}

	@Test
	void withoutPermissionTheSenderIsRefusedAndStaffAreTold() throws Exception {
		start();
		run("join Staff ClearChat.Notify", "join Bob");
		String notice = "[Staff] " + PREFIX + " Player Bob tried to clear the Chat\n";
		assertEquals(REFUSED + notice, run("as Bob cc"));
		assertEquals(REFUSED + notice, run("as Bob cc global"));
		assertEquals(REFUSED + notice, run("as Bob cc Staff"));
		// Help is refused without a notice to staff.
		assertEquals(REFUSED, run("as Bob cc help"));
	}

	@Test
	void switchedOffFunctionsAndNotifyAreRefused() throws Exception {
		start();
		// The second start reads the edited file, in which every toggle, including notify, is
		// false.
		editConfig("true", "false");
		start();
		String off = PREFIX + " §cThis Function is deactivated!\n";
		for (String command : List.of("cc", "cc global", "cc Bob", "cc help", "cc reload")) {
			assertEquals(off, run(command), command);
		}
		// With notify off, Staff is not told of Bob's attempt.
		assertEquals(REFUSED, run("join Staff ClearChat.Notify", "join Bob", "as Bob cc"));
	}

	@Test
	void ccReloadPutsAnEditedConfigInForceAndRefusalsReachStaff() throws Exception {
		start();
		editConfig("&3Server &6>>", "&3Fresh");
		editConfig("ToggleHelp: true", "ToggleHelp: false");
		run("join Admin ClearChat.reload", "join Staff ClearChat.Notify", "join Bob");
		assertEquals("[Admin] §3Fresh §aReload complete\n", run("as Admin cc reload"));
		// A second reload still completes after ToggleHelp was switched off, so ToggleHelp does
		// not gate reload.
		assertEquals("[Admin] §3Fresh §aReload complete\n", run("as Admin cc reload"), "help switched off");
		// Console replies already use the reloaded prefix.
		assertEquals("§3Fresh §9You want to clear my chat?\n", run("cc ombra"));
		assertEquals("[Bob] §3Fresh §cYou dont have the Permission to use that!\n[Staff] §3Fresh Player Bob tried to Reload ClearChat\n",
				run("as Bob cc reload"));
	}

	/** The proxy setting that points the code's fixed update address at this machine's port. */
	private static void pointUpdateAddressAt(int port) {
		// The JDK's HTTP client reads these system properties for plain http URLs; they are set
		// JVM-wide and are not cleared here.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	/** The update API stand-in, reached through that proxy setting. */
	private HttpServer updateApi(String latest) throws Exception {
		// Port 0 lets the system pick a free port; the argument maps resource 29005 to that
		// version.
		HttpServer api = UpdateServer.start(0, latest);
		pointUpdateAddressAt(api.getAddress().getPort());
		return api;
	}

	@Test
	void ccCheckComparesTheApisVersionWithPluginYml() throws Exception {
		start();
		run("join Alice ClearChat.Check ClearChat.Notify.Update", "join Bob");
		String checking = "[ClearChat] Checking for updates...\n";
		// No line end follows the version, so the next printed line runs straight on.
		String newer = checking + "[Security Control] A new Update is available! Version1.3";
		HttpServer api = updateApi("29005=1.3");
		try {
			run("as Alice cc check");
			// Alice holds ClearChat.Notify.Update and is told; & codes stay untranslated in this
			// message.
			assertSoon(newer + "[Alice] &3Server &6>> A new Version is online -> 1.3\n", out);
			run("cc check");
			assertSoon(newer, out);
			// The refusal is printed at once, on the console thread.
			assertEquals(REFUSED, run("as Bob cc check"));
		} finally {
			api.stop(0);
		}
		// stop(0) closes at once; the next server gets a new port, and the proxy setting is
		// repointed at it.
		api = updateApi("29005=1.2");
		try {
			run("as Alice cc check");
			assertSoon(checking + "[ClearChat] You're running the newest plugin version!\n", out);
		} finally {
			api.stop(0);
		}
	}

	@Test
	void ccCheckLeavesTheConsoleFreeWhileTheApiIsSilentThenPrintsTheFailureLine() throws Exception {
		start();
		// A socket that is never accepted from leaves the request unanswered.
		try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
			pointUpdateAddressAt(silent.getLocalPort());
			// run must return within five seconds, so the check must not block the console thread;
			// the preemptive timeout runs the lambda on a separate thread.
			assertTimeoutPreemptively(Duration.ofSeconds(5), () -> run("cc check"));
		}
		// The failure line goes to standard error, not standard output.
		assertSoon("[ClearChat] Failed to check for updates on spigotmc.org\n", err);
	}
}
