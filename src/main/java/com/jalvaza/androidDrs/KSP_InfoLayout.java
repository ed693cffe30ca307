/*
 * Builds a horizontal strip of sheet-name tabs and hands a tap on a tab to the owning
 * KarteSheetPanel through On_press_karte_sheet_name_tab. There are two strips: SheetTabLayout_01
 * shows framed text views with "<" and ">" labels that rotate the tab order, and SheetTabLayout_02
 * shows CustomButton_02 buttons in a horizontal scroll view. Every button in SheetTabLayout_02
 * shares one OnClickListener_SheetTabLayout_02. That listener clears the selection flag on all
 * buttons, selects the tapped one, forwards its text to the panel and then redraws the strip. The
 * factory always returns SheetTabLayout_02. Both strips must already have
 * RelativeLayout.LayoutParams before any Set_lp_ method is called, or the cast fails.
 */
package com.jalvaza.androidDrs;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalvaza.androidDrs.SD_Helper.CustomButtonHelper.CustomButton_02;
import com.jalvaza.androidDrs.SD_TextView.FrameTextView;

import java.util.ArrayList;
import java.util.List;

public class KSP_InfoLayout {

    /**
     * Children are added in this order: the left label, the right label, then the tab row, so both
     * labels sit to the left of the tabs.
     */
    public static class SheetTabLayout_01 extends LinearLayout implements Temp_inf.ISheetTabLayout {
        private Context m_context;
        private KarteSheetPanel m_ksp;
        private int m_textSize;
        /**
         * Holds only the tab views, so shifting and RemoveTabs never touch the two labels.
         */
        private LinearLayout m_layout;
        private FrameTextView m_button_leftShift;
        private FrameTextView m_button_rightShift;
        public SheetTabLayout_01 (Context context, KarteSheetPanel ksp, int textSize) {
            super (context);
            m_context = context;
            m_ksp = ksp;
            m_textSize = textSize;

            Init (context);
        }
        private void Init (Context context)
        {
            setOrientation (LinearLayout.HORIZONTAL);

            m_button_leftShift = new FrameTextView (context);
            addView (m_button_leftShift);
            m_button_leftShift.setText ("  <  ");
            m_button_leftShift.setTextSize (m_textSize);
            m_button_leftShift.setTextColor (Color.BLACK);
            m_button_leftShift.setGravity (Gravity.LEFT);
            m_button_leftShift.setOnClickListener
            (
                    new OnClickListener()
                    {
                        @Override public void onClick (View view) {
                            LeftShiftTabs ();
                        }
                    }
            );
            m_button_rightShift = new FrameTextView (context);
            addView (m_button_rightShift);
            m_button_rightShift.setText ("  >  ");
            m_button_rightShift.setTextSize (m_textSize);
            m_button_rightShift.setTextColor (Color.BLACK);
            m_button_rightShift.setGravity (Gravity.RIGHT);
            m_button_rightShift.setOnClickListener
            (
                    new OnClickListener()
                    {
                        @Override public void onClick (View view) {
                            RightShiftTabs ();
                        }
                    }
            );

            // Added last, so it comes after both shift labels; its content is centred.
            m_layout = new LinearLayout (context);
            addView (m_layout);
            m_layout.setOrientation (LinearLayout.HORIZONTAL);
            m_layout.setGravity (Gravity.CENTER);
        }
        /**
         * Appends a single-line framed text view at the end of the row. The final sheet_name is
         * captured by the click listener, so each tab reports its own name. Duplicate names give
         * duplicate tabs.
         */
        @Override public void AddTab (final String sheet_name)
        {
            FrameTextView frame_textView = new FrameTextView (m_context);
            frame_textView.SetFrameWidth (0);
            frame_textView.Set_bTopFrame (true);
            frame_textView.Set_bLeftFrame (true);
            frame_textView.Set_bRightFrame (true);
            frame_textView.Set_bBottomFrame (true);
            frame_textView.setTextSize (m_textSize);
            frame_textView.setTextColor (Color.BLACK);
            frame_textView.setSingleLine ();
            frame_textView.setText (sheet_name);
            m_layout.addView (frame_textView);
            frame_textView.setOnClickListener
            (
                    new OnClickListener ()
                    {
                        @Override public void onClick (View view) {
                            On_press_karte_sheet_name_tab (sheet_name);
                        }
                    }
            );
        }

        @Override public void RemoveTabs ()
        {
            if (m_layout == null)
                return;
            m_layout.removeAllViews ();
        }

        @Override public void SetSelectedTab (String sheet_name)
        {

        }




