/*
 * Declares an empty class with no fields or methods.
 */
package com.nortalix.meixian.newuc;

public class SubjectDetailListFragment {
}
