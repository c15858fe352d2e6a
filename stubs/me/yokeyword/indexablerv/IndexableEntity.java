// Stand-in for IndexableEntity of IndexableRecyclerView (me.yokeyword.indexablerv, not servable here): an item that IndexableLayout sorts and groups by its index field.
package me.yokeyword.indexablerv;

public interface IndexableEntity {
    String getFieldIndexBy();

    void setFieldIndexBy(String indexField);

    void setFieldPinyinIndexBy(String pinyin);
}
