/*
 * Turns finger strokes on an overlay view into freehand drawing input for a comeh view.
 * FD_Board_View takes raw touch events and gesture-detector callbacks, feeds start, move and end
 * points into a Virtual_FD_Board that lazily owns one Temp_FD_obj_line_01 line object, and redraws
 * it on each scroll and at each stroke end. At stroke start and end it calls back through
 * FD_Board_View_Control_01. The FD_Board_View__ComehView_Control implementation copies the current
 * pen width and colour into the line object at start. At end it hands the line, the board's layout
 * margins and the zoom factor to a helper, then moves the pen icon. The line object's points are
 * cleared only after the end callback returns, so the callback always sees the finished stroke.
 */
package com.jalvaza.androidDrs.SD_Helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jalvaza.androidDrs.Comeh;
import com.jalvaza.androidDrs.KarteSheet;
import com.jalvaza.androidDrs.SD_ComehView;

public class FreeDrawHelper_02
{
    /**
     * Callbacks fired by FD_Board_View at the start and end of a stroke, with the touch point in
     * the board view's own coordinates.
     */
    public interface FD_Board_View_Control_01
    {
        void On_Start_fd(int nX, int nY);
        void On_End_fd(int nX, int nY);
    }

    /**
     * Reads the line object through m_board_view, so it acts on the strokes of whichever board
     * view was passed to the constructor, not necessarily the view that invokes it.
     */
    public static class FD_Board_View__ComehView_Control implements FreeDrawHelper_02.FD_Board_View_Control_01
    {
        private Context m_context;
        private SD_ComehView m_comeh_view;
        private KarteSheet.KovComeh m_kovComeh;
        private Comeh m_comeh;
        private FD_Board_View m_board_view;

        public FD_Board_View__ComehView_Control(
                Context context, SD_ComehView comehView, KarteSheet.KovComeh kovComeh, Comeh comeh, FD_Board_View boardView
        )
        {
            m_context = context;
            m_comeh_view = comehView;
            m_kovComeh = kovComeh;
            m_comeh = comeh;
            m_board_view = boardView;
        }

        public void On_Start_fd(int nX, int nY)
        {
            // Runs after the board has already begun the new stroke, so pen width and colour are
            // applied to a line object that already holds the first point.
            Update_pen_info_to_fd_obj();
        }
        public void On_End_fd(int nX, int nY)
        {
            // This runs before the Clear_points that FD_Board_View.End_fd calls after this
            // callback, so the line object handed on here still holds the whole stroke.
            Check_and_make_freedraw();
            {
                Point fd_obj_pos = new Point();
                Get_fd_obj_pos(fd_obj_pos);

                // Converts the view-local end point to the parent layout by adding the board's
                // margins. For example, nX 30 with a left margin of 100 gives x 130. Without
                // RelativeLayout params the offset stays (0,0) from the new Point.
                int x = nX + fd_obj_pos.x;
                int y = nY + fd_obj_pos.y;
                // The zoom-mode flag is passed as true on every stroke end.
                Move_curr_pen_icon_tv(x, y, true);
            }
        }

        private void Check_and_make_freedraw()
        {
            Context context = m_context;
            SD_ComehView comeh_view = m_comeh_view;
            KarteSheet.KovComeh kovcomeh = m_kovComeh;
            Comeh comeh = m_comeh;

            Temp_FD_obj.Temp_FD_obj_line_01 fd_obj = Get_fd_obj();
            float zoom_factor = Get_zoom_factor();
            Point fd_obj_pos = new Point();
            Get_fd_obj_pos(fd_obj_pos);

            // The position is passed even when Get_fd_obj_pos returned false, in which case it is
            // still (0,0).
            Temp_FD_Approach_Helper.Temp_FD_Approach_02.Check_and_make_freedraw(
                    context, comeh_view, kovcomeh, comeh, fd_obj, fd_obj_pos, zoom_factor
            );
        }

        private void Move_curr_pen_icon_tv(int x, int y, boolean bIsInZoomMode)
        {
            Temp_FD_Approach_Helper.Temp_FD_Approach_01.Move_curr_pen_icon_tv(
                    m_comeh_view, x, y, bIsInZoomMode
            );
        }

