/*
 * Builds a BOALogger tagged with Main and writes eighteen identical warnings, which exercises the
 * append path and, over repeated runs, the size-based backup.
 */
package com.pririrex.logger;

public class Main {
    public static void main(String[] args) {
        // Construction reads config.properties, so the program must be run from the directory that
        // holds src/main/resources.
        Logger logger = new BOALogger(Main.class);
        // Each call reopens, appends to and closes the file, so every warning is written out
        // before the next call starts.
        logger.WARNING("helooooooooooooooooooooooooo !!");
        logger.WARNING("helooooooooooooooooooooooooo !!");
        logger.WARNING("helooooooooooooooooooooooooo !!");
        logger.WARNING("helooooooooooooooooooooooooo !!");
        logger.WARNING("helooooooooooooooooooooooooo !!");
        logger.WARNING("helooooooooooooooooooooooooo !!");
        logger.WARNING("helooooooooooooooooooooooooo !!");
        logger.WARNING("helooooooooooooooooooooooooo !!");
        logger.WARNING("helooooooooooooooooooooooooo !!");
        logger.WARNING("helooooooooooooooooooooooooo !!");
        logger.WARNING("helooooooooooooooooooooooooo !!");
        logger.WARNING("helooooooooooooooooooooooooo !!");
        logger.WARNING("helooooooooooooooooooooooooo !!");
        logger.WARNING("helooooooooooooooooooooooooo !!");
        logger.WARNING("helooooooooooooooooooooooooo !!");
        logger.WARNING("helooooooooooooooooooooooooo !!");
        logger.WARNING("helooooooooooooooooooooooooo !!");
        logger.WARNING("helooooooooooooooooooooooooo !!");
    }
}
