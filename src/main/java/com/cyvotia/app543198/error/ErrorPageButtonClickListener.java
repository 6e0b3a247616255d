/*
 * Click handler for the error page button: it first tries to step back in history, and only when
 * that fails shows the view recorded in the error page tag, or the feed view by default.
 */
package com.cyvotia.app543198.error;

import android.view.View;
import android.widget.TextView;

import com.cyvotia.app543198.R;
import com.cyvotia.app543198.SystemManager;
import com.cyvotia.app543198.activity.BaseActivity;

public class ErrorPageButtonClickListener implements View.OnClickListener {
    private BaseActivity context;

    public ErrorPageButtonClickListener(BaseActivity context) {
        this.context = context;
    }

    public void onClick(View v) {
        if (!SystemManager.getInstance().getHistorySystem().sneakPrevious(context)) {
            int targetView = R.id.feedview;
            View errorPage = SystemManager.getInstance().getViewSystem().getView(R.id.errorview);
            if (errorPage != null && errorPage.getTag() != null) {
                // The tag is an Object array: element 0 is the Integer id of the view to show, and
                // an optional element 1 is a String put into the slider text.
                Object[] data = (Object[]) errorPage.getTag();
                targetView = (Integer) data[0];
                if (data.length > 1) {
                    String text = (String) data[1];
                    TextView txt = (TextView) context.findViewById(R.id.slider_text);
                    txt.setText(text);
                }
            }
            SystemManager.getInstance().getViewSystem().showView(targetView);
        }
    }
}
