/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package com.gallalia.wsp.shopsn;

public class CrashHandler {
}
