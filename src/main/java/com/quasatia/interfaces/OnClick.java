/*
 * Callback that receives a clicked View and an int position.
 */
package com.quasatia.interfaces;

import android.view.View;

public interface OnClick {

    public void onClick(View v, int pos);

}
