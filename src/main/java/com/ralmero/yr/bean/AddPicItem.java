/*
 * One cell of the meet-up photo picker, tagged IMG or ADD through getItemType so a multi-type
 * adapter can pick a layout per cell.
 */
package com.ralmero.yr.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * @功能描述 约见相册选择
 */
public class AddPicItem implements MultiItemEntity {
    public static final int IMG = 1;//选择照片
    public static final int ADD = 2;//添加照片
    private int itemType;
    private String pic;

    /**
     * Leaves pic null, which fits the ADD cell that has no photo yet.
     */
    public AddPicItem(int itemType) {
        this.itemType = itemType;
    }

    public AddPicItem(int itemType, String pic) {
        this.itemType = itemType;
        this.pic = pic;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
