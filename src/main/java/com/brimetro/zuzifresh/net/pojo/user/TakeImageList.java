/*
 * Describes one slot in a list of picked images: a path plus canAdd and canDelete flags. The path
 * defaults to null and both flags to false.
 */
package com.brimetro.zuzifresh.net.pojo.user;

import java.io.Serializable;

public class TakeImageList implements Serializable {
    private String imgPath;
    /**
     * canAdd and canDelete are independent, and nothing here stops both being true, or both false,
     * for one entry.
     */
    private boolean canAdd;
    private boolean canDelete;

    public boolean isCanDelete() {
        return canDelete;
    }


    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public boolean isCanAdd() {
        return canAdd;
    }

    public void setCanAdd(boolean canAdd) {
        this.canAdd = canAdd;
    }

    @Override
    public String toString() {
        return "TakeImageList{" +
                "imgPath='" + imgPath + '\'' +
                ", canAdd=" + canAdd +
                ", canDelete=" + canDelete +
                '}';
    }
}
