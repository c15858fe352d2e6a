/*
 * Carries a chosen attribute's id and name together with a list of
 * PublicshSelectedTypePojo.PublishSelectAttrListItem entries. All three can be changed through
 * setters, and toString prints the id, the name and the list's own string form.
 */
package com.brimetro.zuzifresh.event;

import com.brimetro.zuzifresh.net.pojo.user.PublicshSelectedTypePojo;

import java.util.List;

public class SelectedAttrEvent {

    private String attrId;
    private String attrName;
    /**
     * The list reference is stored as passed, not copied, so later changes to the caller's list
     * show through getAttrs.
     */
    private List<PublicshSelectedTypePojo.PublishSelectAttrListItem> attrs;

    public SelectedAttrEvent(String attrId, String attrName, List<PublicshSelectedTypePojo.PublishSelectAttrListItem> attrs) {
        this.attrId = attrId;
        this.attrName = attrName;
        this.attrs = attrs;
    }

    public String getAttrId() {
        return attrId;
    }

    public void setAttrId(String attrId) {
        this.attrId = attrId;
    }

    public String getAttrName() {
        return attrName;
    }

    public void setAttrName(String attrName) {
        this.attrName = attrName;
    }

    public List<PublicshSelectedTypePojo.PublishSelectAttrListItem> getAttrs() {
        return attrs;
    }

    /**
     * Replaces the stored reference outright, and null is accepted.
     */
    public void setAttrs(List<PublicshSelectedTypePojo.PublishSelectAttrListItem> attrs) {
        this.attrs = attrs;
    }

    @Override
    public String toString() {
        return "SelectedAttrEvent{" +
                "attrId='" + attrId + '\'' +
                ", attrName='" + attrName + '\'' +
                ", attrs=" + attrs +
                '}';
    }
}
