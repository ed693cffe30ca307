/*
 * Two Button subclasses that paint themselves instead of using a background drawable.
 * CustomButton_01 draws, in order, a filled rectangle, a grey outline and a single text line at
 * padding offsets, using paints and a rect held in one lazily created Temp_draw_obj_06.
 * CustomButton_02 overrides the colour and selection hooks, so selection comes from a stored flag
 * rather than from pressed state.
 */
package com.jalvaza.androidDrs.SD_Helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.Button;

import com.jalvaza.androidDrs.SD_Helper.DrawHelper.Temp_draw_obj_06;

public class CustomButtonHelper {






    public static class CustomButton_02 extends CustomButton_01
    {








        public  CustomButton_02(Context context)
        {
            super(context);


        }


        public void Set_b_selected(boolean b_selected)
        {
            m_b_selected = b_selected;
        }

        public boolean Get_b_selected()
        {
            return m_b_selected;
        }

        /**
         * Precedence is selected, then pressed, then normal; the first assignment is always
         * overwritten by the branch below.
         */
        @Override
        protected int Get_background_color()
        {
            int background_color_if_clicked = Color.rgb(255, 255, 156);
            int background_color_normal = Color.rgb(255, 255, 220);
            int background_color_selected = Color.rgb(255, 255, 128);

            boolean b_selected = Is_selected__custom();
            boolean b_pressed = isPressed();

            int background_color = background_color_selected;

            if (b_selected == true)
                background_color = background_color_selected;
            else if (b_pressed == true)
                background_color = background_color_if_clicked;
            else
                background_color = background_color_normal;

            return background_color;
        }

        @Override
        protected boolean Is_selected__custom()
        {
            return Get_b_selected();
        }




























        /**
         * Starts false until Set_b_selected is called.
         */
        private boolean m_b_selected;



    }

    public static class CustomButton_01 extends Button
    {













        public CustomButton_01(Context context)
        {
            super(context);

        // Removes the default background so that only the painting in onDraw shows.
        setBackgroundDrawable(null);



        }
        /**
         * Created on the first draw and reused by every later draw, so the three draw steps share
         * its paints and rect.
         */
        private Temp_draw_obj_06 Get_draw_obj()
        {
            if (m_draw_obj == null)
                m_draw_obj = new Temp_draw_obj_06();

            return m_draw_obj;
        }









        /**
         * Background comes first so the frame and text paint over it. super.onDraw is not called,
         * so Draw_text replaces the text Button would draw.
         */
        @Override
        protected void onDraw(Canvas canvas)
        {




            Draw_background(canvas);
            Draw_frame(canvas);
            Draw_text(canvas);


        }





























        private void Draw_background(Canvas canvas)
        {
            Temp_draw_obj_06 draw_obj = Get_draw_obj();



            // Returns the shared temp rect, refilled on each call.
            Rect button_bounds_rect = Get_button_rect();
            int background_color = Get_background_color();



            Paint paint_background = draw_obj.Get_paint_background();
            paint_background.setColor(background_color);

            canvas.drawRect(button_bounds_rect, paint_background);

        }


        private void Draw_frame(Canvas canvas)
        {
            Temp_draw_obj_06 draw_obj = Get_draw_obj();

            Rect button_bounds_rect = Get_button_rect();
            int frame_color = Color.rgb(128, 128, 128);

            Paint paint_frame = draw_obj.Get_paint_frame();
            paint_frame.setColor(frame_color);


            final int left = button_bounds_rect.left;
            final int top = button_bounds_rect.top;
            final int right = button_bounds_rect.right;
            final int bottom = button_bounds_rect.bottom;


            // Four separate lines from corner to corner: top, right, bottom, left.
            canvas.drawLine(left, top, right, top, paint_frame);
            canvas.drawLine(right, top, right, bottom, paint_frame);
            canvas.drawLine(right, bottom, left, bottom, paint_frame);
            canvas.drawLine(left, bottom, left, top, paint_frame);

        }


        private void Draw_text(Canvas canvas)
        {
            Temp_draw_obj_06 draw_obj = Get_draw_obj();

            int text_pos_x = Get_text_pos_x();
            int text_pos_y = Get_text_pos_y();
            String text = Get_text();
            int text_size = Get_text_size();





            Paint paint_text = draw_obj.Get_paint_text();
            paint_text.setTextSize(text_size);


            // Draws one line with no wrapping or centring. The y value is the baseline: a top
            // padding of 8 and a size of 24 put it at 32.
            canvas.drawText(text, text_pos_x, text_pos_y, paint_text);
        }





        /**
         * Default behaviour: the darker yellow while Is_selected__custom is true, which here means
         * pressed, and the light yellow otherwise.
         */
        protected int Get_background_color()
        {
            int background_color_if_clicked = Color.rgb(255, 255, 128);
            int background_color_default = Color.rgb(255, 255, 220);

            boolean b_selected = Is_selected__custom();

            int background_color = background_color_default;


            if (b_selected == true)
                background_color = background_color_if_clicked;
            else
                background_color = background_color_default;


            return background_color;
        }


        protected boolean Is_selected__custom()
        {
            return isPressed();
        }




        /**
         * getDrawingRect includes the scroll offset. Example: an unscrolled 100 by 40 button gives
         * (0,0,100,40), and the inset of 2 makes it (2,2,98,38).
         */
        private Rect Get_button_rect()
        {
            Rect button_bounds_rect = Get_draw_obj().Get_temp_rect_for_draw();

            getDrawingRect(button_bounds_rect);
            button_bounds_rect.inset(2, 2);



            return button_bounds_rect;
        }

        private int Get_text_size()
        {
            // The float pixel size is truncated to an int for both the paint and the baseline.
            return (int) getTextSize();
        }


        private String Get_text()
        {
            return getText().toString();
        }

        private int Get_text_pos_x()
        {
            return getPaddingLeft();
        }
        private int Get_text_pos_y()
        {
            return getPaddingTop() + Get_text_size();
        }






        private Temp_draw_obj_06 m_draw_obj;

    }


















}
