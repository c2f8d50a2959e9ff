package com.mellato.conference2017;

import android.content.Context;

/**
 * Holds no state, and its constructor does nothing with the context.
 */
public class MyPacketListener {

    public MyPacketListener(Context context) {

    }
}
