// Stand-in for the Vitamio player library (io.vov.vitamio.widget), not the real library: an
// empty view that keeps the file name and calls its shown listener on show(). Nothing hides it,
// so the hidden listener is never called and is not kept.
package io.vov.vitamio.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaController extends FrameLayout {
    private String fileName;
    private OnShownListener shownListener;

    public MediaController(Context context) {
        super(context);
    }

    public void setFileName(String name) {
        fileName = name;
    }

    public String getFileName() {
        return fileName;
    }

    public void setOnShownListener(OnShownListener listener) {
        shownListener = listener;
    }

    public void setOnHiddenListener(OnHiddenListener listener) {
    }

    public void show() {
        if (shownListener != null) {
            shownListener.onShown();
        }
    }

    public interface OnShownListener {
        void onShown();
    }

    public interface OnHiddenListener {
        void onHidden();
    }
}
