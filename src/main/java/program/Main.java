/*
 * Runs an endless prompt loop: each line of hex is parsed to bytes, its structure is guessed, and
 * the segments are printed in offset order with the time taken.
 */
package program;

import java.util.Scanner;

import net.Structure;

import util.HexTool;

public class Main {
	public static void main(String[] args) {
		System.out.println(" ================================================ ");
		System.out.println("|          iAnalyzHer Packet Analyzer            |");
		System.out.println("|               Source written by:               |");
		System.out.println("|                  SilentHeron                   |");
		System.out.println(" ================================================ ");
		Scanner in = new Scanner(System.in);
		while (true) {
			System.out.print("HEX: ");
			// Once input ends, nextLine throws and leaves the loop.
			String hex = in.nextLine().trim();
			long then = System.currentTimeMillis();
			byte[] data;
			try {
				data = HexTool.toBytes(hex);
			} catch (Exception e) {
				// Bad hex only reports an error and prompts again; no structure is built.
				System.out.println("You have input invalid hex for analysis.");
				continue;
			}
			Structure s = new Structure(data);
			s.guessStructure();
			System.out.println();
			s.dump(System.out);
			System.out.println();
			System.out.println("Took " + (System.currentTimeMillis() - then) + " ms");
			System.out.println();
		}
	}
}
