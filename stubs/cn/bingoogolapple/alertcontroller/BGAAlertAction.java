// Stand-in for BGAAlertAction of bga-alertcontroller (not servable here): one button of a BGAAlertController, with its style and click delegate.
package cn.bingoogolapple.alertcontroller;

public class BGAAlertAction {

    public enum AlertActionStyle {
        Default,
        Cancel
    }

    public interface Delegate {
        void onClick();
    }

    final String title;
    final AlertActionStyle style;
    final Delegate delegate;

    public BGAAlertAction(String title, AlertActionStyle style, Delegate delegate) {
        this.title = title;
        this.style = style;
        this.delegate = delegate;
    }
}
