/*
 * Declares another single-method callback contract taking no arguments and returning void.
 */
package com.vanniktech.emoji.c;

public interface e {
    void a();
}
