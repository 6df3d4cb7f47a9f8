/*
 * Plain JUnit tests for the multi-tap resolver. Quick repeats of one key cycle through its letters
 * and then its digit, and wrap around. A different key, or a pause longer than REPLACE_MAX_DELAY,
 * starts a new char that is appended. The flipped resolver cycles its own table for each key.
 */
package com.tallano.phoneretro.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CharResolverTest {

    @Test
    public void quickRepeatsCycleAndWrapAround() {
        CharResolver resolver = new CharResolver();
        StringBuilder cycle = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            cycle.append(resolver.keyPressed('7').getCharResult());
        }
        // Six quick presses of 7 give p, q, r, s and 7, then wrap back to p.
        assertEquals("pqrs7p", cycle.toString());
        assertTrue(resolver.keyPressed('7').isReplacePrevious());
        CharPressResult otherKey = resolver.keyPressed('8');
        assertEquals('t', otherKey.getCharResult());
        assertFalse(otherKey.isReplacePrevious());
    }

    @Test
    public void slowRepeatStartsOverAndAppends() throws InterruptedException {
        CharResolver resolver = new CharResolver();
        resolver.keyPressed('2');
        resolver.keyPressed('2');
        // Sleeps 20 ms past the limit so the third press counts as slow.
        Thread.sleep(CharResolver.REPLACE_MAX_DELAY + 20);
        CharPressResult slow = resolver.keyPressed('2');
        assertEquals('a', slow.getCharResult());
        assertFalse(slow.isReplacePrevious());
    }

    @Test
    public void flippedKeysCycleTheirOwnTablesEndingInTheirOwnChar() {
        CharResolver resolver = new CharFlippedResolver();
        StringBuilder cycle = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            cycle.append(resolver.keyPressed('S').getCharResult());
        }
        for (int i = 0; i < 6; i++) {
            cycle.append(resolver.keyPressed('(').getCharResult());
        }
        assertEquals("\u017F\u029E\u05DFS" + "\u028Dx\u028Ez6\u028D", cycle.toString());
    }
}
