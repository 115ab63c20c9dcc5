/*
 * Holds fixed version strings, one for this module and three for other components.
 */
package com.kwai.allin.ad;

public class Constant {
    public static final String VERSION = "2.0.1";
    public static final String VERSION_KWAI = "2.2.10";
    public static final String VERSION_BT = "2.5.2.6";
    public static final String VERSION_GDT = "4.90.960";

}
