/*
 * Builds a corner menu as the children of this FrameLayout: setButtonDatas creates one ImageView
 * per ButtonData, the sub-buttons first and the main button last, and gives each an id looked up
 * by name. The expanded flag is the shared state: a main-button click flips it through expand or
 * collapse, which show or hide every view kept in subButtons and then tell the listener.
 * Sub-buttons get their place from margins when they are built, and only their visibility changes
 * after that.
 */
package one.bugu.android.demon.ui.view.satellitemenu;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Sector menu: a main button in the bottom-left corner; tapping it shows or hides the other
 * buttons on a quarter circle around it, from straight up to straight right. The first ButtonData
 * is the main button; tapping sub-button i (1, 2, ...) closes the menu and reports index i to the
 * ButtonEventListener.
 */
public class SectorMenuButton extends FrameLayout {
    /**
     * These sizes are in dp and are turned into px with the screen density each time
     * setButtonDatas runs; RADIUS_DP is the distance from the main button's centre to each
     * sub-button's centre.
     */
    private static final int MAIN_SIZE_DP = 56;
    private static final int SUB_SIZE_DP = 48;
    private static final int RADIUS_DP = 100;

    private final List<ImageView> subButtons = new ArrayList<>();
    private ButtonEventListener buttonEventListener;
    private boolean mainBtnCanClick = true;
    private boolean expanded = false;

    public SectorMenuButton(Context context) {
        this(context, null);
    }

    public SectorMenuButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SectorMenuButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Rebuilds the buttons; the menu stays open or closed as it was.
     */
    public void setButtonDatas(List<ButtonData> buttonDatas) {
        // Clearing subButtons as well keeps expand and collapse from touching views that are no
        // longer attached.
        removeAllViews();
        subButtons.clear();
        // With null or an empty list the view stays empty and expanded keeps its value.
        if (buttonDatas == null || buttonDatas.isEmpty()) {
            return;
        }
        int mainSize = dpToPx(MAIN_SIZE_DP);
        int subSize = dpToPx(SUB_SIZE_DP);
        int radius = dpToPx(RADIUS_DP);
        int subCount = buttonDatas.size() - 1;
        for (int i = 1; i < buttonDatas.size(); i++) {
            // Spread evenly from 90 degrees (up) to 0 degrees (right); a single one sits at 45.
            double angle = subCount == 1 ? Math.PI / 4 : Math.PI / 2 * (subCount - i) / (subCount - 1);
            LayoutParams params = new LayoutParams(subSize, subSize, Gravity.BOTTOM | Gravity.START);
            // These margins put the sub-button's centre on the circle around the main button's
            // centre, and the int divisions halve the sizes first. Example at density 1 with three
            // sub-buttons: i = 1 gives angle PI/2, so leftMargin is 28 + 0 - 24 = 4 and
            // bottomMargin is 28 + 100 - 24 = 104; i = 3 gives angle 0, so leftMargin is 104 and
            // bottomMargin is 4.
            params.leftMargin = (int) (mainSize / 2 + radius * Math.cos(angle) - subSize / 2);
            params.bottomMargin = (int) (mainSize / 2 + radius * Math.sin(angle) - subSize / 2);
            ImageView subButton = buildButton(buttonDatas.get(i));
            subButton.setId(buttonId(i));
            final int index = i;
            subButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener hears onCollapse before onButtonClicked.
                    collapse();
                    if (buttonEventListener != null) {
                        buttonEventListener.onButtonClicked(index);
                    }
                }
            });
            // This matches the current state, so a rebuild while the menu is open shows the new
            // sub-buttons at once.
            subButton.setVisibility(expanded ? VISIBLE : GONE);
            addView(subButton, params);
            subButtons.add(subButton);
        }
        // Added after the sub-buttons, the main button is the last child, so FrameLayout draws it
        // on top of any sub-button that overlaps it.
        ImageView mainButton = buildButton(buttonDatas.get(0));
        mainButton.setId(buttonId(0));
        mainButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // While this is disabled, taps on the main button are ignored, but sub-buttons
                // still close the menu.
                if (!mainBtnCanClick) {
                    return;
                }
                if (expanded) {
                    collapse();
                } else {
                    expand();
                }
            }
        });
        addView(mainButton, new LayoutParams(mainSize, mainSize, Gravity.BOTTOM | Gravity.START));
    }

    public void setMainBtnCanClick(boolean mainBtnCanClick) {
        this.mainBtnCanClick = mainBtnCanClick;
    }

    public void setButtonEventListener(ButtonEventListener buttonEventListener) {
        this.buttonEventListener = buttonEventListener;
    }

    private void expand() {
        expanded = true;
        setSubButtonsVisibility(VISIBLE);
        if (buttonEventListener != null) {
            buttonEventListener.onExpand();
        }
    }

    private void collapse() {
        expanded = false;
        setSubButtonsVisibility(GONE);
        if (buttonEventListener != null) {
            buttonEventListener.onCollapse();
        }
    }

    private void setSubButtonsVisibility(int visibility) {
        for (ImageView subButton : subButtons) {
            subButton.setVisibility(visibility);
        }
    }

    private ImageView buildButton(ButtonData data) {
        ImageView button = new ImageView(getContext());
        button.setScaleType(ImageView.ScaleType.FIT_CENTER);
        button.setImageResource(data.getIconResId());
        button.setBackgroundColor(data.getBackgroundColor());
        int padding = data.getIconPaddingPx();
        button.setPadding(padding, padding, padding, padding);
        return button;
    }

    /** The id of button i, by its name sector_menu_button_i (none past those declared). */
    private int buttonId(int i) {
        return getResources().getIdentifier("sector_menu_button_" + i, "id", getContext().getPackageName());
    }

    private int dpToPx(int dp) {
        // The product is truncated, not rounded: 48 dp at density 1.5 gives 72 px, and 56 dp at
        // density 1.33 gives 74 px.
        return (int) (dp * getResources().getDisplayMetrics().density);
    }
}
