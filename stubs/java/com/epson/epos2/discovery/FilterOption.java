package com.epson.epos2.discovery;

/**
 * Stand-in for the Epson ePOS2 SDK's discovery filter (a device SDK not served here; a plain
 * stand-in, not a rebuild). The app only declares a field of this type, so it has no members.
 */
public class FilterOption {
}
