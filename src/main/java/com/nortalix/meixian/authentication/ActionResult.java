/*
 * Adds nothing to BaseActionResult and only gives that type this name.
 */
package com.nortalix.meixian.authentication;

public class ActionResult extends BaseActionResult {

}
