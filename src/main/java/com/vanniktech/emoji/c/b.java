/*
 * Declares a single-method callback contract that receives an Emoji instance.
 */
package com.vanniktech.emoji.c;

public interface b {
    void a(com.vanniktech.emoji.emoji.Emoji emoji);
}
