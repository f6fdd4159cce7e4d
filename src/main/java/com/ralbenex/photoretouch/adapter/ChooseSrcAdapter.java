/*
 * Shows a list of choices, each drawn as a CustomTextView with a title and an icon above it.
 * ChooseSrcItem supplies both as resource IDs, and the caller passes the item list to the
 * constructor. A failure while binding one row is caught and printed, so one bad row does not stop
 * the rest of the list.
 */
package com.ralbenex.photoretouch.adapter;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.ralbenex.photoretouch.R;
import com.ralbenex.photoretouch.weight.CustomTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ChooseSrcAdapter extends BaseQuickAdapter<ChooseSrcAdapter.ChooseSrcItem, BaseViewHolder> {
    public ChooseSrcAdapter( List<ChooseSrcItem> data) {
        super(R.layout.item_choose_src, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChooseSrcItem item) {

        if (item!=null) {
            try {
                helper.getView(R.id.item_root_view);
                CustomTextView customTextView = helper.getView(R.id.item_choose);
                customTextView.setText(item.getTitleRes());
                // getDrawable throws Resources.NotFoundException for an unknown ID. It is caught
                // below, and the row then keeps the title that was already set.
                Drawable drawable = mContext.getResources().getDrawable(item.getDrawableTopRes());
                // setCompoundDrawables draws a drawable using its existing bounds. For that reason
                // the drawable returned by setDrawableSize is the one placed on top.
                drawable = customTextView.setDrawableSize(drawable);
                customTextView.setCompoundDrawables(null, drawable, null, null);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Holds one row's resource IDs. Binding reads only drawableTopRes and titleRes.
     */
    public static class ChooseSrcItem {
        private int drawableTopRes;
        private int titleRes;
        private int dw,dh,id;

        public int getDw() {
            return dw;
        }

        public void setDw(int dw) {
            this.dw = dw;
        }

        public int getDh() {
            return dh;
        }

        public void setDh(int dh) {
            this.dh = dh;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public ChooseSrcItem(int drawableTopRes, int titleRes,int dw,int dh,int id) {
            this.drawableTopRes = drawableTopRes;
            this.titleRes = titleRes;
            this.dw=dw;
            this.dh=dh;
            this.id=id;
        }

        /**
         * This constructor leaves dw, dh and id at 0.
         */
        public ChooseSrcItem(int drawableTopRes, int titleRes) {
            this.drawableTopRes = drawableTopRes;
            this.titleRes = titleRes;
        }

        public int getDrawableTopRes() {
            return drawableTopRes;
        }

        public void setDrawableTopRes(int drawableTopRes) {
            this.drawableTopRes = drawableTopRes;
        }

        public int getTitleRes() {
            return titleRes;
        }

        public void setTitleRes(int titleRes) {
            this.titleRes = titleRes;
        }
    }
}
