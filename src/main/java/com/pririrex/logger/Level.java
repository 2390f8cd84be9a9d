/*
 * Severity tags that BOALogger pads and writes into each line.
 */
package com.pririrex.logger;

public enum Level {
    INFO,
    WARNING,
    DEBUG,
    ERROR,
    CRITICAL,
    FATAL;
}
