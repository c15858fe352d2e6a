/*
 * Abstract base for screen view holders that build their own content and an optional toolbar. The
 * constructor stores the context and the shared CommonUI, then calls beforeInitView and the
 * abstract initView, and keeps the result as the root view. attchToolBar stores a toolbar and
 * hands it to initToolBar. getContentView then stacks the toolbar above the root in a new
 * LinearLayout. The nested ViewTrans looks up child views by id with typed casts, and the add*
 * helpers append divider lines and spacer strips to a LinearLayout.
 */
package track.com.ccpgccuifactory.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v4.app.SupportActivity;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import track.com.ccpgccuifactory.CommonUI;
import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.action.ActionView;

public abstract class BaseViewHolder{

    private View rootView;
    private View toolbar;

    private IBaseViewImpl iBaseViewImpl;
    protected Context mContext;
    protected CommonUI ui;

    public CommonUI getUi() {
        return ui;
    }

    public void beforeInitView(){

    }

    /**
     * beforeInitView and initView run from here, before a subclass's own field initializers and
     * constructor body, so overrides must not rely on subclass fields being set.
     */
    public BaseViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        mContext = context;
        this.iBaseViewImpl = iBaseView;
        this.ui = CommonUI.getInstance();
        beforeInitView();
        rootView = initView();
    }

    public Context getContext() {
        return mContext;
    }

    public void attchToolBar(@NonNull View view){
        toolbar = view;
        initToolBar(toolbar);
    }

   /**
    * Builds a new layout on each call, with the toolbar first and then the root, and leaves out
    * whichever is null. Call it once per holder: Android rejects adding a view that already has a
    * parent, and after the first call both views have one.
    */
   public View getContentView(){

       LinearLayout base = ui.gLinearLayout(mContext, 0, 0 ,0);
       if (toolbar != null){
           base.addView(toolbar);
       }

       if (rootView != null){
           base.addView(rootView);
       }

       return base;
   }

    /**
     * Throws ClassCastException if the context is not an Activity.
     */
    public Activity castAct(Context context){
        return (Activity)context;
    }

    /**
     * Because of type erasure the cast is unchecked. The class argument only fixes T, so a wrong
     * type fails with ClassCastException where the caller uses the result, not here.
     */
    public <T extends AppCompatActivity> T castAct(Context context, Class<T> t){
        return (T)context;
    }

    public SupportActivity castSupAct(Context context){
        return (SupportActivity)context;
    }

    protected abstract View initView();

    protected abstract void initToolBar(View toolbar);

    /**
     * Inner helper bound to one parent view. findViewById returns null for an id that is not in
     * that subtree, so the cast methods then return null, and setOnClick by id throws
     * NullPointerException.
     */
    public class ViewTrans{

        public View parentView;

        public ViewTrans(View parentView) {
            this.parentView = parentView;
        }

        public TextView castTextView(int id){
            return (TextView)parentView.findViewById(id);
        }

        private ActionView actionView;

        public void setOnClick(int id, View.OnClickListener listener){
            parentView.findViewById(id).setOnClickListener(listener);
        }

        public void setOnClick(View view, View.OnClickListener listener){
            view.setOnClickListener(listener);
        }

        public EditText castEditText(int id){
            return (EditText) parentView.findViewById(id);
        }

        public Button castButton(int id){
            return (Button) parentView.findViewById(id);
        }

        public CheckBox castCheckBox(int id){
            return (CheckBox)parentView.findViewById(id);
        }

        public LinearLayout castLinearLayout(int id){
            return (LinearLayout)parentView.findViewById(id);
        }

        public RelativeLayout castRelativeLayout(int id){
            return (RelativeLayout)parentView.findViewById(id);
        }

        public ImageView castImageView(int id){
            return (ImageView)parentView.findViewById(id);
        }

        /**
         * Generic form of the typed lookups above; the cast is unchecked, so a type mismatch
         * surfaces where the result is used.
         */
        public <T extends View>T castEveryType(int id, Class<T> t){
            return (T)parentView.findViewById(id);
        }
    }

    /**
     * Appends a grey 0xFFcccccc line with width argument -1 and height getWR(0.0018f), inset by
     * getWR(0.037f) on both left and right.
     */
    public void addLine(LinearLayout base){
        base.addView(ui.gLineView(mContext, ui.gLinearLayoutParams(-1, UIUtils.getWR(mContext, 0.0018f), new Rect(UIUtils.getWR(mContext, 0.037f), 0, UIUtils.getWR(mContext, 0.037f), 0)), 0xFFcccccc));
    }

    /**
     * Same line as addLine, but with no margin Rect, so it has no side inset.
     */
    public void addLineMatch(LinearLayout base){
        base.addView(ui.gLineView(mContext, ui.gLinearLayoutParams(-1, UIUtils.getWR(mContext, 0.0018f), null), 0xFFcccccc));
    }

    /**
     * Appends a light 0xFFf3f3f3 spacer strip with height getWR(0.037f).
     */
    public void addPadding(LinearLayout base){
        base.addView(ui.gPaddingView(mContext, ui.gLinearLayoutParams(-1, UIUtils.getWR(mContext, 0.037f), null), 0xFFf3f3f3));
    }

    /**
     * Same spacer as addPadding, but with the lower height getWR(0.0259f).
     */
    public void addPadding28(LinearLayout base){
        base.addView(ui.gPaddingView(mContext, ui.gLinearLayoutParams(-1, UIUtils.getWR(mContext, 0.0259f), null), 0xFFf3f3f3));
    }

}
