/*
 * Immutable pair of a shown label and its value, with an optional third string; only label and
 * value have getters.
 */
package com.syteto.tvguide.Model;

/**
 * A shown label with its value (a language code, a timer id), and an optional extra value.
 */
public class TextPair {

    private String label;
    private String value;
    private String extra;

    public TextPair(String label, String value) {
        this.label = label;
        this.value = value;
    }

    public TextPair(String label, String value, String extra) {
        // Chains to the two-argument constructor, then sets extra; with the other constructor
        // extra stays null.
        this(label, value);
        this.extra = extra;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
