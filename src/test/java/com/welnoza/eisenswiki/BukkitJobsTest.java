/*
 * Compiles the Java sources under stubs/bukkit into a temp directory, then starts the game in a
 * separate JVM with those classes on its classpath, a permission file and one category of two
 * permission-gated articles. It writes launcher lines to the game's stdin and reads its stdout.
 * The screen dump, up to the "cursor " line, must show article A and not B. A click on the "go"
 * command link must then make the server dispatch "say hi" as the console and print its chat line.
 */
package com.welnoza.eisenswiki;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import javax.tools.ToolProvider;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** The jobs on a hybrid server (Bukkit stand-in on the classpath) in a JVM of its own. */
class BukkitJobsTest {

    static void write(File f, String text) throws Exception {
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes("UTF-8"));
    }

    /**
     * The timeout runs the body on its own thread, so a child process that never closes its output
     * fails the test after 120 seconds instead of blocking readLine forever.
     */
    @Test
    @Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void permissionsAndCommandLinksGoThroughBukkit() throws Exception {
        String cp = System.getProperty("java.class.path");
        Path classes = Files.createTempDirectory("bukkit");
        List<String> args = new ArrayList<String>();
        args.add("-cp");
        args.add(cp);
        args.add("-d");
        args.add(classes.toString());
        try (Stream<Path> s = Files.walk(new File(System.getProperty("user.dir"), "stubs/bukkit").toPath())) {
            args.addAll(s.map(Path::toString).filter(p -> p.endsWith(".java")).collect(Collectors.toList()));
        }
        // The sources are compiled against the test classpath so they can refer to the game
        // classes; a non-zero result fails before any game is started.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])));

        File dir = Files.createTempDirectory("eisenswiki").toFile();
        // Grants Player secret.node, which article a requires, but not other.node, which article b
        // requires.
        write(new File(dir, "bukkit-permissions.txt"), "Player secret.node\n");
        // revision/globalVersion 1: an article with none is never sent (reported)
        write(new File(dir, "config/eisenswiki/wiki.json"), "{\"globalVersion\":1}");
        write(new File(dir, "config/eisenswiki/articles/x.json"), "{\"category\":\"X\",\"articles\":["
                + "{\"id\":\"a\",\"title\":\"A\",\"category\":\"X\",\"content\":\"[[cmd:say hi|go]]\",\"revision\":1,\"requiredPermission\":\"secret.node\"},"
                + "{\"id\":\"b\",\"title\":\"B\",\"category\":\"X\",\"content\":\"b\",\"revision\":1,\"requiredPermission\":\"other.node\"}]}");
        // With --op 0 the player is a non-op, so only the permission file lets it see article a;
        // stderr is merged so log lines come through the same stream read below.
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Dorg.apache.logging.log4j.level=INFO", "-cp", cp + File.pathSeparator + classes,
                "net.minecraft.client.main.Main", "--gameDir", dir.getPath(), "--op", "0")
                .redirectErrorStream(true).start();
        try {
            Writer in = new OutputStreamWriter(p.getOutputStream(), "UTF-8");
            BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream(), "UTF-8"));
            in.write("console eisenswiki allowcmd say\n/wiki a\nscreen\n");
            in.flush();
            List<String> dump = new ArrayList<String>();
            String line;
            // Stops at the first line starting with "cursor ", which ends the screen dump; if the
            // stream ends first, the asserts below fail with the whole output as their message.
            while ((line = out.readLine()) != null && !line.startsWith("cursor ")) {
                dump.add(line);
            }
            // the non-op sees A (Bukkit grants secret.node) but not B
            String screen = String.join("\n", dump);
            assertTrue(screen.contains("text \"  A\" at "), screen);
            assertFalse(screen.contains("\"  B\""), screen);
            Matcher link = null;
            for (String l : dump) {
                Matcher m = Pattern.compile("text \"§6§ngo\" at (\\d+),(\\d+) ").matcher(l);
                // Keeps the matcher of the last matching line, whose groups hold the link's x and
                // y.
                if (m.find()) link = m;
            }
            assertNotNull(link, screen);
            // Clicks 4px right of and 3px below the label's reported position, so the point falls
            // inside the text rather than on its corner.
            in.write("click " + (Integer.parseInt(link.group(1)) + 4) + " " + (Integer.parseInt(link.group(2)) + 3) + "\n");
            // Closing stdin ends the input, which lets the game exit so the read loop below
            // reaches end of stream.
            in.close();
            StringBuilder rest = new StringBuilder();
            while ((line = out.readLine()) != null) {
                rest.append(line).append('\n');
            }
            assertTrue(p.waitFor(60, TimeUnit.SECONDS));
            assertTrue(rest.toString().contains("dispatching via Bukkit as CONSOLE: >>>say hi<<<"), rest.toString());
            assertTrue(rest.toString().contains("[chat] [Server] hi\n"), rest.toString());
        } finally {
            p.destroyForcibly();
        }
    }
}
