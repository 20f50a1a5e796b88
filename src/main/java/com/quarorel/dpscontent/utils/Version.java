/*
 * An immutable major.minor pair with parsing, ordering and printing. toString always prints both
 * parts, so "3" parses to 3.0 and prints as "3.0".
 */
package com.quarorel.dpscontent.utils;

/**
 * A major.minor version, ordered by major then minor.
 */
public class Version implements Comparable<Version> {
    private final int _major;
    private final int _minor;

    public Version(int major, int minor) {
        _major = major;
        _minor = minor;
    }

    /**
     * Reads "major[.minor[...]]"; parts after the minor are ignored.
     */
    public static Version fromString(String version) {
        // Surrounding spaces are trimmed, and "2.5.1" splits into [2, 5, 1] to give Version 2.5; a
        // non-numeric major or minor throws NumberFormatException.
        String[] parts = version.trim().split("\\.");
        return new Version(Integer.parseInt(parts[0]), parts.length > 1 ? Integer.parseInt(parts[1]) : 0);
    }

    @Override
    public int compareTo(Version other) {
        return _major != other._major ? Integer.compare(_major, other._major) : Integer.compare(_minor, other._minor);
    }

    @Override
    public String toString() {
        return _major + "." + _minor;
    }
}
