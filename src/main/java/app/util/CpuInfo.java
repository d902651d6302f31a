/*
 * Each construction scans the file line by line and sets two static fields shared by all callers,
 * so getArmArchitecture gives -1 and hasNeon stays false until an instance is made.
 */
package app.util;

import java.io.BufferedReader;
import java.io.FileReader;

/** The CPU's ARM architecture version and NEON support, read from /proc/cpuinfo. */
public class CpuInfo {
    public static boolean hasNeon = false;
    private static int armArchitecture = -1;

    public CpuInfo() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String lower = line.toLowerCase();
                if (lower.startsWith("cpu architecture")) {
                    // Keeps the digits before the first non-digit after the colon: ": 7" gives 7;
                    // a value with no leading digit throws, ending the scan.
                    armArchitecture = Integer.parseInt(line.substring(line.indexOf(':') + 1).trim().replaceAll("\\D.*", ""));
                } else if (lower.startsWith("features") && (lower.contains(" neon") || lower.contains(" asimd"))) {
                    hasNeon = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getArmArchitecture() {
        return armArchitecture;
    }
}
