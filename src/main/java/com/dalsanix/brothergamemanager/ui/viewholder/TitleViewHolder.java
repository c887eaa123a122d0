/*
 * Shows a section title from an IntPairHolder, using its label if set or else its string resource,
 * with an optional icon drawn to the left.
 */
package com.dalsanix.brothergamemanager.ui.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalsanix.brothergamemanager.model.IntPairHolder;
import com.dalsanix.brotherhousekeep.R;

public class TitleViewHolder extends BaseViewHolder {

    private TextView mTitle;

    public TitleViewHolder(Context context) {
        this(View.inflate(context, R.layout.viewholder_title, null));
    }

    public TitleViewHolder(View itemView) {
        super(itemView);

        mTitle = (TextView) itemView.findViewById(android.support.design.R.id.title);
        mTitle.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

    }

    @Override
    public void onBind(Object item) {
        //first: text resource, second: icon resource
        IntPairHolder pair = (IntPairHolder) item;
        // An icon id of 0 skips this call, so the title keeps whatever left drawable it already
        // had.
        if(pair.second!=0){
            mTitle.setCompoundDrawablesWithIntrinsicBounds(mTitle.getResources().getDrawable(pair.second), null, null, null);
        }
        // A non-null label takes precedence over the string resource id held in first.
        if(pair.label!=null){
            mTitle.setText(pair.label);
        }else{
            mTitle.setText(pair.first);
        }
    }

    @Override
    public void onUnBind() {

    }
}
