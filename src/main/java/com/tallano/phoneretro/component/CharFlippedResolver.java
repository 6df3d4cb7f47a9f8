/*
 * Turns presses on a twelve-key keypad into characters by multi-tap, like its parent, but with its
 * own character table in which most keys cycle through alternative glyphs instead of plain
 * letters. The overriding keyPressed reads only this class's private static map and private
 * fields. Those hide the parent's members of the same names, so the parent's state stays unused.
 * Each call compares the key and time with the previous call's, so calls must arrive one per
 * press, in order. It then returns a CharPressResult telling the caller to append the character or
 * overwrite the last one.
 */
package com.tallano.phoneretro.component;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CharFlippedResolver extends CharResolver {

    /**
     * Null until the first call, so the first press always takes the new-character branch.
     */
    private Character lastCharPressed;
    /**
     * Counted from 1; it keeps growing while the same key is repeated quickly and is folded into
     * the table's range only when read.
     */
    private int pressCount;
    private Date lastPressTime;

    /**
     * Milliseconds; a repeat counts as a replacement only when the gap is strictly less than this.
     */
    public static final int REPLACE_MAX_DELAY = 500;

    /**
     * Outer keys are the exact chars keyPressed must receive; inner keys run 1..size with no gaps,
     * which the modulo lookup relies on.
     */
    private static Map<Character, Map<Integer, Character>> charactersMap = new HashMap<>();

    static {
        Map<Integer, Character> values1 = new HashMap<>(1);
        values1.put(1, '.');
        values1.put(2, ','); // comma
        values1.put(3, '?');
        values1.put(4, '\u0196');

        Map<Integer, Character> values2 = new HashMap<>(4);
        values2.put(1, '\u0250');
        values2.put(2, 'q');
        values2.put(3, '\u0254');
        values2.put(4, '\u01A7');

        Map<Integer, Character> values3 = new HashMap<>(4);
        values3.put(1, 'p');
        values3.put(2, '\u01DD');
        values3.put(3, '\u025F');
        values3.put(4, '\u0190');

        Map<Integer, Character> values4 = new HashMap<>(4);
        values4.put(1, '\u0183');
        values4.put(2, '\u0265');
        values4.put(3, '\u0131');
        values4.put(4, '\u152D');

        Map<Integer, Character> values5 = new HashMap<>(4);
        values5.put(1, '\u017F');
        values5.put(2, '\u029E');
        values5.put(3, '\u05DF');
        values5.put(4, 'S');

        Map<Integer, Character> values6 = new HashMap<>(4);
        values6.put(1, '\u026F');
        values6.put(2, 'u');
        values6.put(3, 'o');
        values6.put(4, '9');

        // Five entries, so this key's cycle is one press longer than most.
        Map<Integer, Character> values7 = new HashMap<>(5);
        values7.put(1, 'd');
        values7.put(2, 'b');
        values7.put(3, '\u0279');
        values7.put(4, 's');
        values7.put(5, 'L');

        Map<Integer, Character> values8 = new HashMap<>(4);
        values8.put(1, '\u0287');
        values8.put(2, 'n');
        values8.put(3, '\u028C');
        values8.put(4, '8');

        Map<Integer, Character> values9 = new HashMap<>(4);
        values9.put(1, '\u028D');
        values9.put(2, 'x');
        values9.put(3, '\u028E');
        values9.put(4, 'z');
        values9.put(5, '6');

        Map<Integer, Character> values0 = new HashMap<>(2);
        values0.put(1, ' ');
        values0.put(2, '0');

        Map<Integer, Character> valuesAsterisk = new HashMap<>(2);
        valuesAsterisk.put(1, '+');
        valuesAsterisk.put(2, '*');

        Map<Integer, Character> valuesHash = new HashMap<>(2);
        valuesHash.put(1, '#');
        // A second quick press of this key replaces '#' with a line break.
        valuesHash.put(2, '\n');

        // The 0, * and # tables hold the same characters as in CharResolver.
        charactersMap.put('\u0196', values1);
        charactersMap.put('\u01A7', values2);
        charactersMap.put('\u0190', values3);
        charactersMap.put('\u152D', values4);
        charactersMap.put('S', values5);
        charactersMap.put(')', values6);
        charactersMap.put('L', values7);
        charactersMap.put('8', values8);
        charactersMap.put('(', values9);
        charactersMap.put('0', values0);
        charactersMap.put('*', valuesAsterisk);
        charactersMap.put('#', valuesHash);
    }

    @Override
    public CharPressResult keyPressed(char charPressed) {
        boolean isReplace = false;
        Date now = new Date();

        if (lastPressTime == null) {
            lastPressTime = now;
        }

        // Precondition: charPressed must be an outer key of charactersMap; otherwise this is null
        // and the size or get call below throws NullPointerException.
        Map<Integer, Character> characterCountMap = charactersMap.get(charPressed);
        CharPressResult result;
        // lastCharPressed is unboxed for ==, so this compares char values, not object identity.
        if (lastCharPressed != null && lastCharPressed == charPressed) {
            long timeDifference = now.getTime() - lastPressTime.getTime();

            // Example: a repeat 499 ms after the last press replaces; one at 500 ms or later
            // starts a new character.
            if (REPLACE_MAX_DELAY > timeDifference) {
                isReplace = true;
            }

            if (isReplace) {
                pressCount++;
            } else {
                pressCount = 1;
            }

            // Wraps the count onto 1..size. The table under '(' has 5 entries, so a 7th quick
            // press gives 7 % 5 = 2 ('x'), and a 5th gives 0, which is turned into 5 below.
            int safePressCount = pressCount % characterCountMap.size();

            if (safePressCount == 0) {
                safePressCount = characterCountMap.size();
            }

            // Recorded after the comparison above, so the next call measures its gap from this
            // press.
            lastCharPressed = charPressed;
            lastPressTime = now;

            result = new CharPressResult(characterCountMap.get(safePressCount), isReplace);
        } else {
            // A different key, or the very first press, starts at entry 1 and never replaces.
            pressCount = 1;
            lastCharPressed = charPressed;
            lastPressTime = now;

            result = new CharPressResult(characterCountMap.get(pressCount), false);
        }

        return result;
    }

}
