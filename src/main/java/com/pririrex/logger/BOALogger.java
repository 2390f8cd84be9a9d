/*
 * Appends timestamped, level-tagged lines to one log file whose folder, name, size limit and
 * clean-up settings are read once from a properties file when the logger is built. Each log call
 * goes through logAppender. When clearing is on, it first deletes dated backups older than the
 * configured number of days. It then calls createLogFile, which creates the file or, once the file
 * passes the megabyte limit with backups on, copies it to a dated backup and deletes it. Finally
 * it appends one padded line naming the caller class.
 */
package com.pririrex.logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.Instant;
import java.util.Date;
import java.util.Properties;

public class BOALogger implements Logger {
    Class callerClass;
    File file;
    FileInputStream input;
    Properties prop;
    String directory;
    String fileName;
    boolean backupFlag;
    long limitSize;
    boolean clearFlag;
    long clearAt;

    public BOALogger(Class callerClass) {
        getConfigProp();
        this.callerClass = callerClass;
    }

    public void getConfigProp() {
        // The path is resolved against the JVM's working directory, so the config file is found
        // only when the program starts from the project root.
        String filePath = System.getProperty("user.dir") + "/src/main/resources/config.properties";
        prop = new Properties();
        try {
            input = new FileInputStream(filePath);
            prop.load(input);
            directory = prop.getProperty("BOALogger.directory");
            fileName = prop.getProperty("BOALogger.file.name");
            backupFlag = Boolean.parseBoolean(prop.getProperty("BOALogger.backup.flag"));
            // A missing key gives parseLong a null, which throws NumberFormatException; the
            // IOException catch below does not handle that, so construction fails.
            limitSize = Long.parseLong(prop.getProperty("BOALogger.max.file.size.in.MB"));
            clearFlag = Boolean.parseBoolean(prop.getProperty("BOALogger.clear.flag"));
            clearAt = Long.parseLong(prop.getProperty("BOALogger.clear.duration.in.days"));
            input.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    };

    public void createLogFile(String directory, String fileName) {
        try {
            // Directory and name are joined with no separator added, so the configured directory
            // has to end with one.
            file = new File(directory+fileName);
            if (!file.exists()) {
                file.createNewFile();
            } else {
                long fileSizeInBytes = file.length();
                // Integer division truncates at each step, so with a limit of 2 a 2.9 MB file
                // counts as 2 and is kept, while a 3 MB file counts as 3 and is backed up.
                long fileSizeInKB = fileSizeInBytes / 1024;
                long fileSizeInMB = fileSizeInKB / 1024;
                if (fileSizeInMB > limitSize && backupFlag) {
                    backupLogFile();
                    // Removing the file after the copy lets logAppender's append-mode FileWriter
                    // start a new, empty log.
                    file.delete();
                }
            }
        } catch (Exception ignored) {}
    };

    public void backupLogFile() throws IOException {
        try {
            FileInputStream fis = new FileInputStream(file);
            byte[] bytes = new byte[(int) file.length()];
            fis.read(bytes);
            fis.close();
            String[] fileNameParts = fileName.split("\\.");
            // Only the text before the first dot of the configured name is kept: for log.txt the
            // backup becomes log.<date and time>.txt, the shape getFileDate parses back with the
            // same pattern.
            String newFileName = fileNameParts[0]+"." + new SimpleDateFormat("dd-MM-yyyy HH-mm-ss a").format(new Date())+".txt";
            File backupFile = new File(directory+newFileName);
            FileOutputStream fos = new FileOutputStream(backupFile);
            fos.write(bytes);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Rethrowing sends the failure to createLogFile, where it skips file.delete(), so the
            // log is not removed when the copy fails.
            throw e;
        }
    };

    public void logAppender(Level level, String message) {
        try {
            if (clearFlag) {
                // Runs on every log call, so each write rescans the whole directory.
                deleteOldFiles();
            }
            createLogFile(directory, fileName);
            PrintWriter writer = new PrintWriter(new FileWriter(file, true));
            // pad level and location so the columns line up after substring
            String levelS = level + "               ";
            String location = ":  Location: "+ callerClass.getName() + "                                                              ";
            // The level is cut to 10 characters, so WARNING is followed by 3 spaces. The location
            // is cut to 70 characters, which shortens long class names.
            writer.println(new Date() + ":  " + levelS.substring(0, 10) + location.substring(0, 70) + ": "+ message);
            writer.flush();
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteOldFiles() throws ParseException {
        File file = new File(directory);
        File[] files = file.listFiles();
        assert files != null;
        for (File f: files) {
            // The live log and any name containing config are skipped; every other file is tried
            // as a backup.
            if (!f.getName().contains("config") && !f.getName().equals(fileName)) {
                Date fileDate;
                try {
                    // A name with no dot raises ArrayIndexOutOfBoundsException and a date that
                    // does not match raises ParseException, so such files are left in place.
                    fileDate = getFileDate(f.getName());
                } catch (ParseException | ArrayIndexOutOfBoundsException e) {
                    continue; // not a backup file
                }
                Instant fileInstant = fileDate.toInstant();
                Instant now = new Date().toInstant();
                // toDays counts whole days, so with a limit of 7 a backup 7.9 days old is kept and
                // one 8 days old is deleted.
                long duration = Duration.between(fileInstant, now).toDays();
                if (duration > clearAt) {
                    f.delete();
                }
            }
        }
    }

    // backup files are named "<name>.<date>.txt"
    public Date getFileDate(String fileName) throws ParseException {
        String[] parts = fileName.split("\\.");
        // This is the text between the first and second dot, which holds the whole date because
        // the backup date pattern contains no dots.
        String dateAsString = parts[1];
        DateFormat format = new SimpleDateFormat("dd-MM-yyyy HH-mm-ss a");
        return format.parse(dateAsString);
    }

    @Override
    public void INFO(String message) {
        // Each severity method only forwards its Level and message to logAppender.
        logAppender(Level.INFO, message);
    }

    @Override
    public void DEBUG(String message) {
        logAppender(Level.DEBUG, message);
    }

    @Override
    public void WARNING(String message) {
        logAppender(Level.WARNING, message);
    }

    @Override
    public void ERROR(String message) {
        logAppender(Level.ERROR, message);
    }

    @Override
    public void CRITICAL(String message) {
        logAppender(Level.CRITICAL, message);
    }

    @Override
    public void FATAL(String message) {
        logAppender(Level.FATAL, message);
    }
}
