/*
 * Logging contract with one method per severity, each taking message text.
 */
package com.pririrex.logger;

public interface Logger {
    void INFO(String message);
    void DEBUG(String message);
    void WARNING(String message);
    void ERROR(String message);
    void CRITICAL(String message);
    void FATAL(String message);
}
