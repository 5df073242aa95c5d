/*
 * Declares an empty class with no fields or methods.
 */
package com.normerex.kiki.utils;

public class AudioRecordManager {
}
