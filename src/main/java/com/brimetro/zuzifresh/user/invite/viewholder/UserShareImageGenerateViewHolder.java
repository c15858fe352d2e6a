/*
 * Builds a share-image editor: the user picks a preset quote or types their own text, which is
 * laid over a cropped photo with a QR code, and the composed card is saved as a PNG.
 * beforeInitView reads the QR code path, the photo path and the word list from the launching
 * intent, and initView then uses them, so those fields must be set first. initView stacks a
 * blurred copy of the photo behind the card (generateImageLayout) and puts a two-tab chooser below
 * (gChooseBar, gCustomeTextLayout). Both the list rows and the text watcher write into the shared
 * `label` on the card. The toolbar action runs createImage, which renders the card, saves it,
 * closes the screen and posts an event carrying the file path.
 */
package com.brimetro.zuzifresh.user.invite.viewholder;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BaseActViewHolder;
import com.brimetro.zuzifresh.event.CobitionImageEvent;
import com.brimetro.zuzifresh.net.pojo.user.ShareImageAdsPojo;
import com.brimetro.zuzifresh.utils.InputMethodUtils;
import com.brimetro.zuzifresh.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.greenrobot.eventbus.EventBus;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;
import track.com.ccpgccuifactory.builder.LeftTextBottomEditHavStarBuilder;

public class UserShareImageGenerateViewHolder extends BaseActViewHolder {

    private String qrCodePath;
    private EditText contentET;
    private TextView label;
    private TextView customButton;
    private TextView jinjuButton;
    private LinearLayout customeLayout;
    private RelativeLayout rl;
    private RecyclerView mRecyclerView;
    private TextListAdapter textListAdapter;
    /**
     * The same list object is handed to every adapter, so the selection flags on its items carry
     * over when the adapter is replaced.
     */
    private List<ShareImageAdsPojo.WordList> wordLists;
    private String cropPicPath;
    /**
     * The composed card that createImage draws into the bitmap; its width and height use the same
     * screen ratios as that bitmap.
     */
    private RelativeLayout rlImage;

    /**
     * Row view for one preset quote: a check icon whose image follows the selected state, then the
     * quote text.
     */
    public class TextListViewHolder extends RecyclerView.ViewHolder {

        private ImageView checkBtn;
        private TextView wrodTV;
        private View view;

        public void setText(String str) {
            wrodTV.setText(str);
        }

        public View getView() {
            return view;
        }

        public void setState(boolean state) {
            checkBtn.setSelected(state);
        }

        /**
         * The item view must be a LinearLayout, because it is cast and filled by initLayout.
         */
        public TextListViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            initLayout((LinearLayout) itemView);
        }

