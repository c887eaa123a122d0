/*
 * Base row holder. Subclasses cast the untyped onBind item to their own type and stop ongoing work
 * in onUnBind.
 */
package com.dalsanix.brothergamemanager.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseViewHolder  extends RecyclerView.ViewHolder{

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void onBind(Object item);

    public abstract void onUnBind();

}
