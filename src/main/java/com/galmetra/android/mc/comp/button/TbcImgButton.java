package com.galmetra.android.mc.comp.button;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/** A button showing an image beside its word (the layout gives both). */
public class TbcImgButton extends AppCompatButton {

    public TbcImgButton(Context context) {
        super(context);
    }

    public TbcImgButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