        private Temp_FD_obj.Temp_FD_obj_line_01 Get_fd_obj()
        {
            // Get_fd_board is private to FD_Board_View but reachable here because both classes are
            // nested in the same outer class; it creates the board on first use, so the next null
            // check does not trigger through that path.
            if( m_board_view == null ) return null;
            Virtual_FD_Board fd_board = m_board_view.Get_fd_board();
            if( fd_board == null ) return null;
            return fd_board.Get_fd_obj();
        }

        private void Update_pen_info_to_fd_obj()
        {
            int nWidth = Get_pen_width_for_new_child_view();
            int nColor = Get_pen_color_for_new_child_view();
            Get_fd_obj().Set_pen_info(nWidth, nColor);
        }

        private int Get_pen_width_for_new_child_view()
        {
            return Temp_FD_Approach_Helper.Temp_FD_Approach_01.Get_pen_width_for_new_child_view(m_comeh_view);
        }

        private int Get_pen_color_for_new_child_view()
        {
            return Temp_FD_Approach_Helper.Temp_FD_Approach_01.Get_pen_color_for_new_child_view(m_comeh_view);
        }

        private boolean Get_fd_obj_pos(Point fd_obj_pos)
        {
            return Get_board_view_pos(fd_obj_pos);
        }

        /**
         * Treats the board's leftMargin and topMargin as its position, which works only when it
         * sits in a RelativeLayout. For any other params type, or with no board view, it returns
         * false and leaves board_pos untouched.
         */
        private boolean Get_board_view_pos(Point board_pos)
        {
            if( m_board_view == null ) { return false; }
            ViewGroup.LayoutParams _lp = m_board_view.getLayoutParams();
            if( !(_lp instanceof RelativeLayout.LayoutParams) ) { return false; }

            RelativeLayout.LayoutParams rl_lp = (RelativeLayout.LayoutParams) _lp;
            board_pos.x = rl_lp.leftMargin;
            board_pos.y = rl_lp.topMargin;

            return true;
        }

        private float Get_zoom_factor()
        {
            return Temp_FD_Approach_Helper.Temp_FD_Approach_01.Get_zoom_factor(m_comeh_view);
        }
    }

