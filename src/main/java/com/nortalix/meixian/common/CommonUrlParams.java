/*
 * Declares an empty class with no fields, methods or constructors.
 */
package com.nortalix.meixian.common;

public class CommonUrlParams {
}
