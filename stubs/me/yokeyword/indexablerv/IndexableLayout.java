// Stand-in for IndexableLayout of IndexableRecyclerView (me.yokeyword.indexablerv, not servable here): a RecyclerView that shows header rows, then the entities sorted A-Z by the pinyin of their index field under letter titles (others under '#'), with a letter bar that jumps to a section.
package me.yokeyword.indexablerv;

import android.content.Context;
import android.icu.text.Transliterator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * No section title stays pinned at the top while scrolling, unlike the library's sticky title.
 */
public class IndexableLayout extends FrameLayout {

    private static final int TYPE_TITLE = Integer.MAX_VALUE;
    private static final int TYPE_CONTENT = Integer.MAX_VALUE - 1;
    private static final String OTHER = "#";

    private static Transliterator toLatin;

    private final RecyclerView recyclerView;
    private final LinearLayout indexBar;
    private final RowsAdapter rowsAdapter = new RowsAdapter();
    private final List<Row> rows = new ArrayList<Row>();
    private final List<IndexableHeaderAdapter<?>> headerAdapters = new ArrayList<IndexableHeaderAdapter<?>>();
    private IndexableAdapter<?> adapter;
    private int compareMode;

    public IndexableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(recyclerView);

        indexBar = new LinearLayout(context);
        indexBar.setOrientation(LinearLayout.VERTICAL);
        indexBar.setGravity(Gravity.CENTER);
        indexBar.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
        addView(indexBar);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public <T extends IndexableEntity> void setAdapter(IndexableAdapter<T> adapter) {
        this.adapter = adapter;
        adapter.attach(this);
        recyclerView.setAdapter(rowsAdapter);
        rebuild();
    }

    /** 0 orders entities by first letter only, keeping their given order inside a letter; any other value by the whole pinyin. */
    public void setCompareMode(int mode) {
        this.compareMode = mode;
        rebuild();
    }

    public void addHeaderAdapter(IndexableHeaderAdapter<?> headerAdapter) {
        headerAdapters.add(headerAdapter);
        rebuild();
    }

    void rebuild() {
        rows.clear();
        List<String> indexLabels = new ArrayList<String>();
        List<Integer> indexPositions = new ArrayList<Integer>();

        for (IndexableHeaderAdapter<?> header : headerAdapters) {
            indexLabels.add(header.getIndex());
            indexPositions.add(rows.size());
            if (header.getIndexTitle() != null && adapter != null) {
                rows.add(new Row(TYPE_TITLE, header.getIndexTitle(), null, null));
            }
            if (header.getDatas() != null) {
                for (Object entity : header.getDatas()) {
                    rows.add(new Row(header.getItemViewType(), null, entity, header));
                }
            }
        }

        if (adapter != null && adapter.getItems() != null) {
            List<Entry> entries = new ArrayList<Entry>();
            for (IndexableEntity entity : adapter.getItems()) {
                String field = entity.getFieldIndexBy();
                String pinyin = pinyin(field == null ? "" : field);
                entity.setFieldPinyinIndexBy(pinyin);
                char first = pinyin.isEmpty() ? ' ' : pinyin.charAt(0);
                String letter = first >= 'A' && first <= 'Z' ? String.valueOf(first) : OTHER;
                entries.add(new Entry(entity, letter, pinyin));
            }
            Collections.sort(entries, new Comparator<Entry>() {
                @Override
                public int compare(Entry a, Entry b) {
                    int byLetter = letterOrder(a.letter) - letterOrder(b.letter);
                    if (byLetter != 0 || compareMode == 0) {
                        return byLetter;
                    }
                    return a.pinyin.compareTo(b.pinyin);
                }
            });
            String current = null;
            for (Entry entry : entries) {
                if (!entry.letter.equals(current)) {
                    current = entry.letter;
                    indexLabels.add(current);
                    indexPositions.add(rows.size());
                    rows.add(new Row(TYPE_TITLE, current, null, null));
                }
                rows.add(new Row(TYPE_CONTENT, null, entry.entity, null));
            }
        }

        rebuildIndexBar(indexLabels, indexPositions);
        rowsAdapter.notifyDataSetChanged();
    }

    private static int letterOrder(String letter) {
        return OTHER.equals(letter) ? 'Z' + 1 : letter.charAt(0);
    }

    private static String pinyin(String text) {
        if (toLatin == null) {
            toLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return toLatin.transliterate(text).replaceAll("\\s+", "").toUpperCase(Locale.US);
    }

    /**
     * Each label only scrolls on a tap. The library's index bar also follows a finger dragged
     * along it and shows the touched letter.
     */
    private void rebuildIndexBar(List<String> labels, List<Integer> positions) {
        indexBar.removeAllViews();
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        for (int i = 0; i < labels.size(); i++) {
            final int position = positions.get(i);
            TextView label = new TextView(getContext());
            label.setText(labels.get(i));
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            label.setTextColor(0xFF666666);
            label.setGravity(Gravity.CENTER);
            label.setPadding(pad, 0, pad, 0);
            label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                    if (lm instanceof LinearLayoutManager) {
                        ((LinearLayoutManager) lm).scrollToPositionWithOffset(position, 0);
                    } else {
                        recyclerView.scrollToPosition(position);
                    }
                }
            });
            indexBar.addView(label);
        }
    }

    private static class Row {
        final int viewType;
        final String title;
        final Object entity;
        final IndexableHeaderAdapter<?> header;

        Row(int viewType, String title, Object entity, IndexableHeaderAdapter<?> header) {
            this.viewType = viewType;
            this.title = title;
            this.entity = entity;
            this.header = header;
        }
    }

    private static class Entry {
        final IndexableEntity entity;
        final String letter;
        final String pinyin;

        Entry(IndexableEntity entity, String letter, String pinyin) {
            this.entity = entity;
            this.letter = letter;
            this.pinyin = pinyin;
        }
    }

    private class RowsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return rows.size();
        }

        @Override
        public int getItemViewType(int position) {
            return rows.get(position).viewType;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_TITLE) {
                return adapter.onCreateTitleViewHolder(parent);
            }
            if (viewType == TYPE_CONTENT) {
                return adapter.onCreateContentViewHolder(parent);
            }
            for (IndexableHeaderAdapter<?> header : headerAdapters) {
                if (header.getItemViewType() == viewType) {
                    return header.onCreateContentViewHolder(parent);
                }
            }
            throw new IllegalStateException("no header adapter for view type " + viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Row row = rows.get(position);
            if (row.viewType == TYPE_TITLE) {
                adapter.onBindTitleViewHolder(holder, row.title);
            } else if (row.viewType == TYPE_CONTENT) {
                adapter.bindContent(holder, row.entity);
            } else {
                row.header.bindContent(holder, row.entity);
            }
        }
    }
}