    /**
     * Records one freehand stroke at a time into its Virtual_FD_Board and draws it. A stroke
     * starts on the gesture detector's onDown, grows on onScroll, and ends on a raw ACTION_UP or
     * ACTION_CANCEL.
     */
    public static class FD_Board_View
        extends View
            implements GestureDetector.OnGestureListener
    {
        private GestureDetector m_gestureDetector;
        private Virtual_FD_Board m_board;
        private FD_Board_View_Control_01 m_control_01;

        public FD_Board_View(Context context)
        {
            super(context);
            Init();
        }

        private void Init()
        {
            // A plain View's onTouchEvent returns true only when the view is clickable, and only
            // then does it keep receiving the MOVE and UP events of the gesture that stroke ending
            // depends on.
            setClickable(true);
            m_gestureDetector = new GestureDetector(this);
        }

        /**
         * Created lazily, so drawing or touching before any stroke still finds a board.
         */
        private Virtual_FD_Board Get_fd_board()
        {
            if( m_board == null )
            {
                m_board = new Virtual_FD_Board();
            }
            return m_board;
        }

        public void Set_control_01(FD_Board_View_Control_01 control_01)
        {
            m_control_01 = control_01;
        }

        protected void onDraw(android.graphics.Canvas canvas) 
        {
            // Draws whatever points the shared line object currently holds.
            Draw_board_fd(canvas);            

            super.onDraw(canvas);
        }

        public boolean onTouchEvent(MotionEvent event) 
        {
            // Raw actions are handled before the gesture detector sees the event, so on ACTION_UP
            // the stroke is ended here first.
            onTouchEvent_impl_part_1(event);
            
            m_gestureDetector.onTouchEvent(event);

            return super.onTouchEvent(event); 
        }

        ///////////////////////////////
        // implement GestureDetector.OnGestureListener /////////// [ ~
        ///////////////////////////////
        public boolean onDown(MotionEvent e) 
        {
            OnDown_impl(e);

            return true;
        }

        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
        {
            return true;
        }

        public void onLongPress(MotionEvent e) {}

        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
        {
            // Only e2, the current point, is used; the distances are ignored and the stroke is
            // extended to the absolute position.
            OnScroll_impl(e1, e2, distanceX, distanceY);

            return true;
        }

        public void onShowPress(MotionEvent e) {}

        public boolean onSingleTapUp(MotionEvent e) { return false; }
        ///////////////////////////////
        // implement GestureDetector.OnGestureListener /////////// ~ ]
        ///////////////////////////////


        private void onTouchEvent_impl_part_1(MotionEvent event) 
        {
            if( event == null ) { return; }

            // The whole action value is compared, so pointer-indexed actions, such as a second
            // finger going down or up, match no branch and are ignored.
            int nActionFlag = event.getAction();
            if( nActionFlag == MotionEvent.ACTION_DOWN )
            {
                On_action_down_impl(event);
            }
            else if( nActionFlag == MotionEvent.ACTION_MOVE )
            {
                On_action_move_impl(event);
            }
            else if( nActionFlag == MotionEvent.ACTION_UP )
            {
                On_action_up_impl(event);
            }
            else if( nActionFlag == MotionEvent.ACTION_CANCEL )
            {
                On_action_cancel_impl(event);
            }
        }
        private void On_action_down_impl(MotionEvent event) { }
        private void On_action_move_impl(MotionEvent event) { }
        private void On_action_up_impl(MotionEvent e)
        {
            // A lift and a cancel both finish the stroke at the event's last point, so an
            // interrupted gesture still commits what was drawn.
            Handle_end_of_scroll(e);
        }
        private void On_action_cancel_impl(MotionEvent e)
        {
            Handle_end_of_scroll(e);
        }

        private void OnDown_impl(MotionEvent e) 
        {
            if( e == null ) { return; }

            {
                // Coordinates are truncated to int and are relative to this view.
                int nX = (int) e.getX();
                int nY = (int) e.getY();
                Start_fd(nX, nY);
            }
        }
        private void OnScroll_impl(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
        {
            {
                int nX = (int) e2.getX();
                int nY = (int) e2.getY();
                Move_fd(nX, nY);
            }

            // Redrawing after each move makes the growing stroke show at once.
            invalidate();
        }
        private void Handle_end_of_scroll(MotionEvent e) 
        {
            if( e == null ) { return; }
 
            {
                int nX = (int) e.getX();
                int nY = (int) e.getY();
                End_fd(nX, nY);
            }

            invalidate();
        }


        public void Start_fd(int nX, int nY)
        {
            Get_fd_board().Start_fd(nX, nY);
            Callback_listener_On_Start_fd(nX, nY);
        }
        public void Move_fd(int nX, int nY)
        {
            Virtual_FD_Board fd_board = Get_fd_board();
            fd_board.Move_fd(nX, nY);
        }
        public void End_fd(int nX, int nY)
        {
            Virtual_FD_Board fd_board = Get_fd_board();
            fd_board.End_fd(nX, nY);
            Callback_listener_On_End_fd(nX, nY);
            // Clearing comes last so the On_End_fd listener still sees the complete stroke; the
            // points are gone before the next stroke begins.
            fd_board.Clear_points();
        }

        private void Callback_listener_On_Start_fd(int nX, int nY)
        {
            // With no listener the stroke is only recorded and drawn.
            if( m_control_01 == null ) { return; }
            m_control_01.On_Start_fd(nX, nY);
        }
        private void Callback_listener_On_End_fd(int nX, int nY)
        {
            if(m_control_01 == null ) { return;}
            m_control_01.On_End_fd(nX, nY);
        }

        private void Draw_board_fd(android.graphics.Canvas canvas) 
        {
            Get_fd_board().Draw_fd_line(canvas);            
        }
    }

    /**
     * Holds one lazily created line object that every stroke reuses, and forwards each call to it.
     */
    private static class Virtual_FD_Board
    {
        private Temp_FD_obj.Temp_FD_obj_line_01 m_fd_obj;

        private Temp_FD_obj.Temp_FD_obj_line_01 Get_fd_obj()
        {
            if( m_fd_obj == null )
            {
                m_fd_obj = new Temp_FD_obj.Temp_FD_obj_line_01();
            }
            return m_fd_obj;
        }

        public void Start_fd(int nX, int nY)
        {
            Get_fd_obj().Start_fd(nX, nY);
        }
        public void Move_fd(int nX, int nY)
        {
            Get_fd_obj().Move_fd(nX, nY);
        }
        public void End_fd(int nX, int nY)
        {
            Get_fd_obj().End_fd(nX, nY);
        }

        public void Clear_points()
        {
            Get_fd_obj().Clear_points();
        }

        public void Draw_fd_line(Canvas canvas)
        {
            Get_fd_obj().Draw_fd(canvas);
        }
    }
}
