/*
 * Immutable pair of a display name and one phone number. Ordering uses the names alone with
 * case-sensitive String comparison, so two numbers of one contact compare as equal.
 */
package com.tallano.phoneretro.component;

/**
 * One phone number of a contact. Contacts sort by name.
 */
public class Contact implements Comparable<Contact> {
    private final String name;
    private final String number;

    public Contact(String name, String number) {
        this.name = name;
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    @Override
    public int compareTo(Contact other) {
        return name.compareTo(other.name);
    }
}
