/*
 * Prints a crash report to standard output, with an optional reason and an optional exception.
 * Each overload prints the header and the report line, puts the reason between them when given,
 * and prints the stack trace last.
 */
package net.zallevel.dangerzone.utils;

import net.zallevel.dangerzone.client.DZ2;
import net.zallevel.dangerzone.sound.Sound;

public class DZ2Crash {
	public static void crashReport(Exception e) {
		printCrashHeader();
		printBugReportLink();
		System.out.println("Stack trace:");
		e.printStackTrace();
	}
	
	public static void crashReport() {
		printCrashHeader();
		printBugReportLink();
	}
	
	public static void crashReport(Exception e, String reason) {
		printCrashHeader();
		System.out.println("Why? : " + reason);
		printBugReportLink();
		System.out.println("Stack trace:");
		e.printStackTrace();
	}
	
	public static void crashReport(String reason) {
		printCrashHeader();
		System.out.println("Why? : " + reason);
		printBugReportLink();
	}

	private static void printCrashHeader() {
		// The warning sound plays only once a sound system exists, so a crash during startup still
		// prints its report.
		if (DZ2.soundSystem != null) { Sound.playDZ2Sound("Warning"); }
		System.out.println("**** !!!WE ARE FUCKED!!! ****");
		System.out.println("DZ2 has crashed...");
	}

	private static void printBugReportLink() {
		System.out.println("Report this bug to me at HTTPS://BUGREPORTS.EXAMPLE");
	}
}
