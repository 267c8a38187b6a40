/*
 * Declares a single-method callback contract that receives an Android View.
 */
package com.vanniktech.emoji.c;

import android.view.View;

public interface a {
    void a(View view);
}
