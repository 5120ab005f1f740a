/*
 * Declares an empty public class with no members.
 */
package com.melrito.keyboardmodule.analytics;

public class KeyboardEvents {
}
