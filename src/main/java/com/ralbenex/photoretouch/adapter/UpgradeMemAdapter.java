/*
 * Builds a membership benefits list from rows of four kinds, each bound to its own layout. The
 * constructor registers a layout for every SubItem type constant. convert then fills in the string
 * and image resource ids that each kind needs from its SubItem.
 */
package com.ralbenex.photoretouch.adapter;

import com.ralbenex.photoretouch.R;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class UpgradeMemAdapter extends BaseMultiItemQuickAdapter<UpgradeMemAdapter.SubItem, BaseViewHolder> {

    public UpgradeMemAdapter(List<SubItem> data) {
        super(data);
        // A row inflates a layout only if its type is registered here. The value returned by
        // SubItem.getItemType chooses which layout is used.
        addItemType(SubItem.ITEM_TOP, R.layout.item_img_top);
        addItemType(SubItem.ITEM_TEXT_MULTI, R.layout.item_sub_pay1);
        addItemType(SubItem.ITEM_TEXT_IMG, R.layout.item_sub_pay);
        addItemType(SubItem.ITEM_TEXT, R.layout.item_text);
    }

    @Override
    protected void convert(BaseViewHolder helper, SubItem item) {
        switch (item.getItemType()) {
            // The top row's layout is used as it is, with nothing bound.
            case SubItem.ITEM_TOP:
                break;
            case SubItem.ITEM_TEXT_IMG:
                // Title and content are string resource ids and the image is a drawable resource
                // id, so these values must be resource ids, not text.
                helper.setText(R.id.item_tv_title, item.getItemTitleRes())
                        .setText(R.id.item_tv_content, item.getItemContentRes())
                        .setImageResource(R.id.item_img, item.getItemImg());
                break;
            case SubItem.ITEM_TEXT_MULTI:
                helper.setText(R.id.item_tv_title, item.getItemTitleRes())
                        .setText(R.id.item_tv_content, item.getItemContentRes());
                break;
            case SubItem.ITEM_TEXT:
                // Only the title is bound; the content and image ids of a text row are ignored.
                helper.setText(R.id.item_tv_title, item.getItemTitleRes());
                break;
        }
    }

    /**
     * Row model holding the row kind and its resource ids. Ids default to 0 when a row does not
     * use them, and the type has no setter, so it is fixed at construction.
     */
    public static class SubItem implements MultiItemEntity {

        public static final int ITEM_TOP = 0;
        public static final int ITEM_TEXT_IMG = 1;
        public static final int ITEM_TEXT_MULTI = 2;
        public static final int ITEM_TEXT = 3;

        private int itemType=0;
        private int itemTitleRes=0;
        private int itemContentRes=0;
        private int itemImg=0;

        public SubItem(int _itemType, int _itemTitleRes, int _itemContentRes, int _itemImg) {
            itemType = _itemType;
            itemTitleRes = _itemTitleRes;
            itemContentRes = _itemContentRes;
            itemImg = _itemImg;
        }

        @Override
        public int getItemType() {
            return itemType;
        }

        public int getItemTitleRes() {
            return itemTitleRes;
        }

        public void setItemTitleRes(int itemTitleRes) {
            this.itemTitleRes = itemTitleRes;
        }

        public int getItemContentRes() {
            return itemContentRes;
        }

        public void setItemContentRes(int itemContentRes) {
            this.itemContentRes = itemContentRes;
        }

        public int getItemImg() {
            return itemImg;
        }

        public void setItemImg(int itemImg) {
            this.itemImg = itemImg;
        }
    }
}
