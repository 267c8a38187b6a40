/*
 * Declares a single-method, argument-free callback contract returning nothing.
 */
package com.vanniktech.emoji.c;

public interface d {
    void a();
}
