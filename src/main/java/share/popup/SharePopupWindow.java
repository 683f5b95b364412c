/*
 * A full-screen share popup that routes taps on its buttons to a listener. The constructor
 * inflates the layout and sizes the window to match its parent. It allows outside touches without
 * taking focus and registers itself as click handler for the four share options and the close
 * icon. onClick then maps each view id to one listener call.
 */
package share.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.app.module.home.R;

public class SharePopupWindow extends PopupWindow implements View.OnClickListener {
    public SharePopupWindow(Context context) {
        // Inflated with a null parent, so the window sets its own width and height below.
        super(LayoutInflater.from(context).inflate(R.layout.module_home_template_share_pop_window, null));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        setFocusable(false);
        setAnimationStyle(R.style.module_home_share_more_menu_popupwindow_anim_style);
        getContentView().findViewById(R.id.tv_share_whatsapp).setOnClickListener(this);
        getContentView().findViewById(R.id.tv_share_facebook).setOnClickListener(this);
        getContentView().findViewById(R.id.tv_share_copy_url).setOnClickListener(this);
        getContentView().findViewById(R.id.tv_share_more).setOnClickListener(this);
        getContentView().findViewById(R.id.iv_close).setOnClickListener(this);
    }

    public void setShareListener(ShareListener shareClickListener) {
        listener = shareClickListener;
    }

    private ShareListener listener;

    @Override
    public void onClick(View v) {
        // Close always dismisses. The other ids call the listener only when one is set, so taps
        // before setShareListener are ignored.
        if (v.getId() == R.id.iv_close) {
            dismiss();
        }else if(v.getId() == R.id.tv_share_whatsapp){
            if (null != listener) {
                listener.onWhatsAppShare();
            }
        }else if(v.getId() == R.id.tv_share_facebook){
            if (null != listener) {
                listener.onFaceBookShare();
            }
        }else if(v.getId() == R.id.tv_share_copy_url){
            if (null != listener) {
                listener.onCopyUrlShare();
            }
        }else if(v.getId() == R.id.tv_share_more){
            if (null != listener) {
                listener.onMoreShare();
            }
        }
    }


    /**
     * One callback per share button; the close button has none.
     */
    public interface ShareListener {
        void onWhatsAppShare();

        void onFaceBookShare();

        void onCopyUrlShare();

        void onMoreShare();
    }
}
