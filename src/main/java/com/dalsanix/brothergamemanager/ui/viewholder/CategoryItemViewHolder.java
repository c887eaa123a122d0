/*
 * Shows one game category as a name and an icon. The icon comes from the item's own resource id
 * or, failing that, from a fixed table keyed by category id.
 */
package com.dalsanix.brothergamemanager.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsanix.brothergamemanager.model.GameCategoryInfo;
import com.dalsanix.brotherhousekeep.R;

public class CategoryItemViewHolder extends BaseViewHolder{

    /**
     * Maps category ids 11 to 18 to bundled drawables, and any other id yields 0.
     */
    private int categoryIdForRes(int cateid){

        if(cateid == 16)
            return R.drawable.sheji;
        else if(cateid == 17)
            return R.drawable.celue;
        else if(cateid == 14)
            return R.drawable.wangyou;
        else if(cateid == 15)
            return R.drawable.tiyujingsu;
        else if(cateid == 13)
            return R.drawable.dongzuomaoxian;
        else if(cateid == 11)
            return R.drawable.juesebanyan;
        else if(cateid == 12)
            return R.drawable.xiuxianyizhi;
        else if(cateid == 18)
            return R.drawable.qipaitiandi;

        return 0;
    }

    private ImageView mIcon;
    private TextView mTitle;

    public CategoryItemViewHolder(Context context) {
        this(View.inflate(context, R.layout.viewholder_category_item, null));
    }

    public CategoryItemViewHolder(View itemView) {
        super(itemView);
        mIcon = (ImageView) itemView.findViewById(R.id.category_icon);
        mTitle = (TextView) itemView.findViewById(R.id.category_name);
    }

    @Override
    public void onBind(Object item) {

        GameCategoryInfo info = (GameCategoryInfo) item;

        mTitle.setText(info.name);
        // A nonzero resId on the item wins, and the category id is looked up only when it is 0.
        // For example, cate_id 16 with resId 0 gives R.drawable.sheji.
        if(info.resId!=0){
            mIcon.setImageResource(info.resId);
        }else{
            mIcon.setImageResource(categoryIdForRes(info.cate_id));
        }
    }

    @Override
    public void onUnBind() {

    }
}
