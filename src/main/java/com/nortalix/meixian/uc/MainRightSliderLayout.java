/*
 * An empty class with no fields or methods, so it holds no state or behavior.
 */
package com.nortalix.meixian.uc;

public class MainRightSliderLayout {

}
