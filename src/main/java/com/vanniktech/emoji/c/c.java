/*
 * Declares a single-method callback contract with no arguments and no result.
 */
package com.vanniktech.emoji.c;

public interface c {
    void a();
}
