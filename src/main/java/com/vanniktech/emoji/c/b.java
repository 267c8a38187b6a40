package com.vanniktech.emoji.c;

public interface b {
    void a(com.vanniktech.emoji.a.a emoji);
}
