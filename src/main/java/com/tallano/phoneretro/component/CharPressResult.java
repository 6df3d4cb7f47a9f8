/*
 * Immutable result of one key press: the character produced and whether it should overwrite the
 * previously typed character instead of being appended.
 */
package com.tallano.phoneretro.component;

public class CharPressResult {
    private final char charResult;
    /**
     * True only for a quick repeat of the same key.
     */
    private final boolean replacePrevious;

    public CharPressResult(char charResult, boolean replacePrevious) {
        this.charResult = charResult;
        this.replacePrevious = replacePrevious;
    }

    public char getCharResult() {
        return charResult;
    }

    public boolean isReplacePrevious() {
        return replacePrevious;
    }

    @Override
    public String toString() {
        return new StringBuilder().append("'").append(charResult).append("' ; replace previous: ")
                .append(replacePrevious).toString();
    }
}