        private void initLayout(LinearLayout base) {
            checkBtn = new ImageView(mContext);
            checkBtn.setLayoutParams(ui.gLinearLayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    new Rect(0, 0, UIUtils.getWR(mContext, 0.0185f), 0),
                    Gravity.CENTER_VERTICAL));
            // The state-list drawable shows the "normal" icon when not selected and the "selected"
            // icon when selected, so setState only has to toggle the selected flag.
            checkBtn.setImageDrawable(ui.getStateListDrawable(
                    new int[]{-android.R.attr.state_selected},
                    new int[]{android.R.attr.state_selected},
                    getContext().getResources().getDrawable(R.mipmap.ic_share_word_normao),
                    getContext().getResources().getDrawable(R.mipmap.ic_share_word_selected)));
            base.addView(checkBtn);
            wrodTV = ui.gTextView(mContext,
                    ui.gLinearLayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT, null, 0),
                    "", Gravity.LEFT,
                    0xff3b3b3b);
            // Text size unit 0 is TypedValue.COMPLEX_UNIT_PX, so the helper's result is applied as
            // raw pixels.
            wrodTV.setTextSize(0, UIUtils.getTextSizePX(mContext, 38));
            base.addView(wrodTV);

        }

    }

    /**
     * Lists the preset quotes and keeps at most one selected; choosing a row also copies its title
     * onto the card label.
     */
    public class TextListAdapter extends RecyclerView.Adapter<TextListViewHolder> {

        private List<ShareImageAdsPojo.WordList> wordLists;

        public TextListAdapter(List<ShareImageAdsPojo.WordList> wordLists) {
            this.wordLists = wordLists;
        }

        @Override
        public TextListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout base = ui.gLinearLayout(mContext, 1,
                    0, 0);
            // Horizontal margins of 78 and a top margin of 15 are scaled from a 1080-pixel-wide
            // design, so rows get the same spacing on any screen width.
            base.setLayoutParams(ui.gRecyclerViewLayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT,
                    new Rect(UIUtils.getWR1080P(mContext, 78),
                            UIUtils.getWR1080P(mContext, 15),
                            UIUtils.getWR1080P(mContext, 78),
                            0)));
            return new TextListViewHolder(base);
        }

        @Override
        public void onBindViewHolder(TextListViewHolder holder, int position) {
            ShareImageAdsPojo.WordList item = wordLists.get(position);
            holder.setText(item.getTitle());
            holder.setState(item.isSelected());
            // The listener captures the position given at bind time; because every click calls
            // notifyDataSetChanged, all rows are rebound with fresh positions and listeners.
            holder.getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeSelected(position);
                    // Rebinding every row is needed so the previously selected row's icon turns
                    // off as well, not only the clicked one.
                    notifyDataSetChanged();
                }
            });
        }

        /**
         * Walks the whole list, setting the flag only at position and clearing it everywhere else.
         * For example, tapping index 2 of four items leaves flags false, false, true, false and
         * puts item 2's title on the label. A null list does nothing.
         */
        private void changeSelected(int position) {
            if (wordLists != null) {
                for (int i = 0; i < wordLists.size(); i++) {
                    if (i == position) {
                        wordLists.get(i).setSelected(true);
                        label.setText(wordLists.get(i).getTitle());
                    } else {
                        wordLists.get(i).setSelected(false);
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            // A null list shows as empty rather than failing.
            return wordLists == null ? 0 : wordLists.size();
        }

        /**
         * Clears every selection so no quote looks chosen once the user types custom text; the
         * label keeps the typed text set by the watcher.
         */
        public void notifyChange() {
            if (wordLists != null) {
                for (int i = 0; i < wordLists.size(); i++) {
                    wordLists.get(i).setSelected(false);
                }
                notifyDataSetChanged();
            }
        }
    }

    public UserShareImageGenerateViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context, iBaseView);
    }

    @Override
    public void beforeInitView() {
        super.beforeInitView();
        qrCodePath = castAct(mContext).getIntent().getStringExtra("qrCodePath");
        cropPicPath = castAct(mContext).getIntent().getStringExtra("cropPicPath");
        // Unchecked cast of the serializable extra; if the extra is absent this is null, and no
        // adapter is attached at first.
        wordLists = (List<ShareImageAdsPojo.WordList>) castAct(mContext).getIntent().getSerializableExtra("wordlist");
    }

    @Override
    protected View initView() {
        // The vertical root holds the photo area on top and the chooser below, which gets the
        // remaining height.
        LinearLayout base = ui.gLinearLayout(mContext, 0, -1, 0);
        base.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        addLineMatch(base);
        // The photo area takes 0.6088 of the screen height.
        RelativeLayout rl_image = ui.gRelativeLayout(mContext, 0, 1);
        rl_image.setLayoutParams(ui.gLinearLayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                UIUtils.getHR(mContext, 0.6088f), null));

        ImageView mohuBg = ui.gImageView(mContext, null,
                ui.gRelativeLayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT, null, null),
                0, ImageView.ScaleType.CENTER_CROP);
        rl_image.addView(mohuBg);

        Map<Integer, Integer> map = new HashMap<>();
        map.put(0, RelativeLayout.CENTER_HORIZONTAL);
        rlImage = ui.gRelativeLayout(mContext, 0, 0);
        // The card is centred horizontally with a scaled top margin of 57. Its size must stay
        // equal to the bitmap size in createImage, or the saved image is clipped or padded.
        rlImage.setLayoutParams(ui.gRelativeLayoutParams(UIUtils.getWR(mContext, 0.5453f),
                UIUtils.getHR(mContext, 0.5292f),
                new Rect(0, UIUtils.getWR1080P(mContext, 57), 0, 0), map));
        generateImageLayout(rlImage);

        // Blur radius 25 softens the backdrop so the sharp card stands out over it.
        Glide.with(mContext).load("file://" + cropPicPath).bitmapTransform(new BlurTransformation(mContext, 25)).into(mohuBg);

        rl_image.addView(rlImage);
        base.addView(rl_image);
        LinearLayout customTextLayout = ui.gLinearLayout(mContext, 0, -1, 0);
        // Height 0 with weight 1 lets the chooser fill whatever height the photo area leaves.
        customTextLayout.setLayoutParams(ui.gLinearLayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0,
                1.0f,
                null,
                0));
        gCustomeTextLayout(customTextLayout);
        base.addView(customTextLayout);
        return base;
    }

    private void gCustomeTextLayout(LinearLayout base) {
        // 选择栏
        LinearLayout chooseBar = ui.gLinearLayout(mContext, 1, -1, 0);
        chooseBar.setPadding(
                0,
                UIUtils.getWR1080P(mContext, 30),
                0,
                UIUtils.getWR1080P(mContext, 30));
        gChooseBar(chooseBar);
        base.addView(chooseBar);
        addLineMatch(base);
        // 金句名人 布局
        rl = new RelativeLayout(mContext);
        // The quote list starts visible to match jinjuButton starting selected; the custom-text
        // panel starts hidden (GONE).
        rl.setVisibility(View.VISIBLE);
        rl.setLayoutParams(ui.gLinearLayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT,
                new Rect(
                        0,
                        UIUtils.getWR1080P(mContext, 30),
                        0,
                        UIUtils.getWR1080P(mContext, 30))));
        mRecyclerView = new RecyclerView(mContext);
        mRecyclerView.setBackgroundColor(Color.WHITE);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(true);
        // With no word list no adapter is set here, so textListAdapter stays null and the text
        // watcher skips clearing selections.
        if (wordLists != null) {
            textListAdapter = new TextListAdapter(wordLists);
            mRecyclerView.setAdapter(textListAdapter);
        }
        mRecyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        mRecyclerView.setLayoutManager(
                new LinearLayoutManager(mContext,
                        LinearLayoutManager.VERTICAL, false));

        rl.addView(mRecyclerView);
        base.addView(rl);

        customeLayout = ui.gLinearLayout(mContext, 0, -1, 0);
        customeLayout.setVisibility(View.GONE);
        customeLayout.setLayoutParams(ui.gLinearLayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, null));
        base.addView(customeLayout);
        LeftTextBottomEditHavStarBuilder editBuilder = new LeftTextBottomEditHavStarBuilder(mContext)
                .create()
                .isShowStar(false)
                .setLabelText("")
                .setEditHintText("心情不错，写点什么......")
                .setLabelTextSize(38)
                .setLabelTextColor(0xff333333)
                .setEditLines(5)
                .setEditTextSize(30)
                .setEditHintTextColor(0xffa3a3a3)
                .setEditMargin(new Rect(
                        UIUtils.getWR(mContext, 0.037f),
                        UIUtils.getWR1080P(mContext, 10),
                        UIUtils.getWR(mContext, 0.037f),
                        UIUtils.getWR(mContext, 0.0092f))
                );
        contentET = editBuilder.getEditText();
        // Caps input at 60 characters, the same limit the warning text states.
        contentET.setFilters(new InputFilter.LengthFilter[]{new InputFilter.LengthFilter(60)});
        contentET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Mirrors every edit onto the card label. Non-empty text also clears any chosen quote.
            // Empty text just blanks the label and leaves the selections as they were.
            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                label.setText(str);
                if (str.length() > 0) {
                    if (textListAdapter != null) {
                        textListAdapter.notifyChange();
                    }
                }
            }
        });
        // Hides the builder's label row so only the edit box is shown.
        editBuilder.getTextViewLayout().setVisibility(View.GONE);
        customeLayout.addView(editBuilder.build());
        TextView warn = ui.gTextView(mContext, ui.gLinearLayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                new Rect(UIUtils.getWR(mContext, 0.037f), 0, 0, 0), 0),
                "为了最终效果，字数请控制在60字之内。",
                16,
                0xffa3a3a3);
        warn.setTextSize(0, UIUtils.getTextSizePX(mContext, 26));
        customeLayout.addView(warn);
    }

    private void gChooseBar(LinearLayout base) {
        jinjuButton = ui.gTextView(mContext, ui.gLinearLayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f, null, 0),
                "金句名言", 16, 0xff9b9494);
        jinjuButton.setGravity(Gravity.CENTER_HORIZONTAL);
        jinjuButton.setTextSize(0, UIUtils.getTextSizePX(mContext, 44));
        jinjuButton.setTextColor(new ColorStateList(new int[][]{new int[]{-android.R.attr.state_selected}, new int[]{android.R.attr.state_selected}}, new int[]{0xff9b9494, mContext.getResources().getColor(R.color.colorPrimary)}));
        jinjuButton.setSelected(true);
        // Shows the quote list and hides the custom panel. Hiding the keyboard first is
        // best-effort: any exception from it is swallowed so the tab switch still happens.
        jinjuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    InputMethodUtils.hiddenInputMethod(mContext);
                } catch (Exception e) {
                }
                jinjuButton.setSelected(true);
                customButton.setSelected(false);
                rl.setVisibility(View.VISIBLE);
                customeLayout.setVisibility(View.GONE);
            }
        });
        base.addView(jinjuButton);
        // A 1-pixel-wide divider between the two tabs.
        base.addView(ui.gLineView(mContext,
                ui.gLinearLayoutParams(1, -1, null), 0xffcccccc));
        customButton = ui.gTextView(mContext, ui.gLinearLayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f, null, 0),
                "自己写", 16, 0xff9b9494);
        customButton.setGravity(Gravity.CENTER_HORIZONTAL);
        customButton.setTextColor(new ColorStateList(new int[][]{new int[]{-android.R.attr.state_selected}, new int[]{android.R.attr.state_selected}}, new int[]{0xff9b9494, mContext.getResources().getColor(R.color.colorPrimary)}));

        customButton.setTextSize(0, UIUtils.getTextSizePX(mContext, 44));
        customButton.setSelected(false);
        // Shows the custom panel and hides the list. It also gives the RecyclerView a new adapter
        // over the same wordLists, so existing selection flags carry into it; textListAdapter
        // keeps its earlier reference. If wordLists is null, the new adapter simply shows no rows.
        customButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customButton.setSelected(true);
                jinjuButton.setSelected(false);
                rl.setVisibility(View.GONE);
                mRecyclerView.setAdapter(new TextListAdapter(wordLists));
                customeLayout.setVisibility(View.VISIBLE);

            }
        });
        base.addView(customButton);
    }

    /**
     * Stacks the card layers in the order they are added: the photo stretched to fill, a strip
     * anchored at the bottom, a top gradient, the QR code at the bottom right, and finally the
     * text label on top of everything.
     */
    private void generateImageLayout(RelativeLayout rl_image) {
        ImageView tupian = ui.gImageView(mContext, null,
                ui.gRelativeLayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT, null, null),
                0, ImageView.ScaleType.FIT_XY);
        rl_image.addView(tupian);
        Glide.with(mContext).load("file://" + cropPicPath).into(tupian);
        Map<Integer, Integer> qrmap = new HashMap<>();
        qrmap.put(0, RelativeLayout.ALIGN_PARENT_BOTTOM);
        ImageView qrbg = ui.gImageView(mContext, null, ui.gRelativeLayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                UIUtils.getWR(mContext, 0.119f),
                null,
                qrmap), R.mipmap.bg_share_wenzi, ImageView.ScaleType.FIT_XY);
        qrbg.setId(R.id.label6);
        rl_image.addView(qrbg);
        // 渐变
        View view = new View(mContext);
        view.setLayoutParams(ui.gRelativeLayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                UIUtils.getHR(mContext, 0.2f),
                null,
                null));
        // The dark-to-transparent gradient over the top 20% of screen height sits behind the white
        // label text.
        view.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xff666666, Color.TRANSPARENT}));
        rl_image.addView(view);
        // 二维码
        Map<Integer, Integer> qrCodemap = new HashMap<>();
        qrCodemap.put(0, RelativeLayout.ALIGN_PARENT_RIGHT);
        qrCodemap.put(-1, RelativeLayout.ALIGN_PARENT_BOTTOM);
        // A square QR code 0.137 of the screen width per side, inset 28 from the right and 18 from
        // the bottom in 1080-based units.
        ImageView qrCode = ui.gImageView(mContext, null,
                ui.gRelativeLayoutParams(
                        UIUtils.getWR(mContext, 0.137f),
                        UIUtils.getWR(mContext, 0.137f),
                        new Rect(0, 0, UIUtils.getWR1080P(mContext, 28),
                                UIUtils.getWR1080P(mContext, 18)),
                        qrCodemap),
                0, null);
        qrCode.setId(R.id.label5);
        Glide.with(mContext).load(qrCodePath).into(qrCode);
        rl_image.addView(qrCode);
        //label文字
        Map<Integer, Integer> labelMap = new HashMap<>();
        labelMap.put(0, RelativeLayout.ALIGN_PARENT_TOP);
        // The right margin of 137 is larger than the left margin of 43, so long text wraps before
        // the right edge. Quotes and custom text both end up here through setText.
        label = ui.gTextView(mContext,
                ui.gRelativeLayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        new Rect(
                                UIUtils.getWR1080P(mContext, 43),
                                UIUtils.getWR1080P(mContext, 120),
                                UIUtils.getWR1080P(mContext, 137),
                                0
                        ), null),
                "",
                16, 0xffffffff);
        label.setTextSize(0, UIUtils.getTextSizePX(mContext, 30));
        // Line spacing multiplier 1.1 with 1px extra.
        label.setLineSpacing(1f, 1.1f);
        rl_image.addView(label);
    }

    @Override
    protected void initToolBar(View toolbar) {
        setTitle("图片编辑");
        showRightTitle();
        getToolbarHolder().getTv_Rtitle().setText("一键生成");
        // The right toolbar action is the only trigger for saving the image.
        getToolbarHolder().getTv_Rtitle().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createImage();
            }
        });
    }

    /**
     * Renders whatever the card shows at the moment of the call, including the current label text,
     * into an ARGB_8888 bitmap. The bitmap is written as PNG under the app image folder's share
     * directory. On success it shows a toast, finishes the activity, then posts a
     * CobitionImageEvent with the absolute file path. Any exception shows the failure toast
     * instead, and nothing is posted.
     */
    public void createImage() {
        // rlImage is null only if initView has not run, so there is nothing to draw.
        if (rlImage == null) {
            ToastUtils.showShort(ArgoShareApplication.getContext(), "生成失败!");
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(
                UIUtils.getWR(mContext, 0.5453f),
                UIUtils.getHR(mContext, 0.5292f),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Draws the view tree directly, with no layout pass, so the card must already be laid out
        // on screen.
        rlImage.draw(canvas);

        File file = new File(ArgoShareApplication.getImgPathParent() + "/share/");
        if (!file.exists()) {
            // The mkdirs result is not checked; if the folder cannot be made, opening the stream
            // throws and the catch reports failure.
            file.mkdirs();
        }
        // A fixed file name, so each generated image overwrites the previous one.
        File temp = new File(file, "qrcode_share.png");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(temp);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            ToastUtils.showShort(ArgoShareApplication.getContext(), "生成成功!");
            castAct(mContext).finish();
            EventBus.getDefault().post(new CobitionImageEvent(temp.getAbsolutePath()));

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort(ArgoShareApplication.getContext(), "生成失败!");
        } finally {
            // Also closes the stream when writing failed midway; on the success path it was
            // already closed, and that second close is harmless.
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignored) {
                }
            }
        }

    }
}
