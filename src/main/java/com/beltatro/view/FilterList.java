/*
 * Lets the search panel pass each change of its text to a list owner.
 */
package com.beltatro.view;

public interface FilterList {
    public void filterList(CharSequence v);
}
