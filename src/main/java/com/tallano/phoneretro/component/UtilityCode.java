/*
 * Immutable pair of a dialable service code and the label shown for it, with no checks on either
 * value.
 */
package com.tallano.phoneretro.component;

/**
 * A service code to dial, with the label shown for it.
 */
public class UtilityCode {
    private final String code;
    private final String label;

    public UtilityCode(String code, String label) {
        this.code = code;
        this.label = label;
    }

    public String getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }
}
