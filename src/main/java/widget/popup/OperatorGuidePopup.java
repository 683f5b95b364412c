/*
 * Shows a small tip bubble: a popup inflated from a layout holding a tip text and an OK button. It
 * has a transparent window background and a content background chosen by setArrowType. Setters
 * return the popup so calls can be chained, e.g. setTip, then setArrowType, then measureContent to
 * learn its size, then showAt to place it. Tapping OK dismisses the popup, and tapping elsewhere
 * on the content forwards the click to the optional content listener.
 */
package widget.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.modules.library.widget.R;

/**
 * OperatorGuidePopup is a popup window to show the guide of the operators
 */
public class OperatorGuidePopup extends PopupWindow
{
    /**
     * Arrow type codes accepted by setArrowType, each mapped to one background drawable; showAt
     * does not read them.
     */
    public static final int POSITION_DOWN = 0;
    public static final int POSITION_BOTTOM_RIGHT = 1;
    public static final int POSITION_LEFT = 2;
    public static final int POSITION_UPPER_LEFT = 3;
    public static final int POSITION_UPPER = 4;
    public static final int POSITION_BOTTOM_MIDDLE = 5;
    public static final int POSITION_LEFT_SECONDARY = 6;
    public static final int POSITION_SHARE = 7;
    public static final int POSITION_UP = 8;

    private TextView tipView;
    private Button okButton;
    private String tip;
    private int arrowType;
    /**
     * Invoked for taps on the content root; while null, such taps do nothing.
     */
    public View.OnClickListener contentClickListener;

    public OperatorGuidePopup(Context context)
    {
        initView(context);
    }

    private void initView(Context context)
    {
        // Inflated with a null parent, so the root's XML layout params are not applied; they are
        // set to wrap content on the next line instead.
        View popView = LayoutInflater.from(context).inflate(R.layout.library_widget_popup_window_operator_guide, null, false);
        popView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tipView = popView.findViewById(R.id.tv_guide_tip);
        okButton = popView.findViewById(R.id.btn_guide_ok);
        okButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dismiss();
            }
        });
        // Clicks on the OK button go to its own listener and do not reach this one.
        popView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (contentClickListener != null)
                {
                    contentClickListener.onClick(view);
                }
            }
        });
        this.setContentView(popView);
        // Transparent window background, so only the content background set by setArrowType is
        // visible.
        this.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
        // Touches outside the popup may dismiss it. Staying non-focusable leaves focus and
        // keyboard input with the window underneath.
        this.setOutsideTouchable(true);
        this.setFocusable(false);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public OperatorGuidePopup measureContent()
    {
        // MeasureSpec.UNSPECIFIED is 0, so each raw value equals a size-0 unspecified spec and the
        // content reports its natural size through getMeasuredWidth/Height. Call this after setTip
        // and setArrowType so the text and the background's padding are included.
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return this;
    }

    public OperatorGuidePopup setTip(String tip)
    {
        this.tip = tip;
        tipView.setText(tip);
        return this;
    }

    public OperatorGuidePopup setOkButtonVisibility(int visibility)
    {
        okButton.setVisibility(visibility);
        return this;
    }

    public OperatorGuidePopup setContentClickListener(View.OnClickListener onClickListener)
    {
        this.contentClickListener = onClickListener;
        return this;
    }

    public OperatorGuidePopup setTipTextColor(int color)
    {
        tipView.setTextColor(color);
        return this;
    }

    public OperatorGuidePopup setTipMaxWidth(int maxWidth)
    {
        tipView.setMaxWidth(maxWidth);
        return this;
    }

    public OperatorGuidePopup setTipPadding(int top, int left, int right, int bottom)
    {
        // Parameters arrive top-first, but View.setPadding takes left, top, right, bottom, so they
        // are reordered here; setTipPadding(4, 8, 8, 4) gives left 8 and top 4.
        tipView.setPadding(left, top, right, bottom);
        return this;
    }

    public OperatorGuidePopup setArrowType(int arrowType)
    {
        this.arrowType = arrowType;
        // A code outside the nine constants leaves the current background unchanged, though the
        // value is still stored.
        switch (arrowType)
        {
            case POSITION_BOTTOM_MIDDLE:
                getContentView().setBackgroundResource(R.drawable.mast_tips_bottom_middle);
                break;
            case POSITION_BOTTOM_RIGHT:
                getContentView().setBackgroundResource(R.drawable.lorlavia_guide_popup1_bottomright_n);
                break;
            case POSITION_DOWN:
                getContentView().setBackgroundResource(R.drawable.mast_tips_down);
                break;
            case POSITION_LEFT:
                getContentView().setBackgroundResource(R.drawable.lorlavia_guide_popup1_left_n);
                break;
            case POSITION_LEFT_SECONDARY:
                getContentView().setBackgroundResource(R.drawable.lorlavia_guide_popup2_left_n);
                break;
            case POSITION_SHARE:
                getContentView().setBackgroundResource(R.drawable.lorlavia_guide_share_tips);
                break;
            case POSITION_UPPER:
                getContentView().setBackgroundResource(R.drawable.lorlavia_guide_popup2_upper_n);
                break;
            case POSITION_UPPER_LEFT:
                getContentView().setBackgroundResource(R.drawable.lorlavia_guide_popup1_upperleft_n);
                break;
            case POSITION_UP:
                getContentView().setBackgroundResource(R.drawable.mast_tips_up);
                break;
        }
        return this;
    }

    public void showAt(View anchor, int gravity, int x, int y)
    {
        // gravity, x and y go straight to showAtLocation, so the offsets are relative to the
        // window that holds anchor, not to anchor itself.
        showAtLocation(anchor, gravity, x, y);
    }
}
