/*
 * Adds nothing to ScrollView2D except a constructor that takes only a context.
 */
package com.jalvaza.androidDrs.asv;

import android.content.Context;

import com.jalvaza.androidDrs.ScrollView2D;

public class ASV_ScrollView extends ScrollView2D
{
////   initialize   /////////////////////////////////////

    public ASV_ScrollView(Context context)
    {
        super(context);
    }
}
