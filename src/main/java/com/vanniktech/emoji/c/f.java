/*
 * Declares a single-method callback contract that receives an int index.
 */
package com.vanniktech.emoji.c;

public interface f {
    void a(int index);
}
