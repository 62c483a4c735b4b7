/*
 * An empty class with no fields or methods; it carries no data itself.
 */
package com.nortalix.meixian.authentication;

public class BaseActionResult {

}
