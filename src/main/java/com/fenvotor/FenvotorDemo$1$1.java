package com.fenvotor;

import android.content.DialogInterface;

/**
 * Click listener that takes no action for any button.
 */
class FenvotorDemo$1$1 implements DialogInterface.OnClickListener {
    final FenvotorDemo$1 outer;

    FenvotorDemo$1$1(FenvotorDemo$1 outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // do nothing
    }
}
