/*
 * Reads a command file, runs each line against a started game and prints where the game stands
 * after it. Each line is split on whitespace, and the first word picks the command. The rest of
 * the line is parsed as numbers, so a missing or malformed number throws and ends the run.
 */
package com.rallevex.Parkgasm;

import android.content.Intent;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the game and plays it from a command file named by -Dcommands (see the README):
 * frames N, tap X Y, down|move|up X Y, back, home, prefs. After each command it prints the
 * screen on top and the activities the game started; the stand-ins print what they are asked to do.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
    @Test
    public void play() throws Exception {
        // The path comes from the commands system property; without it, Paths.get receives null
        // and the run fails.
        List<String> lines = Files.readAllLines(Paths.get(System.getProperty("commands")));
        Game game = Game.start();
        report(game, "start");
        for (String line : lines) {
            String[] w = line.trim().split("\\s+");
            switch (w[0]) {
                case "frames": game.frames(Integer.parseInt(w[1])); break;
                case "tap": game.tap(Float.parseFloat(w[1]), Float.parseFloat(w[2])); break;
                case "down": game.down(Float.parseFloat(w[1]), Float.parseFloat(w[2])); break;
                case "move": game.move(Float.parseFloat(w[1]), Float.parseFloat(w[2])); break;
                case "up": game.up(Float.parseFloat(w[1]), Float.parseFloat(w[2])); break;
                case "back": game.back(); break;
                case "home": game.home(); break;
                // A TreeMap prints the saved preferences sorted by key.
                case "prefs": System.out.println("  prefs " + new TreeMap<String, Object>(game.prefs().getAll())); break;
                // Blank lines split to a single empty word and land here, as unknown words do, so
                // neither is reported.
                default: continue;
            }
            report(game, line.trim());
        }
    }

    private void report(Game game, String command) {
        System.out.println("> " + command + ": " + game.top());
        // Drains startedIntent until it returns null, so each started activity is printed once.
        for (Intent intent = game.startedIntent(); intent != null; intent = game.startedIntent())
            System.out.println("  started " + intent.getAction() + " " + intent.getData());
    }
}
