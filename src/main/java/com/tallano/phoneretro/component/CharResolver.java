/*
 * Turns presses on a twelve-key phone keypad into characters by multi-tap. Repeated presses of one
 * key within REPLACE_MAX_DELAY milliseconds cycle through that key's letters and then its digit,
 * and each result says whether to overwrite the last typed character. keyPressed reads the shared
 * static table and updates three per-instance fields: the last key, its run of presses and the
 * time of the last press. Calls must arrive one per press, in order, since each outcome depends on
 * the previous call.
 */
package com.tallano.phoneretro.component;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CharResolver {

    /**
     * Null until the first call, which sends the first press down the new-character branch.
     */
    private Character lastCharPressed;
    /**
     * Grows without bound on quick repeats and is wrapped into the table's range only when read.
     */
    private int pressCount;
    private Date lastPressTime;

    public static final int REPLACE_MAX_DELAY = 500;

    /**
     * Shared by all instances; each inner map's keys run 1..size with no gaps, which the modulo in
     * keyPressed relies on.
     */
    private static Map<Character, Map<Integer, Character>> charactersMap = new HashMap<>();

    static {
        Map<Integer, Character> values1 = new HashMap<>(1);
        values1.put(1, '.');
        values1.put(2, ','); // comma
        values1.put(3, '?');
        values1.put(4, '1');

        Map<Integer, Character> values2 = new HashMap<>(4);
        values2.put(1, 'a');
        values2.put(2, 'b');
        values2.put(3, 'c');
        values2.put(4, '2');

        Map<Integer, Character> values3 = new HashMap<>(4);
        values3.put(1, 'd');
        values3.put(2, 'e');
        values3.put(3, 'f');
        values3.put(4, '3');

        Map<Integer, Character> values4 = new HashMap<>(4);
        values4.put(1, 'g');
        values4.put(2, 'h');
        values4.put(3, 'i');
        values4.put(4, '4');

        Map<Integer, Character> values5 = new HashMap<>(4);
        values5.put(1, 'j');
        values5.put(2, 'k');
        values5.put(3, 'l');
        values5.put(4, '5');

        Map<Integer, Character> values6 = new HashMap<>(4);
        values6.put(1, 'm');
        values6.put(2, 'n');
        values6.put(3, 'o');
        values6.put(4, '6');

        Map<Integer, Character> values7 = new HashMap<>(5);
        values7.put(1, 'p');
        values7.put(2, 'q');
        values7.put(3, 'r');
        values7.put(4, 's');
        values7.put(5, '7');

        Map<Integer, Character> values8 = new HashMap<>(4);
        values8.put(1, 't');
        values8.put(2, 'u');
        values8.put(3, 'v');
        values8.put(4, '8');

        Map<Integer, Character> values9 = new HashMap<>(4);
        values9.put(1, 'w');
        values9.put(2, 'x');
        values9.put(3, 'y');
        values9.put(4, 'z');
        values9.put(5, '9');

        Map<Integer, Character> values0 = new HashMap<>(2);
        values0.put(1, ' ');
        values0.put(2, '0');

        Map<Integer, Character> valuesAsterisk = new HashMap<>(2);
        valuesAsterisk.put(1, '+');
        valuesAsterisk.put(2, '*');

        Map<Integer, Character> valuesHash = new HashMap<>(2);
        valuesHash.put(1, '#');
        valuesHash.put(2, '\n');

        charactersMap.put('1', values1);
        charactersMap.put('2', values2);
        charactersMap.put('3', values3);
        charactersMap.put('4', values4);
        charactersMap.put('5', values5);
        charactersMap.put('6', values6);
        charactersMap.put('7', values7);
        charactersMap.put('8', values8);
        charactersMap.put('9', values9);
        charactersMap.put('0', values0);
        charactersMap.put('*', valuesAsterisk);
        charactersMap.put('#', valuesHash);
    }

    public CharPressResult keyPressed(char charPressed) {
        boolean isReplace = false;
        Date now = new Date();

        if (lastPressTime == null) {
            lastPressTime = now;
        }

        // Precondition: charPressed must be a key of charactersMap; for any other char this is
        // null and the size or get call below throws NullPointerException.
        Map<Integer, Character> characterCountMap = charactersMap.get(charPressed);
        CharPressResult result;
        // The Character field is unboxed for ==, so char values are compared, not references.
        if (lastCharPressed != null && lastCharPressed == charPressed) {
            long timeDifference = now.getTime() - lastPressTime.getTime();

            // Strictly below 500 ms: a gap of 499 ms replaces, 500 ms starts a new character.
            if (REPLACE_MAX_DELAY > timeDifference) {
                isReplace = true;
            }

            if (isReplace) {
                pressCount++;
            } else {
                pressCount = 1;
            }

            // Wraps onto 1..size. Key '7' has 5 entries, so a 6th quick press gives 6 % 5 = 1
            // ('p'), and a 5th gives 0, which is mapped below to 5 ('7').
            int safePressCount = pressCount % characterCountMap.size();

            if (safePressCount == 0) {
                safePressCount = characterCountMap.size();
            }

            lastCharPressed = charPressed;
            lastPressTime = now;

            result = new CharPressResult(characterCountMap.get(safePressCount), isReplace);
        } else {
            // A different key always starts again at entry 1 without replacing.
            pressCount = 1;
            lastCharPressed = charPressed;
            lastPressTime = now;

            result = new CharPressResult(characterCountMap.get(pressCount), false);
        }

        return result;
    }

}
