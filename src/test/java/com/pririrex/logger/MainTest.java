/*
 * Runs Main.main with no arguments and checks that the log at a fresh BOALogger's default
 * directory and file name gained exactly 18 WARNING lines, each naming Main and carrying the same
 * message.
 */
package com.pririrex.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class MainTest {
    @Test
    public void mainAppendsEighteenWarningLinesToTheConfiguredLog() throws Exception {
        BOALogger config = new BOALogger(Main.class);
        File log = new File(config.directory + config.fileName);
        // The log can already hold lines from earlier runs, so only lines past the old count are
        // checked.
        List<String> before = log.exists() ? Files.readAllLines(log.toPath()) : new ArrayList<>();

        Main.main(new String[0]);

        List<String> after = Files.readAllLines(log.toPath());
        assertEquals(before.size() + 18, after.size());
        for (String line : after.subList(before.size(), after.size())) {
            assertTrue(line, line.matches(".*:  WARNING +:  Location: com\\.pririrex\\.logger\\.Main +: helooooooooooooooooooooooooo !!"));
        }
    }
}
