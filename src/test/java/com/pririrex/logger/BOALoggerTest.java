/*
 * Checks BOALogger by pointing each instance at a fresh temporary folder and reading back what it
 * writes there. One test writes a message at each level and matches each line's padded tail.
 * Another seeds an oversized log and checks rotation with backup on, with backup off, and when the
 * backup name is blocked. The last seeds dated and undated files and checks which ones are removed
 * when clearing is on.
 */
package com.pririrex.logger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BOALoggerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The directory is joined straight to fileName, so it needs the trailing slash; the fixed
     * fileName lets tests open dir/log.txt.
     */
    private BOALogger loggerIn(File dir) {
        BOALogger logger = new BOALogger(BOALoggerTest.class);
        logger.directory = dir.getPath() + "/";
        logger.fileName = "log.txt";
        return logger;
    }

    @Test
    public void eachLevelAppendsOneLineWithLevelClassAndMessage() throws Exception {
        File dir = folder.newFolder();
        Logger logger = loggerIn(dir);
        logger.INFO("m1");
        logger.DEBUG("m2");
        logger.WARNING("m3");
        logger.ERROR("m4");
        logger.CRITICAL("m5");
        logger.FATAL("m6");

        List<String> lines = Files.readAllLines(new File(dir, "log.txt").toPath());
        String[] levels = {"INFO", "DEBUG", "WARNING", "ERROR", "CRITICAL", "FATAL"};
        assertEquals(levels.length, lines.size());
        for (int i = 0; i < levels.length; i++) {
            // Only the tail is compared because each line starts with a timestamp; the level is
            // padded on the right to 10 characters and the class name to 57, so INFO becomes
            // "INFO" plus six spaces before the colon.
            String tail = String.format(":  %-10s:  Location: %-57s: m%d", levels[i], BOALoggerTest.class.getName(), i + 1);
            assertTrue(lines.get(i), lines.get(i).endsWith(tail));
        }
    }

    @Test
    public void logOverTheSizeLimitIsBackedUpAndStartedAfreshOnlyWhenBackupIsOn() throws Exception {
        // The seed log is 1,048,586 'x' bytes ending in a newline, so it reads back as one
        // complete line and the appended entry starts a new line.
        byte[] old = new byte[1024 * 1024 + 10];
        Arrays.fill(old, (byte) 'x');
        old[old.length - 1] = '\n';
        // Runs once with backup on and once with it off, each in its own folder.
        for (boolean backup : new boolean[] {true, false}) {
            File dir = folder.newFolder();
            File log = new File(dir, "log.txt");
            Files.write(log.toPath(), old);
            BOALogger logger = loggerIn(dir);
            logger.backupFlag = backup;
            // Clearing is turned off so only the size check can create or remove files here.
            logger.clearFlag = false;
            logger.limitSize = 0;

            logger.WARNING("new");

            // Any file other than log.txt counts as a backup.
            File[] backups = dir.listFiles((d, name) -> !name.equals("log.txt"));
            List<String> lines = Files.readAllLines(log.toPath());
            String last = lines.get(lines.size() - 1);
            assertTrue(last, last.endsWith(": new"));
            if (backup) {
                assertEquals(1, backups.length);
                // The backup name carries a timestamp in the dd-MM-yyyy HH-mm-ss form plus a
                // non-space marker, the same pattern the other tests build with SimpleDateFormat.
                assertTrue(backups[0].getName(), backups[0].getName().matches("log\\.\\d\\d-\\d\\d-\\d{4} \\d\\d-\\d\\d-\\d\\d \\S+\\.txt"));
                assertArrayEquals(old, Files.readAllBytes(backups[0].toPath()));
                assertEquals(1, lines.size());
            } else {
                assertEquals(0, backups.length);
                // Without backup the seed stays and one line is appended, so the size is seed
                // bytes plus entry plus separator; this relies on the entry being single-byte
                // characters.
                assertEquals(old.length + last.length() + System.lineSeparator().length(), log.length());
            }
        }

        // a backup that can't be written keeps the log: directories take the backup names of the next minute
        File dir = folder.newFolder();
        File log = new File(dir, "log.txt");
        Files.write(log.toPath(), old);
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH-mm-ss a");
        // One directory per second for the next 60 seconds, so whatever second the logger stamps
        // its backup with, that name is already taken.
        for (int s = 0; s < 60; s++) {
            new File(dir, "log." + format.format(new Date(System.currentTimeMillis() + s * 1000L)) + ".txt").mkdir();
        }
        BOALogger logger = loggerIn(dir);
        logger.clearFlag = false;
        logger.limitSize = 0;
        logger.WARNING("new");
        List<String> lines = Files.readAllLines(log.toPath());
        // The seed line plus the new entry shows the log was neither moved nor truncated.
        assertEquals(2, lines.size());
        assertTrue(lines.get(1), lines.get(1).endsWith(": new"));
    }

    @Test
    public void backupsOlderThanTheSetDaysAreDeletedOnlyWhenClearingIsOn() throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH-mm-ss a");
        long day = 24L * 60 * 60 * 1000;
        for (boolean clear : new boolean[] {true, false}) {
            File dir = folder.newFolder();
            // Ten days old is past clearAt of 5, while one day old is within it.
            File stale = new File(dir, "log." + format.format(new Date(System.currentTimeMillis() - 10 * day)) + ".txt");
            File recent = new File(dir, "log." + format.format(new Date(System.currentTimeMillis() - day)) + ".txt");
            // These names don't follow the log.<date>.txt pattern, so they must survive even with
            // clearing on.
            File config = new File(dir, "config.properties");
            File other = new File(dir, "notes.txt");
            File undated = new File(dir, "notes");
            for (File f : new File[] {stale, recent, config, other, undated}) {
                assertTrue(f.createNewFile());
            }
            BOALogger logger = loggerIn(dir);
            logger.clearFlag = clear;
            logger.clearAt = 5;

            logger.INFO("m");

            assertEquals(!clear, stale.exists());
            assertTrue(recent.exists() && config.exists() && other.exists() && undated.exists());
            // The log starts empty in each folder, so it holds just the one INFO line.
            assertEquals(1, Files.readAllLines(new File(dir, "log.txt").toPath()).size());
        }
    }
}