        /**
         * If no panel was supplied, taps are ignored.
         */
        private void On_press_karte_sheet_name_tab (String sheet_name)
        {
            if (m_ksp == null)
                return;
            m_ksp.On_press_karte_sheet_name_tab (sheet_name);
        }
        /**
         * Rotates the row left by moving the first child to the end, so A B C becomes B C A. An
         * empty row is left as it is.
         */
        private void LeftShiftTabs ()
        {
            if (m_layout == null)
                return;
            if (m_layout.getChildCount () == 0)
                return;
            View view = m_layout.getChildAt (0);
            m_layout.removeView (view);
            // After removeView the count is one less, so passing getChildCount() as the index puts
            // the view last.
            m_layout.addView (view, m_layout.getChildCount ());
        }
        /**
         * Rotates the row right by moving the last child to the front, so A B C becomes C A B.
         */
        private void RightShiftTabs ()
        {
            if (m_layout == null)
                return;
            if (m_layout.getChildCount () == 0)
                return;
            View view = m_layout.getChildAt (m_layout.getChildCount () - 1);
            m_layout.removeView (view);
            m_layout.addView (view, 0);
        }
        /**
         * Requires the strip to already have RelativeLayout.LayoutParams. It changes the existing
         * params object in place and does not request a layout itself; the same holds for
         * Set_lp_width and Set_lp_height.
         */
        @Override public void Set_lp_topMargin (int align_right)
        {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams ();
            lp.topMargin = align_right;
        }
        @Override public void Set_lp_width (int width)
        {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams ();
            lp.width = width;
        }//e.g. LayoutParams.MATCH_PARENT
        @Override public void Set_lp_height (int height)
        {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams ();
            lp.height = height;
        }//e.g. LayoutParams.WRAP_CONTENT
        @Override public void Set_background_color (int color)
        {
            setBackgroundColor (color);
        }//e.g. Color.CYAN
        @Override public void Set_orientation (int orientation)
        {
            setOrientation (orientation);
        }
        @Override public void Set_visibility (int visibility)
        {
            setVisibility (visibility);
        }
        /**
         * Lets callers that see only the interface add this strip to a view hierarchy.
         */
        @Override public View Get_view_instance () {
            return this;
        }
    }




    /**
     * Scrollable tab strip used by the factory. Tabs are CustomButton_02 instances whose text is
     * both the label and the sheet name sent to the panel.
     */
    public static class SheetTabLayout_02 extends LinearLayout implements Temp_inf.ISheetTabLayout {
        private Context m_context;
        private KarteSheetPanel m_ksp;
        private int m_textSize;
        private HorizontalScrollView m_scroll_view;
        private LinearLayout m_button_layout;
        /**
         * Created on first use and shared by every tab button; it finds the tapped button from the
         * view passed to onClick.
         */
        private OnClickListener_SheetTabLayout_02 m_listener;


        public SheetTabLayout_02 (Context context, KarteSheetPanel ksp, int textSize) {
            super (context);
            m_context = context;
            m_ksp = ksp;
            m_textSize = textSize;
            Init (context);
        }
        private void Init (Context context)
        {
            setOrientation (LinearLayout.HORIZONTAL);

            // The scrollbar is hidden, but rows wider than the strip can still be dragged
            // sideways.
            m_scroll_view = new HorizontalScrollView (context);
            addView (m_scroll_view);
            m_scroll_view.setHorizontalScrollBarEnabled (false);

            m_button_layout = new LinearLayout (context);
            m_scroll_view.addView (m_button_layout);
            m_button_layout.setOrientation (LinearLayout.HORIZONTAL);
        }
        /**
         * Appends a button at the end of the row. setPadding takes pixels (left 8, top 3, right 8,
         * bottom 5).
         */
        @Override public void AddTab (String sheet_name)
        {
            if (m_button_layout == null)
                return;
            Button button_ks = Get_new_button_ks_name (m_context);
            m_button_layout.addView (button_ks);
            button_ks.setText (sheet_name);
            button_ks.setTextSize (m_textSize);
            button_ks.setPadding (8, 3, 8, 5);

            button_ks.setOnClickListener (Get_OnClickListener_SheetTabLayout_02 ());
        }
            private OnClickListener_SheetTabLayout_02 Get_OnClickListener_SheetTabLayout_02 ()
            {
                if (m_listener == null)
                    m_listener = new OnClickListener_SheetTabLayout_02 (this);
                return m_listener;
            }


            private static Button Get_new_button_ks_name (Context context) { return new CustomButton_02 (context); }
            /**
             * Public so the separate listener class can forward the tapped button's text to the
             * panel. Nothing happens if no panel was supplied.
             */
            public void On_click_button__switch_ks (String s)
            {
                if (m_ksp == null)
                    return;
                m_ksp.On_press_karte_sheet_name_tab (s);
            }


