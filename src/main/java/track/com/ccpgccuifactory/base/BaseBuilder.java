/*
 * Abstract base for view builders that holds a context, the shared CommonUI instance and a root
 * view. Subclasses implement create(); build() returns whatever was last passed to setRootView,
 * which is null until then.
 */
package track.com.ccpgccuifactory.base;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;

import track.com.ccpgccuifactory.CommonUI;
import track.com.ccpgccuifactory.R;

public abstract class BaseBuilder{

    protected Context mContext;
    protected CommonUI ui;
    private View rootView;
    public BaseBuilder(Context context) {
        mContext = context;
        ui = CommonUI.getInstance();
    }

    public Context getContext() {
        return mContext;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public View build(){
        return rootView;
    }

    /**
     * Throws only when root is null, as a guard for callers that need create() to have run first;
     * a non-null root passes silently.
     */
    protected void throwException(View root){

        if (root == null)
            throw new UnsupportedOperationException("please be invoke create() first!");

    }

    public abstract BaseBuilder create();
    /**
     * The default ignores the flag and only returns this for chaining.
     */
    public BaseBuilder isShowArrow(boolean b){
      return this;
    }

    /**
     * Uses reflection on TextView's mCursorDrawableRes field to swap in the edittext_cursor
     * drawable. Any failure, such as the field being missing, is swallowed and the default cursor
     * stays.
     */
    public void resetEdittextCursor(EditText editText){
        try{
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(editText, R.drawable.edittext_cursor);
        }catch(Exception ignored){ }
    }
}