        /**
         * Appends the CustomButton_02 children in display order to rtn and does not clear rtn
         * first. It returns false only when the row does not exist, and true even when no button
         * is found.
         */
        public boolean Get_list_child_sheet_tab_button (List<CustomButton_02> rtn)
        {
            if (m_button_layout == null)
                return false;

            int child_count =  m_button_layout.getChildCount ();
            for (int i = 0;  i < child_count;  ++i)
            {
                View v = m_button_layout.getChildAt (i);
                if (v instanceof CustomButton_02)
                    rtn.add ((CustomButton_02) v);
            }
            return true;
        }


        @Override public void RemoveTabs ()
        {
            if (m_button_layout == null)
                return;
            m_button_layout.removeAllViews ();
        }

        @Override public void Set_lp_topMargin (int align_right)
        {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams ();
            lp.topMargin = align_right;
        }
        @Override public void Set_lp_width (int width)
        {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams ();
            lp.width = width;
        }//e.g. LayoutParams.MATCH_PARENT
        @Override public void Set_lp_height (int height)
        {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams ();
            lp.height = height;
        }//e.g. LayoutParams.WRAP_CONTENT
        @Override public void Set_background_color (int color)
        {
            setBackgroundColor (color);
        }//e.g. Color.CYAN
        @Override public void Set_orientation (int orientation)
        {
            setOrientation (orientation);
        }
        @Override public void Set_visibility (int visibility)
        {
            setVisibility (visibility);
        }
        /**
         * Sets the selection flag on the first button whose text equals sheet_name and stops
         * there. The flags of the other buttons are left as they are. If no button matches,
         * nothing changes.
         */
        @Override public void SetSelectedTab (String sheet_name)
        {
            List<CustomButton_02> arrayList = new ArrayList<> ();
            Get_list_child_sheet_tab_button (arrayList);
            int list_size = arrayList.size ();
            for (int i = 0;  i < list_size;  ++i)
            {
                CustomButton_02 button = arrayList.get (i);
                // TextUtils.equals compares the CharSequence contents, so a Button's text can be
                // matched against a String.
                if (TextUtils.equals (button.getText (), sheet_name))
                {
                    button.Set_b_selected (true);
                    break;
                }
            }
        }
        @Override public View Get_view_instance () {
            return this;
        }
    }
    /**
     * Click handler shared by all tabs of one SheetTabLayout_02; it holds the strip so it can
     * reach its buttons and its panel.
     */
    public static class OnClickListener_SheetTabLayout_02 implements View.OnClickListener {
        private SheetTabLayout_02 m_sheet_tab_layout;
        public OnClickListener_SheetTabLayout_02 (SheetTabLayout_02 sheet_tab_layout) { m_sheet_tab_layout = sheet_tab_layout; }
        /**
         * Taps on views that are not CustomButton_02 are ignored. The selection is updated before
         * the panel is told to switch sheets, and the strip is redrawn last.
         */
        @Override public void onClick (View view) {
            if (view instanceof CustomButton_02)
            {
                final CustomButton_02 button_ks = (CustomButton_02) view;
                On_click_part1 (button_ks);
                On_click_part2 (button_ks);
                Invalidate_layout ();
            }
        }


        private void On_click_part1 (CustomButton_02 button)
        {
            Clear_all_selection ();
            button.Set_b_selected (true);
        }
        private void On_click_part2 (CustomButton_02 button_ks)
        {
            // The sheet name is read back from the button's text, so renaming a tab changes which
            // sheet it selects.
            String sheet_name = button_ks.getText ().toString ();
            m_sheet_tab_layout.On_click_button__switch_ks (sheet_name);
        }

            /**
             * Returns false when either the list or the strip is null; otherwise it returns the
             * strip's own result.
             */
            private boolean Get_list_child_sheet_tab_button (List<CustomButton_02> rtn)
            {
                if (rtn == null)
                    return false;
                if (m_sheet_tab_layout == null)
                    return false;
                return m_sheet_tab_layout.Get_list_child_sheet_tab_button (rtn);
            }
            /**
             * Clears the flag on every button, including the one that is selected right after.
             * This leaves at most one tab selected after a tap.
             */
            private void Clear_all_selection ()
            {
                List<CustomButton_02> m_list = new ArrayList<> ();

                Get_list_child_sheet_tab_button (m_list);

                int m_list_size = m_list.size ();
                for (int i = 0; i < m_list_size; ++i)
                    m_list.get (i).Set_b_selected (false);
            }
            private void Invalidate_layout ()
            {
                if (m_sheet_tab_layout == null)
                    return;
                m_sheet_tab_layout.invalidate ();
            }

    }





    /**
     * Always creates a SheetTabLayout_02, so SheetTabLayout_01 is never produced here.
     */
    public static class SheetTabLayoutFactory
    {
        public static Temp_inf.ISheetTabLayout Get_instance (Context context, KarteSheetPanel ksp, int textSize)
        {
            Temp_inf.ISheetTabLayout rtn = new SheetTabLayout_02 (context, ksp, textSize);
            return rtn;
        }
    }
}
